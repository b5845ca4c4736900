import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The Global Scorecard: the scores that the score server holds, best first. The server's address
 * is the MIDlet's Score-Server attribute.
 */
public class Renderer extends Canvas {

	private final CobraStrikeForce_S3 game;
	/**
	 * Empty until start() fills it, so paint draws only the title and the back hint.
	 */
	String[] lines = {};

	public Renderer(CobraStrikeForce_S3 game) {
		this.game = game;
		setFullScreenMode(true);
	}

	/** Fetches the scorecard, one "name score" line a player, best first. */
	public void start() {
		try {
			String list = fetch(game, "scores");
			Vector found = new Vector();
			// Splits on '\n'. Blank lines are skipped and take no rank, and a last line without
			// '\n' still counts: "a 40\n\nb 30" gives "1. a 40" and "2. b 30".
			for (int start = 0, end; start < list.length(); start = end + 1) {
				end = list.indexOf('\n', start);
				if (end < 0)
					end = list.length();
				if (end > start)
					found.addElement((found.size() + 1) + ". " + list.substring(start, end));
			}
			lines = new String[found.size()];
			found.copyInto(lines);
		} catch (Exception ex) {
			// Any exception here replaces the list with a two-line notice.
			ex.printStackTrace();
			lines = new String[] { "Score server", "unreachable" };
		}
		repaint();
	}

	protected void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(255, 255, 255);
		g.drawString("Global Scorecard", getWidth() / 2, 5, Graphics.TOP | Graphics.HCENTER);
		// 16 pixels a line, starting at y 30.
		for (int i = 0; i < lines.length; i++)
			g.drawString(lines[i], 10, 30 + i * 16, Graphics.TOP | Graphics.LEFT);
		g.drawString("Back(#)", getWidth() - 5, getHeight() - 5, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/** The back key returns to the main menu. */
	protected void keyPressed(int key) {
		if (key == '#' || key == -7) {
			game.screen = 0;
			game.display.setCurrent(game.menu);
		}
	}

	/** Asks the score server and gives its answer; a failure or an answer other than 200 throws. */
	static String fetch(CobraStrikeForce_S3 game, String query) throws IOException {
		// The attribute is a URL prefix. query is appended as it stands, so callers must escape
		// its values.
		HttpConnection connection = (HttpConnection) Connector.open(game.getAppProperty("Score-Server") + query);
		try {
			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
				throw new IOException("score server answered " + connection.getResponseCode());
			InputStream in = connection.openInputStream();
			StringBuffer answer = new StringBuffer();
			// Each byte becomes one char, so only single-byte text comes through unchanged.
			for (int b = in.read(); b >= 0; b = in.read())
				answer.append((char) b);
			in.close();
			return answer.toString();
		} finally {
			// Closed on every path, including when the status check throws.
			connection.close();
		}
	}

	/** Escapes all but letters and digits for a query string. */
	static String encode(String s) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// 0x100 | forces three hex digits so that substring(1) keeps two: a space (0x20) gives
			// "%20". Only the char's low byte is written.
			if (Character.isDigit(c) || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
				out.append(c);
			else
				out.append('%').append(Integer.toHexString(0x100 | (c & 0xFF)).substring(1));
		}
		return out.toString();
	}
}
