package com.alsalio.aot2.entity;

import android.graphics.Bitmap;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;
import com.alsalio.aot2.FrameSet;

public final class E9Sprites {
  public static Bitmap[] idle;
  public static Bitmap[] walk;
  public static Bitmap[] explode;

  /**
   * A failure stops the remaining loads and is only printed, leaving the later arrays null;
   * explode uses larger 62×61 cells.
   */
  public static void load(GameMIDlet midlet) {
    try {
      Bitmap actor = ImageLoader.loadBitmap("actors/e9", midlet);
      idle = FrameSet.splitGrid(actor, 5, 1, 22, 36);

      Bitmap actorRight = ImageLoader.loadBitmap("actors/e9_right", midlet);
      walk = FrameSet.splitRow(actorRight, 5, 22, 36);

      Bitmap actorExplode = ImageLoader.loadBitmap("actors/e9_explode", midlet);
      explode = FrameSet.splitGrid(actorExplode, 2, 1, 62, 61);

    } catch (Exception ex) {
      System.out.println("error:39xn:" + ex);
    }
  }
}
