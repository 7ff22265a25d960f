package com.alsalio.aot2.screen;

import android.graphics.Bitmap;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.ImageLoader;

public final class BossSprites {
   public static Bitmap[] frames;
   public static Bitmap[] framesRight;
   public static Bitmap[] explosionFrames;

   // Loads the frames facing left and right and the explosion frames.
   public static void loadSprites(GameMIDlet midlet) {
      try {
         Bitmap sheet = ImageLoader.loadBitmap("actors/e9", midlet);
         frames = FrameSet.splitGrid(sheet, 5, 1, 18, 30);
         framesRight = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e9_right", midlet), 5, 18, 30);
         // explosionFrames is the third frame group of spawnEnemy type 409.
         explosionFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e9_explode", midlet), 2, 1, 50, 49);
      } catch (Exception e) {
         // A failed load only logs. Arrays after the failing call keep their old value, which is
         // null if they were never loaded.
         System.out.println("error:39xn:" + e);
      }
   }
}
