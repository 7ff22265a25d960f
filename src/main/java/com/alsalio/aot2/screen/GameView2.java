package com.alsalio.aot2.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
 * Full-screen game view whose own thread, started by the constructor, draws and updates. scene
 * selects what runs: 202 startup, 215 intro, 214 splash, 0 play, 201 pause menu, 203 game over,
 * 212 player rises then sinks, 217 player walks out, 216 closing story. Most state is static and
 * shared with GameStage.
 */
public final class GameView2 extends SurfaceView implements View.OnKeyListener, View.OnTouchListener, Runnable
{
	Sprite hero,takenBaby,baby,otherBaby,ghost;
	boolean active;
	public boolean animating=true;
	public int frameIndex=-1;
	Bitmap[] babyFrames=null;
	Bitmap[] babyLeftFrames=null;
	Bitmap[] runRightFrames=null;
	Bitmap[] ghostFrames=null;
	Bitmap[] ghostRightFrames=null;
	public Bitmap backgroundImage=null;
	Bitmap blockTile=null;
	int drawIndex=0;
	Bitmap[] tiedFrames=null;
	Bitmap[] runLeftFrames=null;
	Bitmap[] kickFrames=null;
	Bitmap[] kickedFrames=null;
	Bitmap endImage=null;
	Bitmap creditsImage=null;
	boolean loadingDone=false;
	public boolean looping=false;
	SurfaceHolder holder;
	Context context;
	public boolean surfaceReady;
	String splashState;
	boolean flagO,deathDisabled,flagP,ready2;
	int counter;
	Paint paint;
	
	static boolean ready;
	static int maxWidth,width;
	static int scene;
	static boolean running;
	public static GameMIDlet midletRef;
	public static GameMIDlet midlet;
	public static GameStage state;
	
	static Canvas currentCanvas; // canvas to draw upon for this iteration
	static boolean soundOn;
    public static Bitmap pauseImage,pauseMenuImage;
    public static Bitmap bitmapF,bitmapI,bitmapH,bitmapG;
    
    Thread gameThread;
	public GameView2(Context context)
	{
		super(context);
		setOnTouchListener(this);
	    setOnKeyListener(this);
	    setFocusableInTouchMode(true);
	    requestFocus();		
	    holder=getHolder();
	    this.context=context;
	    this.surfaceReady=false;
	    try
	    {
	    	// initialize fields
	    	running=false;
	    	maxWidth=800;
	    	width=480;
	    	scene=202; // scene=202 for startup screen
	    	splashState="";
	    	flagO=false;
	    	deathDisabled=false;
	    	flagP=false;
	    	ready=false;
	    	soundOn=false;
	    	pauseMenuImage=ImageLoader.loadBitmap("pauseMenu.png", context);
	    	pauseImage=ImageLoader.loadBitmap("pause.png", context);
			ready2=true;
			looping=true;
	    	// context must be a GameMIDlet. Otherwise the cast throws, the error is printed, and
	    	// no game thread is started.
	    	midletRef=midlet=(GameMIDlet)context;
			state=new GameStage(midletRef);
			counter=0;
			paint=new Paint();
			paint.setColor(Color.BLACK);
			// Started last, after the fields it reads are set.
			gameThread=new Thread(this);
			gameThread.start();
	    }
	    catch(Exception er)
	    {
	    	System.out.println("Error:39nh:"+er);
	    }
	}
	// 806 right, 804 left, 802 jump
	private static void handleKey(int keyCode) {
        // Only scenes 0, 201 and 203 react. Setting one direction clears the other, so at most one
        // is held.
        if (scene == 0 || scene == 203 || scene == 201) {
        	// scene=0 main game, scene=201 pause menu, scene=203 game over
        	if(keyCode==806)
        	{
        		GameStage.rightHeld=true;
        		GameStage.leftHeld=false;
        	}
        	else if(keyCode==804)
        	{
        		GameStage.leftHeld=true;
        		GameStage.rightHeld=false;
        	}
        	else if(keyCode==802)
        	{
        		// onGround gates the jump and is cleared here, so a held or repeated touch does
        		// not jump again until it is set true, as at startup.
        		if(GameStage.onGround)
        		{
        			GameStage.onGround=false;
        			Sprite player=GameStage.player;
                    int anim;
                    anim=player.animIndex;
            		// Indices come from the twelve-animation set built at startup. Mid-jump (4 or
            		// 5) the animation is kept, but the upward velocity below still applies.
            		if(anim==0||anim==2) // facing left
            		{
            			player.setAnimation(4,false,-1); // jumpLeft
            		}
            		else if(anim==1||anim==3) // facing right
            		{
            			player.setAnimation(5,false,-1); // jumpRight
            		}
        			// Negative y is upward: 16 px per frame.
        			player.setVelocity(0,-16);
        			GameMIDlet.playSoundEffect(314);
        		}
        	}
        }			
    }
	// maps a touch position to the on-screen buttons and menus
	private static void handleTouch(int x, int y) 
	{
		if(scene == 0 || scene == 203 || scene == 201)
			// scene=0 main game scene=203 game over
		{
			if(scene==201)
			{
				// The two menu bands share the edge y=170; resume is tested first and takes it.
				// The return keeps pause-menu touches from reaching the movement buttons.
				if(x>=130&&x<=390&&y>=120&&y<=170)
				{
					midlet.resumeMusic();
					scene=0;
					midlet.playSelectSound();
					GameStage.running=true;
				}
				else if(x>=130&&x<=390&&y>=170&&y<=210)
				{
					midlet.stopMusic();
					midlet.playSelectSound();
					midlet.switchScreen();
				}
				return;
			}
			if(scene==203)
			{
				// Any touch on the game over screen leaves it.
				midlet.stopMusic();
				midlet.playSelectSound();
				midlet.reloadAfterAd(); // from gameover
				return;
			}
			// Button areas on the 480x320 layout are tested in this order: right x 100..250, up
			// x≥300, left x 0..100, all with y≥100, then pause x≥430 with y≤75. x=100 counts as
			// right; spots outside these areas do nothing.
			if(x>=100&&x<=250&&y>=100)
			{
			 handleKey(806); // Right key
			}
			else if(x>=300&&y>=100)
			{ 
			handleKey(802); // Up key
			GameStage.upHeld=true;
			}
			else if(x>=0&&x<=100&&y>=100)
			{ 
				handleKey(804); // Left key
			}
			else if(x>=430&&y<=75)
			{ 
				midlet.pauseMusic();
				scene=201;
				midlet.playSelectSound();
				return;
			}
		}
	}
	// draws the opening story scene
	private void drawLevelIntro(Canvas canvas)
	{
		canvas.drawBitmap(backgroundImage,0,0,null);
		// 19 tiles of 26 px cover 494 px, just past the 480 px width, on a ground row at y 294.
		for(drawIndex=0;drawIndex<19;drawIndex++)
		{
			canvas.drawBitmap(blockTile,drawIndex*26,294,null);
		}
		// Sprites are drawn 35 px above box.top.
		hero.draw(canvas,hero.box.left,hero.box.top-35);
		takenBaby.draw(canvas,takenBaby.box.left,takenBaby.box.top-35);
		otherBaby.draw(canvas,otherBaby.box.left,otherBaby.box.top-35);
		ghost.draw(canvas,ghost.box.left,ghost.box.top-35);
	}
	// draws the splash screen with both numbers, then waits
	private void drawSplash(Canvas canvas,int lives,int level)
	{
		try
		{
		 // The splash image is loaded on every frame it is drawn. BitmapFont.textLength is read
		 // right after each layout call, so it describes the glyph array just returned. Glyphs are
		 // spaced 1 px apart.
		 canvas.drawBitmap(FrameSet.loadImage("splash",midlet),0,0,null);
		 Bitmap[] livesGlyphs=BitmapFont.layout(""+lives);
		 int livesX=0;
		 for(int i=0;i<BitmapFont.textLength;i++)
		 {
			// The lives go at x 305, y 158; the level goes above it at 280, 105.
			canvas.drawBitmap(livesGlyphs[i],livesX+305,158,null);
			livesX=livesX+livesGlyphs[i].getWidth()+1;
		 }
		 Bitmap[] levelGlyphs=BitmapFont.layout(""+level);
		 int levelX=0;
		 for(int i=0;i<BitmapFont.textLength;i++)
		 {
			 canvas.drawBitmap(levelGlyphs[i],levelX+280,105,null);
			 levelX=levelX+levelGlyphs[i].getWidth()+1;
		 }
		 // The wait runs while the canvas is still locked, so the splash is posted only
		 // afterwards. Setting splashState then lets scene 214's update wait another 3 s before play
		 // starts.
		 Thread.sleep(3000);
		 splashState="splashDrawn";
		}
		catch(Exception x){System.out.println("splash:"+x);}
	}
	// draws the closing story scene, or the end image once it is over
	private void drawStory(Canvas canvas)
	{
		// hero.counter doubles as the story state: 69 after the kick, 119 once the hero has
		// left. From then on only endImage is drawn.
		if(hero.counter!=119){ // 119 marks the end of the story
		canvas.drawBitmap(backgroundImage,0,0,null);
		for(drawIndex=0;drawIndex<19;drawIndex++)
		{
			canvas.drawBitmap(blockTile,drawIndex*26,294,null);
		}
		hero.draw(canvas,hero.box.left,hero.box.top-35);
		baby.draw(canvas,baby.box.left,baby.box.top-35);
		ghost.draw(canvas,ghost.box.left,ghost.box.top-35);
		return;}
		canvas.drawBitmap(endImage,0,0,null);
	}
	// sets up the closing story scene after the last level
	private void loadStory()
	{
		// scene is set before loading. This runs only on the game thread, which also draws, so no
		// frame sees 216 before the sprites exist.
		scene=216;
		try
		{   
			runRightFrames=FrameSet.splitGrid(ImageLoader.loadBitmap("player/runRight.png",context),6,1,41,50);
			runLeftFrames=FrameSet.splitGrid(ImageLoader.loadBitmap("player/runLeft.png",context),6,1,41,50);
			kickFrames=FrameSet.splitGrid(ImageLoader.loadBitmap("player/kick.png",context),1,1,63,48);
			babyFrames=FrameSet.splitRow(ImageLoader.loadBitmap("story/baby_left.png",context),6,19,25);
			tiedFrames=FrameSet.splitGrid(ImageLoader.loadBitmap("story/tied.png",context),1,1,9,25);
			ghostFrames=FrameSet.splitRow(ImageLoader.loadBitmap("story/e4_right.png",context),5,24,34);
			kickedFrames=FrameSet.splitGrid(ImageLoader.loadBitmap("story/kicked.png",context),1,1,34,36);
			blockTile = FrameSet.crop(ImageLoader.loadBitmap("blocks/t1", midlet), 26, 0, 26, 26);
	        backgroundImage=ImageLoader.loadBitmap("bg/bg8", midlet);
	        endImage=ImageLoader.loadBitmap("story/end", midlet);
	        creditsImage=ImageLoader.loadBitmap("story/credits", midlet);
		}
	    catch(Exception x)
	    {
	    	System.out.println("story2:"+x);
	    }
		FrameSet frameSet;
		// Hero animations are 0 run right, 1 kick, 2 run left, matching the setAnimation calls in
		// scene 216.
		frameSet = new FrameSet(3); // three arrays of animation
		frameSet.addFrames(runRightFrames, 600);
		frameSet.addFrames(kickFrames, 0);
		frameSet.addFrames(runLeftFrames, 600);
		Rect2 worldBounds = new Rect2(-1000, 0, 1000, 400); // world
		// Starting at x -400 and moving 4 px per frame, the hero passes x 360 after 190 frames,
		// about 6.3 s.
		hero = new Sprite(frameSet, 0, 0, worldBounds, 3,-1);
		hero.setPosition(-400,282);
		hero.setVelocity(4, 0);
		frameSet=new FrameSet(2);
		frameSet.addFrames(babyFrames, 600);
		frameSet.addFrames(tiedFrames, 0);
		// Baby animation 0 walks left; animation 1 is tied.
		baby=new Sprite(frameSet,1,0,worldBounds,3,-1);
		baby.setPosition(450,307);
		baby.setVelocity(0,0);
		frameSet=new FrameSet(2);
		frameSet.addFrames(ghostFrames, 500);
		frameSet.addFrames(kickedFrames, 0);
		// Ghost animation 1 is kicked.
		ghost=new Sprite(frameSet,0,0,worldBounds,3,-1);
		ghost.setPosition(0,296);
		ghost.setVelocity(2,0);
		midlet.playMusic(304);
	}
	/**
	 * Only the story scenes resume music here. A game paused into 201 waits for the menu's resume,
	 * which restarts the music itself.
	 */
	public final void resume() // resumes drawing and the story music
	{
	 	animating=true;
	 	if(scene==215||scene==216)
	  	 midlet.resumeMusic();
	}
	
	public final void pause() // stops drawing; a running game goes to the pause menu
	{
		animating=false;
		if(scene==215||scene==216)
		 midlet.pauseMusic();
		// A running game drops into the pause menu, so returning to the app does not resume play
		// at once.
		if(scene==0)
		{
			midlet.pauseMusic();
			scene=201;
			midlet.playSelectSound(); // pause menu sound
		}
    }
	// KEYCODE_BACK toggles the pause menu; other keys are not handled
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) 
	{
        switch (event.getAction()) 
            {
            case KeyEvent.ACTION_DOWN:
            	if(event.getKeyCode()==KeyEvent.KEYCODE_BACK)
            	{
                	if(scene==0)
    				{
    					midlet.pauseMusic();
    					scene=201;
    					midlet.playSelectSound(); // pause menu sound
    				}
    				else if(scene==201)
    				{
    					midlet.resumeMusic();
    					scene=0;
    					midlet.playSelectSound(); // buttonback resume game
    					animating=true;
    				}
                	break;
            	}
            // BACK breaks out of the switch and returns true, consuming the press so the system
            // does not act on it; any other key down falls through to here, and every key up, BACK
            // included, returns false.
            default:
                return false;
            }
        return true;
	} 
	@Override
	public final boolean onTouch(View view, MotionEvent event) 
	{
        switch (event.getActionMasked())
           {
           case MotionEvent.ACTION_DOWN:
           case MotionEvent.ACTION_POINTER_DOWN:
           // The action is masked, so the pointer index is dropped from its upper bits and
           // ACTION_POINTER_DOWN (5) matches the down of any further finger; 261, index 1 shifted
           // left 8 plus 5, no longer occurs.
           case 261: 
        	// Every pointer still on the screen is passed to handleTouch, not only the new one, so
        	// a finger resting on a button fires that button again when another finger lands.
        	for(int i=0;i<event.getPointerCount();i++)
           	 {
           	  int xPos = (int) event.getX(i);
           	  int yPos = (int) event.getY(i);
           	  event.getPointerId(i);
           	  handleTouch(xPos,yPos);
           	 }
		   break;
           case MotionEvent.ACTION_UP:
           case MotionEvent.ACTION_POINTER_UP:
           for(int i=0;i<event.getPointerCount();i++)
          	 {
          	  int xPos = (int) event.getX(i);
          	  int yPos = (int) event.getY(i);
          	  event.getPointerId(i);
          	  if(scene==0)
          	  {
				// handle touch up
	           	if(xPos>=300&&yPos>=100)
				{ 
					GameStage.upHeld=false;
				}
				else
				{
					GameStage.upHeld=false;
					if(GameStage.rightHeld)
					 GameStage.handleKey("right_release");
					if(GameStage.leftHeld)
						GameStage.handleKey("left_release");			
				}          	  
          	  }// scene==0 ends
          	 }
           	break;
           case MotionEvent.ACTION_MOVE:
        	   for(int i=0;i<event.getPointerCount();i++)
              	 {
              	  int xPos = (int) event.getX(i);
              	  int yPos = (int) event.getY(i);
              	  event.getPointerId(i);
              	if(scene==0)
            	handleTouch(xPos,yPos); 
              	 }
              break; 
           }
	            // Every touch event holds the calling thread 30 ms before it is reported as
	            // consumed.
	            try
				{
					Thread.sleep(30);
				}
				catch(Exception er)
				{
				
				}
				return true;        
	    }
	@Override
	public final void run() 
	{	
	    try
        {
	    	GameStage.running=true;
	    	Rect refreshRect=new Rect(0,0,480,320);
        // Runs until looping is false; while animating is false, each pass only keeps the frame
        // timing.
        while(looping) // allow draw and update cycles
            {
            long stateTimer = System.currentTimeMillis();
       if(animating==true) // do drawing and updates only when animating is true
       { 
            // wait until the surface can be drawn on
      	    while(!holder.getSurface().isValid())
               {  
        	try
            {
        	 Thread.sleep(300);
            }
            catch(Exception e)
            {
            }   
               }
            	  // Reset on every frame because lockCanvas may enlarge the dirty rectangle it is
            	  // given.
            	  refreshRect.set(0,0,480,320);
            	  Canvas canvas=holder.lockCanvas(refreshRect);
            	  currentCanvas=canvas;
                  // The loading bitmap takes priority over every scene while loading is true.
                  if(midlet.loading==true){
                	  canvas.drawBitmap(midlet.loadingBitmap,0,0,null);
                  }
                  else
                  if(scene==0) // gameplay scene
                  {
                   state.canvas=canvas;
                   int bgWidth=GameStage.levelBackground.getWidth();
                   int worldWidth=GameStage.world.width;
                   // scrolling background, drawn twice where it wraps
                   if(GameStage.scrollX>=bgWidth)
                   {
                	   GameStage.scrollX=0;
                	   FrameSet.drawImage(state.canvas,GameStage.levelBackground,GameStage.scrollX,0);
                   }
                   else if(bgWidth-GameStage.scrollX<worldWidth)
                   {
                	   // With an 800 px background and scrollX 500, the copies land at -500 and
                	   // 300. Wrapping is done here in drawing: reaching the image width resets
                	   // scrollX to 0.
                	   FrameSet.drawImage(state.canvas,GameStage.levelBackground,-GameStage.scrollX,0);
                	   FrameSet.drawImage(state.canvas,GameStage.levelBackground,bgWidth-GameStage.scrollX,0);
                   }
                   else
                	   FrameSet.drawImage(state.canvas,GameStage.levelBackground,-GameStage.scrollX,0);
                   GameStage.world.drawPending(state.canvas);
                   GameStage.camera.drawTiles(GameStage.world.width,GameStage.world.height);
                   GameStage.world.drawSprites(state.canvas);
                   SpriteManager.drawPlayer(state.canvas);
                   state.drawHud();
                   // touch buttons, pressed or released
                   if(GameStage.leftHeld)
                	   FrameSet.drawImage(state.canvas,GameStage.leftPressedImage,50,250);
                   else
                	   FrameSet.drawImage(state.canvas,GameStage.leftImage,50,250);
                   if(GameStage.rightHeld)
                	   FrameSet.drawImage(state.canvas,GameStage.rightPressedImage,150,250);
                   else
                	   FrameSet.drawImage(state.canvas,GameStage.rightImage,150,250);
                   // Up shows pressed only while held and onGround is false, that is, once a jump
                   // has used it.
                   if(GameStage.upHeld&&!GameStage.onGround)
                	   FrameSet.drawImage(state.canvas,GameStage.upPressedImage,360,220);
                   else
                	   FrameSet.drawImage(state.canvas,GameStage.upImage,360,220);
                   canvas.drawBitmap(pauseImage, 440, 5, null);
                   // An 8 px black strip across the bottom (y 312..320) of the 480x320 frame.
                   canvas.drawRect(0, 312, 480, 320, paint);
                  }
                  else
                  if(scene==212)
                  {
                   state.canvas=canvas;
                   int bgWidth=GameStage.levelBackground.getWidth();
                   int worldWidth=GameStage.world.width;
                   if(GameStage.scrollX>=bgWidth)
                   {
                	   GameStage.scrollX=0;
                	   FrameSet.drawImage(state.canvas,GameStage.levelBackground,GameStage.scrollX,0);
                   }
                   else if(bgWidth-GameStage.scrollX<worldWidth)
                   {
                	   FrameSet.drawImage(state.canvas,GameStage.levelBackground,-GameStage.scrollX,0);
                	   FrameSet.drawImage(state.canvas,GameStage.levelBackground,bgWidth-GameStage.scrollX,0);
                   }
                   else
                	   FrameSet.drawImage(state.canvas,GameStage.levelBackground,-GameStage.scrollX,0);
                   GameStage.world.drawPending(state.canvas);
                   GameStage.camera.drawTiles(GameStage.world.width,GameStage.world.height);
                   GameStage.world.drawSprites(state.canvas);
                   SpriteManager.drawPlayer(state.canvas);
                   GameStage.player.draw(canvas,GameStage.player.box.left,GameStage.player.box.top);
                   canvas.drawRect(0, 312, 480, 320,paint);
                  } 
                  else
                   if(scene==214)
                   {
                	   drawSplash(canvas,GameStage.lives+1,GameStage.currentLevel);	   
                   }
                   else
                   if(scene==203)
                   {
                  FrameSet.drawImage(canvas,ImageLoader.loadBitmap("gameover",midlet),0,0);	   
                   }
                   else
                    if(scene==201) // draw menu
                    FrameSet.drawImage(canvas,pauseMenuImage,0,0);
                    else
                     if(scene==215) // draw level intro
                     drawLevelIntro(canvas);
                     else
                      if(scene==216) // draw screen after the last level
                      drawStory(canvas);
                      else
					  if(scene==217) // player walks out of the finished level
	                  {
	                   state.canvas=canvas;
	                   int bgWidth=GameStage.levelBackground.getWidth();
	                   int worldWidth=GameStage.world.width;
	                   if(GameStage.scrollX>=bgWidth)
	                   {
	                	   GameStage.scrollX=0;
	                	   FrameSet.drawImage(state.canvas,GameStage.levelBackground,GameStage.scrollX,0);
	                   }
	                   else if(bgWidth-GameStage.scrollX<worldWidth)
	                   {
	                	   FrameSet.drawImage(state.canvas,GameStage.levelBackground,-GameStage.scrollX,0);
	                	   FrameSet.drawImage(state.canvas,GameStage.levelBackground,bgWidth-GameStage.scrollX,0);
	                   }
	                   else
	                	   FrameSet.drawImage(state.canvas,GameStage.levelBackground,-GameStage.scrollX,0);
	                   GameStage.world.drawPending(state.canvas);
	                   GameStage.camera.drawTiles(GameStage.world.width,GameStage.world.height);
	                   GameStage.world.drawSprites(state.canvas);
	                   SpriteManager.drawPlayer(state.canvas);
	                   GameStage.world.drawPending(state.canvas);
	                   GameStage.camera.drawTiles(GameStage.world.width,GameStage.world.height);
	                   GameStage.world.drawSprites(state.canvas);
	                   SpriteManager.drawPlayer(state.canvas);
	                   canvas.drawRect(0, 312, 480, 320, paint);
	                  }                    		
            	  // unlock the surface to display changes
            	  holder.unlockCanvasAndPost(currentCanvas);
            	  // Updates follow unlockCanvasAndPost, so each posted frame shows the state from
            	  // before this update.
            	  if(scene==0) // normal gameplay
                   {
            		state.update();
                    state.handleKey("");
            	  }
                  else 
                   if(scene==202) // startup screen/loadingbitmap
	               {
                	 // The first pass only raises loading, so the next draw posts the loading
                	 // bitmap; loading runs on the following pass after a 2 s wait, with that
                	 // bitmap still on screen.
                	 if(midlet.loading==false)
 	            	 {
 	            	 midlet.loading=true;
 	            	 }
 	            	 else // loading true
 	            	 {
 	 					try
 	 					{
 	 						Thread.sleep(2000);
 	 					}
 	 					catch(InterruptedException e)
 	 					{
 	 						e.printStackTrace();
 	 					}
 	 					// initialize the game state and the first level
 	 					try
 	 					{
 	 						state.midlet=(GameMIDlet)(state.context=midlet);
 	 						// loadStory is reached through this reference when the last level is
 	 						// finished.
 	 						GameStage.view=this;
 	 						GameStage.world=new SpriteManager(this);
 	 						try
 	 						{
 	 							GameStage.paused=false;
 	 							GameStage.running=true;
 	 							GameStage.onGround=true;
 	 							GameStage.gameOver=false;
 	 							GameStage.ended=false;
 	 							GameStage.rightHeld=false;
 	 							GameStage.leftHeld=false;
 	 							GameStage.invulnerable=false;
 	 							GameStage.cameraDirty=false;
 	 							GameStage.soundOn=false;
 	 							GameStage.scrollX=0;
 	 							GameStage.moveStep=4;
 	 							GameStage.currentLevel=midlet.startLevel;
 	 							GameStage.maxFallSpeed=7;
 	 							GameStage.lives=2;
 	 							GameStage.health=50;
 	 							GameStage.coinCount=0;
 	 							GameStage.backgroundNumber=1;
 	 							GameStage.cameraTarget = new Cursor((byte)0);
 	 							GameStage.blinkTimer=0;
 	 							GameStage.viewBounds=new Rect2(0,0,550,340);
 	 							GameStage.coinOffsetY=0;
 	 							GameStage.coinVelocityY=1;
 	 							GameStage.coinFrame=0;
 	 							GameStage.coinFrameTime=0;
 	 							GameStage.pauseCount=0;
 	 							GameStage.deathStartY=0;
 	 							try
 	 							{
 	 								// Animation indices follow the order added: 0 standLeft, 1
 	 								// standRight, 2 runLeft, 3 runRight, 4 jumpLeft, 5 jumpRight,
 	 								// 7 the 29x50 dead frame used by scene 212, and 6 and 8 to 11
 	 								// 1x1 cuts. handleKey and scene 212 rely on these numbers.
 	 								FrameSet frameSet=new FrameSet(12); // twelve player animations
 	 								Bitmap[] leftMode=FrameSet.splitGrid(ImageLoader.loadBitmap("player/standLeft.png",state.midlet),1,1,22,50);
 	 								frameSet.addFrames(leftMode,0); // 0 animation delay & leftStand
 	 								Bitmap[] rightMode=FrameSet.splitGrid(ImageLoader.loadBitmap("player/standRight.png",state.midlet),1,1,22,50);
 	 								frameSet.addFrames(rightMode,0);
 	 								Bitmap[] walkingLeftMode=FrameSet.splitGrid(ImageLoader.loadBitmap("player/runLeft.png",state.midlet),6,1,41,50);
 	 								frameSet.addFrames(walkingLeftMode,600);
 	 								Bitmap[] walkingRightMode=FrameSet.splitGrid(ImageLoader.loadBitmap("player/runRight.png",state.midlet),6,1,41,50);            
 	 								frameSet.addFrames(walkingRightMode,600);
 	 								Bitmap[] jumpLeftMode=FrameSet.splitGrid(ImageLoader.loadBitmap("player/jumpLeft.png",state.midlet),1,1,32,50);
 	 								frameSet.addFrames(jumpLeftMode,0);
 	 								Bitmap[] jumpRightMode=FrameSet.splitGrid(ImageLoader.loadBitmap("player/jumpRight.png",state.midlet),1,1,32,50);
 	 								frameSet.addFrames(jumpRightMode,0);
 	 								frameSet.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead.png",state.midlet),1,1,1,1),0);
 	 								Bitmap[] deadFrames=FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead.png",state.midlet),1,1,29,50);
 	 								frameSet.addFrames(deadFrames,0);
 	 								frameSet.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead.png",state.midlet),1,1,1,1),0);
 	 								frameSet.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead.png",state.midlet),1,1,1,1),0);
 	 								frameSet.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead.png",state.midlet),1,1,1,1),0);
 	 								frameSet.addFrames(FrameSet.splitGrid(ImageLoader.loadBitmap("player/dead.png",state.midlet),1,1,1,1),0);
 	 								int boundLeft = 0;
 	 								int boundTop = -200; // allow the player to go above the screen
 	 								int boundRight = GameStage.world.width;
 	 								int boundBottom = GameStage.world.height + 200; // and below the screen
 	 								Rect2 bounds=new Rect2(boundLeft, boundTop, boundRight, boundBottom);
 	 								GameStage.player=new Sprite(frameSet, 1, 0, bounds, 0,99);
 	 								GameStage.player.setPosition(0,0);
 	 								GameStage.player.setVelocity(0,0);
 	 								// Add the sprite to the list of sprites in the world.
 	 								GameStage.world.addSprite(GameStage.player);
 	 							}
 	 							catch(Exception x)
 	 							{
 	 								System.out.println("error:"+x);
 	 							}
 	 							GameStage.leftImage=ImageLoader.loadBitmap("left", state.context);
 	 							GameStage.upImage=ImageLoader.loadBitmap("up", state.context);
 	 							GameStage.rightImage=ImageLoader.loadBitmap("right", state.context);
 	 							GameStage.leftPressedImage=ImageLoader.loadBitmap("left_p", state.context);
 	 							GameStage.upPressedImage=ImageLoader.loadBitmap("up_p", state.context);
 	 							GameStage.rightPressedImage=ImageLoader.loadBitmap("right_p", state.context);
 	 							GameStage.camera=new TileMap(GameStage.world,state.midlet);
 	 							try
 	 							{
 	 								// the first character of map.dat is the number of levels
 	 								InputStream inputStream=state.context.getAssets().open("map.dat");
 	 								// read() returns one character, and 48 is '0', so a single
 	 								// digit is taken as the level count: a file starting "5" gives
 	 								// 5. An empty stream gives -1-48 = -49. If the file cannot be
 	 								// opened, levelCount keeps its previous value.
 	 								InputStreamReader reader=new InputStreamReader(inputStream);
 	 								GameStage.levelCount=reader.read()-48;
 	 								reader.close();
 	 							}
 	 							catch(Exception x)
 	 							{
 	 								System.out.println("cannot read map.dat"+x);
 	 							}
 	 							GameStage.camera.loadMap("map"+GameStage.currentLevel+".dat");
 	 							GameStage.backgroundNumber=GameStage.currentLevel; // for loading bg
 	 							// Only bg1 to bg8 are loaded: level 9 uses bg1, level 3 uses bg3.
 	 							if(GameStage.backgroundNumber>8)
 	 								GameStage.backgroundNumber=1;
 	 							GameStage.levelBackground=ImageLoader.loadBitmap("bg/bg" + (GameStage.backgroundNumber), state.context);
 	 							BlockSprites.loadBlockFrames(state.midlet);
 	 							ActorSprites.loadActorFrames(state.midlet);
 	 							EnemySprites.loadSprites(state.midlet);
 	 							BossSprites.loadSprites(state.midlet);
 	 						}
 	 						catch(Exception x)
 	 						{
 	 							System.out.println("Ted.cs"+x);
 	 						}
 	 					}
 	 					catch(Exception x)
 	 					{
 	 						System.out.println("error:gamestart:"+x);
 	 					}
 	 					GameStage.running=true;
 	 					midlet.loading=false;
 	 					if(midlet.startLevel!=1) // level select mode
 	 					{
 	 						scene=214; // splash screen
 	 					}
 	 					else // start story from beginning
 	 					{
 	 						scene=215; // draw intro
 	 						try // load resources for scene=215
 	 						{
 	 							runRightFrames=FrameSet.splitGrid(ImageLoader.loadBitmap("player/runRight", midlet),6,1,41,50);
 	 							this.babyFrames=FrameSet.splitGrid(ImageLoader.loadBitmap("story/baby", midlet),6,1,19,25);
 	 							babyLeftFrames=FrameSet.splitRow(ImageLoader.loadBitmap("story/baby_left.png",context),6,19,25);
 	 							ghostFrames=FrameSet.splitGrid(ImageLoader.loadBitmap("story/ghost.png",context),5,1,24,34);
 	 							ghostRightFrames=FrameSet.splitRow(ImageLoader.loadBitmap("story/ghost_right.png",context),5,24,34);
 	 							blockTile = FrameSet.crop(ImageLoader.loadBitmap("blocks/t1", midlet), 26, 0, 26, 26);
 	 							backgroundImage=ImageLoader.loadBitmap("bg/bg1", midlet);
 	 						}
 	 						catch(Exception x)
 	 						{
 	 							System.out.println("story:"+x);
 	 						}
 	 						FrameSet frameSet=new FrameSet(1);
 	 						frameSet.addFrames(runRightFrames,600);
 	 						Rect2 bounds = new Rect2(-2000, 0, 2000, 400); // world
 	 						hero = new Sprite(frameSet, 0, 0, bounds, 3,-1);
 	 						hero.setPosition(-1600,280);
 	 						hero.setVelocity(4, 0);
 	 						frameSet=new FrameSet(2);
 	 						frameSet.addFrames(babyFrames,600);
 	 						frameSet.addFrames(babyLeftFrames,600);
 	 						takenBaby=new Sprite(frameSet,0,0,bounds,3,-1);
 	 						takenBaby.setPosition(0,305);
 	 						takenBaby.setVelocity(2,0);
 	 						otherBaby=new Sprite(frameSet,0,0,bounds,3,-1);
 	 						otherBaby.setPosition(-30,305);
 	 						otherBaby.setVelocity(2,0);
 	 						frameSet=new FrameSet(2);
 	 						frameSet.addFrames(ghostFrames,500);
 	 						frameSet.addFrames(ghostRightFrames,500);
 	 						ghost=new Sprite(frameSet,0,0,bounds,3,-1);
 	 						ghost.setPosition(990,296);
 	 						ghost.setVelocity(-3,0);
 	 						midlet.playMusic(303);
 	 					}
 	            	 }
	               }
	                 else if(scene==212) // player rises, then sinks out of the level
	                  {
	                	 // In the rise phase the player moves up 1 px per frame until 50 px above
	                	 // deathStartY. Setting deathStartY to 99999 keeps that test false afterwards,
	                	 // so the sink phase runs at 5 px per frame until box.top-32 reaches
	                	 // world.height.
	                	 if(GameStage.deathStartY-GameStage.player.box.top<50)
	                	 {
	                	 GameStage.player.setAnimation(7,false,-1);	 
	                	 GameStage.player.box.top-=1;
	                	 }
	                	 else
	                	 {
	                		 GameStage.deathStartY=99999;
	                		 if(GameStage.player.box.top-32<GameStage.world.height)
	                		 {
	                        GameStage.player.setAnimation(7,false,-1);	 
	                		GameStage.player.box.top+=5;
	                		 }
	                		 else 
		                       {
		                        // If gameOver is true, the scene is left as it is here.
		                        LevelController.loseLife();
		                        if(GameStage.gameOver==false)
		                         scene=214; // splash scene
		                       }
	                	 }
	                  }
	                  else if(scene==215) // scene=215 level intro
	                  {
	                	hero.update();
						takenBaby.update();
						otherBaby.update();
						ghost.update();
						// The ghost starts at 990 moving -3 px per frame. Below 480, after about
						// 170 frames, both babies turn left with animation 1. Below 150, after
						// about 280 frames, it turns back right at 3 px and takenBaby is moved to
						// y -100, off screen.
						if(ghost.box.left<480)
						{
							takenBaby.velocity.x=-2;
							otherBaby.velocity.x=-2;
							takenBaby.setAnimation(1,false,-1);
							otherBaby.setAnimation(1,false,-1);							
						}
						if(ghost.box.left<150)
						{
							takenBaby.box.top=-100;
							ghost.velocity.x=3;
							ghost.box.top=296;
							ghost.setAnimation(1,false,-1);
						}
						// From x -1600 at 4 px per frame, the hero passes 500 after about 525
						// frames, near 17 s.
						if(hero.box.left>500)
						{
							// release story resources & start main scene
	                    	scene=214; // splash scene 
	                    	runRightFrames=null;
	                    	ghostRightFrames=null;
	                    	ghostFrames=null;
	                    	babyLeftFrames=null;
	                    	babyFrames=null;
	                    	backgroundImage=null;
	                    	blockTile=null;
	            			ghost=null;
	            			otherBaby=null;
	            			takenBaby=null;
				            hero=null;
						}
	                  }
	                  else if(scene==216) // scene=216 after last level screen
	                  {
	                	  // 119 holds from here on, so each pass waits 2 s and sends another
	                	  // message.
	                	  if(hero.counter==119) // story over, request the full screen ad
	                	  {
	                		  try
	                		  {
	                		   Thread.sleep(2000);
	                		  }
	                		  catch(Exception x)
	                		  {
	                		  }
	                		  Message msg=Message.obtain();
	                		  msg.obj=new String("showFullScreenAd");
	                		  midlet.adHandler.sendMessage(msg);
	                	  }
	                	  else
	                	  {
	                	  hero.update();
		                  baby.update();
		                  ghost.update();
		                  // The kick happens once, and counter 69 marks it done.
		                  // ghost.counter 20 then counts down one per frame; at -1, 21
		                  // frames later, the ghost flies off up and right while hero and baby
		                  // walk left.
		                  if(hero.box.left>360&&hero.animIndex!=1&&hero.counter!=69)
		                  {
		                	  hero.setAnimation(1,false,-1);
		                	  hero.velocity.x=0;
		            		  ghost.setAnimation(1,false,-1);
		            		  ghost.velocity.x=0;
		            		  ghost.box.top=277;
		            		  ghost.box.left+=30;
		            		  ghost.counter=20;
		            		  hero.counter=69;
		                  }
		                  if(ghost.animIndex==1&&ghost.counter<0)
		                  {
		                	  ghost.velocity.x=3;
		                	  ghost.velocity.y=-2;
		            		  hero.setAnimation(2,false,-1);
		            		  hero.velocity.x=-2;
		            		  baby.setAnimation(0,false,-1);
		            		  baby.velocity.x=-2;
		                  }
		                  else
		                   ghost.counter--;
		                  // Walking left at 2 px per frame from about x 360, the hero passes -100
		                  // after some 230 frames.
		                  if(hero.box.left<-100&&hero.animIndex==2)
		                   hero.counter=119; // story over
	                	  }
	                  }// scene==216 ends
	                  else if(scene==217)
                	  {
                	   Sprite player=GameStage.player;
                	   // Walks right by moveStep px per frame (4 at startup, about 120 px per
                	   // second at 33 ms frames) until 10 px past the world's right edge.
                	   player.setPosition(player.box.left+GameStage.moveStep,player.box.top); // (+)direction
                	   player.update();
                	   if(player.box.left-10>GameStage.world.width)
                	   {
                		 // levelCount is the last level number, so finishing that level loads the
                		 // closing story instead of the next map.
                		 if(GameStage.currentLevel==GameStage.levelCount)
                		 {
                			 GameStage.view.loadStory();
                		 }
                		 else
                		 {
                		  try
                		  {
		                   player.setAnimation(1,false,-1);
		        		   GameStage.rightHeld=false;
		        		   GameStage.leftHeld=false;
		        		   if(GameStage.currentLevel==GameStage.levelCount)
		        		   {
		        			   GameStage.view.loadStory();
		        		   }
		        		   else
		        		   {
		        		   player.setPosition(0,0); // next level entry point
		        		   // The saved count only grows. The in-memory copy is updated even when
		        		   // saving throws.
		        		   if(state.midlet.unlockedLevels<GameStage.currentLevel+1)
		        		   {
		        		    try
                            {
                            state.midlet.savePreference("unlockedLevels",GameStage.currentLevel+1);
                            }
                            catch(Exception rx)
                            {
	                         System.out.println("rmsExcep:"+rx);
                            }
		        		    state.midlet.unlockedLevels=GameStage.currentLevel+1;
		        		   }
		        		   // The camera's scroll and map size are cleared before loadMap reads
		        		   // the next map.
		        		   GameStage.world.removeOthersOfType(player);
					       GameStage.camera.scrollX=0;
						   GameStage.camera.scrollY=0;
					       GameStage.camera.mapWidth=0;
					       GameStage.camera.mapHeight=0;
					       // Past levelCount the level wraps to 1; otherwise it advances by one.
					       if(GameStage.currentLevel>=GameStage.levelCount)
					        GameStage.currentLevel=1; // first level
					       else
					        GameStage.currentLevel=GameStage.currentLevel+1;
				           GameStage.camera.loadMap("map"+GameStage.currentLevel+".dat");
				           GameStage.backgroundNumber=GameStage.currentLevel; // for loading bg
						   // Same background rule as at startup: levels above 8 use bg1.
						   if(GameStage.backgroundNumber>8)
				            GameStage.backgroundNumber=1;
					       GameStage.levelBackground=null;
				           GameStage.levelBackground=ImageLoader.loadBitmap("bg/bg" + GameStage.backgroundNumber, state.midlet);
		        		   }
                		  }
                		  catch(Exception x)
                		  {
                			  System.out.println("error:dkn3:"+x);
                		  }
				          scene=214;
                		 }
                	   } 
                  }
	                  else if(scene==214)
	                  {
	                	  // splashState is set by drawSplash after its own wait and cleared here, so
	                	  // each splash waits again.
	                	  if(splashState.equals("splashDrawn"))
	                	  {
	                		  try
	                		  {
	                		   Thread.sleep(3000);	  
	                		  }
	                		  catch(InterruptedException x)
	                		  {
	                		   x.printStackTrace();
	                		  }
	                		  splashState="";
	                		  scene=0; 
		                	  // Level 4 has its own track, 302.
		                	  if(GameStage.currentLevel!=4)
	                	       midlet.playMusic(301);
		                	  else
		                	   midlet.playMusic(302);
	                	  }
	                  }
       }
       // Now we lock the rate.
       long waitTimer = 33 - (System.currentTimeMillis()-stateTimer);
       // Targets 33 ms per frame, about 30 fps: a 20 ms frame sleeps 13 ms, and a frame over
       // budget still sleeps 1 ms.
       if(waitTimer <= 0)
       {
           waitTimer = 1;
       }
       try
        {
       Thread.sleep(waitTimer);
       }
       catch(Exception x)
       {
       }
       }
        }
        catch(Exception ex)
        {
        	// an unexpected error ends the game loop
        	System.out.println("error:gameloop:"+ex);
        }
    }
}
