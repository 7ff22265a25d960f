/*
 * GameLevel keeps one level's state in static fields and advances it frame by frame. handleKeys
 * turns held left or right into player steps, or into map scrolling once the player passes a third
 * of the world width. updateEntities applies gravity to the player, moves each sprite in world's
 * list by its kind, and sends the first overlap it finds for that sprite to handlers in
 * ObjectSpawner, ActorSprites or LevelFlow. It then applies a pending camera placement and checks
 * for a fall below the level or health at zero. isPassableTile and isPassableForEnemy turn a
 * screen point plus the camera scroll into a cell of the 40-pixel tile grid. clearImages drops the
 * loaded bitmaps, and drawHud paints the tries, health and coin counters onto the instance canvas.
 */
package com.alsalio.aot2.actors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.alsalio.aot2.BitmapFont;
import com.alsalio.aot2.Cursor;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.Rect2;

/**
 * All level state is static, so there is one level at a time. world, camera and player must be set
 * before updateEntities or handleKeys runs.
 */
public final class GameLevel{
	Context context;

	/**
	 * Maps 3 and 8 switch both handleKeys and updateEntities to the auto-scroll rules.
	 */
	public static int mapNumber = 0;
	/**
	 * Pixels per frame for held-key movement and scrolling; updateEntities auto-scrolls by half of
	 * it.
	 */
	public static int moveStep = 0;
	public static int coinsCollected = 0;
	/**
	 * Upper bound for the player's vertical velocity, which updateEntities raises by 1 per frame
	 * until it is reached; also the threshold for the 1-pixel settle.
	 */
	public static int maxFallSpeed = 0;
	/**
	 * drawHud shows this value plus one.
	 */
	public static int tries = 0;
	public static int size = 0;
	/**
	 * While set, side contacts with kinds 401, 406, 410 and 411 skip LevelFlow.takeDamage; the
	 * kind 409 contact ignores it.
	 */
	public static boolean invulnerable = false;
	public static boolean paused = false;
	/**
	 * Set when the player should be placed at scrollPoint; updateEntities handles it once at the
	 * end of a frame and clears it.
	 */
	public static boolean cameraPending = false;
	/**
	 * Held left and right only move the player while this is true; a fall below the level clears
	 * it.
	 */
	public static boolean running = false;
	/**
	 * While true, handleKeys returns at once, so neither held keys nor release events are
	 * processed.
	 */
	public static boolean gameOver = false;
	/**
	 * Cleared by the matching release event in handleKeys; while true, every handleKeys call makes
	 * one step.
	 */
	public static boolean rightHeld = false;
	public static boolean leftHeld = false;
	/**
	 * Picks the ground or air animation in handleKeys and gates the release-time animation and the
	 * settle step in updateEntities.
	 */
	public static boolean onGround = false;
	public static boolean outOfTries = false;
	/**
	 * Grows by every pixel this class scrolls the map, whether from held right, auto-scroll or
	 * pending camera placement.
	 */
	public static int scrollOffset = 0;
	public static GameView view;
	public static SpriteManager world;
	public static TileMap camera;
	public static Bitmap background;
	public static Sprite player;
	public static int blinkTimer;
	/**
	 * Target screen position used when cameraPending is set; its x is pulled back to a third of
	 * the world width when the map scrolls.
	 */
	public static Cursor scrollPoint;
	public static Rect2 spawnArea;
	public static int levelIndex = 0;
	public static long coinFrameTime = 0;
	public static int coinOffsetY = 0;
	public static int coinVelocityY = 1;
	public static int coinFrame = 0;
	/**
	 * drawHud prints it, and updateEntities calls LevelFlow.endLevel on every frame it is zero or
	 * below.
	 */
	public static int health;
	public static int coins = 0;
	public static boolean ducking = false;
	public static int backgroundNumber = 0;
	public static int mapCount = 0;
	public static int deathY = 0;
	public static int stateCounter = 0;
	public static boolean jumpHeld = false;

	/**
	 * drawHud draws onto this, so it must be set before that call.
	 */
	public Canvas canvas;
	public GameMIDlet midlet;

	/**
	 * The on-screen button bitmaps are only released here, in clearImages.
	 */
	static Bitmap leftButton;
	static Bitmap rightButton;
	static Bitmap jumpButton;
	static Bitmap leftButtonPressed;
	static Bitmap rightButtonPressed;
	static Bitmap jumpButtonPressed;

	GameLevel() {
	}

	/**
	 * Stores the midlet only; level state lives in the static fields and is shared by every
	 * instance.
	 */
	GameLevel(GameMIDlet midlet) {
		this.midlet = midlet;
	}

	/**
	 * Handles a sprite whose animation has reached its loop limit:
	 * kinds 409 and 122 are removed, kind 701 starts dropping and
	 * goes back to its first frame.
	 */
	public static void removeDeadEntity(Sprite s) {
		if (s.kind == 409) {
			// Removing from world shrinks the sprite list; the kind 409 branch of updateEntities
			// steps its index back to match, and the other callers keep going with the same index.
			world.remove(s);
		} else if (s.kind == 122) {
			world.remove(s);
		} else if (s.kind == 701) {
			// Only velocity and frame change here; the 701 sprite stays in the list.
			s.setVelocity(0, 16);
			s.frame = 0;
		}
	}

	/**
	 * Applies held left/right movement (scrolling the map when the player
	 * passes a third of the screen) and handles the release events.
	 */

	static void handleKeys(String keyName) {
		// Any exception in the body, such as a NullPointerException from an unset player, world or
		// camera or from a null keyName, is caught and dropped, so that call has no further
		// effect.
		try {
			if (gameOver) {
				return;
			}

			// Held movement runs on every call while the flag is set, whatever keyName holds, so a
			// release call still applies one last step before it clears the flag.
			if (leftHeld && running) {
				int step = moveStep;
				Sprite player = GameLevel.player;
				SpriteManager world = GameLevel.world;

				// On the ground animation 2 plays; in the air animation 4 plays, except when
				// GameView.gameState is 217, where the current animation is kept.
				if (onGround) {
					player.setAnimation(2, false, -1);
				} else if (GameView.gameState != 217) {
					player.setAnimation(4, false, -1);
				}

				// The probe point is step pixels left of the left edge and 3 pixels above the
				// bottom. For example, left 100, bottom 200 and step 6 probe (94, 197), and the
				// player moves to 94 when that point is free.
				if (player.rect.left > 0 && !world.isBlocked(player.rect.left - step, player.rect.bottom - 3)) {
					player.setPosition(player.rect.left - step, player.rect.top);
				}
			}

			if (rightHeld && running) {
				// On maps 3 and 8 the player walks right while its left edge plus 40 is under
				// the world width, with no blocking probe.
				if (mapNumber == 3 || mapNumber == 8) {
					int step = moveStep;
					Sprite player = GameLevel.player;
					SpriteManager world = GameLevel.world;

					if (onGround) {
						player.setAnimation(3, false, -1);
					} else if (GameView.gameState != 217) {
						player.setAnimation(5, false, -1);
					}

					// With a world width of 640, the player keeps stepping right while its left
					// edge is below 600.
					if (player.rect.left + 40 < world.width) {
						player.setPosition(player.rect.left + step, player.rect.top);
					}
				} else {
					int step = moveStep;
					Sprite player = GameLevel.player;
					SpriteManager world = GameLevel.world;
					TileMap map = GameLevel.camera;

					if (onGround) {
						player.setAnimation(3, false, -1);
					} else if (GameView.gameState != 217) {
						player.setAnimation(5, false, -1);
					}

					// The player walks until its left edge reaches a third of the world width;
					// after that the map scrolls instead. With width 640 the third is 213, so left
					// 210 and step 6 move the player to 216, and from then on each step scrolls
					// the map and adds 6 to scrollOffset. Both cases probe step pixels past the
					// right edge, 3 above the bottom.
					if (player.rect.left < world.width / 3
							&& !world.isBlocked(player.rect.right + step, player.rect.bottom - 3)) {
						player.setPosition(player.rect.left + step, player.rect.top);
					} else if (!world.isBlocked(player.rect.right + step, player.rect.bottom - 3)) {
						scrollOffset += step;
						map.scroll(step, world.width);
					}
				}
			}

			// Left release sets ground animation 0 and shifts the player 10 pixels right; right
			// release only sets animation 1. Neither changes the player in the air.
			if (keyName.equals("left_release")) {
				leftHeld = false;
				if (onGround) {
					player.setAnimation(0, false, -1);
					player.setPosition(player.rect.left + 10, player.rect.top);
				}
			} else if (keyName.equals("right_release")) {
				rightHeld = false;
				if (onGround) {
					player.setAnimation(1, false, -1);
				}
			}
		} catch (Exception ex) {
		}
	}

	// ── Collision helpers ──

	/**
	 * Returns true when the screen point lies outside the checked area or
	 * on a tile that does not block movement.
	 */
	public static boolean isPassableTile(int px, int py) {
		// Negative points and points within 10 pixels of the bottom of world.height return before
		// any array lookup.
		if (px < 0 || py < 0 || py >= world.height - 10) {
			return true;
		}
		// Camera scroll turns the screen point into map pixels, and dividing by 40 gives the tile
		// cell. With scrollX 300 and px 50, absX is 350, so the column is 8; py 130 with scrollY 0
		// gives row 3.
		int absX = camera.scrollX + px;
		int absY = camera.scrollY + py;

		// Because && binds tighter than ||, each unparenthesised pair still reads as a range test.
		// Tile 0 and the listed ranges count as passable, and so does every id from 151 up.
		return camera.tiles[absY / 40][absX / 40] == 0
				|| (camera.tiles[absY / 40][absX / 40] >= 7
				&& camera.tiles[absY / 40][absX / 40] <= 12)
				|| (camera.tiles[absY / 40][absX / 40] >= 17
				&& camera.tiles[absY / 40][absX / 40] <= 26)
				|| camera.tiles[absY / 40][absX / 40] == 28
				|| (camera.tiles[absY / 40][absX / 40] >= 32
				&& camera.tiles[absY / 40][absX / 40] <= 37)
				|| (camera.tiles[absY / 40][absX / 40] >= 41
				&& camera.tiles[absY / 40][absX / 40] <= 46)
				|| (camera.tiles[absY / 40][absX / 40] >= 52
				&& camera.tiles[absY / 40][absX / 40] <= 56)
				|| (camera.tiles[absY / 40][absX / 40] >= 60
				&& camera.tiles[absY / 40][absX / 40] <= 65)
				|| (camera.tiles[absY / 40][absX / 40] >= 69
				&& camera.tiles[absY / 40][absX / 40] <= 74)
				|| (camera.tiles[absY / 40][absX / 40] >= 78
				&& camera.tiles[absY / 40][absX / 40] <= 81)
				|| (camera.tiles[absY / 40][absX / 40] >= 99
				&& camera.tiles[absY / 40][absX / 40] <= 101)
				|| (camera.tiles[absY / 40][absX / 40] == 82)
				|| camera.tiles[absY / 40][absX / 40] >= 105
				&& camera.tiles[absY / 40][absX / 40] <= 110
				|| camera.tiles[absY / 40][absX / 40] >= 114
				&& camera.tiles[absY / 40][absX / 40] <= 120
				|| camera.tiles[absY / 40][absX / 40] >= 125
				&& camera.tiles[absY / 40][absX / 40] <= 128
				|| camera.tiles[absY / 40][absX / 40] >= 133
				&& camera.tiles[absY / 40][absX / 40] <= 138
				|| camera.tiles[absY / 40][absX / 40] >= 143
				&& camera.tiles[absY / 40][absX / 40] <= 146
				|| camera.tiles[absY / 40][absX / 40] >= 151;
	}

	/**
	 * Per-frame update: auto-scroll, player gravity, movement and animation
	 * of all entities, entity-entity collision dispatch, pending camera
	 * placement, falling out of the level and time-up.
	 */
	// ── Entity update (main gameplay loop per-frame logic) ──
	static void updateEntities() {
		// On maps 3 and 8 the map scrolls by half of moveStep every frame, so moveStep 6 gives 3
		// pixels. Without right held, the player is pushed back by the same amount so it keeps its
		// map position, clamped at the left screen edge.
		if (mapNumber == 3 || mapNumber == 8) {
			int moveAmount = moveStep / 2;
			scrollOffset += moveAmount;
			camera.scroll(moveAmount, world.width);
			if (!rightHeld) {
				player.setPosition(player.rect.left - moveAmount, player.rect.top);
			}
			if (player.rect.left < 0) {
				player.setPosition(0, player.rect.top);
			}
		}

		// Vertical velocity grows by 1 per frame up to maxFallSpeed, which acts as its cap.
		if (player.velocity.y < maxFallSpeed) {
			player.velocity.y = player.velocity.y + 1;
		}

		// The 1-pixel settle needs three things: both bottom corners, inset by 2, unblocked, and
		// the tile under x+18 reading true from isPassableTile.
		if (onGround && player.velocity.y >= maxFallSpeed
				&& !world.isBlocked(player.rect.left + 2, player.rect.bottom + 1)
				&& !world.isBlocked(player.rect.right - 2, player.rect.bottom + 1)
				&& isPassableTile(player.rect.left + 18, player.rect.bottom + 1)) {
			player.setPosition(player.rect.left, player.rect.top + 1);
		}

		// Sprites are removed from this list during the loop, so the loop condition reads its size
		// on each pass.
		SpriteManager entities = world;

		for (int idx = 0; idx < entities.sprites.size(); idx++) {
			Sprite sprite = (Sprite) entities.sprites.elementAt(idx);

			// The sprite's rectangle is copied into world.bounds before it moves; if a collision
			// handler returns true, this copy is restored at the end of the pass.
			entities.bounds.left = sprite.rect.left;
			entities.bounds.right = sprite.rect.right;
			entities.bounds.top = sprite.rect.top;
			entities.bounds.bottom = sprite.rect.bottom;

			// Advance animation frames and update velocities/positions.
			int collideResult;

			if (sprite.kind == 400) {
				// 1001 keeps the sprite; 1002 makes the loop remove it from the list after the
				// kind-specific step.
				collideResult = 1001;
				if (sprite.sheet != null) {
					sprite.advanceFrame();
					if (sprite.loopLimit != -1 && sprite.loopCount >= sprite.loopLimit) {
						GameLevel.removeDeadEntity(sprite);
					}
					sprite.image = sprite.sheet.frames[sprite.animIndex][sprite.frame];
				}

				Cursor newPos = new Cursor();
				Cursor spriteSize = new Cursor();
				newPos.x = sprite.rect.left + sprite.velocity.x;
				newPos.y = sprite.rect.top + sprite.velocity.y;
				spriteSize.x = sprite.rect.right - sprite.rect.left;
				spriteSize.y = sprite.rect.bottom - sprite.rect.top;

				// The sprite is dropped when its new rectangle lies wholly beyond any side of
				// sprite.area. For example, with area.left 0, a width of 30 and a new x of -31,
				// the right edge -1 is left of 0, which gives 1002.
				if (newPos.x + spriteSize.x < sprite.area.left || newPos.x > sprite.area.right
						|| newPos.y + spriteSize.y < sprite.area.top || newPos.y > sprite.area.bottom) {
					collideResult = 1002;
				} else {
					sprite.setPositionFrom(newPos);

					// Walkers reverse when the tile 10 pixels beyond their leading edge and 10
					// below their top is not one isPassableForEnemy lists. Points outside the
					// checked area count as listed, so they do not turn there.
					if (sprite.velocity.x < 0 && !isPassableForEnemy(newPos.x - 10, newPos.y + 10)) {
						sprite.velocity.x *= -1;
						sprite.setAnimation(1, false, -1);
					} else if (sprite.velocity.x > 0
							&& !isPassableForEnemy(newPos.x + (sprite.hitBox.right - sprite.hitBox.left) + 10, newPos.y + 10)) {
						sprite.velocity.x *= -1;
						sprite.setAnimation(0, false, -1);
					}
				}
			} else if (sprite.kind == 401) {
				collideResult = 1001;
				if (sprite.sheet != null) {
					sprite.advanceFrame();
					if (sprite.loopLimit != -1 && sprite.loopCount >= sprite.loopLimit) {
						GameLevel.removeDeadEntity(sprite);
					}
					sprite.image = sprite.sheet.frames[sprite.animIndex][sprite.frame];
				}

				// queuedState counts down each frame and keeps going below zero, so the change to
				// velocity (-2, 0) with gravity happens once. With a start of 3 the switch comes
				// on the fourth frame, after which the value is -1.
				if (sprite.queuedState == 0) {
					sprite.velocity.x = -2;
					sprite.velocity.y = 0;
					sprite.hasGravity = true;
				}
				sprite.queuedState--;

				Cursor newPos = new Cursor();
				Cursor spriteSize = new Cursor();
				newPos.x = sprite.rect.left + sprite.velocity.x;
				newPos.y = sprite.rect.top + sprite.velocity.y;
				spriteSize.x = sprite.rect.right - sprite.rect.left;
				spriteSize.y = sprite.rect.bottom - sprite.rect.top;

				if (newPos.x + spriteSize.x < sprite.area.left || newPos.x > sprite.area.right
						|| newPos.y + spriteSize.y < sprite.area.top || newPos.y > sprite.area.bottom) {
					collideResult = 1002;
				} else {
					sprite.setPositionFrom(newPos);

					if (sprite.velocity.x < 0 && !isPassableForEnemy(newPos.x - 10, newPos.y + 10)) {
						sprite.velocity.x *= -1;
						sprite.setAnimation(1, false, -1);
					} else if (sprite.velocity.x > 0
							&& !isPassableForEnemy(newPos.x + (sprite.hitBox.right - sprite.hitBox.left) + 10, newPos.y + 10)) {
						sprite.velocity.x *= -1;
						sprite.setAnimation(0, false, -1);
					}
				}
			} else if (sprite.kind == 406) {
				collideResult = 1001;
				if (sprite.sheet != null) {
					sprite.advanceFrame();
					if (sprite.loopLimit != -1 && sprite.loopCount >= sprite.loopLimit) {
						GameLevel.removeDeadEntity(sprite);
					}
					sprite.image = sprite.sheet.frames[sprite.animIndex][sprite.frame];
				}

				Cursor newPos = new Cursor();
				Cursor spriteSize = new Cursor();
				newPos.x = sprite.rect.left + sprite.velocity.x;
				newPos.y = sprite.rect.top + sprite.velocity.y;
				spriteSize.x = sprite.rect.right - sprite.rect.left;
				spriteSize.y = sprite.rect.bottom - sprite.rect.top;

				// newVel is the sprite's own velocity object, not a copy, so negating its y
				// changes the sprite at once; setVelocityFrom then stores the same values.
				Cursor newVel = sprite.velocity;
				boolean velChanged = false;

				// Kind 406 bounces between area.top and area.bottom: the new y is clamped to the
				// edge it crossed, and the vertical velocity flips.
				if (newPos.y < sprite.area.top) {
					newPos.y = sprite.area.top;
					newVel.y = -newVel.y;
					velChanged = true;
				} else if (newPos.y + spriteSize.y > sprite.area.bottom) {
					newPos.y = sprite.area.bottom - spriteSize.y;
					newVel.y = -newVel.y;
					velChanged = true;
				}

				if (velChanged) {
					sprite.setVelocityFrom(newVel);
				}

				// Removal tests the rectangle from before this frame's move, and only its right
				// edge against area.left.
				if (sprite.rect.right < sprite.area.left) {
					collideResult = 1002;
				} else {
					sprite.setPositionFrom(newPos);

					if (sprite.velocity.x < 0 && !isPassableForEnemy(newPos.x - 10, newPos.y + 10)) {
						sprite.velocity.x *= -1;
						sprite.setAnimation(1, false, -1);
					} else if (sprite.velocity.x > 0
							&& !isPassableForEnemy(newPos.x + (sprite.hitBox.right - sprite.hitBox.left) + 10, newPos.y + 10)) {
						sprite.velocity.x *= -1;
						sprite.setAnimation(0, false, -1);
					}
				}
			} else if (sprite.kind == 409) {
				collideResult = 1001;
				if (sprite.sheet != null) {
					sprite.advanceFrame();
					if (sprite.loopLimit != -1 && sprite.loopCount >= sprite.loopLimit) {
						// A 409 is removed here, so the index steps back and the pass ends with it.
						GameLevel.removeDeadEntity(sprite);
						idx--;
						continue;
					}
					sprite.image = sprite.sheet.frames[sprite.animIndex][sprite.frame];
				}

				Cursor newPos = new Cursor();
				Cursor spriteSize = new Cursor();
				newPos.x = sprite.rect.left + sprite.velocity.x;
				newPos.y = sprite.rect.top + sprite.velocity.y;
				spriteSize.x = sprite.rect.right - sprite.rect.left;
				spriteSize.y = sprite.rect.bottom - sprite.rect.top;

				if (newPos.x + spriteSize.x < sprite.area.left || newPos.x > sprite.area.right
						|| newPos.y + spriteSize.y < sprite.area.top || newPos.y > sprite.area.bottom) {
					collideResult = 1002;
				} else {
					sprite.setPositionFrom(newPos);

					if (sprite.velocity.x < 0 && !isPassableForEnemy(newPos.x - 10, newPos.y + 10)) {
						sprite.velocity.x *= -1;
						sprite.setAnimation(1, false, -1);
					} else if (sprite.velocity.x > 0
							&& !isPassableForEnemy(newPos.x + (sprite.hitBox.right - sprite.hitBox.left) + 10, newPos.y + 10)) {
						sprite.velocity.x *= -1;
						sprite.setAnimation(0, false, -1);
					}
				}
			} else if (sprite.kind == 410) {
				collideResult = 1001;
				if (sprite.sheet != null) {
					sprite.advanceFrame();
					if (sprite.loopLimit != -1 && sprite.loopCount >= sprite.loopLimit) {
						GameLevel.removeDeadEntity(sprite);
					}
					sprite.image = sprite.sheet.frames[sprite.animIndex][sprite.frame];
				}

				Cursor newPos = new Cursor();
				Cursor spriteSize = new Cursor();
				newPos.x = sprite.rect.left + sprite.velocity.x;
				newPos.y = sprite.rect.top + sprite.velocity.y;
				spriteSize.x = sprite.rect.right - sprite.rect.left;
				spriteSize.y = sprite.rect.bottom - sprite.rect.top;

				Cursor newVel = sprite.velocity;
				boolean velChanged = false;

				// Horizontal limits for kind 410 are compared in tile columns. With scrollX 400
				// and a new x of 15, (400 + 15) / 40 is 10, so an area.left of 11 reverses it.
				if ((camera.scrollX + newPos.x) / 40 < sprite.area.left) {
					newVel.x = -newVel.x;
					velChanged = true;
				} else if ((camera.scrollX + newPos.x + spriteSize.x) / 40 > sprite.area.right) {
					// At the right limit the sprite is also pulled back 5 pixels as it reverses.
					newPos.x -= 5;
					newVel.x = -newVel.x;
					velChanged = true;
				}

				if (velChanged) {
					sprite.setVelocityFrom(newVel);
					// After a reversal, animation 1 plays for rightward motion and animation 0 for
					// leftward motion.
					if (newVel.x > 0) {
						sprite.setAnimation(1, false, -1);
					} else {
						sprite.setAnimation(0, false, -1);
					}
				}

				// Kind 410 is only removed once its right edge is more than 320 pixels left of the
				// screen.
				if (sprite.rect.right < -320) {
					collideResult = 1002;
				} else {
					sprite.setPositionFrom(newPos);
				}
			} else if (sprite.kind == 411) {
				collideResult = 1001;
				if (sprite.sheet != null) {
					sprite.advanceFrame();
					if (sprite.loopLimit != -1 && sprite.loopCount >= sprite.loopLimit) {
						GameLevel.removeDeadEntity(sprite);
					}
					sprite.image = sprite.sheet.frames[sprite.animIndex][sprite.frame];
				}

				Cursor newPos = new Cursor();
				Cursor spriteSize = new Cursor();
				newPos.x = sprite.rect.left + sprite.velocity.x;
				newPos.y = sprite.rect.top + sprite.velocity.y;
				spriteSize.x = sprite.rect.right - sprite.rect.left;
				spriteSize.y = sprite.rect.bottom - sprite.rect.top;

				Cursor newVel = sprite.velocity;
				boolean velChanged = false;

				if (newPos.y < sprite.area.top) {
					newPos.y = sprite.area.top;
					newVel.y = -newVel.y;
					velChanged = true;
				} else if (newPos.y + spriteSize.y > sprite.area.bottom) {
					newPos.y = sprite.area.bottom - spriteSize.y;
					newVel.y = -newVel.y;
					velChanged = true;
				}

				if (velChanged) {
					sprite.setVelocityFrom(newVel);
				}

				// Kind 411 is never removed by this branch; its position always takes the clamped
				// new value.
				sprite.setPositionFrom(newPos);
			} else {
				// Every other kind moves itself, and its own update gives the keep or remove code.
				collideResult = sprite.update();
			}

			if (collideResult == 1002) {
				// After removeElementAt the next sprite shifts into this slot, so idx-- makes sure
				// it is visited next.
				entities.sprites.removeElementAt(idx);
				idx--;
				continue;
			}

			boolean collision = false;

			// Each sprite handles at most one overlap per frame: every branch below breaks at the
			// first overlapping sprite in list order, whatever that sprite's kind.
			for (int k = 0; k != entities.sprites.size(); k++) {
				Sprite other = (Sprite) entities.sprites.elementAt(k);
				if (sprite == other) {
					continue;
				}

				if (sprite.kind == 401) {
					if (!sprite.overlaps(other)) {
						continue;
					}
					// Kind 99 is the only kind whose overlap stomps or hurts a 401; other overlaps
					// end the scan with no effect.
					if (other.kind == 99 && !sprite.stomped) {
						// This is the stomp test. It counts as from above when the other sprite's
						// bottom, less 18, is at or above this sprite's top. A bottom of 218
						// against a top of 200 still stomps. Any other overlap hurts unless
						// invulnerable is set.
						if (other.rect.bottom - 18 <= sprite.rect.top) {
							// A stomped 401 is marked stomped, so it is ignored from then on, and
							// drops at 6 per frame. The stomper bounces with vertical velocity -8.
							sprite.stomped = true;
							sprite.setVelocity(0, 6);
							GameMIDlet.playSoundEffect(312);
							other.setVelocity(other.velocity.x, -8);
						} else if (!invulnerable) {
							LevelFlow.takeDamage(sprite);
						}
					}
					// These enemy branches keep collision false, so their position from this frame
					// is never rolled back.
					collision = false;
					break;
				} else if (sprite.kind == 406) {
					if (!sprite.overlaps(other)) {
						continue;
					}
					if (other.kind == 99 && !sprite.stomped) {
						if (other.rect.bottom - 18 <= sprite.rect.top) {
							FrameSet actorAnim = new FrameSet(2);
							actorAnim.addFrames(ActorSprites.actorE4, 800);
							actorAnim.addFrames(ActorSprites.actorE4Right, 800);
							// A stomped 406 is replaced by an actor spawned 5 pixels below its top
							// with the actorE4 frames, then removed; idx-- keeps the outer loop on
							// the sprite that shifts into its slot.
							ActorSprites.spawnActor(sprite.rect.left, sprite.rect.top + 5, true, 20, -1, actorAnim, 163);
							entities.remove(sprite);
							idx--;
							GameMIDlet.playSoundEffect(312);
							other.setVelocity(other.velocity.x, -8);
						} else if (!invulnerable) {
							LevelFlow.takeDamage(sprite);
						}
					}
					collision = false;
					break;
				} else if (sprite.kind == 409) {
					if (!sprite.overlaps(other)) {
						continue;
					}
					// Any overlap with kind 99 counts, from any side. The 409 lifts 10 pixels,
					// stops and plays animation 2 with a loop limit of 3, which later lets
					// removeDeadEntity remove it. While animation 2 plays, the test skips it.
					if (other.kind == 99 && sprite.animIndex != 2 && !sprite.stomped) {
						GameMIDlet.playSoundEffect(310);
						sprite.setPosition(sprite.rect.left, sprite.rect.top - 10);
						sprite.velocity.x = 0;
						sprite.setAnimation(2, false, 3);
						LevelFlow.takeDamage(sprite);
					}
					collision = false;
					break;
				} else if (sprite.kind == 410) {
					if (!sprite.overlaps(other)) {
						continue;
					}
					if (other.kind == 99 && !sprite.stomped) {
						if (other.rect.bottom - 18 <= sprite.rect.top) {
							FrameSet actorAnim = new FrameSet(2);
							actorAnim.addFrames(ActorSprites.actorE4, 800);
							actorAnim.addFrames(ActorSprites.actorE4Right, 800);
							ActorSprites.spawnActor(sprite.rect.left, sprite.rect.top + 5, true, 20, -1, actorAnim, 163);
							entities.remove(sprite);
							idx--;
							GameMIDlet.playSoundEffect(312);
							other.setVelocity(other.velocity.x, -8);
						} else if (!invulnerable) {
							LevelFlow.takeDamage(sprite);
						}
					}
					collision = false;
					break;
				} else if (sprite.kind == 411) {
					if (!sprite.overlaps(other)) {
						continue;
					}
					if (other.kind == 99 && !sprite.stomped) {
						if (other.rect.bottom - 18 <= sprite.rect.top) {
							FrameSet actorAnim = new FrameSet(2);
							actorAnim.addFrames(ActorSprites.actorE4, 800);
							actorAnim.addFrames(ActorSprites.actorE4Right, 800);
							ActorSprites.spawnActor(sprite.rect.left, sprite.rect.top + 5, true, 20, -1, actorAnim, 163);
							entities.remove(sprite);
							idx--;
							GameMIDlet.playSoundEffect(312);
							other.setVelocity(other.velocity.x, -8);
						} else if (!invulnerable) {
							LevelFlow.takeDamage(sprite);
						}
					}
					collision = false;
					break;
				} else if (sprite.overlaps(other)) {
					// Either sprite of a pair can be the outer one, so each pair is tested both
					// ways. Two-argument handlers always get the kind 99 sprite first, and
					// one-argument handlers get the other sprite.
					if ((other.kind == 99 && sprite.kind == 122)
							|| (other.kind == 122 && sprite.kind == 99)) {
						collision = other.kind == 99 ? ObjectSpawner.collectCoin(sprite) : ObjectSpawner.collectCoin(other);
					} else if ((other.kind == 99 && sprite.kind == 125)
							|| (other.kind == 125 && sprite.kind == 99)) {
						collision = other.kind == 99 ? ObjectSpawner.landOnBlock(other, sprite)
								: ObjectSpawner.landOnBlock(sprite, other);
					} else if ((other.kind == 99 && sprite.kind == 126)
							|| (other.kind == 126 && sprite.kind == 99)) {
						collision = other.kind == 99 ? ObjectSpawner.landOnBlock(other, sprite)
								: ObjectSpawner.landOnBlock(sprite, other);
					} else if ((other.kind == 99 && sprite.kind == 127)
							|| (other.kind == 127 && sprite.kind == 99)) {
						collision = other.kind == 99 ? ObjectSpawner.landOnSinkingBlock(other, sprite)
								: ObjectSpawner.landOnSinkingBlock(sprite, other);
					} else if ((other.kind == 99 && sprite.kind == 121)
							|| (other.kind == 121 && sprite.kind == 99)) {
						collision = other.kind == 99 ? ObjectSpawner.collectHealth(sprite) : ObjectSpawner.collectHealth(other);
					} else if ((other.kind == 99 && sprite.kind == 123)
							|| (other.kind == 123 && sprite.kind == 99)) {
						collision = other.kind == 99 ? ObjectSpawner.collectExtraTry(sprite) : ObjectSpawner.collectExtraTry(other);
					} else if ((other.kind == 99 && sprite.kind == 124)
							|| (other.kind == 124 && sprite.kind == 99)) {
						collision = other.kind == 99 ? ObjectSpawner.reachGoal(sprite) : ObjectSpawner.reachGoal(other);
					} else if ((other.kind == 99 && sprite.kind == 400)
							|| (other.kind == 400 && sprite.kind == 99)) {
						collision = other.kind == 99 ? ActorSprites.stomp(other, sprite) : ActorSprites.stomp(sprite, other);
					} else if ((other.kind == 99 && sprite.kind == 501)
							|| (other.kind == 501 && sprite.kind == 99)) {
						collision = other.kind == 99 ? ObjectSpawner.landOnMovingPlatform(other, sprite) : ObjectSpawner.landOnMovingPlatform(sprite, other);
					} else if ((other.kind == 99 && sprite.kind == 701)
							|| (other.kind == 701 && sprite.kind == 99)) {
						collision = other.kind == 99 ? ObjectSpawner.hitBrick(other, sprite) : ObjectSpawner.hitBrick(sprite, other);
					} else if ((other.kind == 99 && sprite.kind == 801)
							|| (other.kind == 801 && sprite.kind == 99)) {
						collision = other.kind == 99 ? ObjectSpawner.landOnPlatform(other, sprite)
								: ObjectSpawner.landOnPlatform(sprite, other);
					}
					// Any overlap ends the scan, even with a kind not listed above; in that case
					// collision stays false.
					break;
				}
			}

			if (collision) {
				// The rectangle saved before the move is restored, which undoes this frame's
				// movement, and the hit box is rebuilt from it.
				sprite.rect = new Rect2(entities.bounds.left, entities.bounds.top, entities.bounds.right,
						entities.bounds.bottom);
				sprite.updateHitBox();
			}

			// A sprite with gravity drops 3 pixels per frame while the tile under its bottom-right
			// corner reads true from isPassableTile.
			if (sprite.hasGravity) {
				if (isPassableTile(sprite.rect.right, sprite.rect.bottom)) {
					sprite.setPosition(sprite.rect.left, sprite.rect.top + 3);
				}
			}

			if (sprite.kind == 501) {
				// For kind 501 queuedState falls by 1 each frame, and once it is below 95 the
				// frame is held at 0.
				sprite.queuedState -= 1;
				if (sprite.queuedState < 95) {
					sprite.frame = 0;
				}
			}
		}

		if (cameraPending) {
			// With width 640 and scrollPoint.x 500, the map scrolls 287 pixels (500 - 213),
			// scrollOffset grows by 287, and the player lands at x 213.
			if (scrollPoint.x > world.width / 3) {
				scrollOffset += scrollPoint.x - world.width / 3;
				int scrollAmount = scrollPoint.x - world.width / 3;
				camera.scroll(scrollAmount, world.width);
				scrollPoint.x = world.width / 3;
			}
			player.setPosition(scrollPoint.x, scrollPoint.y);
			cameraPending = false;
		}

		// Player below level bottom = death
		if (player.rect.top >= world.height + 50) {
			// Flags are set before the 3-second sleep, so handleKeys returns at once while
			// gameOver holds. The sleep blocks the thread running this update until restartLevel.
			GameMIDlet.stopMusic();
			GameMIDlet.playSoundEffect(305);
			running = false;
			gameOver = true;
			try {
				Thread.sleep(3000L);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			LevelFlow.restartLevel();
			// GameView.gameState becomes 214 only if outOfTries is still false after restartLevel
			// returns.
			if (!outOfTries) {
				GameView.gameState = 214;
			}
		}

		// No health left = death
		if (health <= 0) {
			// Checked every frame, so endLevel runs on each frame while health stays at or below
			// zero.
			LevelFlow.endLevel();
		}
	}

	/**
	 * Same test as {@link #isPassableTile(int, int)}, except that only tiles
	 * 151 to 167 count as free among those from 151 up.
	 */
	private static boolean isPassableForEnemy(int px, int py) {
		// The same bounds rule as isPassableTile: points off the top or left, or near the bottom,
		// count as free.
		if (px < 0 || py < 0 || py >= world.height - 10) {
			return true;
		}
		int absX = camera.scrollX + px;
		int absY = camera.scrollY + py;
		// Tile ids above 167 count as blocking here but passable in isPassableTile, so walkers
		// reverse where gravity still lets sprites fall.
		return camera.tiles[absY / 40][absX / 40] == 0
				|| (camera.tiles[absY / 40][absX / 40] >= 7
				&& camera.tiles[absY / 40][absX / 40] <= 12)
				|| (camera.tiles[absY / 40][absX / 40] >= 17
				&& camera.tiles[absY / 40][absX / 40] <= 26)
				|| camera.tiles[absY / 40][absX / 40] == 28
				|| (camera.tiles[absY / 40][absX / 40] >= 32
				&& camera.tiles[absY / 40][absX / 40] <= 37)
				|| (camera.tiles[absY / 40][absX / 40] >= 41
				&& camera.tiles[absY / 40][absX / 40] <= 46)
				|| (camera.tiles[absY / 40][absX / 40] >= 52
				&& camera.tiles[absY / 40][absX / 40] <= 56)
				|| (camera.tiles[absY / 40][absX / 40] >= 60
				&& camera.tiles[absY / 40][absX / 40] <= 65)
				|| (camera.tiles[absY / 40][absX / 40] >= 69
				&& camera.tiles[absY / 40][absX / 40] <= 74)
				|| (camera.tiles[absY / 40][absX / 40] >= 78
				&& camera.tiles[absY / 40][absX / 40] <= 81)
				|| (camera.tiles[absY / 40][absX / 40] >= 99
				&& camera.tiles[absY / 40][absX / 40] <= 101)
				|| (camera.tiles[absY / 40][absX / 40] == 82)
				|| camera.tiles[absY / 40][absX / 40] >= 105
				&& camera.tiles[absY / 40][absX / 40] <= 110
				|| camera.tiles[absY / 40][absX / 40] >= 114
				&& camera.tiles[absY / 40][absX / 40] <= 120
				|| camera.tiles[absY / 40][absX / 40] >= 125
				&& camera.tiles[absY / 40][absX / 40] <= 128
				|| camera.tiles[absY / 40][absX / 40] >= 133
				&& camera.tiles[absY / 40][absX / 40] <= 138
				|| camera.tiles[absY / 40][absX / 40] >= 143
				&& camera.tiles[absY / 40][absX / 40] <= 146
				|| camera.tiles[absY / 40][absX / 40] >= 151
				&& camera.tiles[absY / 40][absX / 40] <= 167;
	}

	/**
	 * Release all loaded graphics: the background, block and actor bitmaps,
	 * enemy animation strips, the level images and the player's frame table.
	 * Each is set to null to allow GC.
	 */
	public static void clearImages() {
		// Each field is set to null, so every matching image must be loaded again before those
		// sprites or the HUD are drawn.
		background = null;
		BlockSprites.animatedBlock1 = null;
		BlockSprites.animatedBlockC1 = null;
		BlockSprites.animatedBlockC2 = null;
		BlockSprites.animatedBlockC3 = null;
		BlockSprites.animatedBlockC4 = null;
		BlockSprites.animatedBlockC5 = null;
		BlockSprites.animatedBlockC6 = null;
		BlockSprites.animatedG1 = null;
		BlockSprites.animatedG2 = null;
		BlockSprites.blockTiles = null;
		BlockSprites.star = null;
		BlockSprites.heart = null;
		BlockSprites.block1 = null;
		BlockSprites.block2 = null;
		BlockSprites.block3 = null;
		BlockSprites.block4 = null;
		BlockSprites.block5 = null;
		BlockSprites.block6 = null;
		BlockSprites.block7 = null;
		BlockSprites.block8 = null;
		BlockSprites.block9 = null;
		BlockSprites.block10 = null;
		BlockSprites.block11 = null;
		BlockSprites.tile3 = null;
		BlockSprites.tile4 = null;
		BlockSprites.block26 = null;
		BlockSprites.block27 = null;
		BlockSprites.block28 = null;
		BlockSprites.block29 = null;
		BlockSprites.block30 = null;
		BlockSprites.tile1 = null;
		BlockSprites.tile2 = null;
		BlockSprites.block12 = null;
		BlockSprites.block12Alt = null;
		BlockSprites.block13 = null;
		BlockSprites.block13Alt = null;
		BlockSprites.block14 = null;
		BlockSprites.block14Alt = null;
		BlockSprites.block15 = null;
		BlockSprites.block15Alt = null;
		BlockSprites.block16 = null;
		BlockSprites.block16Alt = null;
		BlockSprites.block17 = null;
		BlockSprites.block18 = null;
		BlockSprites.block19 = null;
		BlockSprites.block20 = null;
		BlockSprites.block21 = null;
		BlockSprites.block22 = null;
		BlockSprites.block23 = null;
		BlockSprites.block24 = null;
		BlockSprites.block25 = null;

		ActorSprites.actorE2 = null;
		ActorSprites.actorE3 = null;
		ActorSprites.actorE3Right = null;
		ActorSprites.actorE4 = null;
		ActorSprites.actorE4Right = null;
		ActorSprites.actorE5 = null;
		ActorSprites.actorE5Right = null;
		ActorSprites.actorE6 = null;
		ActorSprites.actorE6Right = null;
		ActorSprites.actorE7 = null;
		ActorSprites.actorE8 = null;
		ActorSprites.actorE8Right = null;
		ActorSprites.actorE12 = null;
		ActorSprites.actorE12Right = null;
		ActorSprites.actorE13 = null;
		Enemy1Sprites.walkFrames = null;
		Enemy1Sprites.walkRightFrames = null;
		Enemy9Sprites.walkFrames = null;
		Enemy9Sprites.walkRightFrames = null;
		Enemy9Sprites.explodeFrames = null;
		leftButton = null;
		rightButton = null;
		jumpButton = null;
		leftButtonPressed = null;
		rightButtonPressed = null;
		jumpButtonPressed = null;
		// This last step reads player.sheet, so a null player or sheet throws here after all the
		// other references are already cleared.
		player.sheet.frames = null;
	}

	/**
	 * Draw the HUD overlay: the tries, the health and the
	 * coins, each after its icon.
	 */
	// ── HUD ──

	public final void drawHud() {
		// Three counters are drawn, each as an icon followed by " * n" glyphs spaced one pixel
		// apart, starting at x 50, 310 and 540. The tries show one more than the stored value.
		// canvas must be set first.
		FrameSet.drawImage(canvas, BlockSprites.lifeIcon[0], 15, 5);
		// The loop bound is BitmapFont.textLength, not glyphs.length, so it relies on layout
		// setting that count for the string it just laid out.
		Bitmap[] glyphs = BitmapFont.layout(" * " + (tries + 1));
		int x = 0;
		for (int i = 0; i < BitmapFont.textLength; i++) {
			FrameSet.drawImage(canvas, glyphs[i], x + 50, 12);
			// Each glyph starts one pixel after the previous glyph's width, so the spacing follows
			// the real glyph sizes.
			x += glyphs[i].getWidth() + 1;
		}

		FrameSet.drawImage(canvas, BlockSprites.heart[0], 270, 5);
		// Health is printed as stored, so a value at or below zero also shows.
		glyphs = BitmapFont.layout(" * " + health);
		x = 0;
		for (int i = 0; i < BitmapFont.textLength; i++) {
			FrameSet.drawImage(canvas, glyphs[i], x + 310, 12);
			x += glyphs[i].getWidth() + 1;
		}

		FrameSet.drawImage(canvas, BlockSprites.star[0], 500, 5);
		// The coin counter draws coins, not coinsCollected.
		glyphs = BitmapFont.layout(" * " + coins);
		x = 0;
		for (int i = 0; i < BitmapFont.textLength; i++) {
			FrameSet.drawImage(canvas, glyphs[i], x + 540, 12);
			x += glyphs[i].getWidth() + 1;
		}
	}
}
