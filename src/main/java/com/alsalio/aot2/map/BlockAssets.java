/*
 * Holds the map's block, tile and icon images as public static Bitmap arrays, and offers two
 * helpers that add new sprites to the shared LevelLogic.world. loadBlockImages must run before any
 * array is read, since each field is null until it is assigned there. That method loads each
 * bitmap through ImageLoader and cuts it into frames with FrameSet.splitGrid or FrameSet.splitRow.
 * Both spawn helpers build a Sprite and set its position, velocity and extra fields before handing
 * it to the world.
 */
package com.alsalio.aot2.map;

import android.graphics.Bitmap;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.Rect2;

public final class BlockAssets {

    public static Bitmap[] blockB13;

    public static Bitmap[] blockB13Alt;

    public static Bitmap[] blockB14;

    public static Bitmap[] blockB14Alt;

    public static Bitmap[] blockB15;

    public static Bitmap[] blockB15Alt;

    public static Bitmap[] blockB16;

    public static Bitmap[] blockB16Alt;

    public static Bitmap[] blockB17;

    public static Bitmap[] blockB18;

    public static Bitmap[] blockB19;

    public static Bitmap[] blockB20;

    public static Bitmap[] blockB21;

    public static Bitmap[] blockB22;

    public static Bitmap[] blockB23;

    public static Bitmap[] blockB24;

    public static Bitmap[] blockB25;

    public static Bitmap[] blockB26;

    public static Bitmap[] blockB27;

    public static Bitmap[] blockB28;

    public static Bitmap[] blockB29;

    public static Bitmap[] blockB30;

    /**
     * The four t arrays are each cut from their own image with the same splitGrid shape, 4, 2, 20,
     * 20.
     */
    public static Bitmap[] blockT1;

    public static Bitmap[] blockT2;

    public static Bitmap[] blockT3;

    public static Bitmap[] blockT4;

    /**
     * The animated arrays come from the blocks/animated folder, c1 to c6 share one call shape (12,
     * 1, 18, 18), and g1 and g2 share another (4, 1, 20, 20).
     */
    public static Bitmap[] animatedB1;

    public static Bitmap animatedC1[];

    public static Bitmap animatedC2[];

    public static Bitmap animatedC3[];

    public static Bitmap animatedC4[];

    public static Bitmap animatedC5[];

    public static Bitmap animatedC6[];

    public static Bitmap animatedG1[];

    public static Bitmap animatedG2[];

    /**
     * Entry 16 of this array does not come from the blocks sheet, because loadBlockImages replaces
     * it after the split with the blocks/life image.
     */
    public static Bitmap blockTiles[];

    public static Bitmap starIcon[];

    public static Bitmap heartIcon[];

    public static Bitmap lifeIcon[];

    public static Bitmap blockB1[];

    public static Bitmap blockB2[];

    public static Bitmap blockB3[];

    public static Bitmap blockB4[];

    public static Bitmap blockB5[];

    public static Bitmap blockB6[];

    public static Bitmap blockB7[];

    public static Bitmap blockB8[];

    public static Bitmap blockB9[];

    public static Bitmap blockB10[];

    public static Bitmap blockB11[];

    public static Bitmap blockB12[];

    public static Bitmap blockB12Alt[];

    /**
     * Parameter order differs from the constructor's: type becomes the Sprite's last constructor
     * argument and moveMode its fifth. x and y set the position, velocityX and velocityY the
     * velocity, and spawnIndex the spawn index. The sprite reaches the world only after all these
     * fields are set.
     */
    public static void spawnSprite(int type, int x, int y, int velocityX, int velocityY, FrameSet frames, int moveMode, int spawnIndex, Rect2 area) {
        Sprite sprite = new Sprite(frames, 0, 0, area, moveMode, type);
        sprite.setPosition(x, y);
        sprite.setVelocity(velocityX, velocityY);
        // handleCollision in EnemyAssets treats a spawn index of 163 differently, so the value
        // chosen here changes how a later contact with the player is resolved.
        sprite.spawnIndex = spawnIndex;
        LevelLogic.world.addActor(sprite);
    }

    /**
     * Unlike spawnSprite, the constructor values 3 and 122 are fixed here and startFrame is passed
     * as the third argument. Horizontal velocity is always 0, so the sprite moves only vertically
     * at velocityY. The spawn index is -1, and frameStart is stored as the sprite's frameStart.
     */
    public static void spawnTimedSprite(int x, int y, int velocityY, FrameSet frames, int startFrame, Rect2 area, long frameStart) {
        Sprite sprite = new Sprite(frames, 0, startFrame, area, 3, 122);
        sprite.setPosition(x, y);
        sprite.setVelocity(0, velocityY);
        // -1 is also the value handleCollision writes in place of 163, so a sprite spawned here
        // never takes that branch.
        sprite.spawnIndex = -1;
        // Of the two helpers, only this one sets frameStart.
        sprite.frameStart = frameStart;
        LevelLogic.world.addActor(sprite);
    }

    /**
     * Fills the static arrays in one pass, passing the given midlet to every load. All loads share
     * one try block, so the first exception stops the rest. Fields assigned before it keep their
     * new frames, and every later field keeps its previous value, which is null on a first call. A
     * later call reloads and replaces every array it reaches.
     */
    public static void loadBlockImages(GameMIDlet midlet) {
        try {
            animatedB1 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/b1", midlet), 2, 1, 50, 59);
            animatedC1 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c1", midlet), 12, 1, 18, 18);
            animatedC2 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c2", midlet), 12, 1, 18, 18);
            animatedC3 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c3", midlet), 12, 1, 18, 18);
            animatedC4 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c4", midlet), 12, 1, 18, 18);
            animatedC5 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c5", midlet), 12, 1, 18, 18);
            animatedC6 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c6", midlet), 12, 1, 18, 18);
            animatedG1 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/g1", midlet), 4, 1, 20, 20);
            animatedG2 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/g2", midlet), 4, 1, 20, 20);
            blockTiles = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/blocks", midlet), 17, 1, 20, 20);
            // Must come after the line above, which creates the array. It overwrites entry 16 with
            // an image from FrameSet.loadImage, so index 16 must lie inside the array that
            // splitGrid returned for 17 by 1.
            blockTiles[16] = FrameSet.loadImage("blocks/life", midlet);
            heartIcon = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/heart", midlet), 1, 1, 23, 20);
            starIcon = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/star", midlet), 1, 1, 21, 20);
            // Reads the same blocks/life resource as entry 16 of blockTiles, but through
            // ImageLoader and splitGrid, so the two are loaded by separate calls.
            lifeIcon = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/life", midlet), 1, 1, 27, 24);
            blockB1 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b1", midlet), 1, 1, 28, 40);
            blockB2 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b2", midlet), 1, 1, 50, 80);
            blockB3 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b3", midlet), 1, 1, 20, 20);
            blockB5 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b5", midlet), 3, 3, 20, 20);
            blockB6 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b6", midlet), 3, 3, 20, 20);
            blockB7 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b7", midlet), 1, 1, 38, 20);
            blockB8 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b8", midlet), 1, 1, 38, 20);
            blockB9 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b9", midlet), 1, 1, 37, 20);
            blockB10 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b10", midlet), 1, 1, 37, 20);
            // From here to b16, splitRow takes three numbers instead of four. Each base image is
            // cut with 1, 20, 20, and its _b partner, stored in the Alt field, with 2, 12, 12.
            blockB12 = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b12", midlet), 1, 20, 20);
            blockB12Alt = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b12_b", midlet), 2, 12, 12);
            blockB13 = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b13", midlet), 1, 20, 20);
            blockB13Alt = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b13_b", midlet), 2, 12, 12);
            blockB14 = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b14", midlet), 1, 20, 20);
            blockB14Alt = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b14_b", midlet), 2, 12, 12);
            blockB15 = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b15", midlet), 1, 20, 20);
            blockB15Alt = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b15_b", midlet), 2, 12, 12);
            blockB16 = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b16", midlet), 1, 20, 20);
            blockB16Alt = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b16_b", midlet), 2, 12, 12);
            blockB17 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b17", midlet), 3, 3, 20, 20);
            blockB18 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b18", midlet), 3, 3, 20, 20);
            blockB19 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b19", midlet), 3, 3, 20, 20);
            blockB20 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b20", midlet), 3, 3, 20, 20);
            blockB21 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b21", midlet), 3, 3, 20, 20);
            blockB22 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b22", midlet), 3, 3, 20, 20);
            blockB23 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b23", midlet), 3, 1, 20, 20);
            blockB24 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b24", midlet), 1, 1, 60, 61);
            blockB25 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b25", midlet), 1, 1, 60, 61);
            blockB26 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b26", midlet), 1, 1, 60, 60);
            blockB27 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b27", midlet), 1, 1, 60, 61);
            blockT1 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/t1", midlet), 4, 2, 20, 20);
            blockT2 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/t2", midlet), 4, 2, 20, 20);
            blockT3 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/t3", midlet), 4, 2, 20, 20);
            blockT4 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/t4", midlet), 4, 2, 20, 20);
        } catch (Exception ex) {
            // The exception is printed with a fixed tag and its stack trace and then swallowed, so
            // the caller gets no sign that some arrays may be unset.
            System.out.println("error:49jiblck:" + ex);
            ex.printStackTrace();
        }
    }
}
