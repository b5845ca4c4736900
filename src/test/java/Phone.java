import java.io.File;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless phone, as the phone starts it, and stands in for
 * its player: the game's own 40 ms timer is stopped and each tick is run by hand, repainting the
 * canvas through the phone.
 */
final class Phone {

	/**
	 * The arrows and select are negative codes; * and # are their chars.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, STAR = '*', POUND = '#';

	/** A fresh phone: the record store of earlier starts is wiped unless keepRecord. */
	static CobraStrikeForce_S3 start(boolean keepRecord) {
		// Wiping the emulator's folder gives an empty top five and no saved name.
		if (!keepRecord)
			delete(new File(System.getProperty("user.home"), ".microemulator"));
		// With --rms file the records live in files, so keepRecord can carry them to the next
		// start. The jad gives the MIDlet its attributes.
		Headless.main(new String[] { "--rms", "file", "--usesystemclassloader", "--propertiesjad",
				"src/test/resources/cobra.jad", "CobraStrikeForce_S3" });
		CobraStrikeForce_S3 game = (CobraStrikeForce_S3) MIDletBridge.getCurrentMIDlet();
		// Cancelled so that only tick() advances the game. The random is then seeded so that runs
		// repeat.
		game.gameLoop.cancel();
		game.random = new Random(1);
		// No key or tick is sent before the canvas is shown.
		until(() -> game.menu.isShown());
		return game;
	}

	/**
	 * Children go first, since a folder must be empty to delete. listFiles is null for a plain
	 * file or a missing path.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			delete(children[i]);
		file.delete();
	}

	static void tick(CobraStrikeForce_S3 game, int ticks) {
		for (int i = 0; i < ticks; i++) {
			game.gameLoop.run();
			// Runs the pending paint now, so each tick's round step finishes before the next tick.
			game.menu.serviceRepaints();
		}
	}

	/** Waits for what the phone does on its own threads. */
	static void until(BooleanSupplier condition) {
		until(2000, condition);
	}

	static void until(long millis, BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean();) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// Busy-waits with yield and throws AssertionError once the time is up.
			Thread.yield();
		}
	}

	static void press(CobraStrikeForce_S3 game, int... keys) {
		for (int key : keys)
			game.menu.keyPressed(key);
	}

	/** Through loading, the sound prompt (sound on) and the intro to the main menu. */
	static CobraStrikeForce_S3 mainMenu(boolean keepRecord) {
		CobraStrikeForce_S3 game = start(keepRecord);
		// 22 ticks finish loading; * turns sound on and select leaves the intro.
		tick(game, 22);
		press(game, STAR, SELECT);
		return game;
	}

	/** Start Game, then select on the help scroll: a round, past the helicopter's entry. */
	static CobraStrikeForce_S3 round() {
		CobraStrikeForce_S3 game = mainMenu(false);
		press(game, SELECT, SELECT);
		tick(game, 40);
		return game;
	}
}
