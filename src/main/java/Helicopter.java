/**
 * The player's Cobra. GameCanvas.paint moves, draws, explodes and respawns it; GameTask fires its
 * weapons. A positive timer is alive, a negative one counts the explosion frames.
 */
public class Helicopter {

	int x = 40;
	int y = 120;
	int dx;
	int dy;
	int health = 500;
	int lives = 3;
	/**
	 * Starts at 1 so that the helicopter counts as alive on the first tick.
	 */
	int timer = 1;
	int frame;
	/**
	 * The first entry is protected as well, because entering starts true.
	 */
	boolean entering = true;
	boolean skipFrame;
	boolean blinking;
	boolean descending;
	int bombs = 10;
	int missiles = 10;
	int rockets = 30;
	boolean fireLocked;
	boolean invincible;
	int alive = 1;
	boolean hit;
	final CobraStrikeForce_S3 game;

	public Helicopter(CobraStrikeForce_S3 game) {
		this.game = game;
	}
}
