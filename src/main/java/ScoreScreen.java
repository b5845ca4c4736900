import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The end of a round: enters its score in the saved top five and, when the player submits it,
 * takes the player's name and sends name and score to the score server. data holds the saved
 * record in the format that startApp parses.
 */
public class ScoreScreen extends Form implements CommandListener {

	static String data;
	private static final String STORE = "CobraScores";

	private final int score;
	private final CobraStrikeForce_S3 game;
	private TextField name;

	/**
	 * Only the submit form gets the field and the listener, and commandAction relies on name.
	 */
	public ScoreScreen(boolean submit, int score, CobraStrikeForce_S3 game) {
		super("Submit Score");
		this.score = score;
		this.game = game;
		if (submit) {
			name = new TextField("Name", game.playerName, 12, TextField.ANY);
			append(name);
			append("Score: " + score);
			addCommand(new Command("Send", Command.OK, 1));
			setCommandListener(this);
		}
	}

	/** Reads the saved record into data; null while none is saved. */
	public static void load() {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			// Only record 1 is used; it holds the whole top five and the name and token.
			data = store.getNumRecords() > 0 ? new String(store.getRecord(1)) : null;
			store.closeRecordStore();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Enters the score below the equal and higher ones of the top five (a score no higher than the
	 * fifth misses it), saves the record, and clears the score and hits for the next round.
	 */
	public void reset() {
		int place = 0;
		// With 50, 40, 40, 30, 20 saved, a score of 40 takes place 3 and 20 drops off.
		while (place < 5 && score <= game.values[place])
			place++;
		// Copies from the bottom up so that each copy reads a place not yet overwritten. The fifth
		// place is lost.
		for (int i = 4; i > place; i--) {
			game.values[i] = game.values[i - 1];
			game.labels[i] = game.labels[i - 1];
		}
		if (place < 5) {
			game.values[place] = score;
			game.labels[place] = text(game.playerName);
		}
		// Each place has its own pair of markers around its value: place 0 is label@value/ and
		// place 4 is label#value%.
		String[] markers = { "@", "/", "*", "~", "^", "(", ")", "!", "#", "%" };
		StringBuffer record = new StringBuffer();
		for (int i = 0; i < 5; i++)
			record.append(game.labels[i]).append(markers[2 * i]).append(game.values[i]).append(markers[2 * i + 1]);
		// The name ends with '&' and the token with '$'.
		data = record.append(text(game.playerName)).append('&').append(text(game.serverToken)).append('$').toString();
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			// getBytes uses the platform's default encoding.
			byte[] bytes = data.getBytes();
			// Overwrites record 1 once it exists, so the store keeps a single record.
			if (store.getNumRecords() > 0)
				store.setRecord(1, bytes, 0, bytes.length);
			else
				store.addRecord(bytes, 0, bytes.length);
			store.closeRecordStore();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
		// Cleared even when saving fails.
		game.score = 0;
		for (int i = 0; i < game.hitCounts.length; i++)
			game.hitCounts[i] = 0;
	}

	/** A field of the record, without the record's markers, so that startApp reads it back whole. */
	private static String text(String s) {
		StringBuffer field = new StringBuffer();
		// A null string gives an empty field. Every marker is dropped, so "a#b" is saved as "ab".
		for (int i = 0; s != null && i < s.length(); i++)
			if ("@/*~^()!#%&$".indexOf(s.charAt(i)) < 0)
				field.append(s.charAt(i));
		return field.toString();
	}

	/** Send: the server answers the player's token; then the main menu, after a notice when the server can't be reached. */
	public void commandAction(Command c, Displayable d) {
		// The name is taken before the request so that a failed send still keeps it for reset().
		game.playerName = name.getString();
		game.screen = 0;
		try {
			// The trimmed reply becomes the token before reset(), so reset() saves the new token.
			game.serverToken = Renderer.fetch(game, "submit?name=" + Renderer.encode(game.playerName) + "&score="
					+ score + "&token=" + Renderer.encode(text(game.serverToken))).trim();
			reset();
			game.display.setCurrent(game.menu);
		} catch (Exception ex) {
			ex.printStackTrace();
			// The score still enters the top five when the server can't be reached.
			reset();
			game.display.setCurrent(new Alert("Submit Score", "Score server unreachable", null, AlertType.ERROR),
					game.menu);
		}
	}
}
