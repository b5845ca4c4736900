import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * A bitmap font read from a .fnt resource: a byte with the glyph height, a short with the glyph
 * count, then for each glyph its char, a byte with its width and its rows, one bit a pixel, each
 * row padded to whole bytes. Set bits are drawn in the style's second colour over a shadow one
 * pixel down and right in its first colour.
 */
public final class BitmapFont {

	private final int height;
	private final char[] chars;
	private final int[] widths;
	private final byte[][] rows;
	private final int[][] colors;
	private int style;

	private BitmapFont(int height, int count, int[][] colors) {
		this.height = height;
		this.chars = new char[count];
		this.widths = new int[count];
		this.rows = new byte[count][];
		this.colors = colors;
	}

	public static BitmapFont load(String path, int[][] colors) throws IOException {
		InputStream is = BitmapFont.class.getResourceAsStream(path);
		if (is == null)
			throw new IOException("no font " + path);
		DataInputStream in = new DataInputStream(is);
		try {
			// The height comes before the count because every glyph's rows are sized by it.
			int height = in.readUnsignedByte();
			BitmapFont font = new BitmapFont(height, in.readUnsignedShort(), colors);
			for (int i = 0; i < font.chars.length; i++) {
				font.chars[i] = in.readChar();
				font.widths[i] = in.readUnsignedByte();
				// Each row rounds up to whole bytes. A width of 10 takes 2 bytes a row, so a
				// height of 8 gives 16 bytes.
				font.rows[i] = new byte[height * ((font.widths[i] + 7) / 8)];
				in.readFully(font.rows[i]);
			}
			return font;
		} finally {
			in.close();
		}
	}

	public void setStyle(int style) {
		this.style = style;
	}

	/**
	 * Gives -1 for a char the font lacks. If a char appears twice, its first entry wins.
	 */
	private int glyph(char c) {
		for (int i = 0; i < chars.length; i++)
			if (chars[i] == c)
				return i;
		return -1;
	}

	/** Chars the font lacks take the width of a space and draw nothing. */
	private int advance(int glyph) {
		return glyph < 0 ? height / 2 : widths[glyph];
	}

	public void drawString(Graphics g, String s, int x, int y, int anchor) {
		// The whole width is measured first so that the anchor can shift x before any glyph is
		// drawn.
		int width = 0;
		for (int i = 0; i < s.length(); i++)
			width += advance(glyph(s.charAt(i)));
		if ((anchor & Graphics.HCENTER) != 0)
			x -= width / 2;
		else if ((anchor & Graphics.RIGHT) != 0)
			x -= width;
		// Only VCENTER and BOTTOM move y; any other vertical anchor leaves y as given.
		if ((anchor & Graphics.VCENTER) != 0)
			y -= height / 2;
		else if ((anchor & Graphics.BOTTOM) != 0)
			y -= height;
		for (int i = 0; i < s.length(); i++) {
			int glyph = glyph(s.charAt(i));
			if (glyph >= 0)
				drawGlyph(g, glyph, x, y);
			x += advance(glyph);
		}
	}

	private void drawGlyph(Graphics g, int glyph, int x, int y) {
		int rowBytes = (widths[glyph] + 7) / 8;
		// Layer 0 is the shadow, one pixel down and right; layer 1 is then drawn over it at (x,
		// y).
		for (int layer = 0; layer < 2; layer++) {
			// style indexes colors, so it must be below colors.length, and each entry needs two
			// colours.
			g.setColor(colors[style][layer]);
			// Bit 7 of a byte is the leftmost pixel. Column 9 reads bit 6 of the row's second
			// byte.
			for (int row = 0; row < height; row++)
				for (int col = 0; col < widths[glyph]; col++)
					if ((rows[glyph][row * rowBytes + col / 8] & (0x80 >> (col % 8))) != 0)
						g.fillRect(x + col + 1 - layer, y + row + 1 - layer, 1, 1);
		}
	}
}
