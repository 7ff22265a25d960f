package com.alsalio.aot2.entity;

import android.graphics.Bitmap;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.Rect2;

/**
 * Static enemy sprite tables. They stay null until loadActors has run.
 */
public final class ActorSprites {

	/**
	 * damage is assigned after construction, so it replaces whatever value the constructor set.
	 * Velocity starts purely horizontal.
	 */
	public static void spawnEnemy(int x, int y, boolean falls, int damage, int initialVelocityX,
			FrameSet frames,
			int spawnId) {
		// Every enemy gets its own new bounds object with fixed values, not one taken from the
		// caller.
		Rect2 bounds = new Rect2(-100, -100, 1000, 600);
		Actor enemy = new Actor(frames, 0, 0, bounds, 3, 400);
		enemy.setPosition(x, y);
		enemy.setVelocity(initialVelocityX, 0);
		enemy.spawnId = spawnId;
		enemy.falls = falls;
		enemy.damage = damage;
		GameScreen.level.add(enemy);
	}

	public static void loadActors(GameMIDlet midlet) {
		try {
			actorE2 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e2", midlet), 2, 1, 31, 36);
			actorE3 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e3", midlet), 5, 1, 26, 29);
			actorE3Right = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e3_right", midlet), 5, 26, 29);
			actorE4 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e4", midlet), 5, 1, 30, 30);
			actorE4Right = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e4_right", midlet), 5, 30, 30);
			actorE5 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e5", midlet), 2, 1, 31, 27);
			actorE5Right = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e5_right", midlet), 2, 31, 27);
			actorE6 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e6", midlet), 4, 1, 50, 38);
			actorE6Right = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e6_right", midlet), 4, 50, 38);
			actorE7 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e7", midlet), 3, 1, 46, 37);
			actorE8 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e8", midlet), 2, 1, 31, 58);
			actorE8Right = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e8_right", midlet), 2, 31, 58);
			actorE12 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e12", midlet), 1, 1, 28, 25);
			actorE12Right = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e12_right", midlet), 1, 28, 25);
			actorE13 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e13", midlet), 1, 1, 41, 18);
		} catch (Exception ex) {
			System.out.println("error:39xn:" + ex);
		}
	}

	/**
	 * Always returns false. It only acts when the hero's type is 99 and the enemy is not yet
	 * stomped.
	 */
	public static boolean handleCollision(Actor hero, Actor enemy) {
		if (hero.type == 99 && !enemy.stomped) {
			// State 163 is checked first, so such an enemy is reset to -1 without a stomp or a
			// hit. A stomp allows 18 pixels of overlap. With the enemy's top at 100, a hero bottom
			// of 118 still stomps, but 119 hurts.
			if (enemy.spawnId == 163) {
				enemy.spawnId = -1;
			} else if (hero.box.bottom - 18 <= enemy.box.top) {
				// landing on the enemy from above knocks it out and bounces the hero
				enemy.stomped = true;
				enemy.setVelocity(0, 6);
				// Keeps the hero's horizontal speed and replaces only the vertical one.
				hero.setVelocity(hero.velocity.x, -8);
				GameMIDlet.playSoundEffect(312);
			} else if (!GameScreen.invulnerable) {
				// Contact that is not a stomp does nothing while the hero is invulnerable.
				LevelFlow.takeHit(enemy);
			}
			return false;
		}
		return false;
	}

	public static Bitmap[] actorE2;
	public static Bitmap[] actorE3;
	public static Bitmap[] actorE3Right;
	public static Bitmap[] actorE4;
	public static Bitmap[] actorE4Right;
	public static Bitmap[] actorE5;
	public static Bitmap[] actorE5Right;
	public static Bitmap[] actorE6;
	public static Bitmap[] actorE6Right;
	public static Bitmap[] actorE7;
	public static Bitmap[] actorE8;
	public static Bitmap[] actorE8Right;
	public static Bitmap[] actorE12;
	public static Bitmap[] actorE12Right;
	public static Bitmap[] actorE13;
}
