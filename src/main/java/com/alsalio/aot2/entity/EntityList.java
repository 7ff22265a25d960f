/*
 * Holds a level's actors in a Vector, draws them, and answers point-contact queries. Each frame
 * drawAll paints actors from last to first and moves any with phase -1 into pending; drawDeferred
 * then paints and empties pending, so it must run after drawAll for those actors to appear above
 * the rest. The static drawPlayer paints the shared GameScreen player and counts down its blink
 * timer.
 */
package com.alsalio.aot2.entity;

import android.graphics.Canvas;

import com.alsalio.aot2.Rect2;

import java.util.Vector;

public final class EntityList {
  EntityList(GameView parent) {
    try {
      this.active = true;
      this.owner = parent;
      this.width = 854;
      this.height = 480;
      this.world = new GameScreen();
      this.objects = new java.util.Vector();
      this.pending = new java.util.Vector();
      
    } catch (Exception e) {}
  }

  Vector objects;
  /**
   * Filled only by drawAll and emptied only by drawDeferred.
   */
  Vector pending;
  Rect2 bounds = new Rect2();
  int width;
  int height;
  int layerId = -1;
  boolean active;
  GameView owner;
  GameScreen world;

  /**
   * Each call lowers blinkTimer by one while it is positive, and invulnerability ends on the call
   * that reaches 0.
   */
  public static void drawPlayer(Canvas canvas) {
    // draw player

    if (GameScreen.blinkTimer > 0) {
      // hit highlight

      if (--GameScreen.blinkTimer == 0) {
        GameScreen.invulnerable = false;
      }
      // Hides the player for 4 calls out of every 8, e.g. timer 7 gives 7/4 = 1, odd, so skipped;
      // timer 3 gives 0, so drawn.
      if ((GameScreen.blinkTimer / 4) % 2 != 0) {
        return;
      }
    }
    // Drawn 2 pixels below the box top.
    GameScreen.player.draw(
      canvas,
      GameScreen.player.box.left,
      GameScreen.player.box.top + 2
    );
  }

  /**
   * Leaves objects null, so add, hitsAt, drawAll, removeOtherKinds and remove cannot run on this
   * instance afterwards.
   */
  public final void clear() {
    // truncate

    for (int i = 0; i < objects.size(); i++) {
      objects.elementAt(i);
    }
    objects = null;
  }

  final void add(Actor actor) {
    if (actor != null) {
      objects.addElement(actor);
    }
  }

  /**
   * Actors of the listed types never count. For any other actor, a point inside its box, edges
   * included, or a non-clear map point returns true at once; the map test sits inside the loop, so
   * with no counted actor the result is false whatever isClearAt says.
   */
  public final boolean hitsAt(int x, int y) {
    boolean contact = false;
    for (int i = 0; i != objects.size(); i++) {
      Actor obj = (Actor) objects.elementAt(i);
      if (
        obj.type != 121 &&
        obj.type != 122 &&
        obj.type != 123 &&
        obj.type != 124 &&
        obj.type != 401 &&
        obj.type != 400 &&
        obj.type != 406 &&
        obj.type != 409 &&
        obj.type != 410 &&
        obj.type != 411 &&
        obj.type != 501 &&
        obj.type != 502 &&
        obj.type != 503
      ) {
        // Edges are inclusive, e.g. a box from left 10 to right 30 contains x = 30.
        contact =
          obj.box.left <= x &&
          obj.box.right >= x &&
          obj.box.top <= y &&
          obj.box.bottom >= y;
        if (contact) {
          return true;
        }
        if (!GameScreen.isClearAt(x, y)) {
          return true;
        }
      }
    }
    return contact;
  }

  /**
   * Walks from the end, so earlier-added actors are painted last and sit on top; type 99 is never
   * painted.
   */
  final void drawAll(Canvas canvas) {
    for (int i = objects.size() - 1; i >= 0; i--) {
      Actor a = (Actor) objects.elementAt(i);
      if (a.type != 99) {
        if (a.phase == -1) {
          // Deferred pass - draw after main loop

          pending.addElement(a);
        } else {
          a.draw(canvas, a.box.left, a.box.top);
        }
      }
    }
  }

  final void removeOtherKinds(Actor target) {
    for (int j = 0; j < objects.size(); j++) {
      if (((Actor) objects.elementAt(j)).type != target.type) {
        // Stepping j back keeps the loop on the element that shifted into the removed slot, so
        // neighbours of the same kind are not skipped.
        objects.removeElementAt(j--);
      }
    }
  }

  /**
   * Paints in reverse order of collection, then empties pending so the next drawAll starts fresh.
   */
  public final void drawDeferred(Canvas canvas) {
    // draw deferred actors

    for (int i = pending.size() - 1; i >= 0; i--) {
      Actor a = (Actor) pending.elementAt(i);
      a.draw(canvas, a.box.left, a.box.top);
    }
    pending.removeAllElements();
  }

  public final void remove(Actor target) {
    objects.removeElement(target);
  }
}
