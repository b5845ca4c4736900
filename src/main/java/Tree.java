/**
 * A treetop of the scrolling scenery, one of the five topImages, spaced 60 pixels a slot.
 * drawTrees scrolls and wraps it.
 */
public class Tree {

	int imageIndex;
	int offsetX;
	int shift;
	int speed;
	boolean moving = true;
	boolean removed;
	final CobraStrikeForce_S3 game;

	public Tree(CobraStrikeForce_S3 game, int index) {
		this.game = game;
		imageIndex = index % 5;
		// Slot 7 uses image 2 and starts 420 pixels right.
		shift = 60 * index;
	}
}
