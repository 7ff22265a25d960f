/*
 * Holds block, tile and pickup images as static Bitmap arrays and creates block sprites in
 * GameStage.world. loadBlockFrames cuts each sheet into frames and must run before the arrays are
 * used; any array it has not reached stays null. addSprite lets the caller choose kind, move mode,
 * both velocities, counter and bounds. addCoin fixes mode 3 and kind 122, takes a start frame and
 * a frame start time, and resets the counter. Both set up the Sprite completely before adding it
 * to the world.
 */
package com.alsalio.aot2.screen;

import android.graphics.Bitmap;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.Rect2;

public final class BlockSprites {
    public static Bitmap[] block5Frames;
    public static Bitmap[] block6Frames;
    /**
     * Holds the frames cut from blocks/blocks.png, except index 16, which loadBlockFrames replaces
     * with the image from blocks/life.png.
     */
    public static Bitmap[] blocksSheet;
    public static Bitmap[] starImage;
    public static Bitmap[] lifeImage;
    public static Bitmap[] block2Frames;
    public static Bitmap[] block3Frames;
    /**
     * The four tile arrays are cut from blocks/t1.png to t4.png with the same arguments 4, 2, 26,
     * 26.
     */
    public static Bitmap[] tile1Frames;
    public static Bitmap[] tile2Frames;
    public static Bitmap[] tile3Frames;
    public static Bitmap[] tile4Frames;
    public static Bitmap[] block1Frames;
    /**
     * blockB1, the six blockC arrays and the two blockG arrays come from blocks/animated/; all six
     * blockC sheets share the split arguments 12, 1, 18, 18.
     */
    public static Bitmap[] blockB1Frames;
    public static Bitmap[] blockC1Frames;
    public static Bitmap[] blockC2Frames;
    public static Bitmap[] blockC3Frames;
    public static Bitmap[] blockC4Frames;
    public static Bitmap[] blockC5Frames;
    public static Bitmap[] blockC6Frames;
    public static Bitmap[] blockG1Frames;
    public static Bitmap[] blockG2Frames;
    public static Bitmap[] heartImage;
    public static Bitmap[] block4Frames;
    public static Bitmap[] block7Frames;
    public static Bitmap[] block8Frames;
    public static Bitmap[] block9Frames;
    public static Bitmap[] block10Frames;
    public static Bitmap[] block11Frames;
    public static Bitmap[] block12Frames;
    /**
     * Each B array pairs with the array above it but is cut from its own _b sheet with splitRow
     * arguments 2, 15, 15 instead of 1, 26, 26.
     */
    public static Bitmap[] block12BFrames;
    public static Bitmap[] block13Frames;
    public static Bitmap[] block13BFrames;
    public static Bitmap[] block14Frames;
    public static Bitmap[] block14BFrames;
    public static Bitmap[] block15Frames;
    public static Bitmap[] block15BFrames;
    public static Bitmap[] block16Frames;
    public static Bitmap[] block16BFrames;
    public static Bitmap[] block17Frames;
    public static Bitmap[] block18Frames;
    public static Bitmap[] block19Frames;
    public static Bitmap[] block20Frames;
    public static Bitmap[] block21Frames;
    public static Bitmap[] block22Frames;
    public static Bitmap[] block23Frames;
    public static Bitmap[] block24Frames;
    public static Bitmap[] block25Frames;
    public static Bitmap[] block26Frames;
    public static Bitmap[] block27Frames;
    public static Bitmap[] reservedFrames1;
    public static Bitmap[] reservedFrames2;
    public static Bitmap[] reservedFrames3;

    /**
     * The frame index always starts at 0 and the caller supplies everything else, including a
     * vertical velocity, which ActorSprites.spawnActor always leaves at 0. Position, velocity and
     * counter are set before GameStage.world.addSprite, so the sprite enters the world already
     * placed and moving.
     */
    public static void addSprite(final int kind, final int x, final int y, final int velocityX, final int velocityY, final FrameSet frameSet, final int moveMode, final int counter, final Rect2 bounds) {
        final Sprite sprite = new Sprite(frameSet, 0, 0, bounds, moveMode, kind);
        sprite.setPosition(x, y);
        sprite.setVelocity(velocityX, velocityY);
        sprite.counter = counter;
        GameStage.world.addSprite(sprite);
    }
    
    /**
     * Like addSprite, but move mode 3 and kind 122 are fixed, and horizontal velocity is always 0.
     * Animation starts at startFrame rather than 0.
     */
    public static void addCoin(final int x, final int y, final int velocityY, final FrameSet frameSet, final int startFrame, final Rect2 bounds, final long frameStartTime) {
        final Sprite sprite = new Sprite(frameSet, 0, startFrame, bounds, 3, 122);
        sprite.setPosition(x, y);
        sprite.setVelocity(0, velocityY);
        // The sprite always starts with counter at -1, whatever the caller passes elsewhere.
        sprite.counter = -1;
        // This assignment comes after construction, so the caller's time replaces any value the
        // constructor gave.
        sprite.frameStartTime = frameStartTime;
        GameStage.world.addSprite(sprite);
    }
    
    public static void loadBlockFrames(final GameMIDlet gameMIDlet) {
        // As with the actor loader, one exception stops the remaining loads, so arrays later in
        // this list keep their previous value while earlier ones stay set.
        try {
            // The animated sheets load first, so a failure among them leaves every static block
            // and tile array below unfilled.
            BlockSprites.blockB1Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/b1.png", gameMIDlet), 2, 1, 50, 59);
            BlockSprites.blockC1Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c1.png", gameMIDlet), 12, 1, 18, 18);
            BlockSprites.blockC2Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c2.png", gameMIDlet), 12, 1, 18, 18);
            BlockSprites.blockC3Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c3.png", gameMIDlet), 12, 1, 18, 18);
            BlockSprites.blockC4Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c4.png", gameMIDlet), 12, 1, 18, 18);
            BlockSprites.blockC5Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c5.png", gameMIDlet), 12, 1, 18, 18);
            BlockSprites.blockC6Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c6.png", gameMIDlet), 12, 1, 18, 18);
            BlockSprites.blockG1Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/g1.png", gameMIDlet), 4, 1, 20, 20);
            BlockSprites.blockG2Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/g2.png", gameMIDlet), 4, 1, 20, 20);
            // The split must come before the next line: it assigns a new array, so running it
            // second would discard the replacement at index 16.
            BlockSprites.blocksSheet = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/blocks.png", gameMIDlet), 17, 1, 26, 26);
            // FrameSet.loadImage gives a single Bitmap, stored straight into the slot rather than
            // split into frames.
            BlockSprites.blocksSheet[16] = FrameSet.loadImage("blocks/life.png", gameMIDlet);
            // The heart, star and life arrays, like most single images below, are split with 1, 1,
            // so each is cut as a one-cell grid.
            BlockSprites.heartImage = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/heart.png", gameMIDlet), 1, 1, 23, 20);
            BlockSprites.starImage = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/star.png", gameMIDlet), 1, 1, 21, 20);
            BlockSprites.lifeImage = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/life", gameMIDlet), 1, 1, 27, 24);
            BlockSprites.block1Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b1.png", gameMIDlet), 1, 1, 28, 40);
            BlockSprites.block2Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b2.png", gameMIDlet), 1, 1, 70, 120);
            BlockSprites.block3Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b3.png", gameMIDlet), 1, 1, 26, 26);
            // b5, b6 and b17 to b22 all use the arguments 3, 3, 26, 26, while b23 uses 3, 1, 26,
            // 26.
            BlockSprites.block5Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b5.png", gameMIDlet), 3, 3, 26, 26);
            BlockSprites.block6Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b6.png", gameMIDlet), 3, 3, 26, 26);
            BlockSprites.block7Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b7.png", gameMIDlet), 1, 1, 38, 20);
            BlockSprites.block8Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b8.png", gameMIDlet), 1, 1, 38, 20);
            BlockSprites.block9Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b9.png", gameMIDlet), 1, 1, 37, 20);
            BlockSprites.block10Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b10.png", gameMIDlet), 1, 1, 37, 20);
            // b12 to b16 use splitRow rather than splitGrid, each base sheet with 1, 26, 26 and
            // its _b sheet with 2, 15, 15.
            BlockSprites.block12Frames = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b12.png", gameMIDlet), 1, 26, 26);
            BlockSprites.block12BFrames = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b12_b.png", gameMIDlet), 2, 15, 15);
            BlockSprites.block13Frames = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b13.png", gameMIDlet), 1, 26, 26);
            BlockSprites.block13BFrames = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b13_b.png", gameMIDlet), 2, 15, 15);
            BlockSprites.block14Frames = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b14.png", gameMIDlet), 1, 26, 26);
            BlockSprites.block14BFrames = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b14_b.png", gameMIDlet), 2, 15, 15);
            BlockSprites.block15Frames = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b15.png", gameMIDlet), 1, 26, 26);
            BlockSprites.block15BFrames = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b15_b.png", gameMIDlet), 2, 15, 15);
            BlockSprites.block16Frames = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b16.png", gameMIDlet), 1, 26, 26);
            BlockSprites.block16BFrames = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b16_b.png", gameMIDlet), 2, 15, 15);
            BlockSprites.block17Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b17.png", gameMIDlet), 3, 3, 26, 26);
            BlockSprites.block18Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b18.png", gameMIDlet), 3, 3, 26, 26);
            BlockSprites.block19Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b19.png", gameMIDlet), 3, 3, 26, 26);
            BlockSprites.block20Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b20.png", gameMIDlet), 3, 3, 26, 26);
            BlockSprites.block21Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b21.png", gameMIDlet), 3, 3, 26, 26);
            BlockSprites.block22Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b22.png", gameMIDlet), 3, 3, 26, 26);
            BlockSprites.block23Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b23.png", gameMIDlet), 3, 1, 26, 26);
            // b24 to b27 share the arguments 1, 1, 60, 78.
            BlockSprites.block24Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b24.png", gameMIDlet), 1, 1, 60, 78);
            BlockSprites.block25Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b25.png", gameMIDlet), 1, 1, 60, 78);
            BlockSprites.block26Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b26.png", gameMIDlet), 1, 1, 60, 78);
            BlockSprites.block27Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b27.png", gameMIDlet), 1, 1, 60, 78);
            BlockSprites.tile1Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/t1.png", gameMIDlet), 4, 2, 26, 26);
            BlockSprites.tile2Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/t2.png", gameMIDlet), 4, 2, 26, 26);
            BlockSprites.tile3Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/t3.png", gameMIDlet), 4, 2, 26, 26);
            BlockSprites.tile4Frames = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/t4.png", gameMIDlet), 4, 2, 26, 26);
        }
        catch (Exception ex) {
            // The printed tag differs from the one in ActorSprites.loadActorFrames, so the log
            // shows which loader failed.
            System.out.println("error:hvga:49ji:" + ex);
        }
    }
}
