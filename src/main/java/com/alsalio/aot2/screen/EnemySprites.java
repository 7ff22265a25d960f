/*
 * Fills two static frame arrays from the left- and right-facing enemy sheets;
 * StageSpawner.spawnEnemy type 401 reads both as its two frame groups, so loadSprites must run
 * first.
 */
package com.alsalio.aot2.screen;

import android.graphics.Bitmap;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.ImageLoader;

public final class EnemySprites {
   public static Bitmap[] frames;
   public static Bitmap[] framesRight;

   // Loads the enemy frames facing left and right.
   public static void loadSprites(GameMIDlet midlet) {
      try {
         Bitmap sheet = ImageLoader.loadBitmap("actors/e1", midlet);
         frames = FrameSet.splitGrid(sheet, 2, 1, 14, 28);
         framesRight = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e1_right", midlet), 2, 14, 28);
      } catch (Exception e) {
         // A failure is only printed, so an array not yet assigned stays null.
         System.out.println("error:39xn:" + e);
      }
   }
}
