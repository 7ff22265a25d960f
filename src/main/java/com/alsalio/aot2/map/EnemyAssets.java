package com.alsalio.aot2.map;

import android.graphics.Bitmap;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.Rect2;

public final class EnemyAssets {

    public static Bitmap [] enemyE2;

    public static Bitmap [] enemyE3;

    public static Bitmap [] enemyE3Right;

    public static Bitmap [] enemyE4;

    public static Bitmap [] enemyE4Right;

    public static Bitmap [] enemyE5;

    public static Bitmap [] enemyE5Right;

    public static Bitmap [] enemyE6;

    public static Bitmap [] enemyE6Right;

    public static Bitmap [] enemyE7;

    public static Bitmap [] enemyE8;

    public static Bitmap [] enemyE8Right;

    public static Bitmap [] enemyE12;

    public static Bitmap [] enemyE12Right;

    public static Bitmap [] enemyE13;

    public static void spawnEnemy(int i, int j, boolean flag, int k, int l, FrameSet bmappainter, int i1) {
        // A new rect is made for each enemy, spanning -100 to 340 horizontally (240+100) and -100
        // to 260 vertically (180+80).
        Rect2 rect2 = new Rect2(-100, -100, 240+100, 180+80);
        Sprite enemy = new Sprite(bmappainter, 0, 0, rect2, 3, 400);
        enemy.setPosition(i, j);
        enemy.setVelocity(l, 0);
        enemy.spawnIndex = i1;
        enemy.falls = flag;
        enemy.damage = k;
        LevelLogic.world.addActor(enemy);
    }

    public static void loadEnemyImages(GameMIDlet _midlet) {
        try {
            enemyE2 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e2.png", _midlet), 2, 1, 25, 29);
            enemyE3 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e3.png", _midlet), 5, 1, 21, 24);
            enemyE3Right = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e3_right.png", _midlet), 5, 21, 24);
            enemyE4 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e4.png", _midlet), 5, 1, 24, 24);
            enemyE4Right = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e4_right.png", _midlet), 5, 24, 24);
            enemyE5 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e5.png", _midlet), 2, 1, 25, 21);
            enemyE5Right = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e5_right.png", _midlet), 2, 25, 21);
            enemyE6 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e6.png", _midlet), 4, 1, 40, 27);
            enemyE6Right = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e6_right.png", _midlet), 4, 40, 27);
            enemyE7 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e7.png", _midlet), 3, 1, 37, 30);
            enemyE8 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e8.png", _midlet), 2, 1, 25, 47);
            enemyE8Right = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e8_right.png", _midlet), 2, 25, 47);
            enemyE12 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e12.png", _midlet), 1, 1, 22, 20);
            enemyE12Right = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e12_right.png", _midlet), 1, 22, 20);
            enemyE13 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e13.png", _midlet), 1, 1, 34, 15);
        } catch (Exception ex) {
            // Unlike block loading, no stack trace is printed. A failure leaves the enemy arrays
            // after it unassigned.
            System.out.println("error:39xn:" + ex);
        }
    }

    /**
     * Only an actor of type 99 touching an enemy that is not yet marked has any effect. Every
     * branch returns false.
     */
    public static boolean handleCollision(Sprite aniActor, Sprite eniActor) {
        if (aniActor.type == 99 && !eniActor.marked) {
            // The first contact with spawn index 163 only clears that index to -1, with no stomp
            // and no damage. The next contact is then handled normally.
            if (eniActor.spawnIndex == 163) {
                eniActor.spawnIndex = -1;
            } else {
                // stomped from above
                if (aniActor.bounds.bottom - 9*2 <= eniActor.bounds.top) {
                    // Setting marked also makes the check above skip this enemy on every later
                    // contact.
                    eniActor.marked = true;
                    eniActor.setVelocity(0, 4);
                    aniActor.setVelocity(aniActor.velocity.size, -6);
                    GameMIDlet.playSoundEffect(312);
                    return false;
                }
                // No damage is taken while the player is invulnerable.
                if (!LevelLogic.invulnerable) {
                    LevelFlow.takeDamage(eniActor);
                }
            }
            return false;
        } else {
            return false;
        }
    }
}
