import javax.microedition.lcdui.Graphics;

/**
 * A boss on the ground. Types 1 and 3 come in from the left; type 2 is drawn 215 pixels right of
 * x and comes in from the right. It patrols between the screen's edges (state 1 forward, -1 back)
 * and fires up at the helicopter. While it lives the helicopter's heavy weapons are locked.
 */
public class Boss {

	int x;
	int y;
	int type;
	int health;
	int state = 1;
	boolean blink;
	final CobraStrikeForce_S3 game;

	/** The number counts the bosses of a round; the types take turns. */
	public Boss(CobraStrikeForce_S3 game, int x, int y, int number) {
		this.game = game;
		this.x = x;
		this.y = y;
		// Numbers 1, 2, 3, 4 give types 1, 2, 3, 1, so health is 150, 200, 250, 150.
		type = (number - 1) % 3 + 1;
		health = 100 + 50 * type;
		// Any constructed boss locks the heavy weapons, even one that is never placed in the
		// round.
		game.player.fireLocked = true;
	}

	/** Where the image is drawn. */
	private int screenX() {
		return type == 2 ? x + 215 : x;
	}

	/** Whether a shot or the helicopter at (x, y) touches the boss. */
	public boolean hitBy(Graphics g, int x, int y) {
		// The shot's reach is 4 by 4 and the boss's 20 by 15, measured from where the boss is
		// drawn.
		return CobraStrikeForce_S3.overlaps(x, y, 4, 4, screenX(), this.y, 20, 15);
	}

	/** Moves one pixel a tick, turning back 30 pixels inside either edge. */
	public void advance() {
		if (screenX() > game.areaWidth - 30)
			state = -1;
		else if (screenX() < 30)
			state = 1;
		x += state;
	}

	/** Every 40 frames fires a missile up towards the helicopter's side. */
	public void flash() {
		if (game.frameCount % 40 != 0)
			return;
		for (int i = 0; i < game.bullets.length; i++) {
			if (game.bullets[i] == null) {
				game.bullets[i] = new Bullet(game, screenX(), y - 20, 5, 5,
						game.player.x < screenX() ? "towerMan2" : "solider");
				// Leaves the loop after the first free slot. With no free slot, no shot is fired.
				i = 900;
			}
		}
	}
}
