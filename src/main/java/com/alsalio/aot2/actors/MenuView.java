/*
 * Draws the main menu and the level selection grid as one Android View, switching between them
 * with the show flags. The constructor loads every bitmap and then starts an AnimationThread. That
 * thread moves the player and cloud fields and calls refresh, and onDraw reads those fields.
 * Touches and the back key flip showAbout, showHelp and showLevelSelect. Picking an unlocked level
 * sets the midlet's startLevel and soundEnabled, locks input and calls recreateScreen.
 */
package com.alsalio.aot2.actors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alsalio.aot2.BitmapFont;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.GameMIDlet;

// main menu: title, walking player, About/Help/Sound buttons and the level selection screen
public final class MenuView extends View
implements View.OnKeyListener, View.OnTouchListener {

	/**
	 * inputLocked is set once a level has been chosen, and onTouch then ignores every later press.
	 */
	boolean inputLocked, showHelp, soundOn;
	boolean paused, loading, firstRun;
	public Bitmap menuImage, background, aboutImage, helpImage, closeButton;
	public Bitmap backButton, titleImage, lockedIcon, noSoundIcon ;
	public AnimationThread animator;
	boolean showAbout, showLevelSelect;
	long startTime, lastTime, pauseTime;
	GameMIDlet midlet;
	boolean showLocked;
	int selectedLevel, lockedTimer;

	public boolean running;

	//	constructor
	public MenuView(final Context context)
	{
		super(context);
		setOnTouchListener(this);
		setOnKeyListener(this);
		setFocusableInTouchMode(true);
		requestFocus();

		midlet = (GameMIDlet)context;
		inputLocked = showHelp = showAbout = showLevelSelect = showLocked = paused = loading = false;
		soundOn = true;
		firstRun = true;
		selectedLevel = 1;
		lockedTimer = -1;
		startTime = lastTime = pauseTime = 0;
		scrollX = scrollY = 0;
		lastInputTime = 0;
		// Must be true before the animator starts at the end of the constructor, or its loop exits
		// at once; it also gates drawing the walking player.
		running = true;
		try{	//	load images
			menuImage = FrameSet.loadImage("menu.png", midlet);
			aboutImage = FrameSet.loadImage("aboutScreen.png", midlet);
			helpImage = FrameSet.loadImage("helpScreen.png", midlet);
			noSoundIcon = FrameSet.loadImage("nosound.png", midlet);
			backButton = FrameSet.loadImage("back_button.png", midlet);
			lockedIcon = FrameSet.loadImage("locked.png", midlet);
			levelTileImage = FrameSet.loadImage("levelTile.png", midlet);
			background = FrameSet.loadImage("bg/bg1.png", midlet);
			closeButton = FrameSet.loadImage("close.png", midlet);
			titleImage = FrameSet.loadImage("name.png", midlet);
			Bitmap sheet = FrameSet.loadImage("actors/e3.png", midlet);
			// Each sheet is cut into five 26x29 frames, which matches the 0..4 range
			// AnimationThread keeps animFrame in.
			playerLeftFrames = FrameSet.splitGrid(sheet, 5, 1, 26, 29);
			sheet = FrameSet.loadImage("actors/e3_right.png", midlet);
			playerRightFrames = FrameSet.splitGrid(sheet, 5, 1, 26, 29);
			sheet = FrameSet.loadImage("blocks/t1.png", midlet);
			// A 40x40 tile is taken from the sheet; onDraw repeats it 20 times at y 440 to span
			// 800 px.
			groundBlock = FrameSet.crop(sheet, 40,0, 40, 40);
			playerX = 100;
			cloudX = 213;
			facing = 1;
			animFrame = 0;
		}
		catch (Exception e){
			e.printStackTrace();
		}
		// Started last so the images and positions above are set before the thread first reads
		// them.
		animator = new AnimationThread(this);
	}

	public Bitmap[] playerLeftFrames, playerRightFrames;
	int playerX, cloudX, facing, animFrame, scrollX, scrollY;
	long lastInputTime;
	public Bitmap levelTileImage, groundBlock;
	public final void refresh()
	{
		// postInvalidate rather than invalidate, because AnimationThread calls this from outside
		// the UI thread.
		postInvalidate();
	}

	//	draw the layout
	@Override
	protected final void onDraw(final Canvas g)
	{
		if (showLevelSelect)	//	draw level selection screen
		{
			g.drawBitmap(background, 0,0, null);
			g.drawBitmap(backButton, 5,400, null);	//	draw back button
			//	draw "Select World" at the top
			Bitmap[] images = BitmapFont.layout("Select World");
			// layout returns one bitmap per glyph and textLength gives the count; each glyph
			// advances by its width plus 1 px.
			for (int x = 0, i = 0; i < BitmapFont.textLength; i++)
			{
				g.drawBitmap(images[i], 350 + x, 25, null);
				x += (images[i].getWidth() + 1);
			}
			if (showLocked)
			{
				//	draw "locked" message
				images = BitmapFont.layout("Locked");
				for (int x = 0, i = 0; i < BitmapFont.textLength; i++)
				{
					g.drawBitmap(images[i], 400 + x, 380, null);
					x += (images[i].getWidth() + 1);
				}
				// The touch handler sets lockedTimer to 20, so the message shows for 22 draws: 21
				// decrements from 20 to -1, then it hides on the next draw.
				if (lockedTimer < 0)
					showLocked = false;
				else
					--lockedTimer;
			}
			//	draw level select grid
			for (int y = 1, num = 1; y <= 3; ++y)
				for (int x = 1; x <= 4; ++x)
				{
					// The break leaves the column loop at row 3's first column, so only rows 1 and
					// 2 are drawn, holding levels 1 to 8.
					if (y == 3 && x == 1) break;
					g.drawBitmap(levelTileImage, x * 150, y * 100, null);
					images = BitmapFont.layout(String.valueOf(num));
					for (int i = 0, dx = 0; i < BitmapFont.textLength; i++)
					{
						if (num > midlet.unlockedLevels)
							g.drawBitmap(lockedIcon, x * 150 + 21, y * 100 + 32, null);
						else
						{
							// Two-digit numbers start 28 px into the tile and one-digit numbers 31
							// px, to roughly centre them.
							if (BitmapFont.textLength > 1)
								g.drawBitmap(images[i], x * 150 + 28 + dx, y * 100 + 40, null);
							else
								g.drawBitmap(images[i], x * 150 + 21 + 10 + dx, y * 100 + 40, null);
							dx += (images[i].getWidth() + 1);
						}
					}
					++num;
				}
		}
		else	//	draw main menu
		{
			g.drawBitmap(background, 0,0, null);
			//	draw the walking player
			if (running)
			{
				if (facing == 1)
					g.drawBitmap(playerRightFrames[animFrame], playerX, 411, null);
				else if (facing == 0)
					g.drawBitmap(playerLeftFrames[animFrame], playerX, 411, null);
			}
			//	draw the ground at the bottom
			for (int x = 0; x < 20; ++x)
				g.drawBitmap(groundBlock, x * 40, 440, null);
			//	draw the menu art on top
			g.drawBitmap(menuImage, 0,0, null);
			g.drawBitmap(titleImage, 105,50, null);
			g.drawBitmap(closeButton, 760, 0, null);
			//	draw the no-sound icon if sound is off
			if (!soundOn)
				g.drawBitmap(noSoundIcon, 700, 390, null);
			//	draw "about" screen, if user has pressed "about"
			if (showAbout)
			{
				g.drawBitmap(aboutImage, 0,0, null);
				g.drawBitmap(backButton, 5,400, null);	//	draw back button
			}
			//	draw "help" screen, if user has pressed "help"
			if (showHelp)
			{
				g.drawBitmap(helpImage, 0,0, null);
				g.drawBitmap(backButton, 5,400, null);	//	draw back button
			}
		}
	}

	//	user presses a key
	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent key)
	{
		boolean handled = false;
		switch(key.getAction())
		{
		case KeyEvent.ACTION_DOWN:
			// The back key closes any open sub-screen, otherwise it asks to quit; only this key is
			// consumed, so others go to the system.
			if (key.getKeyCode() == KeyEvent.KEYCODE_BACK)
			{
				if (showLevelSelect || showAbout || showHelp)
				{
					midlet.playSelectSound();
					showLevelSelect = false;
					showAbout = false;
					showHelp = false;
				}
				else
				{
					midlet.playSelectSound();
					midlet.showQuitDialog();
				}
				handled = true;
			}
		break;
		}
		return handled;
	}

	//	user touches the screen
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		int px = (int)event.getX();
		int py = (int)event.getY();

		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if (inputLocked) break;
			if (showLevelSelect)
			{
				// Bottom-left back button area: x up to 80, y from 400.
				if (px <= 80 && py >= 400)	//	back to the main menu
				{
					showLevelSelect = false;
					midlet.playSelectSound();
				}
				else
					for (int y = 1; y <= 3; ++y)
						for (int x = 1; x <= 4; ++x)
						{
							// Scanning returns at row 3, column 1, so only the first two rows are
							// hit-tested.
							if (y == 3 && x == 1) return true;
							// The hit area spans x*150-5 to x*150+72 and is 100 px tall, e.g. tile
							// (2,1) covers x 295..372 and y 100..199.
							if (px >= x * 150 - 5 && py >= y * 100
									&& px <= x * 150 + 72 && py < y * 100 + 100)
							{
								// Rows hold four levels: tile (3,2) gives (2-1)*4+3 = 7.
								int selectedLevel = (y - 1) * 4 + x;
								if (y == 3) --selectedLevel;
								// Levels above the midlet's unlockedLevels only show the Locked
								// message for about 22 redraws.
								if (selectedLevel > midlet.unlockedLevels)
								{
									showLocked = true;
									lockedTimer = 20;
									midlet.playSelectSound();
								}
								else
								{
									inputLocked = true;
									if (y == 3)
										midlet.startLevel = (y - 1) * 4 + x - 1;
									else
										midlet.startLevel = (y - 1) * 4 + x;
									// When sound is on, the game gets a soundEnabled of 70;
									// otherwise it gets 0.
									if (soundOn) GameMIDlet.soundEnabled = 70;
									else GameMIDlet.soundEnabled = 0;
									System.out.println("startLevel=" + midlet.startLevel);
									showLocked = false;
									midlet.playSelectSound();
									// startLevel and soundEnabled are set before recreateScreen is
									// called.
									midlet.recreateScreen();
								}
							}
						}
			}
			else	//	user touched the main menu
			{
				//	check if user closes the game
				if (px >= 720 && py <= 80)
				{
					midlet.playSelectSound();
					midlet.showQuitDialog();
				}
				else if (px <= 80 && py >= 400)	//	toggle about screen, or close help screen
				{
					if (showAbout) showAbout = false;
					else if (showHelp) showHelp = false;
					else showAbout = true;
					midlet.playSelectSound();
				}
				else if (px >= 120 && px <= 220 && py >= 400)	//	show help screen
				{
					// Help can open over about; onDraw paints help after about, so help shows on
					// top.
					showHelp = true;
					midlet.playSelectSound();
				}
				else if (!showAbout && !showHelp && px >= 680 && py >= 380)	//	toggle sound
				{
					// The select sound plays only after sound is switched back on, so muting stays
					// silent.
					if (soundOn)
					{
						soundOn = false;
						GameMIDlet.soundEnabled = 0;
					}
					else
					{
						soundOn = true;
						GameMIDlet.soundEnabled = 100;
						midlet.playSelectSound();
					}
				}
				else if (!showAbout && !showHelp && px >= 300 && px <= 480 && py >= 160 && py <= 320)	//	start game
				{
					showLevelSelect = true;
					midlet.playSelectSound();
				}
			}
			break;
		}
		// Every touch is reported as handled, even when no region matched.
		return true;
	}
}
