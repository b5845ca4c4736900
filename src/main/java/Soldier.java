import javax.microedition.lcdui.Graphics;

/**
 * An enemy of kind (state) 1 to 5: 1 fighter planes flying curves (paths 2 to 4), 2 tanks and 3
 * trucks on the ground, 4 planes climbing from the ground (paths 5 to 7), 5 ground troops that
 * attack and back off (path 1). drawSoldiers draws, moves, fires and scores it.
 */
public class Soldier {

	/** Health of kinds 1 to 5. */
	private static final int[] HEALTH = { 10, 30, 20, 10, 5 };
	/** Reach of a soldier for overlaps. */
	private static final int REACH = 8;

	int state;
	int pathType;
	int velX;
	int velY;
	int variant;
	int health;
	int frame;
	int shootTimer;
	boolean attacking;
	boolean stopped;
	int stage;
	int x;
	int y;
	final CobraStrikeForce_S3 game;

	/** Variant 1 of a fighter plane faces left, so it comes in from the right. */
	public Soldier(CobraStrikeForce_S3 game, int x, int y, int kind, int speed) {
		this.game = game;
		this.x = x;
		this.y = y;
		state = kind;
		// kind must be 1 to 5, because HEALTH is indexed by kind - 1.
		health = HEALTH[kind - 1];
		variant = 1 + Math.abs(game.random.nextInt()) % 2;
		pathType = 1;
		velX = speed;
		if (kind == 1) {
			pathType = 2 + Math.abs(game.random.nextInt()) % 3;
			if (variant == 1) {
				// Mirrored to the right side: an x of -20 on a 176-wide area starts at 196.
				this.x = game.areaWidth - x;
				velX = -speed;
			}
			// A plane's y comes from its path, so the y passed in is ignored.
			this.y = positionOnPath(this.x, pathType);
		} else if (kind == 4) {
			pathType = 5 + Math.abs(game.random.nextInt()) % 3;
			// Climbers move only up; x follows from y along their path.
			velX = 0;
			velY = -speed;
		}
	}

	/** Whether a thing at (x, y) with reach (w, h) touches this soldier. */
	public boolean hitBy(Graphics g, int x, int y, int w, int h) {
		return CobraStrikeForce_S3.overlaps(x, y, w, h, this.x, this.y, REACH, REACH);
	}

	/**
	 * Paths 2 to 4 give y for x: a dive, a climb and a zigzag. Paths 5 to 7 give x for y while
	 * climbing from the ground at one, two and half a pixel across for each pixel up.
	 */
	public int positionOnPath(int coord, int path) {
		// Paths 5 to 7 pass y as coord, and climbed is the height above areaHeight - 35. On a
		// 208-high area at y 163, climbed is 10, giving x 10, 20 or 5.
		int climbed = game.areaHeight - 35 - coord;
		switch (path) {
		case 2:
			return 40 + coord / 4;
		case 3:
			return 100 - coord / 4;
		case 4:
			// Zigzags between 60 and 100 over each 80 pixels: coord 0 and 80 give 100, and 40
			// gives 60.
			return 60 + Math.abs(coord % 80 - 40);
		case 5:
			return climbed;
		case 6:
			return climbed * 2;
		case 7:
			return climbed / 2;
		default:
			return coord;
		}
	}
}
