/**
 * A pickup falling from above: state 2, 3 or 4 for bombs, missiles or rockets. drawExplosions
 * moves it, collects it and turns it into a blast (negative states) at the ground.
 */
public class Explosion {

	int x;
	int y;
	int state;
	final CobraStrikeForce_S3 game;

	public Explosion(CobraStrikeForce_S3 game) {
		this.game = game;
		// x falls in the right half: on a 176-wide area, 88 to 175.
		x = game.areaWidth / 2 + Math.abs(game.random.nextInt()) % (game.areaWidth / 2);
		y = 20;
		state = 2 + Math.abs(game.random.nextInt()) % 3;
	}
}
