/*
 * Animates the main menu's walking player and drifting cloud on a thread of its own, which the
 * constructor starts. The loop runs while the view's running flag is true. Each pass writes
 * animFrame, playerX, facing and cloudX straight into the MenuView. It then calls refresh so
 * onDraw paints them, and sleeps for what remains of the 25 ms frame.
 */
package com.alsalio.aot2.actors;

public final class AnimationThread implements Runnable {
	//	constructor
	AnimationThread(final MenuView _view)
	{
		view = _view;
		frameDelay = 25;
		tickCount = 0;
		movingRight = true;
		turnedRight = false;
		cloudMovingLeft = true;
		cloudTurned = false;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public final void run()
	{
		while (view.running)
		{
			long st = System.currentTimeMillis();

			//	update player animation
			if (tickCount == 3)
			{
				tickCount = 0;
				// Steps to the next frame every fourth tick, cycling 0..4 over the five frames
				// MenuView splits from each player sheet.
				if (view.animFrame == 4)
					view.animFrame = 0;
				else
					++view.animFrame;
			}
			else
				++tickCount;

			//	update player position
			if (!movingRight || view.playerX >= view.menuImage.getWidth() - 20)
			{
				//	move the player from right to left
				turnedRight = true;
				// Once x reaches the image width minus 20, movingRight stays false so the player
				// keeps walking left until x drops below 0.
				movingRight = false;
				view.playerX -= 3;
				view.facing = 0;
				if (view.playerX < 0)
				{
					movingRight = true;
					turnedRight = false;
				}
			}
			else
			{
				view.playerX += 3;
				view.facing = 1;
			}

			//	update cloud positions
			if (!cloudMovingLeft || view.cloudX <= view.menuImage.getWidth() - 150)
			{
				//	move cloud back to the right
				cloudTurned = true;
				cloudMovingLeft = false;
				view.cloudX += 2;
				// The cloud drifts left from 213 to width minus 150, then back right until it
				// passes 213.
				if (view.cloudX > 213)
				{
					cloudMovingLeft = true;
					cloudTurned = false;
				}
			}
			else
				view.cloudX -= 2;

			//	draw new animation frame
			view.refresh();
			long delay = frameDelay -
			(System.currentTimeMillis() - st);
			// A slow frame still sleeps 5 ms: work taking 30 ms gives 25 - 30 = -5, so delay
			// becomes 5.
			if (delay <= 0) delay = 5;
			try {
				Thread.sleep(delay);
			}
			catch (Exception e) {
				System.out.println("thread sleep error");
			}
		}
	}
	boolean movingRight, turnedRight, cloudMovingLeft, cloudTurned;
	MenuView view;
	Thread thread;

	int frameDelay, tickCount;
}
