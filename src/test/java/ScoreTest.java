/*
 * Tests how round scores are kept: the five-entry table saved in the CobraScores record store and
 * read back on start, the submit prompt's No and Yes answers, and the scorecard fed by a score
 * server run as a separate process. Helpers drive the game through Phone's key presses and ticks.
 * A test that needs the server calls startServer first, and stopServer ends it after each test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Socket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

public class ScoreTest {

	/**
	 * Null unless the test started the server, which is why both null checks in stopServer are
	 * needed.
	 */
	private Process server;

	/** The score server stand-in on the port that the test suite's Score-Server names. */
	private void startServer() throws Exception {
		server = new ProcessBuilder("java", "stubs/ScoreServer.java", "18642")
				.redirectOutput(new File("target/score-server.log")).redirectErrorStream(true).start();
		// Tries to connect every 100 ms, and the assertion fails only once 20 seconds have passed
		// without a connection.
		for (long end = System.currentTimeMillis() + 20000;; Thread.sleep(100)) {
			try {
				new Socket("localhost", 18642).close();
				return;
			} catch (Exception notYet) {
				assertTrue("score server did not start", System.currentTimeMillis() < end);
			}
		}
	}

	@After
	public void stopServer() throws Exception {
		if (server != null)
			server.destroy();
		// Waits for the process to end, so it no longer holds port 18642 when the next test starts
		// a server.
		if (server != null)
			server.waitFor();
	}

	/** From a round's end through the game over screen and the score table to the submit prompt. */
	private static CobraStrikeForce_S3 submitPrompt(boolean keepRecord, int score) {
		CobraStrikeForce_S3 game = Phone.mainMenu(keepRecord);
		game.gameState = 3;
		game.score = score;
		// Set here so the No test can check that it is cleared back to 0 along with the score.
		game.hitCounts[0] = 2;
		Phone.tick(game, 1);
		Phone.press(game, Phone.SELECT);
		Phone.tick(game, 1);
		Phone.press(game, Phone.SELECT);
		assertEquals(29, game.screen);
		return game;
	}

	/** Yes, then the name typed and sent. */
	private static void send(CobraStrikeForce_S3 game, String name) {
		// STAR answers yes, and the name form appears later, so the loop waits for it before
		// filling its first field.
		Phone.press(game, Phone.STAR);
		Phone.until(() -> game.gameOver.isShown());
		((TextField) game.gameOver.get(0)).setString(name);
		// The form's command handler sends the name with the score, whatever the command.
		game.gameOver.commandAction(null, game.gameOver);
	}

	private static Renderer scorecard(CobraStrikeForce_S3 game) {
		game.cursor = 4;
		Phone.press(game, Phone.SELECT, Phone.STAR);
		Phone.until(() -> game.scorecard.isShown());
		return game.scorecard;
	}

	@Test
	public void noEntersTheTopFiveSavesItAndTheNextStartReadsItBack() {
		CobraStrikeForce_S3 game = submitPrompt(false, 30);
		// POUND answers no: the score enters the local table and the game returns to the menu
		// screen 0.
		Phone.press(game, Phone.POUND);
		assertEquals(0, game.screen);
		assertEquals(30, game.values[0]);
		assertEquals(0, game.score);
		assertEquals(0, game.hitCounts[0]);
		// A new start that reads the stored record must show the saved 30 at the top.
		game = Phone.mainMenu(true);
		assertEquals(30, game.values[0]);
		game.cursor = 3;
		Phone.press(game, Phone.SELECT);
		assertEquals(13, game.screen);
		Phone.tick(game, 1);
	}

	@Test
	public void yesSendsNameAndScoreKeepsTheTokenAndTheScorecardShowsBestFirst() throws Exception {
		startServer();
		CobraStrikeForce_S3 game = submitPrompt(false, 40);
		send(game, "Ace");
		Phone.until(() -> game.menu.isShown());
		assertEquals(0, game.screen);
		// The stub's map is empty at first, so the first new token it issues is T1.
		assertEquals("T1", game.serverToken);
		assertTrue(ScoreScreen.data.endsWith("%Ace&T1$"));
		assertEquals(40, game.values[0]);
		CobraStrikeForce_S3 again = submitPrompt(true, 90);
		// A fresh prompt is filled in with the name stored by the last submit.
		assertEquals("Ace", ((TextField) new ScoreScreen(true, 0, again).get(0)).getString());
		// Without a token the stub issues a new one, so the scorecard lists two players sorted by
		// score, 90 then 40.
		again.serverToken = null;
		send(again, "Bo b");
		Phone.until(() -> again.menu.isShown());
		Renderer scorecard = scorecard(again);
		assertArrayEquals(new String[] { "1. Bo b 90", "2. Ace 40" }, scorecard.lines);
		scorecard.keyPressed(Phone.POUND);
		Phone.until(() -> again.menu.isShown());
		assertEquals(0, again.screen);
	}

	@Test
	public void withTheServerDownSubmitAndScorecardSaySoAndTheGameGoesOn() {
		CobraStrikeForce_S3 game = submitPrompt(false, 25);
		send(game, "Ace");
		// No server was started, so the submit ends in an Alert while the local table still gets
		// the 25.
		Phone.until(() -> game.display.getCurrent() instanceof Alert);
		assertEquals(25, game.values[0]);
		assertEquals(0, game.screen);
		assertArrayEquals(new String[] { "Score server", "unreachable" }, scorecard(game).lines);
	}

	/**
	 * Writes the raw record between two starts, so the second start parses it.
	 */
	private static CobraStrikeForce_S3 startWithRecord(String record) throws Exception {
		Phone.start(false);
		RecordStore store = RecordStore.openRecordStore("CobraScores", true);
		store.addRecord(record.getBytes(), 0, record.length());
		store.closeRecordStore();
		return Phone.start(true);
	}

	@Test
	public void theRecordMakesARoundTripThroughStartApp() throws Exception {
		String record = "A@10/B*8~C^6(D)4!E#2%Ann&T7$";
		CobraStrikeForce_S3 game = startWithRecord(record);
		assertArrayEquals(new int[] { 10, 8, 6, 4, 2 }, game.values);
		assertEquals("Ann", game.playerName);
		assertEquals("T7", game.serverToken);
		game.endGame(false);
		game.gameOver.reset();
		assertEquals(record, ScoreScreen.data);
		// Although the name holds separator characters, the next start reads back Ann and T7, so
		// the stored name and token stay as they were.
		game.playerName = "A&nn!";
		game.score = 12;
		game.endGame(false);
		game.gameOver.reset();
		game = Phone.start(true);
		assertArrayEquals(new int[] { 12, 10, 8, 6, 4 }, game.values);
		assertEquals("Ann", game.playerName);
		assertEquals("T7", game.serverToken);
	}

	@Test
	public void aRecordThatBreaksOffKeepsTheFieldsReadSoFar() throws Exception {
		// The record stops after Z^, so values 3 to 5 stay 0 and labels D and E keep their
		// defaults.
		CobraStrikeForce_S3 game = startWithRecord("X@10/Y*8~Z^");
		assertArrayEquals(new String[] { "X", "Y", "Z", "D", "E" }, game.labels);
		assertArrayEquals(new int[] { 10, 8, 0, 0, 0 }, game.values);
	}

	@Test
	public void aTyingScoreGoesBelowTheEqualOneAndALowOneMissesTheTable() throws Exception {
		// A score of 30 goes below the existing 30 under the player's name and pushes out E. A
		// later 20 only ties the last entry, so the table stays the same.
		CobraStrikeForce_S3 game = startWithRecord("A@50/B*40~C^30(D)20!E#10%Ann&$");
		game.score = 30;
		game.endGame(false);
		game.gameOver.reset();
		assertArrayEquals(new int[] { 50, 40, 30, 30, 20 }, game.values);
		assertArrayEquals(new String[] { "A", "B", "C", "Ann", "D" }, game.labels);
		game.score = 20;
		game.endGame(false);
		game.gameOver.reset();
		assertArrayEquals(new int[] { 50, 40, 30, 30, 20 }, game.values);
	}
}
