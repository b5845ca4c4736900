import javax.microedition.lcdui.Graphics;

/**
 * A watch tower of type 0 to 2 in slot index. Slot i stands areaWidth + 190 * i pixels right of
 * the scroll, where a relic of the same slot is drawn when the tower is shot down. drawTowers
 * scrolls it two pixels a tick and lets its guard fire at most three times.
 */
public class Tower {

	int type;
	int offsetX;
	int shift;
	int y;
	int frame;
	boolean moving = true;
	int spawned;
	int health = 60;
	boolean removed;
	final CobraStrikeForce_S3 game;

	public Tower(CobraStrikeForce_S3 game, int index) {
		this.game = game;
		type = Math.abs(game.random.nextInt()) % 3;
		// On a 176-wide area, slot 0 starts at 176 and slot 1 at 366.
		shift = game.areaWidth + 190 * index;
		y = game.areaHeight - 25;
	}

	/** Whether a shot at (x, y) with reach (w, h) touches the tower's body. */
	public boolean hitBy(Graphics g, int x, int y, int w, int h, int index) {
		// offsetX counts twice here. The body is 8 wide and 25 high, with its top at y - 25.
		return CobraStrikeForce_S3.overlaps(x, y, w, h, game.areaWidth + 2 * offsetX + shift,
				this.y - 25, 8, 25);
	}
}
