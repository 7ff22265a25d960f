/*
 * Keeps the list of world sprites for one layer and runs point collision and drawing over it.
 * drawActors walks the list and defers actors whose state is -1 to a pending list, which
 * drawPending then draws and empties. drawActors therefore runs before drawPending in a frame. A
 * static method draws LevelLogic.player with a blink countdown.
 */
package com.alsalio.aot2.map;

import android.graphics.Canvas;

import com.alsalio.aot2.Rect2;

import java.util.Vector;

public final class SpriteLayer {
    /**
     * Sprites are kept in insertion order; this is a raw Vector, so every read casts to Sprite.
     */
    Vector actors; 
    /**
     * Refilled by drawActors and emptied by drawPending.
     */
    Vector pending; 
    
    LevelLogic state;
    
    Rect2 savedBounds = new Rect2();
    int index = -1;
    boolean active;
    GameView game;
    int viewWidth;
    int viewHeight;
    
    /**
     * The view size is fixed at 320 by 240 here, and a new LevelLogic is created for state.
     */
    SpriteLayer(GameView game) {
        try {
            active = true;
            this.game = game;
            this.viewWidth = 320;
            this.viewHeight = 240;
            state = new LevelLogic();
            actors = new Vector();
            pending = new Vector();
        } catch (Exception e) {
        }
    }

    /**
     * blinkTimer counts down by one per call and clears invulnerable when it reaches 0. While it
     * counts, the player is hidden whenever blinkTimer / 4 is odd: values 4 to 7 are hidden and 0
     * to 3 are drawn.
     */
    public static void drawPlayer(Canvas g) {
        // The draw call below shifts the player one pixel down from bounds.top, so a top of 100
        // draws at 101.
        if (LevelLogic.blinkTimer > 0) {
            LevelLogic.blinkTimer--;
            if (LevelLogic.blinkTimer == 0) {
                LevelLogic.invulnerable = false;
            }
            
            // Blink effect
            if ((LevelLogic.blinkTimer / 4) % 2 != 0) {
                return;
            }
        }
        
        // Draw the player sprite
        LevelLogic.player.draw(g, LevelLogic.player.bounds.left, LevelLogic.player.bounds.top + 1);
    }

    /**
     * Leaves actors null. Every instance method here except drawPending reads actors, so any of
     * them called afterwards throws NullPointerException.
     */
    public final void clear() {
        int i = 0;
        Sprite a;
        while (i < this.actors.size()) {
            a = (Sprite)this.actors.elementAt(i);
            i++;
        }
        this.actors = null;
    }

    /**
     * Null is ignored. The same sprite can be added more than once and is then drawn once per
     * entry.
     */
    final void addActor(Sprite actorToAdd) {
        if (actorToAdd != null) {
            this.actors.addElement(actorToAdd);
        }
    }

    /**
     * The tile map is checked only inside the loop, once per actor that is not skipped. With no
     * actors, or only skipped types, the result is false without calling isPassable.
     */
    public final boolean hitsSolid(int xc, int yc) {
        Sprite a;
        int i = 0;
        while (i != this.actors.size()) {
            a = (Sprite) this.actors.elementAt(i);
            
            // These types are skipped for solid collision
            if (a.type == 121 || a.type == 122 || a.type == 123 || a.type == 124 ||
                a.type == 401 || a.type == 400 || a.type == 406 || a.type == 409 ||
                a.type == 410 || a.type == 411 || a.type == 501 || a.type == 502 ||
                a.type == 503) {
                
                i++;
                continue; 
            }

            // Edges count as inside: bounds from 10 to 30 give a hit for xc = 10 and for xc = 30.
            boolean intersects = (a.bounds.left <= xc && a.bounds.right >= xc && a.bounds.top <= yc && a.bounds.bottom >= yc);

            if (!intersects) {
                // If not hitting an actor, check the tile map
                if (!LevelLogic.isPassable(xc, yc)) {
                    intersects = true;
                }
            }

            if (intersects) {
                return true;
            }

            i++;
        }

        return false;
    }

    /**
     * Walks from the last actor to the first, so earlier-added actors are painted last and appear
     * on top. Type 99 is never drawn. Calling this twice without drawPending queues deferred
     * actors twice.
     */
    final void drawActors(Canvas g) {
        Sprite a;
        int i = this.actors.size() - 1;
        while (i >= 0) {
            a = (Sprite)this.actors.elementAt(i);
            
            if (a.type != 99) {
                if (a.state == -1) {
                    this.pending.addElement(a);
                } else {
                    a.draw(g, a.bounds.left, a.bounds.top);
                }
            }
            i--;
        }
    }

    /**
     * Keeps every actor whose type equals actorToKeep.type, not only that sprite. After a removal
     * the later elements shift left, so i-- makes the loop revisit the same index.
     */
    final void removeOthers(Sprite actorToKeep) {
        int i = 0;
        while (i < this.actors.size()) {
            if (((Sprite)this.actors.elementAt(i)).type != actorToKeep.type) {
                this.actors.removeElementAt(i);
                i--;
            }
            i++;
        }
    }

    /**
     * This also walks in reverse, then empties pending so the next drawActors call starts fresh.
     */
    public final void drawPending(Canvas g) {
        Sprite a;
        int i = this.pending.size() - 1;
        while (i >= 0) {
            a = (Sprite)this.pending.elementAt(i);
            a.draw(g, a.bounds.left, a.bounds.top);
            i--;
        }
        this.pending.removeAllElements();
    }

    /**
     * Vector.removeElement drops only the first matching entry, so a sprite added twice stays in
     * the list once.
     */
    public final void removeActor(Sprite actorToRemove) {
        this.actors.removeElement(actorToRemove);
    }
}
