package com.alsalio.aot2.entity;

import com.alsalio.aot2.GameMIDlet;

import java.util.Vector;

/**
 * The LevelFlow class is responsible for changing the flow of the level: checking if the player has lost a life,
 * reset a level, and so on.
 */ 
public final class LevelFlow {

    /**
     * Acts only once per death, and not while gameView.pIsDown is set. Blocks the caller
     * for 500 ms before handing off through state 212.
     */
    public static void killPlayer() {
        
        if (!GameScreen.dying && !GameScreen.gameView.pIsDown) {
			GameMIDlet.stopMusic();
			GameMIDlet.playSoundEffect(305);
            GameScreen.dying = true;

            Actor player = GameScreen.player;
            try {
				player.setAnimation(7, false, -1);
            	
				try {Thread.sleep(500);} catch(Exception e) {}
				GameScreen.deathStartY = GameScreen.player.box.top;
				GameScreen.running = false;
				GameView.gameState = 212;
			} catch (Exception e) {
				System.out.println("Error:ed32" + e);
			}
        }
    }

    /**
     * Above 0 health the player becomes invulnerable with blinkTimer 60. At or below 0, health is
     * clamped to 0 and the level ends.
     */
    public static void takeHit(Actor enemy) {
        GameScreen.health -= enemy.damage;
        if (GameScreen.health > 0) {
            GameScreen.invulnerable = true;
            GameScreen.blinkTimer = 60;
			GameMIDlet.playSoundEffect(313);
       } else {
            GameScreen.health = 0;
             killPlayer();
       }
    }

	/**
	 * Costs one life. Dropping below zero ends the game through state 203. Otherwise a respawn
	 * point is chosen into respawnPoint.
	 */
	public static void resetLevel() {
        // Stays true on the out-of-lives path and is cleared only at the end of a normal reset.
        GameScreen.gameView.dirty = true;

		Actor player = GameScreen.player;
		player.setAnimation(1, false, -1);
        player.setVelocity(0, 0);
		EntityList level = GameScreen.level;
      
		GameScreen.onGround = true;
        GameScreen.lives--;

        if (GameScreen.lives < 0) {            
            GameScreen.running = false;
            GameScreen.gameOver = true;
            GameView.gameState = 203;
        } else {
        
      	try {
            int i;
            
			GameScreen.respawnPoint.y = 0;
			GameScreen.respawnPoint.x = 51;
			int col;
			int row;        
            // Scans columns 50, 60, 70 and so on. The first column with a non-clear cell 5 px to its
            // right, where the player's left foot probe lands, becomes x, and col is pushed past
            // width to leave both loops. A scan can never produce 51, so 51 means nothing was found.
            for (col = 50; col <= level.width; col += 10) {
                for (row = 50; row <= level.height; row += 10) {
                    if (!GameScreen.isClearAt(col + 5, row)) {
						GameScreen.respawnPoint.x = col;
                        col = level.width + 10;
                        break;
                    }
                }
            }
          
			if (GameScreen.respawnPoint.x == 51) {
                // Copies the objects and sorts the copy by box.left, ascending, so the leftmost
                // qualifying actor is picked below.
                Vector sorted = new Vector();
                for (i = 0; i < level.objects.size(); i++) {
                	sorted.insertElementAt(level.objects.elementAt(i), i);                	
                }
                
                Object tempObject;
                for (col = 0; col < sorted.size() - 1; col++) {
                	for (int n = col+1; n < sorted.size(); n++) {
                		if (((Actor) sorted.elementAt(col)).box.left > ((Actor) sorted.elementAt(n)).box.left) {
                			tempObject = sorted.elementAt(col);
                    		sorted.setElementAt(sorted.elementAt(n), col);
                    		sorted.setElementAt(tempObject, n);
                		}
                	}

                }
                
                Actor o;
				GameScreen.respawnPoint.x = 50;
				GameScreen.respawnPoint.y = 0;
                
                // Spawns at the first listed type with top > 0 and left >= 5, placed 65 px above
                // its top. If none qualifies, the point stays at (50, 0).
                for (i = 0; i < sorted.size(); i++) {
                    o = (Actor) sorted.elementAt(i);
                    if ((o.type == 125 || o.type == 126 || o.type == 127 || o.type == 801 || o.type == 501 || o.type == 502 || 
                            o.type == 503|| o.type == 701) && o.box.top > 0 && o.box.left >= 5) {
						GameScreen.respawnPoint.x = o.box.left;
						GameScreen.respawnPoint.y = o.box.top - 65;
                        break;
                    }
                }
            }
         
            Actor o;
            // Removes these types. i-- keeps the next element from being skipped after the list
            // shifts.
            for (i = 0; i < level.objects.size(); i++) {
                o = (Actor) level.objects.elementAt(i);
                if (o.type == 401 || o.type == 410 || o.type == 411 || o.type == 406 || o.type == 409 || o.type == 400) {
                    level.objects.remove(o);
                    i--;
                }
            }
        } catch (Exception e) {}          
        // These resets run even if the search above threw.
        GameScreen.dying = false;
        GameScreen.health = 50;
        GameScreen.invulnerable = false;
        GameScreen.rightHeld = false;
        GameScreen.leftHeld = false;
        GameScreen.needsReposition = true;
        GameScreen.running = true;
        GameScreen.gameView.dirty = false;
      }   
    }
}
