/*
 * Each test seeds the saved count of unlocked levels, starts GameMIDlet at 800x480 and steers it
 * only by taps, touches and Back sent to whatever view is current. It then reads the game's static
 * state (GameView.gameState, GameLevel fields, GameMIDlet players and sound flags), Robolectric's
 * sound pool record and pixels of the shown screen. Waiting goes through GameHost.waitFor, which
 * idles the main looper and polls while the game and menu threads run. Every view handed out by
 * view() is remembered, so the @After method can stop those threads in two passes before it ends
 * the activity.
 */
package com.alsalio.aot2.actors;

import static com.alsalio.aot2.GameHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alsalio.aot2.GameHost;
import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;
import com.gameru.aot2.R;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The 800x480 game (package actors) run by GameMIDlet under Robolectric: one test for each thing a
 * player can do, then the rules those rest on. Input goes through the views' own listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.class)
public class ActorsGameTest {

	/**
	 * Set by start; stop skips all teardown while midlet is still null.
	 */
	ActivityController<GameMIDlet> controller;
	GameMIDlet midlet;

	/** Starts GameMIDlet at 800x480 with the levels up to unlocked saved as unlocked. */
	void start(int unlocked) {
		// Written before the activity is built, so GameMIDlet finds it on start. A value of 0 or
		// less leaves the preferences untouched, so start(0) reads whatever an earlier step in the
		// same test saved.
		if (unlocked > 0)
			RuntimeEnvironment.getApplication().getSharedPreferences(GameMIDlet.class.getName(), 0).edit()
					.putInt("unlockedLevels", unlocked).commit();
		controller = GameHost.start("800x480");
		midlet = controller.get();
	}

	/** Ends the game and menu threads this test started, and the activity. */
	@After
	public void stop() throws Exception {
		// A test that never called start has nothing to stop.
		if (midlet == null) return;
		// Two passes, each ending with a 50 ms looper run, so a view that becomes current during
		// the first pass is also found and stopped in the second.
		for (int pass = 0; pass < 2; pass++) {
			view();
			for (View v : seen) {
				// Clears threadAlive and interrupts the game thread, then waits up to 8 s for it
				// to end.
				if (v instanceof GameView) {
					((GameView) v).threadAlive = false;
					((GameView) v).gameThread.interrupt();
					((GameView) v).gameThread.join(8000);
				} else if (v instanceof MenuView) {
					((MenuView) v).running = false;
					// A menu with no animator has no thread to wait for.
					if (((MenuView) v).animator != null) ((MenuView) v).animator.thread.join(2000);
				}
			}
			GameHost.waitFor(50, () -> false);
		}
		// A dialog still on screen, such as the quit prompt, is dismissed before the activity is
		// finished and taken through pause, stop and destroy.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) dialog.dismiss();
		if (!midlet.isFinishing()) midlet.finish();
		controller.pause().stop().destroy();
	}

	/**
	 * Every view that view() has returned during this test, read by stop.
	 */
	final HashSet<View> seen = new HashSet<View>();

	/**
	 * Returns the activity's current content view and records it, so every helper that acts on the
	 * screen also registers its view for teardown.
	 */
	View view() {
		View v = GameHost.view(midlet);
		seen.add(v);
		return v;
	}

	void touch(int action, int x, int y) {
		GameHost.touch(view(), action, x, y);
	}

	/**
	 * A down and then an up at the same point, dispatched one after the other with no looper run
	 * between them.
	 */
	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void back() {
		GameHost.back(view());
	}

	/**
	 * Polls the static GameView.gameState, which the game thread changes, until it equals state or
	 * ms milliseconds pass.
	 */
	static boolean waitState(int state, long ms) throws Exception {
		return waitFor(ms, () -> GameView.gameState == state);
	}

	/** The menu's start button, then level n's tile in the level select. */
	void chooseLevel(int n) {
		// Tiles sit in rows of four. For example, level 6 gives column (5 % 4 + 1) = 2, so x 330,
		// and row 5 / 4 + 1 = 2, so y 250.
		tap(390, 240);
		tap(((n - 1) % 4 + 1) * 150 + 30, ((n - 1) / 4 + 1) * 100 + 50);
	}

	/** Chooses level n (not 1) and waits through loading and the splash until play. */
	void play(int n) throws Exception {
		// The player is read before choosing, so the wait below can require a different, newly
		// playing player object. Level 4 uses musicPlayer2; every other level uses musicPlayer.
		MediaPlayer music = n == 4 ? GameMIDlet.musicPlayer2 : GameMIDlet.musicPlayer;
		chooseLevel(n);
		assertTrue(view() instanceof GameView);
		assertTrue(waitState(214, 10000));
		assertTrue(waitState(0, 15000));
		assertTrue(waitFor(3000, () -> {
			MediaPlayer now = n == 4 ? GameMIDlet.musicPlayer2 : GameMIDlet.musicPlayer;
			// With sound off (soundEnabled 0), no music is required.
			return GameMIDlet.soundEnabled == 0 || now != null && now != music && now.isPlaying();
		}));
	}

	/**
	 * Places the player the way a respawn does (scrollPoint, cameraPending): at screen x, or, past
	 * a third of the screen, at the third with the map scrolled by the rest.
	 */
	static void placeAt(int screenX, int y) throws Exception {
		// The game applies the pending move itself and clears cameraPending, so the wait for the
		// flag to drop ends once the move is done.
		GameLevel.scrollPoint.x = screenX;
		GameLevel.scrollPoint.y = y;
		GameLevel.cameraPending = true;
		assertTrue(waitFor(3000, () -> !GameLevel.cameraPending));
	}

	/** Places the player at map x (pixels). */
	static void place(int mapX, int y) throws Exception {
		// Converts map x to screen x by subtracting the current scroll. For example, with scrollX
		// 400, map x 1000 becomes screen x 600, which placeAt then splits at a third of the
		// screen.
		placeAt(mapX - GameLevel.camera.scrollX, y);
	}

	/** {row, column} of the first cell with this id in assets/map{n}.dat. */
	int[] find(int n, int id) throws Exception {
		// Reads the map as comma-separated ints in rows 500 cells wide. For example, index 5123
		// gives row 10, column 123. Only the first 6000 cells (12 rows) are read, and null means
		// the id is not among them.
		InputStream in = midlet.getAssets().open("map" + n + ".dat");
		Scanner s = new Scanner(in).useDelimiter(",");
		for (int i = 0; i < 6000; i++)
			if (Integer.parseInt(s.next().trim()) == id) return new int[] { i / 500, i % 500 };
		return null;
	}

	/**
	 * Returns the first sprite of that kind in the world's sprite list, or null.
	 */
	static Sprite sprite(int kind) {
		for (Object o : GameLevel.world.sprites.toArray())
			if (((Sprite) o).kind == kind) return (Sprite) o;
		return null;
	}

	/**
	 * Renders the whole current screen through GameHost.show for each pixel read, so every call
	 * sees the latest frame.
	 */
	int pixel(int x, int y) {
		return GameHost.show(midlet).getPixel(x, y);
	}

	/**
	 * The pixel of an asset image as loaded by ImageLoader; tests compare it with the screen pixel
	 * at the same coordinates.
	 */
	int assetPixel(String file, int x, int y) {
		return ImageLoader.loadBitmap(file, midlet).getPixel(x, y);
	}

	/**
	 * Robolectric's record of what the game's SoundPool played; tests clear it with clearPlayed
	 * before checking that a sound was not played.
	 */
	ShadowSoundPool sounds() {
		return shadowOf(GameMIDlet.soundPool);
	}

	// ---------------------------------------------------------------- what a player can do

	@Test
	public void menuWalksShowsAboutHelpTogglesSoundAndAsksBeforeQuitting() throws Exception {
		start(1);
		MenuView menu = (MenuView) view();
		// The menu's walking figure must move more than 20 px within 2 s.
		int x0 = menu.playerX;
		assertTrue(waitFor(2000, () -> Math.abs(menu.playerX - x0) > 20));
		// (40, 440) opens About here; the same point closes the open overlay, Help included,
		// further down.
		tap(40, 440);
		assertTrue(menu.showAbout);
		assertEquals(assetPixel("aboutScreen.png", 400, 300), pixel(400, 300));
		tap(40, 440);
		assertFalse(menu.showAbout);
		tap(170, 440);
		assertTrue(menu.showHelp);
		assertEquals(assetPixel("helpScreen.png", 400, 300), pixel(400, 300));
		tap(40, 440);
		assertFalse(menu.showHelp);
		assertNotEquals(assetPixel("helpScreen.png", 400, 300), pixel(400, 300));

		Bitmap icon = ImageLoader.loadBitmap("nosound.png", midlet);
		// Centre of the no-sound icon drawn with its top-left at (700, 390). For example, a 60x60
		// icon gives (730, 420).
		int cx = 700 + icon.getWidth() / 2, cy = 390 + icon.getHeight() / 2;
		// (740, 430) toggles sound: off sets soundEnabled to 0, and on sets it to 100.
		tap(740, 430);
		assertEquals(0, GameMIDlet.soundEnabled);
		assertEquals(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2), pixel(cx, cy));
		tap(740, 430);
		assertEquals(100, GameMIDlet.soundEnabled);
		assertNotEquals(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2), pixel(cx, cy));

		// The top-right corner asks before quitting; its negative button keeps the activity
		// running.
		tap(760, 30);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The main looper runs for 100 ms, so anything the click posted takes effect before the
		// checks.
		GameHost.waitFor(100, () -> false);
		assertFalse(dialog.isShowing());
		assertFalse(midlet.isFinishing());
		// Back on the menu opens a new quit dialog, and its positive button finishes the activity.
		back();
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(dialog, second);
		assertTrue(second.isShowing());
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.waitFor(100, () -> false);
		assertTrue(midlet.isFinishing());
	}

	@Test
	public void levelSelectStartsUnlockedLevelsOnly() throws Exception {
		// start(2) unlocks levels 1 and 2, so the tile at (480, 150), which is level 3, is locked.
		start(2);
		MenuView menu = (MenuView) view();
		tap(390, 240);
		assertTrue(menu.showLevelSelect);
		Bitmap before = GameHost.show(midlet);
		tap(3 * 150 + 30, 150);
		assertTrue(menu.showLocked);
		// A 100x24 strip at (400, 380) changes after the locked tile is tapped, so the notice is
		// drawn there.
		assertTrue(differs(before, GameHost.show(midlet), 400, 380, 100, 24));
		Bitmap lock = ImageLoader.loadBitmap("locked.png", midlet);
		// The lock icon sits on level 3's tile with its top-left at (471, 132), so its centre
		// pixel is checked there.
		assertEquals(lock.getPixel(lock.getWidth() / 2, lock.getHeight() / 2),
				pixel(3 * 150 + 21 + lock.getWidth() / 2, 100 + 32 + lock.getHeight() / 2));
		assertSame(menu, view());
		tap(40, 440);
		assertFalse(menu.showLevelSelect);
		tap(390, 240);
		// (330, 150) is level 2, which is unlocked, so it starts the game and clears the menu's
		// running flag.
		tap(2 * 150 + 30, 150);
		assertEquals(2, midlet.startLevel);
		assertTrue(view() instanceof GameView);
		assertFalse(menu.running);
	}

	@Test
	public void level1PlaysTheStoryThenTheSplashOtherLevelsGoStraightToTheSplash() throws Exception {
		// Level 1 passes through state 215 while storyPlayer1 plays, then state 214 with the
		// splash drawn, then state 0 with map 1 and its music.
		start(2);
		chooseLevel(1);
		assertTrue(waitState(215, 10000));
		assertTrue(waitFor(5000, () -> GameMIDlet.storyPlayer1 != null && GameMIDlet.storyPlayer1.isPlaying()));
		assertTrue(waitState(214, 40000));
		assertTrue(waitFor(5000, () -> ((GameView) view()).pendingEvent.equals("splashDrawn")));
		assertEquals(assetPixel("splash.png", 100, 400), pixel(100, 400));
		assertTrue(waitState(0, 8000));
		assertEquals(1, GameLevel.mapNumber);
		assertTrue(waitFor(3000, () -> GameMIDlet.musicPlayer != null && GameMIDlet.musicPlayer.isPlaying()));

		// (760, 40) pauses the game, and (400, 275) on the pause menu returns to the main menu.
		tap(760, 40);
		tap(400, 275);
		assertTrue(view() instanceof MenuView);
		// Every state seen while polling is recorded, so the test can assert that level 2 never
		// entered state 215.
		HashSet<Integer> seen = new HashSet<Integer>();
		chooseLevel(2);
		assertTrue(waitFor(10000, () -> {
			seen.add(GameView.gameState);
			return GameView.gameState == 214;
		}));
		assertFalse(seen.contains(215));
		assertEquals(2, GameLevel.mapNumber);
	}

	@Test
	public void pauseMenuResumesOrQuitsAndTheActivityPausesTheGame() throws Exception {
		// (760, 40) sets state 201 and stops the music; (400, 225) on the pause menu restores
		// state 0 and the music. Back switches between the same two states.
		start(2);
		play(2);
		tap(760, 40);
		assertEquals(201, GameView.gameState);
		assertFalse(GameMIDlet.musicPlayer.isPlaying());
		GameHost.waitFor(3000, () -> assetPixel("pauseMenu.png", 400, 225) == pixel(400, 225));
		assertEquals(assetPixel("pauseMenu.png", 400, 225), pixel(400, 225));
		tap(400, 225);
		assertEquals(0, GameView.gameState);
		assertTrue(GameMIDlet.musicPlayer.isPlaying());
		back();
		assertEquals(201, GameView.gameState);
		back();
		assertEquals(0, GameView.gameState);

		// Raises unlockedLevels in memory only, so the value read back from preferences shows that
		// pausing the activity saved it.
		midlet.unlockedLevels = 5;
		GameView game = (GameView) view();
		// Pausing the activity puts the game in state 201 and clears active. Resume sets active
		// again, and the pause menu's (400, 275) then quits, which stops both the game thread and
		// the level's running flag.
		controller.pause();
		assertEquals(201, GameView.gameState);
		assertFalse(game.active);
		assertEquals(5, midlet.getPreferences(0).getInt("unlockedLevels", 0));
		controller.resume();
		assertTrue(game.active);
		tap(400, 275);
		assertTrue(view() instanceof MenuView);
		assertFalse(game.threadAlive);
		assertFalse(GameLevel.running);
	}

	@Test
	public void effectsAndMusicPlayOnlyWhileSoundIsOn() throws Exception {
		// Choosing the level played the select sound; (650, 300) is where a tap jumps.
		start(2);
		play(2);
		assertTrue(sounds().wasResourcePlayed(R.raw.select));
		MediaPlayer music = GameMIDlet.musicPlayer;
		assertTrue(music.isPlaying());
		tap(650, 300);
		assertTrue(waitFor(2000, () -> sounds().wasResourcePlayed(R.raw.jump)));
		tap(760, 40);
		tap(400, 275);

		// Sound is turned off on the menu. Replaying level 2 must then keep the same music player
		// object and play neither the jump nor the select sound.
		tap(740, 430);
		assertEquals(0, GameMIDlet.soundEnabled);
		sounds().clearPlayed();
		play(2);
		assertEquals(0, GameMIDlet.soundEnabled);
		// Jumping is tried only once the player is on the ground with its bottom at y 395 or
		// below.
		assertTrue(waitFor(3000, () -> GameLevel.onGround && GameLevel.player.rect.bottom >= 395));
		assertSame(music, GameMIDlet.musicPlayer);
		tap(650, 300);
		assertTrue(waitFor(2000, () -> GameLevel.player.velocity.y < 0 || !GameLevel.onGround));
		tap(760, 40);
		assertFalse(sounds().wasResourcePlayed(R.raw.jump));
		assertFalse(sounds().wasResourcePlayed(R.raw.select));
	}

	@Test
	public void losingAllHealthOrFallingCostsATryAndTheLastOneEndsTheGame() throws Exception {
		// start(4) allows level 4 to be chosen after this game ends.
		start(4);
		play(2);
		// With one try left, the first fall ends at 0 tries. The placement below puts the player
		// at map x pitColumn * 40 + 212; for example, column 30 gives 1412. Its screen x is then
		// set to 60.
		GameLevel.tries = 1;
		// The ground before the first pit ends 4 px right of the respawn scan's first column.
		place(pit(2, 0)[1] * 40 - 54 + 266, 300);
		GameLevel.player.setPosition(60, 300);
		// Losing the last try passes through state 214 with tries at 0, yet play resumes standing
		// in state 0 and is still in state 0 1.5 s later.
		assertTrue(waitState(214, 10000));
		assertEquals(0, GameLevel.tries);
		assertTrue(waitFor(10000, () -> GameView.gameState == 0 && !GameLevel.cameraPending && standing()));
		GameHost.waitFor(1500, () -> false);
		assertEquals(0, GameView.gameState);
		assertTrue(standing());

		// Holding right at (250, 300) walks the player on until the game reaches state 203, with
		// the dead sound and the game-over image.
		touch(MotionEvent.ACTION_DOWN, 250, 300);
		assertTrue(waitState(203, 25000));
		touch(MotionEvent.ACTION_UP, 250, 300);
		assertTrue(sounds().wasResourcePlayed(R.raw.dead));
		GameHost.waitFor(3000, () -> assetPixel("gameover.png", 400, 240) == pixel(400, 240));
		assertEquals(assetPixel("gameover.png", 400, 240), pixel(400, 240));
		GameView game = (GameView) view();
		// A tap on game over returns to the menu, and the old game thread must end within 8 s
		// before the next game.
		tap(400, 240);
		assertTrue(view() instanceof MenuView);
		game.gameThread.join(8000);

		// A new game starts with no direction held.
		play(4);
		// With no input, the player keeps its x for 1.5 s and the map stays unscrolled.
		int left = GameLevel.player.rect.left;
		GameHost.waitFor(1500, () -> false);
		assertEquals(left, GameLevel.player.rect.left);
		assertEquals(0, GameLevel.camera.scrollX);
		// Walking right from 160 px before tile id 160 in map 4 reaches state 212 with health 0,
		// then state 214, leaving 1 try.
		int[] e8 = find(4, 160);
		place(e8[1] * 40 - 160, 300);
		touch(MotionEvent.ACTION_DOWN, 250, 300);
		assertTrue(waitState(212, 5000));
		touch(MotionEvent.ACTION_UP, 250, 300);
		assertEquals(0, GameLevel.health);
		assertTrue(waitState(214, 5000));
		assertEquals(1, GameLevel.tries);
		assertTrue(waitState(0, 8000));
		assertTrue(waitFor(2000, () -> !GameLevel.cameraPending));
		assertEquals(50, GameLevel.player.rect.left);
		assertEquals(50, GameLevel.health);
		// Dropping into the first pit right of that tile costs the remaining try.
		place(pit(4, e8[1])[1] * 40 + 6, 300);
		assertTrue(waitState(214, 6000));
		assertEquals(0, GameLevel.tries);
	}

	/**
	 * On the ground, with the bottom within 5 px of y 400.
	 */
	static boolean standing() {
		return GameLevel.onGround && GameLevel.player.rect.bottom >= 395 && GameLevel.player.rect.bottom <= 405;
	}

	/** {row, column} of the first pit (an empty ground cell) at or right of column from. */
	int[] pit(int n, int from) throws Exception {
		// Only row 10 (indices 5000 to 5499) is searched. For example, from 120 and a 0 at index
		// 5134 give {10, 134}. The result is null when that row has no 0 at or past from.
		InputStream in = midlet.getAssets().open("map" + n + ".dat");
		Scanner s = new Scanner(in).useDelimiter(",");
		for (int i = 0; i < 6000; i++)
			if (Integer.parseInt(s.next().trim()) == 0 && i / 500 == 10 && i % 500 >= from)
				return new int[] { 10, i % 500 };
		return null;
	}

	@Test
	public void theGoalUnlocksAndLoadsTheNextMapAndTheLastOneEndsTheGame() throws Exception {
		// Walking right from 80 px before tile 26 in map 7 gives state 217 with the clear sound,
		// then state 214 on map 8.
		start(7);
		play(7);
		int[] goal = find(7, 26);
		place(goal[1] * 40 - 80, 300);
		touch(MotionEvent.ACTION_DOWN, 250, 300);
		assertTrue(waitState(217, 5000));
		touch(MotionEvent.ACTION_UP, 250, 300);
		assertTrue(sounds().wasResourcePlayed(R.raw.clear));
		assertTrue(waitState(214, 8000));
		assertEquals(8, GameLevel.mapNumber);
		assertEquals(8, midlet.unlockedLevels);
		assertEquals(8, midlet.getPreferences(0).getInt("unlockedLevels", 0));
		int[] goal8 = find(8, 26);
		// The loaded map 8 holds tile 26 at the same row and column as its asset file.
		assertEquals(26, GameLevel.camera.tiles[goal8[0]][goal8[1]]);

		assertTrue(waitState(0, 8000));
		// Map 8 scrolls by itself and keeps the standing player whole at the left edge.
		Sprite p = GameLevel.player;
		assertTrue(waitFor(5000, () -> GameLevel.camera.scrollX > 100 && p.rect.left == 0
				&& p.rect.right == p.image.getWidth()));
		place(goal8[1] * 40 - 80, 300);
		touch(MotionEvent.ACTION_DOWN, 250, 300);
		assertTrue(waitState(217, 5000));
		touch(MotionEvent.ACTION_UP, 250, 300);
		// The goal on map 8 leads to state 216 and storyPlayer2, after which the game returns to
		// the menu by itself within 40 s.
		assertTrue(waitState(216, 8000));
		assertTrue(waitFor(5000, () -> GameMIDlet.storyPlayer2 != null && GameMIDlet.storyPlayer2.isPlaying()));
		assertTrue(waitFor(40000, () -> view() instanceof MenuView));

		// A map that ends early (map.dat holds one value, with no comma after it) fails to load.
		TileMap shortMap = new TileMap(GameLevel.world, midlet);
		// loadMap runs on its own thread through GameHost.result, so a load still running after 10
		// s gives null and fails the assertion; only FALSE passes.
		assertEquals(Boolean.FALSE, GameHost.result(10000, () -> shortMap.loadMap("map.dat")));

		// start(0) writes nothing, so the 8 read back comes from the preferences saved when the
		// goal was reached.
		controller.pause().stop().destroy();
		start(0);
		assertEquals(8, midlet.unlockedLevels);
	}

	@Test
	public void aSideTouchHurtsAndAStompDefeatsAnEnemy() throws Exception {
		start(2);
		play(2);
		// Placed 200 px left of tile 157, the player meets it with no input; health drops below
		// 50, lands on 20, and the hurt sound plays.
		int[] e5 = find(2, 157);
		place(e5[1] * 40 - 200, 300);
		assertTrue(waitFor(5000, () -> GameLevel.health < 50 && sounds().wasResourcePlayed(R.raw.hurt)));
		assertEquals(20, GameLevel.health);
		assertTrue(GameLevel.invulnerable);
		assertTrue(sounds().wasResourcePlayed(R.raw.hurt));
		// While invulnerable, the player's centre pixel, 2 px below its top, must be seen both
		// drawn and not drawn within 1.5 s.
		HashSet<Boolean> drawn = new HashSet<Boolean>();
		waitFor(1500, () -> {
			Sprite p = GameLevel.player;
			int w = p.image.getWidth() / 2, h = p.image.getHeight() / 2;
			drawn.add(pixel(p.rect.left + w, p.rect.top + 2 + h) == p.image.getPixel(w, h));
			return drawn.size() == 2;
		});
		assertEquals(2, drawn.size());

		// The enemy from tile 164 is found by its frames. Dropping the player 16 px left of its
		// edge from y 200 stomps it with the hit sound and leaves health at 20.
		int[] e12 = find(2, 164);
		place(e12[1] * 40 - 300, 300);
		assertTrue(waitFor(3000, () -> enemy(ActorSprites.actorE12) != null));
		Sprite enemy = enemy(ActorSprites.actorE12);
		placeAt(enemy.rect.left - 16, 200);
		assertTrue(waitFor(3000, () -> enemy.stomped && sounds().wasResourcePlayed(R.raw.hit)));
		assertTrue(sounds().wasResourcePlayed(R.raw.hit));
		assertEquals(20, GameLevel.health);
	}

	@Test
	public void playerWalksJumpsCollectsBreaksBricksHealsAndRides() throws Exception {
		start(2);
		play(2);
		// Starting from 47 coins, the coins picked up while walking must add a try and leave fewer
		// than 5 coins.
		GameLevel.coins = 47;
		int tries = GameLevel.tries;
		touch(MotionEvent.ACTION_DOWN, 250, 300);
		assertTrue(waitFor(5000, () -> GameLevel.camera.scrollX > 200));
		// While the map scrolls, the player stays within 7 px of screen x 266, about a third of
		// 800.
		assertEquals(266, GameLevel.player.rect.left, 7);
		assertEquals(tries + 1, GameLevel.tries);
		assertTrue(GameLevel.coins < 5);
		assertTrue(sounds().wasResourcePlayed(R.raw.coin));
		touch(MotionEvent.ACTION_UP, 250, 300);
		assertFalse(GameLevel.rightHeld);
		int x = GameLevel.player.rect.left;
		touch(MotionEvent.ACTION_DOWN, 80, 300);
		assertTrue(waitFor(2000, () -> GameLevel.player.rect.left < x - 50));
		touch(MotionEvent.ACTION_UP, 80, 300);

		int[] brick = find(2, 53);
		// Standing 46 px right of tile 53's left edge, a jump removes one kind-701 sprite, brings
		// a kind-469 sprite and plays the brick sound.
		place(brick[1] * 40 + 46, 300);
		assertTrue(waitFor(2000, () -> GameLevel.onGround && sprite(701) != null));
		int bricks = count(701);
		tap(650, 300);
		assertTrue(sounds().wasResourcePlayed(R.raw.jump));
		assertTrue(waitFor(3000, () -> count(701) == bricks - 1 && sprite(469) != null));
		assertNotNull(sprite(469));
		assertTrue(sounds().wasResourcePlayed(R.raw.brick));

		// Move type 7 must carry the player sideways; the move-type-6 platform near tile 24 must
		// carry it up or down.
		assertTrue(waitFor(2000, () -> mover(7) != null));
		ride(mover(7), true);
		int[] lift = find(2, 24);
		place(lift[1] * 40 - 300, 300);
		assertTrue(waitFor(2000, () -> mover(6) != null));
		ride(mover(6), false);

		// Walking right from 60 px before tile 11 raises health to 70 with the mushroom sound.
		int[] heal = find(2, 11);
		place(heal[1] * 40 - 60, 300);
		touch(MotionEvent.ACTION_DOWN, 250, 300);
		assertTrue(waitFor(3000, () -> GameLevel.health == 70 && sounds().wasResourcePlayed(R.raw.mushroom)));
		touch(MotionEvent.ACTION_UP, 250, 300);
		assertTrue(sounds().wasResourcePlayed(R.raw.mushroom));

		// Standing 6 px into tile 15's column, a jump must rise above that row's top (row * 40;
		// for example, row 7 gives 280) and then rest with the bottom within 5 px of it.
		int[] block = find(2, 15);
		place(block[1] * 40 + 6, 300);
		assertTrue(waitFor(2000, () -> GameLevel.onGround && GameLevel.player.rect.bottom >= 395));
		tap(650, 300);
		assertTrue(waitFor(2000, () -> GameLevel.player.rect.bottom < block[0] * 40));
		assertTrue(waitFor(3000, () -> GameLevel.onGround && GameLevel.player.velocity.y >= 0));
		GameHost.waitFor(300, () -> false);
		assertEquals(block[0] * 40, GameLevel.player.rect.bottom, 5);

		// A kind-127 sprite near tile 9 must sink more than 30 px once the player drops onto it
		// from 120 px above, with the player's bottom staying within 3 px of its top.
		int[] nine = find(2, 9);
		place(nine[1] * 40 - 200, 300);
		assertTrue(waitFor(2000, () -> sprite(127) != null));
		Sprite sinking = sprite(127);
		int top = sinking.rect.top;
		placeAt(sinking.rect.left + 5, top - 120);
		assertTrue(waitFor(2000, () -> sinking.rect.top > top + 30));
		assertTrue(waitFor(500, () -> Math.abs(GameLevel.player.rect.bottom - sinking.rect.top) <= 3));
	}

	/** The platform sprite (kind 501) with this move type. */
	static Sprite mover(int moveType) {
		// Returns the first kind-501 sprite with this moveType, or null.
		for (Object o : GameLevel.world.sprites.toArray())
			if (((Sprite) o).kind == 501 && ((Sprite) o).moveType == moveType) return (Sprite) o;
		return null;
	}

	/** Drops the player onto the platform, which then carries it sideways or up and down. */
	static void ride(Sprite platform, boolean sideways) throws Exception {
		// Drops from 120 px above, 10 px in from the left edge. The bottom must meet the
		// platform's top exactly, then move more than 30 px in map x (screen left plus scrollX) or
		// in y, and still rest on the platform afterwards.
		placeAt(platform.rect.left + 10, platform.rect.top - 120);
		assertTrue(waitFor(2000, () -> GameLevel.player.rect.bottom == platform.rect.top));
		int x = GameLevel.player.rect.left + GameLevel.camera.scrollX, y = GameLevel.player.rect.bottom;
		assertTrue(waitFor(3000, () -> sideways ? Math.abs(GameLevel.player.rect.left + GameLevel.camera.scrollX - x) > 30
				: Math.abs(GameLevel.player.rect.bottom - y) > 30));
		assertTrue(waitFor(500, () -> GameLevel.player.rect.bottom == platform.rect.top && GameLevel.onGround));
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void backClosesOverlaysLockedFadesAndSoundSwitchesQuietly() throws Exception {
		// Back closes the level select, About and Help without raising a quit dialog, so the
		// latest dialog stays the same object as before.
		start(1);
		MenuView menu = (MenuView) view();
		AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
		tap(390, 240);
		back();
		assertFalse(menu.showLevelSelect);
		tap(40, 440);
		back();
		assertFalse(menu.showAbout);
		tap(170, 440);
		back();
		assertFalse(menu.showHelp);
		assertSame(none, ShadowAlertDialog.getLatestAlertDialog());
		// A key other than Back is not consumed.
		assertFalse(view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

		tap(390, 240);
		// With only level 1 unlocked, level 2's tile shows the locked notice; it is gone after 23
		// renders of the screen.
		tap(2 * 150 + 30, 150);
		assertTrue(menu.showLocked);
		for (int i = 0; i < 23; i++) GameHost.show(midlet);
		assertFalse(menu.showLocked);
		tap(40, 440);

		// Turning sound off plays no select sound, while turning it back on plays one.
		sounds().clearPlayed();
		tap(740, 430);
		assertFalse(sounds().wasResourcePlayed(R.raw.select));
		tap(740, 430);
		assertTrue(sounds().wasResourcePlayed(R.raw.select));
		// A tap at (400, 100) opens no overlay.
		tap(400, 100);
		assertFalse(menu.showAbout || menu.showHelp || menu.showLevelSelect);
		// After the toggle back on, choosing level 1 leaves soundEnabled at 70, not the 100 the
		// toggle set.
		chooseLevel(1);
		assertEquals(70, GameMIDlet.soundEnabled);
	}

	@Test
	public void touchZonesKeyReleasesAndGroundSetsFollowTheirRules() throws Exception {
		start(2);
		chooseLevel(2);
		assertTrue(waitState(214, 10000));
		// During state 214, a tap in the walk zone leaves rightHeld false.
		tap(250, 300);
		assertFalse(GameLevel.rightHeld);
		assertTrue(waitState(0, 15000));

		// x 160 walks right and x 80 walks left. Moving a held finger switches direction, and a
		// lift at x 650 keeps left held until a lift at x 80.
		touch(MotionEvent.ACTION_DOWN, 160, 300);
		assertTrue(GameLevel.rightHeld);
		touch(MotionEvent.ACTION_MOVE, 80, 300);
		assertTrue(GameLevel.leftHeld);
		assertFalse(GameLevel.rightHeld);
		touch(MotionEvent.ACTION_UP, 650, 300);
		assertTrue(GameLevel.leftHeld);
		touch(MotionEvent.ACTION_UP, 80, 300);
		assertFalse(GameLevel.leftHeld);
		// Holding jump, a second finger walks right until it is lifted.
		touch(MotionEvent.ACTION_DOWN, 650, 300);
		GameHost.touch(view(), MotionEvent.ACTION_POINTER_DOWN, 650, 300, 250, 300);
		assertTrue(GameLevel.rightHeld);
		GameHost.touch(view(), MotionEvent.ACTION_POINTER_UP, 650, 300, 250, 300);
		assertFalse(GameLevel.rightHeld);
		touch(MotionEvent.ACTION_UP, 650, 300);
		assertTrue(waitFor(5000, () -> GameLevel.onGround));
		tap(400, 100);
		assertEquals(0, GameView.gameState);

		assertTrue(waitFor(2000, () -> GameLevel.onGround));
		sounds().clearPlayed();
		// A jump sets velocity y below -10 and leaves the ground. A second tap in the air, once
		// velocity is past -10, gives no new jump and no second jump sound.
		tap(650, 300);
		assertTrue(GameLevel.player.velocity.y < -10 && !GameLevel.onGround);
		assertTrue(waitFor(1000, () -> GameLevel.player.velocity.y > -10));
		tap(650, 300);
		assertTrue(GameLevel.player.velocity.y > -10);
		assertEquals(1, sounds().getResourcePlaybacks(R.raw.jump).size());

		// Back pauses the game (state 201), a tap at (100, 400) leaves it paused, and a second
		// Back resumes it.
		assertFalse(view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		back();
		assertEquals(201, GameView.gameState);
		tap(100, 400);
		assertEquals(201, GameView.gameState);
		back();
		assertEquals(0, GameView.gameState);

		// ids 139-154 are in no map: written into the loaded one, they draw the t3 and t4 ground sets
		GameView game = (GameView) view();
		// col is the second whole column right of the screen's left edge, and dx is the part of a
		// tile scrolled off. For example, scrollX 1250 gives col 33 and dx 10, so tile i's centre
		// is at screen x (2 + i) * 40 - 10 + 20.
		int col = GameLevel.camera.scrollX / 40 + 2, dx = GameLevel.camera.scrollX % 40;
		// Writes ids 139 to 154 along row 8; the first eight must draw as tile3 and the rest as
		// tile4.
		for (int i = 0; i < 16; i++) GameLevel.camera.tiles[8][col + i] = 139 + i;
		GameHost.waitFor(300, () -> false);
		// The game thread must still be alive and playing after drawing these ids.
		assertTrue(game.gameThread.isAlive());
		assertEquals(0, GameView.gameState);
		for (int i = 0; i < 16; i++) {
			Bitmap tile = i < 8 ? BlockSprites.tile3[i] : BlockSprites.tile4[i - 8];
			int x = (2 + i) * 40 - dx + 20;
			assertTrue(waitFor(2000, () -> tile.getPixel(20, 20) == pixel(x, 8 * 40 + 20)));
		}

		// At the map's right end the map stops, and a brick there keeps its place while RIGHT is held.
		place(19600, 300);
		assertEquals(19200, GameLevel.camera.scrollX);
		// Tile 53 written at row 7, column 497 appears as a brick sprite at screen x 497 * 40 -
		// 19200 = 680.
		GameLevel.camera.tiles[7][497] = 53;
		assertTrue(waitFor(2000, () -> sprite(701) != null && sprite(701).rect.left == 497 * 40 - 19200));
		Sprite brick = sprite(701);
		// Holding right at the end raises scrollOffset by more than 50, while scrollX and the
		// brick's left edge stay fixed.
		int offset = GameLevel.scrollOffset;
		touch(MotionEvent.ACTION_DOWN, 250, 300);
		assertTrue(waitFor(3000, () -> GameLevel.scrollOffset > offset + 50));
		touch(MotionEvent.ACTION_UP, 250, 300);
		assertEquals(19200, GameLevel.camera.scrollX);
		assertEquals(497 * 40 - 19200, brick.rect.left);
	}

	/**
	 * True at the first differing pixel in the w by h box at (x, y); both bitmaps must cover that
	 * box.
	 */
	static boolean differs(Bitmap a, Bitmap b, int x, int y, int w, int h) {
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
				if (a.getPixel(i, j) != b.getPixel(i, j)) return true;
		return false;
	}

	/**
	 * Matches kind-400 sprites by identity of the frame array in slot 0 of their sheet, so passing
	 * one of ActorSprites' arrays picks the sprite drawn with it.
	 */
	static Sprite enemy(android.graphics.Bitmap[] frames) {
		for (Object o : GameLevel.world.sprites.toArray())
			if (((Sprite) o).kind == 400 && ((Sprite) o).sheet.frames[0] == frames) return (Sprite) o;
		return null;
	}

	/**
	 * Counts the sprites of a kind in the list at the moment of the call; the brick check compares
	 * two such counts.
	 */
	static int count(int kind) {
		int n = 0;
		for (Object o : GameLevel.world.sprites.toArray())
			if (((Sprite) o).kind == kind) n++;
		return n;
	}
}
