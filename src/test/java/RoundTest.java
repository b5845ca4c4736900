/*
 * Each test gets a fresh round from Phone.round, 40 hand ticks past the helicopter's entry, then
 * replaces the game's arrays of shots, soldiers or pickups so that only the objects it builds act.
 * It checks the Cobra's moves, autofire and counters, each shot's movement kind, soldiers' paths,
 * spawning, shooting and scores, towers and relics, the tree scroll, pickups, damage, death and
 * respawn, the boss fight with the BulletRemover that ends it, and the inclusive reach of
 * overlaps. Expected numbers follow from the constructors of Bullet, Soldier, Boss and Tower.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

public class RoundTest {

	/**
	 * JUnit builds a new instance for each test method, so each test has its own phone and round.
	 */
	private final CobraStrikeForce_S3 game = Phone.round();

	/**
	 * Counts live shots of one state: 2 the Cobra's ammo, 5 a soldier's aimed shot, 6 a towerMan1
	 * missile, 9 a solider missile.
	 */
	private int enemyShots(int state) {
		int shots = 0;
		for (int i = 0; i < game.bullets.length; i++)
			if (game.bullets[i] != null && game.bullets[i].state == state)
				shots++;
		return shots;
	}

	@Test
	public void directionKeysMoveFivePixelsATickAndStopAtTheEdges() {
		Helicopter cobra = game.player;
		// Both keys held move 5 pixels a tick, from 40, 120 to 45, 125; after right is released
		// only y goes on, to 130.
		Phone.press(game, Phone.RIGHT, Phone.DOWN);
		Phone.tick(game, 1);
		assertEquals(45, cobra.x);
		assertEquals(125, cobra.y);
		game.menu.keyReleased(Phone.RIGHT);
		Phone.tick(game, 1);
		assertEquals(45, cobra.x);
		assertEquals(130, cobra.y);
		cobra.x = 174;
		cobra.y = 22;
		// At 174, 22 neither key moves the Cobra, the right and upper limits the test name speaks
		// of.
		Phone.press(game, Phone.RIGHT, Phone.UP);
		Phone.tick(game, 1);
		assertEquals(174, cobra.x);
		assertEquals(22, cobra.y);
	}

	@Test
	public void cobraFiresByItselfAndSpendsItsCounters() {
		Helicopter cobra = game.player;
		int bombs = cobra.bombs, missiles = cobra.missiles, rockets = cobra.rockets;
		// The expected counts match spawnCounter running from 41 to 60: 50 is its one multiple of
		// 25, 60 its one multiple of 30, and 50 and 60 the two multiples of 10.
		Phone.tick(game, 20);
		assertEquals(bombs - 1, cobra.bombs);
		assertEquals(missiles - 1, cobra.missiles);
		assertEquals(rockets - 2, cobra.rockets);
		// With rockets at zero the rocket branch skips and the counter stays at 0, while ammo
		// every fourth tick goes on, as the last check shows.
		cobra.rockets = 0;
		Phone.tick(game, 10);
		assertEquals(0, cobra.rockets);
		assertTrue(enemyShots(2) > 0);
	}

	@Test
	public void eachKindOfShotMovesAsItsMovementKind() {
		game.bullets = new Bullet[30];
		for (int kind = 1; kind <= 4; kind++)
			game.bullets[kind - 1] = new Bullet(game, 20, 60, kind);
		Bullet bomb = game.bullets[0], ammo = game.bullets[1], missile = game.bullets[2], rocket = game.bullets[3];
		// Over three ticks from 20, 60: the bomb moves 2 across and drops 1 a tick (26, 63); ammo
		// flies 8 a tick, level (44); the missile gains 9, more than its 2 a tick, as it speeds up
		// while sinking; the rocket gains 6 a tick (38) and sinks 3 before two more ticks bring it
		// up to 60.
		Phone.tick(game, 3);
		assertEquals(26, bomb.x);
		assertEquals(63, bomb.y);
		assertEquals(44, ammo.x);
		assertEquals(60, ammo.y);
		assertEquals(29, missile.x);
		assertEquals(63, missile.y);
		assertEquals(38, rocket.x);
		assertEquals(63, rocket.y);
		Phone.tick(game, 2);
		assertEquals(60, rocket.y);
	}

	@Test
	public void allFiveKindsComeInAndMoveAlongTheirPaths() {
		boolean[] seen = new boolean[6];
		// 200 spawns into an emptied array, each read from slot 0, must show all five kinds.
		for (int i = 0; i < 200; i++) {
			game.soldiers = new Soldier[25];
			game.spawnSoldiers();
			seen[game.soldiers[0].state] = true;
		}
		for (int kind = 1; kind <= 5; kind++)
			assertTrue("kind " + kind, seen[kind]);
		game.soldiers = new Soldier[25];
		Soldier plane = game.soldiers[0] = new Soldier(game, -20, -20, 1, 4);
		Soldier tank = game.soldiers[1] = new Soldier(game, 0, game.areaHeight - 35, 2, 1);
		// The climber is kind 4 at speed 1, so velX 0 and velY -1: two ticks lift it to areaHeight
		// - 37, where climbed is 2 and paths 5, 6 and 7 give x 2, 4 and 1, all above 0.
		Soldier climber = game.soldiers[2] = new Soldier(game, 0, game.areaHeight - 35, 4, 1);
		Phone.tick(game, 2);
		assertEquals(plane.positionOnPath(plane.x, plane.pathType), plane.y);
		assertEquals(2, tank.x);
		assertEquals(game.areaHeight - 35, tank.y);
		assertEquals(game.areaHeight - 37, climber.y);
		assertEquals(climber.positionOnPath(climber.y, climber.pathType), climber.x);
		assertTrue(climber.x > 0);
	}

	@Test
	public void aSoldierAppearsEveryFiftyTicksAndSoldiersShootAtTheCobra() {
		// One tick takes the counter from 49 to 50, a multiple of 50, so spawnSoldiers fills slot
		// 0.
		game.spawnCounter = 49;
		game.soldiers = new Soldier[25];
		Phone.tick(game, 1);
		assertNotNull(game.soldiers[0]);
		game.soldiers = new Soldier[25];
		game.soldiers[0] = new Soldier(game, 100, game.areaHeight - 35, 2, 0);
		game.soldiers[1] = new Soldier(game, 20, game.areaHeight - 35, 5, 0);
		// With this much health the Cobra outlasts 240 ticks, long enough for both an aimed
		// state-5 shot and an upward state-9 missile to appear.
		game.player.health = 100000;
		boolean aimed = false, upward = false;
		for (int i = 0; i < 240; i++) {
			Phone.tick(game, 1);
			aimed |= enemyShots(5) > 0;
			upward |= enemyShots(9) > 0;
		}
		assertTrue(aimed);
		assertTrue(upward);
	}

	@Test
	public void aSoldierOnTheExplodingCobraFiresAndTheRoundGoesOn() {
		Helicopter cobra = game.player;
		cobra.health = 0;
		// With no health one tick starts the explosion; the tank then sits on the Cobra's spot.
		Phone.tick(game, 1);
		game.soldiers = new Soldier[25];
		game.soldiers[0] = new Soldier(game, cobra.x, cobra.y, 2, 0);
		game.bullets = new Bullet[30];
		// Every random draw is 0 from here on, and frameCount 59 makes the next tick frame 60.
		game.random = new Random() {
			public int nextInt() {
				return 0;
			}
		};
		game.frameCount = 59;
		Phone.tick(game, 1);
		assertNotNull(game.bullets[0]);
		// A shot is still fired at the exploding Cobra, and timer -2 shows its explosion frames
		// counting on.
		assertEquals(-2, cobra.timer);
	}

	@Test
	public void shotSoldiersBlowUpAndScoreByKindAsTheTableShows() {
		game.soldiers = new Soldier[25];
		game.bullets = new Bullet[30];
		for (int kind = 1; kind <= 5; kind++) {
			Soldier s = game.soldiers[kind - 1] = new Soldier(game, 0, 0, kind, 0);
			s.pathType = 1;
			s.velX = s.velY = 0;
			s.x = 30 * kind;
			s.y = 60;
			s.health = 1;
			// Each soldier, health 1 and motionless 30 pixels apart, gets an ammo shot 4 pixels to
			// its left that travels 8 a tick, so two ticks bring every shot onto its soldier.
			game.bullets[kind - 1] = new Bullet(game, s.x - 4, 60, 2);
		}
		Phone.tick(game, 2);
		// The five kills score 15 in all, one hit counted per kind; a killed soldier turns to a
		// negative blast state, -1 for kind 1 and -7 for kind 5.
		assertEquals(15, game.score);
		for (int kind = 1; kind <= 5; kind++)
			assertEquals(1, game.hitCounts[kind - 1]);
		assertEquals(-1, game.soldiers[0].state);
		assertEquals(-7, game.soldiers[4].state);
	}

	@Test
	public void towerFiresThreeTimesFallsToShotsLeavesARelicAndIsReplaced() {
		game.bullets = new Bullet[30];
		Tower tower = game.towers[0];
		tower.type = 1;
		tower.offsetX = -126;
		// Five ticks let the type-1 tower's guard fire its three towerMan1 missiles and no more.
		Phone.tick(game, 5);
		assertEquals(3, tower.spawned);
		assertEquals(3, enemyShots(6));
		// The left edge of the tower's body, as Tower.hitBy reckons it.
		int x = game.areaWidth + 2 * tower.offsetX + tower.shift;
		tower.health = 1;
		game.bullets[29] = new Bullet(game, x - 4, tower.y - 25, 2);
		Phone.tick(game, 1);
		Relic relic = game.relics[0];
		assertNotNull(relic);
		Phone.tick(game, 1);
		// A tick after the relic appears it stands 2 pixels left of the tower's edge, moved by the
		// two-pixel scroll, and slot 0 already holds a new tower.
		assertEquals(x - 2, relic.x);
		assertNotNull(game.towers[0]);
		assertFalse(tower == game.towers[0]);
	}

	@Test
	public void treesScroll() {
		int offset = game.trees[0].offsetX;
		Phone.tick(game, 3);
		// Trees scroll one pixel a tick.
		assertEquals(offset - 3, game.trees[0].offsetX);
	}

	@Test
	public void pickupsFallAndAddAmmunitionOrBlowUpOnTheGround() {
		// One tick takes the counter from 249 to 250, a multiple of 250, so addExplosion fills
		// slot 0.
		game.spawnCounter = 249;
		Phone.tick(game, 1);
		assertNotNull(game.explosions[0]);
		Helicopter cobra = game.player;
		// Locked fire spends no bombs, missiles or rockets, so the counters change only through
		// pickups.
		cobra.fireLocked = true;
		int bombs = cobra.bombs, missiles = cobra.missiles, rockets = cobra.rockets;
		for (int state = 2; state <= 4; state++) {
			Explosion pickup = game.explosions[0] = new Explosion(game);
			pickup.state = state;
			pickup.x = cobra.x + 4;
			pickup.y = cobra.y - 12;
			Phone.tick(game, 2);
			assertNull(game.explosions[0]);
		}
		// One pickup of each state adds 50 bombs, 50 missiles and 200 rockets.
		assertEquals(bombs + 50, cobra.bombs);
		assertEquals(missiles + 50, cobra.missiles);
		assertEquals(rockets + 200, cobra.rockets);
		Explosion falling = game.explosions[1] = new Explosion(game);
		// A pickup this low reaches the ground in one tick and turns into blast state -1; seven
		// more ticks end the blast and clear its slot.
		falling.y = game.areaHeight - 31;
		Phone.tick(game, 1);
		assertEquals(-1, falling.state);
		Phone.tick(game, 7);
		assertNull(game.explosions[1]);
	}

	@Test
	public void shotsAndContactCostHealthAndMakeTheCobraFlicker() {
		Helicopter cobra = game.player;
		game.bullets = new Bullet[30];
		// An aimed soldier shot on the Cobra costs it 20 health.
		game.bullets[0] = new Bullet(game, cobra.x + 10, cobra.y, 0, 0);
		Phone.tick(game, 1);
		assertEquals(480, cobra.health);
		// A bare run moves hit into skipFrame, so one frame is skipped, and the repaint that
		// follows clears it.
		game.gameLoop.run();
		assertTrue(cobra.skipFrame);
		game.menu.serviceRepaints();
		assertFalse(cobra.skipFrame);
		game.soldiers = new Soldier[25];
		// A tank touching the Cobra costs 40 health and is blown up itself (state -1).
		Soldier tank = game.soldiers[0] = new Soldier(game, cobra.x + 3, cobra.y + 3, 2, 0);
		Phone.tick(game, 1);
		assertEquals(440, cobra.health);
		assertEquals(-1, tank.state);
	}

	@Test
	public void aCobraWithNoHealthExplodesRespawnsAndEndsTheGameWithTheLastLife() {
		Helicopter cobra = game.player;
		cobra.health = 0;
		cobra.x = 90;
		// Eight ticks explode the Cobra and bring it back with one life fewer, at the Helicopter
		// defaults of 40, 120 and health 500, entering again.
		Phone.tick(game, 8);
		assertEquals(2, cobra.lives);
		assertEquals(40, cobra.x);
		assertEquals(120, cobra.y);
		assertEquals(500, cobra.health);
		assertTrue(cobra.entering);
		cobra.lives = 1;
		cobra.health = 0;
		// With the last life gone the game reaches state 3; select goes to state 4, and one tick
		// runs it.
		Phone.tick(game, 8);
		assertEquals(3, game.gameState);
		Phone.press(game, Phone.SELECT);
		assertEquals(4, game.gameState);
		Phone.tick(game, 1);
	}

	@Test
	public void bossStopsTheSceneryAndItsKillScoresFlashesAndLetsTheRoundGoOn() {
		// A boss timer past 1000 brings in the first boss within two ticks; number 1 gives type (1
		// - 1) % 3 + 1 = 1, and its constructor locks the heavy weapons.
		game.menu.bossTimer = 1001;
		Phone.tick(game, 2);
		Boss boss = game.boss;
		assertEquals(1, boss.type);
		assertFalse(game.menu.autoScroll);
		assertTrue(game.player.fireLocked);
		int offset = game.trees[0].offsetX, idle = game.menu.bossTimer;
		// While the boss lives the trees and the boss timer stand still.
		Phone.tick(game, 3);
		assertEquals(offset, game.trees[0].offsetX);
		assertEquals(idle, game.menu.bossTimer);
		int score = game.score;
		boss.health = 1;
		// Ammo on a type-1 boss, drawn at its own x, kills it at health 1 for 20 points and
		// unlocks the weapons.
		game.bullets[29] = new Bullet(game, boss.x, boss.y, 2);
		Phone.tick(game, 1);
		assertNull(game.boss);
		assertEquals(score + 20, game.score);
		assertTrue(game.bossKilled);
		assertFalse(game.player.fireLocked);
		// BulletRemover runs 4 s after the kill, so the wait allows 5 s.
		Phone.until(5000, () -> !game.bossKilled);
		assertTrue(game.menu.autoScroll);
		Phone.tick(game, 3);
		assertEquals(offset - 3, game.trees[0].offsetX);
		// After the kill the boss timer counts again from 0, one a tick.
		assertEquals(3, game.menu.bossTimer);
		game.menu.bossTimer = 1001;
		Phone.tick(game, 2);
		// The second boss of the round takes type (2 - 1) % 3 + 1 = 2.
		assertEquals(2, game.boss.type);
	}

	@Test
	public void aRoundLostDuringABossFightLeavesTheNextRoundsSceneryMoving() {
		game.menu.bossTimer = 1001;
		game.player.lives = 1;
		Phone.tick(game, 2);
		game.player.health = 0;
		Phone.tick(game, 8);
		// These keys lead from the game over, lost while the boss froze the scenery, to a new
		// round, whose trees must move again.
		Phone.press(game, Phone.SELECT, Phone.SELECT, Phone.POUND, Phone.SELECT, Phone.SELECT);
		assertEquals(2, game.gameState);
		assertTrue(game.menu.autoScroll);
		int offset = game.trees[0].offsetX;
		Phone.tick(game, 1);
		assertEquals(offset - 1, game.trees[0].offsetX);
	}

	@Test
	public void reachIsInclusiveAndEachHitByReachesItsOwnBody() {
		// Reach is inclusive: with reaches 9 and 9 a gap of 18 touches and 19 does not, on either
		// axis.
		assertTrue(CobraStrikeForce_S3.overlaps(10, 0, 9, 0, 28, 0, 9, 0));
		assertFalse(CobraStrikeForce_S3.overlaps(10, 0, 9, 0, 29, 0, 9, 0));
		assertFalse(CobraStrikeForce_S3.overlaps(0, 10, 0, 9, 0, 29, 0, 9));
		Soldier soldier = new Soldier(game, 50, 100, 2, 0);
		// Soldier reach 8 plus shot reach 4 makes 12: 62 - 50 touches, 63 - 50 does not.
		assertTrue(soldier.hitBy(null, 62, 100, 4, 2));
		assertFalse(soldier.hitBy(null, 63, 100, 4, 2));
		Boss boss = new Boss(game, 0, 160, 2);
		// Boss number 2 is type 2, drawn 215 pixels right of its x, so only a shot there touches
		// it.
		assertTrue(boss.hitBy(null, 215, 160));
		assertFalse(boss.hitBy(null, 0, 160));
		Tower tower = new Tower(game, 1);
		int x = game.areaWidth + tower.shift;
		assertTrue(tower.hitBy(null, x, tower.y - 10, 4, 2, 1));
		// A new tower has offsetX 0, so its body starts at areaWidth + shift; reaches 4 and 8 make
		// 12, so 13 pixels left misses.
		assertFalse(tower.hitBy(null, x - 13, tower.y - 10, 4, 2, 1));
	}
}
