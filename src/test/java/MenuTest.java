/*
 * Each test drives the MIDlet through Phone's headless emulator, pressing keys and running ticks
 * by hand, and checks the menu flow: start-up, cursor wrap, the item screens, sound and volume,
 * exit, the help scroll that starts a round, pausing by key and by hiding the canvas, a pause and
 * restart of the MIDlet, and the paged list. Every test starts its own phone through Phone.start
 * or Phone.mainMenu, which wipe the record store, seed the random source with 1 and cancel the
 * game's timer, so that only Phone.tick moves the game. Screens, cursors and states are compared
 * as the plain numbers held in the game's fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class MenuTest {

	@Test
	public void startFillsTheLoadingBarAsksForSoundAndShowsIntroThenMenu() {
		// Ten ticks reach screen -2 and twelve more reach loading step 20 and screen -11, the same
		// 22 ticks that Phone.mainMenu runs before its key presses.
		CobraStrikeForce_S3 game = Phone.start(false);
		Phone.tick(game, 10);
		assertEquals(-2, game.screen);
		Phone.tick(game, 12);
		assertEquals(20, game.loadingStep);
		assertEquals(-11, game.screen);
		// Pound answers the prompt with mode 0, while star, which mainMenu presses, gives mode 1,
		// as the last line checks on a second phone.
		Phone.press(game, Phone.POUND);
		assertEquals(0, game.mode);
		assertEquals(-1, game.screen);
		Phone.press(game, Phone.SELECT);
		assertEquals(0, game.screen);
		assertEquals(1, Phone.mainMenu(false).mode);
	}

	@Test
	public void cursorWrapsAtBothEndsOfMainAndPauseMenus() {
		CobraStrikeForce_S3 game = Phone.mainMenu(false);
		// Up from item 0 wraps to 6, the last main item, which the exit test selects.
		Phone.press(game, Phone.UP);
		assertEquals(6, game.cursor);
		Phone.press(game, Phone.DOWN);
		assertEquals(0, game.cursor);
		// Setting the screen field puts the cursor keys on the pause menu, whose last item is 3,
		// without a key path to it.
		game.screen = 99;
		Phone.press(game, Phone.UP);
		assertEquals(3, game.cursor);
		Phone.press(game, Phone.DOWN);
		assertEquals(0, game.cursor);
	}

	@Test
	public void instructionsTopScoreAndAboutOpenAndSelectReturns() {
		CobraStrikeForce_S3 game = Phone.mainMenu(false);
		// Pairs of a cursor item and the screen it opens; one tick paints the opened screen before
		// select returns to screen 0.
		int[][] items = { { 1, 11 }, { 3, 13 }, { 5, 15 } };
		for (int i = 0; i < items.length; i++) {
			game.cursor = items[i][0];
			Phone.press(game, Phone.SELECT);
			assertEquals(items[i][1], game.screen);
			Phone.tick(game, 1);
			Phone.press(game, Phone.SELECT);
			assertEquals(0, game.screen);
		}
	}

	@Test
	public void soundItemTogglesAndStepsTheVolumeWithinZeroToFive() {
		CobraStrikeForce_S3 game = Phone.mainMenu(false);
		game.cursor = 2;
		Phone.press(game, Phone.SELECT);
		assertEquals(0, game.mode);
		Phone.press(game, Phone.SELECT);
		assertEquals(1, game.mode);
		// One right press from the starting volume ends at 5, the top; six left presses from 5 ask
		// for one step below zero, so 0 shows the lower bound.
		Phone.press(game, Phone.RIGHT);
		assertEquals(5, game.volume);
		for (int i = 0; i < 6; i++)
			Phone.press(game, Phone.LEFT);
		assertEquals(0, game.volume);
		Phone.press(game, Phone.RIGHT);
		assertEquals(1, game.volume);
		// This tick only paints at volume 1; it passes if nothing throws.
		Phone.tick(game, 1);
	}

	@Test
	public void exitFromMainMenuEndsTheMidlet() {
		CobraStrikeForce_S3 game = Phone.mainMenu(false);
		game.cursor = 6;
		Phone.press(game, Phone.SELECT);
		// The MIDlet counts as ended once the emulator no longer reports it as the current MIDlet.
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void startGameScrollsTheHelpThenSelectStartsARound() {
		CobraStrikeForce_S3 game = Phone.mainMenu(false);
		Phone.press(game, Phone.SELECT);
		assertEquals(20, game.screen);
		Phone.tick(game, 2);
		// With the 3-pixel step per tick seen at the end of the pause test, 204 after two ticks
		// means the scroll begins at 210.
		assertEquals(204, game.helpY);
		Phone.press(game, Phone.SELECT);
		assertEquals(2, game.gameState);
		// active is the GameTask flag that lets its run() spawn enemies and fire.
		assertTrue(game.gameLoop.active);
	}

	@Test
	public void poundPausesAndResumesTheRound() {
		CobraStrikeForce_S3 game = Phone.round();
		Phone.press(game, Phone.POUND);
		int frames = game.frameCount, x = game.player.x;
		// No key release follows, so right stays held: while paused five ticks change neither
		// frameCount nor x, and after the second pound one tick adds a frame and 5 pixels.
		Phone.press(game, Phone.RIGHT);
		Phone.tick(game, 5);
		assertEquals(frames, game.frameCount);
		assertEquals(x, game.player.x);
		Phone.press(game, Phone.POUND);
		Phone.tick(game, 1);
		assertEquals(frames + 1, game.frameCount);
		assertEquals(x + 5, game.player.x);
	}

	@Test
	public void pauseMenuContinuesStartsAnewGoesToMenuAndExits() {
		CobraStrikeForce_S3 game = Phone.round();
		game.score = 7;
		Phone.press(game, Phone.STAR);
		assertEquals(99, game.screen);
		Phone.press(game, Phone.SELECT);
		assertEquals(2, game.gameState);
		// Star opens the pause menu at item 0; down and select take item 1, which goes through the
		// help screen 20, and select there clears the score.
		Phone.press(game, Phone.STAR, Phone.DOWN, Phone.SELECT);
		assertEquals(20, game.screen);
		Phone.press(game, Phone.SELECT);
		assertEquals(0, game.score);
		game.score = 7;
		// The same keys now land on the item that leaves for the main menu, where gameState is 1
		// and the score 7 is kept.
		Phone.press(game, Phone.STAR, Phone.DOWN, Phone.SELECT);
		assertEquals(0, game.screen);
		assertEquals(1, game.gameState);
		assertEquals(7, game.score);
		game.screen = 99;
		game.cursor = 3;
		Phone.press(game, Phone.SELECT);
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void hidingPausesAndStopsMusicShowingRestartsIt() {
		CobraStrikeForce_S3 game = Phone.round();
		// 400 is the MMAPI Player's STARTED state.
		assertEquals(400, game.midi.getState());
		// Showing another screen hides the canvas; the phone reacts on its own threads, so until
		// waits for the pause and, after the canvas returns, for the resume.
		game.display.setCurrent(new Form("call"));
		Phone.until(() -> game.paused);
		assertFalse(game.midi.getState() == 400);
		game.display.setCurrent(game.menu);
		Phone.until(() -> !game.paused);
		assertEquals(400, game.midi.getState());
	}

	@Test
	public void aPausedAndResumedMidletKeepsItsOneTickAndItsScreen() throws Exception {
		CobraStrikeForce_S3 game = Phone.mainMenu(false);
		Phone.press(game, Phone.SELECT);
		GameCanvas canvas = game.menu;
		MIDletAccess phone = MIDletBridge.getMIDletAccess(game);
		// pauseApp and startApp are called as the phone calls them; a 300 ms sleep leaving helpY
		// as it was shows no new timer ticks the game, and the canvas object is kept.
		phone.pauseApp();
		phone.startApp();
		int helpY = game.helpY;
		Thread.sleep(300);
		assertEquals(helpY, game.helpY);
		assertSame(canvas, game.menu);
		Phone.tick(game, 1);
		assertEquals(helpY - 3, game.helpY);
	}

	@Test
	public void pagedListKeepsThePageWithinItsPages() {
		CobraStrikeForce_S3 game = Phone.mainMenu(false);
		game.cursor = 4;
		// The two down presses leave screen 14; after a tick the list has one page, and two up
		// presses followed by a tick keep the page at 1.
		Phone.press(game, Phone.SELECT, Phone.DOWN, Phone.DOWN);
		assertEquals(14, game.screen);
		Phone.tick(game, 1);
		assertEquals(1, game.page);
		assertEquals(1, game.pageCount);
		Phone.press(game, Phone.UP, Phone.UP);
		Phone.tick(game, 1);
		assertEquals(1, game.page);
	}
}
