/*
 * Robolectric tests that drive the game through its own views with simulated taps, multi-finger
 * touches and Back presses, then check the static state in GameStage, GameView2 and GameMIDlet.
 * Each test calls start, which seeds the unlocked level in preferences and launches the activity
 * at 480x320. play goes from the menu to a level and waits for scene 0. place moves the player
 * through cameraTarget and waits for the game loop to clear cameraDirty. The game advances on its
 * own thread, so most checks poll with waitFor rather than reading state right after an input, and
 * leave ends that thread and destroys the activity after each test.
 */
package com.alsalio.aot2.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.alsalio.aot2.GameHost;
import com.alsalio.aot2.GameMIDlet;
import com.gameru.aot2.R;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.class)
public class ScreenGameTest {
	/**
	 * Both are set by start and reused by leave; a null midlet means start never ran.
	 */
	ActivityController<GameMIDlet> controller;
	GameMIDlet midlet;

	/** A new GameMIDlet at 480x320 with the unlocked level in its preferences. */
	GameMIDlet start(int unlocked) {
		// Committed before the activity is built, so the value is already stored when the activity
		// is created.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.alsalio.aot2.GameMIDlet", 0).edit().putInt("unlockedLevels", unlocked).commit();
		controller = GameHost.start("480x320");
		return midlet = controller.get();
	}

	View shown() {
		return GameHost.view(midlet);
	}

	void touch(int action, int x, int y) {
		GameHost.touch(shown(), action, x, y);
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void back() {
		GameHost.back(shown());
	}

	/**
	 * Fails the test with "timed out" unless the condition turns true within ms; pause reuses the
	 * same helper with a condition that is never true, only to let ms elapse, and ignores the
	 * false result.
	 */
	static void waitFor(long ms, Callable<Boolean> c) throws Exception {
		assertTrue("timed out", GameHost.waitFor(ms, c));
	}

	static void pause(long ms) throws Exception {
		GameHost.waitFor(ms, () -> false);
	}

	void save(String name) throws Exception {
		// Screenshots go under target/ so they can be looked at; no test compares them.
		FileOutputStream out = new FileOutputStream("target/" + name + ".png");
		GameHost.show(midlet).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	boolean played(int res) {
		// Reports any play of the resource on the shadowed static sound pool since the last
		// clearPlayed.
		return shadowOf(GameMIDlet.soundPool).wasResourcePlayed(res);
	}

	/** From the menu: the world grid, then the level's tile; waits for play. */
	void play(int level) throws Exception {
		// The tap at (230, 150) opens the world grid.
		tap(230, 150);
		// Tiles are four to a row, 80 px apart; level 2 gives column 2, row 1, so the tap is (180,
		// 120), and level 8 gives column 4, row 2, so the tap is (340, 200).
		int col = (level - 1) % 4 + 1, row = (level - 1) / 4 + 1;
		tap(col * 80 + 20, row * 80 + 40);
		// Scene 0 is what these tests treat as live play; a level first passes through other
		// scenes, such as 214, so the limit is long.
		waitFor(20000, () -> GameView2.scene == 0);
	}

	/**
	 * Puts the player at a map x (px) and screen y the way a respawn does (cameraTarget, which
	 * scrolls the map past a third of the screen), and waits until the game has done it.
	 */
	static void place(int mapX, int y) throws Exception {
		// cameraTarget.x is a screen x, so the current scroll is taken off the map x; mapX 680
		// with scrollX 100 gives 580.
		GameStage.cameraTarget.x = mapX - GameStage.camera.scrollX;
		GameStage.cameraTarget.y = y;
		// cameraDirty is the handshake: set here and cleared by the game once it has moved the
		// player, which the next line polls for.
		GameStage.cameraDirty = true;
		waitFor(3000, () -> !GameStage.cameraDirty);
	}

	/** The first sprite of the type on the screen. */
	static Sprite find(int type) {
		// Walks a snapshot from toArray, so sprites that the game thread adds or removes during
		// the loop do not change it; only sprites that overlap the 0..480 screen width match.
		for (Object o : GameStage.world.sprites.toArray())
			if (((Sprite) o).type == type && ((Sprite) o).box.right > 0 && ((Sprite) o).box.left < 480) return (Sprite) o;
		return null;
	}

	static int count(int type) {
		int n = 0;
		for (Object o : GameStage.world.sprites.toArray())
			if (((Sprite) o).type == type) n++;
		return n;
	}

	static boolean onGround() {
		// Besides the flag, box.bottom must lie in 255..262, so standing on something higher, such
		// as a raised platform, does not count.
		return GameStage.onGround && GameStage.player.box.bottom >= 255 && GameStage.player.box.bottom <= 262;
	}

	/** Pixels that differ between two screens inside a rectangle. */
	static int changed(Bitmap a, Bitmap b, int x0, int y0, int x1, int y1) {
		// Compares pixel by pixel over the half-open rectangle [x0, x1) by [y0, y1).
		int n = 0;
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++)
				if (a.getPixel(x, y) != b.getPixel(x, y)) n++;
		return n;
	}

	@After
	public void leave() throws Exception {
		// Tests that never called start have nothing to tear down.
		if (midlet == null) return;
		if (shown() instanceof GameView2) {
			GameView2 game = (GameView2) shown();
			// Waits while the scene is 202 before switching; if it stays 202 for 10 s, teardown
			// fails.
			waitFor(10000, () -> GameView2.scene != 202);
			// After switching, the game thread is joined with a time limit so it has finished
			// before the activity is destroyed.
			midlet.switchScreen();
			game.gameThread.join(10000);
		}
		// shown() is read again because the switch may have put the menu view in place; clearing
		// running stops the menu's loop.
		if (shown() instanceof GameView) ((GameView) shown()).running = false;
		controller.pause().stop().destroy();
	}

	/** Drops the player onto a sprite (its landing window) and waits until it stands on it. */
	static void landOn(Sprite s) throws Exception {
		// Drops the player 60 px above the sprite's top and 5 px inside its left edge, then waits
		// until the feet are within 8 px of the top and on ground.
		place(GameStage.camera.scrollX + s.box.left + 5, s.box.top - 60);
		waitFor(3000, () -> Math.abs(GameStage.player.box.bottom - s.box.top) <= 8 && GameStage.onGround);
	}

	/**
	 * Unlike find, this searches the whole world, not just the screen, for a type-501 sprite with
	 * the given moveMode.
	 */
	static Sprite platform(int moveMode) {
		for (Object o : GameStage.world.sprites.toArray())
			if (((Sprite) o).type == 501 && ((Sprite) o).moveMode == moveMode) return (Sprite) o;
		return null;
	}

	@Test
	public void playerWalksJumpsCollectsBreaksHealsAndRides() throws Exception {
		start(2);
		play(2);
		touch(MotionEvent.ACTION_DOWN, 180, 280);
		// Holding (180, 280) walks right until five coins are taken and the map has scrolled.
		waitFor(8000, () -> GameStage.coinCount == 5 && GameStage.camera.scrollX > 0);
		touch(MotionEvent.ACTION_UP, 180, 280);
		// Once the map scrolls, the player's screen x stays at 160.
		assertEquals(160, GameStage.player.box.left);
		assertTrue(played(R.raw.coin));
		save("walk");
		touch(MotionEvent.ACTION_DOWN, 50, 280);
		waitFor(2000, () -> GameStage.player.box.left < 120);
		touch(MotionEvent.ACTION_UP, 50, 280);
		waitFor(2000, () -> onGround());
		// (400, 250) is the jump zone; a top above 120 shows the rise.
		tap(400, 250);
		waitFor(2000, () -> GameStage.player.box.top < 120);
		waitFor(3000, () -> onGround());

		// Map x is tile column times 26 plus 2; column 23 gives 600.
		place(23 * 26 + 2, 200);
		waitFor(2000, () -> onGround() && count(701) == 3);
		tap(400, 250);
		// The jump removes one of the three 701 sprites and spawns 469 sprites, with the brick
		// sound.
		waitFor(2000, () -> count(701) == 2 && count(469) > 0);
		assertTrue(count(469) > 0);
		assertTrue(played(R.raw.brick));

		waitFor(2000, () -> platform(7) != null);
		Sprite sideways = platform(7);
		landOn(sideways);
		// The start x is captured so the platform must carry the player at least 10 px while the
		// feet stay within 8 px of its top.
		int x = GameStage.player.box.left;
		waitFor(2000, () -> Math.abs(GameStage.player.box.left - x) >= 10 && Math.abs(GameStage.player.box.bottom - sideways.box.top) <= 8);

		place(43 * 26 + 2, 100);
		waitFor(2000, () -> find(125) != null);
		Sprite lift = find(125);
		landOn(lift);
		// The same check upward: the lift must raise the player at least 10 px with the feet still
		// on it.
		int top = GameStage.player.box.top;
		waitFor(2000, () -> GameStage.player.box.top <= top - 10 && Math.abs(GameStage.player.box.bottom - lift.box.top) <= 8);

		place(56 * 26 + 2, 150);
		// Reaching this spot sets health to 70 with the mushroom sound.
		waitFor(3000, () -> GameStage.health == 70 && played(R.raw.mushroom));
		assertTrue(played(R.raw.mushroom));

		place(63 * 26 + 2, 40);
		waitFor(3000, () -> GameStage.onGround && GameStage.player.box.bottom >= 150 && GameStage.player.box.bottom <= 158);
		// After 500 ms more, the bottom must still be no lower than 158, so the player stays on
		// the ledge instead of sinking.
		pause(500);
		assertTrue(GameStage.player.box.bottom <= 158);

		place(67 * 26 + 2, 200);
		waitFor(2000, () -> find(127) != null);
		Sprite falling = find(127);
		// The type-127 sprite stays still until stood on and then falls at velocity 2.
		assertEquals(0, falling.velocity.y);
		landOn(falling);
		waitFor(3000, () -> falling.velocity.y == 2);

		// Walking on at the map's right end, where the map stops, the lift keeps its map x.
		int liftX = GameStage.camera.scrollX + lift.box.left;
		// The map x is kept as scrollX plus the screen left, and must not change while the map
		// stops at scrollX 12520 and the walk goes on for 500 ms.
		place(12300, 150);
		touch(MotionEvent.ACTION_DOWN, 180, 280);
		waitFor(10000, () -> GameStage.camera.scrollX == 12520);
		pause(500);
		touch(MotionEvent.ACTION_UP, 180, 280);
		assertEquals(liftX, GameStage.camera.scrollX + lift.box.left);
	}

	@Test
	public void enemiesHurtFromTheSideAndFallToAStomp() throws Exception {
		start(2);
		play(2);
		place(680, 150);
		// Touching the enemy here drops health to 20 and starts invulnerability with a running
		// blink timer.
		waitFor(5000, () -> GameStage.health == 20 && played(R.raw.hurt));
		assertTrue(GameStage.invulnerable && GameStage.blinkTimer > 0);
		assertTrue(played(R.raw.hurt));
		save("hurt");

		place(2890, 150);
		waitFor(3000, () -> find(400) != null);
		Sprite walker = find(400);
		// Waits for the player to land before the stomp, so the drop starts from the ground.
		waitFor(3000, () -> GameStage.player.box.bottom >= 255);
		// Dropping from above onto the walker marks it hit with the hit sound; it then leaves the
		// sprite list, and health stays at 20.
		place(GameStage.camera.scrollX + walker.box.left, walker.box.top - 60);
		waitFor(3000, () -> walker.hit && played(R.raw.hit));
		assertTrue(played(R.raw.hit));
		waitFor(5000, () -> !GameStage.world.sprites.contains(walker));
		assertEquals(20, GameStage.health);
	}

	// Rules of play: the touch zones' edges, jumping only from the ground, the 50th coin, the e9 that cannot be stomped
	@Test
	public void touchZonesJumpCoinAndExplodingEnemyRules() throws Exception {
		start(2);
		play(2);
		waitFor(3000, () -> onGround());
		// A press at (100, 200) counts as right.
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		assertTrue(GameStage.rightHeld);
		touch(MotionEvent.ACTION_UP, 100, 200);
		assertFalse(GameStage.rightHeld);
		// (250, 50) is no control: the scene stays 0 and nothing is held.
		tap(250, 50);
		assertEquals(0, GameView2.scene);
		assertFalse(GameStage.leftHeld || GameStage.rightHeld || GameStage.upHeld);
		// Holding jump, a second finger presses right and lifts again: right is let go.
		touch(MotionEvent.ACTION_DOWN, 400, 250);
		// The second pointer at (150, 250) presses right while the first stays on jump; lifting
		// that pointer alone releases right.
		GameHost.touch(shown(), MotionEvent.ACTION_POINTER_DOWN, 400, 250, 150, 250);
		assertTrue(GameStage.rightHeld);
		GameHost.touch(shown(), MotionEvent.ACTION_POINTER_UP, 400, 250, 150, 250);
		assertFalse(GameStage.rightHeld);
		touch(MotionEvent.ACTION_UP, 400, 250);
		waitFor(3000, () -> onGround());

		tap(400, 250);
		waitFor(2000, () -> GameStage.player.box.top < 150);
		shadowOf(GameMIDlet.soundPool).clearPlayed();
		int top = GameStage.player.box.top;
		// The second tap comes while airborne, and no jump sound plays because the sound pool was
		// just cleared.
		tap(400, 250);
		assertFalse(played(R.raw.jump));
		waitFor(3000, () -> onGround());

		// With 49 coins, one more coin turns into a life: lives reach 3, the count resets to 0 and
		// the bonus sound plays.
		GameStage.coinCount = 49;
		place(9 * 26 + 2, 150);
		waitFor(3000, () -> GameStage.lives == 3 && played(R.raw.bonus));
		assertEquals(0, GameStage.coinCount);
		assertTrue(played(R.raw.bonus));
		// The count must still be 0 after 500 ms, so the coin is not collected again.
		pause(500);
		assertEquals(0, GameStage.coinCount);

		// Map x 95 * 26 - 100 = 2370.
		place(95 * 26 - 100, 150);
		waitFor(3000, () -> find(409) != null && onGround());
		Sprite e9 = find(409);
		// A stomp on the 409 sprite hurts the player instead (health 20), plays its own sound,
		// sets animIndex 2, never plays the hit sound, and the sprite is still removed later.
		place(GameStage.camera.scrollX + e9.box.left, e9.box.top - 60);
		waitFor(3000, () -> GameStage.health == 20);
		assertTrue(played(R.raw.e9));
		assertEquals(2, e9.animIndex);
		assertFalse(played(R.raw.hit));
		waitFor(5000, () -> !GameStage.world.sprites.contains(e9));
	}

	// Rules of the menu: Back closes every overlay and the grid at once; a picked level ends menu input
	@Test
	public void menuBackClosesOverlaysAndAPickedLevelEndsMenuInput() throws Exception {
		start(8);
		GameView menu = (GameView) shown();
		// About and help can both be open; the about button toggles only about.
		tap(30, 280);
		tap(100, 280);
		assertTrue(menu.showAbout && menu.showHelp);
		tap(30, 280);
		assertTrue(!menu.showAbout && menu.showHelp);
		// One Back closes both overlays.
		back();
		assertFalse(menu.showAbout || menu.showHelp);
		tap(230, 150);
		// Back on the grid closes it without raising the quit dialog.
		back();
		assertFalse(menu.worldSelectShown);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		tap(230, 150);
		tap(340, 200);
		assertEquals(8, midlet.startLevel);
		// (180, 120) is level 2's tile; once level 8 is picked, further menu touches are ignored
		// and startLevel stays 8.
		menu.onTouch(menu, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 180, 120, 0));
		assertEquals(8, midlet.startLevel);
	}

	@Test
	public void menuWalksOpensAboutAndHelpTogglesSoundAndAsksBeforeQuitting() throws Exception {
		start(1);
		GameView menu = (GameView) shown();
		// The menu's enemy moves, which shows the menu loop is running.
		int x = menu.enemyX;
		waitFor(2000, () -> menu.enemyX != x);
		save("menu");
		tap(30, 280);
		assertTrue(menu.showAbout);
		tap(30, 280);
		assertFalse(menu.showAbout);
		tap(100, 280);
		assertTrue(menu.showHelp);
		save("help");
		back();
		assertFalse(menu.showHelp);

		Bitmap before = GameHost.show(midlet);
		// (440, 280) toggles sound between 100 and 0, and more than 100 pixels of the corner from
		// (414, 257) to (480, 320) change.
		tap(440, 280);
		assertEquals(0, GameMIDlet.soundEnabled);
		assertTrue(changed(before, GameHost.show(midlet), 414, 257, 480, 320) > 100);
		tap(440, 280);
		assertEquals(100, GameMIDlet.soundEnabled);

		// (460, 20) asks before quitting; the negative button closes the dialog without finishing.
		tap(460, 20);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(midlet.isFinishing());
		// Back raises a new dialog, and its positive button finishes the activity.
		back();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(dialog, again);
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(midlet.isFinishing());
	}

	@Test
	public void levelSelectStartsAnUnlockedLevelAndRefusesALockedOne() throws Exception {
		start(2);
		GameView menu = (GameView) shown();
		tap(230, 150);
		assertTrue(menu.worldSelectShown);
		// (260, 120) is level 3's tile, locked when only 2 is unlocked; the locked notice shows
		// and the grid stays open.
		tap(260, 120);
		assertTrue(menu.showLocked);
		save("locked");
		assertTrue(menu.worldSelectShown);
		// (20, 280) closes the grid.
		tap(20, 280);
		assertFalse(menu.worldSelectShown);
		tap(230, 150);
		// Level 2 starts in place of the menu, whose loop stops; at scene 214 there is no hero
		// yet.
		tap(180, 120);
		assertEquals(2, midlet.startLevel);
		assertTrue(shown() instanceof GameView2);
		assertFalse(menu.running);
		waitFor(10000, () -> GameView2.scene == 214);
		assertNull(((GameView2) shown()).hero);
	}

	@Test
	public void levelOnePlaysTheStoryThenTheSplashThenTheMusic() throws Exception {
		start(1);
		tap(230, 150);
		tap(100, 120);
		// Level 1 goes through the story scene 215 with storyPlayer1 before the splash scene 214.
		waitFor(6000, () -> GameView2.scene == 215);
		waitFor(3000, () -> GameMIDlet.storyPlayer1 != null && GameMIDlet.storyPlayer1.isPlaying());
		pause(6000);
		save("story");
		waitFor(30000, () -> GameView2.scene == 214);
		pause(1500);
		save("splash");
		assertEquals(1, GameStage.currentLevel);
		// Level 1 starts with 2 lives.
		assertEquals(2, GameStage.lives);
		waitFor(10000, () -> GameView2.scene == 0);
		waitFor(2000, () -> GameMIDlet.musicPlayer != null && GameMIDlet.musicPlayer.isPlaying());
		// The music starts only after play begins, from the music resource.
		assertEquals(R.raw.music, shadowOf(GameMIDlet.musicPlayer).getSourceResId());
		save("level1");
	}

	@Test
	public void pauseMenuResumesAndQuitsAndTheActivityPauseSaves() throws Exception {
		start(2);
		play(2);
		// (450, 30) pauses to scene 201, and (260, 145) resumes.
		tap(450, 30);
		assertEquals(201, GameView2.scene);
		save("pause");
		tap(260, 145);
		assertEquals(0, GameView2.scene);
		// Back toggles between pause and play.
		back();
		assertEquals(201, GameView2.scene);
		back();
		assertEquals(0, GameView2.scene);

		// Set straight on the field so the preference read after the activity's pause shows that
		// the pause writes the field.
		midlet.unlockedLevels = 5;
		controller.pause();
		// Pausing the activity also pauses the game and stops its animation; resuming starts the
		// animation again.
		assertEquals(201, GameView2.scene);
		assertFalse(((GameView2) shown()).animating);
		assertEquals(5, midlet.getPreferences(0).getInt("unlockedLevels", 0));
		controller.resume();
		assertTrue(((GameView2) shown()).animating);

		GameView2 game = (GameView2) shown();
		// (260, 190) on the pause menu quits to the menu; the game thread then ends and the
		// world's sprite list is cleared.
		tap(260, 190);
		assertTrue(shown() instanceof GameView);
		game.gameThread.join(3000);
		assertFalse(game.gameThread.isAlive());
		assertNull(GameStage.world.sprites);
	}

	@Test
	public void soundsAndMusicPlayOnlyWhileSoundIsOn() throws Exception {
		start(2);
		MediaPlayer previous = GameMIDlet.musicPlayer;
		play(2);
		// Play creates a new music player, and it must be playing.
		waitFor(2000, () -> GameMIDlet.musicPlayer != previous && GameMIDlet.musicPlayer != null && GameMIDlet.musicPlayer.isPlaying());
		waitFor(2000, () -> onGround());
		tap(400, 250);
		waitFor(2000, () -> played(R.raw.jump));
		// Pause, then quit: the music stops.
		tap(450, 30);
		tap(260, 190);
		assertFalse(GameMIDlet.musicPlayer.isPlaying());

		// Back on the menu, this tap turns sound off, and the pool is cleared so that only sounds
		// from here on count.
		tap(440, 280);
		shadowOf(GameMIDlet.soundPool).clearPlayed();
		MediaPlayer music = GameMIDlet.musicPlayer;
		play(2);
		assertEquals(0, GameMIDlet.soundEnabled);
		pause(1000);
		tap(400, 250);
		pause(500);
		// With sound off, neither jump nor select sounds play, and the music player is not
		// replaced.
		assertFalse(played(R.raw.jump));
		assertFalse(played(R.raw.select));
		assertSame(music, GameMIDlet.musicPlayer);
	}

	@Test
	public void losingATryRespawnsAndTheLastOneEndsTheGame() throws Exception {
		start(2);
		play(2);
		// With health at 20, the same touch as in the hurt test is fatal: scene 212, health 0 and
		// the dead sound.
		GameStage.health = 20;
		place(680, 150);
		waitFor(5000, () -> GameView2.scene == 212);
		assertEquals(0, GameStage.health);
		assertTrue(played(R.raw.dead));
		save("dying");
		waitFor(10000, () -> GameView2.scene == 214);
		// One life is used up and the respawn restores health to 50.
		assertEquals(1, GameStage.lives);
		assertEquals(50, GameStage.health);
		waitFor(10000, () -> GameView2.scene == 0);
		// The respawned player stands left of the scroll point at x 160.
		waitFor(3000, () -> GameStage.onGround && GameStage.player.box.left < 160 && GameStage.player.box.bottom < 262);

		// The ground before the pit (columns 38-40) ends 4 px right of the respawn scan's first column.
		place(38 * 26 - 54 + 160, 100);
		GameStage.player.setPosition(60, 100);
		waitFor(10000, () -> GameView2.scene == 214);
		assertEquals(0, GameStage.lives);
		// With no spare life left, the player still respawns on ground and stays in play for 1.5
		// s.
		waitFor(10000, () -> GameView2.scene == 0 && !GameStage.cameraDirty && onGround());
		pause(1500);
		assertEquals(0, GameView2.scene);
		assertTrue(onGround());

		// Holding (150, 200) goes on until the game-over scene 203; a tap at (240, 160) then
		// returns to the menu.
		touch(MotionEvent.ACTION_DOWN, 150, 200);
		waitFor(20000, () -> GameView2.scene == 203);
		touch(MotionEvent.ACTION_UP, 150, 200);
		pause(500);
		save("gameover");
		GameView2 game = (GameView2) shown();
		tap(240, 160);
		assertTrue(shown() instanceof GameView);
		game.gameThread.join(10000);

		// A new game starts with no direction held.
		play(2);
		// A new game keeps the player still for 1.5 s with the map unscrolled, so no direction
		// stays held from the old one.
		int left = GameStage.player.box.left;
		pause(1500);
		assertEquals(left, GameStage.player.box.left);
		assertEquals(0, GameStage.camera.scrollX);
	}

	@Test
	public void reachingTheGoalUnlocksSavesAndLoadsTheNextLevel() throws Exception {
		start(2);
		play(2);
		waitFor(2000, () -> onGround());
		place(3580, 150);
		// Waits for a type-124 sprite on screen with the player on ground, then walks right until
		// the clear scene 217.
		waitFor(2000, () -> find(124) != null && onGround());
		touch(MotionEvent.ACTION_DOWN, 180, 280);
		waitFor(5000, () -> GameView2.scene == 217);
		assertTrue(played(R.raw.clear));
		touch(MotionEvent.ACTION_UP, 180, 280);
		// The next level loads with currentLevel 3 and the unlock saved in both the field and the
		// preferences.
		waitFor(8000, () -> GameView2.scene == 214);
		assertEquals(3, GameStage.currentLevel);
		assertEquals(3, midlet.unlockedLevels);
		assertEquals(3, midlet.getPreferences(0).getInt("unlockedLevels", 0));
		assertEquals(0, GameStage.camera.scrollX);
		// The activity is torn down and started again without seeding preferences, so
		// unlockedLevels 3 must come from the earlier save.
		leave();
		controller = GameHost.start("480x320");
		midlet = controller.get();
		assertEquals(3, midlet.unlockedLevels);

		// A map file that ends early (map.dat: one value, no comma) fails to load and does not hang.
		TileMap shortMap = new TileMap(null, midlet);
		// The single value is still stored in tiles[0][0] before loading gives up.
		assertEquals(Boolean.FALSE, GameHost.result(10000, () -> shortMap.loadMap("map.dat")));
		assertEquals(8, shortMap.tiles[0][0]);
	}

	@Test
	public void clearingTheLastLevelPlaysTheEndingAndReturnsToTheMenu() throws Exception {
		start(8);
		play(8);
		assertEquals(8, GameStage.levelCount);
		place(3580, 150);
		touch(MotionEvent.ACTION_DOWN, 180, 280);
		// Clearing level 8, which equals levelCount, goes to the ending scene 216 with
		// storyPlayer2 instead of a next level.
		waitFor(8000, () -> GameView2.scene == 216);
		touch(MotionEvent.ACTION_UP, 180, 280);
		GameView2 game = (GameView2) shown();
		waitFor(3000, () -> GameMIDlet.storyPlayer2 != null && GameMIDlet.storyPlayer2.isPlaying());
		pause(5000);
		save("ending");
		// After the ending, the menu view returns and the game thread ends.
		waitFor(30000, () -> shown() instanceof GameView);
		GameView first = (GameView) shown();
		game.gameThread.join(5000);
		assertFalse(game.gameThread.isAlive());
		pause(300);
		first.running = false;
	}

}
