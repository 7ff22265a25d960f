/*
 * Loads walk-left, walk-right and explosion frames into static arrays, which spawnEnemy adds in
 * that order as the three animations of type 409. Any exception is printed and skips the loads
 * after it, so load must run before that type spawns.
 */
package com.alsalio.aot2.entity;

import android.graphics.Bitmap;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;
import com.alsalio.aot2.FrameSet;

public final class E9Sprites {
  public static Bitmap[] walkLeft;
  public static Bitmap[] walkRight;
  public static Bitmap[] explode;

  public static void load(GameMIDlet midlet) {
    try {
      walkLeft = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e9", midlet), 5, 1, 22, 36);

      walkRight = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e9_right", midlet), 5, 22, 36);

      explode = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e9_explode", midlet), 2, 1, 62, 61);

    } catch (Exception ex) {
      System.out.println("error:39xn:" + ex);
    }
  }
}
