/*
 * Holds enemy frame arrays as shared static state, fills them from actor images in
 * loadActorSprites, and adds enemy sprites to GameLevel.world through spawnActor. stomp settles
 * contact between the kind-99 sprite and another: it clears a queued state, knocks the other down,
 * or calls LevelFlow.takeDamage. The arrays are null until assigned, so loading must come before
 * any read.
 */
package com.alsalio.aot2.actors;

import android.graphics.Bitmap;

import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;
import com.alsalio.aot2.Rect2;

public final class ActorSprites {
	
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

	/**
	 * Uses a fixed boundary Rect2(-100,-100,1000,600), with 3 and 400 in the places spawnBlock
	 * names moveType and kind; vx, gravity, damage and queued state are set on the sprite as
	 * given.
	 */
	public static void spawnActor(int x,int y,boolean hasGravity,int damage,int vx,FrameSet fs,
			int queuedState) {
		Rect2 actorBoundary;
		Sprite actorSprite;
		actorBoundary = new Rect2(-100, -100, 1000, 600);
		actorSprite = new Sprite(fs, 0, 0, actorBoundary, 3, 400);
		actorSprite.setPosition(x, y);
		actorSprite.setVelocity(vx, 0);
		// Vertical velocity starts at 0.
		actorSprite.queuedState=queuedState;
		actorSprite.hasGravity=hasGravity;
		actorSprite.damage=damage;
		GameLevel.world.add(actorSprite);
	}

	public static void loadActorSprites(GameMIDlet parentMIDlet) {
		try {
			// One try covers every load, so a throw here or below leaves each later array with its
			// earlier value.
			actorE2=FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e2",parentMIDlet),2,1,31,36);
			actorE3=FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e3",parentMIDlet),5,1,26,29);
			actorE3Right=FrameSet.splitRow(ImageLoader.loadBitmap("actors/e3_right",parentMIDlet),5,26,29);
			actorE4=FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e4",parentMIDlet),5,1,30,30);
			actorE4Right=FrameSet.splitRow(ImageLoader.loadBitmap("actors/e4_right",parentMIDlet),5,30,30);

			actorE5=FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e5",parentMIDlet),2,1,31,27);
			actorE5Right=FrameSet.splitRow(ImageLoader.loadBitmap("actors/e5_right",parentMIDlet),2,31,27);
			actorE6=FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e6",parentMIDlet),4,1,50,38);
			actorE6Right=FrameSet.splitRow(ImageLoader.loadBitmap("actors/e6_right",parentMIDlet),4,50,38);
			actorE7=FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e7",parentMIDlet),3,1,46,37);

			actorE8=FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e8",parentMIDlet),2,1,31,58);
			actorE8Right=FrameSet.splitRow(ImageLoader.loadBitmap("actors/e8_right",parentMIDlet),2,31,58);
			actorE12=FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e12",parentMIDlet),1,1,28,25);
			actorE12Right=FrameSet.splitRow(ImageLoader.loadBitmap("actors/e12_right",parentMIDlet),1,28,25);

			actorE13=FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e13",parentMIDlet),1,1,41,18);
			
		} catch (Exception e) {
			System.out.println("error:39xn:" + e);
		}
	}

	// a kind-99 sprite landing on top of the other one knocks it down and bounces up
	public static boolean stomp(Sprite player,
			Sprite enemy) {
		if (player.kind == 99 && !enemy.stomped) {
			// Queued state 163 is cleared to -1 on contact, with no stomp and no damage.
			if (enemy.queuedState==163) {
				enemy.queuedState=-1;
				
			} else if ( player.rect.bottom -18 <= enemy.rect.top) {
				// Marking stomped first makes later calls skip this enemy; the player keeps its
				// horizontal speed and rebounds at -8.
				enemy.stomped = true;
				enemy.setVelocity( 0, 6);
				player.setVelocity(player.velocity.x, -8);
				GameMIDlet.playSoundEffect(312);
			} else {
				// Any other contact calls takeDamage with the enemy, but only while
				// invulnerable is false.
				if(!GameLevel.invulnerable) {
					LevelFlow.takeDamage(enemy);
				}
				
			}
		}
		return false;
	}
}
