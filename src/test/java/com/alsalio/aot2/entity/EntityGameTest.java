/*
 * Plays the 854x480 game under Robolectric as a player would, through GameMIDlet and the GameHost
 * helpers. Each test seeds the preferences with an unlocked-level count and starts the activity.
 * Taps and Back then go to whichever view the activity shows at that moment. Most checks poll
 * static state that the game thread writes, such as GameView.gameState and the GameScreen fields,
 * so each wait gives the loop time to run. The helpers are used in order: start, then pick or
 * play, then goTo to place the player mid-level. The After method stops the menu animator and
 * every recorded game thread before the activity is destroyed.
 */
package com.alsalio.aot2.entity;

import static com.alsalio.aot2.GameHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.alsalio.aot2.BitmapFont;
import com.alsalio.aot2.GameHost;
import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;
import com.gameru.aot2.R;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.class)
public class EntityGameTest {
	ActivityController<GameMIDlet> controller;
	GameMIDlet midlet;
	/**
	 * Every GameView a test enters; stop joins each one's game thread so no loop keeps running
	 * into the next test.
	 */
	final List<GameView> games = new ArrayList<GameView>();

	GameMIDlet start(int unlocked) {
		// The preferences are named after GameMIDlet's class and written before the activity is
		// built, so it starts with this count; the assertion checks that it was read.
		RuntimeEnvironment.getApplication().getSharedPreferences(GameMIDlet.class.getName(), 0).edit()
				.putInt("unlockedLevels", unlocked).commit();
		// All tap coordinates in these tests are in this 854x480 screen space.
		controller = GameHost.start("854x480");
		midlet = controller.get();
		assertEquals(unlocked, midlet.unlockedLevels);
		return midlet;
	}

	View view() {
		return GameHost.view(midlet);
	}

	void touch(int action, int x, int y) {
		GameHost.touch(view(), action, x, y);
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void back() {
		GameHost.back(view());
	}

	static boolean waitState(long ms, int state) throws Exception {
		// The lambda reads the static gameState, so it sees whichever game view runs last; the
		// tests treat 0 as play and 201 as the pause menu. It returns false if ms runs out first.
		return waitFor(ms, () -> GameView.gameState == state);
	}

	/** From the menu: opens Select World and taps the tile of the level. */
	GameView pick(int level) {
		tap(390, 240);
		// Tiles are four to a row, with row i and column j counted from 1: level 7 gives i = 6 / 4
		// + 1 = 2 and j = 6 % 4 + 1 = 3, so the tap lands at (480, 250).
		int i = (level - 1) / 4 + 1, j = (level - 1) % 4 + 1;
		tap(j * 150 + 30, i * 100 + 50);
		// For an unlocked level the tile tap replaces the menu with a GameView; on a locked one
		// the menu stays and this cast throws ClassCastException.
		GameView g = (GameView) view();
		games.add(g);
		return g;
	}

	GameView play(int level) throws Exception {
		GameView g = pick(level);
		// 25 s leaves room for any story and splash before play (state 0) begins.
		assertTrue(waitState(25000, 0));
		return g;
	}

	/** Pauses with Back, moves the view so that map x mapX is at screen x, puts the player there, resumes. */
	void goTo(int mapX, int x, int top) throws Exception {
		back();
		// Back during play opens the pause menu, so the player holds still while the camera and
		// position are changed.
		assertEquals(201, GameView.gameState);
		// A condition that is never true turns waitFor into a plain 150 ms sleep, letting the game
		// thread settle in its paused state.
		waitFor(150, () -> false);
		// dx is how much further the camera must scroll for map x mapX to sit at screen x: from
		// scrollX 0, goTo(1560, 350, 300) gives dx = 1210.
		int dx = mapX - x - GameScreen.camera.scrollX;
		// The camera only moves forward; a target behind the current view leaves it where it is.
		// The level width bounds the scroll, as the map-end check shows with scrollX stopping at
		// 20000 - 854.
		if (dx > 0) GameScreen.camera.scroll(dx, GameScreen.level.width);
		GameScreen.player.setPosition(x, top);
		// (400, 225) is the resume row of the pause menu.
		tap(400, 225);
		assertEquals(0, GameView.gameState);
	}

	static int count(int type) {
		int n = 0;
		// toArray takes a snapshot, since the game thread adds and removes objects while the test
		// iterates.
		for (Object o : GameScreen.level.objects.toArray()) if (((Actor) o).type == type) n++;
		return n;
	}

	/**
	 * Returns the first actor in list order of the given type whose box.left lies in [minX, maxX],
	 * bounds included, or null when there is none.
	 */
	static Actor first(int type, int minX, int maxX) {
		for (Object o : GameScreen.level.objects.toArray()) {
			Actor a = (Actor) o;
			if (a.type == type && a.box.left >= minX && a.box.left <= maxX) return a;
		}
		return null;
	}

	static boolean played(int res) {
		// The shadow sound pool records every play; this is true once res has played since the
		// last clearPlayed.
		return shadowOf(GameMIDlet.soundPool).wasResourcePlayed(res);
	}

	static boolean playing(MediaPlayer p) {
		// MediaPlayer.isPlaying throws IllegalStateException in some player states, so any
		// exception counts as not playing, as does a null player.
		try {
			return p != null && p.isPlaying();
		} catch (Exception e) {
			return false;
		}
	}

	/** True when the glyphs of text are on the screen at x, y. */
	static boolean shows(Bitmap screen, String text, int x, int y) {
		Bitmap[] glyphs = BitmapFont.layout(text);
		// The loop runs over BitmapFont.textLength glyphs of the laid-out array, placing each one
		// a pixel past the right edge of the one before.
		for (int g = 0; g < BitmapFont.textLength; x += glyphs[g].getWidth() + 1, g++)
			for (int gy = 0; gy < glyphs[g].getHeight(); gy++)
				for (int gx = 0; gx < glyphs[g].getWidth(); gx++) {
					int c = glyphs[g].getPixel(gx, gy);
					// Only fully opaque glyph pixels are compared, so the background around the
					// strokes may be anything; one differing pixel makes the check fail.
					if (Color.alpha(c) == 255 && screen.getPixel(x + gx, y + gy) != c) return false;
				}
		return true;
	}

	void save(String name) throws Exception {
		Bitmap b = GameHost.show(midlet);
		// Writes the current frame as a PNG under target, named after the step.
		FileOutputStream out = new FileOutputStream("target/entity-" + name + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@After
	public void stop() throws Exception {
		View v = view();
		// The menu's animator thread runs on its own; it is stopped first and given 2 s to finish.
		if (v instanceof MenuView) {
			((MenuView) v).running = false;
			((MenuView) v).animator.worker.join(2000);
		}
		// Each game loop gets up to 8 s to end after running is cleared.
		for (GameView g : games) {
			g.running = false;
			g.gameThread.join(8000);
		}
		// A test that accepted the quit dialog has already finished the activity, so the lifecycle
		// is only wound down when it has not.
		if (!midlet.isFinishing()) controller.pause().stop().destroy();
	}

	@Test
	public void menuWalkerAboutHelpSoundAndQuit() throws Exception {
		start(1);
		MenuView menu = (MenuView) view();
		int x0 = menu.enemyX;
		// The menu's walking figure moves on its own: enemyX must drift by more than 30 px within
		// 2 s.
		assertTrue(waitFor(2000, () -> Math.abs(menu.enemyX - x0) > 30));
		// (40, 440) toggles About on and off; (170, 440) opens Help.
		tap(40, 440);
		assertTrue(menu.showAbout);
		tap(40, 440);
		assertFalse(menu.showAbout);
		tap(170, 440);
		assertTrue(menu.showHelp);
		// Back closes Help without reaching the quit dialog or finishing the activity.
		back();
		assertFalse(menu.showHelp);
		assertFalse(midlet.isFinishing());
		// The sound icon's pixel at (760, 440) changes with the setting, so frames before and
		// after each tap are compared; each tap flips soundEnabled between 0 and 100.
		int before = GameHost.show(midlet).getPixel(760, 440);
		tap(760, 430);
		assertEquals(0, GameMIDlet.soundEnabled);
		assertNotEquals(before, GameHost.show(midlet).getPixel(760, 440));
		tap(760, 430);
		assertEquals(100, GameMIDlet.soundEnabled);
		assertEquals(before, GameHost.show(midlet).getPixel(760, 440));
		// (800, 40) asks to quit; the negative button keeps the game running.
		tap(800, 40);
		AlertDialog quit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(quit.isShowing());
		quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(midlet.isFinishing());
		// Back on the plain menu opens a fresh quit dialog, which the positive button accepts.
		back();
		AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(quit, again);
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(midlet.isFinishing());
	}

	@Test
	public void levelSelectStartsUnlockedLevelsOnly() throws Exception {
		start(2);
		MenuView menu = (MenuView) view();
		tap(390, 240);
		assertTrue(menu.levelSelect);
		// With two levels unlocked, the third tile of the first row is level 3, which is locked:
		// the menu stays and draws "Locked".
		tap(3 * 150 + 30, 150);
		assertTrue(menu.showLocked);
		assertTrue(shows(GameHost.show(midlet), "Locked", 400, 380));
		assertSame(menu, view());
		// (40, 440) leaves Select World, as it closes About.
		tap(40, 440);
		assertFalse(menu.levelSelect);
		GameView game = pick(2);
		assertEquals(2, midlet.startLevel);
		// Starting the game stops the menu's loop.
		assertFalse(menu.running);
		// Level 2 has no story: no thief is created and the game goes straight to the splash state
		// 214.
		assertTrue(waitState(10000, 214));
		assertNull(game.thief);
		assertEquals(2, GameScreen.levelNumber);
	}

	@Test
	public void levelOnePlaysTheStoryThenTheSplashThenPlay() throws Exception {
		start(1);
		GameView game = pick(1);
		// Level 1 first runs state 215 with the thief and the first story player.
		assertTrue(waitFor(10000, () -> GameView.gameState == 215 && game.thief != null));
		assertTrue(waitFor(2000, () -> playing(GameMIDlet.storyPlayer1)));
		save("story");
		// The splash may take up to 40 s to follow the story; splashTag is set once it has been
		// drawn.
		assertTrue(waitFor(40000, () -> "splashDrawn".equals(game.splashTag)));
		save("splash");
		Bitmap splash = ImageLoader.loadBitmap("splash", midlet);
		// One corner pixel matching the splash image shows the splash is on screen; the digit
		// glyphs are then checked at their fixed spots.
		assertEquals(splash.getPixel(20, 20), GameHost.screen.getPixel(20, 20));
		assertTrue(shows(GameHost.screen, "3", 500, 245));
		assertTrue(shows(GameHost.screen, "1", 455, 163));
		// After the splash the game enters play (0) and the level music starts.
		assertTrue(waitState(5000, 0));
		assertTrue(waitFor(1000, () -> playing(GameMIDlet.musicPlayer)));
		assertNull(game.thief);
	}

	@Test
	public void pauseIconBackQuitAndTheActivityLifecycle() throws Exception {
		start(2);
		GameView game = play(2);
		assertTrue(waitFor(1000, () -> playing(GameMIDlet.musicPlayer)));
		// Raising the count in memory lets the next step check that pausing the activity writes it
		// to the preferences.
		midlet.unlockedLevels = 3;
		// Pausing the activity pauses the game, deactivates the view and stops the music.
		controller.pause();
		assertEquals(201, GameView.gameState);
		assertFalse(game.active);
		assertFalse(playing(GameMIDlet.musicPlayer));
		assertEquals(3, midlet.getPreferences(0).getInt("unlockedLevels", 1));
		// Resuming reactivates the view, but the game stays on the pause menu until the resume row
		// is tapped.
		controller.resume();
		assertTrue(game.active);
		assertEquals(201, GameView.gameState);
		tap(400, 225);
		assertEquals(0, GameView.gameState);
		assertTrue(playing(GameMIDlet.musicPlayer));
		int x = GameScreen.player.box.left;
		// Holding (250, 420) walks the player right.
		touch(MotionEvent.ACTION_DOWN, 250, 420);
		assertTrue(waitFor(2000, () -> GameScreen.player.box.left > x));
		touch(MotionEvent.ACTION_UP, 250, 420);
		back();
		assertEquals(201, GameView.gameState);
		// The pause image can take a few frames to reach the screen, so the test waits for its
		// centre pixel.
		assertTrue(waitFor(3000, () -> game.pauseMenuImage.getPixel(400, 225) == GameHost.screen.getPixel(400, 225)));
		save("pause");
		back();
		assertEquals(0, GameView.gameState);
		// (770, 30) is the pause icon.
		tap(770, 30);
		assertEquals(201, GameView.gameState);
		int y = GameScreen.player.box.top, left = GameScreen.player.box.left;
		// A 300 ms sleep during which the paused game must not move the player.
		waitFor(300, () -> false);
		assertEquals(left, GameScreen.player.box.left);
		// (400, 275) on the pause menu quits to the menu and stops the game loop.
		tap(400, 275);
		assertTrue(view() instanceof MenuView);
		assertFalse(game.running);
	}

	@Test
	public void soundPlaysOnlyWhileSoundIsOn() throws Exception {
		start(2);
		play(2);
		assertTrue(waitFor(1000, () -> playing(GameMIDlet.musicPlayer)));
		assertEquals(70, GameMIDlet.soundEnabled);
		// (700, 420) jumps and, with sound on, plays the jump sound.
		tap(700, 420);
		assertTrue(played(R.raw.jump));
		assertTrue(waitFor(3000, () -> GameScreen.onGround));
		// Pausing plays the select sound and stops the music.
		tap(770, 30);
		assertTrue(played(R.raw.select));
		assertFalse(playing(GameMIDlet.musicPlayer));
		// Sound is switched off directly while paused and the played record cleared, so nothing
		// after this may reach the sound pool or restart the music.
		GameMIDlet.soundEnabled = 0;
		shadowOf(GameMIDlet.soundPool).clearPlayed();
		tap(400, 225);
		assertEquals(0, GameView.gameState);
		assertFalse(playing(GameMIDlet.musicPlayer));
		tap(700, 420);
		// The jump still happens; only its sound is dropped.
		assertFalse(GameScreen.onGround);
		assertFalse(played(R.raw.jump));
		assertFalse(played(R.raw.select));
	}

	@Test
	public void deathRespawnsAndTheLastTryEndsTheGame() throws Exception {
		start(2);
		GameScreen.gameOver = true; // as a game over earlier in this process leaves it
		play(2);
		assertEquals(2, GameScreen.lives);
		goTo(1560, 350, 300); // above the pit at columns 38-40
		// Falling into the pit sets dying and plays the dead sound; a splash (214) then follows
		// with one life fewer and health back to 50.
		assertTrue(waitFor(5000, () -> GameScreen.dying));
		assertTrue(played(R.raw.dead));
		assertTrue(waitState(8000, 214));
		assertEquals(1, GameScreen.lives);
		assertEquals(50, GameScreen.health);
		assertTrue(waitState(10000, 0));
		// The respawn puts the player at x 50, standing on the ground.
		assertTrue(waitFor(3000, () -> GameScreen.player.box.left == 50 && GameScreen.player.box.bottom >= 395));
		// The ground before the pit ends 4 px right of the respawn scan's first column.
		goTo(1526, 60, 300);
		// The second fall uses the last life.
		assertTrue(waitState(10000, 214));
		assertEquals(0, GameScreen.lives);
		// With no lives left the player still respawns, and must keep standing for another 1.5 s
		// instead of falling again.
		assertTrue(waitFor(10000, () -> GameView.gameState == 0 && !GameScreen.needsReposition && standing()));
		waitFor(1500, () -> false);
		assertEquals(0, GameView.gameState);
		assertTrue(standing());

		// At 30 health, a hit from the flier ends the last try; 212 is the state entered on death.
		GameScreen.health = 30;
		goTo(2600, 400, 330); // the flier of column 75 comes in at the right edge
		touch(MotionEvent.ACTION_DOWN, 250, 300);
		boolean[] splash = new boolean[1];
		assertTrue(waitFor(8000, () -> GameView.gameState == 212));
		// splash[0] keeps its value across polls, so the wait ends at either 214 or 203; the
		// assertion after it shows the game reached 203, game over, without a splash.
		assertTrue(waitFor(10000, () -> (splash[0] |= GameView.gameState == 214) || GameView.gameState == 203));
		assertFalse(splash[0]);
		touch(MotionEvent.ACTION_UP, 250, 300);
		// The game-over image is recognised by its corner pixel on the screen.
		assertTrue(waitFor(3000, () -> ImageLoader.loadBitmap("gameover", midlet).getPixel(20, 20) == GameHost.screen.getPixel(20, 20)));
		save("gameover");
		GameView game = (GameView) view();
		// (400, 240) on the game-over screen returns to the menu; the old game thread is joined
		// before a new game starts.
		tap(400, 240);
		assertTrue(view() instanceof MenuView);
		game.gameThread.join(8000);

		// A new game starts with no direction held.
		play(2);
		// Neither the player nor the camera moves during 1.5 s with no touch.
		int left = GameScreen.player.box.left;
		waitFor(1500, () -> false);
		assertEquals(left, GameScreen.player.box.left);
		assertEquals(0, GameScreen.camera.scrollX);
	}

	static boolean standing() {
		// A bottom between 395 and 405 counts as standing on this level's ground.
		return GameScreen.player.box.bottom >= 395 && GameScreen.player.box.bottom <= 405;
	}

	@Test
	public void theGoalUnlocksAndLoadsTheNextMapAndTheLastEndsTheGame() throws Exception {
		start(7);
		GameView game = play(7);
		goTo(8700, 400, 330); // the goal of column 220 is 100 px ahead
		touch(MotionEvent.ACTION_DOWN, 250, 420);
		// Reaching the goal enters the level-clear state 217 and plays the clear sound, then level
		// 8's splash follows.
		assertTrue(waitState(5000, 217));
		touch(MotionEvent.ACTION_UP, 250, 420);
		assertTrue(played(R.raw.clear));
		assertTrue(waitState(5000, 214));
		assertEquals(8, GameScreen.levelNumber);
		// Clearing level 7 unlocks level 8 both in memory and in the preferences.
		assertEquals(8, midlet.unlockedLevels);
		assertEquals(8, midlet.getPreferences(0).getInt("unlockedLevels", 1));
		assertEquals(0, GameScreen.camera.scrollX);
		// The camera restarts at 0 and level 8's map is loaded, tile [9][140] holding 26.
		assertEquals(26, GameScreen.camera.tiles[9][140]);
		assertTrue(waitState(10000, 0));
		goTo(5500, 400, 330);
		touch(MotionEvent.ACTION_DOWN, 250, 420);
		assertTrue(waitState(5000, 217));
		touch(MotionEvent.ACTION_UP, 250, 420);
		// Clearing level 8 leads to state 216 and the second story instead of another map.
		assertTrue(waitState(5000, 216));
		assertTrue(waitFor(2000, () -> playing(GameMIDlet.storyPlayer2)));
		assertTrue(waitFor(40000, () -> view() instanceof MenuView));
		MenuView first = (MenuView) view();
		game.gameThread.join(5000);
		// A short sleep before the new menu's loop is stopped.
		waitFor(300, () -> false);
		first.running = false;
		// A fresh activity must read 8 back from the preferences.
		ActivityController<GameMIDlet> again = Robolectric.buildActivity(GameMIDlet.class).setup();
		MenuView menu = (MenuView) GameHost.view(again.get());
		menu.running = false;
		assertEquals(8, again.get().unlockedLevels);
		again.pause().stop().destroy();

		// A map that ends before its 6000 values (map.dat holds one, with no comma) fails to load.
		assertEquals(Boolean.FALSE, GameHost.result(10000, () -> GameScreen.camera.loadMap("map.dat")));
	}

	@Test
	public void sideTouchHurtsAndBlinksAStompDefeats() throws Exception {
		start(2);
		play(2);
		goTo(800, 400, 330); // the walker of column 30 comes in at the right edge
		// Side contact with the walker drops health to 20, sets invulnerable and plays the hurt
		// sound.
		assertTrue(waitFor(6000, () -> GameScreen.invulnerable && played(R.raw.hurt)));
		assertEquals(20, GameScreen.health);
		Actor p = GameScreen.player;
		// colour is the player image's centre pixel; while blinking, the screen at that spot must
		// show it in some frames and something else in others.
		int colour = p.image.getPixel(p.image.getWidth() / 2, p.image.getHeight() / 2);
		boolean[] seen = new boolean[2];
		assertTrue(waitFor(2000, () -> {
			seen[GameHost.screen.getPixel(p.box.left + p.image.getWidth() / 2, p.box.top + 2 + p.image.getHeight() / 2) == colour ? 1 : 0] = true;
			return seen[0] && seen[1];
		}));
		assertTrue(waitFor(3000, () -> !GameScreen.invulnerable));
		assertEquals(20, GameScreen.health); // no damage while invulnerable
		goTo(1400, 200, 330); // the walker of column 50 comes in
		assertTrue(waitFor(6000, () -> first(400, 300, 450) != null));
		Actor enemy = first(400, 300, 450);
		back();
		waitFor(150, () -> false);
		// The player is put 8 px left of the enemy and 90 px above its top, so resuming drops it
		// onto the enemy.
		p.setPosition(enemy.box.left - 8, enemy.box.top - 90);
		tap(400, 225);
		// A stomp marks the enemy, plays the hit sound and sends it down at speed 6, with no cost
		// in health.
		assertTrue(waitFor(3000, () -> enemy.stomped && played(R.raw.hit) && enemy.velocity.y == 6));
		assertEquals(20, GameScreen.health);

		// The 409 that explodes on the player leaves the list, and the walker spawned after it
		// still takes every step; the frames run here while the game is paused.
		GameScreen.health = 50;
		goTo(3760, 20, 330); // the 409 of column 95 comes in at x 60, the walker of column 115 at 860
		// The wait holds until the exploder reaches animation frame 2.
		assertTrue(waitFor(5000, () -> first(409, -100, 900) != null && first(409, -100, 900).animIndex == 2));
		Actor exploder = first(409, -100, 900);
		back();
		waitFor(150, () -> false);
		// The walker must come right after the exploder in the list, so the frame that removes the
		// exploder is also one the walker has to move in.
		Actor walker = (Actor) GameScreen.level.objects.elementAt(GameScreen.level.objects.indexOf(exploder) + 1);
		assertEquals(400, walker.type);
		boolean[] stepped = { true };
		assertTrue(waitFor(8000, () -> {
			int x = walker.box.left;
			// updateGame runs one frame per poll while paused; stepped stays true only if the
			// walker's x changes in every frame until the exploder has left.
			GameScreen.updateGame();
			stepped[0] &= walker.box.left != x;
			return !GameScreen.level.objects.contains(exploder);
		}));
		assertTrue(stepped[0]);
	}

	@Test
	public void walkJumpCoinsBricksPlatformsPickupsAndTiles() throws Exception {
		start(2);
		play(2);
		assertEquals(50, GameScreen.health);
		// Type 122 actors are coins; their top must change within 2 s.
		assertTrue(waitFor(1000, () -> first(122, 0, 900) != null));
		Actor coin = first(122, 0, 900);
		int y0 = coin.box.top;
		assertTrue(waitFor(2000, () -> coin.box.top != y0)); // coins bob
		// With the score at 49, walking right must bring lives to 3 and the score to at least 1,
		// with the coin and bonus sounds.
		GameScreen.score = 49;
		touch(MotionEvent.ACTION_DOWN, 250, 420);
		assertTrue(waitFor(3000, () -> GameScreen.camera.scrollX > 0));
		// The camera only starts to scroll once the player is at x 280 or more.
		assertTrue(GameScreen.player.box.left >= 280);
		assertTrue(waitFor(3000, () -> GameScreen.lives == 3 && GameScreen.score >= 1));
		touch(MotionEvent.ACTION_UP, 250, 420);
		assertTrue(played(R.raw.coin));
		assertTrue(played(R.raw.bonus));
		int x = GameScreen.player.box.left;
		// (80, 420) walks left.
		touch(MotionEvent.ACTION_DOWN, 80, 420);
		assertTrue(waitFor(2000, () -> GameScreen.player.box.left < x - 50));
		touch(MotionEvent.ACTION_UP, 80, 420);
		tap(700, 420);
		assertFalse(GameScreen.onGround);
		assertTrue(played(R.raw.jump));
		// A jump rises above y 200 and lands back on the ground.
		assertTrue(waitFor(2000, () -> GameScreen.player.box.top < 200));
		assertTrue(waitFor(3000, () -> GameScreen.onGround && GameScreen.player.box.bottom >= 395));
		goTo(920, 600, 330); // under the bricks of columns 22-24
		assertTrue(waitFor(3000, () -> GameScreen.onGround && GameScreen.player.box.bottom >= 395));
		int bricks = count(701);
		tap(700, 420);
		// Jumping into a brick from below removes one 701 actor, plays the brick sound and leaves
		// four 469 actors.
		assertTrue(waitFor(2000, () -> count(701) == bricks - 1 && played(R.raw.brick) && count(469) == 4));
		goTo(1730, 150, 100); // above the rising platform of column 43
		assertTrue(waitFor(2000, () -> first(125, 0, 900) != null));
		Actor rising = first(125, 0, 900);
		assertTrue(waitFor(3000, () -> GameScreen.player.box.bottom == rising.box.top));
		int top = GameScreen.player.box.top;
		// The player lands on the rising platform (125) and is carried up more than 20 px while
		// staying on its top.
		assertTrue(waitFor(2000, () -> GameScreen.player.box.top < top - 20 && GameScreen.player.box.bottom == rising.box.top));
		goTo(2090, 210, 100); // above the lift of column 52
		assertTrue(waitFor(2000, () -> first(501, 0, 300) != null));
		Actor lift = first(501, 0, 300);
		assertTrue(waitFor(3000, () -> Math.abs(GameScreen.player.box.bottom - lift.box.top) <= 14 && lift.spawnId > 90));
		// range keeps the lowest and highest player top seen while within 14 px of the lift; a
		// spread over 40 px shows the lift carried the player.
		int[] range = { 999, 0 };
		waitFor(2500, () -> {
			if (Math.abs(GameScreen.player.box.bottom - lift.box.top) <= 14) {
				range[0] = Math.min(range[0], GameScreen.player.box.top);
				range[1] = Math.max(range[1], GameScreen.player.box.top);
			}
			return range[1] - range[0] > 40;
		});
		assertTrue(range[1] - range[0] > 40);
		goTo(2180, 300, 330); // the health pickup of column 56 is 60 px ahead
		int health = GameScreen.health;
		touch(MotionEvent.ACTION_DOWN, 250, 420);
		// The pickup adds 20 health and plays the mushroom sound.
		assertTrue(waitFor(3000, () -> GameScreen.health == health + 20 && played(R.raw.mushroom)));
		touch(MotionEvent.ACTION_UP, 250, 420);
		goTo(2520, 400, 330); // under the solid blocks of columns 62-64
		assertTrue(waitFor(3000, () -> GameScreen.onGround && GameScreen.player.box.bottom >= 395));
		tap(700, 420);
		assertTrue(waitFor(3000, () -> !GameScreen.onGround));
		// The jump lands the player on top of the solid blocks, bottom between 225 and 241, and it
		// stays there for 500 ms.
		assertTrue(waitFor(3000, () -> GameScreen.onGround && GameScreen.player.box.bottom <= 241));
		waitFor(500, () -> false);
		assertTrue(GameScreen.player.box.bottom >= 225 && GameScreen.player.box.bottom <= 241);

		// At the map's right end the view stops, and a brick over the map stays where it is.
		goTo(19900, 400, 330);
		// scrollX stops at the level width minus the screen width: 20000 - 854 = 19146.
		assertEquals(20000 - 854, GameScreen.camera.scrollX);
		back();
		waitFor(150, () -> false);
		// The brick is added while paused; holding right afterwards must not move it, since the
		// view no longer scrolls.
		SkillSpawner.spawnBlock(701, 600, 100);
		Actor brick = (Actor) GameScreen.level.objects.lastElement();
		int brickX = brick.box.left;
		tap(400, 225);
		touch(MotionEvent.ACTION_DOWN, 250, 420);
		assertFalse(waitFor(1500, () -> brick.box.left != brickX));
		touch(MotionEvent.ACTION_UP, 250, 420);

		// A second finger on right, lifted while the first holds jump, lets go of right.
		touch(MotionEvent.ACTION_DOWN, 700, 420);
		// The second pointer, at (250, 420), holds right while the first holds jump; lifting it
		// alone must clear rightHeld.
		GameHost.touch(view(), MotionEvent.ACTION_POINTER_DOWN, 700, 420, 250, 420);
		assertTrue(GameScreen.rightHeld);
		GameHost.touch(view(), MotionEvent.ACTION_POINTER_UP, 700, 420, 250, 420);
		assertFalse(GameScreen.rightHeld);
		touch(MotionEvent.ACTION_UP, 700, 420);
	}

	@Test
	public void menuBackGuardsAndHitBoxes() throws Exception {
		start(5);
		MenuView menu = (MenuView) view();
		tap(40, 440);
		// Back while About is shown closes it without opening the quit dialog.
		back();
		assertFalse(menu.showAbout);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		tap(390, 240);
		back();
		assertFalse(menu.levelSelect);
		tap(390, 240);
		tap(145, 250); // the left edge of level 5's tile
		// The tap starts level 5 rather than showing the locked message.
		assertFalse(menu.showLocked);
		assertTrue(view() instanceof GameView);
		games.add((GameView) view());
		assertEquals(5, midlet.startLevel);
		assertEquals(70, GameMIDlet.soundEnabled);
		// A touch on the old menu view after the switch must not change startLevel.
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 180, 150, 0));
		assertEquals(5, midlet.startLevel); // touches are ignored once a level is starting
	}

	@Test
	public void soundOffStaysOffAndInputActsOnlyInItsStates() throws Exception {
		start(2);
		// Sound switched off on the menu stays 0 in the game.
		tap(760, 430);
		GameView game = pick(2);
		assertEquals(0, GameMIDlet.soundEnabled);
		// During loading (202), neither Back nor the pause icon leaves that state; the same holds
		// in the splash (214).
		back();
		tap(770, 30);
		assertEquals(202, GameView.gameState);
		assertTrue(waitState(10000, 214));
		back();
		tap(770, 30);
		assertEquals(214, GameView.gameState);
		assertTrue(waitState(8000, 0));
		assertFalse(playing(GameMIDlet.musicPlayer));
		tap(700, 420);
		assertFalse(GameScreen.onGround);
		// The jump's upward speed has started to fall off when velocity.y is above -15.
		assertTrue(waitFor(1000, () -> GameScreen.player.velocity.y > -15));
		int vy = GameScreen.player.velocity.y;
		tap(700, 420); // no second jump in the air
		assertTrue(GameScreen.player.velocity.y >= vy);
		// No jump sound at all was recorded, since sound was off throughout.
		assertEquals(0, shadowOf(GameMIDlet.soundPool).getResourcePlaybacks(R.raw.jump).size());
		back();
		// (400, 350) and (100, 225) are outside the pause menu rows and leave the game paused.
		tap(400, 350);
		tap(100, 225);
		assertEquals(201, GameView.gameState);
		tap(400, 250); // the resume row wins at y = 250
		assertEquals(0, GameView.gameState);
		assertTrue(game.running);
	}
}
