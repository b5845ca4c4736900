/**
 * The MIDlet creates this and calls load() at start-up; every image, the music and the fonts are
 * loaded by the MIDlet itself, and nothing is read from here, so there is nothing left to load.
 */
public final class Assets {

	/**
	 * Left empty because the MIDlet loads everything itself; load() still runs at start-up.
	 */
	public static void load() {
	}
}
