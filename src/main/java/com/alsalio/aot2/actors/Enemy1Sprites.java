/*
 * Loads the code-401 enemy's two frame strips into static arrays read by ObjectSpawner.spawnEvent;
 * a failed load is only printed and leaves later arrays unassigned.
 */
package com.alsalio.aot2.actors;

import android.graphics.Bitmap;

import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;

public final class Enemy1Sprites {

  public static Bitmap[] walkFrames, walkRightFrames;

  public static void loadSprites(GameMIDlet app) {
    try {
      walkFrames=FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e1",app),2,1,18,36);
      walkRightFrames=FrameSet.splitRow(ImageLoader.loadBitmap("actors/e1_right",app), 2, 18,36);
    } catch(Exception e) { System.out.println("error:39xn:"+e); }
  }
}
