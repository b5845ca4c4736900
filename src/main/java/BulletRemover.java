import java.util.TimerTask;

/**
 * Run 4 s after a boss kill. Ending the kill stops the flashing and lets the kill's looping blast
 * count down to its removal in drawBullets; the scenery that the boss froze moves again and the
 * boss timer counts again.
 */
public class BulletRemover extends TimerTask {

	private final Bullet bullet;

	public BulletRemover(Bullet bullet) {
		this.bullet = bullet;
	}

	/**
	 * Runs on a Timer thread rather than in a tick, and only sets flags that the next ticks read.
	 */
	public void run() {
		CobraStrikeForce_S3 game = bullet.game;
		game.bossKilled = false;
		game.menu.autoScroll = true;
		// Slots may be null and are skipped.
		for (int i = 0; i < game.trees.length; i++)
			if (game.trees[i] != null)
				game.trees[i].moving = true;
		for (int i = 0; i < game.towers.length; i++)
			if (game.towers[i] != null)
				game.towers[i].moving = true;
		for (int i = 0; i < game.relics.length; i++)
			if (game.relics[i] != null)
				game.relics[i].falling = true;
		game.bossFight = false;
	}
}
