import java.util.TimerTask;

/**
 * The 40 ms game tick. Each tick repaints the canvas, where the menus and the round advance.
 * While a round runs (playing, not paused, active) the tick also brings in soldiers, bosses,
 * towers and pickups, and fires the Cobra's weapons on auto-mode.
 */
public class GameTask extends TimerTask {

	boolean active;
	private final CobraStrikeForce_S3 game;

	public GameTask(CobraStrikeForce_S3 game) {
		this.game = game;
	}

	public void run() {
		if (game.gameState == 2 && !game.paused && active) {
			// Counts only running ticks, so pausing also holds back soldiers and pickups.
			game.spawnCounter++;
			// A soldier every 50 ticks (2 s at 40 ms) and a pickup every 250 (10 s).
			if (game.spawnCounter % 50 == 0)
				game.spawnSoldiers();
			if (game.spawnCounter % 250 == 0)
				game.addExplosion();
			game.startBoss();
			game.refillTowers();
			tickPlayer(game.player);
		}
		// Repaints on every tick, paused or not, because the menus advance in paint.
		if (game.menu != null)
			game.menu.repaint();
	}

	/**
	 * Contacts only count while the helicopter flies; entering it cannot be hurt; a hit hides one
	 * frame. Ammunition never runs out; bombs, missiles and rockets are spent from their counters
	 * and are locked while a boss lives.
	 */
	private void tickPlayer(Helicopter player) {
		// alive is 1 while the timer is positive and 0 during the explosion.
		player.alive = player.timer > 0 ? 1 : 0;
		player.invincible = player.entering;
		if (player.hit) {
			player.hit = false;
			player.skipFrame = true;
		}
		if (player.timer <= 0 || player.entering)
			return;
		int tick = game.spawnCounter;
		// Ammo fires every 4 ticks (160 ms) and costs nothing.
		if (tick % 4 == 0)
			game.addBullet(player.x + 15, player.y + 3, 2);
		// The lock stops only the counted weapons; the ammo above has already fired.
		if (player.fireLocked)
			return;
		if (tick % 25 == 0 && player.bombs > 0) {
			player.bombs--;
			game.addBullet(player.x, player.y + 8, 1);
		}
		if (tick % 30 == 0 && player.missiles > 0) {
			player.missiles--;
			game.addBullet(player.x, player.y + 6, 3);
		}
		if (tick % 10 == 0 && player.rockets > 0) {
			player.rockets--;
			game.addBullet(player.x + 10, player.y, 4);
		}
	}
}
