/*
 * Draws either the main menu, with an enemy walking over a ground strip, or a grid of level tiles.
 * It reacts to the back key and to touches by screen region. Touches flip showAbout, showHelp,
 * levelSelect and soundOn, which onDraw reads to choose what to paint. Picking an unlocked level
 * sets midlet.startLevel and GameMIDlet.soundEnabled and calls recreateScreen, and levelStarting
 * then blocks further touches. The AnimationThread made in the constructor moves the enemy through
 * enemyX, enemyY, enemyFacing and enemyFrame and asks for each redraw.
 */
package com.alsalio.aot2.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alsalio.aot2.BitmapFont;
import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.FrameSet;

public final class MenuView extends View implements View.OnKeyListener, View.OnTouchListener {
	public Bitmap menuFrame;
	public Bitmap aboutScreen;
	public Bitmap helpScreen;
	public Bitmap soundOffIcon;
	public Bitmap backButton;
	public Bitmap lockedIcon;
	public Bitmap levelTile;
	public Bitmap background;
	public Bitmap closeButton;
	public Bitmap nameLogo;
	public Bitmap[] enemyFrames;
	public Bitmap[] enemyFramesRight;
	public Bitmap groundTile;

	
	/**
	 * Written by the animator thread and read by onDraw on the UI thread.
	 */
	int enemyX, enemyY;
	/**
	 * 1 draws enemyFramesRight and 0 draws enemyFrames.
	 */
	int enemyFacing;
	int enemyFrame;
	
	/**
	 * Keeps the animator loop alive; the enemy is drawn only while it is true.
	 */
	public boolean running;
	boolean exitRequested;
	boolean levelSelect;
	boolean soundOn;
	boolean levelStarting;
	boolean menuActive;
		
	public AnimationThread animator;
	
	long lastKeyTime;
	long startTime;
	long lastTouch;
	long lastUpdate;
		
	boolean showAbout, showHelp, showMenu;
	
	int clickCount;
	int tapCount;
    int selectedLevel;
 
    /**
     * Draws left for the Locked label, set to 20 on a locked tap and counted down in onDraw.
     */
    int lockedTimer;
    boolean showLocked;
    
    GameMIDlet midlet;
    
	public MenuView(Context context) {
		super (context);
		
		setOnTouchListener(this);
		setOnKeyListener(this);
		setFocusableInTouchMode(true);
		requestFocus();
		// The context must be the GameMIDlet activity, or this cast throws.
		midlet = (GameMIDlet)context;
		levelStarting = false;
		soundOn = true;
		exitRequested = false;
		menuActive = false;
		lockedTimer = -1;

		running = true;
		
        selectedLevel = 1;
        showMenu = true;
        levelSelect = false;
        
        startTime = 0;
		lastUpdate = 0;
		lastTouch = 0; 
		
		running = true;
		
    	clickCount = 0;
    	tapCount = 0;
		lastKeyTime = 0;
    	
		// A failed load is only printed, so every bitmap after the failing one stays null.
		try {	
			menuFrame = FrameSet.loadImage("menu.png", midlet);

			aboutScreen = FrameSet.loadImage("aboutScreen.png", midlet);
			helpScreen = FrameSet.loadImage("helpScreen.png", midlet);
			soundOffIcon = FrameSet.loadImage("nosound.png", midlet);
			backButton = FrameSet.loadImage("back_button.png", midlet);
			lockedIcon = FrameSet.loadImage("locked.png", midlet);
			levelTile = FrameSet.loadImage("levelTile.png", midlet);
			background = FrameSet.loadImage("bg/bg1.png", midlet);
			closeButton = FrameSet.loadImage("close.png", midlet);
			nameLogo = FrameSet.loadImage("name.png", midlet);
			enemyFrames = FrameSet.splitGrid(FrameSet.loadImage("actors/e3.png", midlet), 5, 1, 26, 29);
			enemyFramesRight = FrameSet.splitGrid(FrameSet.loadImage("actors/e3_right.png", midlet), 5, 1, 26, 29);
			groundTile = FrameSet.crop(FrameSet.loadImage("blocks/t1.png", midlet), 40, 0, 40, 40);
			enemyX = 100;
			enemyY = 213;
			enemyFacing = 1;
			enemyFrame = 0;

		} catch (Exception e) {
            e.printStackTrace();
        }
		// Created last, after the enemy fields are set, because its thread starts reading them at
		// once.
		animator = new AnimationThread(this);				
	}

	
	
	public final void requestRedraw() {
		postInvalidate();
	}

	@Override
	protected final void onDraw(Canvas g) {
        int cameraX = 0;
		
    	if (!levelSelect) {
    		g.drawBitmap(background,0,cameraX,null);

			if (running) {
				if (enemyFacing == 1) {
            		g.drawBitmap(enemyFramesRight[enemyFrame],enemyX,411,null);
            	} else if (enemyFacing == 0) {
                	g.drawBitmap(enemyFrames[enemyFrame],enemyX,411,null);
            	}
			}
			
            // 22 tiles of 40 px cover 880 px at y 440, under the menuFrame drawn next.
            for (int i = 0; i < 22; i++) {
            	g.drawBitmap(groundTile,i*40,440,null);
            }

           
            g.drawBitmap(menuFrame, 0, 0, null);
            g.drawBitmap(nameLogo,105,50,null);
            g.drawBitmap(closeButton,814 - cameraX,0,null);
            
            if (!soundOn) {
            	g.drawBitmap(soundOffIcon,700,390,null);
            }
        
        	if (showAbout) {
            	g.drawBitmap(aboutScreen, 0-cameraX, 0, null);
            	g.drawBitmap(backButton,5,400 ,null);

            }
        	if (showHelp) {
            	g.drawBitmap(helpScreen, 0, 0, null);
            	g.drawBitmap(backButton,5,400 ,null);

            }
       } 
        else {
            	
    		g.drawBitmap(background,0,0,null);
        	g.drawBitmap(backButton,5,400 ,null);
        			
        	int posx = 0;
			Bitmap b[] = com.alsalio.aot2.BitmapFont.layout("Select World");
	    	for (int p=0;p<com.alsalio.aot2.BitmapFont.textLength;p++) {
	    		g.drawBitmap(b[p], 350+posx, 25, null);
	    		posx += b[p].getWidth()+1;      

	    	}
            
            // After a tap sets lockedTimer to 20, the label shows for about 22 draws: each draw
            // counts down, and it hides once the count is below 0.
            if (showLocked) {
            	posx = 0;
            	b = com.alsalio.aot2.BitmapFont.layout("Locked");
	    		for (int p=0;p<com.alsalio.aot2.BitmapFont.textLength;p++) {
	    			g.drawBitmap(b[p], 400+posx, 380, null);
	    			posx += b[p].getWidth()+1;
	    		}
            	
            	if (lockedTimer < 0) 
            		showLocked = false;
            	else
            		lockedTimer--;
            }
        
            boolean stopDraw = false;
 
        	// Lays out 3 rows of 4 tiles at (j*150, i*100) but stops at row 3 column 1, so only
        	// levels 1 to 8 appear.
        	for (int i = 1; i <=3; i++) {
        		if (stopDraw) break;
        		for (int j = 1; j <=4; j++) {
        			   
        			if (i == 3 && j == 1) {
        				stopDraw = true;
        				break;
        			}
        			
        			g.drawBitmap(levelTile,j*150,i*100,null);
        			int level = (i-1)*4 + j;
        			posx = 0;
        			b = com.alsalio.aot2.BitmapFont.layout(String.valueOf(level) );
        			for (int p=0;p<BitmapFont.textLength;p++) {
        				// Levels above unlockedLevels show the lock icon instead of the number;
        				// one-digit numbers start 3 px further right than two-digit ones.
        				if (level > midlet.unlockedLevels ) {
        					g.drawBitmap(lockedIcon,j*150+21,i*100+32,null);        					
        				} else {
        					if (BitmapFont.textLength > 1) {
        						g.drawBitmap(b[p],j*150+28+posx,i*100+40,null);            					
        					}  else {
        						g.drawBitmap(b[p],j*150+21+10+posx,i*100+40,null);
        					}
        					posx += b[p].getWidth()+1;

            			
        				}
        			}
        			
    	    	}
        	}    
        }
	}
	
	/**
	 * Back on a sub-screen returns to the main menu, otherwise it opens the quit dialog; only a
	 * back key-down is consumed.
	 */
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN:
        	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (levelSelect || showAbout || showHelp) {
               	 	midlet.playSelectSound();
                	levelSelect = false;
                	showAbout = false;
                	showHelp = false;
               } else {
				   midlet.playSelectSound();
               	   midlet.showQuitDialog();
               }
        	   return true;
        	}
        	   break;
        case KeyEvent.ACTION_MULTIPLE:
            break;
        default:
        	break;
        }
        
        return false;
	}
	
	/**
	 * Acts only on ACTION_DOWN and only until a level starts, yet reports every event as handled.
	 */
	public final boolean onTouch(View view, MotionEvent e) {
			int x = (int) e.getX();
			int y = (int) e.getY();
         
           switch (e.getAction()) {
           case MotionEvent.ACTION_DOWN:   

            if (!levelStarting)  {
	        	if (levelSelect ) { // is the player in the level select screen?
	                // Away from the bottom-left back area the touch is tested against the tiles,
	                // using the same grid as onDraw.
	                if (x >80 || y < 400) {  
		        		for (int i = 1; i <=3; i++) {
		        			for (int j = 1; j <=4; j++) {
		        				// Stops at row 3 column 1 as onDraw does, so only the tiles of
		        				// levels 1 to 8 can be hit.
		        				if (i == 3 && j == 1) {return true;}
		        				
		        				// A tile's hit box spans x from j*150-5 to j*150+72 and y from
		        				// i*100 to i*100+99, so a touch hits one row. For example, j=2,
		        				// i=1 gives x 295..372, y 100..199, which is level 2.
		        				if (x >= j*150-5 && y >= i*100 && x <= j*150+72 && y < i*100+100) {
		        					int level = (i - 1)*4 + j;
		        					
		        					if (i == 3) level--;
		        					
		        					if (level > midlet.unlockedLevels) {
		        						showLocked = true;
		        						// Shows the Locked label in onDraw for about 22 draws.
		        						lockedTimer = 20;
                            			midlet.playSelectSound();
		        					} else {

		        						// Set before recreateScreen so that no later touch starts
		        						// a second level.
		        						levelStarting = true;
                            			if (i == 3) {
                            				midlet.startLevel = (i-1)*4 + j - 1;
                            			} else {	
		        							midlet.startLevel = (i-1)*4 + j;		        						
                            			}
                            			
                            			// Level play gets 70 when sound is on, while the menu
                            			// toggle below sets 100.
                            			if (soundOn)
                            				GameMIDlet.soundEnabled = 70;
                            			else
                            				GameMIDlet.soundEnabled = 0;
	        							System.out.println("startLevel="+midlet.startLevel);
	        							showLocked = false;	        							
                            			midlet.playSelectSound();
	        							midlet.recreateScreen();
		        					}
		        					
	         					}
		        	     	  }
		    			}
	                	
	        			
	                } else {  
	                	levelSelect = false;
                    	midlet.playSelectSound();
	                }
	        	} else {	                

	                // Regions are tested in order and the first match wins; for example, x=700,
	                // y=390 toggles sound. Sound and start do not act while the about or help
	                // screen is shown.
	                if (x >= 750 && y <= 80) {
                		midlet.playSelectSound();
	                  	midlet.showQuitDialog();
	                } else if (x <= 80 && y >= 400) {

	                	// One button is back on the about and help screens and opens about
	                	// otherwise.
	                	if (showAbout) showAbout = false;
	                	else if (showHelp) showHelp = false;
	                	else showAbout = true;
	                	
                		midlet.playSelectSound();

	                } else if (x >= 120 && x <= 220 && y >= 400) {
	                	
	                	// Opens help even over the about screen; onDraw then paints help on top.
	                	showHelp = true;
	                	midlet.playSelectSound();

	                } else if (!showAbout && !showHelp && x >= 680 && y >= 380) {
	                	// Turning sound off plays no select sound; turning it on sets soundEnabled
	                	// to 100 before playing it.
	                	if (soundOn) { 
	                		soundOn = false;
	            			GameMIDlet.soundEnabled = 0;
	                	} else {
	                		soundOn = true;
	            			GameMIDlet.soundEnabled = 100;
		                	midlet.playSelectSound();
	                	}
	                	
	                } else if (!showAbout && !showHelp && x >= 300 && x <= 480 && y >= 160 && y <= 320) {
	                	// The central area opens the level-select grid.
	                	levelSelect = true;
                		midlet.playSelectSound();

	                }
	        	}
            }
            break;
          
           }
            return true;
	}

}
