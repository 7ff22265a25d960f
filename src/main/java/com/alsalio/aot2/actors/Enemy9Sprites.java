/*
 * Loads walking, right-facing and exploding frames for the code-409 enemy into static arrays,
 * which ObjectSpawner.spawnEvent stacks into one three-set FrameSet. An exception is printed, not
 * rethrown, and leaves any array after the failing load unassigned.
 */
package com.alsalio.aot2.actors;

import android.graphics.Bitmap;

import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;

public final class Enemy9Sprites {

  public static Bitmap[] walkFrames, walkRightFrames, explodeFrames;

  public static void loadSprites(GameMIDlet app) {
    try {
      walkFrames=FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e9",app),5,1,22,36);
      walkRightFrames=FrameSet.splitRow(ImageLoader.loadBitmap("actors/e9_right",app), 5, 22,36);
      explodeFrames=FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e9_explode",app), 2, 1, 62,61);
    } catch(Exception e) { System.out.println("error:39xn:"+e); }
  }
}
