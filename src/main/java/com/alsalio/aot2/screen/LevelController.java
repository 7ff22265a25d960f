package com.alsalio.aot2.screen;

import com.alsalio.aot2.GameMIDlet;

import java.util.Vector;

/**
 * Static handlers for death, damage and the loss of a life, all acting on GameStage state.
 */
public final class LevelController {

    public static void killPlayer() {
        // ended makes this run once per death. It is also skipped while view.deathDisabled is set.
        if (!GameStage.ended && !GameStage.view.deathDisabled) {
            GameMIDlet.stopMusic();
            GameMIDlet.playSoundEffect(305);
            GameStage.ended = true;

            Sprite player = GameStage.player;
            try {
                // This blocks the calling thread for 500 ms with animation 7 before leaving
                // through scene 212.
                player.setAnimation(7, false, -1);
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                }
                GameStage.deathStartY = GameStage.player.box.top;
                GameStage.running = false;
                GameView2.scene = 212;
            } catch (Exception e) {
                System.out.println("Error:ed32" + e);
            }
        }
    }

    public static void takeDamage(Sprite target) {
        // Damage comes out of health. At 0 or below, health is clamped to 0 and the death path
        // runs.
        GameStage.health = GameStage.health - target.damage;
        if (GameStage.health > 0) {
            GameStage.invulnerable = true;
            GameStage.blinkTimer = 60;
            GameMIDlet.playSoundEffect(313);
        } else {
            GameStage.health = 0;
            killPlayer();
        }
    }

    public static void loseLife() {
        GameStage.view.active = true;

        Sprite player = GameStage.player;
        player.setAnimation(1, false, -1);
        player.setVelocity(0, 0);

        SpriteManager world = GameStage.world;

        GameStage.onGround = true;
        // When lives drop below 0, the game is over and ends on scene 203.
        GameStage.lives--;

        if (GameStage.lives < 0) {
            GameStage.running = false;
            GameStage.gameOver = true;
            GameView2.scene = 203;
        } else {
            try {
                GameStage.cameraTarget.y = 0;
                GameStage.cameraTarget.x = 51;
                // Scans a 10 px grid from (50,50), column by column. cameraTarget.x becomes the first x with
                // a non-free cell at x + 5, where the player's left foot probe lands, and setting x
                // past width also ends the outer loop.
                for (int x = 50; x <= world.width; x += 10) {
                    for (int y = 50; y <= world.height; y += 10) {
                        if (!GameStage.isFree(x + 5, y)) {
                            GameStage.cameraTarget.x = x;
                            x = world.width + 10;
                            break;
                        }
                    }
                }

                // x only takes the values 50, 60, …, so 51 here means no solid cell was found.
                if (GameStage.cameraTarget.x == 51) {
                    Vector sortedList = new Vector();
                    for (int i = 0; i < world.sprites.size(); i++) {
                        sortedList.insertElementAt(world.sprites.elementAt(i), i);
                    }

                    // Swap sort of a copy by box.left, ascending. The order of world.sprites is
                    // unchanged.
                    for (int i = 0; i < sortedList.size() - 1; i++) {
                        for (int j = i + 1; j < sortedList.size(); j++) {
                            if (((Sprite) sortedList.elementAt(i)).box.left > ((Sprite) sortedList.elementAt(j)).box.left) {
                                Object temp = sortedList.elementAt(i);
                                sortedList.setElementAt(sortedList.elementAt(j), i);
                                sortedList.setElementAt(temp, j);
                            }
                        }
                    }

                    GameStage.cameraTarget.x = 50;
                    GameStage.cameraTarget.y = 0;
                    for (int i = 0; i < sortedList.size(); i++) {
                        Sprite sprite = (Sprite) sortedList.elementAt(i);
                        // Takes the leftmost sprite of these types with top > 0 and left >= 5, and
                        // puts the camera y 65 px above it.
                        if ((sprite.type == 125 || sprite.type == 126 || sprite.type == 127
                                || sprite.type == 801 || sprite.type == 501 || sprite.type == 502
                                || sprite.type == 503 || sprite.type == 701)
                                && sprite.box.top > 0 && sprite.box.left >= 5) {
                            GameStage.cameraTarget.x = sprite.box.left;
                            GameStage.cameraTarget.y = sprite.box.top - 65;
                            break;
                        }
                    }
                }

                for (int i = 0; i < world.sprites.size(); i++) {
                    Sprite sprite = (Sprite) world.sprites.elementAt(i);
                    if (sprite.type == 401 || sprite.type == 410 || sprite.type == 411
                            || sprite.type == 406 || sprite.type == 409 || sprite.type == 400) {
                        // i-- makes the element that shifts into slot i get checked too.
                        world.sprites.remove(sprite);
                        i--;
                    }
                }
            } catch (Exception e) {
            }

            // An exception in camera placement is swallowed, so this reset always runs.
            GameStage.ended = false;
            GameStage.health = 50;
            GameStage.invulnerable = false;
            GameStage.rightHeld = false;
            GameStage.leftHeld = false;
            GameStage.cameraDirty = true;
            GameStage.running = true;
            GameStage.view.active = false;
        }
    }
}
