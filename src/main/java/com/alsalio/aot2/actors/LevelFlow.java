package com.alsalio.aot2.actors;

import com.alsalio.aot2.GameMIDlet;

import java.util.Vector;

// handles player death, damage and level restarts
public final class LevelFlow {

	/**
	 * The gameOver flag makes repeat calls do nothing, and the view's deathBlocked skips death
	 * entirely.
	 */
	public static void endLevel()	//	called when the player dies
	{
		if (!GameLevel.gameOver && !GameLevel.view.deathBlocked)
		{
			GameMIDlet.stopMusic();
			GameMIDlet.playSoundEffect(305);
			GameLevel.gameOver = true;
			try	{
				GameLevel.player.setAnimation(7, false, -1);
				try	{
					// Blocks the calling thread for 500 ms so the death animation starts before
					// the game state changes.
					Thread.sleep(500);
				} catch (Exception e)	{}
				GameLevel.deathY = GameLevel.player.rect.top;
				GameLevel.running = false;
				GameView.gameState = 212;
			}
			catch (Exception e)	{
				System.out.println("Error:ed32" + e);
			}
		}
	}

	public static void takeDamage(final Sprite attacker)
	{
		// Each hit removes the attacker's damage from health, e.g. 50 - 1 = 49; at zero or below,
		// health is clamped to 0 and the level ends.
		GameLevel.health -= attacker.damage;
		if (GameLevel.health > 0)
		{
			GameLevel.invulnerable = true;
			GameLevel.blinkTimer = 60;
			GameMIDlet.playSoundEffect(313);
		}
		else
		{
			GameLevel.health = 0;
			endLevel();
		}
	}

	public static void restartLevel()	//	repeat the current level
	{
		GameLevel.view.pendingRedraw = true;
		GameLevel.player.setAnimation(1, false, -1);
		GameLevel.player.setVelocity(0, 0);
		GameLevel.onGround = true;
		// tries counts the tries left; going below 0 leads to state 203 instead of a restart.
		--GameLevel.tries;
		if (GameLevel.tries < 0)
		{
			//	no tries left, so display the game over screen
			GameLevel.running = false;
			GameLevel.outOfTries = true;
			GameView.gameState = 203;
		}
		else	//	restart this level at a free position
		{
			try	{
				GameLevel.scrollPoint.y = 0;
				GameLevel.scrollPoint.x = 51;
				// Scans columns from 50 in steps of 10 and takes the first with a blocking tile 5 px
				// to its right, where the player's left foot probe lands. Scanned values are
				// multiples of 10, so 51 stays only when none is found, and the x assignment ends
				// the outer loop.
				for (int x = 50; x <= GameLevel.world.width; x += 10)
				{
					for (int y = 50; y <= GameLevel.world.height; y += 10)
					{
						if (!GameLevel.isPassableTile(x + 5, y))
						{
							GameLevel.scrollPoint.x = x;
							x = GameLevel.world.width + 10;
							break;
						}
					}
				}
				if (GameLevel.scrollPoint.x == 51)
				{
					//	sort the sprites by their left edge
					Vector<Sprite> sorted = new Vector<Sprite>();
					for (int i = 0; i < GameLevel.world.sprites.size(); ++i)
						sorted.insertElementAt((Sprite)GameLevel.world.sprites.elementAt(i), i);
					for (int i = 0; i < sorted.size()-1; ++i)
						for (int j = i+1; j < sorted.size(); ++j) {
							Sprite a = sorted.elementAt(i);
							Sprite b = sorted.elementAt(j);
							if (a.rect.left > b.rect.left)
							{
								Sprite r = sorted.elementAt(i);
								sorted.setElementAt(sorted.elementAt(j),i);
								sorted.setElementAt(r,j);
							}
						}

					GameLevel.scrollPoint.x = 50;
					GameLevel.scrollPoint.y = 0;
					for (int i = 0; i < sorted.size(); ++i)
					{
						Sprite a = sorted.elementAt(i);
						if ((a.kind == 125 || a.kind == 126 || a.kind == 127
								|| a.kind == 801 || a.kind == 501
								|| a.kind == 502 || a.kind == 503
								|| a.kind == 701) && a.rect.top > 0 && a.rect.left >= 5)
						{
							GameLevel.scrollPoint.x = a.rect.left;
							GameLevel.scrollPoint.y = a.rect.top - 65;
							break;
						}
					}
				}
				// Removes sprites of the listed kinds; --i keeps the index on the element that
				// shifted into the removed slot.
				for (int i = 0; i < GameLevel.world.sprites.size(); ++i)
				{
					Sprite s = (Sprite)GameLevel.world.sprites.elementAt(i);
					if (s.kind == 401 || s.kind == 410
							|| s.kind == 411 || s.kind == 406
							|| s.kind == 409 || s.kind == 400)
					{
						GameLevel.world.sprites.remove(s);
						--i;
					}
				}
			}
			catch (Exception e)	{}
			GameLevel.gameOver = false;
			GameLevel.health = 50;
			GameLevel.invulnerable = false;
			GameLevel.leftHeld = GameLevel.rightHeld = false;
			GameLevel.cameraPending = true;
			GameLevel.running = true;
			GameLevel.view.pendingRedraw = false;
		}
	}
}
