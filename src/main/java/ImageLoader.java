import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads an image resource. A missing or unreadable image is reported and gives null, so callers
 * outside a try block go on loading the rest.
 */
public final class ImageLoader {

	public static Image load(String path) {
		try {
			// Only an IOException gives null; any other exception reaches the caller.
			return Image.createImage(path);
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
