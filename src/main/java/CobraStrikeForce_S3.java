/*
 * Runs a side-scrolling helicopter shooter as a MIDlet on a 176 by 208 area. The constructor loads
 * sprites, fonts and a looping MIDI player, then builds fixed-size entity pools. startApp restores
 * the saved score table and puts a GameCanvas on screen, then drives a GameTask every 40 ms on a
 * Timer. Each pool (explosions, bullets, soldiers, trees, towers, relics) is an array of slots:
 * the add methods fill the first null slot, and each draw method both renders and advances its
 * entities once per tick. State -7 marks a slot that the next draw call clears, and other negative
 * states step through blast frames. Collisions use overlaps or the entities' hitBy, and they
 * change shared fields such as score, hitCounts, the player's health and the boss flags.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public class CobraStrikeForce_S3 extends MIDlet
{
	boolean newGame = false;
	/**
	 * When true, drawSoldiers marks every soldier it draws as stopped and drawRelics stops relics
	 * drifting.
	 */
	boolean bossFight = false;
	VolumeControl volumeControl;

	Boss boss;
	/**
	 * Raised once per boss in startBoss and passed to Boss as its type, so the first boss is type
	 * 1, the second type 2, and so on.
	 */
	int bossCount = 0;
	int spawnCounter;
	/**
	 * startBoss only creates a boss while this is 1, and resets it to 0 when it does.
	 */
	int bossPending = 0;
	int volume = 5;
	private Timer timer;
	GameTask gameLoop;
	int resumeMusic;
	Display display;
	GameCanvas menu;
	Renderer scorecard;
	ScoreScreen gameOver;
	/**
	 * One slot per tower index: drawBullets fills relics[ii] when towers[ii] is destroyed.
	 */
	Relic [] relics;
	int score;
	/**
	 * Kill counts per soldier kind, indexed by state - 1, so the five slots match soldier states 1
	 * to 5.
	 */
	int [] hitCounts = new int [5];
	boolean pausedByKey = false;
	boolean paused = false;
	boolean bossKilled = false;
	boolean bossShowing = false;
	/**
	 * Five score-table names paired with values; startApp overwrites both from the saved record,
	 * and they stay "A" to "E" with 0 if nothing was saved.
	 */
	String [] labels = new String []
    {"A", "B", "C", "D", "E"};
	int [] values = new int [5];
	String playerName;
	String serverToken;
	int page;
	int pageCount;
	public int gameState;
	public int screen;
	public int cursor;
	/**
	 * Drawing area in pixels; bullets and soldiers are culled against it and most ground positions
	 * are measured up from areaHeight.
	 */
	int areaWidth;
	int areaHeight;
	int loadingStep;
	int menuTicks;
	/**
	 * Used as a tick clock through modulo tests: soldiers may fire when it is a multiple of 60,
	 * boss contact is tested on multiples of 5.
	 */
	int frameCount;
	int backgroundX1;
	int scrollX;
	int backgroundX2;
	int shake;
	int stripX1;
	int stripX2;
	/**
	 * x positions of two copies of treeImage scrolled by drawBackground, starting one screen width
	 * (176) apart.
	 */
	private int bgX1;
	private int bgX2;
	int helpY;
	Helicopter player;
	Explosion [] explosions;
	Bullet [] bullets;
	Soldier [] soldiers;
	Tree [] trees;
	Random random;
	BitmapFont font;
	Player midi;
	byte mode;
	/**
	 * Colour table handed to both BitmapFont.load calls.
	 */
	private static final int [][]fontColors = { {0, 16763904}, {0, 16777215}, {0, 0} };
	Image loadingImage;
	Image introImage;
	Image instructionsImage;
	Image volumeOffImage;
	Image volumeOnImage;
	Image menuBackground;
	Image menuButton;
	Image menuButtonOver;
	Image [] playerImages;
	Image lifeBarImage;
	Image foregroundImage;
	Image groundImage;
	Image [] blastImages;
	Image foreground1Image;
	Image backgroundImage1;
	Image backgroundImage2;
	Image foreground2Image;
	Image [] enemyImages;
	Image enemyFireImage;
	Image enemyFire2Image;
	Image bombsPickupImage;
	Image missilesPickupImage;
	Image rocketsPickupImage;
	Image ammoImage;
	Image bombsImage;
	Image missile1Image;
	Image rocketsImage;
	Image sparkImage;
	Image bulletImage;
	Image missile2Image;
	Image missile45Image;
	Image [] topImages;
	Image scoreImage;
	Image gameOverImage;
	Image boss1Image;
	Image boss2Image;
	Image boss3Image;
	Image tower1Image;
	Image tower2Image;
	Image tower3Image;
	Image tower4Image;
	/**
	 * Three slots indexed 0 to 2; the index is passed to each Tower and reused as the relic slot
	 * when it falls.
	 */
	Tower [] towers;
	Image towerMan1Image;
	Image towerMan2Image;
	Image towerMan4Image;
	Image [] cannonImages;
	Image relicImage;
	Image [] smokeImages;
	Image shadowImage;
	Image bullet1Image;
	Image missile45PickupImage;
	Image [] smallDigitImages;
	Image [] digitImages;
	private Image treeImage;

	/**
	 * Sets the starting positions, loads every resource and allocates the entity pools; the pools
	 * must exist before startApp starts the game tick.
	 */
	public CobraStrikeForce_S3()
	{
		gameState = 1;
		screen = -2;
		cursor = 0;
		// The second background copies start at x 176, exactly one areaWidth to the right, so two
		// images cover the screen side by side.
		areaWidth = 176;
		areaHeight = 208;
		loadingStep = 0;
		menuTicks = 0;
		frameCount = 0;
		backgroundX1 = 0;
		scrollX = 0;
		backgroundX2 = 176;
		shake = 0;
		stripX1 = 0;
		stripX2 = 244;
		bgX1 = 0;
		bgX2 = 176;
		helpY = 210;
		random = new Random();
		mode = 1;
		cannonImages = new Image [5];
		smokeImages = new Image [5];
		smallDigitImages = new Image [10];
		digitImages = new Image [10];
		score = 0;
		// The Renderer is built before any image is loaded.
		scorecard = new Renderer(this);

		try
        {
			// One try block covers every load below. A missing image only comes back null; the
			// music, set up last, is the one step that throws an IOException or MediaException, so
			// its failure leaves the images loaded. The constructor still carries on to the font
			// and entity setup.
			bullet1Image = ImageLoader.load("/bullet1.png");
			boss1Image = ImageLoader.load("/New/ARMY/boss1.png");
			boss2Image = ImageLoader.load("/New/ARMY/boss2.png");
			boss3Image = ImageLoader.load("/New/ARMY/boss3.png");
			introImage = ImageLoader.load("/Menu/intro.png");
			loadingImage = ImageLoader.load("/loading.gif");
			instructionsImage = ImageLoader.load("/inst.png");
			volumeOffImage = ImageLoader.load("/vol0.png");
			volumeOnImage = ImageLoader.load("/vol1.png");
			menuBackground = ImageLoader.load("/Menu/menubg.png");
			ImageLoader.load("/Menu/btn_over.png");
			menuButton = ImageLoader.load("/Menu/menu_btn0.png");
			menuButtonOver = ImageLoader.load("/Menu/menu_btn1.png");
			playerImages = new Image [2];
			playerImages[0] = ImageLoader.load("/player0.png");
			playerImages[1] = ImageLoader.load("/player1.png");
			lifeBarImage = ImageLoader.load("/life_bar.png");
			backgroundImage1 = ImageLoader.load("/bg1-1.png");
			backgroundImage2 = ImageLoader.load("/bg1-2.png");
			foregroundImage = ImageLoader.load("/New/fg1_better.png");
			groundImage = ImageLoader.load("/New/ground.png");
			foreground1Image = ImageLoader.load("/New/fg1_1_better.png");
			foreground2Image = ImageLoader.load("/New/fg2_better.png");
			scoreImage = ImageLoader.load("/score.png");
			topImages = new Image [5];
			// i + 1 gives file names top01.png to top05.png; the single "0" prefix only yields
			// two-digit names while the count stays below 10.
			for (int i = 0; i < 5; i++)
            {
				topImages[i] = ImageLoader.load("/top0" + (i + 1) + ".png");
            }
			enemyImages = new Image [6];
			for (int i = 0; i < 6; i++)
            {
				enemyImages[i] = ImageLoader.load("/enemy0" + (i + 1) + ".png");
            }
			// Digit images are indexed by the digit itself: smallDigitImages[7] holds /text/s7.png
			// and digitImages[7] holds /text/7.png.
			for (int i = 0; i < 10; i++)
            {
				smallDigitImages[i] = ImageLoader.load("/text/s" + i + ".png");
            }
			for (int i = 0; i < 10; i++)
            {
				digitImages[i] = ImageLoader.load("/text/" + i + ".png");
            }
			enemyFireImage = ImageLoader.load("/enemy_fire.png");
			enemyFire2Image = ImageLoader.load("/enemy_fire2.png");
			treeImage = ImageLoader.load("/New/fgtree.png");
			ImageLoader.load("/ammo_p.png");
			bombsPickupImage = ImageLoader.load("/bombs_p.png");
			missilesPickupImage = ImageLoader.load("/missiles_p.png");
			missile45PickupImage = ImageLoader.load("/missiler45.png");
			rocketsPickupImage = ImageLoader.load("/rockets_p.png");
			bulletImage = ImageLoader.load("/bullet.png");
			ammoImage = ImageLoader.load("/ammo.png");
			bombsImage = ImageLoader.load("/bombs.png");
			missile1Image = ImageLoader.load("/missile1.png");
			missile2Image = ImageLoader.load("/missile2.png");
			missile45Image = ImageLoader.load("/missile45.png");
			rocketsImage = ImageLoader.load("/rockets.png");
			sparkImage = ImageLoader.load("/spark.png");
			tower1Image = ImageLoader.load("/New/Tower1.png");
			tower2Image = ImageLoader.load("/New/Tower2.png");
			tower3Image = ImageLoader.load("/New/Tower3.png");
			tower4Image = ImageLoader.load("/New/Tower4.png");
			towerMan1Image = ImageLoader.load("/New/TowerMan1.png");
			towerMan2Image = ImageLoader.load("/New/TowerMan2.png");
			ImageLoader.load("/New/TowerMan3.png");
			towerMan4Image = ImageLoader.load("/New/TowerMan4.png");
			relicImage = ImageLoader.load("/NEW_3_14/relic.png");
			shadowImage = ImageLoader.load("/NEW_3_14/shadow.png");
			blastImages = new Image [8];
			for (int i = 0; i < 8; i++)
            {
				blastImages[i] = ImageLoader.load("/blast" + (i + 1) + ".png");
            }
			for (int i = 0; i < 5; i++)
            {
				cannonImages[i] = ImageLoader.load("/New/ARMY/cannon" + (i + 1) + ".png");
            }
			for (int i = 0; i < 5; i++)
            {
				smokeImages[i] = ImageLoader.load("/NEW_3_14/smoke" + (i + 1) + ".png");
            }
			gameOverImage = ImageLoader.load("/gameover.png");
			final InputStream is = getClass().getResourceAsStream("/Cobra.mid");
			midi = Manager.createPlayer(is, "audio/midi");
			midi.prefetch();
			midi.realize();
			// A loop count of -1 makes the MIDI player repeat without end once it is started.
			midi.setLoopCount(-1);
        }
		catch (IOException ex)
        {
			ex.printStackTrace();
        }
		catch (MediaException ex2)
        {
			ex2.printStackTrace();
        }
		try
        {
			// Font loading has its own try block, so a missing font file does not skip entity
			// setup below.
			font = BitmapFont.load("/text_N60.fnt", CobraStrikeForce_S3.fontColors);
			BitmapFont.load("/n.fnt", CobraStrikeForce_S3.fontColors);
        }
		catch (IOException ex3)
        {
			ex3.printStackTrace();
        }
		new Assets();
		Assets.load();
		player = new Helicopter(this);
		// Pool sizes cap what is live at once: 4 explosions, 100 bullets, 25 soldiers, 20 trees.
		// When a pool is full, the add and spawn loops silently create nothing.
		explosions = new Explosion [4];
		bullets = new Bullet [100];
		soldiers = new Soldier [25];
		trees = new Tree [20];
		// Each tree and tower receives its slot index; for towers that index later picks the relic
		// slot and the relic's 190-pixel spacing.
		for (int k = 0; k < 20; k++)
        {
			trees[k] = new Tree(this, k);
        }
		towers = new Tower [3];
		for (int j = 0; j < 3; j++)
        {
			towers[j] = new Tower(this, j);
        }
		// Relics start empty and only appear when a tower is destroyed.
		relics = new Relic [3];
	}

	public void startApp() {
		// The phone calls startApp again to resume the MIDlet after pauseApp; the record, the
		// canvas and the game tick are set up once, and the tick has kept running.
		if (timer != null)
			return;
		CobraStrikeForce_S3 programCtx =  this;
		ScoreScreen.load();
		// The record is one string cut at marker characters:
		// label0@value0/label1*value1~label2^value2(label3)value3!label4#value4%name&token$. For
		// example "AA@120/BB*90~CC^60(DD)30!EE#10%P&t$" gives labels AA to EE, values 120, 90, 60,
		// 30, 10, name P and token t.
		if (ScoreScreen.data != null && !ScoreScreen.data.equals(""))
		{
			try
			{
				// indexOf takes the first match of each marker, so a label containing any of the
				// marker characters would shift every later cut.
				programCtx.labels[0] = ScoreScreen.data.substring(0, 
						ScoreScreen.data.indexOf('@'));
				programCtx.values[0] = Integer.parseInt(ScoreScreen.data
						.substring(
								ScoreScreen.data.indexOf('@') + 1,
								ScoreScreen.data.indexOf('/')));
				programCtx.labels[1] = ScoreScreen.data.substring(
						ScoreScreen.data.indexOf('/') + 1, 
						ScoreScreen.data.indexOf('*'));
				programCtx.values[1] = Integer.parseInt(ScoreScreen.data
						.substring(
								ScoreScreen.data.indexOf('*') + 1, 
								ScoreScreen.data.indexOf('~')));
				programCtx.labels[2] = 
						ScoreScreen.data.substring(
								ScoreScreen.data.indexOf('~') + 1, 
								ScoreScreen.data.indexOf('^'));
				programCtx.values[2] = Integer.parseInt(ScoreScreen.data
						.substring(
								ScoreScreen.data.indexOf('^') + 1, 
								ScoreScreen.data.indexOf('(')));
				programCtx.labels[3] = ScoreScreen.data.substring(
						ScoreScreen.data.indexOf('(') + 1, 
						ScoreScreen.data.indexOf(')'));
				programCtx.values[3] = Integer.parseInt(ScoreScreen.data
						.substring(
								ScoreScreen.data.indexOf(')') + 1, 
								ScoreScreen.data.indexOf('!')));
				programCtx.labels[4] = 
						ScoreScreen.data.substring(
								ScoreScreen.data.indexOf('!') + 1, 
								ScoreScreen.data.indexOf('#'));
				programCtx.values[4] = Integer.parseInt(ScoreScreen.data
						.substring(
								ScoreScreen.data.indexOf('#') + 1, 
								ScoreScreen.data.indexOf('%')));
				programCtx.playerName = ScoreScreen.data.substring(
						ScoreScreen.data.indexOf('%') + 1, 
						ScoreScreen.data.indexOf('&'));
				programCtx.serverToken = ScoreScreen.data.substring(
						ScoreScreen.data.indexOf('&') + 1, 
						ScoreScreen.data.indexOf('$'));
			}
			catch (Exception ex)
			{
				// A missing marker makes indexOf return -1 and substring throw, and a bad number
				// makes parseInt throw. Either way parsing stops, entries assigned before the
				// failure keep their new values, and the rest keep their defaults.
				ex.printStackTrace();
			}
		}
		// The game tick is created before the canvas but only scheduled after it, so the first
		// tick runs with menu already set unless the canvas setup threw.
		gameLoop = new GameTask(programCtx);
		try
		{
			// A failure while creating or showing the canvas is only printed, and the timer below
			// still starts.
			display = Display.getDisplay(programCtx);
			menu = new GameCanvas(programCtx);
			display.setCurrent(this.menu);
		}
		catch (Exception ex2)
		{
			ex2.printStackTrace();
		}
		timer = new Timer();
		// Delay 0 and period 40 ms give about 25 ticks per second, which sets the speed of every
		// per-frame step in the draw methods.
		timer.schedule(gameLoop, 0L, 40L);
	}

	public void pauseApp()
    {
	}

	public void destroyApp(final boolean unconditional)
    {
	}

	/**
	 * The ScoreScreen receives the submit flag and the score at this moment and is kept in
	 * gameOver.
	 */
	public final void endGame(final boolean submit)
	{
		gameOver = new ScoreScreen(submit, score, this);
		System.out.println("score=" + score);
	}

	/**
	 * destroyApp does nothing here, so quitting is only the notifyDestroyed call telling the
	 * platform the MIDlet has ended.
	 */
	public final void quit()
	{
		destroyApp(true);
		notifyDestroyed();
	}

	/**
	 * Each size acts as a half-extent around its point: the boxes overlap when both centre
	 * distances are at most the summed sizes. Example with sizes 9 and 9: points 15 and 5 apart
	 * give 15 <= 18 and 5 <= 18, so true; a gap of 19 gives false. Touching at exactly the sum
	 * counts as overlap.
	 */
	public static boolean overlaps(int ax, int ay, int aw, int ah, int bx,
			int by, int bw, int bh) {
		boolean overlap = false;
		if (Math.abs(bx - ax) <= aw + bw)
			if (Math.abs(by - ay) <= ah + bh)
				overlap = true;
		return overlap;
	}

	/**
	 * new Explosion(this) sets the explosion's own fields; when all four slots are taken nothing
	 * is added.
	 */
	public final void addExplosion() {
		// only the first free slot is used; 900 ends the loop
		for (int i = 0; i < explosions.length; i++)
			if (explosions[i] == null) {
				explosions[i] = new Explosion(this);
				i = 900;
			}
	}

	/**
	 * Negative states draw blast frames and count down; states 2 to 4 are falling pickups.
	 */
	public final void drawExplosions(Graphics g) {
		for (int i = 0; i < explosions.length; i++)
			if (explosions[i] != null) {
				// A blast drawn at -6 is decremented to -7 and freed on the next call, so blast
				// frames -1 to -6 (images 0 to 5) each show once.
				if (explosions[i].state == -7) {
					explosions[i] = null;
				} else {
					Explosion explosion = explosions[i];
					Graphics gg = g;
					// The blast is drawn before the decrement: state -1 draws blastImages[0].
					if (explosion.state < 0) {
						explosion.game.drawBlast(gg, explosion.x, explosion.y + 20, explosion.state);
						explosion.state--;
					} else {
						switch (explosion.state) {
						default:
							break;
						case 2: // '\002'
							gg.drawImage(explosion.game.bombsPickupImage, explosion.x, explosion.y, 3);
							break;
						case 3: // '\003'
							gg.drawImage(explosion.game.missilesPickupImage, explosion.x, explosion.y, 3);
							break;
						case 4: // '\004'
							gg.drawImage(explosion.game.rocketsPickupImage,	explosion.x, explosion.y, 3);
							break;
						}
						// Pickups are only collected while the player is alive. The pickup box
						// sits at (x, y + 15) and the player's at (x + 3, y + 3), both with size
						// 9.
						if (explosion.game.player.alive > 0) {
							final int bx = explosion.game.player.x + 3;
							final int by = explosion.game.player.y + 3;
							boolean overlap = false;
							if (explosion.state > 0
									&& overlaps(explosion.x, explosion.y + 15, 9, 9, bx, by, 9, 9))
							{
								overlap = true;
							}
							if (overlap) {
								// Collection adds 50 bombs, 50 missiles or 200 rockets for states
								// 2, 3 and 4, then state -7 frees the slot without a blast; state
								// 1 is never drawn or credited here.
								switch (explosion.state) {
								default:
									break;
								case 2: // '\002'
									explosion.game.player.bombs += 50;
									break;
								case 3: // '\003'
									explosion.game.player.missiles += 50;
									break;
								case 4: // '\004'
									explosion.game.player.rockets += 200;
									break;
								}
								explosion.state = -7;
							}
						}
						Explosion explosion3 = explosion;
						// Pickups drift 1 pixel left and 2 pixels down per tick, so one reaches
						// the floor test below after about (areaHeight - 30 - y) / 2 ticks.
						explosion3.x--;
						explosion3.y += 2;
						// A pickup still falling at 30 pixels above the bottom turns into a blast
						// at -1.
						if (explosion3.state > 0 && explosion3.y > explosion3.game.areaHeight - 30)
						{
							explosion3.state = -1;
						}
					}
				}
			}
	}

	/**
	 * Fills the first free slot of the 100 bullet slots; the state passed in picks the sprite and
	 * collision rules in drawBullets.
	 */
	public final void addBullet(final int x, final int y, final int state)
	{
		for (int i = 0; i < bullets.length; i++)
        {
			if (bullets[i] == null) {
				bullets[i] = new Bullet(this, x, y, state);
				i = 900;
            }
        }
	}

	/**
	 * States 1 to 4 are player shots and 5 to 9 are enemy shots. Negative states are blasts, and
	 * -7 frees the slot on the next call.
	 */
	public final void drawBullets(final Graphics g)
	{
		for (int i = 0; i < bullets.length; i++)
        {
			if (bullets[i] != null) {
				if (bullets[i].state == -7) {
					bullets[i] = null;
				} else {
					Bullet bullet = bullets[i];
					Graphics gg = g;
					// Unlike explosions, a bullet's state is decremented before its blast is
					// drawn, so state -1 first shows blastImages[1].
					if (bullet.state < 0) {
						bullet.state--;
						// After a boss kill every bullet in blast state draws six blasts around
						// one random point. nextInt() % 150 can be negative, so the point ranges
						// from -149 to 149 across and -179 to 179 down.
						if (bullet.game.bossKilled) {
							final int tx = bullet.game.random.nextInt() % 150;
							final int ty = bullet.game.random.nextInt() % 180;
							bullet.game.drawBlast(gg, tx, ty, bullet.state);
							bullet.game.drawBlast(gg, tx + 20, ty, bullet.state);
							bullet.game.drawBlast(gg, tx + 20, ty + 50, bullet.state);
							bullet.game.drawBlast(gg, tx - 20, ty, bullet.state);
							bullet.game.drawBlast(gg, tx - 20, ty - 20, bullet.state);
							bullet.game.drawBlast(gg, tx + 70, ty, bullet.state);
							// While bossKilled stays true this wraps -3 back to -1, so the state
							// alternates -2 and -3 and these bullets never reach -7.
							if (bullet.state < -2) {
								bullet.state = -1;
							}
						} else {
							bullet.game.drawBlast(gg, bullet.x - 10, bullet.y, bullet.state);
						}
						// A bullet marked hitting by a tower kill draws four extra blasts for 19
						// ticks. Until hitTimer reaches 20, any -7 is turned back to -1 so the
						// slot is not freed; afterwards the countdown runs out normally.
						if (bullet.hitting) {
							bullet.hitTimer++;
							if (bullet.hitTimer < 20) {
								bullet.game.drawBlast(gg, bullet.x - 20, bullet.y + 10, bullet.state);
								bullet.game.drawBlast(gg, bullet.x + 10, bullet.y + 20, bullet.state);
								bullet.game.drawBlast(gg, bullet.x - 10, bullet.y, bullet.state);
								bullet.game.drawBlast(gg, bullet.x - 15, bullet.y + 30, bullet.state);
							} else {
								bullet.hitTimer = 0;
								bullet.hitting = false;
							}
							if (bullet.state < -6) {
								bullet.state = -1;
							}
						}
					} else {
						// Each positive state draws its own sprite centred on (x, y); anchor 3 is
						// HCENTER | VCENTER.
						switch (bullet.state) {
						
						case 1: // '\001'
							gg.drawImage(bullet.game.bombsImage, bullet.x, bullet.y, 3);
							break;
						case 2: // '\002'
							gg.drawImage(bullet.game.ammoImage, bullet.x, bullet.y, 3);
							break;
						case 3: // '\003'
							gg.drawImage(bullet.game.missile1Image, bullet.x, bullet.y, 3);
							break;
						case 4: // '\004'
							gg.drawImage(bullet.game.rocketsImage, bullet.x, bullet.y, 3);
							break;
						case 5: // '\005'
							gg.drawImage(bullet.game.bulletImage, bullet.x, bullet.y, 3);
							break;
						case 6: // '\006'
							gg.drawImage(bullet.game.missile2Image, bullet.x, bullet.y, 3);
							break;
						case 7: // '\007'
							gg.drawImage(bullet.game.missile45Image, bullet.x, bullet.y, 3);
							break;
						case 8: // '\b'
							gg.drawImage(bullet.game.bullet1Image, bullet.x, bullet.y, 3);
							break;
						case 9: // '\t'
							gg.drawImage(bullet.game.missile45PickupImage, bullet.x, bullet.y, 3);
							break;
						}
						final Graphics g3 = g;
						final Bullet bullet3 = bullet;
						boolean hit = false;
						boolean bossHit = false;
						// states 5 to 9 are enemy shots that can only hit the player
						if (bullet3.state != 5 && bullet3.state != 6 && 
						bullet3.state != 7 && bullet3.state != 8
						&& bullet3.state != 9)
						{
							// Only a live shot (state > 0) is tested against the boss.
							if (bullet3.game.boss != null && bullet3.state > 0)
							{
								bossHit = bullet3.game.boss.hitBy(g3, bullet3.x, bullet3.y);
							}
							if (bossHit) {
								bullet3.game.boss.blink = true;
								// Bombs (1) and missiles (3) turn into a blast on any hit, while
								// ammo (2) and rockets (4) vanish at -7.
								if (bullet3.state == 1 || bullet3.state == 3)
								{
									bullet3.state = -1;
								}
								else
								{
									bullet3.state = -7;
								}
								// The boss takes double damage: a shot with damage 5 removes 10
								// health.
								bullet3.game.boss.health -= bullet3.damage << 1;
								// A killing shot always blasts (-1) whatever its type. It adds 20
								// to the score, unlocks player fire, clears the boss, and resets
								// the canvas boss timer.
								if (bullet3.game.boss.health <= 0) {
									bullet3.state = -1;
									bullet3.game.score += 20;
									bullet3.game.player.fireLocked = false;
									bullet3.game.bossKilled = true;
									bullet3.game.boss = null;
									bullet3.game.bossShowing = false;
									bullet3.game.menu.bossTimer = 0;
									
									// BulletRemover runs on the same Timer 4 seconds later with
									// this bullet.
									timer.schedule(new BulletRemover(bullet3), 4000L);
								}
							}
							// After a boss hit the state is negative, no case matches, hit stays
							// false, so the same shot cannot also hit a soldier or tower in this
							// tick.
							for (int ii = 0; ii < bullet3.game.soldiers.length; ii++) {
								if (bullet3.game.soldiers[ii] != null) {
									// The third argument of hitBy grows with the shot: 6 for
									// bombs, 4 for ammo, 10 for missiles and rockets.
									switch (bullet3.state) {
									case 1: // '\001'
										hit = bullet3.game.soldiers[ii].hitBy(g3, bullet3.x, bullet3.y, 6, 2);
										break;
									case 2: // '\002'
										hit = bullet3.game.soldiers[ii].hitBy(g3, bullet3.x, bullet3.y, 4, 2);
										break;
									case 3: // '\003'
										hit = bullet3.game.soldiers[ii].hitBy(g3, bullet3.x, bullet3.y, 10, 2);
										break;
									case 4: // '\004'
										hit = bullet3.game.soldiers[ii].hitBy(g3, bullet3.x, bullet3.y, 10, 2);
										break;
									}
								}
								// The first soldier hit ends the search, so a shot damages at most
								// one soldier; the soldier's death is handled in drawSoldiers.
								if (hit) {
									if (bullet3.state == 1 || bullet3.state == 3)
                                    {
										bullet3.state = -1;
                                    }
									else
                                    {
										bullet3.state = -7;
                                    }
									bullet3.game.soldiers[ii].health -= bullet3.damage;
									break;
								}
							}
							// towers are only checked when no soldier was hit
							if (!hit) {
								for (int ii = 0; ii < bullet3.game.towers.length; ii++) {
									if (bullet3.game.towers[ii] != null) {
										switch (bullet3.state) {
										case 1: // '\001'
											hit = bullet3.game.towers[ii].hitBy(g3, bullet3.x, bullet3.y, 6, 2, ii);
											break;
										case 2: // '\002'
											hit = bullet3.game.towers[ii].hitBy(g3, bullet3.x, bullet3.y, 4, 2, ii);
											break;
										case 3: // '\003'
											hit = bullet3.game.towers[ii].hitBy(g3, bullet3.x, bullet3.y, 10, 2, ii);
											break;
										case 4: // '\004'
											hit = bullet3.game.towers[ii].hitBy(g3, bullet3.x, bullet3.y, 10, 2, ii);
											break;
										}
                                    }
									// Tower damage is not doubled, unlike boss damage.
									if (hit) {
										bullet3.game.towers[ii].health -= bullet3.damage;
										if (bullet3.state == 1 || bullet3.state == 3)
                                        {
											bullet3.state = -1;
                                        }
										else
                                        {
											bullet3.state = -7;
                                        }
										// A destroyed tower forces a blast with the long hitting
										// effect, leaves a relic in the matching relic slot at the
										// tower's offsetX and y, and empties the tower slot.
										if (bullet3.game.towers[ii].health <= 0) {
											bullet3.state = -1;
											bullet3.hitting = true;
											bullet3.game.relics[ii] = new Relic(bullet3.game, bullet3.game.towers[ii].offsetX, 
													bullet3.game.towers[ii].y, ii);
											bullet3.game.towers[ii] = null;
										}
										break;
									}
								}
							}
						} else if (overlaps(bullet3.x, bullet3.y, 4, 4, bullet3.game.player.x + 10, 
								bullet3.game.player.y, 9, 9))
						{
							// The player is flagged as hit even while invincible; only the health
							// loss, twice the shot damage, is skipped. States 6, 7 and 9 blast on
							// contact, and 5 and 8 vanish.
							bullet3.game.player.hit = true;
							if (bullet3.state == 6 || bullet3.state == 7 || bullet3.state == 9)
								bullet3.state = -1;
							else
								bullet3.state = -7;
							if (!bullet3.game.player.invincible) {
                                bullet3.game.player.health -= bullet3.damage << 1;
                            }
						}
						final Bullet bullet2 = bullet;
						// Movement kinds: 1 straight, 2 and 4 fall with velY growing by 1, 3
						// rises, 6 straight on both axes, 8 and 9 mirror axes. Kinds 5 and 7 speed
						// up sideways with velX++ while sinking 1 pixel per tick. Example kind 2
						// with velX 3, velY -2: y moves by -2, -1, 0, 1.
						switch (bullet.movement) {
						default:
							break;
						case 1: // '\001'
							bullet2.x += bullet2.velX;
							break;
						case 2: // '\002'
							bullet2.x += bullet2.velX;
							bullet2.y += bullet2.velY;
							bullet2.velY++;
							break;
						case 3: // '\003'
							bullet2.x += bullet2.velX;
							bullet2.y += bullet2.velY;
							bullet2.velY--;
							break;
						case 4: // '\004'
							bullet2.x += bullet2.velX;
							bullet2.y += bullet2.velY;
							bullet2.velY++;
							break;
						case 5: // '\005'
							bullet2.x += bullet2.velX;
							bullet2.y++;
							bullet2.velX++;
							break;
						case 6: // '\006'
							bullet2.x += bullet2.velX;
							bullet2.y += bullet2.velY;
							break;
						case 7: // '\007'
							bullet2.x -= bullet2.velX;
							bullet2.y++;
							bullet2.velX++;
							break;
						case 8: // '\b'
							bullet2.x -= bullet2.velX;
							bullet2.y -= bullet2.velY;
							break;
						case 9: // '\t'
							bullet2.x += bullet2.velX;
							bullet2.y -= bullet2.velY;
							break;
						}
						// Leaving the width frees the slot silently.
						if (bullet2.x < 0 || bullet2.x > bullet2.game.areaWidth) {
							bullet2.state = -7;
						}
						// Below areaHeight - 20 (188) a shot blasts, except state 5 which
						// vanishes. This runs after the hit and width tests and overrides their
						// result, so a low shot that had been set to -7 blasts instead.
						if (bullet2.y > bullet2.game.areaHeight - 20) {
							if (bullet2.state != 5) {
                                bullet2.state = -1;
                            } else
                            {
                                bullet2.state = -7;
                            }
						}
					}
				}
			}
        }
    }

	/**
	 * Picks a soldier kind and spawns one soldier, or a group for kinds 1 and 5.
	 */
	public final void spawnSoldiers()
	{
		// Kind 1 is chosen when nextInt() % 2 is 0. Otherwise the kind is 1 to 5 from the second
		// draw, so kind 1 can also come from that branch.
		final int routeOrState = (random.nextInt() % 2 == 0) ? 1 : (Math.abs(random.nextInt()) % 5 + 1);
		int speed = 1;
		int x = 0;
		int y = areaHeight - 35;
		// Kind 1 starts off-screen at (-20, -20) with speed 2 to 7. Every other kind starts at x 0
		// on the ground line areaHeight - 35 (173) with speed 1.
		if (routeOrState == 1) {
			speed = Math.abs(random.nextInt()) % 6 + 2;
			x = -20;
			y = -20;
		}
		// Kinds 2, 3 and 4 spawn one soldier in the first free slot.
		if(routeOrState == 2 || routeOrState == 3 || routeOrState == 4) {
			
			for (int i = 0; i < soldiers.length; i++) {
				if (soldiers[i] == null) {
					soldiers[i] = new Soldier(this, x, y, routeOrState, speed);
					i = 900;
				}
			}
			
		}else {
			// a group of up to three soldiers, spaced 20 pixels apart
			int count = 0;
			for (int i = 0; i < soldiers.length; i++) {
				if (soldiers[i] == null) {
					soldiers[i] = new Soldier(this, x - count * 20, y, routeOrState, speed);
					count++;
					System.out.println("SoliderAppeared&state=" + routeOrState);
				}
				// Stops after three soldiers. With fewer free slots, fewer are spawned. Example
				// kind 1: x -20, -40, -60.
				if (count == 3)
					i = 900;
			} 
		}
	}

	/**
	 * Synchronized, so concurrent callers cannot both see bossPending as 1 and create two bosses.
	 */
	public final synchronized void startBoss()
	{
		final int by = areaHeight - 40;
		if (boss == null && bossPending == 1) {
			bossPending = 0;
			System.out.println("New BOSS");
			// Turning off canvas auto-scroll and freezing relics, trees and towers keeps the
			// scenery still while the boss is present.
			menu.autoScroll = false;
			for (int i = 0; i < relics.length; i++) {
				if (relics[i] != null)
                {
					relics[i].falling = false;
                }
				System.out.println("relics" + (i + 1) + "/" + relics.length + "stop move...");
			}
			for (int i = 0; i < trees.length; i++) {
				if (trees[i] != null) {
					trees[i].moving = false;
					System.out.println("tree" + (i + 1) + "/" + trees.length + " stop move...");
				}
			}
			for (int i = 0; i < towers.length; i++) {
				if (towers[i] != null) {
					towers[i].moving = false;
					System.out.println("tower" + (i + 1) + "/" + towers.length + " stop move...");
				}
			}
			bossCount++;
			// The boss starts at x 0 on the line areaHeight - 40 (168) with type bossCount.
			boss = new Boss(this, 0, by, bossCount);
			System.out.println("bossType=" + bossCount);
		}
	}

	/**
	 * Only empty tower slots get a new Tower with their index; surviving towers keep their state.
	 */
	public final void refillTowers() {
		for (int i = 0; i < 3; i++) {
			if (towers[i] == null)
				towers[i] = new Tower(this, i);
		}
	}

	/**
	 * Renders, moves, fires for and scores each soldier, using the soldier's state as its kind: 1
	 * to 5 alive, negative for blast frames.
	 */
	public final void drawSoldiers(final Graphics g)
	{
		for (int i = 0; i < soldiers.length; i++)
        {
			if (soldiers[i] != null) {
				if (soldiers[i].state == -7) {
					soldiers[i] = null;
				} else {
					// During a boss fight, new draws also stop soldiers moving back on route 1.
					if (bossFight) {
						soldiers[i].stopped = true;
                    }
					final Soldier soldier = soldiers[i];
					final Graphics gg = g;
					// The blast frame is drawn before the decrement, and the frame is drawn 15
					// pixels higher; -1 to -6 use images 0 to 5, then -7 frees the slot.
					if (soldier.state < 0) {
						gg.drawImage(soldier.game.blastImages[(-soldier.state - 1)], soldier.x, soldier.y - 15, 3);
						soldier.state--;
					} else {
						switch (soldier.state) {
						case 3: // '\003'
							gg.drawImage(soldier.game.shadowImage, soldier.x, soldier.y + 12, 3);
							//$FALL-THROUGH$
						case 4: // '\004'
							gg.drawImage(soldier.game.enemyImages[soldier.state - 1], soldier.x, soldier.y, 3);
							// Touching a live player blasts the soldier and costs the player 40
							// health unless invincible. Unlike enemy shots, the hit flag is only
							// set when damage applies.
							if (soldier.game.player.alive > 0 && soldier.hitBy(gg, soldier.game.player.x + 3, 
									soldier.game.player.y + 3, 9, 9)) {
								soldier.state = -1;
								if (!soldier.game.player.invincible) {
									soldier.game.player.health -= 40;
									soldier.game.player.hit = true;
								}
							}
							break;
						case 5: // '\005'
							// An attacking kind-5 soldier shows one 24 by 24 cell of a three-cell
							// strip, clipped around it. frameCount / 2 % 3 gives cell offsets 24,
							// 0 and -24; for example frameCount 4 gives 2 and draws the strip at x
							// - 24. The clip is then reset to the full area.
							if (soldier.attacking) {
								gg.setClip(soldier.x - 12, soldier.y + 5 - 12, 24, 24);
								gg.drawImage(soldier.game.enemyImages[soldier.state - 1], soldier.x + 24 - 24
										* (soldier.game.frameCount / 2 % 3), soldier.y + 5, 3);
								gg.setClip(0, 0, soldier.game.areaWidth, soldier.game.areaHeight);
							} else {
								gg.drawImage(soldier.game.towerMan4Image, soldier.x, soldier.y + 5, 3);
							}
							break;
						case 1: // '\001'
							// On even frames a muzzle flash is added: variant 1 uses
							// enemyImages[0] with the flame 16 pixels left, and other variants use
							// enemyImages[5] with the flame 16 pixels right.
							if (soldier.frame % 2 == 0) {
								if (soldier.variant == 1) {
									gg.drawImage(soldier.game.enemyImages[soldier.state - 1], soldier.x, soldier.y, 3);
									gg.drawImage(soldier.game.enemyFireImage, soldier.x - 16, soldier.y + 5, 3);
								} else {
									gg.drawImage(soldier.game.enemyImages[5], soldier.x, soldier.y, 3);
									gg.drawImage(soldier.game.enemyFire2Image, soldier.x + 16, soldier.y + 5, 3);
								}
							}
							if (soldier.variant == 1) {
								gg.drawImage(soldier.game.enemyImages[soldier.state - 1], soldier.x, soldier.y, 3);
							} else {
								gg.drawImage(soldier.game.enemyImages[5], soldier.x, soldier.y, 3);
							}
							soldier.frame++;
							if (soldier.game.player.alive > 0 && soldier.hitBy(gg, soldier.game.player.x + 3, 
									soldier.game.player.y + 3, 9, 9)) {
								soldier.state = -1;
								if (!soldier.game.player.invincible) {
									soldier.game.player.health -= 40;
									soldier.game.player.hit = true;
								}
							}
							break;
						case 2: // '\002'
							// The cannon cycles through five images, 20 ticks each; at 100 the
							// timer resets and no cannon is drawn that tick. Anchor 6 is VCENTER |
							// LEFT.
							soldier.shootTimer++;
							gg.drawImage(soldier.game.shadowImage, soldier.x, soldier.y + 15, 3);
							gg.drawImage(soldier.game.enemyImages[soldier.state - 1], soldier.x, soldier.y, 3);
							if (soldier.shootTimer < 20) {
								gg.drawImage(soldier.game.cannonImages[0], soldier.x + 6, soldier.y - 6, 6);
							} else if (soldier.shootTimer >= 20 && soldier.shootTimer < 40) {
								gg.drawImage(soldier.game.cannonImages[1], soldier.x + 3, soldier.y - 9, 6);
							} else if (soldier.shootTimer >= 40 && soldier.shootTimer < 60) {
								gg.drawImage(soldier.game.cannonImages[2], soldier.x - 3, soldier.y - 15, 6);
							} else if (soldier.shootTimer >= 60 && soldier.shootTimer < 80) {
								gg.drawImage(soldier.game.cannonImages[3], soldier.x - 18, soldier.y - 9, 6);
							} else if (soldier.shootTimer >= 80 && soldier.shootTimer < 100) {
								gg.drawImage(soldier.game.cannonImages[4], soldier.x - 21, soldier.y - 6, 6);
							} else {
								soldier.shootTimer = 0;
							}
							System.out.println("cannon drawed...");
							if (soldier.game.player.alive > 0 && soldier.hitBy(gg, soldier.game.player.x + 3, 
									soldier.game.player.y + 3, 9, 9)) {
								soldier.state = -1;
								if (!soldier.game.player.invincible) {
									soldier.game.player.health -= 40;
									soldier.game.player.hit = true;
								}
							}
							break;
						}
						final Soldier s2 = soldier;
						// States 1 to 4 get a 50% chance to fire every 60 ticks, aimed at the
						// player with speed scaled by the distance dx + dy taken as absolute
						// values, at least 1. Example: dx 30, dy -10 gives d 40 and velocity
						// (3, -1); a soldier on the player's spot drops a still shot there.
						if (soldier.state >= 1 && s2.state < 5) {
							if (s2.game.frameCount % 60 == 0 && s2.game.random.nextInt() % 2 == 0) {
								final int dx = s2.game.player.x - s2.x;
								final int dy = s2.game.player.y - s2.y
										;
								final int d = Math.max(1, Math.abs(dx) + Math.abs(dy));
								for (int k = 0; k < s2.game.bullets.length; k++) {
									if (s2.game.bullets[k] == null) {
										s2.game.bullets[k] = new Bullet(s2.game, s2.x, s2.y, dx * 5 / d, 
												dy * 5 / d);
										k = 900;
									}
								}
							}
						} else if (s2.state == 5 && !s2.attacking && s2.game.frameCount % 10 == 0) {
							// A kind-5 soldier that is not attacking drops one enemy shot 15
							// pixels above itself on a tick that is a multiple of 10, then
							// switches to attacking.
							for (int j = 0; j < s2.game.bullets.length; j++) {
								if (s2.game.bullets[j] == null) {
									s2.game.bullets[j] = new Bullet(s2.game, s2.x, s2.y - 15, 5, 5, "solider");
									j = 900;
								}
							}
							s2.attacking = true;
						}
						final Soldier s3 = soldier;
						// Path kinds 5 to 7 step y and take x from positionOnPath, and kinds 2 to
						// 4 step x and take y from it; the other coordinate always comes from the
						// path.
						switch (soldier.pathType) {
						case 5: // '\005'
						case 6: // '\006'
						case 7: // '\007'
							s3.y += s3.velY;
							s3.x = s3.positionOnPath(s3.y, s3.pathType);
							break;
						case 2: // '\002'
						case 3: // '\003'
						case 4: // '\004'
							s3.x += s3.velX;
							s3.y = s3.positionOnPath(s3.x, s3.pathType);
							break;
						case 1: // '\001'
							// Kind-5 soldiers on path 1 advance while attacking. On each multiple
							// of 60 ticks with stage below 2 they stop attacking and retreat,
							// unless stopped, until their next shot 10 ticks later. Once stage
							// reaches 2, attacking is never cleared again.
							if (s3.state == 5) {
								if (s3.game.frameCount % 60 == 0 && s3.stage < 2) {
									s3.attacking = false;
									s3.stage++;
								}
								if (s3.attacking) {
									s3.x += s3.velX;
								} else if (!s3.stopped) {
									s3.x -= s3.velX;
                                }
							} else {
								s3.x += s3.velX;
                            }
							break;
						default: 
                            break;
						}
						// An 80-pixel margin outside the area lets off-screen spawns such as (-20,
						// -20) come into view before they are culled.
						if (s3.x > s3.game.areaWidth + 80 || s3.x < -80 || s3.y < -80 ||
								s3.y > s3.game.areaHeight + 80)
                        {
							s3.state = -7;
                        }
					}
					// Kills are counted per kind in hitCounts[state - 1] and scored 5, 4, 3, 2 and
					// 1 for kinds 1 to 5, as the score table shows; kind 5 vanishes without a blast.
					if (soldier.state > 0 && soldier.health <= 0) {
						soldier.game.hitCounts[soldier.state - 1]++;
						switch (soldier.state) {
						default: 
                            break;
						case 5: // '\005'
							soldier.state = -7;
							soldier.game.score++;
							break;
						case 3: // '\003'
							soldier.state = -1;
							soldier.game.score += 3;
							break;
						case 4: // '\004'
							soldier.state = -1;
							soldier.game.score += 2;
							break;
						case 1: // '\001'
							soldier.state = -1;
							soldier.game.score += 5;
							break;
						case 2: // '\002'
							soldier.state = -1;
							soldier.game.score += 4;
							break;
						}
					}
				}
            }
        }
    }

	/**
	 * Draws and advances the boss once per tick and manages the bossShowing flag that freezes
	 * drawBackground.
	 */
	public final void drawBoss(Graphics g) {
		if (boss != null) {
			// State -7 removes the boss and lets the background scroll again.
			if (boss.state == -7) {
				boss = null;
				bossShowing = false;
				return;
			} else {
				Boss bss = boss;
				Graphics gg = g;
				// Contact is tested only every fifth tick, so the 40-point contact damage can
				// recur at most about five times a second.
				if (bss.game.frameCount % 5 == 0 && bss.game.player.alive > 0 && bss.hitBy(gg, bss.game.player.x + 3, bss.game.player.y + 3)) {
					bss.state = -1;
					if (!bss.game.player.invincible) {
						bss.game.player.health -= 40;
						bss.game.player.hit = true;
					}
				}
				// A blink set by a hit in drawBullets hides the boss for this tick. advance and
				// flash still run, so movement continues while it is hidden.
				if (bss.health > 0 && bss.type == 3) {
					if (!bss.blink) {
						gg.drawImage(bss.game.shadowImage, bss.x - 10, bss.y + 20, 3);
						gg.drawImage(bss.game.shadowImage, bss.x, bss.y + 20, 3);
						gg.drawImage(bss.game.shadowImage, bss.x + 10, bss.y + 20, 3);
						gg.drawImage(bss.game.boss3Image, bss.x, bss.y, 3);
						bss.game.bossShowing = true;
					} else {
						bss.blink = false;
						bss.game.bossShowing = false;
					}
					bss.advance();
					bss.flash();
				}
				if (bss.health > 0 && bss.type == 1) {
					if (!bss.blink) {
						gg.drawImage(bss.game.shadowImage, bss.x, bss.y + 17, 3);
						gg.drawImage(bss.game.boss1Image, bss.x, bss.y, 3);
						bss.game.bossShowing = true;
					} else {
						bss.blink = false;
						bss.game.bossShowing = false;
					}
					bss.advance();
					bss.flash();
				}
				if (bss.health > 0 && bss.type == 2) {
					if (!bss.blink) {
						// The type 2 image is drawn 215 pixels right of the boss's x.
						gg.drawImage(bss.game.boss2Image, bss.x + 215, bss.y, 3);
						bss.game.bossShowing = true;
					} else {
						bss.blink = false;
						bss.game.bossShowing = false;
					}
					bss.advance();
					bss.flash();
				}
			}
			// Set whenever a boss is kept, so bossShowing ends true after every such call,
			// including blink ticks.
			bossShowing = true;
		}
	}

	/**
	 * Draws each tree top on the ground line and scrolls it left while moving.
	 */
	public final void drawTrees(Graphics g) {
		for (int i = 0; i < trees.length; i++) {
			if (trees[i] != null) {
				Tree tree = trees[i];
				Graphics gg = g;
				// Anchor 36 is BOTTOM | LEFT; trees sit 33 pixels above the bottom and start from
				// x 240, past the right edge.
				gg.drawImage(tree.game.topImages[tree.imageIndex], 240 + 2 * tree.offsetX + tree.shift, tree.game.areaHeight - 33, 36);
				if (tree.moving) {
					
					// offsetX counts twice in the drawn x, so trees move 2 pixels per tick.
					tree.offsetX--;
					// speed steps down each tick and wraps to 0 once 176 + 4 * speed drops below
					// -176, that is at -89.
					tree.speed--;
					if (tree.game.areaWidth + tree.speed * 4 < -tree.game.areaWidth)
						tree.speed = 0;
					// With shift 0 the test reads 2 * offsetX + 176 < -176, so offsetX resets at
					// -177, when the drawn x is 240 - 354 = -114.
					if (2 * tree.offsetX + tree.shift + tree.game.areaWidth < -(tree.shift + tree.game.areaWidth)) {
						tree.offsetX = 0;
					}
				}
			}
		}
	}

	/**
	 * Maps state -1 to blastImages[0] and -n to blastImages[n - 1], so only states -1 to -8 are
	 * valid; the image is centred 15 pixels above y.
	 */
	public final void drawBlast(final Graphics g, final int x, final int y, final int state)
	{
		g.drawImage(blastImages[-state - 1], x, y - 15, 3);
	}

	/**
	 * Draws each tower, scrolls it, recycles the set once it leaves, and lets its top figure fire
	 * up to three shots.
	 */
	public final void drawTowers(Graphics g) {
		for (int i = 0; i < towers.length; i++) {
			if (towers[i] != null) {
				Tower t = towers[i];
				Graphics gg = g;
				// The figure alternates images every 20 ticks, and at 40 frame resets with no
				// figure drawn that tick.
				t.frame++;
				// Type 0 stacks four pieces, type 1 three and type 2 two. Each figure is drawn at
				// the top of its stack, and anchor 33 is BOTTOM | HCENTER.
				switch (t.type) {
				case 0: // '\0'
					gg.drawImage(t.game.tower4Image, 176 + 2 * t.offsetX + t.shift, t.y, 33);
					gg.drawImage(t.game.tower3Image, 176 + 2 * t.offsetX + t.shift, t.y - 26, 33);
					gg.drawImage(t.game.tower2Image, 176 + 2 * t.offsetX + t.shift, t.y - 26 - 25, 33);
					gg.drawImage(t.game.tower1Image, 176 + 2 * t.offsetX + t.shift, t.y - 26 - 28 - 20, 33);
					if (t.frame < 20) {
						gg.drawImage(t.game.towerMan2Image, 176 + 2 * t.offsetX + t.shift, t.y - 28 - 28 - 18, 33);
					} else if (t.frame >= 20 && t.frame < 40) {
						gg.drawImage(t.game.towerMan1Image, 176 + 2 * t.offsetX + t.shift, t.y - 28 - 28 - 18, 33);
					} else {
						t.frame = 0;
					}
					break;

				case 1: // '\001'
					gg.drawImage(t.game.tower4Image, t.game.areaWidth + 2 * t.offsetX + t.shift, t.y, 33);
					gg.drawImage(t.game.tower2Image, t.game.areaWidth + 2 * t.offsetX + t.shift, t.y - 30, 33);
					gg.drawImage(t.game.tower1Image, t.game.areaWidth + 2 * t.offsetX + t.shift, t.y - 28 - 25, 33);
					if (t.frame < 20) {
						gg.drawImage(t.game.towerMan2Image, t.game.areaWidth + 2 * t.offsetX + t.shift, t.y - 28 - 25, 33);
					} else if (t.frame >= 20 && t.frame < 40) {
						gg.drawImage(t.game.towerMan1Image, t.game.areaWidth + 2 * t.offsetX + t.shift, t.y - 28 - 25, 33);
					} else {
						t.frame = 0;
					}
					break;
				case 2: // '\002'
					gg.drawImage(t.game.tower2Image, t.game.areaWidth + 2 * t.offsetX + t.shift, t.y, 33);
					gg.drawImage(t.game.tower1Image, t.game.areaWidth + 2 * t.offsetX + t.shift, t.y - 23, 33);
					if (t.frame < 20) {
						gg.drawImage(t.game.towerMan1Image, t.game.areaWidth + 2 * t.offsetX + t.shift, t.y - 23, 33);
					} else if (t.frame >= 20 && t.frame < 40) {
						gg.drawImage(t.game.towerMan2Image, t.game.areaWidth + 2 * t.offsetX + t.shift, t.y - 23, 33);
					} else {
						t.frame = 0;
					}
					break;
				}
				gg.drawImage(t.game.shadowImage, t.game.areaWidth + 2 * t.offsetX + t.shift, t.y, 33);
				// Like trees, a moving tower moves 2 pixels per tick.
				if (t.moving) {
					Tower tu = t;
					tu.offsetX--;
					// With shift 0 the reset comes when 176 + 2 * offsetX < -216, at offsetX -197.
					// The tower then gets a random type 0 to 2 and every tower slot is emptied, so
					// refillTowers must run before towers show again.
					if (176 + 2 * tu.offsetX + tu.shift < -(tu.game.areaWidth + tu.shift + 40)) {
						tu.offsetX = 0;
						tu.type = Math.abs(tu.game.random.nextInt()) % 3;
						// t is still held locally, so the firing step below still runs for it in
						// this pass even though its slot is now null.
						for (int i2 = 0; i2 < tu.game.towers.length; i2++)
							tu.game.towers[i2] = null;
					}
				}
				Tower tu = t;
				for (int j = 0; j < tu.game.bullets.length; j++) {
					// Firing starts once the tower's x is left of 176. One pass can fill up to
					// three free slots at once, all from the same point, and spawned caps each
					// tower at three shots.
					if (tu.game.bullets[j] == null && tu.game.areaWidth + 2 * tu.offsetX + tu.shift < 176 && tu.spawned < 3) {
						switch (tu.type) {
						default:
							break;

						case 2: // '\002'
							tu.game.bullets[j] = new Bullet(tu.game, 176 + 2 * tu.offsetX + tu.shift - 5, 
									tu.y - 32, 5, 5, "towerMan2");
							break;

						case 1: // '\001'
							tu.game.bullets[j] = new Bullet(tu.game, 176 + 2 * tu.offsetX + tu.shift - 5, tu.y - 28 - 32, 1, 0, "towerMan1");
							break;

						case 0: // '\0'
							tu.game.bullets[j] = new Bullet(tu.game, tu.game.areaWidth + 2 * tu.offsetX + tu.shift - 5, tu.y - 28 - 28 - 32, 1, 0, "towerMan1");
							break;
						}
						// spawned counts shots across ticks and is not reset on recycling in this
						// method.
						tu.spawned++;
					}
				}
			}
		}
	}
/**
 * Scrolls two copies of the foreground tree strip along the bottom edge.
 */
public final void drawBackground(final Graphics g)
{
	// Anchor 36 is BOTTOM | LEFT, so both copies rest on the bottom of the area.
	g.drawImage(treeImage, bgX1, areaHeight, 36);
	g.drawImage(treeImage, bgX2, areaHeight, 36);
	// the foreground stops scrolling while a boss is on screen
	if (!bossShowing) {
		bgX1 -= 3;
		bgX2 -= 3;
		// Each copy moves 3 pixels per tick and jumps to 175 once below -175. Example: bgX1 from 0
		// reaches -177 after 59 ticks and becomes 175.
		if (bgX1 < -175)
			bgX1 = 175;
		if (bgX2 < -175) {
			bgX2 = 175;
		}
	}
}

/**
 * Draws the relics dropped by destroyed towers with rising smoke, drifts them left and drops any
 * that pass the left edge.
 */
public final void drawRelics(Graphics g) {
	for (int i = 0; i < relics.length; i++) {
		if (relics[i] != null) {
			Relic rt = relics[i];
			Graphics gg = g;
			// x is rebuilt every tick from offsetX, two area widths and a 190-pixel step per
			// index. Example: offsetX 0 and index 1 give 176 + 176 + 190 = 542.
			rt.x = rt.game.areaWidth + 2 * rt.offsetX + rt.game.areaWidth + 190 * rt.index;
			gg.drawImage(rt.game.relicImage, rt.x, rt.y - 10, 3);
			// Every fifth tick the smoke moves up 10 pixels and to its next frame, and no smoke is
			// drawn on that tick.
			if (rt.game.frameCount % 5 == 0) {
				rt.bob -= 10;
				rt.frame++;
			} else if (rt.frame < 5) {
				// Three puffs are staggered 10 pixels apart across and up, all using the same
				// smoke frame.
				gg.drawImage(rt.game.smokeImages[rt.frame], rt.x - 10, rt.y - 10 + rt.bob, 3);
				gg.drawImage(rt.game.smokeImages[rt.frame], rt.x, rt.y - 20 + rt.bob, 3);
				gg.drawImage(rt.game.smokeImages[rt.frame], rt.x + 20, rt.y - 30 + rt.bob, 3);
			} else {
				// After the fifth frame the smoke restarts at frame 0 from its starting height.
				rt.frame = 0;
				rt.bob = 0;
			}
			// Relics stop drifting during a boss fight.
			if (rt.falling && !rt.game.bossFight) {
				rt.offsetX--;
			}
			// Removal tests x from this tick before the drift, so the relic was drawn once at that
			// position first.
			if (relics[i].x < 0) {
				relics[i] = null;
			}
		}
	}
}
}
