/*
 * Loads the two walking animations for the enemy that spawnEnemy builds as type 401 into static
 * arrays; an exception is only printed, so a failed load leaves unassigned arrays as they were.
 */
package com.alsalio.aot2.entity;

import android.graphics.Bitmap;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;
import com.alsalio.aot2.FrameSet;

public final class E1Sprites {
  public static Bitmap [] walkLeft;
  public static Bitmap [] walkRight;

  public static void load(GameMIDlet midlet) {
    try {
      walkLeft = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e1", midlet), 2, 1, 18, 36);

      walkRight = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e1_right", midlet), 2, 18, 36);

    } catch (Exception ex) {
      System.out.println("error:39xn:" + ex);
    }
  }
}
