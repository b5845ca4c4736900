/*
 * Draws every screen of the game and turns key presses into changes of the shared state on the
 * game object. Each paint first checks game.gameState, and in the menu state it then checks
 * game.screen. A gameplay paint also moves the scenery, the player, the boss timer and the death
 * and respawn sequence, so each repaint of that state is one game tick. keyPressed and keyReleased
 * set state, cursor, page and player velocity, handleSelect acts on the chosen entry, and
 * resetGame clears round state before a new round or a return to the menu. Music is started and
 * stopped through game.midi together with showNotify, hideNotify and the pause flags.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VolumeControl;

public final class GameCanvas extends Canvas {

	/**
	 * Counts gameplay frames while no boss fight is running, and paint requests a boss once it
	 * passes 1000. resetGame does not touch it, so the count carries over into the next round.
	 */
	int bossTimer;
	/**
	 * Only ever decremented from 0, so it stays at or below zero. That makes the Java remainders
	 * below fall between -(n-1) and 0, which the tiling code depends on.
	 */
	private int scrollOffset;
	final CobraStrikeForce_S3 game;
	/**
	 * Index 2 holds the sound label, and the sound toggles rewrite it. drawMenu checks that entry
	 * to decide whether to draw the volume bar.
	 */
	private String[] menuItems;
	/**
	 * Pause-menu entries. handleSelect case 99 maps cursor 0 to 3 to these in order.
	 */
	private String[] subMenuItems;
	/**
	 * Replaced just before switching to screen 11, 14, 15 or 29. Screens 11 and 15 read a fixed 8
	 * and 9 entries, so the array set for them must be at least that long.
	 */
	private String[] infoLines;
	/**
	 * Filled by the main menu's first entry and scrolled by drawHelpText on screen 20.
	 */
	private String[] helpLines;
	/**
	 * While true, scrollOffset drops by one each gameplay frame. resetGame turns it back on.
	 */
	boolean autoScroll;
	/**
	 * Loop index used by drawHelpText. It is reset to 0 on each call.
	 */
	private int lineIndex;

	public GameCanvas(CobraStrikeForce_S3 game) {
		this.game = game;

		autoScroll = true;
		scrollOffset = 0;
		bossTimer = 0;

		// The order must match the cursor numbers in handleSelect case 0: start, instructions,
		// sound, top score, global scorecard, about, exit.
		this.menuItems = (new String[] { "Start Game", "Instructions",
				"Sound On", "Top Score", "Global Scorecard",
				"About Zenbyte", "Exit" });
		this.subMenuItems = (new String[] { "Continue", "New Game",
				"Main Menu", "Exit" });
		String[] blankLines = { "", "", "", "", "", "" };

		// Full-screen mode lets the canvas draw over the area that would otherwise hold a title
		// and soft-key labels.
		setFullScreenMode(true);
	}

	/**
	 * Restarts music only if it was playing when the canvas was hidden. paused is cleared so play
	 * continues after returning.
	 */
	public final void showNotify() {
		// resumeMusic is set only by hideNotify, when it stops a playing track with sound on.
		// Clearing it afterwards keeps a later showNotify from restarting music that was not
		// playing.
		try {
			if (game.resumeMusic != 0)
				game.midi.start();
		} catch (MediaException localException) {
			localException.printStackTrace();
		}
		game.resumeMusic = 0;

		// paused is cleared on every return, even when the player had paused with the key.
		// pausedByKey is left unchanged.
		game.paused = false;
	}

	/**
	 * Stops a playing track and marks the game paused when the canvas is hidden. showNotify undoes
	 * both.
	 */
	public final void hideNotify() {
		if (game.midi != null) {
			// 400 is the value of Player.STARTED, so only a track that is actually playing is
			// stopped.
			if (game.midi.getState() == 400)
				try {
					game.midi.stop();
					// Resume is remembered only with sound on (mode 1), so showNotify never starts
					// music that was switched off.
					if (game.mode == 1)
						game.resumeMusic = 1;
				} catch (MediaException localException) {
					localException.printStackTrace();
				}

			// paused is set only when a player exists. With midi null, hiding the canvas leaves
			// paused as it was.
			game.paused = true;
		}
	}

	// gameState: 1 menus, 2 playing, 3 game over, 4 score table
	public final void paint(Graphics paramGraphics) {
		if (game.gameState == 1) {
			// Cleared on every menu paint, so the scrolling scenery is not frozen when play
			// resumes from a menu.
			game.bossShowing = false;
			Graphics localObject = paramGraphics;
			GameCanvas localGameCanvas = this;
			// In menus menuTicks is a 0..501 cycle counter that advances once per paint.
			if (localGameCanvas.game.menuTicks > 500)
				localGameCanvas.game.menuTicks = 0;
			else
				localGameCanvas.game.menuTicks += 1;
			// Starts from the full area, so a narrow clip left by the volume bar or the health bar
			// does not cut off this frame.
			localObject.setClip(0, 0, localGameCanvas.game.areaWidth,
					localGameCanvas.game.areaHeight);
			// In menu mode screen picks what is shown: 0 main menu, 99 pause menu, 11 instructions,
			// 13 top scores, 14 global scorecard, 15 about, 20 scrolling help, 29 submit prompt,
			// -11 sound prompt, -2 loading, -1 intro.
			switch (localGameCanvas.game.screen) {
			case 99:
				drawMenu(paramGraphics, subMenuItems);
				break;
			case 14:
				localObject.setColor(0, 0, 0);
				localObject.fillRect(0, 0,
						localGameCanvas.game.areaWidth, localGameCanvas.game.areaHeight);
				// Anchor 20 is Graphics.TOP|LEFT. The 3 used elsewhere is HCENTER|VCENTER, 17 is
				// TOP|HCENTER, 24 is TOP|RIGHT and 36 is BOTTOM|LEFT.
				localObject.drawImage(localGameCanvas.game.menuBackground, 0, 0, 20);
				// Nine lines per page, with the title 20 px above y 70. The five-line text set for
				// this screen fits on one page, at y 70 to 150.
				localGameCanvas.drawPagedList(localObject,
						localGameCanvas.infoLines, "Global Scorecard", 70, 9);
				localGameCanvas.game.font.setStyle(1);
				localGameCanvas.game.font.drawString(localObject, "Back(#)",
						localGameCanvas.game.areaWidth - 50,
						localGameCanvas.game.areaHeight - 25, 20);
				localGameCanvas.game.font.drawString(localObject,
						"Continue(*)", 10, localGameCanvas.game.areaHeight - 25,
						20);
				break;
			// Sound prompt shown after loading. '*' turns sound on and '#' turns it off, and both
			// move on to the intro screen -1.
			case -11:
				localObject.setColor(255, 255, 255);
				localObject.fillRect(0, 0,
						localGameCanvas.game.areaWidth, localGameCanvas.game.areaHeight);
				localGameCanvas.game.font.setStyle(1);
				localObject.drawImage(
						localGameCanvas.game.instructionsImage, 0, 0, 20);
				localGameCanvas.game.font.drawString(localObject, "YES(*)",
						5, 183, 20);
				localGameCanvas.game.font.drawString(localObject, "NO(#)",
						141, 183, 20);
				break;
			case 11:
				localObject.setColor(0, 0, 0);
				localObject.fillRect(0, 0,
						localGameCanvas.game.areaWidth, localGameCanvas.game.areaHeight);
				localGameCanvas.game.font.setStyle(1);
				localObject.drawImage(
						localGameCanvas.game.menuBackground, 0, 0, 20);
				localGameCanvas.game.font
						.drawString(localObject, "Instructions",
								localGameCanvas.game.areaWidth / 2,
								localGameCanvas.game.areaHeight / 2 - 50, 3);
				// Reads exactly infoLines[0..7] at 17 px spacing. With areaHeight 208 the rows run
				// from y 69 to 188.
				for (int i = 0; i < 8; i++) {
					localGameCanvas.game.font.drawString(localObject,
							localGameCanvas.infoLines[i],
							localGameCanvas.game.areaWidth / 2,
							localGameCanvas.game.areaHeight / 2 - 35 + i * 17, 3);
				}
				break;
			case 13:
				localObject.setColor(0, 0, 0);
				localObject.fillRect(0, 0,
						localGameCanvas.game.areaWidth, localGameCanvas.game.areaHeight);
				localObject.drawImage(localGameCanvas.game.menuBackground, 0, 0, 20);
				localGameCanvas.game.font.setStyle(1);
				// The five top values are right-aligned at x 130, on rows 20 px apart from y 85.
				// The rank numbers 1 to 5 are left-aligned at x 30 on the same rows.
				for (int i = 0; i < 5; i++) {
					localGameCanvas.game.font.drawString(localObject,
							new StringBuffer().append(
									localGameCanvas.game.values[i]).toString(),
							130, 85 + i * 20, 24);
				}

				for (int i = 0; i < 5; i++) {
					String s = String.valueOf(i + 1);
					localGameCanvas.game.font.drawString(localObject, s,
							30, 85 + i * 20, 20);
				}

				// Separator lines at y 100, 120, 140, 160 and 180 fall between the score rows.
				for (int i = 1; i < 6; i++) {
					localObject.setColor(255, 255, 255);
					localObject.drawLine(20, i * 20 + 80,
							localGameCanvas.game.areaWidth - 30, i * 20 + 80);
				}

				localGameCanvas.game.font.drawString(localObject, "TOP5",
						25, 65, 20);
				localGameCanvas.game.font.drawString(localObject, "Score",
						115, 65, 20);
				break;
			// One loading step per paint. For example, step 20 draws a 100 px red bar inside the
			// 101 px frame. The paint after that switches to the sound prompt, so loading takes 21
			// paints.
			case -2:
				localObject.setColor(255, 255, 255);
				localObject.fillRect(0, 0,
						localGameCanvas.game.areaWidth, localGameCanvas.game.areaHeight);
				localObject.drawImage(
						localGameCanvas.game.loadingImage,
						localGameCanvas.game.areaWidth / 2,
						localGameCanvas.game.areaHeight / 2, 3);
				localObject.setColor(0, 0, 0);
				localObject.drawRect(37, 188, 101, 9);
				localObject.setColor(255, 0, 0);
				localObject.fillRect(38, 189,
						5 * localGameCanvas.game.loadingStep, 8);
				if (localGameCanvas.game.loadingStep < 20) {
					localGameCanvas.game.loadingStep += 1;
				} else {
					localGameCanvas.game.screen = -11;
				}
				break;
			case 29:
				localObject.setColor(0, 0, 0);
				localObject.fillRect(0, 0,
						localGameCanvas.game.areaWidth, localGameCanvas.game.areaHeight);
				localObject.drawImage(
						localGameCanvas.game.menuBackground, 0, 0, 20);
				// Eight lines per page. The six-line submit text therefore fits on one page, at y
				// 60 to 160, with no title.
				localGameCanvas.drawPagedList(localObject,
						localGameCanvas.infoLines, "", 60, 8);
				localGameCanvas.game.font.setStyle(1);
				localGameCanvas.game.font.drawString(localObject, "No(#)",
						localGameCanvas.game.areaWidth - 40,
						localGameCanvas.game.areaHeight - 35, 20);
				localGameCanvas.game.font.drawString(localObject, "Yes(*)",
						10, localGameCanvas.game.areaHeight - 35, 20);
				break;
			case 0:
				localGameCanvas.drawMenu(paramGraphics, localGameCanvas.menuItems);
				break;
			case 15:
				localObject.setColor(0, 0, 0);
				localObject.fillRect(0, 0,
						localGameCanvas.game.areaWidth, localGameCanvas.game.areaHeight);
				localObject.drawImage(localGameCanvas.game.menuBackground, 0, 0, 20);
				localGameCanvas.game.font
						.drawString(localObject, "About Zenbyte",
								localGameCanvas.game.areaWidth / 2,
								localGameCanvas.game.areaHeight / 2 - 60, 3);
				// i << 4 is i * 16, so the nine lines sit 16 px apart, starting 45 px above the
				// centre.
				for (int i = 0; i < 9; i++) {
					localGameCanvas.game.font.drawString(localObject,
							localGameCanvas.infoLines[i],
							localGameCanvas.game.areaWidth / 2,
							localGameCanvas.game.areaHeight / 2 - 45 + (i << 4), 3);
				}
				break;
			// The intro stays until the select key. handleSelect case -1 then moves to the main
			// menu.
			case -1:
				localObject.setColor(0, 0, 0);
				localObject.fillRect(0, 0,
						localGameCanvas.game.areaWidth, localGameCanvas.game.areaHeight);
				localObject.drawImage(
						localGameCanvas.game.introImage,
						localGameCanvas.game.areaWidth / 2,
						localGameCanvas.game.areaHeight / 2, 3);
				break;
			// The help text scrolls 3 px per paint. The menu background is drawn after it, so the
			// background lies on top of the text.
			case 20:
				localObject.setColor(0, 0, 0);
				localObject.fillRect(0, 0,
						localGameCanvas.game.areaWidth, localGameCanvas.game.areaHeight);
				localGameCanvas.drawHelpText(localObject);
				localObject.drawImage(
						localGameCanvas.game.menuBackground, 0, 0, 20);
				break;
			}
			return;
		}
		// Gameplay tick. Unless paused, it draws the world and then advances the scroll, the
		// player and the boss timer.
		if (game.gameState == 2) {
			if (game.paused) {
				// pausedByKey is toggled together with paused by the pause key, so this stops music
				// on entering pause when sound is on.
				if ((game.pausedByKey) && (game.mode == 1)) {
					try {
						game.midi.stop();
					} catch (MediaException localException2) {
						localException2
								.printStackTrace();
					}
				}
				paramGraphics.setColor(0, 0, 0);
				// Returns before any state advances, so the world and the player stay frozen while
				// paused.
				paramGraphics.fillRect(5, game.areaHeight / 2 - 20,
						game.areaWidth - 10, 20);
				paramGraphics.setColor(255, 255, 255);
				game.font.setStyle(1);
				game.font.drawString(paramGraphics, "- PAUSE -", game.areaWidth / 2,
						game.areaHeight / 2 - 18, 17);
				return;
			}
			Graphics localObject = paramGraphics;
			GameCanvas localGameCanvas2 = this;
			// Counts frames drawn. Its parity picks the colour of the boss-kill flash.
			game.frameCount += 1;
			localObject.setClip(0, 0, localGameCanvas2.game.areaWidth, localGameCanvas2.game.areaHeight);

			// After more than 1000 counted frames without a boss, the counters restart and a boss
			// is requested. The boss fight stops bossTimer from counting again until the boss kill's
			// delayed removal or resetGame ends it.
			if (localGameCanvas2.bossTimer > 1000) {
				localGameCanvas2.bossTimer = 0;
				localGameCanvas2.game.frameCount = 0;
				if (localGameCanvas2.game.boss == null) {
					localGameCanvas2.game.bossPending = 1;
					localGameCanvas2.game.bossFight = true;
				}
			}
			// bossTimer only advances outside a boss fight, so it pauses once a boss has been
			// queued.
			if (!localGameCanvas2.game.bossFight) localGameCanvas2.bossTimer++;

			Graphics localObject2 = localObject;
			GameCanvas localGameCanvas1 = localGameCanvas2;
			// Clears with whatever colour was set last, then covers the frame with the two
			// background images.
			localObject2.fillRect(0, 0, localGameCanvas1.game.areaWidth, localGameCanvas1.game.areaHeight);
			localObject2.drawImage(localGameCanvas1.game.backgroundImage1,
					localGameCanvas1.game.backgroundX1, 0, 20);
			localObject2.drawImage(localGameCanvas1.game.backgroundImage2,
					localGameCanvas1.game.backgroundX2, 0, 20);
			// While bossShowing is true, all scenery stops moving.
			if (!localGameCanvas1.game.bossShowing) {
				localGameCanvas1.game.backgroundX1 -= 1;
				localGameCanvas1.game.backgroundX2 -= 1;
				// Each image moves 1 px left per frame and jumps from -areaWidth to +areaWidth.
				// With areaWidth 176, x = -176 becomes 176, so two images one screen apart keep
				// alternating.
				if (localGameCanvas1.game.backgroundX1 <= -localGameCanvas1.game.areaWidth) {
					localGameCanvas1.game.backgroundX1 = localGameCanvas1.game.areaWidth;
				}
				if (localGameCanvas1.game.backgroundX2 <= -localGameCanvas1.game.areaWidth) {
					localGameCanvas1.game.backgroundX2 = localGameCanvas1.game.areaWidth;
				}
			}
			// scrollOffset % 560 lies between -559 and 0, so this test holds on every frame.
			// Example: with offset -500, this pair is drawn at x 79-500 = -421 and 361-500 = -139.
			if (localGameCanvas1.scrollOffset % 560 < localGameCanvas1.game.areaWidth) {
				localObject2.drawImage(localGameCanvas1.game.foregroundImage,
						79 + localGameCanvas1.scrollOffset % 560, 100, 20);
				localObject2.drawImage(localGameCanvas1.game.foreground2Image,
						361 + localGameCanvas1.scrollOffset % 560, 264, 20);
			}
			// The second copy is 560 px further right and appears only near the end of each 560 px
			// cycle. With offset -500 and areaWidth 176, 560-500 = 60 < 176, so it is drawn at x
			// 139 and 421.
			if (560 + localGameCanvas1.scrollOffset % 560 < localGameCanvas1.game.areaWidth) {
				localObject2.drawImage(localGameCanvas1.game.foregroundImage,
						639 + localGameCanvas1.scrollOffset % 560, 100, 20);
				localObject2.drawImage(localGameCanvas1.game.foreground2Image,
						921 + localGameCanvas1.scrollOffset % 560, 264, 20);
			}
			localObject2.drawImage(localGameCanvas1.game.foreground1Image,
					localGameCanvas1.game.stripX1, 142, 20);
			localObject2.drawImage(localGameCanvas1.game.foreground1Image,
					localGameCanvas1.game.stripX2, 142, 20);
			if (!localGameCanvas1.game.bossShowing) {
				localGameCanvas1.game.stripX1 -= 1;
				localGameCanvas1.game.stripX2 -= 1;
				// The foreground strip copies wrap at ±244 instead of at the screen width.
				if (localGameCanvas1.game.stripX1 <= -244) {
					localGameCanvas1.game.stripX1 = 244;
				}
				if (localGameCanvas1.game.stripX2 <= -244) {
					localGameCanvas1.game.stripX2 = 244;
				}
			}
			// The ground tile moves 2 px per frame. Its x lies between -(areaWidth-1) and 0, so
			// this copy is always drawn. Example: with areaWidth 176 and offset -30, x is -60 and
			// the second copy is at 116.
			if (2 * localGameCanvas1.scrollOffset % localGameCanvas1.game.areaWidth < localGameCanvas1.game.areaWidth) {
				localObject2.drawImage(localGameCanvas1.game.groundImage,
						2 * localGameCanvas1.scrollOffset % localGameCanvas1.game.areaWidth,
						localGameCanvas1.game.areaHeight, 36);
			}
			// The second ground copy fills the gap on the right. It is skipped only when the
			// remainder is exactly 0 and the first copy covers the whole width.
			if (localGameCanvas1.game.areaWidth + 2 * localGameCanvas1.scrollOffset % localGameCanvas1.game.areaWidth < localGameCanvas1.game.areaWidth) {
				localObject2.drawImage(localGameCanvas1.game.groundImage,
						localGameCanvas1.game.areaWidth + 2 * localGameCanvas1.scrollOffset % localGameCanvas1.game.areaWidth,
						localGameCanvas1.game.areaHeight, 36);
			}
			if (localGameCanvas1.autoScroll)
				localGameCanvas1.scrollOffset -= 1;
			// The offset goes back to zero after areaWidth*900 frames. Both remainders are 0 at
			// that point, so the tiling shows no jump.
			if (localGameCanvas1.scrollOffset == -localGameCanvas1.game.areaWidth * 900)
				localGameCanvas1.scrollOffset = 0;
			// The shadow is drawn on the ground under the player only while the descending flag
			// set further below is on.
			if (localGameCanvas2.game.player.descending) {
				Helicopter localObject1 = localGameCanvas2.game.player;
				localObject.drawImage(localObject1.game.shadowImage, localObject1.x,
						localObject1.game.areaHeight - 20, 3);
			}
			// Later calls draw on top, so explosions cover the scenery, soldiers and boss.
			localGameCanvas2.game.drawTrees(localObject);
			localGameCanvas2.game.drawTowers(localObject);
			localGameCanvas2.game.drawRelics(localObject);
			localGameCanvas2.game.drawSoldiers(localObject);
			localGameCanvas2.game.drawBoss(localObject);
			localGameCanvas2.game.drawBackground(localObject);
			localGameCanvas2.game.drawExplosions(localObject);
			if (localGameCanvas2.game.bossKilled) {
				localGameCanvas1 = localGameCanvas2;
				localObject2 = localObject;
				// flash the screen red and white on alternate frames
				if (localGameCanvas2.game.frameCount % 2 == 0) {
					localObject2.setColor(255, 0, 0);
					localObject2.fillRect(0, 0,
							localGameCanvas1.game.areaWidth,
							localGameCanvas1.game.areaHeight);
				} else {
					localObject2.setColor(255, 255, 255);
					localObject2.fillRect(0, 0,
							localGameCanvas1.game.areaWidth,
							localGameCanvas1.game.areaHeight);
				}
			}
			// Bullets are drawn after the flash, so they stay visible during it.
			localGameCanvas2.game.drawBullets(localObject);
			Helicopter localHelicopter = localGameCanvas2.game.player;
			localObject2 = localObject;
			// A positive timer means the player is alive. After death it counts down from -1
			// through the blast frames.
			if (localHelicopter.timer > 0) {
				// While entering, the timer counts up to 40 and then drops back to 1. The player
				// is drawn only when frame % 3 is not 0, so it shows on two frames out of three.
				if (localHelicopter.entering) {
					localHelicopter.timer += 1;
					if (localHelicopter.timer >= 40) {
						localHelicopter.entering = false;
						localHelicopter.timer = 1;
					}
					if (localHelicopter.frame % 3 != 0) {
						localObject2.drawImage(localHelicopter.game.sparkImage,
								localHelicopter.x + 15, localHelicopter.y + 3, 20);
						localObject2.drawImage(
								localHelicopter.game.playerImages[Math.abs(localHelicopter.frame % 2)],
								localHelicopter.x,
								localHelicopter.y, 3);
					}
				} else {
					// skipFrame hides the player for exactly one frame and is cleared at once.
					if (!localHelicopter.skipFrame) {
						if (localHelicopter.blinking && localHelicopter.frame % 2 == 0) {
							localObject2.drawImage(localHelicopter.game.sparkImage,
									localHelicopter.x + 15,
									localHelicopter.y + 3, 20);
						}
						localObject2.drawImage(
								localHelicopter.game.playerImages[Math.abs(localHelicopter.frame % 2)],
								localHelicopter.x,
								localHelicopter.y, 3);
						// descending turns on when y+4 > areaHeight-60 and off when y+4 <
						// areaHeight-60. At exactly areaHeight-60 it keeps its old value.
						if (localHelicopter.y + 4 > localHelicopter.game.areaHeight
								- 60) {
							localHelicopter.descending = true;
						}
						if (localHelicopter.y + 4 < localHelicopter.game.areaHeight
								- 60)
							localHelicopter.descending = false;
					} else {
						localHelicopter.skipFrame = false;
					}
				}
				// Zero health starts the blast sequence on the next frame and unfreezes the
				// scenery.
				if (localHelicopter.health <= 0) {
					localHelicopter.timer = -1;
					localHelicopter.game.bossShowing = false;
				}
				localHelicopter.frame += 1;
				localHelicopter.x += localHelicopter.dx;
				localHelicopter.y += localHelicopter.dy;
				// A step that leaves 0..areaWidth on x or 20..areaHeight-37 on y is undone on that
				// axis alone. Example: at x 2 with dx -5, x becomes -3 and then goes back to 2.
				if (localHelicopter.x > localHelicopter.game.areaWidth
						|| localHelicopter.x < 0) {
					localHelicopter.x -= localHelicopter.dx;
				}
				if (localHelicopter.y > localHelicopter.game.areaHeight - 37
						|| localHelicopter.y < 20) {
					localHelicopter.y -= localHelicopter.dy;
				}
			} else {
				// Timer -1 shows blastImages[0], and each frame moves one image on. Reaching -7
				// after blastImages[5] ends the sequence.
				localObject2.drawImage(
						localHelicopter.game.blastImages[-localHelicopter.timer - 1],
						localHelicopter.x, localHelicopter.y - 15, 3);
				localHelicopter.timer -= 1;
				if (localHelicopter.timer == -7) {
					localHelicopter.lives -= 1;
					// With lives left, the player respawns at 40,120 with health 500 and replays
					// the entering flicker. With none left, the game goes to the game-over state.
					if (localHelicopter.lives > 0) {
						localHelicopter.x = 40;
						localHelicopter.y = 120;
						localHelicopter.health = 500;
						localHelicopter.frame = 0;
						localHelicopter.timer = 1;
						localHelicopter.entering = true;
					} else {
						localHelicopter.game.gameState = 3;
					}
				}
			}
			Graphics localObject3 = localObject;
			GameCanvas localGameCanvas3 = localGameCanvas2;
			// HUD strip across the top 20 px. The score digits below are picked out by decimal
			// place.
			localObject3.fillRect(0, 0, localGameCanvas3.game.areaWidth, 20);
			localObject3.drawImage(localGameCanvas3.game.scoreImage, 0, 0, 20);
			if (localGameCanvas3.game.score <= 0) {
				localObject3.drawImage(localGameCanvas3.game.smallDigitImages[0], 31, 10, 20);
				localObject3.drawImage(localGameCanvas3.game.smallDigitImages[0], 22, 10, 20);
				localObject3.drawImage(localGameCanvas3.game.smallDigitImages[0], 13, 10, 20);
				localObject3.drawImage(localGameCanvas3.game.smallDigitImages[0], 4, 10, 20);
			}
			// One branch per digit count. Example: score 347 takes the hundreds branch and draws 7
			// at x 31, 4 at x 22 and 3 at x 13, with a 0 at x 9. A score of 10000 or more matches
			// no branch, so no score digits appear.
			if ((localGameCanvas3.game.score < 10)
					&& (localGameCanvas3.game.score > 0)) {
				localObject3.drawImage(
						localGameCanvas3.game.smallDigitImages[localGameCanvas3.game.score],
						31, 10, 20);
				localObject3.drawImage(localGameCanvas3.game.smallDigitImages[0], 22, 10, 20);
				localObject3.drawImage(localGameCanvas3.game.smallDigitImages[0], 13, 10, 20);
				localObject3.drawImage(localGameCanvas3.game.smallDigitImages[0], 9, 10, 20);
			}
			if ((localGameCanvas3.game.score < 100)
					&& (localGameCanvas3.game.score >= 10)) {
				localObject3.drawImage(
						localGameCanvas3.game.smallDigitImages[localGameCanvas3.game.score % 10],
						31, 10, 20);
				localObject3.drawImage(
						localGameCanvas3.game.smallDigitImages[localGameCanvas3.game.score / 10],
						22, 10, 20);
				localObject3.drawImage(localGameCanvas3.game.smallDigitImages[0], 13, 10, 20);
				localObject3.drawImage(localGameCanvas3.game.smallDigitImages[0], 9, 10, 20);
			}
			if ((localGameCanvas3.game.score < 1000)
					&& (localGameCanvas3.game.score >= 100)) {
				localObject3.drawImage(
						localGameCanvas3.game.smallDigitImages[localGameCanvas3.game.score % 100 % 10],
						31, 10, 20);
				localObject3.drawImage(
						localGameCanvas3.game.smallDigitImages[localGameCanvas3.game.score % 100 / 10],
						22, 10, 20);
				localObject3.drawImage(
						localGameCanvas3.game.smallDigitImages[localGameCanvas3.game.score / 100],
						13, 10, 20);
				localObject3.drawImage(localGameCanvas3.game.smallDigitImages[0], 9, 10, 20);
			}
			if ((localGameCanvas3.game.score < 10000)
					&& (localGameCanvas3.game.score >= 1000)) {
				localObject3.drawImage(
						localGameCanvas3.game.smallDigitImages[localGameCanvas3.game.score % 1000 % 100 % 10],
						31, 10, 20);
				localObject3.drawImage(
						localGameCanvas3.game.smallDigitImages[localGameCanvas3.game.score % 1000 % 100 / 10],
						22, 10, 20);
				localObject3.drawImage(
						localGameCanvas3.game.smallDigitImages[localGameCanvas3.game.score % 1000 / 100],
						13, 10, 20);
				localObject3.drawImage(
						localGameCanvas3.game.smallDigitImages[localGameCanvas3.game.score / 1000],
						9, 10, 20);
			}
			// Missile count as two digits. Any count of 100 or more shows as 99.
			if (localGameCanvas3.game.player.missiles <= 0) {
				localObject3.drawImage(localGameCanvas3.game.digitImages[0], 75, 5, 20);
				localObject3.drawImage(localGameCanvas3.game.digitImages[0], 67, 5, 20);
			}
			if ((localGameCanvas3.game.player.missiles > 0)
					&& (localGameCanvas3.game.player.missiles < 10)) {
				localObject3.drawImage(
						localGameCanvas3.game.digitImages[localGameCanvas3.game.player.missiles % 10],
						75, 5, 20);
				localObject3.drawImage(localGameCanvas3.game.digitImages[0], 67, 5, 20);
			}
			if ((localGameCanvas3.game.player.missiles >= 10)
					&& (localGameCanvas3.game.player.missiles < 100)) {
				localObject3.drawImage(
						localGameCanvas3.game.digitImages[localGameCanvas3.game.player.missiles % 10],
						75, 5, 20);
				localObject3.drawImage(
						localGameCanvas3.game.digitImages[localGameCanvas3.game.player.missiles / 10],
						67, 5, 20);
			}
			if (localGameCanvas3.game.player.missiles >= 100) {
				localObject3.drawImage(localGameCanvas3.game.digitImages[9], 75, 5, 20);
				localObject3.drawImage(localGameCanvas3.game.digitImages[9], 67, 5, 20);
			}
			// Bombs use the same two-digit rule as missiles, at x 116 and 124.
			if (localGameCanvas3.game.player.bombs <= 0) {
				localObject3.drawImage(localGameCanvas3.game.digitImages[0], 124, 5, 20);
				localObject3.drawImage(localGameCanvas3.game.digitImages[0], 116, 5, 20);
			}
			if ((localGameCanvas3.game.player.bombs > 0)
					&& (localGameCanvas3.game.player.bombs < 10)) {
				localObject3.drawImage(
						localGameCanvas3.game.digitImages[localGameCanvas3.game.player.bombs % 10],
						124, 5, 20);
				localObject3.drawImage(localGameCanvas3.game.digitImages[0], 116, 5, 20);
			}
			if ((localGameCanvas3.game.player.bombs >= 10)
					&& (localGameCanvas3.game.player.bombs < 100)) {
				localObject3.drawImage(
						localGameCanvas3.game.digitImages[localGameCanvas3.game.player.bombs % 10],
						124, 5, 20);
				localObject3.drawImage(
						localGameCanvas3.game.digitImages[localGameCanvas3.game.player.bombs / 10],
						116, 5, 20);
			}
			if (localGameCanvas3.game.player.bombs >= 100) {
				localObject3.drawImage(localGameCanvas3.game.digitImages[9], 124, 5, 20);
				localObject3.drawImage(localGameCanvas3.game.digitImages[9], 116, 5, 20);
			}
			// Rockets use the same two-digit rule, at x 158 and 166.
			if (localGameCanvas3.game.player.rockets <= 0) {
				localObject3.drawImage(localGameCanvas3.game.digitImages[0], 166, 5, 20);
				localObject3.drawImage(localGameCanvas3.game.digitImages[0], 158, 5, 20);
			}
			if ((localGameCanvas3.game.player.rockets > 0)
					&& (localGameCanvas3.game.player.rockets < 10)) {
				localObject3.drawImage(
						localGameCanvas3.game.digitImages[localGameCanvas3.game.player.rockets % 10],
						166, 5, 20);
				localObject3.drawImage(localGameCanvas3.game.digitImages[0], 158, 5, 20);
			}
			if ((localGameCanvas3.game.player.rockets >= 10)
					&& (localGameCanvas3.game.player.rockets < 100)) {
				localObject3.drawImage(
						localGameCanvas3.game.digitImages[localGameCanvas3.game.player.rockets % 10],
						166, 5, 20);
				localObject3.drawImage(
						localGameCanvas3.game.digitImages[localGameCanvas3.game.player.rockets / 10],
						158, 5, 20);
			}
			if (localGameCanvas3.game.player.rockets >= 100) {
				localObject3.drawImage(localGameCanvas3.game.digitImages[9], 166, 5, 20);
				localObject3.drawImage(localGameCanvas3.game.digitImages[9], 158, 5, 20);
			}
			// health bar is drawn clipped to a width proportional to the player's health
			localObject3.setClip(52, 25, localGameCanvas3.game.player.health / 4,
					7);
			// The clip width is health / 4. Example: the respawn health of 500 shows 125 px of the
			// bar, and 200 shows 80 px.
			localObject3.drawImage(localGameCanvas3.game.lifeBarImage, 52, 25, 20);
			// With sound on and no key pause, start() is called on every gameplay frame. This also
			// brings music back after the pause key is pressed a second time.
			if ((game.mode != 1) || (game.pausedByKey))
				return;
			try {
				game.midi.start();
			} catch (MediaException localException1) {
				localException1
						.printStackTrace();
			}
		} else {
			if (game.gameState == 3) {
				// resetGame runs on every paint in this state, so the round is cleared while the
				// game-over image is shown.
				paramGraphics.fillRect(0, 0, game.areaWidth, game.areaHeight);
				paramGraphics.drawImage(game.menuBackground, game.areaWidth / 2,
						game.areaHeight / 2, 3);
				paramGraphics.drawImage(game.gameOverImage, game.areaWidth / 2,
						game.areaHeight / 2 + 15, 3);
				resetGame();
				return;
			}
			if (game.gameState == 4)
				drawScoreTable(paramGraphics);
		}
	}

	/**
	 * Key codes 35, 42 and 48 to 57 are Canvas.KEY_POUND, KEY_STAR and KEY_NUM0 to KEY_NUM9. Each
	 * one is handled together with the negative or small codes in the same case.
	 */
	public final void keyPressed(int paramInt) {
		if (game.gameState == 1) {
			switch (paramInt) {
			case 35:
			case -7:
				// '#' returns to the main menu whenever the cursor is on entry 4, whatever screen
				// is shown. That is how the Global Scorecard screen, reached from entry 4, is
				// left.
				if (game.cursor == 4) {
					game.screen = 0;
				}
				// Declining the score submission ends the game without sending and resets the
				// game-over screen.
				if (game.screen != -20 && game.screen == 29) {
					game.screen = 0;
					game.endGame(false);
					game.gameOver.reset();
				}
				// On the sound prompt, '#' picks sound off and goes on to the intro.
				if (game.screen != -11)
					break;
				game.mode = 0;
				menuItems[2] = "Sound Off";
				game.screen = -1;
				break;
			case 56:
			case -2:
				// page turns the paged lists; the menu cursor wraps at both ends.
				game.page += 1;
				if (game.screen != 0) {
					if (game.screen == 99) {
						if (game.cursor >= (subMenuItems.length) - 1)
							game.cursor = 0;
						else
							game.cursor += 1;
					}
				} else {
					// Down wraps from the last entry to the first. Example: on the seven-entry
					// main menu, cursor 6 becomes 0.
					if (game.cursor >= (menuItems.length) - 1)
						game.cursor = 0;
					else
						game.cursor += 1;
				}
				break;

			case 1:
			case 50:
			case -1:
				if (game.screen != 0) {
					if (game.screen == 99) {
						if (game.cursor <= 0) {
							// Up from entry 0 jumps to the last entry. Example: on the four-entry
							// pause menu, 0 becomes 3.
							game.cursor += (subMenuItems.length - 1);
						} else {
							game.cursor -= 1;
						}
					}
				} else if (game.cursor <= 0) {
					game.cursor += (menuItems.length - 1);
				} else {
					game.cursor -= 1;
				}
				game.page -= 1;
				break;
			case 54:
			case -4:
				// Left and right on item 2 adjust the volume in five steps of 20 (0-100).
				if (game.cursor == 2) {
					// Volume stays between 0 and 5, and the level set is volume * 20. Example:
					// volume 3 gives level 60.
					if (game.volume >= 5)
						break;
					game.volume += 1;
					for (int m = 0; m < 5; m++) {
						game.volumeControl = (VolumeControl) game.midi.getControl("VolumeControl");
					}

					game.volumeControl.setLevel(game.volume * 20);
					System.out.println(new StringBuffer().append(
							"volsound11==").append(game.volume).toString());
					break;
				}
				break;
			case 52:
			case -3:
				if (game.cursor == 2) {
					if (game.volume <= 0)
						break;
					game.volume -= 1;
					for (int u = 0; u < 5; u++) {
						game.volumeControl = (VolumeControl) game.midi.getControl("VolumeControl");
					}

					game.volumeControl.setLevel(game.volume * 20);
					System.out.println(new StringBuffer()
							.append("volsound==").append(game.volume)
							.toString());
					break;
				}
				break;
			case 42:
			case -6:
				// '*' accepts the sound prompt. On the scorecard and submit screens it runs the
				// same action as the select key.
				if (game.screen == -11) {
					game.mode = 1;
					menuItems[2] = "Sound On";
					game.screen = -1;
				}
				if (game.screen == 14)
					handleSelect();
				if (game.screen != 29)
					break;
				handleSelect();
				break;

			case 53:
			case -5:
				// page goes back to 1 before handleSelect, so a paged list always opens at its
				// first page.
				game.page = 1;
				handleSelect();
				break;
			}

			return;
		}

		if (game.gameState == 2) {
			switch (paramInt) {
			case 35:
			case -7:
				// The pause key flips both flags. They must stay paired, because paint checks
				// pausedByKey to decide whether to stop music.
				game.paused = !game.paused;
				game.pausedByKey = !game.pausedByKey;
				break;
			case 42:
			case -6:
				if (game.paused)
					break;
				// '*' opens the pause menu, but only when the game is not already paused. Music
				// stops because the menu paint never restarts it.
				game.screen = 99;
				game.gameState = 1;
				try {
					game.midi.stop();
				} catch (Exception localException) {
					localException.printStackTrace();
				}

				try {
					Image.createImage("/text/whiteHelp.png");
				} catch (IOException localIOException) {
					localIOException.printStackTrace();
				}

				break;
			case 56:
			case -2:
				// Each arrow sets a fixed velocity of 5 px per frame on one axis. keyReleased sets
				// it back to zero.
				game.player.dy = 5;
				break;
			case 50:
			case 1:
			case -1:
				game.player.dy = -5;
				break;
			case 52:
			case -3:
				game.player.dx = -5;
				break;
			case 54:
			case -4:
				game.player.dx = 5;
				break;
			}
			return;
		}

		// In the game-over state only select does anything. It moves on to the hit table.
		if (game.gameState == 3) {
			switch (paramInt) {
			case -5:
			case 53:
				game.page = 1;
				game.gameState = 4;
			}
			return;
		}

		if (game.gameState == 4) {
			switch (paramInt) {
			case 56:
			case -2:
				game.page += 1;
				break;
			case 1:
			case 50:
			case -1:
				game.page -= 1;
				break;
			case -5:
			case 53:
				// The six-line text is set before switching to screen 29, which shows it as one
				// page.
				infoLines = (new String[] { "Submit your score to",
						"compete with gamers all", "around the globe. (This",
						"feature will depend on", "carrier networks and",
						"handset compatibility)" });

				try {
					Image.createImage("/text/whiteHelp.png");
				} catch (IOException localIOException) {
					localIOException.printStackTrace();
				}

				game.gameState = 1;
				game.screen = 29;
				break;
			}
		}
	}

	/**
	 * Only gameplay uses key releases. Releasing a horizontal key stops dx and releasing a
	 * vertical key stops dy, so holding one key of each keeps diagonal motion until both are
	 * released.
	 */
	public final void keyReleased(int paramInt) {
		if (game.gameState != 2)
			return;
		switch (paramInt) {
		case 52:
		case -3:
		case 54:
		case -4:
			game.player.dx = 0;
			break;
		case 50:
		case 56:
		case 1:
		case -1:
		case -2:
			game.player.dy = 0;
			break;
		}
	}

	/**
	 * Acts on the selected entry of the current menu screen at the cursor.
	 */
	private void handleSelect() {
		// Screens with no case here, such as the sound prompt, ignore the select key.
		switch (game.screen) {
		case 11:
		case 13:
		case 15:
			game.screen = 0;
			break;
		case 99:
			switch (game.cursor) {
			// Pause-menu "New Game": newGame makes resetGame clear the score, and screen 20 shows
			// the help scroll before play starts.
			case 1:
				game.newGame = true;
				game.bossShowing = false;
				game.screen = 20;
				game.helpY = 210;
				break;
			case 0:
				// Continue goes back to gameplay without resetting anything. Music restarts only
				// with sound on.
				game.gameState = 2;
				try {
					if (game.mode == 1)
						game.midi.start();
				} catch (Exception localException) {
					localException.printStackTrace();
				}
				ImageLoader.load("/text/txt.png");
				break;
			case 2:
				// Main menu from pause: resets the game, but the score survives because newGame is
				// not set.
				game.helpY = 210;
				game.cursor = 0;
				game.screen = 0;
				resetGame();
				break;
			case 3:
				game.quit();
			}

			break;
		// Accepting the submission ends the game with a send and hands the display to the
		// game-over screen.
		case 29:
			game.endGame(true);
			game.display.setCurrent(game.gameOver);
			break;
		// Leaving the help scroll starts the round from a reset state. The music follows the
		// current sound mode.
		case 20:
			resetGame();
			game.gameState = 2;
			if (game.mode == 1) {
				try {
					game.midi.start();
				} catch (Exception localException1) {
					localException1.printStackTrace();
				}
			}
			else {
				try {
					game.midi.stop();
				} catch (MediaException localException2) {
					localException2.printStackTrace();
				}
			}
			break;
		// The display switches to the scorecard screen, and its start() is called after it becomes
		// current.
		case 14:
			game.display.setCurrent(game.scorecard);
			game.scorecard.start();
			break;
		case -1:
			game.screen = 0;
			break;
		case 0:
			switch (game.cursor) {
			case 1:
				// Exactly eight lines, matching the eight rows that screen 11 draws.
				infoLines = (new String[] { "The Cobra shoots on",
						"auto-mode. Refill your", "arsenal by collecting",
						"missiles, weapons and", "powerups.", "User key LEFT/4 and",
						"key RIGHT/6", "to navigate" });

				game.screen = 11;
				break;
			case 0:
				helpLines = (new String[] { "Fly your Cobra Helicopter,",
						"attack all targets! Guide",
						"your chopper through enemy",
						"territory. Collect missiles,",
						"weapons and powerups and",
						"attack enemy tanks, trucks,",
						"troops, fighter planes and",
						"ground troops.", "Leave no survivors!" });

				// The score is cleared here, and the help scroll on screen 20 shows before play
				// starts.
				game.score = 0;
				game.screen = 20;
				break;
			case 2:
				// Only the label and mode change. The stored volume stays as it was.
				if (game.mode == 1) {
					menuItems[2] = "Sound Off";
					game.mode = 0;
				} else if (game.mode == 0) {
					menuItems[2] = "Sound On";
					game.mode = 1;
				}

				break;
			case 3:
				game.screen = 13;
				break;
			case 4:
				infoLines = (new String[] { "", "Retrieval of Global ",
						"Scorecard depends on", "carrier network and",
						"handset compatibility" });

				game.screen = 14;
				break;
			case 5:
				// Exactly nine lines, matching the nine rows that screen 15 draws.
				infoLines = (new String[] { "Did you know that Fugu",
						"is a fatal delicacy?", "Now experience the",
						"same heart pounding but", "yet deliciously prepared",
						"menu of games @", "www.zenbyte.example.",
						"What r u waiting for?", "Get Hooked!" });

				game.screen = 15;
				break;
			case 6:
				game.quit();
			}

			break;
		}
	}

	/**
	 * Items are spaced 22 px apart, starting one sixth down the screen. The highlighted item is
	 * the one at index cursor.
	 */
	private void drawMenu(Graphics paramGraphics, String[] paramArrayOfString) {
		// Items are centred horizontally. With areaHeight 208, item 0 is at y 49 and item 6 is at
		// y 181.
		paramGraphics.setColor(0, 0, 0);
		paramGraphics.fillRect(0, 0, game.areaWidth, game.areaHeight);
		paramGraphics.drawImage(game.menuBackground, 0, 0, 20);
		for (int i = 0; i < paramArrayOfString.length; i++) {
			// The highlighted item keeps style 2, and every other item switches to style 1.
			game.font.setStyle(2);
			if (i == game.cursor) {
				paramGraphics.drawImage(game.menuButtonOver, game.areaWidth / 2,
						game.areaHeight / 6 + 15 + i * 22, 3);
				game.font.drawString(paramGraphics, paramArrayOfString[i], game.areaWidth / 2,
						game.areaHeight / 6 + 15 + i * 22, 3);
			} else {
				game.font.setStyle(1);
				paramGraphics.drawImage(game.menuButton, game.areaWidth / 2,
						game.areaHeight / 6 + 15 + i * 22, 3);
				game.font.drawString(paramGraphics, paramArrayOfString[i], game.areaWidth / 2,
						game.areaHeight / 6 + 15 + i * 22, 3);
			}
		}
		// The volume bar appears only while entry 2 holds the very same "Sound On" string object
		// set in this class. Its clip width is 5 * volume, so volume 5 shows 25 px.
		if (paramArrayOfString[2] == "Sound On") {
			paramGraphics.drawImage(game.volumeOffImage, 120, 85, 20);
			paramGraphics.setClip(129, 85, 5 * game.volume, 20);
			paramGraphics.drawImage(game.volumeOnImage, 129, 86, 20);
		}
	}

	/**
	 * Each paint moves helpY up by 3, and the lines are 25 px apart. Starting from 210, the 124th
	 * paint reaches -162, which is below -160, so the text restarts at 210.
	 */
	private void drawHelpText(Graphics paramGraphics) {
		game.font.setStyle(1);
		game.helpY -= 3;
		lineIndex = 0;
		while (lineIndex < helpLines.length) {
			game.font.drawString(paramGraphics, helpLines[lineIndex], game.areaWidth / 2,
					game.helpY + 25 * lineIndex, 3);
			lineIndex += 1;
		}
		if (game.helpY < -160) {
			game.helpY = 210;
		}
	}

	/**
	 * Shows the current page of lines, perPage lines at 20 px spacing below the title at top.
	 * page is clamped to 1..pageCount. For example, 6 lines at 9 per page give 1 page.
	 */
	private void drawPagedList(Graphics g, String[] lines,
			String title, int top, int perPage) {
		game.font.setStyle(1);
		game.font.drawString(g, title, game.areaWidth / 2, top - 20, 3);
		// pageCount rounds up. Example: 6 lines at 8 per page give 1 page, and 9 lines at 8 per
		// page give 2.
		if (lines.length % perPage == 0) {
			game.pageCount = (lines.length / perPage);
		} else {
			game.pageCount = (lines.length / perPage + 1);
		}
		if (game.page < 1) {
			game.page = 1;
		}
		if (game.page > game.pageCount) {
			game.page = game.pageCount;
		}
		// Page p covers indexes (p-1)*perPage to p*perPage-1, each drawn 20 px below the last from
		// y top.
		for (int i = (game.page * perPage - perPage); i < game.page
				* perPage; i++) {
			game.font.drawString(g, lines[i], game.areaWidth / 2,
					top + (i - game.page * perPage + perPage) * 20, 3);

			// Setting i to 100 ends the loop after the last line of a partly filled page, so no
			// index past the array end is read. This holds while page * perPage stays at or below
			// 101.
			if (i == lines.length - 1) {
				i = 100;
			}
		}
	}

	private void drawScoreTable(Graphics paramGraphics) {
		paramGraphics.setColor(0, 0, 0);
		// The fill covers a fixed 176 x 208 area, not areaWidth and areaHeight.
		paramGraphics.fillRect(0, 0, 176, 208);
		game.font.setStyle(1);
		for (int i = 0; i < 5; i++)
			paramGraphics.drawImage(game.enemyImages[i], 50, 18 + i * 40, 3);
		// Each row shows a point value and the matching hitCounts entry. Point values run from 5
		// down to 1, against enemyImages[0] to [4].
		game.font.drawString(paramGraphics, "5  X  ", 110, 15, 20);
		game.font.drawString(paramGraphics,
				new StringBuffer().append(game.hitCounts[0]).toString(), 150, 15, 20);
		game.font.drawString(paramGraphics, "4  X  ", 110, 55, 20);
		game.font.drawString(paramGraphics,
				new StringBuffer().append(game.hitCounts[1]).toString(), 150, 55, 20);
		game.font.drawString(paramGraphics, "3  X  ", 110, 95, 20);
		game.font.drawString(paramGraphics,
				new StringBuffer().append(game.hitCounts[2]).toString(), 150, 95, 20);
		game.font.drawString(paramGraphics, "2  X  ", 110, 135, 20);
		game.font.drawString(paramGraphics,
				new StringBuffer().append(game.hitCounts[3]).toString(), 150, 135, 20);
		game.font.drawString(paramGraphics, "1  X  ", 110, 175, 20);
		game.font.drawString(paramGraphics,
				new StringBuffer().append(game.hitCounts[4]).toString(), 150, 175, 20);
		game.font.drawString(paramGraphics, "Points", 95, 0, 20);
		game.font.drawString(paramGraphics, "Hits", 145, 0, 20);
		game.font.drawString(paramGraphics, "Total", 40, 195, 20);
		game.font.drawString(paramGraphics,
				new StringBuffer().append(game.score).toString(), 150, 195, 20);
	}

	/**
	 * Clears round state: flagged world objects are marked removed before the arrays are replaced,
	 * and the score is reset only when newGame is set.
	 */
	private void resetGame() {
		// The score is kept unless newGame was set, as the pause menu's New Game does.
		ImageLoader.load("/text/txt.png");
		if (game.newGame) {
			game.newGame = false;
			game.score = 0;
		}
		game.menuTicks = 0;
		game.frameCount = 0;
		game.bossCount = 0;
		game.gameLoop.active = true;
		game.player.blinking = true;
		game.frameCount = 0;
		game.boss = null;
		// Ending the boss fight lets bossTimer count again toward the next boss, and the scenery
		// that a boss froze moves again.
		game.bossFight = false;
		autoScroll = true;
		game.bossKilled = false;
		// Trees are flagged removed and moving but stay in the same array. Towers and relics are
		// flagged before their arrays are replaced, so any other code still holding the old
		// objects sees them as removed.
		for (int i = 0; i < game.trees.length; i++) {
			if (game.trees[i] != null) {
				game.trees[i].removed = true;
				game.trees[i].moving = true;
			}
		}
		for (int i = 0; i < game.towers.length; i++) {
			if (game.towers[i] != null) {
				game.towers[i].removed = true;
			}
		}
		for (int i = 0; i < game.relics.length; i++) {
			if (game.relics[i] != null) {
				game.relics[i].removed = true;
			}
		}
		// A new Helicopter replaces the player, and the bullet, explosion, soldier, tower and
		// relic arrays start out empty at fixed sizes.
		game.player = new Helicopter(game);
		game.explosions = new Explosion[4];
		game.bullets = new Bullet[30];
		game.soldiers = new Soldier[25];
		game.towers = new Tower[3];
		game.relics = new Relic[3];
		try {
			// Music is stopped last. Starting play again goes through the mode check in
			// handleSelect or the gameplay paint.
			game.midi.stop();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
