/*
 * Draws the start menu and handles its input: a main screen with a walking figure, About and Help
 * pages and a sound toggle, plus a world-select grid of level tiles. The flags worldSelect,
 * showAbout and showHelp decide what is drawn and what a tap means, and the back key or back
 * button clears them. The walker's position and frame fields are moved by the AnimationThread
 * created at the end of the constructor, which calls invalidateView for each redraw. Choosing an
 * unlocked level stores it in the midlet's startLevel and asks the midlet to rebuild the screen.
 */
package com.alsalio.aot2.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alsalio.aot2.BitmapFont;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.GameMIDlet;

public final class MenuView extends View implements View.OnKeyListener, View.OnTouchListener {
   boolean showAbout;
   boolean showLocked;
   boolean showHelp;
   /**
    * Set when a level is chosen; after that, onTouch ignores every tap.
    */
   boolean levelStarted;
   boolean soundOn;
   boolean paused;
   boolean ready;
   /**
    * Counts down the redraws left for the Locked message. A tap on a locked tile sets it to 20,
    * and each onDraw lowers it by one.
    */
   int lockedTimer;
   /**
    * AnimationThread reads this each tick and its loop ends once it is false; onDraw draws the
    * walker only while it is true.
    */
   public boolean running;
   int selectedWorld;
   boolean visible;
   /**
    * True while the level grid replaces the main menu.
    */
   boolean worldSelect;
   long startTime;
   long pressTime;
   long timerTime;
   int baseY;
   int levelIndex;
   /**
    * Walker position, facing (1 right, 0 left) and frameIndex are all written by AnimationThread
    * and read in onDraw.
    */
   int actorX;
   public Bitmap backButtonImage;
   public Bitmap backgroundImage;
   public Bitmap blockTile;
   long lastStep;
   public Bitmap closeImage;
   /**
    * Horizontal cloud position, moved back and forth by AnimationThread.
    */
   int cloudX;
   GameMIDlet midlet;
   int facing;
   public Bitmap helpImage;
   public Bitmap levelTileImage;
   public Bitmap lockedImage;
   public Bitmap menuImage;
   public Bitmap aboutImage;
   public Bitmap noSoundImage;
   public Bitmap titleImage;
   public Bitmap[] actorLeftFrames;
   public Bitmap[] actorRightFrames;
   int frameIndex;
   public AnimationThread animationThread;

   /**
    * postInvalidate may be called off the UI thread, which lets AnimationThread request redraws
    * through this method.
    */
   public final void invalidateView() {
      this.postInvalidate();
   }

   public MenuView(Context context) {
      super(context);
      this.setOnTouchListener(this);
      this.setOnKeyListener(this);
      // Focus is taken so the view receives key events, which onKey needs to see the back key.
      this.setFocusableInTouchMode(true);
      this.requestFocus();
      // The context must be the GameMIDlet activity; any other context makes this cast throw.
      this.midlet = (GameMIDlet) context;
      this.levelStarted = false;
      this.soundOn = true;
      this.paused = false;
      this.ready = false;
      this.lockedTimer = -1;
      this.running = true;
      this.selectedWorld = 1;
      this.visible = true;
      this.worldSelect = false;
      this.startTime = 0L;
      this.pressTime = 0L;
      this.timerTime = 0L;
      this.running = true;
      this.baseY = 0;
      this.levelIndex = 0;
      this.lastStep = 0L;

      // An exception here skips the remaining loads and the start positions, so those fields stay
      // null or 0.
      try {
         this.menuImage = FrameSet.loadImage("menu.png", this.midlet);
         this.aboutImage = FrameSet.loadImage("aboutScreen.png", this.midlet);
         this.helpImage = FrameSet.loadImage("helpScreen.png", this.midlet);
         this.noSoundImage = FrameSet.loadImage("nosound.png", this.midlet);
         this.backButtonImage = FrameSet.loadImage("back_button.png", this.midlet);
         this.lockedImage = FrameSet.loadImage("locked.png", this.midlet);
         this.levelTileImage = FrameSet.loadImage("levelTile.png", this.midlet);
         this.backgroundImage = FrameSet.loadImage("bg/bg1.png", this.midlet);
         this.closeImage = FrameSet.loadImage("close.png", this.midlet);
         this.titleImage = FrameSet.loadImage("name.png", this.midlet);
         // These are the left-facing and right-facing walk frames; onDraw indexes them with
         // frameIndex, which AnimationThread cycles from 0 to 4.
         this.actorLeftFrames = FrameSet.splitGrid(FrameSet.loadImage("actors/e3.png", this.midlet), 5, 1, 21, 24);
         this.actorRightFrames = FrameSet.splitGrid(FrameSet.loadImage("actors/e3_right.png", this.midlet), 5, 1, 21, 24);
         this.blockTile = FrameSet.crop(FrameSet.loadImage("blocks/t1.png", this.midlet), 20, 0, 20, 20);
         this.actorX = 100;
         this.cloudX = 213;
         this.facing = 1;
         this.frameIndex = 0;
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The thread is created last because it starts at once and reads menuImage and the positions
      // set above.
      this.animationThread = new AnimationThread(this);
   }

   /**
    * Each redraw paints the whole screen in layers, with later bitmaps covering earlier ones. On
    * the main screen the order is background, walker, ground, menu overlay, title, close button,
    * then the About or Help page with its back button.
    */
   @Override
   protected final void onDraw(Canvas canvas) {
      int column = 0;
      if (!this.worldSelect) {
         canvas.drawBitmap(this.backgroundImage, 0.0F, 0.0F, null);
         if (this.running) {
            if (this.facing == 1) {
               canvas.drawBitmap(this.actorRightFrames[this.frameIndex], this.actorX, 196.0F, null);
            } else if (this.facing == 0) {
               canvas.drawBitmap(this.actorLeftFrames[this.frameIndex], this.actorX, 196.0F, null);
            }
         }

         // ground strip along the bottom of the menu
         for (; column < 16; column++) {
            // Sixteen 20 px tiles cover x from 0 to 320 at y 220.
            canvas.drawBitmap(this.blockTile, column * 20, 220.0F, null);
         }

         canvas.drawBitmap(this.menuImage, 0.0F, 0.0F, null);
         canvas.drawBitmap(this.titleImage, 5.0F, 15.0F, null);
         canvas.drawBitmap(this.closeImage, 300.0F, 0.0F, null);
         if (!this.soundOn) {
            canvas.drawBitmap(this.noSoundImage, 275.0F, 195.0F, null);
         }

         if (this.showAbout) {
            canvas.drawBitmap(this.aboutImage, 0.0F, 0.0F, null);
            canvas.drawBitmap(this.backButtonImage, 5.0F, 195.0F, null);
         }

         if (this.showHelp) {
            canvas.drawBitmap(this.helpImage, 0.0F, 0.0F, null);
            canvas.drawBitmap(this.backButtonImage, 5.0F, 195.0F, null);
         }
      } else {
         canvas.drawBitmap(this.backgroundImage, 0.0F, 0.0F, null);
         canvas.drawBitmap(this.backButtonImage, 5.0F, 195.0F, null);
         // Each glyph loop takes its count from BitmapFont.textLength, so it must directly follow
         // its own layout call. Each glyph is placed 1 px after the end of the previous one.
         Bitmap[] titleGlyphs = BitmapFont.layout("Select World");
         int titleOffset = 0;

         for (int index = 0; index < BitmapFont.textLength; index++) {
            canvas.drawBitmap(titleGlyphs[index], titleOffset + 100, 10.0F, null);
            titleOffset = titleOffset + titleGlyphs[index].getWidth() + 1;
         }

         if (this.showLocked) {
            Bitmap[] lockedGlyphs = BitmapFont.layout("Locked");
            int lockedOffset = 0;

            for (int index = 0; index < BitmapFont.textLength; index++) {
               canvas.drawBitmap(lockedGlyphs[index], lockedOffset + 120, 200.0F, null);
               lockedOffset = lockedOffset + lockedGlyphs[index].getWidth() + 1;
            }

            // With the timer set to 20, the message lasts 22 redraws: 21 of them lower the timer
            // from 20 to -1, and the next still draws the message before hiding it.
            if (this.lockedTimer < 0) {
               this.showLocked = false;
            } else {
               --this.lockedTimer;
            }
         }

         // Tiles sit at x = col * 50 + 20 and y = row * 50, numbered from 1, left to right. For
         // example, level 6 is row 2, column 2, at (120, 100).
         int level = 1;

         for (int row = 1; row <= 3; row++) {
            int col = 1;

            // the third row is never drawn
            while (col <= 4 && (row != 3 || col != 1)) {
               canvas.drawBitmap(this.levelTileImage, col * 50 + 20, row * 50, null);
               Bitmap[] digits = BitmapFont.layout(String.valueOf(level));
               int digitOffset = 0;

               for (int index = 0; index < BitmapFont.textLength; index++) {
                  // Levels above midlet.unlockedLevels show the lock image in place of their
                  // number.
                  if (level > this.midlet.unlockedLevels) {
                     canvas.drawBitmap(this.lockedImage, col * 50 + 10 + 20, row * 50 + 14, null);
                  } else {
                     // Two-digit numbers are drawn 4 px lower than one-digit numbers.
                     if (BitmapFont.textLength > 1) {
                        canvas.drawBitmap(digits[index], col * 50 + 14 + 20 + digitOffset, row * 50 + 20, null);
                     } else {
                        canvas.drawBitmap(digits[index], col * 50 + 14 + 20 + digitOffset, row * 50 + 16, null);
                     }

                     digitOffset = digitOffset + digits[index].getWidth() + 1;
                  }
               }

               col++;
               level++;
            }
         }
      }
   }

   /**
    * Back closes world select, About or Help and returns to the main screen. Only from the plain
    * main screen does it open the quit dialog. Returning true stops the system from handling back
    * itself.
    */
   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      // Other keys and actions fall through to return false, which leaves them to the system.
      switch (event.getAction()) {
      case KeyEvent.ACTION_DOWN:
         if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!this.worldSelect && !this.showAbout && !this.showHelp) {
               GameMIDlet.playSelectSound();
               this.midlet.showQuitDialog();
            } else {
               GameMIDlet.playSelectSound();
               this.worldSelect = false;
               this.showAbout = false;
               this.showHelp = false;
            }

            return true;
         }
      default:
         return false;
      }
   }

   /**
    * Only ACTION_DOWN is acted on, and every event is consumed by returning true. Once
    * levelStarted is set, taps do nothing.
    */
   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      int x = (int) event.getX();
      int y = (int) event.getY();
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         // On the main screen the tap regions are checked in order and the first match wins: a
         // bottom tap at x 48 goes to the back-button branch, not to Help.
         if (!this.levelStarted) {
            if (this.worldSelect) {
               // This back-button area is x up to 50 and y from 180 down, and it leaves world
               // select.
               if (x <= 50 && y >= 180) {
                  this.worldSelect = false;
                  GameMIDlet.playSelectSound();
               } else {
                  // The scan ends at row 3, column 1, so only the eight tiles of rows 1 and 2 can
                  // be hit.
                  for (int row = 1; row <= 3; row++) {
                     for (int col = 1; col <= 4; col++) {
                        if (row == 3 && col == 1) {
                           return true;
                        }

                        // A tile's hit area runs from 5 px left of it to 36 px past its left edge,
                        // and is 50 px high. A tap at (80, 60) falls in column 1, row 1, which is
                        // level 1.
                        if (x >= col * 50 + 20 - 5 && y >= row * 50 && x <= col * 50 + 20 + 36 && y <= row * 50 + 50) {
                           // For example, row 2, column 3 gives (2 - 1) * 4 + 3 = 7.
                           int level = (row - 1) * 4 + col;
                           if (row == 3) {
                              level--;
                           }

                           if (level > this.midlet.unlockedLevels) {
                              this.showLocked = true;
                              this.lockedTimer = 20;
                              GameMIDlet.playSelectSound();
                           } else {
                              this.levelStarted = true;
                              if (row == 3) {
                                 this.midlet.startLevel = (row - 1) * 4 + col - 1;
                              } else {
                                 this.midlet.startLevel = (row - 1) * 4 + col;
                              }

                              // soundEnabled is set to 70 for the level when sound is on, and to 0
                              // when it is off.
                              if (this.soundOn) {
                                 GameMIDlet.soundEnabled = 70;
                              } else {
                                 GameMIDlet.soundEnabled = 0;
                              }

                              System.out.println("startLevel=" + this.midlet.startLevel);
                              this.showLocked = false;
                              GameMIDlet.playSelectSound();
                              this.midlet.recreateScreen();
                              // A tap on the line between two rows starts one level only.
                              return true;
                           }
                        }
                     }
                  }
               }
            } else if (x >= 260 && y <= 50) {
               GameMIDlet.playSelectSound();
               this.midlet.showQuitDialog();
            } else if (x <= 50 && y >= 180) {
               // The bottom-left button closes About if it is open, else closes Help, else opens
               // About.
               if (this.showAbout) {
                  this.showAbout = false;
               } else if (this.showHelp) {
                  this.showHelp = false;
               } else {
                  this.showAbout = true;
               }

               GameMIDlet.playSelectSound();
            } else if (x >= 45 && x <= 100 && y >= 180) {
               this.showHelp = true;
               GameMIDlet.playSelectSound();
            } else if (!this.showAbout && !this.showHelp && x >= 260 && y >= 180) {
               // The toggle works only with no page open. Turning sound on sets 100 and plays the
               // select sound; turning it off sets 0 with no sound.
               if (this.soundOn) {
                  this.soundOn = false;
                  GameMIDlet.soundEnabled = 0;
               } else {
                  this.soundOn = true;
                  GameMIDlet.soundEnabled = 100;
                  GameMIDlet.playSelectSound();
               }
            } else if (!this.showAbout && !this.showHelp && x >= 100 && x <= 200 && y >= 70 && y <= 170) {
               // The central area, x 100 to 200 and y 70 to 170, opens world select.
               this.worldSelect = true;
               GameMIDlet.playSelectSound();
            }
         }
      default:
         return true;
      }
   }
}
