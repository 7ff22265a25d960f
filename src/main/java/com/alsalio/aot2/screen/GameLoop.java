/*
 * Runs the menu animation on its own thread until view.running turns false: each pass steps the
 * enemy's walk frame and position, moves scrollX, asks the view to redraw and sleeps out the rest
 * of a 25 ms frame. Every value it changes is a GameView field that onDraw reads on the UI thread.
 */
package com.alsalio.aot2.screen;

public final class GameLoop implements Runnable {

    int frameDelayMs;
    int frameCount;

    boolean movingRight;
    boolean turning;
    boolean movingLeft;
    boolean shifting;

    GameView view;
    Thread thread;

    GameLoop(GameView gameView) {
        view = gameView;
        frameDelayMs = 25;
        frameCount = 0;
        movingRight = true;
        turning = false;
        movingLeft = true;
        shifting = false;
        thread = new Thread(this);
        // The thread starts here, so the view's fields must already be set when this constructor
        // runs.
        thread.start();
    }

    @Override
    public final void run() {
        while (view.running) {
            long startTime = System.currentTimeMillis();

            // enemyFrame steps once every fourth pass and wraps from 4 to 0.
            if (frameCount == 3) {
                frameCount = 0;
                if (view.enemyFrame == 4)
                    view.enemyFrame = 0;
                else
                    view.enemyFrame++;
            } else {
                frameCount++;
            }

            // The enemy walks right 3 px a pass until enemyX reaches menu width - 20, then walks
            // left until it drops below 0, then turns right again.
            if (movingRight && view.enemyX < view.menuBitmap.getWidth() - 20) {
                view.enemyX += 3;
                view.enemyFacing = 1;
            } else {
                turning = true;
                movingRight = false;
                view.enemyX -= 3;
                view.enemyFacing = 0;
                if (view.enemyX < 0) {
                    movingRight = true;
                    turning = false;
                }
            }

            // scrollX falls 2 px a pass while above menu width - 150, then rises until past 213
            // and falls again.
            if (movingLeft && view.scrollX > view.menuBitmap.getWidth() - 150) {
                view.scrollX -= 2;
            } else {
                shifting = true;
                movingLeft = false;
                view.scrollX += 2;
                if (view.scrollX > 213) {
                    movingLeft = true;
                    shifting = false;
                }
            }

            view.invalidateView();
            long elapsed = System.currentTimeMillis() - startTime;
            long delay = frameDelayMs - elapsed;
            // Example: a pass that took 30 ms gives a delay of -5, which is raised to 5.
            if (delay <= 0) delay = 5;
            try {
                Thread.sleep(delay);
            } catch (Exception e) {
                System.out.println("thread sleep error");
            }
        }
    }
}
