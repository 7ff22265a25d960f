/*
 * Shows the title menu and the level picker as one View, with the picture chosen by
 * worldSelectShown. The constructor loads every bitmap, sets the enemy's start place and then
 * makes a GameLoop, whose thread changes enemyFrame, enemyX, enemyFacing and scrollX and calls
 * invalidateView about every 25 ms. onDraw paints either the menu, with its walking enemy, block
 * row and any About or Help overlay, or the level grid with a timed Locked notice. onTouch and
 * onKey change the same flags from fixed pixel areas, and a tap on an unlocked level passes its
 * number to the midlet and rebuilds the screen.
 */
package com.alsalio.aot2.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alsalio.aot2.BitmapFont;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.GameMIDlet;

public final class GameView extends View implements View.OnKeyListener, View.OnTouchListener {

    boolean active;
    /**
     * GameLoop reads this from its own thread and keeps looping only while it stays true.
     */
    public boolean running;

    GameMIDlet midlet;
    public GameLoop gameLoop;

    public Bitmap menuBitmap;
    public Bitmap aboutBitmap;
    public Bitmap helpBitmap;
    public Bitmap soundOffBitmap;
    public Bitmap backButtonBitmap;
    public Bitmap lockedBitmap;
    public Bitmap levelTile;
    public Bitmap backgroundBitmap;
    public Bitmap closeBitmap;
    public Bitmap titleBitmap;
    public Bitmap[] enemyLeftFrames;
    public Bitmap[] enemyRightFrames;
    public Bitmap blockTile;

    /**
     * Index into enemyLeftFrames or enemyRightFrames; GameLoop keeps it in 0..4.
     */
    int enemyFrame;
    int enemyX;
    /**
     * 1 draws the right-facing frames and 0 the left-facing ones; any other value draws no enemy.
     */
    int enemyFacing;
    int scrollX;

    boolean showAbout;
    boolean soundOn;
    boolean paused;
    boolean levelStarting;
    boolean showHelp;
    boolean selectingWorld;
    boolean worldSelectShown;
    boolean showLocked;
    /**
     * Counts down once per onDraw while the Locked notice shows; -1 means no countdown.
     */
    int lockTimer;

    int levelIndex;

    int attempts;
    int levelTimer;
    long startTime;
    long elapsedTime;
    long frameTime;
    long lastTime;

    public GameView(Context context) {
        super(context);

        this.setOnTouchListener(this);
        this.setOnKeyListener(this);
        this.setFocusableInTouchMode(true);
        this.requestFocus();


        // The context must be a GameMIDlet, since the cast fails for any other Context.
        midlet = (GameMIDlet) context;
        levelStarting = false;
        soundOn = true;
        paused = false;
        selectingWorld = false;
        lockTimer = -1;
        running = true;
        levelIndex = 1;
        active = true;
        worldSelectShown = false;
        startTime = 0;
        lastTime = 0;
        elapsedTime = 0;
        running = true;
        attempts = 0;
        levelTimer = 0;
        frameTime = 0;

        // If one load throws, the stack trace is printed, the loads after it and the start
        // positions below are skipped, and GameLoop is still made.
        try {
            menuBitmap = FrameSet.loadImage("menu.png", midlet);
            aboutBitmap = FrameSet.loadImage("aboutScreen.png", midlet);
            helpBitmap = FrameSet.loadImage("helpScreen.png", midlet);
            soundOffBitmap = FrameSet.loadImage("nosound.png", midlet);
            backButtonBitmap = FrameSet.loadImage("back_button.png", midlet);
            lockedBitmap = FrameSet.loadImage("locked.png", midlet);
            levelTile = FrameSet.loadImage("levelTile.png", midlet);
            backgroundBitmap = FrameSet.loadImage("bg/bg1.png", midlet);
            closeBitmap = FrameSet.loadImage("close.png", midlet);
            titleBitmap = FrameSet.loadImage("name.png", midlet);

            Bitmap actorSheet = FrameSet.loadImage("actors/e3.png", midlet);
            // GameLoop cycles enemyFrame through 0..4, so both frame arrays must hold at least
            // five bitmaps.
            enemyLeftFrames = FrameSet.splitGrid(actorSheet, 5, 1, 21, 24);
            Bitmap actorSheetRight = FrameSet.loadImage("actors/e3_right.png", midlet);
            enemyRightFrames = FrameSet.splitGrid(actorSheetRight, 5, 1, 21, 24);

            Bitmap blockSheet = FrameSet.loadImage("blocks/t1.png", midlet);
            // onDraw repeats this tile every 26 px along y 294.
            blockTile = FrameSet.crop(blockSheet, 26, 0, 26, 26);

            enemyX = 100;
            // 213 is also the limit at which GameLoop turns scrollX from rising to falling.
            scrollX = 213;
            enemyFacing = 1;
            enemyFrame = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Made last, because its thread starts at once and reads the fields set above.
        gameLoop = new GameLoop(this);
    }

    /**
     * Uses postInvalidate, which may be called off the UI thread, so GameLoop's thread can request
     * a redraw.
     */
    public final void invalidateView() {
        postInvalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Drawing is back to front: each later bitmap covers earlier ones, so the menu frame lies
        // over the enemy and blocks, and About or Help covers the whole menu.
        if (!worldSelectShown) {
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);

            if (running) {
                if (enemyFacing == 1)
                    canvas.drawBitmap(enemyRightFrames[enemyFrame], enemyX, 270, null);
                else if (enemyFacing == 0)
                    canvas.drawBitmap(enemyLeftFrames[enemyFrame], enemyX, 270, null);
            }

            // 19 tiles at 26 px steps cover x 0 to 493.
            for (int i = 0; i < 19; i++) {
                canvas.drawBitmap(blockTile, (26 * i), 294, null);
            }

            canvas.drawBitmap(menuBitmap, 0, 0, null);
            canvas.drawBitmap(titleBitmap, 40, 50, null);
            canvas.drawBitmap(closeBitmap, 455, 0, null);

            if (!soundOn)
                canvas.drawBitmap(soundOffBitmap, 414, 257, null);

            if (showAbout) {
                canvas.drawBitmap(aboutBitmap, 0, 0, null);
                canvas.drawBitmap(backButtonBitmap, 5, 270, null);
            }
            if (showHelp) {
                canvas.drawBitmap(helpBitmap, 0, 0, null);
                canvas.drawBitmap(backButtonBitmap, 5, 270, null);
            }
        } else {
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
            canvas.drawBitmap(backButtonBitmap, 5, 270, null);

            Bitmap[] titleChar = BitmapFont.layout("Select World");
            int cx = 0;
            // The bound is the static BitmapFont.textLength, not titleChar.length, so each such
            // loop relies on that value matching the layout call just before it.
            for (int i = 0; i < BitmapFont.textLength; i++) {
                canvas.drawBitmap(titleChar[i], 160 + cx, 10, null);
                cx += titleChar[i].getWidth() + 1;
            }

            if (showLocked) {
                Bitmap[] lockedChar = BitmapFont.layout("Locked");
                int lx = 0;
                for (int i = 0; i < BitmapFont.textLength; i++) {
                    canvas.drawBitmap(lockedChar[i], 200 + lx, 290, null);
                    lx += lockedChar[i].getWidth() + 1;
                }
                // lockTimer counts from 20 down to -1 and the notice hides on the draw after that,
                // so one tap shows it for 22 draws.
                if (lockTimer < 0)
                    showLocked = false;
                else
                    lockTimer--;
            }

            int levelNum = 1;
            // The break at row 3, col 1 ends the inner loop on its first pass, so only rows 1 and
            // 2 draw: eight tiles at x 80..320 and y 80 and 160, numbered 1 to 8.
            for (int row = 1; row <= 3; row++) {
                for (int col = 1; col <= 4; col++) {
                    if ((row == 3) && (col == 1)) break;

                    canvas.drawBitmap(levelTile, col * 80, row * 80, null);

                    Bitmap[] levelChars = BitmapFont.layout(String.valueOf(levelNum));
                    int tx = 0;
                    for (int i = 0; i < BitmapFont.textLength; i++) {
                        // A level above midlet.unlockedLevels shows the lock bitmap in place of
                        // its number.
                        if (levelNum > midlet.unlockedLevels) {
                            canvas.drawBitmap(lockedBitmap, col * 80 + 16, row * 80 + 25, null);
                        } else {
                            // One-character numbers sit at +23, +25 inside the tile; longer ones
                            // at +25, +30.
                            if (BitmapFont.textLength > 1)
                                canvas.drawBitmap(levelChars[i], col * 80 + 25 + tx, row * 80 + 30, null);
                            else
                                canvas.drawBitmap(levelChars[i], col * 80 + 21 + 2 + tx, row * 80 + 25, null);
                            tx += levelChars[i].getWidth() + 1;
                        }
                    }
                    levelNum++;
                }
            }
        }
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // Keys other than KEYCODE_BACK return false, so the system still gets them.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // On the bare menu Back opens the quit dialog; on an overlay or the level grid
                    // it clears all three flags at once and returns to the menu.
                    if (!worldSelectShown && !showAbout && !showHelp) {
                        GameMIDlet.playSelectSound();
                        midlet.showQuitDialog();
                    } else {
                        GameMIDlet.playSelectSound();
                        worldSelectShown = false;
                        showAbout = false;
                        showHelp = false;
                    }
                    handled = true;
                }
                break;
        }
        return handled;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Touch points are truncated to whole pixels and compared with fixed screen coordinates.
        int tx = (int) event.getX();
        int ty = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Once a level has been chosen, levelStarting stays true and every later tap is
                // ignored.
                if (!levelStarting) {
                    if (worldSelectShown) {
                        // The back-button corner, x up to 50 and y from 240, leaves the level
                        // grid.
                        if (tx <= 50 && ty >= 240) {
                            worldSelectShown = false;
                            GameMIDlet.playSelectSound();
                        } else {
                            for (int row = 1; row <= 3; row++) {
                                for (int col = 1; col <= 4; col++) {
                                    if ((row == 3) && (col == 1)) break;

                                    // Each tile's hit area is x from col*80-5 to col*80+60 and y
                                    // from row*80 to row*80+79, so a touch hits one row. For
                                    // example, row 2, col 2 is x 155..220, y 160..239.
                                    if (tx >= col * 80 - 5 && ty >= row * 80 && tx <= col * 80 + 60 && ty < row * 80 + 80) {
                                        // Example: row 2, col 3 gives (2 - 1) * 4 + 3 = 7, the
                                        // same number onDraw shows in that tile.
                                        int levelNum = (row - 1) * 4 + col;
                                        if (row == 3)
                                            levelNum--;

                                        if (levelNum > midlet.unlockedLevels) {
                                            showLocked = true;
                                            // Starts the 22-draw Locked notice that onDraw counts
                                            // down.
                                            lockTimer = 20;
                                            GameMIDlet.playSelectSound();
                                        } else {
                                            levelStarting = true;
                                            if (row == 3)
                                                midlet.startLevel = (row - 1) * 4 + col - 1;
                                            else
                                                midlet.startLevel = (row - 1) * 4 + col;

                                            // Passes the menu's sound choice on before the new
                                            // screen is built: 70 when on, 0 when off.
                                            if (soundOn)
                                                GameMIDlet.soundEnabled = 70;
                                            else
                                                GameMIDlet.soundEnabled = 0;

                                            System.out.println("startLevel=" + midlet.startLevel);
                                            showLocked = false;
                                            GameMIDlet.playSelectSound();
                                            midlet.recreateScreen();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Close area at the top right: x from 430 and y up to 50.
                        if (tx >= 430 && ty <= 50) {
                            GameMIDlet.playSelectSound();
                            midlet.showQuitDialog();
                        } else if (tx <= 70 && ty >= 240) {
                            if (showAbout) {
                                showAbout = false;
                            } else if (showHelp) {
                                showHelp = false;
                            } else {
                                showAbout = true;
                            }
                            GameMIDlet.playSelectSound();
                        } else if (tx >= 70 && tx <= 140 && ty >= 240) {
                            showHelp = true;
                            GameMIDlet.playSelectSound();
                        } else if (tx >= 400 && ty >= 240 && !showAbout && !showHelp) {
                            if (soundOn) {
                                soundOn = false;
                                GameMIDlet.soundEnabled = 0;
                            } else {
                                soundOn = true;
                                GameMIDlet.soundEnabled = 100;
                                GameMIDlet.playSelectSound();
                            }
                        } else if (tx >= 160 && tx <= 300 && ty >= 100 && ty <= 225 && !showAbout && !showHelp) {
                            worldSelectShown = true;
                            GameMIDlet.playSelectSound();
                        }
                    }
                }
                break;
        }
        // Returning true consumes every touch, including moves and releases that this method does
        // nothing with.
        return true;
    }
}
