/**
 * The smoking ruin that a shot-down tower leaves in its slot. drawRelics places it, animates the
 * smoke and lets it drift (falling) with the scroll.
 */
public class Relic {

	int x;
	int y;
	int offsetX;
	int index;
	int bob;
	int frame;
	/**
	 * Starts falling, so a new relic drifts with the scroll at once.
	 */
	boolean falling = true;
	boolean removed;
	final CobraStrikeForce_S3 game;

	public Relic(CobraStrikeForce_S3 game, int offsetX, int y, int index) {
		this.game = game;
		this.offsetX = offsetX;
		this.y = y;
		this.index = index;
	}
}
