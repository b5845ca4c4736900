/**
 * A shot. drawBullets draws it by state (1 bombs, 2 ammo, 3 missiles, 4 rockets of the player; 5 to
 * 9 enemy shots; negative states are blast frames) and moves it by movement kind.
 */
public class Bullet {

	int state;
	int movement;
	int velX;
	int velY;
	int damage;
	boolean hitting;
	int hitTimer;
	int x;
	int y;
	final CobraStrikeForce_S3 game;

	/** The player's shots: bombs drop, ammo flies straight, missiles speed up while sinking, rockets climb. */
	public Bullet(CobraStrikeForce_S3 game, int x, int y, int kind) {
		// Starts from the enemy-shot defaults (state 5, movement 6, damage 10) and overrides them.
		// A kind outside 1 to 4 keeps movement 6 and damage 10.
		this(game, x, y, 0, 0);
		state = kind;
		switch (kind) {
		case 1:
			movement = 2;
			velX = 2;
			damage = 20;
			break;
		case 2:
			movement = 1;
			velX = 8;
			damage = 5;
			break;
		case 3:
			movement = 5;
			velX = 2;
			damage = 20;
			break;
		case 4:
			movement = 3;
			velX = 6;
			velY = 2;
			damage = 10;
			break;
		}
	}

	/** A soldier's shot aimed at the player along (velX, velY). */
	public Bullet(CobraStrikeForce_S3 game, int x, int y, int velX, int velY) {
		this.game = game;
		this.x = x;
		this.y = y;
		this.velX = velX;
		this.velY = velY;
		state = 5;
		movement = 6;
		damage = 10;
	}

	/**
	 * A shot of a tower guard or a foot soldier: towerMan1 fires a missile that speeds up to the left
	 * while sinking, towerMan2 a missile up and left, solider a missile up and right.
	 */
	public Bullet(CobraStrikeForce_S3 game, int x, int y, int velX, int velY, String shooter) {
		this(game, x, y, velX, velY);
		// Damage is 15 for every shooter. Any name other than the two tower guards is treated as
		// solider.
		damage = 15;
		if (shooter.equals("towerMan1")) {
			state = 6;
			movement = 7;
		} else if (shooter.equals("towerMan2")) {
			state = 7;
			movement = 8;
		} else {
			state = 9;
			movement = 9;
		}
	}
}
