/*
 * Plays the 320x240 game under Robolectric through GameMIDlet, sending ACTION_DOWN touches and
 * Back to whichever view is current. start seeds the preferences and builds the activity. choose
 * walks the menu to a level and waits until play and its music are running. Checks poll static
 * state that the game thread writes (GameView.gameState, LevelLogic fields) and compare screen
 * pixels with the game's own images. Tests move the camera and the player directly to reach places
 * on the map. leave stops the running view's thread before the activity is finished and destroyed,
 * and is also called mid-test when a second activity is built.
 */
package com.alsalio.aot2.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.alsalio.aot2.GameHost;
import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;
import com.gameru.aot2.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The 320x240 game (package map), played through GameMIDlet as a player would:
 * touches and Back go to the views' own listeners, at the coordinates the code tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.class)
public class MapGameTest {

	ActivityController<GameMIDlet> controller;
	GameMIDlet midlet;

	/** Starts GameMIDlet at 320x240 with the given level unlocked in the preferences. */
	void start(int unlocked) {
		// The size is set before the activity is built, so it lays out at 320x240.
		GameHost.setSize("320x240");
		// The count is written before the activity exists, so it starts with it; the assertion
		// checks it was read.
		RuntimeEnvironment.getApplication().getSharedPreferences(GameMIDlet.class.getName(), 0).edit()
				.putInt("unlockedLevels", unlocked).commit();
		controller = Robolectric.buildActivity(GameMIDlet.class).setup();
		midlet = controller.get();
		assertEquals(unlocked, midlet.unlockedLevels);
	}

	/** Starts the game and picks a level in world select, then waits for play. */
	void play(int level) throws Exception {
		start(level);
		choose(level);
	}

	/** From the menu: world select, then the level's tile; waits for play and its music. */
	void choose(int level) throws Exception {
		// A new level brings a new music player, so the old one is kept to tell them apart.
		android.media.MediaPlayer before = GameMIDlet.musicPlayer;
		// The menu acts on ACTION_DOWN alone; (150, 120) opens world select.
		touch(MotionEvent.ACTION_DOWN, 150, 120);
		// Tiles are 50 px apart, four to a row: level 2 gives (135, 75) and level 5 gives (85,
		// 125).
		touch(MotionEvent.ACTION_DOWN, ((level - 1) % 4 + 1) * 50 + 35, ((level - 1) / 4 + 1) * 50 + 25);
		until(25000, () -> GameView.gameState == 0 && GameMIDlet.musicPlayer != before && GameMIDlet.musicPlayer.isPlaying());
	}

	View view() {
		return GameHost.view(midlet);
	}

	void touch(int action, int x, int y) {
		GameHost.touch(view(), action, x, y);
	}

	void back() {
		GameHost.back(view());
	}

	/** The game loop threads that run now. */
	static long gameLoops() {
		// A thread counts when any frame of its stack is GameView.run, so this is how many game
		// loops are alive right now.
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(f -> f.getClassName().equals(GameView.class.getName()) && f.getMethodName().equals("run"))).count();
	}

	static void until(long millis, Callable<Boolean> condition) throws Exception {
		assertTrue(GameHost.waitFor(millis, condition));
	}

	static void pause(long millis) throws Exception {
		GameHost.waitFor(millis, () -> false);
	}

	/** True when most opaque pixels of the image are on the screen at (x, y). */
	boolean shows(Bitmap image, int x, int y) {
		Bitmap screen = GameHost.show(midlet);
		int opaque = 0, same = 0;
		for (int j = 0; j < image.getHeight(); j++)
			for (int i = 0; i < image.getWidth(); i++)
				if (image.getPixel(i, j) >>> 24 == 255 && x + i < 320 && y + j < 240) {
					opaque++;
					if (screen.getPixel(x + i, y + j) == image.getPixel(i, j)) same++;
				}
		// At least 90% of opaque pixels must match: with 200 opaque, 180 must match. An image with
		// no opaque pixel in range never counts as shown.
		return opaque > 0 && same * 10 >= opaque * 9;
	}

	static Sprite find(int type) {
		// Iterates a copy because the game thread changes actors meanwhile; returns the first
		// sprite of the type, or null.
		for (Object o : new ArrayList<Object>(LevelLogic.world.actors))
			if (((Sprite) o).type == type) return (Sprite) o;
		return null;
	}

	/** The vertical lift (id 24): the type-501 sprite that moves up and down. */
	static Sprite lift() {
		for (Object o : new ArrayList<Object>(LevelLogic.world.actors))
			if (((Sprite) o).type == 501 && ((Sprite) o).velocity.y != 0) return (Sprite) o;
		return null;
	}

	static boolean played(int sound) {
		return shadowOf(GameMIDlet.soundPool).wasResourcePlayed(sound);
	}

	/** Holds the right zone until the condition holds. */
	void walkRightUntil(long millis, Callable<Boolean> condition) throws Exception {
		// (120, 150) is in the right-walking zone; the finger is lifted once the condition holds.
		touch(MotionEvent.ACTION_DOWN, 120, 150);
		until(millis, condition);
		touch(MotionEvent.ACTION_UP, 120, 150);
	}

	/** Puts the view near a map column, the way walking there would. */
	static void lookAt(int column, int screenX) {
		// Columns are 20 px wide: lookAt(38, 54) sets scrollX to 706, putting column 38 at screen
		// x 54.
		LevelLogic.tileMap.scrollX = column * 20 - screenX;
	}

	@After
	public void leave() throws Exception {
		// A test that never started an activity has nothing to stop.
		if (midlet == null) return;
		View view = view();
		// A game loop gets up to 15 s to end and the menu's animation thread up to 2 s, before the
		// activity is finished and destroyed.
		if (view instanceof GameView) {
			((GameView) view).running = false;
			((GameView) view).thread.join(15000);
		} else if (view instanceof MenuView) {
			((MenuView) view).running = false;
			((MenuView) view).animationThread.thread.join(2000);
		}
		midlet.finish();
		controller.pause().stop().destroy();
	}

	@Test
	public void menu() throws Exception {
		start(1);
		MenuView menu = (MenuView) view();
		// actorX moves on its own, so a change within 2 s shows the menu animates.
		int x = menu.actorX;
		until(2000, () -> menu.actorX != x);
		// The menu image is on screen and the no-sound mark at (275, 195) is not.
		until(2000, () -> shows(menu.menuImage, 0, 0) && !shows(menu.noSoundImage, 275, 195));

		// (20, 200) toggles About, (70, 200) opens Help, and Back closes Help.
		touch(MotionEvent.ACTION_DOWN, 20, 200);
		until(2000, () -> shows(menu.aboutImage, 0, 0));
		touch(MotionEvent.ACTION_DOWN, 20, 200);
		until(2000, () -> !menu.showAbout && shows(menu.menuImage, 0, 0));
		touch(MotionEvent.ACTION_DOWN, 70, 200);
		until(2000, () -> shows(menu.helpImage, 0, 0));
		back();
		until(2000, () -> !menu.showHelp && shows(menu.menuImage, 0, 0));

		// (300, 210) flips soundEnabled between 0 and 100 and shows or hides the no-sound mark.
		touch(MotionEvent.ACTION_DOWN, 300, 210);
		assertEquals(0, GameMIDlet.soundEnabled);
		until(2000, () -> shows(menu.noSoundImage, 275, 195));
		touch(MotionEvent.ACTION_DOWN, 300, 210);
		assertEquals(100, GameMIDlet.soundEnabled);
		until(2000, () -> !shows(menu.noSoundImage, 275, 195));

		// (305, 10) asks to quit; the negative button closes the dialog and keeps the activity.
		touch(MotionEvent.ACTION_DOWN, 305, 10);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(midlet.isFinishing());
		// Back on the plain menu opens a new quit dialog, which the positive button accepts.
		back();
		AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(dialog, again);
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(midlet.isFinishing());
	}

	@Test
	public void levelSelect() throws Exception {
		start(2);
		MenuView menu = (MenuView) view();
		touch(MotionEvent.ACTION_DOWN, 150, 120);
		assertTrue(menu.worldSelect);
		// (185, 75) is level 3's tile, locked with two levels unlocked.
		touch(MotionEvent.ACTION_DOWN, 185, 75);
		assertTrue(menu.showLocked);
		until(2000, () -> shows(menu.lockedImage, 180, 64));
		// (20, 200) leaves world select; Back leaves it too, keeping the same menu view.
		touch(MotionEvent.ACTION_DOWN, 20, 200);
		assertFalse(menu.worldSelect);
		touch(MotionEvent.ACTION_DOWN, 150, 120);
		back();
		assertFalse(menu.worldSelect);
		assertSame(menu, view());

		touch(MotionEvent.ACTION_DOWN, 150, 120);
		// (135, 75) is level 2's tile; it starts the game and stops the menu loop.
		touch(MotionEvent.ACTION_DOWN, 135, 75);
		assertEquals(2, midlet.startLevel);
		assertTrue(view() instanceof GameView);
		assertFalse(menu.running);
		until(10000, () -> GameView.gameState != 202);
		// Level 2 has no story, so loading (202) leads straight to the splash (214).
		assertEquals(214, GameView.gameState);

		// A map file that ends before its 6000 values (here the one-value map.dat) fails to load.
		TileMap map = new TileMap(LevelLogic.world, midlet);
		assertEquals(Boolean.FALSE, GameHost.result(10000, () -> map.loadMap("map.dat")));
		// The test expects tile [0][0] to read 8 after the failed load.
		assertEquals(8, map.tiles[0][0]);
	}

	@Test
	public void startOfLevel() throws Exception {
		start(5);
		touch(MotionEvent.ACTION_DOWN, 150, 120);
		// On the line between the tiles of levels 1 and 5: one game starts, level 1's.
		touch(MotionEvent.ACTION_DOWN, 85, 100);
		assertEquals(1, midlet.startLevel);
		until(2000, () -> gameLoops() > 0);
		// Only one game loop may be running.
		assertEquals(1, gameLoops());
		// Level 1 runs its story state 215 with the first story player, and the ghost enters the
		// 320 px screen.
		until(10000, () -> GameView.gameState == 215);
		GameView game = (GameView) view();
		until(2000, () -> GameMIDlet.storyPlayer1 != null && GameMIDlet.storyPlayer1.isPlaying());
		until(10000, () -> game.ghost != null && game.ghost.bounds.left < 320);
		// The splash (214) follows for level 1, drawing the splash image.
		until(40000, () -> GameView.gameState == 214);
		assertEquals(1, LevelLogic.currentLevel);
		until(3000, () -> shows(ImageLoader.loadBitmap("splash", midlet), 0, 0));
		until(10000, () -> GameView.gameState == 0);
		until(2000, () -> GameMIDlet.musicPlayer != null && GameMIDlet.musicPlayer.isPlaying());
	}

	@Test
	public void pauseMenu() throws Exception {
		play(2);
		// (300, 20) pauses, stopping the music and drawing the pause menu image.
		touch(MotionEvent.ACTION_DOWN, 300, 20);
		assertEquals(201, GameView.gameState);
		assertFalse(GameMIDlet.musicPlayer.isPlaying());
		until(2000, () -> shows(GameView.pauseMenuImage, 0, 0));
		// (170, 100) resumes and restarts the music.
		touch(MotionEvent.ACTION_DOWN, 170, 100);
		assertEquals(0, GameView.gameState);
		assertTrue(GameMIDlet.musicPlayer.isPlaying());
		// Back flips between pause and play.
		back();
		assertEquals(201, GameView.gameState);
		back();
		assertEquals(0, GameView.gameState);

		// Clearing the preferences lets the check see that pausing the activity writes the
		// unlocked count back.
		midlet.getPreferences(0).edit().clear().commit();
		controller.pause();
		assertEquals(201, GameView.gameState);
		assertFalse(((GameView) view()).active);
		assertEquals(2, midlet.getPreferences(0).getInt("unlockedLevels", 0));
		// Resuming reactivates the view but keeps the pause menu on screen.
		controller.resume();
		assertTrue(((GameView) view()).active);
		until(2000, () -> shows(GameView.pauseMenuImage, 0, 0));

		// (170, 145) quits to the menu and stops the music.
		touch(MotionEvent.ACTION_DOWN, 170, 145);
		assertTrue(view() instanceof MenuView);
		assertFalse(GameMIDlet.musicPlayer.isPlaying());
	}

	@Test
	public void sound() throws Exception {
		play(2);
		assertTrue(GameMIDlet.musicPlayer.isPlaying());
		// (250, 150) jumps, with the jump sound.
		touch(MotionEvent.ACTION_DOWN, 250, 150);
		until(2000, () -> played(R.raw.jump));
		// Pause, then quit to the menu.
		touch(MotionEvent.ACTION_DOWN, 300, 20);
		touch(MotionEvent.ACTION_DOWN, 170, 145);
		// The player is kept to show that the next game, with sound off, keeps it without starting
		// it.
		android.media.MediaPlayer music = GameMIDlet.musicPlayer;
		assertFalse(music.isPlaying());

		touch(MotionEvent.ACTION_DOWN, 300, 210);
		assertEquals(0, GameMIDlet.soundEnabled);
		shadowOf(GameMIDlet.soundPool).clearPlayed();
		touch(MotionEvent.ACTION_DOWN, 150, 120);
		touch(MotionEvent.ACTION_DOWN, 135, 75);
		assertEquals(0, GameMIDlet.soundEnabled);
		until(25000, () -> GameView.gameState == 0);
		// A jump needs ground contact, so the test waits for it first.
		until(2000, () -> LevelLogic.onGround);
		touch(MotionEvent.ACTION_DOWN, 250, 150);
		// A positive vertical velocity shows the jump happened, though no sound was played.
		until(2000, () -> LevelLogic.player.velocity.y > 0);
		assertSame(music, GameMIDlet.musicPlayer);
		assertFalse(music.isPlaying());
		assertFalse(played(R.raw.jump));
		assertFalse(played(R.raw.select));
	}

	@Test
	public void losingATry() throws Exception {
		play(2);
		// Walks right until a type-400 walker is in the actor list.
		walkRightUntil(8000, () -> find(400) != null);
		Sprite enemy = find(400);
		// At 20 health one side contact, 26 px left of the enemy, drops health to 0: state 212 and
		// the dead sound.
		LevelLogic.health = 20;
		LevelLogic.player.setPosition(enemy.bounds.left - 26, enemy.bounds.bottom - 50);
		until(3000, () -> GameView.gameState == 212);
		assertEquals(0, LevelLogic.health);
		assertTrue(played(R.raw.dead));
		until(10000, () -> GameView.gameState == 214);
		// After the splash: lives 1, health 50, and the walker is gone.
		assertEquals(1, LevelLogic.lives);
		assertEquals(50, LevelLogic.health);
		assertNull(find(400));
		until(10000, () -> GameView.gameState == 0);
		// respawnPending clears once the player has been placed on the ground.
		until(2000, () -> !LevelLogic.respawnPending && LevelLogic.onGround && LevelLogic.player.bounds.top > 100);

		// The ground before the pit (columns 38-40) ends 4 px right of the respawn scan's first column.
		lookAt(38, 54);
		// x 60 is 6 px into column 38, where the pit starts.
		LevelLogic.player.setPosition(60, LevelLogic.player.bounds.top);
		until(10000, () -> GameView.gameState == 214);
		assertEquals(0, LevelLogic.lives);
		// The last life still respawns, and the player stands at bottom 199 for 1.5 s without
		// falling again.
		until(10000, () -> GameView.gameState == 0 && !LevelLogic.respawnPending && LevelLogic.player.bounds.bottom == 199);
		pause(1500);
		assertEquals(0, GameView.gameState);
		assertEquals(199, LevelLogic.player.bounds.bottom);

		shadowOf(GameMIDlet.soundPool).clearPlayed();
		// Walking right with no lives left ends in game over (203) and the dead sound.
		touch(MotionEvent.ACTION_DOWN, 120, 150);
		until(15000, () -> GameView.gameState == 203);
		touch(MotionEvent.ACTION_UP, 120, 150);
		assertTrue(played(R.raw.dead));
		until(2000, () -> shows(ImageLoader.loadBitmap("gameover", midlet), 0, 0));
		GameView game = (GameView) view();
		// (160, 120) on the game-over screen returns to the menu; the game thread is joined before
		// a new game starts.
		touch(MotionEvent.ACTION_DOWN, 160, 120);
		assertTrue(view() instanceof MenuView);
		game.thread.join(5000);

		// A new game starts with no direction held.
		choose(2);
		// The player stays put and the view starts at 0.
		int left = LevelLogic.player.bounds.left;
		pause(1500);
		assertEquals(left, LevelLogic.player.bounds.left);
		assertEquals(0, LevelLogic.tileMap.scrollX);
	}

	@Test
	public void levelClear() throws Exception {
		play(7);
		// Column 220 holds level 7's goal (124); it is brought to screen x 200.
		lookAt(220, 200);
		until(3000, () -> find(124) != null);
		Sprite goal = find(124);
		// From 30 px left of the goal, walking right reaches it and enters the clear state 217.
		LevelLogic.player.setPosition(goal.bounds.left - 30, 150);
		walkRightUntil(3000, () -> GameView.gameState == 217);
		assertTrue(played(R.raw.clear));
		until(5000, () -> GameView.gameState == 214);
		// Level 8 is unlocked in memory and in the preferences, and its map is in place with tile
		// [10][0] at 130.
		assertEquals(8, midlet.unlockedLevels);
		assertEquals(8, midlet.getPreferences(0).getInt("unlockedLevels", 0));
		assertEquals(8, LevelLogic.currentLevel);
		assertEquals(130, LevelLogic.tileMap.tiles[10][0]);

		until(10000, () -> GameView.gameState == 0);
		// Level 8 scrolls by itself and pushes the player to the left edge, where it keeps its size.
		until(8000, () -> LevelLogic.tileMap.scrollX > 100 && LevelLogic.player.bounds.left == 0
				&& LevelLogic.player.bounds.right == LevelLogic.player.image.getWidth() && LevelLogic.player.hitBox.left == 4);
		// At the map's right end the view stops, and the sprites on it stay in place.
		LevelLogic.tileMap.tiles[6][490] = 17;
		// scrollX becomes 484 * 20 = 9680 and must not change during the 500 ms pause.
		lookAt(484, 0);
		until(3000, () -> find(123) != null);
		Sprite life = find(123);
		int left = life.bounds.left;
		pause(500);
		assertEquals(484 * 20, LevelLogic.tileMap.scrollX);
		assertEquals(left, life.bounds.left);
		// Level 8's goal sits at column 140; clearing it enters 216 and the second story, then the
		// menu.
		lookAt(140, 200);
		until(3000, () -> find(124) != null);
		Sprite last = find(124);
		LevelLogic.player.setPosition(last.bounds.left - 30, 150);
		walkRightUntil(3000, () -> GameView.gameState == 217);
		until(5000, () -> GameView.gameState == 216);
		until(2000, () -> GameMIDlet.storyPlayer2 != null && GameMIDlet.storyPlayer2.isPlaying());
		GameView game = (GameView) view();
		until(30000, () -> view() instanceof MenuView);
		MenuView first = (MenuView) view();
		game.thread.join(5000);
		pause(300);
		// The first menu's loop is stopped, then leave winds the activity down so a new one can be
		// built and read 8 from the preferences.
		first.running = false;

		leave();
		controller = Robolectric.buildActivity(GameMIDlet.class).setup();
		midlet = controller.get();
		assertEquals(8, midlet.unlockedLevels);
	}

	@Test
	public void enemies() throws Exception {
		play(2);
		walkRightUntil(8000, () -> find(400) != null);
		Sprite enemy = find(400);
		// 26 px left of the enemy and 50 px above its bottom puts the player in side contact.
		LevelLogic.player.setPosition(enemy.bounds.left - 26, enemy.bounds.bottom - 50);
		until(2000, () -> LevelLogic.health == 20 && LevelLogic.invulnerable && played(R.raw.hurt));
		assertTrue(LevelLogic.invulnerable);
		assertTrue(played(R.raw.hurt));
		// The wait requires a running blinkTimer whose value mod 8 is 4 to 7.
		until(1000, () -> LevelLogic.blinkTimer > 0 && LevelLogic.blinkTimer % 8 >= 4);
		until(3000, () -> !LevelLogic.invulnerable);
		assertEquals(20, LevelLogic.health);

		// 52 px above the enemy's top, the player falls on it: it is marked, the hit sound plays,
		// health stays 20 and the enemy falls below y 200.
		LevelLogic.player.setPosition(enemy.bounds.left, enemy.bounds.top - 52);
		until(2000, () -> enemy.marked && played(R.raw.hit));
		assertTrue(played(R.raw.hit));
		assertEquals(20, LevelLogic.health);
		until(2000, () -> enemy.bounds.top > 200);
	}

	@Test
	public void playing() throws Exception {
		play(2);
		// On this level's ground the player's bottom is at 199.
		until(2000, () -> LevelLogic.onGround && LevelLogic.player.bounds.bottom == 199);
		LevelLogic.score = 49;
		int lives = LevelLogic.lives;
		// Walking right until the brick is left of x 100 scrolls the camera while the player holds
		// at about x 106.
		walkRightUntil(10000, () -> find(701) != null && find(701).bounds.left < 100);
		assertTrue(LevelLogic.tileMap.scrollX > 0);
		assertEquals(106, LevelLogic.player.bounds.left, 4);
		// From a score of 49, the test expects 4 and one extra life, with the coin and bonus
		// sounds.
		assertEquals(4, LevelLogic.score);
		assertEquals(lives + 1, LevelLogic.lives);
		assertTrue(played(R.raw.coin) && played(R.raw.bonus));

		Sprite brick = find(701);
		// (40, 150) walks left.
		touch(MotionEvent.ACTION_DOWN, 40, 150);
		until(2000, () -> LevelLogic.player.bounds.left < brick.bounds.left - 40);
		touch(MotionEvent.ACTION_UP, 40, 150);
		until(2000, () -> LevelLogic.onGround && LevelLogic.player.bounds.bottom == 199);
		int ground = LevelLogic.player.bounds.top;
		touch(MotionEvent.ACTION_DOWN, 250, 150);
		assertTrue(played(R.raw.jump));
		// A jump rises above y 60, lands back at the same top and stays there.
		until(2000, () -> LevelLogic.player.bounds.top < 60);
		until(3000, () -> LevelLogic.onGround && LevelLogic.player.bounds.top == ground);
		pause(200);
		assertEquals(ground, LevelLogic.player.bounds.top);

		// 10 px left of the brick, a jump breaks it: the brick leaves the list, a 469 sprite
		// appears and the brick sound plays.
		LevelLogic.player.setPosition(brick.bounds.left - 10, ground);
		touch(MotionEvent.ACTION_DOWN, 250, 150);
		until(2000, () -> !LevelLogic.world.actors.contains(brick) && find(469) != null && played(R.raw.brick));
		assertNotNull(find(469));
		assertTrue(played(R.raw.brick));
		until(3000, () -> LevelLogic.onGround && LevelLogic.player.bounds.top == ground);

		// Column 56 is brought to screen x 220 so the health pickup (121) and the sinking platform
		// (126) come into view.
		lookAt(56, 220);
		until(3000, () -> find(121) != null && find(126) != null);
		LevelLogic.health = 30;
		Sprite pickup = find(121);
		LevelLogic.player.setPosition(pickup.bounds.left - 5, 150);
		// At 30 health the pickup brings it to 50 and plays the mushroom sound.
		until(2000, () -> LevelLogic.health == 50 && played(R.raw.mushroom));
		assertTrue(played(R.raw.mushroom));

		Sprite down = find(126);
		LevelLogic.player.setPosition(down.bounds.left, down.bounds.top - 52);
		int top = down.bounds.top;
		// Set on top of the platform, the player sinks with it over 20 px while its bottom stays
		// within 4 px of the platform's top.
		until(2000, () -> down.bounds.top > top + 20 && Math.abs(LevelLogic.player.bounds.bottom - down.bounds.top) <= 4);

		until(3000, () -> lift() != null);
		Sprite lift = lift();
		LevelLogic.player.setPosition(lift.bounds.left, ground);
		// Walking right pulls the lift to screen x 96 or less; the player is then placed on the
		// ground beside it.
		walkRightUntil(3000, () -> lift.bounds.left <= 96);
		LevelLogic.player.setPosition(lift.bounds.left + 10, ground);
		until(2000, () -> LevelLogic.onGround && LevelLogic.player.bounds.top == ground);
		// The jump is timed for a lift moving down with its top between 80 and 110, so the player
		// lands on it.
		until(6000, () -> lift.velocity.y > 0 && lift.bounds.top >= 80 && lift.bounds.top <= 110);
		touch(MotionEvent.ACTION_DOWN, 250, 150);
		until(2000, () -> LevelLogic.player.velocity.y > 0 && Math.abs(LevelLogic.player.bounds.bottom - lift.bounds.top) <= 2);
		int liftTop = lift.bounds.top, playerTop = LevelLogic.player.bounds.top;
		// off marks any poll where player and lift are more than 12 px apart; the ride must rise
		// 40 px with the player's top following the lift within 4 px.
		boolean[] off = {false};
		until(6000, () -> {
			// 12 px: a poll may come between the player's 10 px fall step and its landing back on the lift
			off[0] |= Math.abs(LevelLogic.player.bounds.bottom - lift.bounds.top) > 12;
			return lift.bounds.top < liftTop - 40
					&& Math.abs(LevelLogic.player.bounds.top - playerTop - (lift.bounds.top - liftTop)) <= 4;
		});
		assertFalse(off[0]);
	}

	@Test
	public void menuRules() throws Exception {
		// No preferences are seeded, so only level 1 is unlocked.
		controller = GameHost.start("320x240");
		midlet = controller.get();
		assertEquals(1, midlet.unlockedLevels);
		MenuView menu = (MenuView) view();
		// (47, 200) opens About and (70, 200) then opens Help; Back closes both without a quit
		// dialog.
		touch(MotionEvent.ACTION_DOWN, 47, 200);
		assertTrue(menu.showAbout);
		assertFalse(menu.showHelp);
		touch(MotionEvent.ACTION_DOWN, 70, 200);
		assertTrue(menu.showHelp);
		back();
		assertFalse(menu.showAbout || menu.showHelp);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		touch(MotionEvent.ACTION_DOWN, 150, 120);
		// A down at (30, 30) then a move onto level 1's tile must not start the level.
		touch(MotionEvent.ACTION_DOWN, 30, 30);
		touch(MotionEvent.ACTION_MOVE, 85, 75);
		assertTrue(menu.worldSelect);
		// (135, 75) is locked level 2; its message clears by itself within 3 s, the menu stays and
		// startLevel is still 1.
		touch(MotionEvent.ACTION_DOWN, 135, 75);
		assertTrue(menu.showLocked);
		until(3000, () -> GameHost.show(midlet) != null && !menu.showLocked);
		assertSame(menu, view());
		assertEquals(1, midlet.startLevel);
	}

	@Test
	public void playRules() throws Exception {
		play(2);
		until(2000, () -> LevelLogic.onGround && LevelLogic.player.bounds.bottom == 199);
		int ground = LevelLogic.player.bounds.top;
		// (195, 150) and (150, 40) lie outside the walking, jumping and pause zones: no direction
		// and no pause.
		touch(MotionEvent.ACTION_DOWN, 195, 150);
		touch(MotionEvent.ACTION_DOWN, 150, 40);
		assertFalse(LevelLogic.rightHeld || LevelLogic.leftHeld);
		assertEquals(0, GameView.gameState);
		// (80, 150) holds right, sliding to (40, 150) switches to left, and lifting clears it.
		touch(MotionEvent.ACTION_DOWN, 80, 150);
		assertTrue(LevelLogic.rightHeld);
		touch(MotionEvent.ACTION_MOVE, 40, 150);
		assertTrue(LevelLogic.leftHeld && !LevelLogic.rightHeld);
		touch(MotionEvent.ACTION_UP, 40, 150);
		assertFalse(LevelLogic.leftHeld);

		touch(MotionEvent.ACTION_DOWN, 250, 150);
		until(1000, () -> LevelLogic.player.bounds.top < ground - 30);
		// A second jump tap in the air is ignored: the highest top reached must stay less than 110
		// px above the ground top.
		touch(MotionEvent.ACTION_DOWN, 250, 150);
		int[] highest = {ground};
		until(3000, () -> {
			highest[0] = Math.min(highest[0], LevelLogic.player.bounds.top);
			return LevelLogic.onGround && LevelLogic.player.bounds.top == ground;
		});
		assertTrue(highest[0] > ground - 110);

		// Jump held by one finger and right by a second: lifting the second lets right go.
		touch(MotionEvent.ACTION_DOWN, 250, 150);
		// The second pointer, at (120, 150), holds right; lifting it alone clears rightHeld while
		// the first still holds jump.
		GameHost.touch(view(), MotionEvent.ACTION_POINTER_DOWN, 250, 150, 120, 150);
		assertTrue(LevelLogic.rightHeld);
		GameHost.touch(view(), MotionEvent.ACTION_POINTER_UP, 250, 150, 120, 150);
		assertFalse(LevelLogic.rightHeld);
		touch(MotionEvent.ACTION_UP, 250, 150);
		until(3000, () -> LevelLogic.onGround && LevelLogic.player.bounds.top == ground);

		touch(MotionEvent.ACTION_DOWN, 300, 20);
		// While paused, a left touch sets nothing; (170, 125) resumes.
		touch(MotionEvent.ACTION_DOWN, 40, 150);
		assertFalse(LevelLogic.leftHeld);
		assertEquals(201, GameView.gameState);
		touch(MotionEvent.ACTION_DOWN, 170, 125);
		assertEquals(0, GameView.gameState);

		walkRightUntil(8000, () -> find(400) != null);
		Sprite enemy = find(400);
		LevelLogic.player.setPosition(enemy.bounds.left - 26, enemy.bounds.bottom - 50);
		until(2000, () -> LevelLogic.invulnerable);
		assertEquals(20, LevelLogic.health);
		// Ten more contacts over about 600 ms while invulnerable leave health at 20.
		for (int i = 0; i < 10; i++) {
			LevelLogic.player.setPosition(enemy.bounds.left, enemy.bounds.bottom - 50);
			pause(60);
		}
		assertEquals(20, LevelLogic.health);

		// A background that failed to load ends the game loop, which says why.
		PrintStream out = System.out;
		// Standard output is captured so the loop's printed error can be read, and restored in
		// finally.
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// Removing the background makes the next frame fail; the thread is joined for up to 5
			// s.
			LevelLogic.levelBackground = null;
			((GameView) view()).thread.join(5000);
		} finally {
			System.setOut(out);
		}
		assertFalse(((GameView) view()).thread.isAlive());
		assertTrue(printed.toString().contains("error:gameloop:java.lang.NullPointerException"));
	}
}
