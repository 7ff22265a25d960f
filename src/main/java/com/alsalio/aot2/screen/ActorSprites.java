/*
 * Holds the enemy actor animation frames in static arrays, spawns actors into GameStage.world and
 * resolves contact between two sprites. loadActorFrames must run before any frame array is read,
 * because each stays null until it is filled. handleContact acts only when the first sprite's type
 * is 99 and the second is not yet hit.
 */
package com.alsalio.aot2.screen;

import android.graphics.Bitmap;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.Rect2;

public final class ActorSprites {
    /**
     * Each array is filled by loadActorFrames; every Right array is cut from its own right-facing
     * sheet with the same numbers as its base sheet, e.g. e3 and e3_right both use 5, 21, 24.
     */
    public static Bitmap[] actorE2Frames;
    public static Bitmap[] actorE3Frames;
    public static Bitmap[] actorE3RightFrames;
    public static Bitmap[] actorE4Frames;
    public static Bitmap[] actorE4RightFrames;
    public static Bitmap[] actorE5Frames;
    public static Bitmap[] actorE5RightFrames;
    public static Bitmap[] actorE6Frames;
    public static Bitmap[] actorE6RightFrames;
    public static Bitmap[] actorE7Frames;
    public static Bitmap[] actorE8Frames;
    public static Bitmap[] actorE8RightFrames;
    public static Bitmap[] actorE12Frames;
    public static Bitmap[] actorE12RightFrames;
    public static Bitmap[] actorE13Frames;

    /**
     * Vertical velocity always starts at 0; only the horizontal speed comes from the caller. All
     * fields are set before the world receives the sprite.
     */
    public static void spawnActor(final int x, final int y, final boolean falls, final int damage, final int velocityX, final FrameSet frameSet, final int counter) {
        final Rect2 bounds = new Rect2(-100, -100, 550, 340);
        // Move mode 3 and kind 400 are the same for every actor spawned here.
        final Sprite sprite = new Sprite(frameSet, 0, 0, bounds, 3, 400);
        sprite.setPosition(x, y);
        sprite.setVelocity(velocityX, 0);
        sprite.counter = counter;
        sprite.falls = falls;
        sprite.damage = damage;
        GameStage.world.addSprite(sprite);
    }
    
    public static void loadActorFrames(final GameMIDlet gameMIDlet) {
        // Loads run in order inside one try, so if one throws, the arrays before it stay set and
        // those after it keep their previous value.
        try {
            ActorSprites.actorE2Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e2.png", gameMIDlet), 2, 1, 25, 29);
            ActorSprites.actorE3Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e3.png", gameMIDlet), 5, 1, 21, 24);
            ActorSprites.actorE3RightFrames = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e3_right.png", gameMIDlet), 5, 21, 24);
            ActorSprites.actorE4Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e4.png", gameMIDlet), 5, 1, 24, 24);
            ActorSprites.actorE4RightFrames = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e4_right.png", gameMIDlet), 5, 24, 24);
            ActorSprites.actorE5Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e5.png", gameMIDlet), 2, 1, 25, 21);
            ActorSprites.actorE5RightFrames = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e5_right.png", gameMIDlet), 2, 25, 21);
            ActorSprites.actorE6Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e6.png", gameMIDlet), 4, 1, 40, 27);
            ActorSprites.actorE6RightFrames = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e6_right.png", gameMIDlet), 4, 40, 27);
            ActorSprites.actorE7Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e7.png", gameMIDlet), 3, 1, 37, 30);
            ActorSprites.actorE8Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e8.png", gameMIDlet), 2, 1, 25, 47);
            ActorSprites.actorE8RightFrames = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e8_right.png", gameMIDlet), 2, 25, 47);
            ActorSprites.actorE12Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e12.png", gameMIDlet), 1, 1, 22, 20);
            ActorSprites.actorE12RightFrames = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e12_right.png", gameMIDlet), 1, 22, 20);
            ActorSprites.actorE13Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e13.png", gameMIDlet), 1, 1, 34, 15);
        }
        catch (Exception ex) {
            System.out.println("error:39xn:" + ex);
        }
    }

    /**
     * Always returns false, whichever branch runs. With sprite.box.bottom at 120, landing needs
     * other.box.top of at least 102, so the first sprite's bottom may sit up to 18 pixels below
     * the other's top.
     */
    public static boolean handleContact(final Sprite sprite, final Sprite other) {
        if (sprite.type == 99 && !other.hit) {
            // A counter of 163 becomes -1 and this contact neither hits nor damages, so a later
            // contact falls through to the other branches.
            if (other.counter == 163) {
                other.counter = -1;
            }
            else if (sprite.box.bottom - 18 <= other.box.top) {
                // landed on top of the other sprite
                other.hit = true;
                // Setting hit makes the outer check skip this pair afterwards; the other sprite is
                // sent down at 4 while the first bounces up at 6, keeping its horizontal speed.
                other.setVelocity(0, 4);
                sprite.setVelocity(sprite.velocity.x, -6);
                GameMIDlet.playSoundEffect(312);
            }
            else if (!GameStage.invulnerable) {
                LevelController.takeDamage(other);
            }
        }
        return false;
    }
}
