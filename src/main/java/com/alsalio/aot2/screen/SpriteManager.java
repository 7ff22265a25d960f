package com.alsalio.aot2.screen;

import android.graphics.Canvas;

import com.alsalio.aot2.Rect2;

import java.util.Vector;

/**
 * drawSprites fills the pending list and drawPending empties it. Deferred sprites appear only if
 * drawPending runs after drawSprites.
 */
public final class SpriteManager {
   boolean active;
   GameView2 owner;
   int width;
   int height;
   GameStage stage;
   Vector sprites;
   Vector pending;
   Rect2 previousBox = new Rect2();
   int currentIndex = -1;

   // Initializes a new instance with default properties and required dependencies.
   SpriteManager(GameView2 owner) {
      // Any exception is swallowed. Fields after the failing step stay null or zero.
      try {
         this.active = true;
         this.owner = owner;
         this.width = 480;
         this.height = 320;
         this.stage = new GameStage();
         this.sprites = new Vector();
         this.pending = new Vector();
      } catch (Exception e) {
      }
   }

   // Releases the sprite list.
   public final void dispose() {
      for (int i = 0; i < this.sprites.size(); ++i) {
         this.sprites.elementAt(i);
      }
      // After dispose the list is null, so any later call that reads it throws
      // NullPointerException.
      this.sprites = null;
   }

   // Adds the sprite unless it is null.
   final void addSprite(Sprite sprite) {
      if (sprite != null) {
         this.sprites.addElement(sprite);
      }
   }

   // Checks whether a collision or blocking condition exists.
   public final boolean isBlocked(int x, int y) {
      boolean inside;
      Sprite sprite;
      for (int i = 0; i != this.sprites.size(); ++i) {
         sprite = (Sprite)this.sprites.elementAt(i);
         // Sprites of the listed types never block.
         if (sprite.type != 121 && sprite.type != 122 && sprite.type != 123 && sprite.type != 124 && sprite.type != 401 && sprite.type != 400 && sprite.type != 406 && sprite.type != 409 && sprite.type != 410 && sprite.type != 411 && sprite.type != 501 && sprite.type != 502 && sprite.type != 503) {
            // The edges count as inside.
            inside = sprite.box.left <= x && sprite.box.right >= x && sprite.box.top <= y && sprite.box.bottom >= y;
            if (inside) {
               return true;
            }

            // The tile check runs for a qualifying sprite, and once more below for a list with
            // none.
            if (!GameStage.isFree(x, y)) {
               return true;
            }
         }
      }

      return !GameStage.isFree(x, y);
   }

   // Draws the sprites; those with layer == -1 are deferred to the pending list.
   final void drawSprites(Canvas canvas) {
      // Walks backwards, so the most recently added sprites are drawn first. Type 99 is never
      // drawn.
      for (int i = this.sprites.size() - 1; i >= 0; --i) {
         Sprite sprite = (Sprite)this.sprites.elementAt(i);
         if (sprite.type != 99) {
            if (sprite.layer == -1) {
               this.pending.addElement(sprite);
            } else {
               sprite.draw(canvas, sprite.box.left, sprite.box.top);
            }
         }
      }
   }

   // Removes every sprite whose type differs from the given sprite's type.
   final void removeOthersOfType(Sprite sprite) {
      for (int i = 0; i < this.sprites.size(); ++i) {
         if (((Sprite)this.sprites.elementAt(i)).type != sprite.type) {
            // Stepping i back keeps the next element, shifted into this slot, from being skipped.
            this.sprites.removeElementAt(i);
            --i;
         }
      }
   }

   // Draws the deferred sprites and clears the pending list.
   public final void drawPending(Canvas canvas) {
      for (int i = this.pending.size() - 1; i >= 0; --i) {
         Sprite sprite = (Sprite)this.pending.elementAt(i);
         sprite.draw(canvas, sprite.box.left, sprite.box.top);
      }
      // Cleared each pass so deferred sprites are not queued again and drawn twice.
      this.pending.removeAllElements();
   }

   // Removes the sprite from the list.
   public final void removeSprite(Sprite sprite) {
      this.sprites.removeElement(sprite);
   }

   // Draws the player, blinking while GameStage.blinkTimer counts down.
   public static void drawPlayer(Canvas canvas) {
      if (GameStage.blinkTimer > 0) {
         --GameStage.blinkTimer;
         if (GameStage.blinkTimer == 0) {
            GameStage.invulnerable = false;
         }

         // The player blinks while GameStage.blinkTimer counts down: hidden when it is 4 to 7 or 12 to
         // 15, visible in the alternate blocks of four.
         if (GameStage.blinkTimer / 4 % 2 != 0) {
            return;
         }
      }

      GameStage.player.draw(canvas, GameStage.player.box.left, GameStage.player.box.top + 2);
   }
}
