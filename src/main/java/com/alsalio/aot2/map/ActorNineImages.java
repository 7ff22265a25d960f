/*
 * Loads the three sprite sheets for actor e9 through ImageLoader and splits each into a Bitmap
 * array kept in a public static field, so loadSprites must run before any code reads those fields.
 */
package com.alsalio.aot2.map;

import android.graphics.Bitmap;

import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;

/**
 * Static holder for the sprites of actor "e9".
 */
public final class ActorNineImages {

    public static Bitmap[] idleSprites;
    public static Bitmap[] walkSprites;
    public static Bitmap[] explodeSprites;

    public static void loadSprites(GameMIDlet midlet) {
        try {
            idleSprites = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e9", midlet), 5, 1, 18, 30);
            walkSprites = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e9_right", midlet), 5, 18, 30);
            explodeSprites = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e9_explode", midlet), 2, 1, 50, 49);
        } catch (Exception e) {
            // If a load fails, the fields assigned before it keep their new arrays and the rest
            // keep their earlier values.
            System.out.println("error:39xn:" + e);
        }
    }
}
