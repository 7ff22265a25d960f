/*
 * Holds enemy animation frames as public static Bitmap arrays, adds enemies to LevelLogic.world
 * and resolves contact between an enemy and an actor of type 99. loadEnemyImages fills the arrays,
 * several in plain and _right pairs. spawnEnemy builds each enemy Sprite with the same fixed area.
 * handleCollision picks a stomp, which marks the enemy and bounces the other sprite, or damage
 * through LevelFlow.takeDamage.
 */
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

    public static void spawnEnemy(int x, int y, boolean falls, int damage, int velocityX, FrameSet frames, int spawnIndex) {
        // Each enemy gets its own new area starting at (-100, -100), with the other two values
        // working out to 340 and 260.
        Rect2 area = new Rect2(-100, -100, 240+100, 180+80);
        Sprite enemy = new Sprite(frames, 0, 0, area, 3, 400);
        enemy.setPosition(x, y);
        enemy.setVelocity(velocityX, 0);
        enemy.spawnIndex = spawnIndex;
        // This method only stores falls and damage; it reads neither.
        enemy.falls = falls;
        enemy.damage = damage;
        LevelLogic.world.addActor(enemy);
    }

    /**
     * Unlike loadBlockImages, the paths here carry a .png extension and a failure prints only the
     * exception. Loads after the failing one are skipped, so those fields keep their previous
     * value.
     */
    public static void loadEnemyImages(GameMIDlet midlet) {
        try {
            enemyE2 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e2.png", midlet), 2, 1, 25, 29);
            enemyE3 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e3.png", midlet), 5, 1, 21, 24);
            // Each _right array is cut with splitRow from its own image, using the same count and
            // sizes as its plain partner's splitGrid call: e3 uses 5, 1, 21, 24 and e3_right uses
            // 5, 21, 24.
            enemyE3Right = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e3_right.png", midlet), 5, 21, 24);
            enemyE4 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e4.png", midlet), 5, 1, 24, 24);
            enemyE4Right = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e4_right.png", midlet), 5, 24, 24);
            enemyE5 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e5.png", midlet), 2, 1, 25, 21);
            enemyE5Right = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e5_right.png", midlet), 2, 25, 21);
            enemyE6 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e6.png", midlet), 4, 1, 40, 27);
            enemyE6Right = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e6_right.png", midlet), 4, 40, 27);
            enemyE7 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e7.png", midlet), 3, 1, 37, 30);
            enemyE8 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e8.png", midlet), 2, 1, 25, 47);
            enemyE8Right = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e8_right.png", midlet), 2, 25, 47);
            enemyE12 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e12.png", midlet), 1, 1, 22, 20);
            enemyE12Right = FrameSet.splitRow(ImageLoader.loadBitmap("actors/e12_right.png", midlet), 1, 22, 20);
            enemyE13 = FrameSet.splitGrid(ImageLoader.loadBitmap("actors/e13.png", midlet), 1, 1, 34, 15);
        } catch (Exception ex) {
            System.out.println("error:39xn:" + ex);
        }
    }

    /**
     * Only an actor of type 99 touching an enemy that is not yet marked has any effect. Every
     * branch returns false.
     */
    public static boolean handleCollision(Sprite player, Sprite enemy) {
        if (player.type == 99 && !enemy.marked) {
            // A spawn index of 163 is cleared to -1 with no stomp or damage, so only the first
            // contact with such an enemy is absorbed and the next one takes the normal path.
            if (enemy.spawnIndex == 163) {
                enemy.spawnIndex = -1;
            } else {
                // stomped from above
                if (player.bounds.bottom - 18 <= enemy.bounds.top) {
                    // Setting marked also makes the check above skip this enemy on every later
                    // contact.
                    enemy.marked = true;
                    // The test above counts as a stomp when the player's bottom is at most 18
                    // below the enemy's top. With top 100, a bottom of 118 gives 100 <= 100 and
                    // stomps, while 119 gives 101 and reaches the damage check. The early return
                    // skips that check entirely.
                    enemy.setVelocity(0, 4);
                    player.setVelocity(player.velocity.x, -6);
                    GameMIDlet.playSoundEffect(312);
                    return false;
                }
                // No damage is taken while the player is invulnerable.
                if (!LevelLogic.invulnerable) {
                    LevelFlow.takeDamage(enemy);
                }
            }
            return false;
        } else {
            return false;
        }
    }
}
