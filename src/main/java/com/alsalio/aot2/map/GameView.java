/*
 * Runs the game on a SurfaceView. The constructor starts a thread whose loop, about 30 times a
 * second, locks the surface, draws the screen chosen by the static gameState, posts it and then
 * advances that state. gameState goes from 202 (loading) to the intro story 215 or the level
 * splash 214, and then to play 0. State 212 is the death fall, 217 the walk off a finished level,
 * 216 the ending story, 201 the pause menu and 203 the game over image. Key and touch callbacks on
 * the UI thread reach the loop only through static fields here and in LevelLogic, chiefly
 * gameState and the held-direction and jump flags.
 */
package com.alsalio.aot2.map;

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
 * Acts as its own key listener, its own touch listener and the Runnable of the loop thread, so all
 * three entry points share these fields.
 */
public final class GameView extends SurfaceView implements View.OnKeyListener, View.OnTouchListener, Runnable{
	
	boolean respawning;
	public boolean active = true;
	public int frameIndex = -1;
	Sprite player, babyLeft, tiedBaby, babyRight, ghost;
    
	Bitmap[] babyLeftFrames = null;
	Bitmap[] babyFrames = null;
	Bitmap[] playerRunRightFrames = null;
	Bitmap[] ghostFrames = null, ghostRightFrames = null;
	Bitmap background = null, groundTile = null;
	int tileIndex = 0;
	public static GameMIDlet gameMidlet, midlet;
	Bitmap[] tiedFrames = null;
	Bitmap[] playerRunLeftFrames = null;
	Bitmap[] playerKickFrames = null;
	Bitmap[] kickedFrames = null;
	Bitmap endImage = null, creditsImage = null;
	
	public static Bitmap playerIdleImage;
	public static Bitmap playerJumpImage;
	public static Bitmap playerDeadImage;
	public static Bitmap backgroundImage;
	
	
	public static LevelLogic logic;
	static boolean ready, storyLoaded, musicOn;
	public static Bitmap pauseImage, pauseMenuImage;
	static int screenWidth, screenHeight;
	/**
	 * Read and written without locking by both the loop thread and the UI-thread callbacks. The
	 * loop reads it once to choose what to draw and again to choose what to update, so a callback
	 * can change it between the two.
	 */
	static int gameState;
	/**
	 * Handshake between drawSplash and the state-214 update. drawSplash sets splashDrawn only
	 * after a full draw, and the update clears it when leaving 214, so a failed draw is simply
	 * tried again on the next frame.
	 */
	String splashState;
	boolean menuShown, 
	gameStarted, exitRequested, firstFrame, skipped;
	/**
	 * Canvas of the current frame, usable only between lockCanvas and unlockCanvasAndPost in run;
	 * it is also handed to logic.canvas so LevelLogic draws on the same frame.
	 */
	static Canvas frameCanvas;
	
	/**
	 * Registers itself for keys and touches and takes focus so the back key reaches onKey. The
	 * context must be a GameMIDlet, and the casts come before the thread start, so if a cast fails
	 * the exception is only printed and no game loop runs. The thread starts in state 202 and
	 * waits in run until the surface is valid.
	 */
	public GameView(Context context) {
		super(context);		
		setOnTouchListener(this);
		setOnKeyListener(this);
		setFocusableInTouchMode(true);
		requestFocus();
		holder = getHolder();
		this.context = context;
		surfaceReady = false;		
		
		try {
			storyLoaded = false;
			menuShown = false;
			
			musicOn = false;
			screenWidth = 320;
			screenHeight = 240;
			gameState = 202;
			splashState = "";
			gameStarted = false;			
			exitRequested = false;
			ready = false;
			
			pauseMenuImage = ImageLoader.loadBitmap("pauseMenu.png", context);
			pauseImage = ImageLoader.loadBitmap("pause.png", context);
			
			firstFrame = true;
			
			running = true;
			gameMidlet = (GameMIDlet)context;
			midlet = (GameMIDlet)context;
						
			logic = new LevelLogic((GameMIDlet)context);			
			
			counter = 0;
			thread = new Thread(this);
			thread.start();
			
		}catch (Exception e) {
			System.out.println("Error:39nh:" + e);
		}
	}
	/**
	 * Turns the virtual key codes from handleTap into LevelLogic input. 806 holds right and 804
	 * holds left, and each clears the other flag so only one direction is ever held; 802 jumps.
	 * The jump animation follows the order in which state 202 loads the player: sets 0 and 2
	 * (stand left, run left) take 4, jump left, and sets 1 and 3 take 5, jump right.
	 */
	private static void handleKey(int keyCode) {
        if (gameState == 0 || gameState == 203 || gameState == 201) {
            if (keyCode == 806) {
                LevelLogic.rightHeld = true;
                LevelLogic.leftHeld = false;
            } else if (keyCode == 804) {
                LevelLogic.leftHeld = true;
                LevelLogic.rightHeld = false;
            } else if (keyCode == 802 && LevelLogic.onGround) {
                // onGround is cleared before the jump, so further taps and move events while in
                // the air cannot start another jump until onGround is set true again.
                LevelLogic.onGround = false;
                Sprite p = LevelLogic.player;
                switch(p.animSet) {
                case 0:
                case 2: p.setAnimation(4, false, -1); break;
                case 1:
                case 3: p.setAnimation(5, false, -1); break;
                }
                // Negative y moves up, as in state 212, where decrementing top raises the player.
                p.setVelocity(0, -14);
                GameMIDlet.playSoundEffect(314);
            }
        }
    }

    /**
     * Maps a tap in view coordinates onto fixed zones laid out for the 320x240 frame, chosen by
     * gameState. In the pause menu (201) there are two stacked buttons, in game over (203) any tap
     * counts, and in play (0) there are the left, right and jump pads and the pause corner.
     */
    private static void handleTap(int x, int y) {
        if (gameState == 0 || gameState == 203 || gameState == 201) {
            if (gameState == 201) {                
                // y = 125 meets the first test, so a tap on the shared edge resumes rather than
                // leaving.
                if (x >= 80 && x <= 260 && y >= 90 && y <= 125) {
                    midlet.resumeMusic();
                    gameState = 0;
                    midlet.playSelectSound();
                    LevelLogic.running = true; 
                } 
                else if (x >= 80 && x <= 260 && y >= 125 && y <= 165) {
                    midlet.stopMusic();
                    midlet.playSelectSound();
                    midlet.switchScreen();
                }
                
            } else if (gameState == 203) {
                midlet.stopMusic();
                midlet.playSelectSound();
                // Any tap on the game over screen, wherever it lands, reloads through the midlet.
                midlet.reloadAfterAd();                
            } else {
                // Order matters at shared edges. x = 80 counts as right, not left. Taps with x
                // between 181 and 209 and any tap with y below 60 outside the pause corner do
                // nothing. Jump also sets jumpPressed so the jump button is drawn pressed.
                if (x >= 80 && x <= 180 && y >= 60) handleKey(806); else
                if (x >= 210 && y >= 60) { handleKey(802); LevelLogic.jumpPressed = true; } else
                if (x >= 0 && x <= 80 && y >= 60) handleKey(804); else
                if (x >= 270 && y <= 50) {
                	// Moves play to 201, where the loop only draws the pause menu and runs no
                	// update branch, so the level is frozen until resumed.
                	midlet.pauseMusic();
                    gameState = 201;
                    midlet.playSelectSound();
                }
            }
        }
    }
	/**
	 * Draws the intro frame for state 215: the background, then 16 ground tiles 20 px wide at y
	 * 220 to span the 320 px width, then the four story sprites at their bounds. It needs the
	 * sprites and bitmaps that state 202 builds when the start level is 1.
	 */
	private void drawIntroScene(Canvas g) {
		g.drawBitmap(background, 0, 0, null);
		
		for (tileIndex = 0; tileIndex < 16; tileIndex++) {
			g.drawBitmap(groundTile, tileIndex * 20, 220, null);
		}
		
		player.draw(g, player.bounds.left, player.bounds.top);
		babyLeft.draw(g, babyLeft.bounds.left, babyLeft.bounds.top);				
		babyRight.draw(g, babyRight.bounds.left, babyRight.bounds.top);
		ghost.draw(g, ghost.bounds.left, ghost.bounds.top);
	}   
	/**
	 * Draws the level splash image, then lives and level as bitmap-font glyphs, each placed 1 px
	 * after the previous glyph's width. BitmapFont.layout leaves the glyph count in
	 * BitmapFont.textLength, so each loop must read that field right after its own layout call.
	 * The caller passes lives + 1, so a stored lives of 2 shows as 3.
	 */
	private void drawSplash(Canvas g, int lives, int level) {

		try {
			
			g.drawBitmap(FrameSet.loadImage("splash", midlet), 0, 0, null);
			
			Bitmap[] image = BitmapFont.layout("" + lives);
			int xPos = 0;		
			for (int textIndex = 0; textIndex < BitmapFont.textLength; textIndex++) {
				g.drawBitmap(image[textIndex], 205 + xPos, 115, null);
				xPos += image[textIndex].getWidth() + 1;
			}	
			
			image = BitmapFont.layout("" + level);
			xPos = 0;		
			for (int textIndex = 0; textIndex < BitmapFont.textLength; textIndex++) {
				g.drawBitmap(image[textIndex], 180 + xPos, 75, null);
				xPos += image[textIndex].getWidth() + 1;
			}		
						
			// This sleep runs before run posts the canvas, so the frame stays locked for 3 s. Only
			// after it is splashDrawn set, which lets the state-214 update move on.
			Thread.sleep(3000);
			splashState = "splashDrawn";
		} catch (Exception e) {
			System.out.println("splash:" + e);
		}
	}
	
	/**
	 * Draws the ending story for state 216. player.spawnIndex 119 is the marker the update sets
	 * once the player has run off to the left; from then on only endImage is drawn.
	 */
	@SuppressWarnings("null")
	private void drawStoryScene(Canvas g) {

		if (player.spawnIndex != 119) {
			g.drawBitmap(background, 0, 0, null);
			
			for (tileIndex = 0; tileIndex < 16; tileIndex++) {
				g.drawBitmap(groundTile, tileIndex * 20, 220, null);
			}
			
			player.draw(g, player.bounds.left, player.bounds.top);
			tiedBaby.draw(g, tiedBaby.bounds.left, tiedBaby.bounds.top);				
			ghost.draw(g, ghost.bounds.left, ghost.bounds.top);
		} else {
			
			g.drawBitmap(endImage, 0, 0, null);						
		
		}
	}
	/**
	 * Switches to state 216 and builds the ending story. The player runs right, with set 1 as the
	 * kick and set 2 as running left. The tied baby starts on set 1, the tied frame, and has the
	 * baby_left frames as set 0. The ghost walks right and has its kicked frame as set 1. Load
	 * errors are only printed, and the sprite setup below runs anyway.
	 */
	private void loadStory() {
		gameState = 216;
		
		try {
			playerRunRightFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("player/runRight.png", midlet), 6, 1, 41, 50);
			playerRunLeftFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("player/runLeft.png", midlet), 6, 1, 41, 50);
			playerKickFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("player/kick.png", midlet), 1, 1, 63, 48);
			babyLeftFrames = FrameSet.splitRow(ImageLoader.loadBitmap("story/baby_left.png", midlet), 6, 19, 25);			
			tiedFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("story/tied.png", midlet), 1, 1, 9, 25);
			ghostFrames = FrameSet.splitRow(ImageLoader.loadBitmap("story/e4_right.png", midlet), 5, 24, 34);
			kickedFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("story/kicked.png", midlet), 1, 1, 34, 36);			
			groundTile = FrameSet.crop(ImageLoader.loadBitmap("blocks/t1.png", midlet), 20, 0, 20, 20);
			background = ImageLoader.loadBitmap("bg/bg8", midlet);	
			endImage = ImageLoader.loadBitmap("story/end", midlet);
			creditsImage = ImageLoader.loadBitmap("story/credits", midlet);
			
		}catch (Exception e) {
			System.out.println("story2:" + e);
		}

		final int ANIM_RUN_RIGHT_ANIM = 0;
			
		FrameSet f = new FrameSet(2);
		f.addFrames(playerRunRightFrames, 600);
		f.addFrames(playerKickFrames, 0);
		f.addFrames(playerRunLeftFrames, 600);
									
		Rect2 r = new Rect2(-1000, 0, 1000, 260);
		player = new Sprite(f, ANIM_RUN_RIGHT_ANIM, 0, r, 3, -1);
		player.setPosition(-200, 170);
		player.setVelocity(4, 0);
		
		final int ANIM_BABY_TIED_ANIM = 1;
			
		f = new FrameSet(2);
		f.addFrames(babyLeftFrames, 600);
		f.addFrames(tiedFrames, 0);
									
		tiedBaby = new Sprite(f, ANIM_BABY_TIED_ANIM, 0, r, 3, -1);
		tiedBaby.setPosition(250, 195);
		tiedBaby.setVelocity(0, 0);
		
		final int ANIM_GHOST_ANIM = 0;
			
		f = new FrameSet(2);
		f.addFrames(ghostFrames, 500);
		f.addFrames(kickedFrames, 0);
									
		ghost = new Sprite(f, ANIM_GHOST_ANIM, 0, r, 3, -1);
		ghost.setPosition(0, 186);
		ghost.setVelocity(2, 0);
		
		midlet.playMusic(304);
	}
	
	/**
	 * Each pass draws the current state onto a locked canvas and posts it, then advances that
	 * state, then sleeps out the rest of the frame time. While active is false after pause(), a
	 * pass neither draws nor updates but keeps the same pace. An exception that escapes a pass
	 * ends the loop and the thread for good, because the catch lies outside the while.
	 */
	@Override
	public void run() {
		try {
			LevelLogic.running = true;
			
			//fps calculation
			final int FPS = 30;
			// Integer division makes the target 33 ms, slightly faster than 30 frames a second.
			final long targetTime = 1000 / FPS;
			long startTime, waitTime, elapsedTime;

			Rect dirtyRect = new Rect(0,0, 320, 240);

			//GAME LOOP
			while (running) {
				//starts timer
				startTime = System.currentTimeMillis();

				if (active) {
					//waits until the surface can be drawn on
					while (!holder.getSurface().isValid()) {
						try {
							Thread.sleep(300);
						} catch (Exception e) {
						}
					}
					/* draw screen */
					dirtyRect.set(0,0, 320, 240);
					// The full 320x240 rect is locked each pass, so every state redraws the whole
					// frame from its background up.
					frameCanvas = holder.lockCanvas(dirtyRect);				
					Canvas g = frameCanvas;				

					// During the startup load midlet.loading is true, so only the loading image is
					// drawn.
					if (midlet.loading) {
						g.drawBitmap(midlet.loadingBitmap, 0, 0, null);
					}else if (gameState == 0) {
						//**********************GAME LOGIC*********************************
						logic.canvas = frameCanvas;

						//draw the background
						int bgWidth = LevelLogic.levelBackground.getWidth();
						int vWidth = LevelLogic.world.viewWidth;

						// Wraps the scrolling background. Once scrollTotal reaches the image width
						// it restarts at 0. When less than a view width of image is left, a second
						// copy is drawn right after the first. Example: with width 640, view 320
						// and scrollTotal 400, 240 px are left, so copies go at x -400 and x 240.
						if (LevelLogic.scrollTotal >= bgWidth) {
							LevelLogic.scrollTotal = 0;
							FrameSet.drawImage(logic.canvas, LevelLogic.levelBackground, LevelLogic.scrollTotal, 0);
						} else if ((bgWidth - LevelLogic.scrollTotal) < vWidth) {
							FrameSet.drawImage(logic.canvas, LevelLogic.levelBackground, -LevelLogic.scrollTotal, 0);
							FrameSet.drawImage(logic.canvas, LevelLogic.levelBackground, bgWidth - LevelLogic.scrollTotal, 0);
						} else {
							FrameSet.drawImage(logic.canvas, LevelLogic.levelBackground, -LevelLogic.scrollTotal, 0);
						}
						// Layers go back to front: pending items, tiles, actors and the player,
						// then the HUD, the touch pads and the pause icon on top.
						LevelLogic.world.drawPending(logic.canvas);

						//draw the terrain
						LevelLogic.tileMap.drawTiles(LevelLogic.world.viewWidth,LevelLogic.world.viewHeight);
						//draw the actors
						LevelLogic.world.drawActors(logic.canvas);
					
						//Draw The Player
						LevelLogic.world.drawPlayer(logic.canvas);				
						
						logic.drawHud();

						//touch controls, pressed or released
						if (!(LevelLogic.leftHeld)) {
							FrameSet.drawImage(logic.canvas, LevelLogic.leftImage, 30, 190);
						} else {
							FrameSet.drawImage(logic.canvas, LevelLogic.leftPressedImage, 30, 190);
						}
						if (!(LevelLogic.rightHeld)) {
							FrameSet.drawImage(logic.canvas, LevelLogic.rightImage, 105, 190);
						} else {
							FrameSet.drawImage(logic.canvas, LevelLogic.rightPressedImage, 105, 190);
						}
						// The jump button shows pressed only while jumpPressed is set and the player is
						// in the air.
						if (!(LevelLogic.jumpPressed) || LevelLogic.onGround) {
							FrameSet.drawImage(logic.canvas, LevelLogic.upImage, 250, 170);
						} else {
							FrameSet.drawImage(logic.canvas, LevelLogic.upPressedImage, 250, 170);
						}

						// The icon sits inside the corner that handleTap treats as pause, x >= 270
						// and y <= 50.
						g.drawBitmap(pauseImage, 300, 5, null);

					}else if (gameState == 212) {
						// State 212 draws the level without HUD or pads, then draws the player
						// once more directly at its bounds, which the 212 update moves by hand.
						logic.canvas = frameCanvas;

						//draw the background
						int bgWidth = LevelLogic.levelBackground.getWidth();
						int vWidth = LevelLogic.world.viewWidth;

						if (LevelLogic.scrollTotal >= bgWidth) {
							LevelLogic.scrollTotal = 0;
							FrameSet.drawImage(logic.canvas, LevelLogic.levelBackground, LevelLogic.scrollTotal, 0);
						} else if ((bgWidth - LevelLogic.scrollTotal) < vWidth) {
							FrameSet.drawImage(logic.canvas, LevelLogic.levelBackground, -LevelLogic.scrollTotal, 0);
							FrameSet.drawImage(logic.canvas, LevelLogic.levelBackground, bgWidth - LevelLogic.scrollTotal, 0);
						} else {
							FrameSet.drawImage(logic.canvas, LevelLogic.levelBackground, -LevelLogic.scrollTotal, 0);
						}
						LevelLogic.world.drawPending(logic.canvas);

						//draw the terrain
						LevelLogic.tileMap.drawTiles(LevelLogic.world.viewWidth,LevelLogic.world.viewHeight);
						//draw the actors
						LevelLogic.world.drawActors(logic.canvas);
					
						//Draw The Player
						LevelLogic.world.drawPlayer(logic.canvas);				
						
						LevelLogic.player.draw(g, LevelLogic.player.bounds.left, LevelLogic.player.bounds.top);

					}else if (gameState == 214) {
						drawSplash(g, LevelLogic.lives + 1, LevelLogic.currentLevel);
					}else if (gameState == 203) {
						FrameSet.drawImage(g, ImageLoader.loadBitmap("gameover", midlet), 0, 0);
					}else if (gameState == 201) {
						FrameSet.drawImage(g, pauseMenuImage, 0, 0);
					}
					else if (gameState == 215) {
						drawIntroScene(g);
					}else if (gameState == 216) {
						drawStoryScene(g);				
					}else if (gameState == 217) {
						logic.canvas = g;
						//draw the background
						int bgWidth = LevelLogic.levelBackground.getWidth();
						int vWidth = LevelLogic.world.viewWidth;

						if (LevelLogic.scrollTotal >= bgWidth) {
							LevelLogic.scrollTotal = 0;
							FrameSet.drawImage(logic.canvas, LevelLogic.levelBackground, LevelLogic.scrollTotal, 0);
						} else if ((bgWidth - LevelLogic.scrollTotal) < vWidth) {
							FrameSet.drawImage(logic.canvas, LevelLogic.levelBackground, -LevelLogic.scrollTotal, 0);
							FrameSet.drawImage(logic.canvas, LevelLogic.levelBackground, bgWidth - LevelLogic.scrollTotal, 0);
						} else {
							FrameSet.drawImage(logic.canvas, LevelLogic.levelBackground, -LevelLogic.scrollTotal, 0);
						}
						LevelLogic.world.drawPending(logic.canvas);

						//draw the terrain
						LevelLogic.tileMap.drawTiles(LevelLogic.world.viewWidth,LevelLogic.world.viewHeight);
						//draw the actors
						LevelLogic.world.drawActors(logic.canvas);
					
						//Draw The Player
						LevelLogic.world.drawPlayer(logic.canvas);
						
						//the world is drawn a second time
						LevelLogic.world.drawPending(logic.canvas);
						LevelLogic.tileMap.drawTiles(LevelLogic.world.viewWidth,LevelLogic.world.viewHeight);
						LevelLogic.world.drawActors(logic.canvas);
						LevelLogic.world.drawPlayer(logic.canvas);
					}

					// The canvas is posted before the updates below, so each frame shows the state
					// as it stood before this pass's update.
					holder.unlockCanvasAndPost(frameCanvas); /* update screen */

					/*------------UPDATE VARIABLES--------------------*/
				    if(gameState == 0){   
				    	//...........................PLAY GAME..............................
				    	logic.updateEntities();
				    	// Runs after updateEntities on each play frame with an empty string; the
				    	// release strings are sent from onTouch instead.
				    	logic.handleKey("");
				    }else if (gameState == 202) {

						// First pass only sets loading, so the loading image gets posted before the
						// slow load in the next pass.
						if (!midlet.loading) {
							midlet.loading = true;            		
						} else {
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							//sets up the level, then the intro story or the splash
							try {
								logic.context = midlet;
								logic.midlet = midlet;
								// The level logic calls back into this view through gameView,
								// for example to start the ending story.
								LevelLogic.gameView = this;
								// A fresh SpriteLayer for each load, so LevelLogic.world no longer
								// points at actors from an earlier game.
								LevelLogic.world = new SpriteLayer(this);
								try {
									// Sets LevelLogic's statics to new-game values, because as
									// statics they would otherwise keep the last game's values. A
									// new game starts with 2 stored lives, 50 health and score 0,
									// on the level in midlet.startLevel.
									LevelLogic.dying = false;
									LevelLogic.running = true;
									LevelLogic.onGround = true;
									LevelLogic.outOfLives = false;
									LevelLogic.invulnerable = false;
									LevelLogic.respawnPending = false;
									LevelLogic.rightHeld = false;
									LevelLogic.leftHeld = false;
									LevelLogic.flagY = false;
									LevelLogic.scrollTotal = 0;
									LevelLogic.moveStep = 4;
									LevelLogic.currentLevel = midlet.startLevel;
									LevelLogic.fallLimit = 9;
									LevelLogic.lives = 2;
									LevelLogic.health = 50;
									LevelLogic.score = 0;
									LevelLogic.backgroundNumber = 1;
									LevelLogic.respawnPoint = new Cursor((byte) 0);
									LevelLogic.blinkTimer = 0;
									LevelLogic.fragmentArea = new Rect2(0, 0, 340, 260);
									LevelLogic.coinOffsetY = 0;
									LevelLogic.coinVelocityY = 1;
									LevelLogic.coinFrame = 0;
									LevelLogic.coinFrameTime = 0L;
									LevelLogic.flagP = 0;
									LevelLogic.deathY = 0;

									try {
										// Twelve animation sets, in an order that handleKey and
										// the 212 update pick by index: 0 stand left, 1 stand
										// right, 2 run left, 3 run right, 4 jump left, 5 jump
										// right, and 7 the dead pose used during the fall. Sets 6
										// and 8 to 11 take 1x1 frames from dead.png.
										FrameSet f = new FrameSet(12);
										f.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/standLeft.png", logic.midlet), 1, 1, 22, 50), 0);
										f.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/standRight.png", logic.midlet), 1, 1, 22, 50), 0);
										f.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/runLeft.png", logic.midlet), 6, 1, 41, 50), 600);
										f.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/runRight.png", logic.midlet), 6, 1, 41, 50), 600);
										f.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/jumpLeft.png", logic.midlet), 1, 1, 32, 50), 0);
										f.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/jumpRight.png", logic.midlet), 1, 1, 32, 50), 0);
										f.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead.png", logic.midlet), 1, 1, 1, 1), 0);
										f.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead.png", logic.midlet), 1, 1, 29, 50), 0);
										f.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead.png", logic.midlet), 1, 1, 1, 1), 0);
										f.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead.png", logic.midlet), 1, 1, 1, 1), 0);
										f.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead.png", logic.midlet), 1, 1, 1, 1), 0);
										f.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead.png", logic.midlet), 1, 1, 1, 1), 0);
										Rect2 r = new Rect2(0, -200, LevelLogic.world.viewWidth, LevelLogic.world.viewHeight + 200);
										// Starts on set 1, standing right, and is added to world
										// along with the other actors.
										LevelLogic.player = new Sprite(f, 1, 0, r, 0, 99);
										LevelLogic.player.setPosition(0, 0);
										LevelLogic.player.setVelocity(0, 0);
										LevelLogic.world.addActor(LevelLogic.player);
									} catch (Exception e) {
										System.out.println("error:" + e);
									}

									LevelLogic.leftImage = ImageLoader.loadBitmap("left", logic.context);
									LevelLogic.upImage = ImageLoader.loadBitmap("up", logic.context);
									LevelLogic.rightImage = ImageLoader.loadBitmap("right", logic.context);
									LevelLogic.leftPressedImage = ImageLoader.loadBitmap("left_p", logic.context);
									LevelLogic.upPressedImage = ImageLoader.loadBitmap("up_p", logic.context);
									LevelLogic.rightPressedImage = ImageLoader.loadBitmap("right_p", logic.context);
									LevelLogic.tileMap = new TileMap(LevelLogic.world, logic.midlet);

									//the first character of map.dat is the number of levels
									try {
										InputStream stream = logic.context.getAssets().open("map.dat");
										InputStreamReader reader = new InputStreamReader(stream);
										// read returns a single character code, and subtracting
										// 48, the code of '0', turns it into its digit, so '5'
										// gives 5. Only a one-digit level count can be read this
										// way.
										LevelLogic.levelCount = reader.read() - 48;
										reader.close();
									} catch (Exception e) {
										System.out.println("cannot read map.dat" + e);
									}

									// Map files are named by level number, for example map3.dat
									// for level 3.
									LevelLogic.tileMap.loadMap("map" + LevelLogic.currentLevel + ".dat");
									LevelLogic.backgroundNumber = LevelLogic.currentLevel;
									// Background images are numbered 1 to 8; level 9 or higher
									// uses bg1.
									if (LevelLogic.backgroundNumber > 8) LevelLogic.backgroundNumber = 1;
									LevelLogic.levelBackground = ImageLoader.loadBitmap("bg/bg" + LevelLogic.backgroundNumber, logic.context);
									EnemyAssets.loadEnemyImages(logic.midlet);
									ActorOneImages.loadSprites(logic.midlet);
									BlockAssets.loadBlockImages(logic.midlet);
									ActorNineImages.loadSprites(logic.midlet);
								} catch (Exception e) {
									System.out.println("Ted.cs" + e);
								}
							} catch (Exception e) {
								System.out.println("error:gamestart:" + e);
							}

							// Loading ends on both paths below. A start level other than 1 goes to
							// the splash (214); level 1 plays the intro story (215) first.
							LevelLogic.running = true;
		            		midlet.loading = false;           

		            		if(midlet.startLevel != 1)
		            		{
		            			gameState = 214;
		            		}else
		            		{
		            			gameState = 215;
		            			
		            			try {
		            				playerRunRightFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("player/runRight.png", midlet), 6, 1, 41, 50);
		            				babyLeftFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("story/baby.png", midlet), 6, 1, 19, 25);			            				
		            				babyFrames = FrameSet.splitRow(ImageLoader.loadBitmap("story/baby_left.png", midlet), 6, 19, 25);
		            				ghostFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("story/ghost.png", midlet), 5, 1, 24, 34);
		            				ghostRightFrames = FrameSet.splitRow(ImageLoader.loadBitmap("story/ghost_right.png", midlet), 5, 24, 34);
		            				
		            				groundTile = FrameSet.crop(ImageLoader.loadBitmap("blocks/t1.png", midlet), 20, 0, 20, 20);
		            				background = ImageLoader.loadBitmap("bg/bg1", midlet);	
		            				
		            			}catch (Exception e) {
		            				System.out.println("story:" + e);
		            			}
		            			final int ANIM_RUN_RIGHT_ANIM = 0;
		            			FrameSet f = new FrameSet(1);
		            			f.addFrames(playerRunRightFrames, 600);
		            									
		            			Rect2 r = new Rect2(-1000, 0, 1000, 260);
		            			player = new Sprite(f, ANIM_RUN_RIGHT_ANIM, 0, r, 3, -1);
		            			// The player starts 700 px left of the screen and the ghost 700 px
		            			// to its right, and they walk toward each other. The intro ends
		            			// once the player passes x 400, 1100 px from its start.
		            			player.setPosition(-700, 170);
		            			player.setVelocity(2, 0);
		            			
		            			final int ANIM_BABY_LEFT_ANIM = 0;
		            				
		            			f = new FrameSet(2);
		            			f.addFrames(babyLeftFrames, 600);
		            			f.addFrames(babyFrames, 600);
		            									
		            			babyLeft = new Sprite(f, ANIM_BABY_LEFT_ANIM, 0, r, 3, -1);
		            			
		            			babyLeft.setPosition(0, 195);
		            			babyLeft.setVelocity(1, 0);
		            			
		            			babyRight = new Sprite(f, ANIM_BABY_LEFT_ANIM, 0, r, 3, -1);
		            			babyRight.setPosition(-30, 195);
		            			babyRight.setVelocity(1, 0);
		                		
		            			final int ANIM_GHOST_ANIM = 0;
		                			
		            			f = new FrameSet(2);
		            			f.addFrames(ghostFrames, 500);
		            			f.addFrames(ghostRightFrames, 500);
		            									
		            			ghost = new Sprite(f, ANIM_GHOST_ANIM, 0, r, 3, -1);
		            			ghost.setPosition(700, 186);
		            			ghost.setVelocity(-2, 0);
		            			midlet.playMusic(303);
		            		}
						}

					} else if (gameState == 212) {

						// Death fall: the player rises 1 px per frame until 50 px above deathY.
						// Setting deathY to 99999 then keeps the test false, so the player falls 5
						// px per frame until 32 px past the view bottom.
						if ((LevelLogic.deathY - LevelLogic.player.bounds.top) < 50) {
							LevelLogic.player.setAnimation(7, false, -1);
							LevelLogic.player.bounds.top--;
						} else {
							LevelLogic.deathY = 99999;

							if ((LevelLogic.player.bounds.top - 32) < LevelLogic.world.viewHeight) {
								LevelLogic.player.setAnimation(7, false, -1);
								LevelLogic.player.bounds.top = LevelLogic.player.bounds.top + 5;
							} else {
								LevelFlow.loseLife();

								// If loseLife found no lives left, the state is left for that code
								// to change.
								if (!(LevelLogic.outOfLives)) {
									gameState = 214;
								}				
							}
						}
					} else if (gameState == 215) {

						player.update();
						babyLeft.update();
						babyRight.update();
						ghost.update();

						// Once the ghost is within the 320 px screen width, both babies switch to
						// set 1 and walk left.
						if (ghost.bounds.left < 320) {
							babyLeft.velocity.x = -1;
							babyRight.velocity.x = -1;
							babyLeft.setAnimation(1, false, -1);
							babyRight.setAnimation(1, false, -1);
						}

						// Below x 70 the ghost turns right on set 1, and babyLeft is moved to y
						// -100, above the visible frame.
						if (ghost.bounds.left < 70) {
							babyLeft.bounds.top = -100;
							ghost.velocity.x = 2;
							ghost.bounds.top = 186;
							ghost.setAnimation(1, false, -1);
						}

						// The intro ends. The state changes in the same step, so drawIntroScene,
						// which needs these fields, is not called again after they are cleared.
						if (player.bounds.left > 400) {
							gameState = 214;
							playerRunRightFrames = null;
							ghostRightFrames = null;
							ghostFrames = null;
							babyFrames = null;
							babyLeftFrames = null;
							background = null;
							groundTile = null;
							ghost = null;
							babyRight = null;
							babyLeft = null;
							player = null;
						}
					} else if (gameState == 216) {
						// With the end marker set, each pass sleeps 2 s and then posts a
						// showFullScreenAd message to the midlet's ad handler. This repeats on
						// every frame while the state stays 216.
						if (player.spawnIndex == 119) {
							try {
								Thread.sleep(2000);
							} catch (Exception e) {
							}
							Message msg = Message.obtain();
						    msg.obj = new String("showFullScreenAd");
						    midlet.adHandler.sendMessage(msg);		
						} else {

							player.update();
							tiedBaby.update();
							ghost.update();

							// Past x 150 the kick happens once; spawnIndex 69 on the player marks
							// it done so this block does not run again. The player takes set 1,
							// the kick, and stops. The ghost takes set 1, its kicked frame, stops,
							// and is moved 30 px right and up to y 175.
							if (player.bounds.left > 150) {

								if (player.animSet != 1 && player.spawnIndex != 69) {
									player.setAnimation(1, false, -1);
									player.velocity.x = 0;
									ghost.setAnimation(1, false, -1);					
									ghost.velocity.x = 0;
									ghost.bounds.top = 175;
									ghost.bounds.left = ghost.bounds.left + 30;
									// ghost.spawnIndex is reused as a frame countdown for the
									// pause after the kick.
									ghost.spawnIndex = 20;
									player.spawnIndex = 69;					
								}
							}

							// With the ghost on set 1 and the countdown below 0, the ghost flies
							// up to the right while the player and baby run left. The countdown is
							// set to 20 on the kick frame and drops to 19 that same frame, so the
							// test first passes 21 frames later.
							if (ghost.animSet == 1 && ghost.spawnIndex < 0) {
								ghost.velocity.x = 3;
								ghost.velocity.y = -2;

								player.setAnimation(2, false, -1);
								player.velocity.x = -2;

								tiedBaby.setAnimation(0, false, -1);
								tiedBaby.velocity.x = -2;						
							} else {
								ghost.spawnIndex--;
							}

							// Once the player, running left on set 2, is past x -100, marker 119
							// is set and the next frame draws endImage.
							if ((player.bounds.left < -100) && (player.animSet == 2)) {
								player.spawnIndex = 119;
							}
						}
					} else if (gameState == 217) {

						// The exit walk moves the player right by moveStep on each frame through
						// its position, not its velocity. It hands off once the left edge is more
						// than 10 px past the view width.
						LevelLogic.player.setPosition(LevelLogic.player.bounds.left + LevelLogic.moveStep, LevelLogic.player.bounds.top);
						LevelLogic.player.update();
						if (LevelLogic.player.bounds.left - 10 > LevelLogic.world.viewWidth) {
							// On the last level, levelCount, the ending story starts instead of
							// the next level.
							if (LevelLogic.currentLevel == LevelLogic.levelCount) {
								LevelLogic.gameView.loadStory();
							} else {
								try {
									LevelLogic.player.setAnimation(1, false, -1);

									LevelLogic.rightHeld = false;
									LevelLogic.leftHeld = false;
									if (LevelLogic.currentLevel == LevelLogic.levelCount) {
										LevelLogic.gameView.loadStory();
									} else {
										LevelLogic.player.setPosition(0, 0);

										// Progress is saved only when this level unlocks a new
										// one. If saving fails, the error is printed, but the
										// count in memory still rises.
										if (logic.midlet.unlockedLevels < LevelLogic.currentLevel + 1) {

											try {		
												logic.midlet.savePreference("unlockedLevels",LevelLogic.currentLevel + 1);						
											}catch (Exception e) {
												System.out.println("rmsExcep:" + e);
											}
											logic.midlet.unlockedLevels = LevelLogic.currentLevel + 1;
										}
										// Clears every actor from world except the player and
										// zeroes the tile map's scroll fields before the next map
										// loads.
										LevelLogic.world.removeOthers(LevelLogic.player);

										LevelLogic.tileMap.scrollX = 0;
										LevelLogic.tileMap.scrollY = 0;
										LevelLogic.tileMap.maxScrollX = 0;
										LevelLogic.tileMap.viewHeight = 0;

										// Levels wrap to 1 after the last level, levelCount.
										if (LevelLogic.currentLevel >= LevelLogic.levelCount) {
											LevelLogic.currentLevel = 1;
										} else {
											LevelLogic.currentLevel++;
										}
										LevelLogic.tileMap.loadMap("map" + LevelLogic.currentLevel + ".dat");
										LevelLogic.backgroundNumber = LevelLogic.currentLevel;
										if (LevelLogic.backgroundNumber > 8) LevelLogic.backgroundNumber = 1;
										LevelLogic.levelBackground = null; 
										LevelLogic.levelBackground = ImageLoader.loadBitmap("bg/bg" + LevelLogic.backgroundNumber, logic.midlet);
									}
								} catch (Exception e) {
									System.out.println("error:dkn3:" + e);
								}
								// Both the success path and the failure path go to the splash for
								// the level now set.
								gameState = 214;
							}
						}

					} else if (gameState == 214) {
						// drawSplash has already slept 3 s before its frame was posted; this
						// second 3 s sleep keeps the posted splash on screen before play starts.
						if ("splashDrawn".equals(splashState)) {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {							
								e.printStackTrace();
							}
							splashState = "";
							gameState = 0;
							if (LevelLogic.currentLevel != 4) {
								midlet.playMusic(301);
							} else {
								midlet.playMusic(302);
							}
						}            	
					}
				}
				
				//waits for next frame
				elapsedTime = System.currentTimeMillis() - startTime;
				// Example: a 40 ms pass gives 33 - 40 = -7, which is raised to 1 ms, so even a
				// slow frame still yields briefly.
				waitTime = targetTime - elapsedTime;
				
				if (waitTime <= 0) waitTime = 1;
					
				try {
					Thread.sleep(waitTime);
				} catch (Exception e) {
				}
			}

		} catch (Exception e) {
			//an error ends the game loop
			System.out.println("error:gameloop:" + e);
		}
	}
	
	/**
	 * Restarts drawing and updates in the loop. Music is resumed here only for the story states.
	 * Play that pause() moved to the pause menu (201) stays there until the player resumes it from
	 * the menu.
	 */
	public final void resume() {
		active = true;
		if (gameState == 215 || gameState == 216) {
			midlet.resumeMusic();
		}
	}
	
	/**
	 * Stops drawing and updates in the loop without ending the thread. Play in progress is moved
	 * to the pause menu, so coming back shows the menu rather than dropping straight into the
	 * level.
	 */
	public final void pause() {
		active = false;
		if (gameState == 215 || gameState == 216) {
			midlet.pauseMusic();
		}
		
		if (gameState == 0) {
			midlet.pauseMusic();
			gameState = 201;
			midlet.playSelectSound();
		}
	}
	Context context;
	SurfaceHolder holder;
	/**
	 * running keeps the loop's while going; active only skips drawing and updating inside it.
	 */
	public boolean surfaceReady, running = false;
	Thread thread;
	int counter;

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (event.getAction()) {

		case KeyEvent.ACTION_DOWN:
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (gameState == 0) {				
					midlet.pauseMusic();
					gameState = 201;
					midlet.playSelectSound();
				}else if (gameState == 201) {
					midlet.resumeMusic();
					gameState = 0;
					midlet.playSelectSound();
					active = true;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_2_DOWN:			

		for (int index = 0; index < event.getPointerCount(); index++) {
			int x = (int) event.getX(index);
			int y = (int) event.getY(index);
			handleTap(x, y);            	
		}
		break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:		
		for (int index = 0; index < event.getPointerCount(); index++) {
			int x = (int) event.getX(index);
			int y = (int) event.getY(index);

			if (gameState == 0) {
				if (x >= 210 && y >= 60) {
					LevelLogic.jumpPressed = false;
				} else {
					LevelLogic.jumpPressed = false;
					if (LevelLogic.rightHeld) {
						logic.handleKey("right_release");
					}
					if (LevelLogic.leftHeld) {
						logic.handleKey("left_release");
					}
				}
			}
		}
		break;
		case MotionEvent.ACTION_MOVE:

			for (int index = 0; index < event.getPointerCount(); index++) {
				int x = (int) event.getX(index);
				int y = (int) event.getY(index);
				if (gameState == 0) {
					handleTap(x, y);            	
				}
			}
			break;
		}

		try {
			// Sleeps 30 ms on the UI thread after every touch event, which spaces out bursts of
			// move events.
			Thread.sleep(30);
		} catch (Exception e) {

		}
		// Returning true consumes each event, so the later move and up events of a gesture keep
		// arriving here.
		return true;
	}

}
