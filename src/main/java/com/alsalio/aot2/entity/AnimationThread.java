/*
 * Drives the menu's walking enemy on its own thread, started by the constructor. Each pass of the
 * loop runs while menu.running holds. It cycles the enemy frame, moves enemyX back and forth,
 * shifts enemyY, and calls requestRedraw, whose postInvalidate may be called off the UI thread. It
 * then sleeps to keep passes about 25 ms apart.
 */
package com.alsalio.aot2.entity;

public final class AnimationThread implements Runnable {
	MenuView menu;
	
    int frameDelay;
    int tickCount;
    boolean movingRight;
    boolean movingLeft;
    boolean bobbingUp;
    boolean bobbingDown;
    
	Thread worker;

	AnimationThread(MenuView menu) {
    	this.menu = menu;
        frameDelay = 25;
        tickCount = 0;
        movingRight = true;
        movingLeft = false;
        bobbingUp = true;
        bobbingDown = false;
        worker = new Thread(this); 
        worker.start();
	}
	
	public final void run() {
        
        while (menu.running) {
        	
            long frameStart = System.currentTimeMillis();

           	// tickCount runs 0 to 3, so the frame steps once every fourth pass, cycling 0 to 4.
           	if (tickCount == 3) { 
           		tickCount = 0;
           		if (menu.enemyFrame == 4) menu.enemyFrame = 0;
           		else menu.enemyFrame++;
           	} else {
           		tickCount++;
           	}
            
  
           // Walks right 3 px per pass until within 20 px of the menu image's width, then left 3
           // px per pass until x drops below 0.
           if (movingRight && menu.enemyX < menu.menuFrame.getWidth() - 20) { 
        	   menu.enemyX += 3; 
        	   menu.enemyFacing = 1;
           } else { 
        	   movingLeft = true;
        	   movingRight = false;
        	   menu.enemyX -= 3;
        	   menu.enemyFacing = 0;
        	   
        	   if (menu.enemyX < 0) {
            	   movingRight = true;
            	   movingLeft = false;
        	   }
           } 
           
           if (bobbingUp && menu.enemyY > menu.menuFrame.getWidth() - 150) { 
        	   menu.enemyY -= 2;
           } else { 
        	   bobbingDown = true;
        	   bobbingUp = false;
        	   menu.enemyY += 2;
        	   
        	   if (menu.enemyY > 213) {
            	   bobbingUp = true;
            	   bobbingDown = false;
        	   }
           }
            
            menu.requestRedraw();

            // Sleeps only the rest of the 25 ms budget, or 5 ms when the pass overran it.
            long timeLeft = frameDelay - (System.currentTimeMillis() - frameStart);
            if (timeLeft <= 0) timeLeft = 5;
            
            try {
            	Thread.sleep(timeLeft);                    
            } catch (Exception e) {
            	System.out.println("thread sleep error");
            }
        } // end while
	} 

}
