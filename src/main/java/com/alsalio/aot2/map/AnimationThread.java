/*
 * Animates the menu on its own thread. Each tick of about 25 ms it steps the walker's frame, walks
 * the walker and drifts the cloud back and forth, then asks the view to redraw. Every value it
 * moves is a field of the MenuView it was given. The loop stops once that view's running flag is
 * false.
 */
package com.alsalio.aot2.map;

public final class AnimationThread implements Runnable {
   MenuView view;
   int frameDelay;
   int frameCounter;
   boolean movingRight;
   boolean movingLeft;
   boolean cloudLeft;
   boolean cloudRight;
   Thread thread;

   /**
    * The thread starts here, so the view's images and starting positions must already be set.
    */
   AnimationThread(MenuView view) {
      this.view = view;
      this.frameDelay = 25;
      this.frameCounter = 0;
      this.movingRight = true;
      this.movingLeft = false;
      this.cloudLeft = true;
      this.cloudRight = false;
      this.thread = new Thread(this);
      this.thread.start();
   }

   @Override
   public final void run() {
      while (this.view.running) {
         long frameBegin = System.currentTimeMillis();
         // advance the actor animation every fourth tick
         if (this.frameCounter == 3) {
            this.frameCounter = 0;
            if (this.view.frameIndex == 4) {
               this.view.frameIndex = 0;
            } else {
               ++this.view.frameIndex;
            }
         } else {
            ++this.frameCounter;
         }

         // With a 320 px wide menu image the walker moves right in 3 px steps from 100 until
         // actorX passes 300, then walks left until it goes below 0.
         if (this.movingRight && this.view.actorX < this.view.menuImage.getWidth() - 20) {
            this.view.actorX += 3;
            this.view.facing = 1;
         } else {
            this.movingLeft = true;
            this.movingRight = false;
            this.view.actorX -= 3;
            this.view.facing = 0;
            if (this.view.actorX < 0) {
               this.movingRight = true;
               this.movingLeft = false;
            }
         }

         if (this.cloudLeft && this.view.cloudX > this.view.menuImage.getWidth() - 150) {
            this.view.cloudX -= 2;
         } else {
            this.cloudRight = true;
            this.cloudLeft = false;
            this.view.cloudX += 2;
            if (this.view.cloudX > 213) {
               this.cloudLeft = true;
               this.cloudRight = false;
            }
         }

         this.view.invalidateView();
         long elapsed = System.currentTimeMillis() - frameBegin;
         // The thread sleeps for what is left of the 25 ms frame, but never less than 5 ms: 8 ms
         // of work leaves 17 ms.
         long sleepTime = this.frameDelay - elapsed;
         if (sleepTime <= 0L) {
            sleepTime = 5L;
         }

         try {
            Thread.sleep(sleepTime);
         } catch (Exception e) {
            System.out.println("thread sleep error");
         }
      }
   }
}
