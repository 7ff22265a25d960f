/*
 * Runs the game's draw-and-update loop on a background thread over a SurfaceView, and turns
 * touches and the Back key into game actions. A single static gameState integer picks both what
 * each frame draws and which update step follows. The touch, key and pause handlers on the UI
 * thread write it, and the loop thread reads it, which is why it is volatile. The loop starts in
 * state 202, which loads the level and then moves to the intro story (215) or the level splash
 * (214). The splash leads to play (0); the death animation (212) and the map-exit walk (217) both
 * lead back to 214, and the last map leads to the ending story (216). Most play data lives in
 * static GameLevel fields, which this class sets up on load and reads when drawing.
 */
package com.alsalio.aot2.actors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alsalio.aot2.BitmapFont;
import com.alsalio.aot2.Cursor;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;
import com.alsalio.aot2.Rect2;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * One object serves as its own touch listener, key listener and the Runnable of the loop thread,
 * so the handlers and the loop share the fields declared at the bottom.
 */
public final class GameView extends SurfaceView
    implements android.view.View.OnKeyListener, android.view.View.OnTouchListener, Runnable
{

    /**
     * Focus is requested in touch mode so that onKey receives the Back key. The context must be a
     * GameMIDlet: if the cast or either image load throws, the catch only prints the error and the
     * loop thread is never started.
     */
    public GameView(Context context)
    {
        super(context);
        setOnTouchListener(this);
        setOnKeyListener(this);
        setFocusableInTouchMode(true);
        requestFocus();
        // The loop locks this holder's canvas each frame, and before that it waits for the surface
        // to become valid.
        holder = getHolder();
        this.context = context;
        flagV = false;
        try
        {
            initialized = false;
            screenWidth = 800;
            screenHeight = 480;
            // State 202 is handled first by the loop: it draws one plain frame, then the loading
            // screen, then loads the level.
            gameState = 202;
            pendingEvent = "";
            deathBlocked = false;
            flagM = false;
            flagO = false;
            debugFlag = false;
            loadingDone = false;
            pauseMenuBitmap = ImageLoader.loadBitmap("pauseMenu.png", context);
            pauseButton = ImageLoader.loadBitmap("pause.png", context);
            readyFlag = true;
            threadAlive = true;
            // Both static fields hold the same GameMIDlet; the class uses midlet, and GameLevel is
            // built from midletMain.
            midletMain = midlet = (GameMIDlet)context;
            gameLevel = new GameLevel(midletMain);
            frameCounter = 0;
            // The thread is started last, so every field set above is visible to run() when it
            // begins.
            gameThread = new Thread(this);
            gameThread.start();
        }
        catch(Exception exception)
        {
            System.out.println("Error:39nh:" + exception);
        }
    }

    // 806 = right, 804 = left, 802 = jump
    private static void setKeyState(int key)
    {
        // Input is taken only in play (0), game over (203) and the pause menu (201). Right and
        // left exclude each other: pressing one clears the other, so switching direction never
        // leaves both held.
        if(gameState == 0 || gameState == 203 || gameState == 201)
            if(key == 806)
            {
                GameLevel.rightHeld = true;
                GameLevel.leftHeld = false;
            } else
            if(key == 804)
            {
                GameLevel.leftHeld = true;
                GameLevel.rightHeld = false;
            } else
            if(key == 802)
            {
                // The jump starts only from the ground, and onGround is cleared at once, so
                // repeated touches or move events in the jump zone do not stack jumps until
                // onGround is set true again.
                if(GameLevel.onGround)
                {
                    GameLevel.onGround = false;
                    Sprite player = GameLevel.player;
                    // In the player frame set built in state 202, sets are added as standLeft 0,
                    // standRight 1, runLeft 2, runRight 3, jumpLeft 4, jumpRight 5. A left-facing
                    // stand or run (0 or 2) becomes jumpLeft, and a right-facing one (1 or 3)
                    // becomes jumpRight; any other index keeps its animation but still gets the
                    // upward velocity.
                    int anim = player.animIndex;
                    if(anim == 0 || anim == 2)
                    {
                        player.setAnimation(4, false, -1);
                    } else
                    if(anim == 1 || anim == 3)
                    {
                        player.setAnimation(5, false, -1);
                    }
                    // Negative y moves up on screen, just as the death animation raises the player
                    // by lowering rect.top.
                    player.setVelocity(0, -20);
                    GameMIDlet.playSoundEffect(314);
                }
            }
    }

    /**
     * Maps one touch point to an action using fixed zones on the 800 by 480 screen. In the pause
     * menu, the band x 250 to 600, y 200 to 250 resumes, and the band just below it, y 250 to 300,
     * exits; y 250 resumes because that test comes first. In game over, any touch reloads. In
     * play, touches with y at least 150 split by x: 0 to 160 is left, 160 to 360 is right (x 160
     * is right, tested first), 560 and up is jump, and 360 to 560 does nothing. For example, (600,
     * 300) jumps and (750, 50) pauses.
     */
    private static void processTouch(int x, int y)
    {
        if(gameState == 0 || gameState == 203 || gameState == 201)
            if(gameState == 201)
            {
                if(x >= 250 && x <= 600 && y >= 200 && y <= 250)
                {
                    GameMIDlet.resumeMusic();
                    // Returning to state 0 and setting running lets the loop resume updates and
                    // play drawing on its next pass.
                    gameState = 0;
                    GameMIDlet.playSelectSound();
                    GameLevel.running = true;
                } else
                if(x >= 250 && x <= 600 && y >= 250 && y <= 300)
                {
                    GameMIDlet.stopMusic();
                    GameMIDlet.playSelectSound();
                    // Leaving the pause menu stops the music before handing control to the
                    // midlet's screen switch.
                    midlet.switchScreen();
                }
            } else
            if(gameState == 203)
            {
                // In game over a touch anywhere, whatever its coordinates, stops music and asks
                // the midlet to reload.
                GameMIDlet.stopMusic();
                GameMIDlet.playSelectSound();
                midlet.reloadAfterAd();
            } else
            if(x >= 160 && x <= 360 && y >= 150)
                setKeyState(806);
            else
            if(x >= 560 && y >= 150)
            {
                // The jump zone also sets jumpHeld, which stays until a release clears it.
                setKeyState(802);
                GameLevel.jumpHeld = true;
            } else
            if(x >= 0 && x <= 160 && y >= 150)
                setKeyState(804);
            else
            if(x >= 700 && y <= 100)
            {
                GameMIDlet.pauseMusic();
                // The pause zone x at least 700, y at most 100 covers the pause button the play
                // frame draws at (750, 5).
                gameState = 201;
                GameMIDlet.playSelectSound();
            }
    }

    private void drawStoryScene(Canvas canvas)
    {
        // Draw order sets layering: background, then a row of ground tiles, then the actors, each
        // drawn over the ones before it.
        canvas.drawBitmap(backgroundBitmap, 0.0F, 0.0F, null);
        // Twenty tiles at 40-pixel steps span x 0 to 800, the full screen width, along y 440 at
        // the bottom of the 480-pixel screen. tileIndex is a field, so this loop shares its
        // counter with drawEndingScene.
        for(tileIndex = 0; tileIndex < 20; tileIndex++)
            canvas.drawBitmap(groundTile, tileIndex * 40, 440F, null);

        // Each actor is drawn a fixed number of pixels below its rect.top (102 or 105 here), so
        // the drawn position and the rect used for movement tests differ by that amount.
        mainActor.draw(canvas, mainActor.rect.left, mainActor.rect.top + 102);
        takenBaby.draw(canvas, takenBaby.rect.left, takenBaby.rect.top + 105);
        otherBaby.draw(canvas, otherBaby.rect.left, otherBaby.rect.top + 105);
        ghostActor.draw(canvas, ghostActor.rect.left, ghostActor.rect.top + 102);
    }

    /**
     * Runs on the loop thread while the canvas is locked, and draws the splash with the try count
     * and the map number. Each number is laid out by BitmapFont, and BitmapFont.textLength gives
     * how many glyphs the latest layout produced.
     */
    private void drawSplash(Canvas canvas, int tries, int mapNumber)
    {
        try
        {
            // index counts the map-number glyphs below; k is used for the tries glyphs.
            int index = 0;
            canvas.drawBitmap(FrameSet.loadImage("splash", midlet), 0.0F, 0.0F, null);
            // Glyphs are placed left to right with a one-pixel gap. For tries 12, glyph "1" goes
            // at x 500 and glyph "2" at 500 plus the width of "1" plus 1, all at y 245.
            Bitmap triesGlyphs[] = BitmapFont.layout("" + tries);
            int triesX = 0;
            for(int k = 0; k < BitmapFont.textLength; k++)
            {
                canvas.drawBitmap(triesGlyphs[k], triesX + 500, 245F, null);
                triesX += triesGlyphs[k].getWidth() + 1;
            }

            Bitmap mapGlyphs[] = BitmapFont.layout("" + mapNumber);
            int mapX = 0;
            for(; index < BitmapFont.textLength; index++)
            {
                canvas.drawBitmap(mapGlyphs[index], mapX + 455, 163F, null);
                mapX += mapGlyphs[index].getWidth() + 1;
            }

            // The canvas stays locked during this wait, so the splash appears only after the 3
            // seconds when the loop posts the frame.
            Thread.sleep(3000L);
            // The update step of the same loop pass checks this value, so play begins right after
            // this draw finishes.
            pendingEvent = "splashDrawn";
        }
        catch(Exception exception)
        {
            System.out.println("splash:" + exception);
        }
    }

    private void drawEndingScene(Canvas canvas)
    {
        // Until mainActor.queuedState reaches 119, which the state 216 update sets once the actor
        // has run off the left, the scene is drawn; after that only endBitmap is shown.
        if(mainActor.queuedState != 119)
        {
            canvas.drawBitmap(backgroundBitmap, 0.0F, 0.0F, null);
            for(tileIndex = 0; tileIndex < 20; tileIndex++)
                canvas.drawBitmap(groundTile, tileIndex * 40, 440F, null);

            mainActor.draw(canvas, mainActor.rect.left, mainActor.rect.top + 100);
            babyActor.draw(canvas, babyActor.rect.left, babyActor.rect.top + 105);
            ghostActor.draw(canvas, ghostActor.rect.left, ghostActor.rect.top + 102);
        } else
        {
            // The end image is drawn at the origin by itself, over the whole frame.
            canvas.drawBitmap(endBitmap, 0.0F, 0.0F, null);
        }
    }

    private void loadStory()
    {
        // Called from the loop thread during the state 217 update, so the next draw already sees
        // 216 with the actors built below.
        gameState = 216;
        try
        {
            runRightFrames = FrameSet.splitRow(ImageLoader.loadBitmap("player/runRight", midlet), 6, 51, 62);
            runLeftFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("player/runLeft", midlet), 6, 1, 51, 62);
            kickFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("player/kick", midlet), 1, 1, 78, 60);
            babyLeftFrames = FrameSet.splitRow(ImageLoader.loadBitmap("story/baby_left", midlet), 6, 23, 30);
            tiedFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("story/tied", midlet), 1, 1, 11, 31);
            ghostRightFrames = FrameSet.splitRow(ImageLoader.loadBitmap("story/e4_right", midlet), 5, 30, 43);
            kickedFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("story/kicked", midlet), 1, 1, 42, 44);
            groundTile = FrameSet.crop(ImageLoader.loadBitmap("blocks/t1", midlet), 40, 0, 40, 40);
            backgroundBitmap = ImageLoader.loadBitmap("bg/bg8", midlet);
            endBitmap = ImageLoader.loadBitmap("story/end", midlet);
            creditsBitmap = ImageLoader.loadBitmap("story/credits", midlet);
        }
        catch(Exception exception)
        {
            System.out.println("story2:" + exception);
        }
        // In mainSet, index 0 is runRight, 1 is kick and 2 is runLeft; the state 216 update
        // switches to 1 for the kick and to 2 for the run away.
        FrameSet mainSet = new FrameSet(3);
        mainSet.addFrames(runRightFrames, 600);
        mainSet.addFrames(kickFrames, 0);
        mainSet.addFrames(runLeftFrames, 600);
        // One bounds object is passed to all three ending actors.
        Rect2 bounds = new Rect2(-1000, 0, 1000, 400);
        mainActor = new Sprite(mainSet, 0, 0, bounds, 3, -1);
        // The main actor starts off-screen to the left. At x velocity 4, if each update adds the
        // velocity once, it takes about 263 updates (1050 pixels) to pass x 500, where the kick
        // begins.
        mainActor.setPosition(-550, 282);
        mainActor.setVelocity(4, 0);
        FrameSet babySet = new FrameSet(2);
        babySet.addFrames(babyLeftFrames, 600);
        babySet.addFrames(tiedFrames, 0);
        // babySet index 0 is the left-walking frames and 1 the tied frame; the ending update
        // switches the baby to 0 when it walks away.
        babyActor = new Sprite(babySet, 1, 0, bounds, 3, -1);
        babyActor.setPosition(600, 307);
        babyActor.setVelocity(0, 0);
        FrameSet ghostSet = new FrameSet(2);
        ghostSet.addFrames(ghostRightFrames, 500);
        ghostSet.addFrames(kickedFrames, 0);
        ghostActor = new Sprite(ghostSet, 0, 0, bounds, 3, -1);
        ghostActor.setPosition(0, 296);
        // The ghost moves right at 2 from x 0, half the main actor's speed.
        ghostActor.setVelocity(2, 0);
        midlet.playMusic(304);
    }

    public final void resume()
    {
        // Only the story states resume music here. In play, pause() has already switched to the
        // pause menu, so music waits for the menu's resume zone or the Back key.
        active = true;
        if(gameState == 215 || gameState == 216)
        {
            GameMIDlet.resumeMusic();
        }
    }

    public final void pause()
    {
        // With active false, the loop neither draws nor updates but keeps cycling with its frame
        // sleep.
        active = false;
        if(gameState == 215 || gameState == 216)
        {
            GameMIDlet.pauseMusic();
        }
        // Pausing during play opens the pause menu, so the player returns to the menu and not
        // straight into play.
        if(gameState == 0)
        {
            GameMIDlet.pauseMusic();
            gameState = 201;
            GameMIDlet.playSelectSound();
        }
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event)
    {
        // Only ACTION_DOWN can return true; the matching ACTION_UP falls to the default branch and
        // returns false.
        boolean handled = true;
        switch(event.getAction())
        {
        case KeyEvent.ACTION_DOWN:
            // The Back key toggles between play and the pause menu. It is consumed in every state,
            // and other keys return false.
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            {
                if(gameState == 0)
                {
                    GameMIDlet.pauseMusic();
                    gameState = 201;
                    GameMIDlet.playSelectSound();
                } else
                if(gameState == 201)
                {
                    // Setting active here lets play resume on the next loop pass even if pause()
                    // had cleared it.
                    GameMIDlet.resumeMusic();
                    gameState = 0;
                    GameMIDlet.playSelectSound();
                    active = true;
                }
                break;
            }
            // other keys are not handled

        default:
            // Returning false lets the system handle every key other than Back.
            handled = false;
            break;
        }
        return handled;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        // i starts at 0 and is used by at most one case per call, so it can be shared by the down
        // and move loops.
        int i = 0;
        // The pointer index is masked off the action, so that any finger counts.
        switch(event.getAction() & MotionEvent.ACTION_MASK)
        {
        // Every pointer in the event is checked, not just the one that changed. When a second
        // finger lands, the first finger's zone is processed again as well.
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
        case 261: 
            for(; i < event.getPointerCount(); i++)
            {
                // The float coordinate is truncated, so x 159.7 becomes 159 and lands in the left
                // zone, not the right.
                int x = (int)event.getX(i);
                int y = (int)event.getY(i);
                processTouch(x, y);
            }

            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            for(int pointer = 0; pointer < event.getPointerCount(); pointer++)
            {
                int x = (int)event.getX(pointer);
                int y = (int)event.getY(pointer);
                // Releases are acted on only in play; in the pause menu or game over a lift does
                // nothing.
                if(gameState == 0)
                    if(x >= 560 && y >= 150)
                    {
                        // Lifting in the jump zone ends the jump hold but keeps any direction
                        // held, so a finger can stay on left or right while another taps jump.
                        GameLevel.jumpHeld = false;
                    } else
                    {
                        // A release outside the jump zone clears jumpHeld and sends a release for
                        // whichever direction is held.
                        GameLevel.jumpHeld = false;
                        // Each held direction is released through GameLevel.handleKeys with its
                        // release string.
                        if(GameLevel.rightHeld)
                            GameLevel.handleKeys("right_release");
                        if(GameLevel.leftHeld)
                            GameLevel.handleKeys("left_release");
                    }
            }

            break;

        case MotionEvent.ACTION_MOVE:
            // During play, a move re-runs the zone tests. A finger sliding from left to right
            // switches direction, and a finger resting in the jump zone calls the jump again,
            // which acts only while onGround is true.
            for(; i < event.getPointerCount(); i++)
            {
                int x = (int)event.getX(i);
                int y = (int)event.getY(i);
                if(gameState == 0)
                    processTouch(x, y);
            }

            break;

        default:
            break;
        }
        try
        {
            // The UI thread waits 30 ms on every touch event before returning.
            Thread.sleep(30L);
        }
        catch(Exception exception) { }
        // Returning true consumes every event, including ACTION_DOWN, so the view keeps getting
        // the rest of each gesture.
        return true;
    }

    @Override
    public final void run()
    {
        Rect screenRect;
        try
        {
            // If even this setup throws, run returns at once and no frame is ever drawn.
            GameLevel.running = true;
            // One Rect is reused as the lock region every frame; its coordinates are fixed at 800
            // by 480, whatever screenWidth and screenHeight hold.
            screenRect = new Rect(0, 0, 800, 480);
        }
        catch(Exception exception)
        {
            return;
        }
        // any uncaught error ends the game loop
        try
        {
            // Each pass draws one frame, then runs the update for the current state, then sleeps
            // out the rest of a 33 ms frame.
            while(threadAlive)
            {
                // The start time is taken before the surface wait and the draw, so time spent on
                // both counts against the frame budget.
                long frameStart = System.currentTimeMillis();
                if(active)
                {
                    // This waits in 300 ms steps until the surface exists, for example when active
                    // has been set before the surface has been created.
                    while(!holder.getSurface().isValid())
                    {
                        try
                        {
                            Thread.sleep(300L);
                        }
                        catch(Exception exception) { }
                    }
                    screenRect.set(0, 0, 800, 480);
                    // currentCanvas keeps the locked canvas so that the unlock below posts the
                    // same one.
                    currentCanvas = holder.lockCanvas(screenRect);
                    Canvas canvas = currentCanvas;
                    // While loading is set (only in state 202), the loading screen
                    // replaces every state's drawing.
                    if(midlet.loading)
                    {
                        // The loading bitmap is drawn alone, so nothing from the game state shows
                        // through during loading.
                        canvas.drawBitmap(midlet.loadingBitmap, 0.0F, 0.0F, null);
                    } else
                    if(gameState == 0)
                    {
                        // GameLevel drawing such as drawHud uses level.canvas, so it must point at
                        // this frame's canvas before those calls.
                        GameLevel level = gameLevel;
                        level.canvas = canvas;
                        // Background tiling: with bgWidth 1200 and world width 800, an offset of
                        // 600 leaves 600 pixels of image, less than 800, so a second copy is drawn
                        // at x 600 to fill the gap. At offset 1200 the offset wraps to 0 and one
                        // copy at x 0 is drawn.
                        int bgWidth = GameLevel.background.getWidth();
                        int worldWidth = GameLevel.world.width;
                        // scrolling background, drawn twice where it wraps
                        if(GameLevel.scrollOffset >= bgWidth)
                        {
                            GameLevel.scrollOffset = 0;
                            FrameSet.drawImage(level.canvas, GameLevel.background, GameLevel.scrollOffset, 0);
                        } else
                        if(bgWidth - GameLevel.scrollOffset < worldWidth)
                        {
                            FrameSet.drawImage(level.canvas, GameLevel.background, -GameLevel.scrollOffset, 0);
                            FrameSet.drawImage(level.canvas, GameLevel.background, bgWidth - GameLevel.scrollOffset, 0);
                        } else
                        {
                            FrameSet.drawImage(level.canvas, GameLevel.background, -GameLevel.scrollOffset, 0);
                        }
                        // World layers are drawn in a fixed order, each over the last: pending
                        // items, tiles, sprites, then the player.
                        GameLevel.world.drawPending(level.canvas);
                        GameLevel.camera.drawTiles(GameLevel.world.width, GameLevel.world.height);
                        GameLevel.world.drawSprites(level.canvas);
                        SpriteManager.drawPlayer(level.canvas);
                        // The HUD and on-screen controls are drawn after the world so that they
                        // stay on top.
                        level.drawHud();
                        // The "_p" images (leftButtonPressed, rightButtonPressed, jumpButtonPressed)
                        // show a control as pressed. The jump button shows as pressed only while
                        // jump is held and the player is in the air.
                        if(GameLevel.leftHeld)
                            FrameSet.drawImage(level.canvas, GameLevel.leftButtonPressed, 70, 400);
                        else
                            FrameSet.drawImage(level.canvas, GameLevel.leftButton, 70, 400);
                        if(GameLevel.rightHeld)
                            FrameSet.drawImage(level.canvas, GameLevel.rightButtonPressed, 200, 400);
                        else
                            FrameSet.drawImage(level.canvas, GameLevel.rightButton, 200, 400);
                        // jumpHeld alone is not enough: on the ground the normal jump image shows
                        // even while the zone is touched.
                        if(GameLevel.jumpHeld && !GameLevel.onGround)
                            FrameSet.drawImage(level.canvas, GameLevel.jumpButtonPressed, 650, 400);
                        else
                            FrameSet.drawImage(level.canvas, GameLevel.jumpButton, 650, 400);
                        // The pause button sits inside the pause touch zone checked in
                        // processTouch.
                        canvas.drawBitmap(pauseButton, 750F, 5F, null);
                    } else
                    if(gameState == 212)
                    {
                        // The death state draws the same world layers without the HUD and
                        // controls, then draws the player once more at its rect, on top of
                        // everything.
                        GameLevel level = gameLevel;
                        level.canvas = canvas;
                        int bgWidth = GameLevel.background.getWidth();
                        int worldWidth = GameLevel.world.width;
                        if(GameLevel.scrollOffset >= bgWidth)
                        {
                            GameLevel.scrollOffset = 0;
                            FrameSet.drawImage(level.canvas, GameLevel.background, GameLevel.scrollOffset, 0);
                        } else
                        if(bgWidth - GameLevel.scrollOffset < worldWidth)
                        {
                            FrameSet.drawImage(level.canvas, GameLevel.background, -GameLevel.scrollOffset, 0);
                            FrameSet.drawImage(level.canvas, GameLevel.background, bgWidth - GameLevel.scrollOffset, 0);
                        } else
                        {
                            FrameSet.drawImage(level.canvas, GameLevel.background, -GameLevel.scrollOffset, 0);
                        }
                        GameLevel.world.drawPending(level.canvas);
                        GameLevel.camera.drawTiles(GameLevel.world.width, GameLevel.world.height);
                        GameLevel.world.drawSprites(level.canvas);
                        SpriteManager.drawPlayer(level.canvas);
                        GameLevel.player.draw(canvas, GameLevel.player.rect.left, GameLevel.player.rect.top);
                    } else
                    if(gameState == 214)
                    {
                        // tries is shown plus one; with the starting value of 2 the splash shows
                        // 3.
                        drawSplash(canvas, GameLevel.tries + 1, GameLevel.mapNumber);
                    } else
                    if(gameState == 203)
                    {
                        // The game-over image is loaded through ImageLoader on every frame drawn
                        // in state 203.
                        FrameSet.drawImage(canvas, ImageLoader.loadBitmap("gameover", midlet), 0, 0);
                    } else
                    if(gameState == 201)
                    {
                        // The pause menu image is drawn alone over the whole frame; the level is
                        // not drawn under it.
                        FrameSet.drawImage(canvas, pauseMenuBitmap, 0, 0);
                    } else
                    if(gameState == 215)
                    {
                        drawStoryScene(canvas);
                    } else
                    if(gameState == 216)
                    {
                        drawEndingScene(canvas);
                    } else
                    if(gameState == 217)
                    {
                        // The map-exit walk draws the background once, then the pending, tile,
                        // sprite and player layers twice in the same order, with no HUD or
                        // controls.
                        GameLevel level = gameLevel;
                        level.canvas = canvas;
                        int bgWidth = GameLevel.background.getWidth();
                        int worldWidth = GameLevel.world.width;
                        if(GameLevel.scrollOffset >= bgWidth)
                        {
                            GameLevel.scrollOffset = 0;
                            FrameSet.drawImage(level.canvas, GameLevel.background, GameLevel.scrollOffset, 0);
                        } else
                        if(bgWidth - GameLevel.scrollOffset < worldWidth)
                        {
                            FrameSet.drawImage(level.canvas, GameLevel.background, -GameLevel.scrollOffset, 0);
                            FrameSet.drawImage(level.canvas, GameLevel.background, bgWidth - GameLevel.scrollOffset, 0);
                        } else
                        {
                            FrameSet.drawImage(level.canvas, GameLevel.background, -GameLevel.scrollOffset, 0);
                        }
                        GameLevel.world.drawPending(level.canvas);
                        GameLevel.camera.drawTiles(GameLevel.world.width, GameLevel.world.height);
                        GameLevel.world.drawSprites(level.canvas);
                        SpriteManager.drawPlayer(level.canvas);
                        GameLevel.world.drawPending(level.canvas);
                        GameLevel.camera.drawTiles(GameLevel.world.width, GameLevel.world.height);
                        GameLevel.world.drawSprites(level.canvas);
                        SpriteManager.drawPlayer(level.canvas);
                    }
                    // The frame is posted before the update, so each frame shows the state from
                    // before this pass's update. The long waits in the update steps below run with
                    // the surface unlocked.
                    holder.unlockCanvasAndPost(currentCanvas);

                    // Updates run only while active, since this step is inside the same active
                    // check as drawing.
                    if(gameState == 0)
                    {
                        // In play, entities move first and then handleKeys runs with an empty
                        // string, every frame.
                        GameLevel.updateEntities();
                        GameLevel.handleKeys("");
                    } else
                    if(gameState == 202)
                    {
                        // first frame shows the loading screen, the next one loads the game
                        if(!midlet.loading)
                        {
                            // First pass through state 202: the frame was already drawn without
                            // the loading screen. Setting loading makes the next frame draw
                            // midlet.loadingBitmap, and the pass after that does the slow loading,
                            // so the loading screen stays on display meanwhile.
                            midlet.loading = true;
                        } else
                        {
                            // This 2-second wait happens with the loading screen already on
                            // display.
                            try
                            {
                                Thread.sleep(2000L);
                            }
                            catch(InterruptedException interruptedexception)
                            {
                                interruptedexception.printStackTrace();
                            }
                            // Loading failures are caught in nested blocks. Whatever loads before
                            // an exception stays set, and the code after the outer catch still
                            // clears loading and picks the next state.
                            GameLevel level = gameLevel;
                            try
                            {
                                // The GameLevel instance gets the midlet as both its context and
                                // its midlet.
                                level.midlet = (GameMIDlet)(level.context = midlet);
                                GameLevel.view = this;
                                // The world must exist first: the player's bounding rect and the
                                // TileMap below both read from GameLevel.world.
                                GameLevel.world = new SpriteManager(this);
                                try
                                {
                                    // Every static play value is reset here, so each load starts
                                    // fresh: 2 tries, 50 health, 0 coins, no buttons held and the
                                    // scroll offset at 0.
                                    GameLevel.outOfTries = false;
                                    GameLevel.running = true;
                                    GameLevel.onGround = true;
                                    GameLevel.gameOver = false;
                                    GameLevel.jumpHeld = false;
                                    GameLevel.leftHeld = GameLevel.rightHeld = false;
                                    GameLevel.ducking = false;
                                    GameLevel.cameraPending = false;
                                    GameLevel.invulnerable = false;
                                    GameLevel.scrollOffset = 0;
                                    GameLevel.moveStep = 7;
                                    // The first map is the level chosen on the midlet, and state
                                    // 214 shows it on the splash.
                                    GameLevel.mapNumber = midlet.startLevel;
                                    GameLevel.maxFallSpeed = 14;
                                    GameLevel.tries = 2;
                                    GameLevel.health = 50;
                                    GameLevel.coins = 0;
                                    GameLevel.backgroundNumber = 1;
                                    GameLevel.scrollPoint = new Cursor((byte)0);
                                    GameLevel.blinkTimer = 0;
                                    GameLevel.spawnArea = new Rect2(0, 0, 900, 530);
                                    GameLevel.coinOffsetY = 0;
                                    GameLevel.coinVelocityY = 1;
                                    GameLevel.coinFrame = 0;
                                    GameLevel.coinFrameTime = 0L;
                                    GameLevel.levelIndex = 0;
                                    // deathY starts at 0 on each load; the state 212 update sets
                                    // it to 99999 once the death rise ends.
                                    GameLevel.deathY = 0;
                                    GameMIDlet levelMidlet = level.midlet;
                                    try
                                    {
                                        // Twelve sets are added in order, so their indices run 0
                                        // to 11; setKeyState and the death update pick animations
                                        // by these indices.
                                        FrameSet frameset = new FrameSet(12);
                                        frameset.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/standLeft", levelMidlet), 1, 1, 28, 62), 0);
                                        frameset.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/standRight", levelMidlet), 1, 1, 28, 62), 0);
                                        frameset.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/runLeft", levelMidlet), 6, 1, 51, 62), 600);
                                        frameset.addFrames(FrameSet.splitRow(ImageLoader.loadBitmap("player/runRight", levelMidlet), 6, 51, 62), 600);
                                        frameset.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/jumpLeft", levelMidlet), 1, 1, 39, 62), 0);
                                        frameset.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/jumpRight", levelMidlet), 1, 1, 39, 62), 0);
                                        // Only index 7 splits the dead image with 35, 62; indices
                                        // 6 and 8 to 11 pass 1, 1. The death update uses index 7.
                                        frameset.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead", levelMidlet), 1, 1, 1, 1), 0);
                                        frameset.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead", levelMidlet), 1, 1, 35, 62), 0);
                                        frameset.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead", levelMidlet), 1, 1, 1, 1), 0);
                                        frameset.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead", levelMidlet), 1, 1, 1, 1), 0);
                                        frameset.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead", levelMidlet), 1, 1, 1, 1), 0);
                                        frameset.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead", levelMidlet), 1, 1, 1, 1), 0);
                                        // The bounds span the world's width and height at this
                                        // moment, extended 200 pixels above the top.
                                        Rect2 boundingrect = new Rect2(0, -200, GameLevel.world.width, GameLevel.world.height + 200);
                                        (GameLevel.player = new Sprite(frameset, 1, 0, boundingrect, 0, 99)).setPosition(0, 0);
                                        GameLevel.player.setVelocity(0, 0);
                                        // Adding the player to the world means
                                        // world.removeAllExcept(player) keeps it when the next map
                                        // loads.
                                        GameLevel.world.add(GameLevel.player);
                                    }
                                    catch(Exception exception)
                                    {
                                        System.out.println("error:" + exception);
                                    }
                                    // These six images feed the on-screen controls drawn each play
                                    // frame.
                                    GameLevel.leftButton = ImageLoader.loadBitmap("left", level.context);
                                    GameLevel.jumpButton = ImageLoader.loadBitmap("up", level.context);
                                    GameLevel.rightButton = ImageLoader.loadBitmap("right", level.context);
                                    GameLevel.leftButtonPressed = ImageLoader.loadBitmap("left_p", level.context);
                                    GameLevel.jumpButtonPressed = ImageLoader.loadBitmap("up_p", level.context);
                                    GameLevel.rightButtonPressed = ImageLoader.loadBitmap("right_p", level.context);
                                    // The TileMap is built on the world and must exist before
                                    // loadMap below fills it.
                                    GameLevel.camera = new TileMap(GameLevel.world, level.midlet);
                                    try
                                    {
                                        // map.dat holds the number of maps as a single digit
                                        InputStream inputstream = level.context.getAssets().open("map.dat");
                                        // read() returns the first character's code, and
                                        // subtracting 48 turns an ASCII digit into its value, so
                                        // "5" gives 5. Only one digit is read, so at most 9 maps
                                        // can be counted. An empty file makes read() return -1,
                                        // which gives -49. If the file cannot be opened,
                                        // mapCount keeps its earlier value.
                                        InputStreamReader reader = new InputStreamReader(inputstream);
                                        GameLevel.mapCount = reader.read() - 48;
                                        reader.close();
                                    }
                                    catch(Exception exception)
                                    {
                                        System.out.println("cannot read map.dat" + exception);
                                    }
                                    // The file name is built from the map number, so map 3 loads
                                    // "map3.dat".
                                    GameLevel.camera.loadMap("map" + GameLevel.mapNumber + ".dat");
                                    // Background images follow the map number up to 8, and any map
                                    // above 8 uses bg1; map 9 shows bg1.
                                    if((GameLevel.backgroundNumber = GameLevel.mapNumber) > 8)
                                        GameLevel.backgroundNumber = 1;
                                    GameLevel.background = ImageLoader.loadBitmap("bg/bg" + GameLevel.backgroundNumber, level.context);
                                    // Actor, enemy and block sprites are loaded after the map.
                                    ActorSprites.loadActorSprites(level.midlet);
                                    Enemy1Sprites.loadSprites(level.midlet);
                                    Enemy9Sprites.loadSprites(level.midlet);
                                    BlockSprites.loadBlockSprites(level.midlet);
                                }
                                catch(Exception exception)
                                {
                                    System.out.println("Ted.cs" + exception);
                                }
                            }
                            catch(Exception exception)
                            {
                                System.out.println("error:gamestart:" + exception);
                            }
                            // With loading cleared, the next frame draws the state chosen below
                            // and no longer the loading screen.
                            GameLevel.running = true;
                            midlet.loading = false;
                            // Any start level other than 1 goes straight to the splash; level 1
                            // builds the intro story first.
                            if(midlet.startLevel != 1)
                            {
                                gameState = 214;
                            } else
                            {
                                // the first level starts with the intro story
                                gameState = 215;
                                try
                                {
                                    // Story images are loaded only for level 1, after the level
                                    // itself, so the splash that follows the story finds the level
                                    // ready.
                                    runRightFrames = FrameSet.splitRow(ImageLoader.loadBitmap("player/runRight", midlet), 6, 51, 62);
                                    babyFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("story/baby", midlet), 6, 1, 23, 30);
                                    babyLeftFrames = FrameSet.splitRow(ImageLoader.loadBitmap("story/baby_left", midlet), 6, 23, 30);
                                    ghostLeftFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("story/ghost", midlet), 5, 1, 30, 43);
                                    ghostRightFrames = FrameSet.splitRow(ImageLoader.loadBitmap("story/ghost_right", midlet), 5, 30, 43);
                                    groundTile = FrameSet.crop(ImageLoader.loadBitmap("blocks/t1", midlet), 40, 0, 40, 40);
                                    backgroundBitmap = ImageLoader.loadBitmap("bg/bg1", midlet);
                                }
                                catch(Exception exception)
                                {
                                    System.out.println("story:" + exception);
                                }
                                // The intro hero has a single animation, running right.
                                FrameSet mainSet = new FrameSet(1);
                                mainSet.addFrames(runRightFrames, 600);
                                Rect2 bounds = new Rect2(-2000, 0, 2000, 600);
                                mainActor = new Sprite(mainSet, 0, 0, bounds, 3, -1);
                                // From x -1600 at speed 4 the hero needs about 613 updates to pass
                                // x 850, when the intro ends, if each update adds the velocity
                                // once; that is about 20 seconds at 30 frames a second.
                                mainActor.setPosition(-1600, 280);
                                mainActor.setVelocity(4, 0);
                                // babySet index 0 walks right and index 1 walks left; the intro
                                // switches both babies to 1 when the ghost comes near.
                                FrameSet babySet = new FrameSet(2);
                                babySet.addFrames(babyFrames, 600);
                                babySet.addFrames(babyLeftFrames, 600);
                                // The two babies start 30 pixels apart and walk right at 2.
                                takenBaby = new Sprite(babySet, 0, 0, bounds, 3, -1);
                                takenBaby.setPosition(0, 305);
                                takenBaby.setVelocity(2, 0);
                                // otherBaby uses the same FrameSet instance as takenBaby.
                                otherBaby = new Sprite(babySet, 0, 0, bounds, 3, -1);
                                otherBaby.setPosition(-30, 305);
                                otherBaby.setVelocity(2, 0);
                                // ghostSet index 0 faces left and 1 faces right; the ghost
                                // switches to 1 when it turns back.
                                FrameSet ghostSet = new FrameSet(2);
                                ghostSet.addFrames(ghostLeftFrames, 500);
                                ghostSet.addFrames(ghostRightFrames, 500);
                                ghostActor = new Sprite(ghostSet, 0, 0, bounds, 3, -1);
                                // The ghost enters from x 1400 moving left at 4, so it passes 640
                                // after about 190 updates and 150 after about 313.
                                ghostActor.setPosition(1400, 296);
                                ghostActor.setVelocity(-4, 0);
                                midlet.playMusic(303);
                            }
                        }
                    } else
                    if(gameState == 212)
                    {
                        // death animation: rise a little, then fall off the screen
                        if(GameLevel.deathY - GameLevel.player.rect.top < 70)
                        {
                            // While the player is less than 70 pixels above deathY it rises 3 a
                            // frame. Starting with deathY equal to rect.top, 24 frames raise it 72
                            // pixels and the rise ends.
                            GameLevel.player.setAnimation(7, false, -1);
                            GameLevel.player.rect.top -= 3;
                        } else
                        {
                            // Setting deathY to 99999 keeps the rise test false for the rest of
                            // the fall, because 99999 minus any on-screen top is far above 70.
                            GameLevel.deathY = 99999;
                            // The fall is 9 pixels a frame. With a world height of 480, it goes on
                            // until rect.top reaches at least 512.
                            if(GameLevel.player.rect.top - 32 < GameLevel.world.height)
                            {
                                GameLevel.player.setAnimation(7, false, -1);
                                GameLevel.player.rect.top += 9;
                            } else
                            {
                                // Only after the player has dropped past the world's bottom edge
                                // by the 32-pixel margin. If restartLevel did not end the game, the
                                // splash for the next try follows.
                                LevelFlow.restartLevel();
                                // If restartLevel left gameOver set, the state is not changed
                                // here.
                                if(!GameLevel.gameOver)
                                    gameState = 214;
                            }
                        }
                    } else
                    if(gameState == 215)
                    {
                        // All four intro actors advance one step before the position tests below.
                        mainActor.update();
                        takenBaby.update();
                        otherBaby.update();
                        ghostActor.update();
                        // Once the ghost is left of 640, both babies turn and walk left at 2; the
                        // test holds on every later frame, so this is applied again each time.
                        if(ghostActor.rect.left < 640)
                        {
                            takenBaby.velocity.x = -2;
                            otherBaby.velocity.x = -2;
                            takenBaby.setAnimation(1, false, -1);
                            otherBaby.setAnimation(1, false, -1);
                        }
                        // At x 150 the ghost turns back to the right, and takenBaby is moved to y
                        // -200, off the top of the screen.
                        if(ghostActor.rect.left < 150)
                        {
                            // Moving takenBaby to y -200 hides it for the rest of the intro
                            // without removing the sprite.
                            takenBaby.rect.top = -200;
                            ghostActor.velocity.x = 4;
                            ghostActor.rect.top = 296;
                            ghostActor.setAnimation(1, false, -1);
                        }
                        // When the hero passes x 850, past the 800-pixel screen edge, the intro
                        // ends and the splash follows.
                        if(mainActor.rect.left > 850)
                        {
                            gameState = 214;
                            // The state changes before the references are cleared, and drawing
                            // runs on this same thread, so the next frame never draws the intro
                            // with these fields null.
                            runRightFrames = null;
                            ghostRightFrames = null;
                            ghostLeftFrames = null;
                            babyFrames = null;
                            babyLeftFrames = null;
                            backgroundBitmap = null;
                            groundTile = null;
                            ghostActor = null;
                            otherBaby = null;
                            takenBaby = null;
                            mainActor = null;
                        }
                    } else
                    if(gameState == 216)
                    {
                        // This branch sets no new state: each pass waits 2 seconds and sends the
                        // midlet's ad handler a message whose obj is the string
                        // "showFullScreenAd".
                        if(mainActor.queuedState == 119)
                        {
                            // ending finished
                            try
                            {
                                Thread.sleep(2000L);
                            }
                            catch(Exception exception) { }
                            Message message = Message.obtain();
                            message.obj = new String("showFullScreenAd");
                            midlet.adHandler.sendMessage(message);
                        } else
                        {
                            mainActor.update();
                            babyActor.update();
                            ghostActor.update();
                            // The kick starts once, when the hero passes x 500; queuedState 69 and
                            // the animIndex check keep it from starting again. Both actors stop,
                            // and the ghost switches to its kicked frame, moved 30 pixels right
                            // and up to y 277.
                            if(mainActor.rect.left > 500 && mainActor.animIndex != 1 && mainActor.queuedState != 69)
                            {
                                mainActor.setAnimation(1, false, -1);
                                mainActor.velocity.x = 0;
                                ghostActor.setAnimation(1, false, -1);
                                ghostActor.velocity.x = 0;
                                ghostActor.rect.top = 277;
                                ghostActor.rect.left += 30;
                                // The ghost's queuedState becomes a countdown; the ghost waits in
                                // its kicked frame until it goes below zero.
                                ghostActor.queuedState = 20;
                                mainActor.queuedState = 69;
                            }
                            // From 20, the decrement runs 21 times to reach -1, about 0.7 seconds.
                            // After that the ghost flies right and up each frame while the hero
                            // and the baby walk left at 2.
                            if(ghostActor.animIndex == 1 && ghostActor.queuedState < 0)
                            {
                                ghostActor.velocity.x = 3;
                                ghostActor.velocity.y = -2;
                                mainActor.setAnimation(2, false, -1);
                                mainActor.velocity.x = -2;
                                babyActor.setAnimation(0, false, -1);
                                babyActor.velocity.x = -2;
                            } else
                            {
                                // This decrement also runs each frame before the kick, whatever
                                // queuedState held then.
                                ghostActor.queuedState--;
                            }
                            // Once the hero, running left, passes x -100, queuedState 119 switches
                            // drawEndingScene to the end image and the update above to the message
                            // branch.
                            if(mainActor.rect.left < -100 && mainActor.animIndex == 2)
                                mainActor.queuedState = 119;
                        }
                    } else
                    if(gameState == 217)
                    {
                        // player walks out of the level on the right
                        GameLevel level = gameLevel;
                        // The level-exit walk moves the player moveStep pixels a frame, ignoring
                        // input.
                        GameLevel.player.setPosition(GameLevel.player.rect.left + GameLevel.moveStep, GameLevel.player.rect.top);
                        // The player is moved by setPosition before update, so the walk goes on
                        // however the player's velocity is set.
                        GameLevel.player.update();
                        // The player has to pass the world's right edge by 10 pixels. The last map
                        // (mapNumber equal to mapCount) leads to the ending story and not to
                        // another map.
                        if(GameLevel.player.rect.left - 10 > GameLevel.world.width)
                            if(GameLevel.mapNumber == GameLevel.mapCount)
                            {
                                // loadStory sets state 216 itself, so the state is not set here.
                                GameLevel.view.loadStory();
                            } else
                            {
                                try
                                {
                                    // The player is set to the standRight animation and both
                                    // directions are released, so the next map starts standing
                                    // still.
                                    GameLevel.player.setAnimation(1, false, -1);
                                    GameLevel.rightHeld = false;
                                    GameLevel.leftHeld = false;
                                    if(GameLevel.mapNumber == GameLevel.mapCount)
                                    {
                                        GameLevel.view.loadStory();
                                    } else
                                    {
                                        // The player starts each new map at (0, 0).
                                        GameLevel.player.setPosition(0, 0);
                                        // Levels unlock in order: finishing map 3 with 3 unlocked
                                        // saves 4. If saving throws, the in-memory count still
                                        // rises for this session.
                                        if(level.midlet.unlockedLevels < GameLevel.mapNumber + 1)
                                        {
                                            try
                                            {
                                                level.midlet.savePreference("unlockedLevels", GameLevel.mapNumber + 1);
                                            }
                                            catch(Exception exception)
                                            {
                                                System.out.println("rmsExcep:" + exception);
                                            }
                                            level.midlet.unlockedLevels = GameLevel.mapNumber + 1;
                                        }
                                        // Everything but the player is removed from the world
                                        // before the next map loads into it.
                                        GameLevel.world.removeAllExcept(GameLevel.player);
                                        // The camera scroll and map size go back to zero before
                                        // loadMap, so the new map starts with no scroll.
                                        GameLevel.camera.scrollX = 0;
                                        GameLevel.camera.scrollY = 0;
                                        GameLevel.camera.mapWidth = 0;
                                        GameLevel.camera.mapHeight = 0;
                                        // On this path mapNumber is never equal to mapCount. A
                                        // number below it steps up (map 3 of 5 goes to 4), and one
                                        // above it wraps to 1.
                                        if(GameLevel.mapNumber >= GameLevel.mapCount)
                                        {
                                            GameLevel.mapNumber = 1;
                                        } else
                                        {
                                            GameLevel.mapNumber++;
                                        }
                                        GameLevel.camera.loadMap("map" + GameLevel.mapNumber + ".dat");
                                        // The same background rule as on first load applies: maps
                                        // above 8 use bg1.
                                        if((GameLevel.backgroundNumber = GameLevel.mapNumber) > 8)
                                            GameLevel.backgroundNumber = 1;
                                        GameLevel.background = null;
                                        GameLevel.background = ImageLoader.loadBitmap("bg/bg" + GameLevel.backgroundNumber, level.midlet);
                                    }
                                }
                                catch(Exception exception)
                                {
                                    System.out.println("error:dkn3:" + exception);
                                }
                                // Each new map opens with its splash, even when an exception
                                // stopped the map change partway.
                                gameState = 214;
                            }
                    } else
                    if(gameState == 214 && pendingEvent.equals("splashDrawn"))
                    {
                        try
                        {
                            // With the earlier 3 seconds in drawSplash, the splash stays on screen
                            // about 6 seconds before play.
                            Thread.sleep(3000L);
                        }
                        catch(InterruptedException interruptedexception)
                        {
                            interruptedexception.printStackTrace();
                        }
                        // pendingEvent is cleared so that the next entry to state 214 waits for a
                        // fresh splash draw.
                        pendingEvent = "";
                        gameState = 0;
                        // Map 4 plays track 302, and every other map plays 301.
                        if(GameLevel.mapNumber != 4)
                            midlet.playMusic(301);
                        else
                            midlet.playMusic(302);
                    }
                }
                // keep roughly 30 frames per second
                long delay = 33L - (System.currentTimeMillis() - frameStart);
                // A frame that took 20 ms sleeps 13 ms. One that took 50 ms sleeps only the 1 ms
                // floor, so slow frames run back to back.
                if(delay <= 0L)
                    delay = 1L;
                try
                {
                    Thread.sleep(delay);
                }
                catch(Exception exception) { }
            }
        }
        catch(Exception exception)
        {
            // Any exception that reaches this catch ends the loop, and no further frames are drawn
            // or updated.
            System.out.println("error:gameloop:" + exception);
        }
    }

    static boolean debugFlag;
    public static Bitmap menuBitmap;
    public static Bitmap titleBitmap;
    public static Bitmap logoBitmap;
    public static Bitmap cloudBitmap;
    static int screenWidth;
    static int screenHeight;
    /**
     * Written by the UI thread (touch, Back, pause) and by the loop thread, and read by both;
     * volatile makes each write visible to the other thread.
     */
    static volatile int gameState;
    static boolean initialized;
    /**
     * Holds the same GameMIDlet as midlet, set together in the constructor.
     */
    public static GameMIDlet midletMain;
    public static GameMIDlet midlet;
    /**
     * Created in the constructor and filled in during the state 202 load; the play, death and exit
     * states draw through its canvas field.
     */
    public static GameLevel gameLevel;
    /**
     * Holds the canvas locked for the current frame, from lockCanvas until unlockCanvasAndPost.
     */
    static Canvas currentCanvas;
    static boolean loadingDone;
    public static Bitmap pauseButton;
    public static Bitmap pauseMenuBitmap;
    /**
     * The story actors exist only while a story state runs; the intro fields are set to null when
     * the intro ends.
     */
    Sprite mainActor;
    Sprite takenBaby;
    Sprite babyActor;
    Sprite otherBaby;
    Sprite ghostActor;
    boolean pendingRedraw;
    /**
     * The loop draws and updates only while this is true; pause() clears it, and resume() and the
     * Back key set it.
     */
    public boolean active = true;
    public int lastAction = -1;
    /**
     * Story frame arrays are loaded for the intro or the ending and shared by the actors built
     * from them.
     */
    Bitmap babyLeftFrames[] = null;
    Bitmap babyFrames[] = null;
    Bitmap runRightFrames[] = null;
    Bitmap ghostLeftFrames[] = null;
    Bitmap ghostRightFrames[] = null;
    Bitmap backgroundBitmap = null;
    Bitmap groundTile = null;
    /**
     * Loop counter shared by both story draw methods for their ground tile rows.
     */
    int tileIndex = 0;
    Bitmap tiedFrames[] = null;
    Bitmap runLeftFrames[] = null;
    Bitmap kickFrames[] = null;
    Bitmap kickedFrames[] = null;
    Bitmap endBitmap = null;
    Bitmap creditsBitmap = null;
    boolean flagX = false;
    /**
     * Set true in the constructor; the loop in run ends once it is false.
     */
    public boolean threadAlive = false;
    /**
     * Obtained once in the constructor and used by the loop to wait for the surface, lock each
     * frame and post it.
     */
    SurfaceHolder holder;
    Context context;
    public boolean flagV;
    /**
     * Set to "splashDrawn" by drawSplash and cleared by the state 214 update once play starts.
     */
    String pendingEvent;
    boolean deathBlocked;
    boolean flagM;
    boolean flagO;
    boolean readyFlag;
    int frameCounter;
    Thread gameThread;

}
