package com.alsalio.aot2.map;

import com.alsalio.aot2.GameMIDlet;

import java.util.Vector;

/**
 * Static level transitions: death, damage and respawn after a lost life.
 */
public final class LevelFlow {
   public static void die() {
      // Runs once per death, until loseLife clears dying. It is skipped while the menu is
      // shown.
      if (!LevelLogic.dying && !LevelLogic.gameView.menuShown) {
         GameMIDlet.stopMusic();
         GameMIDlet.playSoundEffect(305);
         LevelLogic.dying = true;

         try {
            LevelLogic.player.setAnimation(7, false, -1);

            // let the death animation play before switching state
            try {
               // This blocks the calling thread for the whole 500 ms.
               Thread.sleep(500L);
            } catch (Exception e) {
            }

            LevelLogic.deathY = LevelLogic.player.bounds.top;
            LevelLogic.running = false;
            GameView.gameState = 212;
         } catch (Exception e) {
            System.out.println("Error:ed32" + e);
         }
      }
   }

   public static void takeDamage(Sprite attacker) {
      // Health drops by the attacker's damage: with 50 left and damage 1, 49 remain. Reaching 0 or
      // less clamps to 0 and ends the game.
      if ((LevelLogic.health -= attacker.damage) > 0) {
         LevelLogic.invulnerable = true;
         LevelLogic.blinkTimer = 60;
         GameMIDlet.playSoundEffect(313);
      } else {
         LevelLogic.health = 0;
         die();
      }
   }

   public static void loseLife() {
      // The respawning flag stays set while respawn state is rebuilt and is cleared at the end.
      LevelLogic.gameView.respawning = true;
      Sprite player = LevelLogic.player;
      player.setAnimation(1, false, -1);
      player.setVelocity(0, 0);
      LevelLogic.onGround = true;
      // Lives drop before the test, so losing the last life (0 to -1) switches to state 203.
      if (--LevelLogic.lives < 0) {
         LevelLogic.running = false;
         LevelLogic.outOfLives = true;
         GameView.gameState = 203;
      } else {
         try {
            // The scan below only yields multiples of 10 from 50,
            // so 51 means nothing solid was found.
            LevelLogic.respawnPoint.y = 0;
            LevelLogic.respawnPoint.x = 51;

            // first column that has something solid 5 px to its right, where the player's left
            // foot probe lands
            for (int x = 50; x <= LevelLogic.world.viewWidth; x += 10) {
               for (int y = 50; y <= LevelLogic.world.viewHeight; y += 10) {
                  if (!LevelLogic.isPassable(x + 5, y)) {
                     LevelLogic.respawnPoint.x = x;
                     x = LevelLogic.world.viewWidth + 10;
                     break;
                  }
               }
            }

            if (LevelLogic.respawnPoint.x == 51) {
               // Sorting a copy leaves world.actors in its own order.
               Vector sorted = new Vector<>();

               for (int i = 0; i < LevelLogic.world.actors.size(); i++) {
                  sorted.insertElementAt(LevelLogic.world.actors.elementAt(i), i);
               }

               // sort the actors by their left edge
               for (int i = 0; i < sorted.size() - 1; i++) {
                  for (int j = i + 1; j < sorted.size(); j++) {
                     if (((Sprite) sorted.elementAt(i)).bounds.left > ((Sprite) sorted.elementAt(j)).bounds.left) {
                        Object swap = sorted.elementAt(i);
                        sorted.setElementAt(sorted.elementAt(j), i);
                        sorted.setElementAt(swap, j);
                     }
                  }
               }

               // Fallback respawn point is (50, 0) when no listed actor qualifies.
               LevelLogic.respawnPoint.x = 50;
               LevelLogic.respawnPoint.y = 0;

               for (int i = 0; i < sorted.size(); i++) {
                  Sprite actor = (Sprite) sorted.elementAt(i);
                  // Takes the leftmost actor of the listed types with top > 0 and left >= 5, and
                  // respawns 65 px above its top.
                  if ((actor.type == 125 || actor.type == 126 || actor.type == 127 || actor.type == 801 || actor.type == 501 || actor.type == 502
                        || actor.type == 503 || actor.type == 701) && actor.bounds.top > 0 && actor.bounds.left >= 5) {
                     LevelLogic.respawnPoint.x = actor.bounds.left;
                     LevelLogic.respawnPoint.y = actor.bounds.top - 65;
                     break;
                  }
               }
            }

            // Removes actors of the listed types. Stepping i back revisits the element that
            // shifted into the freed slot.
            for (int i = 0; i < LevelLogic.world.actors.size(); i++) {
               Sprite actor = (Sprite) LevelLogic.world.actors.elementAt(i);
               if (actor.type == 401 || actor.type == 410 || actor.type == 411 || actor.type == 406 || actor.type == 409 || actor.type == 400) {
                  LevelLogic.world.actors.remove(actor);
                  i--;
               }
            }
         } catch (Exception e) {
         }

         // This reset runs even if the search above threw. Health goes back to 50.
         LevelLogic.dying = false;
         LevelLogic.health = 50;
         LevelLogic.invulnerable = false;
         LevelLogic.rightHeld = false;
         LevelLogic.leftHeld = false;
         LevelLogic.respawnPending = true;
         LevelLogic.running = true;
         LevelLogic.gameView.respawning = false;
      }
   }
}
