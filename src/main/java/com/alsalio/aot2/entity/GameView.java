/*
 * Runs a side-scrolling game on an Android SurfaceView as a state machine keyed by the static int
 * gameState: 0 is play, 201 the pause menu, 202 loading, 203 the game-over image, 212 the death
 * animation, 214 the level splash, 215 the opening story scene, 216 the ending story scene and 217
 * the walk off the end of a level. The constructor sets state 202 and starts a thread whose run
 * loop, about every 33 ms, locks the canvas, draws for the current state, posts the frame and then
 * advances that state's logic. Touch and key callbacks on the UI thread change gameState and the
 * static GameScreen flags leftHeld, rightHeld and jumpHeld, which the loop reads on its next pass.
 * Most shared state sits in static fields of this class and of GameScreen, so both threads read
 * and write it without locking.
 */
package com.alsalio.aot2.entity;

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
 * Registers itself as its own key and touch listener in the constructor and is also the Runnable
 * given to gameThread, so input arrives on the UI thread while drawing and updates run on
 * gameThread.
 */
public final class GameView extends SurfaceView implements View.OnKeyListener, View.OnTouchListener, Runnable {

	  /**
	   * Scripted actors for the two story scenes. The 202 branch of run builds thief, student1,
	   * student2 and monkey for state 215, and loadStory builds thief, tiedStudent and monkey for
	   * state 216. The 215 branch sets all four to null when it ends.
	   */
	  Actor thief,student1,tiedStudent,student2,monkey;
	  
	  boolean dirty;
	  /**
	   * Cleared by pause() and set by resume(). While false, run neither draws nor updates but
	   * still loops and sleeps each frame.
	   */
	  public boolean active = true;
	  public int keyEvent = -1;
	  /**
	   * Frame arrays for the story scenes. They are filled by loadStory or the 202 branch of run,
	   * and the ones used by the opening scene are cleared when it ends.
	   */
	  Bitmap[] studentRFrames = null,studentLFrames = null,runR = null,tombMasterLFrames = null,tombMasterRFrames=null;
	  Bitmap background = null,tileImage = null;
	  /**
	   * Shared loop counter for the tile rows in drawPlayScene and drawStoryScene, kept as a field
	   * rather than a local.
	   */
	  int i = 0;
	  Bitmap[] tiedFrames= null;
	  Bitmap[] runL = null,kickR=null,kickedFrames=null;

	Bitmap end = null;
	  Bitmap credits = null;
	  boolean storyLoaded = false;
	  /**
	   * Condition of the outer loop in run; it is set before the thread starts so the first check
	   * passes.
	   */
	  public boolean running = false;

	/**
	 * Loaded once by the constructor. run draws pauseButton during play and pauseMenuImage in
	 * state 201.
	 */
	public static Bitmap pauseButton,pauseMenuImage;
	public static Bitmap pausee,pauseeImg2,pausel;
	/**
	 * Set to 800 x 480 by the constructor. The drawing code uses literal coordinates and an 854 x
	 * 480 lock rectangle instead.
	 */
	static int SCREEN_WIDTH, SCREEN_HEIGHT;
	/**
	 * Written by the UI thread (onKey, handleTap, pause) and by gameThread (run, loadStory). A
	 * change made between run's draw and its update steps takes effect partway through that frame.
	 */
	static int gameState;
	static boolean introInit=false,pressMenu = false, STATE_PAUSED;
	 public static Bitmap quitImg;
	 public static GameMIDlet midletClass;
	 public static GameMIDlet midlet;
	 public static GameScreen gameScreen;
	    SurfaceHolder surfaceHolder;
	    Thread gameThread;
	    /**
	     * Holds the canvas locked for the current frame; run posts it back with
	     * unlockCanvasAndPost before doing the frame's logic.
	     */
	    static Canvas canvas;
	    Context context;
	    public boolean gameOver;
	    
	    /**
	     * Set to "splashDrawn" by drawSplash. The 214 update branch in run waits for that value,
	     * then clears it and starts play, so each splash runs this handshake once.
	     */
	    String splashTag;

	    boolean pIsDown,qIsDown,mIsDown,nIsDown,mainCharactor;
	    int frameCount;

	    /**
	     * The instance registers as its own listener and takes focus so onKey receives the back
	     * key. The context must be a GameMIDlet: if the cast fails, the exception is printed and
	     * the game thread is never started.
	     */
	    public GameView(Context context) {
	        super(context);
	        this.setOnTouchListener(this);
	        this.setOnKeyListener(this);
	        setFocusableInTouchMode(true);
	        requestFocus();
	        surfaceHolder = getHolder();
	        this.context = context;
	        gameOver = false;
	        try{
		        STATE_PAUSED=false;
		        SCREEN_WIDTH = 800;
		        SCREEN_HEIGHT  = 480;
		        gameState = 202;
		        splashTag  = "";
		        pIsDown = false;
		        qIsDown = false;
		        mIsDown = false;
		        
		 		pressMenu = false;
		 		introInit = false;
	        	 	pauseMenuImage = ImageLoader.loadBitmap("pauseMenu.png",context);
	        	 	pauseButton = ImageLoader.loadBitmap("pause.png",context);
	        	
	        	mainCharactor = true;
	        	running = true;
	        	  // midletClass and midlet end up holding the same object. The run loop reads
	        	  // midlet and gameScreen, so both are set before the thread starts.
	        	  midletClass = midlet = (GameMIDlet)context;
	        	  gameScreen = new GameScreen(midletClass);
	        	 frameCount = 0;
	        	  
	                // The thread is started last so that run sees every field assigned above.
	                gameThread = new Thread(this);
	                gameThread.start();
	        }catch(Exception e1){System.out.println("Error:39nh:"+e1);}
	}
	  
	  /**
	   * Builds the ending story scene. It is called from run's 217 branch on gameThread after that
	   * frame has been posted, so the new state and its actors both exist before the next draw. If
	   * an image fails to load, the exception is printed and the matching array stays null, but
	   * the actors are still built.
	   */
	  void loadStory()
	  {
		  
		  // State 216 is set before any loading. resume() and pause() then treat it as a story
		  // state for music.
		  gameState = 216;
		  try{
			  runR = FrameSet.splitRow(ImageLoader.loadBitmap("player/runRight",midlet), 6, 51, 62);
			  runL = FrameSet.splitGrid(ImageLoader.loadBitmap("player/runLeft",midlet),6,1,51, 62);
			  kickR = FrameSet.splitGrid(ImageLoader.loadBitmap("player/kick",midlet),1,1,78, 60);
			  
			  
			  studentRFrames = FrameSet.splitRow(ImageLoader.loadBitmap("story/baby_left",midlet), 6, 23, 30);
			  tiedFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("story/tied",midlet),1,1,11, 31);
			  
			  tombMasterLFrames = FrameSet.splitRow(ImageLoader.loadBitmap("story/e4_right",midlet), 5, 30, 43);
			  
			  kickedFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("story/kicked",midlet),1,1,42,44);
			  
			  tileImage = FrameSet.crop(ImageLoader.loadBitmap("blocks/t1",midlet), 40, 0, 40, 40);
			  
			  background = ImageLoader.loadBitmap("bg/bg8",midlet);
			  
			  
			  end = ImageLoader.loadBitmap("story/end",midlet);
			  credits = ImageLoader.loadBitmap("story/credits",midlet);
		  }catch(Exception e1){System.out.println("story2:"+e1);}
		  
		  
		 
			  // The 216 branch of run switches thief to animations 1 and 2 and monkey to animation
			  // 1. Three frame sets are added here for thief and two for monkey, in the order
			  // those numbers refer to: run right, kick, run left, and walk, kicked.
			  FrameSet heroFrames = new FrameSet(3);
			  heroFrames.addFrames(runR,600);
			  heroFrames.addFrames(kickR,0);
			  heroFrames.addFrames(runL,600);
			  // storyBounds spans x from -1000 to 1000. thief starts at -550, so it covers 1050 px
			  // before the 216 branch sees box.left > 500 and starts the kick.
			  Rect2 storyBounds = new Rect2(-1000, 0, 1000, 400);
			  thief = new Actor(heroFrames,0,0,storyBounds,3,-1);
			  thief.setPosition(-550, 282);
			  thief.setVelocity(4, 0);
			  
			  FrameSet tiedStudentFrames = new FrameSet(2);
			  tiedStudentFrames.addFrames(studentRFrames,600);
			  tiedStudentFrames.addFrames(tiedFrames,0);
			  tiedStudent = new Actor(tiedStudentFrames,1,0,storyBounds,3,-1);
			  tiedStudent.setPosition(600,307);
			  tiedStudent.setVelocity(0, 0);
			  
			  
			  FrameSet tombMasterFrames = new FrameSet(2);
			  tombMasterFrames.addFrames(tombMasterLFrames,500);
			  tombMasterFrames.addFrames(kickedFrames,0);
			  // The last constructor argument, -1, is the same for every story actor. The 216
			  // branch uses spawnId on thief and monkey as a script counter.
			  monkey = new Actor(tombMasterFrames,0,0,storyBounds,3,-1);
			  monkey.setPosition(0, 296);
			  monkey.setVelocity(2, 0);
			  
			  // Music 304 is the ending track. Because the state is 216, pause() and resume()
			  // pause and resume it.
			  midlet.playMusic(304);
	  }
	  
	  /**
	   * Only the story states 215 and 216 resume music here. Play music is resumed from the pause
	   * menu instead, through the back key or the resume band in handleTap.
	   */
	  public final void resume()
		 {
			 
			 active = true;
			 
			 // In state 0 music stays paused, because pause() has already moved play into the
			 // pause menu (201).
			 if(gameState==215||gameState==216)
			 {
				 GameMIDlet.resumeMusic();
				 
			 }
		 }
		 
		 /**
		  * Besides stopping the loop's work, a pause during play (state 0) switches to the pause
		  * menu. When the view becomes active again, the player sees the menu instead of play
		  * continuing.
		  */
		 public final void pause()
		 {
			 active = false;
			 
			 if(gameState==215||gameState==216)
			 {
				 
				 GameMIDlet.pauseMusic();
				 
			 }else{
				 // In states other than 0, 215 and 216 only active changes, so a pause menu,
				 // splash or loading state stays as it was.
				 if(gameState==0)
				 {
					 GameMIDlet.pauseMusic();
					 gameState = 201;
					 GameMIDlet.playSelectSound();
					 
				 }
			 }
			 
			 
		 }
	  	
		 // The back key toggles between play (0) and the pause menu (201)
		 @Override
		 public final boolean onKey(View v, int keyCode, KeyEvent event) {
			    // The break on the back key is inside the if, so the back key returns true in
			    // every state and the default back action never runs. Other keys, and every
			    // ACTION_UP, reach default and return false.
			    boolean handled = true;
		        switch (event.getAction()) {
		            case KeyEvent.ACTION_DOWN:
		                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
		                    if(gameState == 0){
			 					 
			 					 GameMIDlet.pauseMusic();
			 					 gameState = 201;
			 					 GameMIDlet.playSelectSound();
			 					 
			 				 }else if(gameState==201){
			 					 GameMIDlet.resumeMusic();
			 					 gameState = 0;
			 					 GameMIDlet.playSelectSound();
			 					 this.active = true;
			 				 }
			 				 break;
		                }
		                // other keys fall through and are not handled
		            default:
		            	handled = false;
		                break;
		        }
		        return handled;
		    }
	
		  /**
		   * getAction() packs the pointer index into bits 8 and up, so ACTION_POINTER_2_DOWN (261) is a
		   * pointer-down for pointer index 1 (5 + 1 << 8). onTouch switches on the masked action, so the
		   * down and up of every pointer reach the cases for ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		   */
	    @Override
	    public final boolean onTouch(View v, MotionEvent event) {
	    	
	        // Each branch walks every pointer in the event, not only the one that changed. A
	        // second finger going down therefore taps again at the first finger's spot as well.
	        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    int x = (int) event.getX(i);
                    int y = (int) event.getY(i);

                    handleTap(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // On any pointer lifting, every pointer still listed is checked. A pointer in the
                // jump area (x >= 560, y >= 150) only clears jumpHeld. Any other pointer also
                // clears jumpHeld and releases whichever direction is held, so lifting the jump
                // finger can release a direction held by another finger.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    int x = (int) event.getX(i);
                    int y = (int) event.getY(i);
                    if(gameState==0){
                    if(x >= 560 && y>= 150){GameScreen.jumpHeld = false;}else{
                    	GameScreen.jumpHeld = false;
                    	if(GameScreen.rightHeld){
                    		GameScreen.handleKeyEvent("right_release");
                    	}
                    	if(GameScreen.leftHeld){
                    		GameScreen.handleKeyEvent("left_release");
                    	}
                    }
                    
                    }
                }
                break;
            // Moves rerun handleTap in play only, so sliding a finger from the left area to the
            // right area switches direction. Moves on the jump area call 802 again, which jumps
            // only while onGround is true, so a held finger starts a new jump once the player
            // lands and a move event arrives.
            case MotionEvent.ACTION_MOVE: {
                for (int i = 0; i < event.getPointerCount(); i++) {
                    int x = (int) event.getX(i);
                    int y = (int) event.getY(i);
                    
                    if (GameView.gameState == 0) {handleTap(x, y);}
                }
                break;
            }
            default:
                break;
        }
		// This sleep blocks the UI thread for 30 ms after every touch event of any kind.
		try{
			Thread.sleep(30);
		}catch(Exception e1){}
		return true;
		
		
	    }
	    
         /**
          * Maps a screen point to an action, by state. In 201 two 350 x 50 bands at x 250 to 600
          * mean resume (y 200 to 250) and quit (y 250 to 300), and y = 250 matches resume because
          * it is checked first. In 203 any tap reloads. In 0 the lower area (y >= 150) splits by
          * x: 0 to 160 is left, 160 to 360 is right (x = 160 goes right because that test comes
          * first), 361 to 559 does nothing, and 560 up is jump. For example, a tap at (100, 300)
          * sends 804.
          */
         private static void handleTap(int x, int y){
             if (gameState == 0||gameState==203||gameState==201) {
                 // Screen regions: left, right and jump buttons at the bottom, pause at the top right
                 if(gameState == 201){
                	
            			if(x >= 250 && x <= 600 && y >= 200 && y <= 250){
							
							GameMIDlet.resumeMusic();
							gameState = 0;
							GameMIDlet.playSelectSound();
							GameScreen.running = true;
							
						}else if(x >= 250 && x <= 600 && y >= 250 &&  y <= 300){
							
							GameMIDlet.stopMusic();
							GameMIDlet.playSelectSound();
							// Music is stopped before leaving the game screen through
							// midlet.switchScreen.
							midlet.switchScreen();
		
						}
            			
                 }else if(gameState==203){
                	 GameMIDlet.stopMusic();
                	GameMIDlet.playSelectSound();
                	// On the game-over image, a tap anywhere stops music and calls
                	// midlet.reloadAfterAd.
                	midlet.reloadAfterAd();
                 }else{
                	 if (x >= 160 && x <= 360 && y >= 150) {
   	                     handleKeyAction(806); 
                     } else if (x >= 560 && y >= 150) {
    	   	             handleKeyAction(802); GameScreen.jumpHeld = true;
                     } else if (x >= 0 && x <= 160 && y >= 150) {
    	                 handleKeyAction(804); 
                     } else if (y <= 100 && x >= 700) {
                             GameMIDlet.pauseMusic();
 						  gameState = 201;
 						   GameMIDlet.playSelectSound();
                     }
                 }
                 
             }
         }
         
         /**
          * Action codes: 806 holds right, 804 holds left and 802 jumps. Setting one direction
          * clears the other, so at most one of rightHeld and leftHeld is true after a call.
          */
         private static void handleKeyAction(int action){
        	 if(gameState==0||gameState==203||gameState==201){
                   if(action==806){
                   	GameScreen.rightHeld = true;
                   	GameScreen.leftHeld = false;
                	}else if(action==804){
                   	GameScreen.leftHeld = true;
                   	GameScreen.rightHeld = false;
                   }else if(action==802){
                	   // onGround is true while the player is allowed to jump
                	   if(GameScreen.onGround){
    		        	 // onGround is cleared before anything else, so taps or move events
    		        	 // arriving before landing cannot start another jump.
    		        	 GameScreen.onGround = false;
    		        	 switch(GameScreen.player.animIndex){
    		 				case 0:
    		 				case 2:GameScreen.player.setAnimation(4,false,-1);break;
    		 				case 1:
    		 				case 3:GameScreen.player.setAnimation(5,false,-1);break;
    		 			}
    		        	 // An upward velocity of 20; GameScreen.maxFallSpeed is set to 14 at game
    		        	 // start.
    		        	 GameScreen.player.setVelocity(0, -20);
    		        	 GameMIDlet.playSoundEffect(314);
       	                }
                	}
           }
         }


	  /**
	   * Draws the opening story (state 215): the background, then 22 tiles 40 px apart on row y =
	   * 440, covering 880 px, which is past the 854 px lock rectangle. Each actor is drawn 102 or
	   * 105 px below its box top.
	   */
	  private void drawPlayScene(Canvas g){
		  g.drawBitmap(background, 0, 0, null);
		  for( i = 0; i<22;i++){
		   	   g.drawBitmap(tileImage, i * 40, 440, null);
		   	}
	  thief.draw(g, thief.box.left, thief.box.top+102);
	  student1.draw(g, student1.box.left, student1.box.top +105);
	  student2.draw(g, student2.box.left, student2.box.top +105);
	  monkey.draw(g, monkey.box.left, monkey.box.top +102);
	  }

	 /**
	  * Each pass draws first, posts the frame, then runs the state's logic, so a posted frame
	  * shows the state as it stood before that pass's update. Long sleeps inside a pass (2 s and 3
	  * s) delay every later frame.
	  */
	 @Override
	 public final void run() {
		    Rect surfaceRect;
		    try{
                    GameScreen.running = true;
                    // If setup fails the thread returns at once without entering the loop.
                    surfaceRect = new Rect(0, 0, 854, 480);
		    }catch(Exception e1){return;}
		    try{
			 while (running) {
			     long frameStartTime = System.currentTimeMillis();
				 if (active) {
					 // Wait until the surface can be drawn on
					 while (!surfaceHolder.getSurface().isValid()) {
						 try{
							 Thread.sleep(300);
						 }catch(Exception e1){}
					 }
	                        surfaceRect.set(0, 0, 854, 480);
	                        canvas = surfaceHolder.lockCanvas(surfaceRect);
	                        Canvas g = canvas;
	                        // While midlet.loading is true, the loading bitmap is drawn in every
	                        // state.
	                        if(midlet.loading){
	                            g.drawBitmap(midlet.loadingBitmap, 0, 0,null);
	                            
	                        }else if(gameState == 0){
                                    gameScreen.canvas = g;
	                            int width = GameScreen.levelBackground.getWidth();
	                            int levelWidth = GameScreen.level.width;
	                            // The background scrolls by distanceTravelled and wraps to 0 once
	                            // it passes the bitmap width. If the part of the bitmap left to
	                            // show is narrower than the level, a second copy is drawn right
	                            // after it. For example, with width 1600, distanceTravelled 1000
	                            // and level width 900, 600 < 900, so the copies are drawn at x =
	                            // -1000 and x = 600.
	                            if(GameScreen.distanceTravelled >= width){
	                             	GameScreen.distanceTravelled = 0;
	                            	FrameSet.drawImage(gameScreen.canvas, GameScreen.levelBackground, GameScreen.distanceTravelled, 0);
		                        }else{
		                            if((width - GameScreen.distanceTravelled) < levelWidth )
		                           	 {
		                          	   FrameSet.drawImage(gameScreen.canvas, GameScreen.levelBackground, -(GameScreen.distanceTravelled), 0);
		                          	   FrameSet.drawImage(gameScreen.canvas, GameScreen.levelBackground, (width - GameScreen.distanceTravelled), 0);
		                           	 
		                           	 }else
		                           	 {
		                          	   FrameSet.drawImage(gameScreen.canvas, GameScreen.levelBackground, -(GameScreen.distanceTravelled), 0);
		                            }
		                        }
		                        // Draw order is the back-to-front order: background, deferred
		                        // level layer, tiles, level entities, player, HUD, then the
		                        // on-screen buttons and pause button on top.
		                        GameScreen.level.drawDeferred(gameScreen.canvas);
		                        GameScreen.camera.drawTiles(GameScreen.level.width,GameScreen.level.height);
	       	                    GameScreen.level.drawAll(gameScreen.canvas);
                                    EntityList.drawPlayer(gameScreen.canvas);
	       	                    gameScreen.drawHud();
	                            
	                            // The left and right buttons show their pressed image (the _p
	                            // file) while held.
	                            if(GameScreen.leftHeld){
	                                FrameSet.drawImage(gameScreen.canvas, GameScreen.leftButtonPressed, 70, 400);
	                            }else{
	                                FrameSet.drawImage(gameScreen.canvas, GameScreen.leftButton, 70, 400);
	                            }
	                            if(GameScreen.rightHeld){
	                                FrameSet.drawImage(gameScreen.canvas, GameScreen.rightButtonPressed, 200, 400);
	                            }else{
	                                FrameSet.drawImage(gameScreen.canvas, GameScreen.rightButton, 200, 400);
	                            }
	                            // The jump button shows as pressed only while it is held and a
	                            // jump is in progress (onGround false).
	                            if(GameScreen.jumpHeld && !GameScreen.onGround){
	                                FrameSet.drawImage(gameScreen.canvas, GameScreen.jumpButtonPressed, 650, 400);
	                            }else{
	                                FrameSet.drawImage(gameScreen.canvas, GameScreen.jumpButton, 650, 400);
	                            }
	                            g.drawBitmap(pauseButton, 750,5 , null);
	                            
	                            }  
	                        else if( gameState == 212){
                                    gameScreen.canvas = g;
	                            int width = GameScreen.levelBackground.getWidth();
	                            int levelWidth = GameScreen.level.width;
	                            if(GameScreen.distanceTravelled >= width){
	                             	GameScreen.distanceTravelled = 0;
	                            	FrameSet.drawImage(gameScreen.canvas, GameScreen.levelBackground, GameScreen.distanceTravelled, 0);
		                        }else{
		                            if((width - GameScreen.distanceTravelled) < levelWidth )
		                           	 {
		                          	   FrameSet.drawImage(gameScreen.canvas, GameScreen.levelBackground, -(GameScreen.distanceTravelled), 0);
		                          	   FrameSet.drawImage(gameScreen.canvas, GameScreen.levelBackground, (width - GameScreen.distanceTravelled), 0);
		                           	 
		                           	 }else
		                           	 {
		                          	   FrameSet.drawImage(gameScreen.canvas, GameScreen.levelBackground, -(GameScreen.distanceTravelled), 0);
		                            }
		                        }
		                        GameScreen.level.drawDeferred(gameScreen.canvas);
		                        GameScreen.camera.drawTiles(GameScreen.level.width,GameScreen.level.height);
	       	                    GameScreen.level.drawAll(gameScreen.canvas);
                                    EntityList.drawPlayer(gameScreen.canvas);
	                            GameScreen.player.draw(g, GameScreen.player.box.left, GameScreen.player.box.top);
	                            }else if(gameState==214){
	                            	// Since lives starts at 2 on load, the first splash shows 3.
	                            	drawSplash(g,GameScreen.lives+ 1,GameScreen.levelNumber);
	                            }else if(gameState == 203){
	                            	
	                            	// The game-over bitmap is loaded again on every frame of state
	                            	// 203.
	                            	FrameSet.drawImage(g,ImageLoader.loadBitmap("gameover", midlet),0,0);

                            }else if(gameState==201){
                                    FrameSet.drawImage(g,pauseMenuImage,0,0);	
	                         }else if(gameState == 215)
		                    {
	                        	drawPlayScene(g); 
	                            
	                         }else if(gameState == 216)
		                     {
	                            drawStoryScene(g);  
	                         }else if(gameState == 217){
                                    // The walk off the end of a level (217) draws the world
                                    // without the HUD, buttons or pause button.
                                    gameScreen.canvas = g;
	                            gameScreen.canvas = g;
	                            int width = GameScreen.levelBackground.getWidth();
	                            int levelWidth = GameScreen.level.width;
	                            if(GameScreen.distanceTravelled >= width){
	                             	GameScreen.distanceTravelled = 0;
	                            	FrameSet.drawImage(gameScreen.canvas, GameScreen.levelBackground, GameScreen.distanceTravelled, 0);
		                        }else{
		                            if((width - GameScreen.distanceTravelled) < levelWidth )
		                           	 {
		                          	   FrameSet.drawImage(gameScreen.canvas, GameScreen.levelBackground, -(GameScreen.distanceTravelled), 0);
		                          	   FrameSet.drawImage(gameScreen.canvas, GameScreen.levelBackground, (width - GameScreen.distanceTravelled), 0);
		                           	 
		                           	 }else
		                           	 {
		                          	   FrameSet.drawImage(gameScreen.canvas, GameScreen.levelBackground, -(GameScreen.distanceTravelled), 0);
		                            }
		                        }
		                        GameScreen.level.drawDeferred(gameScreen.canvas);
		                        GameScreen.camera.drawTiles(GameScreen.level.width,GameScreen.level.height);
	       	                    GameScreen.level.drawAll(gameScreen.canvas);
                                    EntityList.drawPlayer(gameScreen.canvas);
                                    GameScreen.level.drawDeferred(gameScreen.canvas);
		                        GameScreen.camera.drawTiles(GameScreen.level.width,GameScreen.level.height);
	       	                    GameScreen.level.drawAll(gameScreen.canvas);
                                    EntityList.drawPlayer(gameScreen.canvas);
	                          }

                                    // The frame is posted before the state's logic runs. Every
                                    // state draws through the same locked canvas.
                                    surfaceHolder.unlockCanvasAndPost(canvas);

	                        if(gameState ==0)
                            {
	                            // Play advances once per frame. The empty key event is passed on
	                            // every tick after updateGame.
	                            GameScreen.updateGame();
	                            GameScreen.handleKeyEvent("");
		                          
	                        }else if(gameState == 202)
			            	{
			            		// First pass shows the loading screen, the second starts the game
			            		if(!midlet.loading)
			            		{
			            			midlet.loading = true;
			            			
			            		}else{
			            			try { 
			            				Thread.sleep(2000); } catch (InterruptedException e) { e.printStackTrace(); }
			            			try{
			            				gameScreen.midlet = (GameMIDlet) (gameScreen.context = midlet);
			            				GameScreen.gameView = this;
			            				GameScreen.level = new EntityList(this);
			            				GameScreen screen = gameScreen;
			            				try{
			            					// Every GameScreen static that play reads is reset
			            					// here, so entering 202 again starts a fresh game with
			            					// 2 lives, health 50, score 0 and the level set by
			            					// midlet.startLevel.
			            					GameScreen.dying = false;
			            					GameScreen.running = true;
			            					GameScreen.onGround = true;
			            					GameScreen.gameOver = false;
			            					GameScreen.dying = false;
			            					GameScreen.invulnerable = false;
			            					GameScreen.rightHeld = false;
			            					GameScreen.leftHeld = false;
			            					GameScreen.needsReposition = false;
			            					GameScreen.soundEnabled = false;
			            					GameScreen.distanceTravelled = 0;
			            					GameScreen.stepSize = 7;
			            					GameScreen.levelNumber = midlet.startLevel;
			            					GameScreen.maxFallSpeed = 14;
			            					GameScreen.lives = 2;
			            					GameScreen.health = 50;
			            					GameScreen.score = 0;
			            					GameScreen.backgroundNumber = 1;
			            					GameScreen.respawnPoint = new Cursor((byte) 0);
			            					GameScreen.blinkTimer = 0;
			            					GameScreen.viewport = new Rect2(0, 0, 900, 530);
			            					GameScreen.coinOffsetY = 0;
			            					GameScreen.coinVelocityY = 1;
			            					GameScreen.coinFrame = 0;
			            					GameScreen.coinFrameTime = 0L;
			            					GameScreen.lastTick = 0;
			            					GameScreen.deathStartY = 0;
			            					GameMIDlet screenMidlet = screen.midlet;
			            					try{
			            						// Twelve frame sets are added in index order: 0
			            						// standLeft, 1 standRight, 2 runLeft, 3 runRight, 4
			            						// jumpLeft, 5 jumpRight, then six from player/dead.
			            						// Only index 7 uses the 35 x 62 size, and that is
			            						// the one the 212 branch selects.
			            						FrameSet playerFrames = new FrameSet(12);
			            						playerFrames.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/standLeft",screenMidlet),1,1,28,62),0);
			            						playerFrames.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/standRight",screenMidlet),1,1,28,62),0);
			            						playerFrames.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/runLeft",screenMidlet),6,1,51,62),600);
			            						playerFrames.addFrames(FrameSet.splitRow(ImageLoader.loadBitmap("player/runRight",screenMidlet),6,51,62),600);
			            						playerFrames.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/jumpLeft",screenMidlet),1,1,39,62),0);
			            						playerFrames.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/jumpRight",screenMidlet),1,1,39,62),0);
			            						playerFrames.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead",screenMidlet),1,1,1,1),0);
			            						playerFrames.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead",screenMidlet),1,1,35,62),0);
			            						playerFrames.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead",screenMidlet),1,1,1,1),0);
			            						playerFrames.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead",screenMidlet),1,1,1,1),0);
			            						playerFrames.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead",screenMidlet),1,1,1,1),0);
			            						playerFrames.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead",screenMidlet),1,1,1,1),0);
			            						// The bounds reach 200 px above and below the level,
			            						// so the 212 fall can carry the player below the
			            						// level bottom.
			            						Rect2 playerBounds = new Rect2(0, -200, GameScreen.level.width, GameScreen.level.height + 200);
			            						(GameScreen.player = new Actor(playerFrames,1,0,playerBounds,0,99)).setPosition(0, 0);
			            						GameScreen.player.setVelocity(0, 0);
			            						// The player is added to the level list.
			            						// removeOtherKinds(player) in the 217 branch is
			            						// later called with it as the argument.
			            						GameScreen.level.add(GameScreen.player);
			            					}catch(Exception e1){System.out.println("error:"+e1);}
			            					GameScreen.leftButton = ImageLoader.loadBitmap("left",screen.context);
			            					GameScreen.jumpButton = ImageLoader.loadBitmap("up",screen.context);
			            					GameScreen.rightButton = ImageLoader.loadBitmap("right",screen.context);
			            					GameScreen.leftButtonPressed = ImageLoader.loadBitmap("left_p",screen.context);
			            					GameScreen.jumpButtonPressed = ImageLoader.loadBitmap("up_p",screen.context);
			            					GameScreen.rightButtonPressed = ImageLoader.loadBitmap("right_p",screen.context);
			            					GameScreen.camera = new TileMap(GameScreen.level, screen.midlet);
			            					try{
			            						// map.dat holds the number of levels as a single digit
			            						InputStream stream = screen.context.getAssets().open("map.dat");
			            						// The single character is turned into its digit by
			            						// subtracting '0' (48), e.g. '5' (53) gives 5. A
			            						// second character is never read. On failure
			            						// levelCount keeps its previous value.
			            						InputStreamReader reader = new InputStreamReader(stream);
			            						GameScreen.levelCount = reader.read() - 48;
			            						reader.close();
			            					}catch(Exception e1){System.out.println("cannot read map.dat"+e1);}
			            					// The map is loaded only after levelCount is read and
			            					// the camera is made; the sprite loaders below run
			            					// after the map.
			            					GameScreen.camera.loadMap("map"+GameScreen.levelNumber+".dat");
			            					// backgroundNumber picks the background, bg1 to bg8. Levels
			            					// above 8 wrap to bg1, e.g. levelNumber 10 uses bg1.
			            					GameScreen.backgroundNumber = GameScreen.levelNumber;
			            					if(GameScreen.backgroundNumber>8)
			            					{
			            						GameScreen.backgroundNumber = 1;
			            					}
			            					GameScreen.levelBackground = ImageLoader.loadBitmap("bg/bg"+GameScreen.backgroundNumber,screen.context);
			            					ActorSprites.loadActors(screen.midlet);
			            					BlockSprites.loadBlocks(screen.midlet);
			            					E1Sprites.load(screen.midlet);
			            					E9Sprites.load(screen.midlet);
			            				}catch(Exception e1){System.out.println("Ted.cs"+e1);}
			            			}catch(Exception e1){System.out.println("error:gamestart:"+e1);}
			            			GameScreen.running = true;
			            			midlet.loading = false;
			            			// Starting on a level other than 1 goes straight to the splash
			            			// (214). Level 1 first plays the opening story (215), whose
			            			// actors are built below.
			            			if(midlet.startLevel != 1)
			            			{
			            				gameState = 214;
			            			}else{
			            				gameState = 215;
			            				try{
			            					runR = FrameSet.splitRow(ImageLoader.loadBitmap("player/runRight",midlet), 6, 51, 62);
			            					studentRFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("story/baby",midlet),6,1,23,30);
			            					studentLFrames = FrameSet.splitRow(ImageLoader.loadBitmap("story/baby_left",midlet), 6, 23, 30);
			            					tombMasterLFrames = FrameSet.splitGrid(ImageLoader.loadBitmap("story/ghost",midlet),5,1,30,43);
			            					tombMasterRFrames = FrameSet.splitRow(ImageLoader.loadBitmap("story/ghost_right",midlet), 5, 30, 43);
			            					tileImage = FrameSet.crop(ImageLoader.loadBitmap("blocks/t1",midlet), 40, 0, 40, 40);
			            					background = ImageLoader.loadBitmap("bg/bg1",midlet);
			            				}catch(Exception e1){System.out.println("story:"+e1);}
			            				// The opening thief has one animation and never switches.
			            				// It starts at x = -1600 moving 4, while monkey starts at
			            				// 1400 moving -4, toward it.
			            				FrameSet heroFrames = new FrameSet(1);
			            				heroFrames.addFrames(runR,600);
			            				Rect2 storyBounds = new Rect2(-2000, 0, 2000, 600);
			            				thief = new Actor(heroFrames,0,0,storyBounds,3,-1);
			            				thief.setPosition(-1600, 280);
			            				thief.setVelocity(4, 0);
			            				FrameSet studentFrames = new FrameSet(2);
			            				studentFrames.addFrames(studentRFrames,600);
			            				studentFrames.addFrames(studentLFrames,600);
			            				// student1 and student2 share one FrameSet. Animation 1
			            				// (studentLFrames) is the turn-around used by the 215
			            				// branch.
			            				student1 = new Actor(studentFrames,0,0,storyBounds,3,-1);
			            				student1.setPosition(0, 305);
			            				student1.setVelocity(2, 0);
			            				student2 = new Actor(studentFrames,0,0,storyBounds,3,-1);
			            				student2.setPosition(-30, 305);
			            				student2.setVelocity(2, 0);
			            				FrameSet tombMasterFrames = new FrameSet(2);
			            				tombMasterFrames.addFrames(tombMasterLFrames,500);
			            				tombMasterFrames.addFrames(tombMasterRFrames,500);
			            				monkey = new Actor(tombMasterFrames,0,0,storyBounds,3,-1);
			            				monkey.setPosition(1400, 296);
			            				monkey.setVelocity(-4, 0);
			            				midlet.playMusic(303);
			            			}
			            		}
			            	}else if( gameState == 212)
			            	{
					    	                    // deathStartY is the y where the rise began, compared
					    	                    // with box.top. From 300 the player rises 3 px a
					    	                    // tick until y is 230 (300 - 230 is not < 70).
					    	                    // Setting 99999 then makes this check fail for the
					    	                    // rest of the fall.
					    	                    if(GameScreen.deathStartY - GameScreen.player.box.top < 70 )
					    	                    {
					    	                    	GameScreen.player.setAnimation(7, false, -1);
					    	                		GameScreen.player.box.top = GameScreen.player.box.top - 3;
					    	                	}else {
					    	                	
					    	                		GameScreen.deathStartY = 99999;
					    	                    
					    	                    // The player falls 9 px a tick until box.top - 32
					    	                    // reaches level.height. playerBounds lets y go 200
					    	                    // past the level bottom, which leaves room for this.
					    	                    if(GameScreen.player.box.top - 32 <GameScreen.level.height)
					    	                    {
					    	                    	GameScreen.player.setAnimation(7, false, -1);
					    	                		GameScreen.player.box.top = GameScreen.player.box.top + 9;   	
					    	                    }else{
					    	                    	
					    	                    	LevelFlow.resetLevel();
					    	                    	if(!GameScreen.gameOver)
					    	                    	{
					    	                    	gameState = 214;
					    	                    	}
					    	                    }
			            		}
						}else if(gameState==215)
			       		{
		                	// The checks below repeat on every tick once true. When monkey's
		                	// box.left drops under 640 (760 px from its 1400 start), both students
		                	// turn back at speed 2. Under 150, student1 is moved to y = -200,
		                	// which is drawn at -95 and so above the screen, and monkey turns
		                	// right at speed 4.
		                	thief.update();
			       		 student1.update();
		                	student2.update();
		                	 monkey.update();
		                	 
		                	 if(monkey.box.left < 640)
		                	 {
		                		 student1.velocity.x = -2;
			                		student2.velocity.x = -2;
			                		
			                		student1.setAnimation(1,false,-1);
			                		student2.setAnimation(1,false,-1);
		                	 }
		                	 
		                	 if(monkey.box.left <150)
		                	    {
		                		 	student1.box.top = -200;
		                		 	monkey.velocity.x = 4;
		                		 	monkey.box.top = 296;
		                		 	monkey.setAnimation(1, false,-1);
		                	    }
		                	 // Once thief passes x = 850, past the 854 px lock rectangle, the
		                	 // scene ends. The state changes to 214 before the references are
		                	 // dropped, so the next frame draws the splash and not drawPlayScene.
		                	 if(thief.box.left > 850)
	                		 {
			                	
			                	gameState = 214;
			                	runR = null;
			                	tombMasterRFrames = null;
			                	tombMasterLFrames = null;
			                	studentLFrames = null;
			                	studentRFrames= null;
			                	background = null;
			                	tileImage = null;
			                	monkey = null;
			                	student2 = null;
			                	student1 = null;
			                	thief = null;
			                }
		                	}else if(gameState==216)
			       		{
		                	// spawnId drives the ending script. 69 on thief marks that the kick
		                	// has happened, 20 on monkey starts a countdown, and 119 on thief
		                	// means the scene is over. While it is 119, each pass waits 2 s and
		                	// sends showFullScreenAd to midlet.adHandler, and drawStoryScene shows
		                	// the end image.
		                	if(thief.spawnId == 119)
		                	{
		                		// Story has ended: wait, then request a full-screen ad
		                		try{
		                			Thread.sleep(2000);
		                		}catch(Exception e1){}
		                		Message message = Message.obtain();
		                		message.obj = new String("showFullScreenAd");
		                		midlet.adHandler.sendMessage(message);
		                	}else{
		                	
			       		 thief.update();
		                	tiedStudent.update();
		                	
		                	 monkey.update();
		                	 // The kick fires once: spawnId 69 stops the test from passing again.
		                	 // Monkey is raised to y = 277 and shifted 30 px right to line up with
		                	 // the kick frame.
		                	 if(thief.box.left >500 && thief.animIndex != 1 && thief.spawnId!=69){
		                		 thief.setAnimation(1,false,-1);
		                		 thief.velocity.x = 0;
		                		 monkey.setAnimation(1,false,-1);
		                		 monkey.velocity.x = 0; monkey.box.top = 277;
		                		 monkey.box.left = monkey.box.left + 30;
		                		 monkey.spawnId = 20;
		                		 thief.spawnId = 69;
		                	 }
		                		 // After the kick, monkey.spawnId counts down from 20 and reaches
		                		 // -1 after 21 ticks, about 0.7 s at 33 ms a frame. From then on,
		                		 // on every tick, monkey flies up and right (3, -2) while thief
		                		 // and the untied student run left at speed 2.
		                		 if(monkey.animIndex == 1 && monkey.spawnId < 0){
		                			 monkey.velocity.x= 3;
		                			 monkey.velocity.y = -2;
		                			 
		                			 thief.setAnimation(2,false,-1);
		                			 thief.velocity.x = -2;
		                			 
		                			 tiedStudent.setAnimation(0,false,-1);
		                			 tiedStudent.velocity.x = -2;
		                		 }else{ monkey.spawnId--;}
		                		// The scene ends once thief, running left with animation 2, is 100
		                		// px past the left edge.
		                		if(thief.box.left < -100 && thief.animIndex ==2 ){
		                			
		                			thief.spawnId = 119;
		                		}
		                	}
			       		} else if(gameState == 217){
	                             // The player walks right on its own by stepSize (7) px a tick.
	                             // The level is done once box.left is more than 10 px past
	                             // level.width.
	                             GameScreen.player.setPosition(GameScreen.player.box.left + GameScreen.stepSize, GameScreen.player.box.top);
	                             GameScreen.player.update();
	                             if(GameScreen.player.box.left - 10 > GameScreen.level.width)
	                             {
	                            	 // levelCount is the level count from map.dat, so
	                            	 // matching it means the last level is done. The ending story
	                            	 // is loaded instead of the next map.
	                            	 if(GameScreen.levelNumber ==GameScreen.levelCount)
	                            	 {
	                            		 GameScreen.gameView.loadStory();
	                            	 }else{
	                            	 try{
	                            	 GameScreen.player.setAnimation(1,false,-1);
                                                GameScreen.rightHeld = false;
                                                GameScreen.leftHeld = false;
                                                 if(GameScreen.levelNumber ==GameScreen.levelCount)
	                            	 {
	                            		 GameScreen.gameView.loadStory();
	                            	 }else{
	                            		 
	                            		 GameScreen.player.setPosition(0, 0);
	                            		 
	                            		 // unlockedLevels only grows. For example, finishing level
	                            		 // 3 with 3 unlocked saves 4. The in-memory value is
	                            		 // updated even if saving throws.
	                            		 if(gameScreen.midlet.unlockedLevels<GameScreen.levelNumber + 1)
	                            		 {
	                            			 
	                            			 try{
	                            				  gameScreen.midlet.savePreference("unlockedLevels",GameScreen.levelNumber + 1);
	                            				  }catch(Exception e1)
	                            				  {
	                            					  System.out.println("rmsExcep:"+e1);
	                            				  }
	                            			  
	                            			  gameScreen.midlet.unlockedLevels = GameScreen.levelNumber + 1;
	                            		 }
	                            		 
	                						// Everything in the level list except the player's
	                						// kind is removed, and the camera scroll is reset
	                						// before the next map loads.
	                						GameScreen.level.removeOtherKinds(GameScreen.player);
	                						 
	                						 GameScreen.camera.scrollX = 0;
	        	                             GameScreen.camera.scrollY = 0;
	        	                             GameScreen.camera.maxScrollX = 0;
	        	                             GameScreen.camera.maxScrollY = 0;
	        	                              
	                						// Past levelCount the level wraps to 1. For example,
	                						// with levelCount 5, finishing level 3 loads map4.dat
	                						// and bg/bg4.
	                						if(GameScreen.levelNumber >=GameScreen.levelCount)
	                						{
	                							GameScreen.levelNumber = 1;
	                						}else{
	                							GameScreen.levelNumber++;
	        	                             }
	        	                            
	                						GameScreen.camera.loadMap("map"+GameScreen.levelNumber+".dat");
	                						  GameScreen.backgroundNumber = GameScreen.levelNumber;
	        		                		  if(GameScreen.backgroundNumber>8)
	        		                		  {
	        		                			  GameScreen.backgroundNumber = 1;
	        		                		  }
	                						
	                			              	GameScreen.levelBackground = null;
	                			              	GameScreen.levelBackground = ImageLoader.loadBitmap("bg/bg"+GameScreen.backgroundNumber,gameScreen.midlet);
	                						  }
	                            	 }catch(Exception e1){System.out.println("error:dkn3:"+e1);}
	                            	 // Any exception while switching levels is printed, and the
	                            	 // splash for the new level is still shown.
	                            	 gameState = 214;
	                            	 }
	                             }
			       		} else if(gameState == 214 && splashTag.equals("splashDrawn") )
		                 {
		                        	try { 
		        	        			Thread.sleep(3000); 
		        	        			} catch (InterruptedException e) { e.printStackTrace(); }
		        	        			splashTag = "";
		        	        			gameState = 0;
                                                        if(GameScreen.levelNumber != 4){
                                                            midlet.playMusic( 301);}else{
                                                            midlet.playMusic( 302);
                                                        }
		                 }
			    }
				 // Aim for about 30 frames per second
				 long sleepTime = 33 - (System.currentTimeMillis() - frameStartTime);
				 // For example, a 20 ms frame sleeps 13 ms. A frame of 33 ms or more, including
				 // the passes that sleep inside, sleeps 1 ms.
				 if (sleepTime <= 0) {
					 sleepTime = 1;
				 }
	                	try{
	                		Thread.sleep(sleepTime);
		                  }catch(Exception e1)
		                      {}
			 }
		    }catch(Exception e22){System.out.println("error:gameloop:"+e22);}
	    }
         
         /**
          * Draws the splash image, then lives at (500, 245) and the level number at (455, 163),
          * digit by digit from left to right. For example, level 12 puts the 1 at x = 455 and the
          * 2 at 455 + (width of the 1) + 1. The splash image is loaded again on every call.
          */
         void drawSplash(Canvas c, int lives, int levelNumber)
         {
        	 try{
         	c.drawBitmap(FrameSet.loadImage("splash", midlet), 0, 0, null);
         	
         	// BitmapFont.textLength is set by layout, so it must be read after each call. Digits
         	// are drawn with a 1 px gap.
         	Bitmap[] digits = BitmapFont.layout(""+lives);
             int lastPosition = 0;
             for (int i = 0; i <  BitmapFont.textLength; i++) {
               c.drawBitmap( digits[i], 500 + lastPosition, 245, null);
               lastPosition +=  digits[i].getWidth() + 1;
             }
             
             digits = BitmapFont.layout(""+(levelNumber));
             lastPosition = 0;
             for (int i = 0; i < BitmapFont.textLength; i++) {
               c.drawBitmap( digits[i], 455 + lastPosition, 163, null);
               lastPosition +=  digits[i].getWidth() + 1;
             }
             // The 3 s sleep happens before the frame is posted, on gameThread, and the tag is set
             // only if no exception was thrown.
             Thread.sleep(3000);
             splashTag = "splashDrawn";
        	 }catch(Exception e1){System.out.println("splash:" + e1);}
         }
         
         /**
          * Before spawnId 119 this draws the ending scene the same way as drawPlayScene, with
          * thief 100 px, monkey 102 px and tiedStudent 105 px below their box tops. After that it
          * draws only the end image.
          */
         private void drawStoryScene(Canvas g){
         	if( (thief.spawnId!=119) ){
		  g.drawBitmap(background, 0, 0, null);
		  for( i = 0; i<22;i++){
		   	   g.drawBitmap(tileImage, i * 40, 440, null);
		   	}
	  thief.draw(g, thief.box.left, thief.box.top + 100);
	  tiedStudent.draw(g, tiedStudent.box.left, tiedStudent.box.top + 105);
	  monkey.draw(g, monkey.box.left, monkey.box.top +102);
         	}else{
         		g.drawBitmap(end, 0, 0, null);
         	}
	}
	
}
