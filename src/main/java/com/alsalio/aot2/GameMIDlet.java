/*
 * Runs the whole game as one Android activity that picks one of four resolution-specific
 * implementations (screenType 1 to 4) from the display size and swaps between that
 * implementation's menu view and game view. onCreate sets screenType, loads the loading bitmap,
 * the font, the SoundPool effects and the saved unlockedLevels, then shows the menu view.
 * recreateScreen tears the menu view down and shows a game view, and switchScreen does the
 * reverse. Sound players, sound ids, screenType and soundEnabled are static so views and listeners
 * reach them without a reference, and soundEnabled of 0 silences every sound method. onPause and
 * onResume forward to whichever game view field is non-null, and onPause also saves
 * unlockedLevels.
 */
package com.alsalio.aot2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.gameru.aot2.R;
import com.alsalio.aot2.map.GameView;

public class GameMIDlet extends Activity {

    /**
     * Filled from Build.VERSION.SDK_INT in onCreate.
     */
    static int sdkVersion;
    /**
     * Resolution bucket from 1 to 4, set once in onCreate; every if-chain in this class uses it to
     * choose the map, screen, actors or entity package of views, and any other value makes those
     * chains do nothing.
     */
    static int screenType;

    /**
     * Menu views, one per screenType; only the one matching screenType is ever created, by
     * onCreate or switchScreen, and recreateScreen nulls it when the game starts.
     */
    com.alsalio.aot2.map.MenuView screenView1;
    com.alsalio.aot2.screen.GameView screenView2;
    com.alsalio.aot2.actors.MenuView screenView3;
    com.alsalio.aot2.entity.MenuView screenView4;

    /**
     * Game views, one per screenType; recreateScreen creates the matching one and switchScreen
     * nulls it, so onPause and onResume act on it only while a game is on screen.
     */
    com.alsalio.aot2.map.GameView gameView1;
    com.alsalio.aot2.screen.GameView2 gameView2;
    com.alsalio.aot2.actors.GameView gameView3;
    com.alsalio.aot2.entity.GameView gameView4;

    /**
     * Both start at 1 in onCreate; unlockedLevels is then replaced by the saved value and written
     * back in onPause.
     */
    public int startLevel;
    public int unlockedLevels;

    /**
     * Zero means muted; onCreate sets 100, and since the sound methods and QuitDialogListener only
     * test against 0, any non-zero value enables sound.
     */
    public static int soundEnabled;
    public boolean loading;

    /**
     * Ids returned by SoundPool.load in onCreate; they are valid only after onCreate has run and
     * are looked up by playSoundEffect, playSelectSound and QuitDialogListener.
     */
    public static int clearSoundId;
    public static int coinSoundId;
    public static int brickSoundId;
    public static int bonusSoundId;
    public static int deadSoundId;
    public static int fireSoundId;
    public static int hitSoundId;
    public static int hurtSoundId;
    public static int jumpSoundId;
    public static int e9SoundId;
    public static int mushroomSoundId;
    public static int selectSoundId;

    public static SoundPool soundPool;
    /**
     * At most one of these stays referenced after playMusic, which nulls the other three each time
     * it starts a track.
     */
    public static MediaPlayer musicPlayer,  musicPlayer2,  storyPlayer1,  storyPlayer2;

    public Bitmap loadingBitmap;

    BitmapFont font;


    static GameMIDlet instance;
    public Handler adHandler;

    /**
     * Shared by both buttons of the quit dialog; the listener tells them apart by the button id it
     * is given.
     */
    DialogInterface.OnClickListener quitListener = new QuitDialogListener(this);

    static boolean exiting = false;

    /**
     * Plays a one-shot effect chosen by code at full left and right volume, priority 0, no loop
     * and normal rate: 305 dead, 306 clear, 307 bonus, 308 brick, 309 coin, 310 e9, 311 fire, 312
     * hit, 313 hurt, 314 jump, 315 mushroom. Any other code plays nothing, and the select sound
     * has its own method.
     */
    public static void playSoundEffect(int sound) {
        if (soundEnabled == 0) {
            return;
        }
        switch (sound) {
            case 305:
                soundPool.play(deadSoundId, 1.0F
                        , 1.0F
                        , 0
                        , 0
                        , 1.0F);
                break;

            case 306:
                soundPool.play(clearSoundId, 1.0F
                        , 1.0F
                        , 0
                        , 0
                        , 1.0F);
                break;

            case 307:
                soundPool.play(bonusSoundId, 1.0F
                        , 1.0F
                        , 0
                        , 0
                        , 1.0F);
                break;

            case 308:
                soundPool.play(brickSoundId, 1.0F
                        , 1.0F
                        , 0
                        , 0
                        , 1.0F);
                break;

            case 309:
                soundPool.play(coinSoundId, 1.0F
                        , 1.0F
                        , 0
                        , 0
                        , 1.0F);
                break;

            case 310:
                soundPool.play(e9SoundId, 1.0F
                        , 1.0F
                        , 0
                        , 0
                        , 1.0F);
                break;

            case 311:
                soundPool.play(fireSoundId, 1.0F
                        , 1.0F
                        , 0
                        , 0
                        , 1.0F);
                break;

            case 312:
                soundPool.play(hitSoundId, 1.0F
                        , 1.0F
                        , 0
                        , 0
                        , 1.0F);
                break;

            case 313:
                soundPool.play(hurtSoundId, 1.0F
                        , 1.0F
                        , 0
                        , 0
                        , 1.0F);
                break;

            case 314:
                soundPool.play(jumpSoundId, 1.0F
                        , 1.0F
                        , 0
                        , 0
                        , 1.0F);
                break;

            case 315:
                soundPool.play(mushroomSoundId, 1.0F
                        , 1.0F
                        , 0
                        , 0
                        , 1.0F);
                break;
        }
    }

    /**
     * Stops and releases each non-null player; the fields still point at the released players
     * afterwards, and playMusic replaces whichever one it needs. The first exception skips the
     * remaining players without any message.
     */
    public static void stopMusic() {
        if (soundEnabled == 0) {
            return;
        }
        try {
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.release();
            }
            if (musicPlayer2 != null) {
                musicPlayer2.stop();
                musicPlayer2.release();
            }
            if (storyPlayer1 != null) {
                storyPlayer1.stop();
                storyPlayer1.release();
            }
            if (storyPlayer2 != null) {
                storyPlayer2.stop();
                storyPlayer2.release();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Plays the select effect with the same settings as playSoundEffect.
     */
    public static void playSelectSound() {
        if (soundEnabled == 0) {
            return;
        }
        soundPool.play(selectSoundId, 1.0F
                , 1.0F
                , 0
                , 0
                , 1.0F);
    }


    /**
     * Pauses each non-null player so resumeMusic can continue from the same point; an exception is
     * printed and leaves any later players unpaused.
     */
    public static void pauseMusic() {
        if (soundEnabled == 0) {
            return;
        }
        try {
            if (musicPlayer != null) {
                musicPlayer.pause();
            }
            if (musicPlayer2 != null) {
                musicPlayer2.pause();
            }
            if (storyPlayer1 != null) {
                storyPlayer1.pause();
            }
            if (storyPlayer2 != null) {
                storyPlayer2.pause();
            }
        } catch (Exception e) {
            System.out.println("error:pauseMusic:" + e);
        }
    }

    /**
     * Calls start on each non-null player, which continues a paused player from where it stopped;
     * exceptions are ignored.
     */
    public static void resumeMusic() {
        if (soundEnabled == 0) {
            return;
        }
        try {
            if (musicPlayer != null) {
                musicPlayer.start();
            }
            if (musicPlayer2 != null) {
                musicPlayer2.start();
            }
            if (storyPlayer1 != null) {
                storyPlayer1.start();
            }
            if (storyPlayer2 != null) {
                storyPlayer2.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Leaves a game and returns to the menu in two phases. First, for the current screenType, it
     * clears the static running flag and the view's loop flag, frees the level's world and static
     * resources, drops the view's bitmaps and the view itself, and requests a GC. Then it builds a
     * new menu view of the same type and sets it as content. Each teardown has its own try, so a
     * failure while freeing is printed and the menu is still shown.
     */
    public final void switchScreen() {
        try {
            if (screenType == 2) {
                try {
                    // Both loop flags are cleared before the world is disposed, so the game has
                    // been told to stop before its data is freed.
                    com.alsalio.aot2.screen.GameStage.running = false;
                    gameView2.looping = false;

                    com.alsalio.aot2.screen.GameStage.world.dispose();
                    com.alsalio.aot2.screen.GameStage.releaseResources();


                    gameView2.pauseMenuImage = null;
                    gameView2.bitmapF = null;
                    gameView2.bitmapI = null;
                    gameView2.bitmapH = null;
                    gameView2.backgroundImage = null;
                    gameView2.state = null;
                    gameView2 = null;
                } catch (Exception ex) {
                    System.out.println("error dellocating game:" + ex);
                }
            } else {
                // Same teardown for the map package, whose world is cleared instead of disposed.
                if (screenType == 1) {
                    try {
                        com.alsalio.aot2.map.LevelLogic.running = false;
                        gameView1.running = false;

                        com.alsalio.aot2.map.LevelLogic.world.clear();
                        com.alsalio.aot2.map.LevelLogic.releaseResources();


                        gameView1.pauseMenuImage = null;
                        gameView1.playerIdleImage = null;
                        gameView1.playerJumpImage = null;
                        gameView1.playerDeadImage = null;
                        gameView1.backgroundImage = null;
                        gameView1.logic = null;
                        gameView1 = null;
                    } catch (Exception ex) {
                        System.out.println("error dellocating game:" + ex);
                    }
                } else {
                    // Same teardown for the actors package, whose world is released and whose
                    // images are cleared through GameLevel.
                    if (screenType == 3) {
                        try {
                            com.alsalio.aot2.actors.GameLevel.running = false;
                            gameView3.threadAlive = false;

                            com.alsalio.aot2.actors.GameLevel.world.release();
                            com.alsalio.aot2.actors.GameLevel.clearImages();


                            gameView3.pauseMenuBitmap = null;
                            gameView3.menuBitmap = null;
                            gameView3.titleBitmap = null;
                            gameView3.logoBitmap = null;
                            gameView3.cloudBitmap = null;
                            gameView3.gameLevel = null;
                            gameView3 = null;
                        } catch (Exception ex) {
                            System.out.println("error dellocating game:" + ex);
                        }
                    } else {
                        // Same teardown for the entity package, using GameScreen's level and
                        // resources.
                        if (screenType == 4) {
                            try {
                                com.alsalio.aot2.entity.GameScreen.running = false;
                                gameView4.running = false;

                                com.alsalio.aot2.entity.GameScreen.level.clear();
                                com.alsalio.aot2.entity.GameScreen.releaseResources();

                                gameView4.pauseMenuImage = null;
                                gameView4.pausee = null;
                                gameView4.pauseeImg2 = null;
                                gameView4.pausel = null;
                                gameView4.quitImg = null;
                                gameView4.gameScreen = null;
                                gameView4 = null;
                            } catch (Exception ex) {
                                System.out.println("error dellocating game:" + ex);
                            }
                        }
                    }
                }
            }
            // Runs after every reference above has been dropped, as a hint to reclaim the game
            // bitmaps before the menu loads its own.
            System.gc();
        } catch (Exception e) {
            System.out.println(e);
        }

        // Second phase: a fresh menu view replaces the freed game view; an exception here is
        // ignored and leaves the old content in place.
        try {
            if (screenType == 2) {
                screenView2 = new com.alsalio.aot2.screen.GameView(this);
                setContentView(screenView2);
            } else {
                if (screenType == 1) {
                    screenView1 = new com.alsalio.aot2.map.MenuView(this);
                    setContentView(screenView1);
                } else {
                    if (screenType == 3) {
                        screenView3 = new com.alsalio.aot2.actors.MenuView(this);
                        setContentView(screenView3);
                    } else {
                        if (screenType == 4) {
                            screenView4 = new com.alsalio.aot2.entity.MenuView(this);
                            setContentView(screenView4);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Offset in milliseconds that playMusic seeks to before starting any track.
     */
    int musicPosition;


    /**
     * Creates a new MediaPlayer for the track code and starts it from musicPosition: 301 and 302
     * loop the two music tracks, while 303 and 304 play a story track once. Each case then nulls
     * the other three player fields; those players are only dereferenced, not stopped or released,
     * so a caller that wants silence before the switch should call stopMusic first. A code outside
     * 301 to 304 does nothing.
     */
    public final void playMusic(int track) {
        if (soundEnabled == 0) {
            return;
        }
        switch (track) {
            case 301:
                musicPlayer = MediaPlayer.create(this, R.raw.music);

                // A player fresh from MediaPlayer.create has not been started, so this test passes
                // for the player just made.
                if (!musicPlayer.isPlaying()) {
                    musicPlayer.setLooping(true);
                    musicPlayer.seekTo(musicPosition);
                    musicPlayer.start();

                    storyPlayer1 = null;
                    musicPlayer2 = null;
                    storyPlayer2 = null;
                }

                break;


            case 302:
                musicPlayer2 = MediaPlayer.create(this, R.raw.music2);

                if (!musicPlayer2.isPlaying()) {
                    musicPlayer2.setLooping(true);
                    musicPlayer2.seekTo(musicPosition);
                    musicPlayer2.start();


                    storyPlayer1 = null;
                    storyPlayer2 = null;
                    musicPlayer = null;
                }

                break;

            case 303:
                storyPlayer1 = MediaPlayer.create(this, R.raw.story1);
                if (!storyPlayer1.isPlaying()) {
                    storyPlayer1.setLooping(false);
                    storyPlayer1.seekTo(musicPosition);
                    storyPlayer1.start();


                    musicPlayer2 = null;
                    storyPlayer2 = null;
                    musicPlayer = null;
                }

                break;

            case 304:
                storyPlayer2 = MediaPlayer.create(this, R.raw.story2);


                if (!storyPlayer2.isPlaying()) {
                    storyPlayer2.setLooping(false);
                    storyPlayer2.seekTo(musicPosition);
                    storyPlayer2.start();

                    musicPlayer2 = null;
                    storyPlayer1 = null;
                    musicPlayer = null;
                }
                break;
        }
    }

    /**
     * Stores one int in this activity's private preferences, the same file from which onCreate
     * reads unlockedLevels and to which onPause writes it; commit writes synchronously, and any
     * failure is ignored.
     */
    public final void savePreference(String key, int value) {
        try {
            SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();

            editor.putInt(key, value);

            editor.commit();
        } catch (Exception exception) {
        }
    }

    /**
     * Starts a game by reversing switchScreen: it clears the menu view's running flag, drops its
     * animation thread and bitmaps and the view itself inside a try that ignores failures,
     * requests a GC, then creates the game view for screenType and sets it as content. The game
     * view is built outside the try, so an exception from its constructor reaches the caller.
     */
    public final void recreateScreen() {
        if (screenType == 2) {
            try {
                screenView2.running = false;
                screenView2.gameLoop = null;
                screenView2.menuBitmap = null;
                screenView2.aboutBitmap = null;
                screenView2.helpBitmap = null;
                screenView2.soundOffBitmap = null;
                screenView2.backButtonBitmap = null;
                screenView2.lockedBitmap = null;
                screenView2.levelTile = null;
                screenView2.backgroundBitmap = null;
                screenView2.closeBitmap = null;
                screenView2.titleBitmap = null;
                screenView2.enemyLeftFrames = null;
                screenView2.enemyRightFrames = null;
                screenView2.blockTile = null;
                screenView2 = null;
            } catch (Exception e) {
            }

            System.gc();

            gameView2 = new com.alsalio.aot2.screen.GameView2(this);
            setContentView(gameView2);
        } else {
            if (screenType == 1) {
                try {
                    screenView1.running = false;
                    screenView1.animationThread = null;
                    screenView1.menuImage = null;
                    screenView1.aboutImage = null;
                    screenView1.helpImage = null;
                    screenView1.noSoundImage = null;
                    screenView1.backButtonImage = null;
                    screenView1.lockedImage = null;
                    screenView1.levelTileImage = null;
                    screenView1.backgroundImage = null;
                    screenView1.closeImage = null;
                    screenView1.titleImage = null;
                    screenView1.actorLeftFrames = null;
                    screenView1.actorRightFrames = null;
                    screenView1.blockTile = null;
                    screenView1 = null;
                } catch (Exception e) {
                }

                System.gc();

                // GameView here is the imported map.GameView, the game view for screenType 1.
                gameView1 = new GameView(this);
                setContentView(gameView1);
            } else {
                if (screenType == 3) {
                    try {
                        screenView3.running = false;
                        screenView3.animator = null;
                        screenView3.menuImage = null;
                        screenView3.aboutImage = null;
                        screenView3.helpImage = null;
                        screenView3.noSoundIcon = null;
                        screenView3.backButton = null;
                        screenView3.lockedIcon = null;
                        screenView3.levelTileImage = null;
                        screenView3.background = null;
                        screenView3.closeButton = null;
                        screenView3.titleImage = null;
                        screenView3.playerLeftFrames = null;
                        screenView3.playerRightFrames = null;
                        screenView3.groundBlock = null;
                        screenView3 = null;
                    } catch (Exception e) {
                    }

                    System.gc();

                    gameView3 = new com.alsalio.aot2.actors.GameView(this);
                    setContentView(gameView3);
                } else {
                    if (screenType == 4) {
                        try {
                            screenView4.running = false;
                            screenView4.animator = null;
                            screenView4.menuFrame = null;
                            screenView4.aboutScreen = null;
                            screenView4.helpScreen = null;
                            screenView4.soundOffIcon = null;
                            screenView4.backButton = null;
                            screenView4.lockedIcon = null;
                            screenView4.levelTile = null;
                            screenView4.background = null;
                            screenView4.closeButton = null;
                            screenView4.nameLogo = null;
                            screenView4.enemyFrames = null;
                            screenView4.enemyFramesRight = null;
                            screenView4.groundTile = null;
                            screenView4 = null;
                        } catch (Exception e) {
                        }

                        System.gc();

                        gameView4 = new com.alsalio.aot2.entity.GameView(this);
                        setContentView(gameView4);
                    }
                }
            }
        }
    }

    /**
     * Both buttons share quitListener; only the positive one finishes the activity.
     */
    public final void showQuitDialog() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure to quit?")
                .setPositiveButton("Yes", quitListener)
                .setNegativeButton("No", quitListener)
                .show();
    }

    /**
     * Called through AdMessageHandler; it returns to the menu the same way as switchScreen.
     */
    public final void reloadAfterAd() {


        switchScreen();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // instance is set before super.onCreate and again further down, so it points to this
        // activity throughout onCreate.
        instance = this;
        started = false;

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The display size depends on orientation, so each test below accepts the width and height
        // in either order.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        System.out.println("w:" + w);
        System.out.println("h:" + h);
        // Only exact sizes are matched: 480x800 gives 3, 1024x600 gives 4 and 240x400 gives 1,
        // while an unlisted size such as 720x1280 falls through to 3.
        if (w == 320 && h == 240 || w == 240 && h == 320) {
            // 320x240 QVGA
            screenType = 1;
        } else if (w == 480 && h == 320 || w == 320 && h == 480) {
            // 480x320 HVGA
            screenType = 2;
        } else if (w == 800 && h == 480 || w == 480 && h == 800) {
            // 800x480 WVGA
            screenType = 3;
        } else if (w == 854 && h == 480 || w == 480 && h == 854) {
            // 854x480 FWVGA
            screenType = 4;
        } else if (w == 480 && h == 640 || w == 640 && h == 480) {
            // 480x640 VGA
            screenType = 2;
        } else if (w == 240 && h == 400 || w == 400 && h == 240) {
            // 240x400 WQVGA
            screenType = 1;
        } else if (w == 240 && h == 432 || w == 432 && h == 240) {
            // 240x432 FWQVGA
            screenType = 1;
        } else if (w == 600 && h == 1024 || w == 1024 && h == 600) {
            // 1024x600 WSVGA
            screenType = 4;
        } else if (w == 640 && h == 960 || w == 960 && h == 640) {
            // 640x960
            screenType = 4;
        } else if (w == 1024 && h == 768 || w == 768 && h == 1024) {
            // 1024x768 XGA
            screenType = 4;
        } else {
            screenType = 3;
        }

        sdkVersion = Build.VERSION.SDK_INT;

        // Constructed for its effect with screenType; the instance itself is not kept.
        new ImageLoader(screenType);
        font = new BitmapFont(this);

        startLevel = 1;
        unlockedLevels = 1;
        // Any non-zero value turns sound on, since every check compares only against 0.
        soundEnabled = 100;

        instance = this;

        loadingBitmap = ImageLoader.loadBitmap("loading.png"
                , this);

        SharedPreferences sharedpreferences = getPreferences(MODE_PRIVATE);

        // On first launch nothing is saved, so the default of 1 leaves one level unlocked.
        unlockedLevels = sharedpreferences.getInt("unlockedLevels", 1);

        // Volume keys then adjust the music stream, the same stream the SoundPool below plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Up to 10 effects can sound at once on the music stream; each load returns the id that
        // playSoundEffect later uses.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        selectSoundId = soundPool.load(this, R.raw.select, 1);
        deadSoundId = soundPool.load(this, R.raw.dead, 1);
        clearSoundId = soundPool.load(this, R.raw.clear, 1);
        bonusSoundId = soundPool.load(this, R.raw.bonus, 1);
        brickSoundId = soundPool.load(this, R.raw.brick, 1);
        coinSoundId = soundPool.load(this, R.raw.coin, 1);
        e9SoundId = soundPool.load(this, R.raw.e9, 1);
        fireSoundId = soundPool.load(this, R.raw.fire, 1);
        hitSoundId = soundPool.load(this, R.raw.hit, 1);
        hurtSoundId = soundPool.load(this, R.raw.hurt, 1);
        jumpSoundId = soundPool.load(this, R.raw.jump, 1);
        mushroomSoundId = soundPool.load(this, R.raw.mushroom, 1);

        // Created in onCreate with no Looper argument, so it is bound to the thread running
        // onCreate and handles its messages on it.
        adHandler = new AdMessageHandler(this);

        font = new BitmapFont(this);

        // The first screen is always the menu view for screenType; recreateScreen later replaces
        // it with the game view.
        if (screenType == 2) {
            screenView2 = new com.alsalio.aot2.screen.GameView(this);
            setContentView(screenView2);
        } else {
            if (screenType == 1) {
                screenView1 = new com.alsalio.aot2.map.MenuView(this);
                setContentView(screenView1);
            } else {
                if (screenType == 3) {
                    screenView3 = new com.alsalio.aot2.actors.MenuView(this);
                    setContentView(screenView3);
                } else {
                    if (screenType == 4) {
                        screenView4 = new com.alsalio.aot2.entity.MenuView(this);
                        setContentView(screenView4);
                    }
                }
            }
        }
    }

    /**
     * Pauses the game view that is present, checked in the order 3, 4, 1, 2, then saves
     * unlockedLevels synchronously. When the activity is finishing, as after the quit dialog's
     * Yes, the process is killed, so every static field starts fresh on the next launch.
     */
    protected void onPause() {
        super.onPause();

        if (gameView3 != null) {
            gameView3.pause();
        } else if (gameView4 != null) {
            gameView4.pause();
        } else if (gameView1 != null) {
            gameView1.pause();
        } else if (gameView2 != null) {
            gameView2.pause();
        }

        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putInt("unlockedLevels", unlockedLevels);
        editor.commit();

        if (isFinishing()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    boolean started;

    /**
     * Resumes the same game view that onPause paused; while a menu is shown every game view field
     * is null and nothing is resumed.
     */
    protected void onResume() {
        super.onResume();

        if (gameView3 != null) {
            gameView3.resume();
        } else if (gameView4 != null) {
            gameView4.resume();
        } else if (gameView1 != null) {
            gameView1.resume();
        } else if (gameView2 != null) {
            gameView2.resume();
        }
    }
}
