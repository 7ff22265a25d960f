/*
 * Loads the two sprite sheets for actor e1 and splits them into Bitmap arrays in public static
 * fields, which EventSpawner reads for event 401.
 */
package com.alsalio.aot2.map;

import android.graphics.Bitmap;

import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;

/**
 * Static holder for the sprites of actor "e1".
 */
public final class ActorOneImages {

    public static Bitmap[] idleSprites;
    public static Bitmap[] walkSprites;

    public static void loadSprites(GameMIDlet midlet) {
        try {
            idleSprites = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e1", midlet), 2, 1, 14, 28);
            walkSprites = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e1_right", midlet), 2, 14, 28);
        } catch (Exception e) {
            // On failure idleSprites may already be assigned while walkSprites is left as it was.
            System.out.println("error:39xn:" + e);
        }
    }
}
