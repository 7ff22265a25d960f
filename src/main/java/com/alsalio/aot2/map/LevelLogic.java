/*
 * Runs the per-frame play logic for a horizontally scrolling level. handleKey moves the player or
 * scrolls the tile map from the held-direction flags, and updateEntities advances every actor in
 * the shared sprite layer. updateEntities then resolves at most one overlap per actor, rolls a
 * move back when a collision handler asks for it, and applies respawn and death checks. isPassable
 * and isPassableWide read the 20-pixel tile grid, and drawHud paints lives, health and score. Most
 * state is held in static fields shared by all of these methods, and releaseResources drops the
 * loaded images once play stops.
 */
package com.alsalio.aot2.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.alsalio.aot2.BitmapFont;
import com.alsalio.aot2.Cursor;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.Rect2;

/**
 * Only midlet, context and canvas belong to an instance; every other field is static, so all
 * instances and the static methods read and write one shared game state.
 */
public final class LevelLogic {

	/**
	 * Gates both movement branches in handleKey; updateEntities clears it when the player falls
	 * off the bottom of the screen.
	 */
	public static boolean running;

	LevelLogic() {
	}

	/**
	 * Stores the owning GameMIDlet; the static update methods never read it.
	 */
	LevelLogic(GameMIDlet parent) {
		midlet = parent;
	}

	/**
	 * Set elsewhere; updateEntities consumes it once per request, moving the player to
	 * respawnPoint and then clearing the flag.
	 */
	public static boolean respawnPending;
	public static Cursor respawnPoint;
	public static SpriteLayer world;
	public static Sprite player;
	public static Rect2 fragmentArea;
	public static int deathY, flagP, coinFrame, coinOffsetY, coinVelocityY;
	static Bitmap leftImage;
	static Bitmap upPressedImage;
	static Bitmap leftPressedImage;
	static Bitmap rightPressedImage;
	static Bitmap rightImage;
	static Bitmap upImage;
	public static Bitmap levelBackground;
	public static long coinFrameTime;
	public static boolean jumpPressed;
	public static TileMap tileMap;
	/**
	 * Running sum of every pixel scrolled, both from walking right and from the automatic scroll
	 * on levels 3 and 8.
	 */
	public static int scrollTotal;
	public static int blinkTimer;
	public static int backgroundNumber;
	public static GameView gameView;
	public static int lives;
	public static int health;
	public static int score;
	/**
	 * While true, handleKey returns at once, so neither movement nor key releases are processed.
	 */
	public static boolean dying;
	public static boolean invulnerable;
	/**
	 * Pixels moved per handleKey call; the automatic scroll on levels 3 and 8 uses half of it.
	 */
	public static int moveStep;
	public static int levelCount;
	public static int currentLevel;
	/**
	 * Cap for the player's downward speed; updateEntities adds 1 per frame until velocity.y
	 * reaches it.
	 */
	public static int fallLimit;
	public GameMIDlet midlet;
	public static boolean rightHeld;
	public static boolean leftHeld;
	public static boolean onGround;
	public static boolean flagX;
	public static boolean flagY;
	public static boolean outOfLives;
	Context context;
	public Canvas canvas;

	/**
	 * Called when an animated actor's frame count reaches its endFrame. Only types 409, 122 and
	 * 701 are handled here; for any other type the call changes nothing. Type 701 stays in the
	 * world with velocity (0, 16) and frame 0.
	 */
	public static void despawnEntity(Sprite entity) {
		// Types 409 and 122 are removed from the world; 701 is sent falling.
		if (entity.type == 409) {
			world.removeActor(entity);
		} else if (entity.type == 122) {
			world.removeActor(entity);
		} else if (entity.type == 701) {
			entity.setVelocity(0, 16);
			entity.frame = 0;
		}
	}

	// ----------------------------------------------------------------
	// Key input: walk, run, release
	// ----------------------------------------------------------------
	static void handleKey(String key) {
		// Any exception thrown while moving or releasing is caught and dropped, so a bad call
		// changes nothing further and never reaches the caller.
		try {
			// Returning here also skips the release handling below; a new game's setup clears
			// leftHeld and rightHeld.
			if (dying) {
				return;
			}

			// Movement depends only on the held flags, not on key. Each call therefore moves the
			// player one step in every held direction, whichever key string arrived.
			if (leftHeld && running) {
				int speed = moveStep;
				Sprite actor = player;
				SpriteLayer sl = world;
				if (onGround) {
					actor.setAnimation(2, false, -1);
				} else if (GameView.gameState != 217) {
					actor.setAnimation(4, false, -1);
				}
				// The wall probe sits 3 px above the feet so the floor tile under the player does
				// not block the move; the left > 0 test keeps the player from stepping past the
				// screen edge.
				if (actor.bounds.left > 0
						&& !sl.hitsSolid(actor.bounds.left - speed, actor.bounds.bottom - 3)) {
					actor.setPosition(actor.bounds.left - speed, actor.bounds.top);
				}
			}

			if (rightHeld && running) {
				if (currentLevel == 3 || currentLevel == 8) {
					// Levels 3 and 8: only move right, no scroll.
					int speed = moveStep;
					Sprite actor = player;
					SpriteLayer sl = world;
					if (onGround) {
						actor.setAnimation(3, false, -1);
					} else if (GameView.gameState != 217) {
						actor.setAnimation(5, false, -1);
					}
					// On levels 3 and 8 the player may move right only while its left edge is more
					// than 40 px short of the view's right edge. No wall check is made.
					if (actor.bounds.left + 40 < sl.viewWidth) {
						actor.setPosition(speed + actor.bounds.left, actor.bounds.top);
					}
				} else {
					int speed = moveStep;
					Sprite actor = player;
					SpriteLayer sl = world;
					if (onGround) {
						actor.setAnimation(3, false, -1);
					} else if (GameView.gameState != 217) {
						actor.setAnimation(5, false, -1);
					}
					// With viewWidth 240 the threshold is 80. A player at x 70 with moveStep 6
					// moves to 76. From 80 onward the player stays put and the map scrolls 6 px
					// instead. Both paths need the point just past the right edge, 3 px above the
					// feet, to be free.
					if (actor.bounds.left < sl.viewWidth / 3
							&& !sl.hitsSolid(actor.bounds.right + speed, actor.bounds.bottom - 3)) {
						// Can move right within left third of screen.
						actor.setPosition(speed + actor.bounds.left, actor.bounds.top);
					} else if (!sl.hitsSolid(actor.bounds.right + speed, actor.bounds.bottom - 3)) {
						// Scroll the tile map.
						scrollTotal += speed;
						// The player's screen position is unchanged here, so the world slides
						// under it.
						tileMap.scrollBy(speed, sl.viewWidth);
					}
				}
			}

			// Key release handling
			if (key.equals("left_release")) {
				leftHeld = false;
				if (onGround) {
					player.setAnimation(0, false, -1);
					// Releasing left on the ground also nudges the player 10 px right, after the
					// idle animation is set.
					player.setPosition(player.bounds.left + 10, player.bounds.top);
				}
			} else if (key.equals("right_release")) {
				rightHeld = false;
				if (onGround) {
					player.setAnimation(1, false, -1);
				}
			}
		} catch (Exception ignored) {
		}
	}

	// ----------------------------------------------------------------
	// Tile passability: returns true if the pixel
	// position (x, y) is free of solid tiles.
	// ----------------------------------------------------------------
	public static boolean isPassable(int x, int y) {
		// Starts as passable, so coordinates outside the checked range return true without reading
		// the tile grid.
		boolean passable = true;

		// Only negative x or y, or a y within 10 px of the view bottom, skips the grid; x has no
		// upper test here.
		if (x >= 0 && y >= 0 && y < world.viewHeight - 10) {
			int worldX = tileMap.scrollX + x;
			int worldY = tileMap.scrollY + y;

			// Tiles are 20 px square and indexed in world space, meaning screen position plus map
			// scroll. For example, scrollX 100 and x 55 read column 7. Tile 0 and every value
			// inside the listed ranges or equal to 28 or 82 take the else path and are passable.
			// All other values reach the inner test.
			if (tileMap.tiles[worldY / 20][worldX / 20] != 0
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 7
							|| tileMap.tiles[worldY / 20][worldX / 20] > 12)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 17
							|| tileMap.tiles[worldY / 20][worldX / 20] > 26)
					&& tileMap.tiles[worldY / 20][worldX / 20] != 28
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 32
							|| tileMap.tiles[worldY / 20][worldX / 20] > 37)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 41
							|| tileMap.tiles[worldY / 20][worldX / 20] > 46)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 52
							|| tileMap.tiles[worldY / 20][worldX / 20] > 56)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 60
							|| tileMap.tiles[worldY / 20][worldX / 20] > 65)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 69
							|| tileMap.tiles[worldY / 20][worldX / 20] > 74)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 78
							|| tileMap.tiles[worldY / 20][worldX / 20] > 81)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 99
							|| tileMap.tiles[worldY / 20][worldX / 20] > 101)
					&& tileMap.tiles[worldY / 20][worldX / 20] != 82
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 105
							|| tileMap.tiles[worldY / 20][worldX / 20] > 110)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 114
							|| tileMap.tiles[worldY / 20][worldX / 20] > 120)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 125
							|| tileMap.tiles[worldY / 20][worldX / 20] > 128)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 133
							|| tileMap.tiles[worldY / 20][worldX / 20] > 138)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 143 || tileMap.tiles[worldY
							/ 20][worldX / 20] > 146)) {
				// Of the values that reach this point, only those below 151 count as solid. Tile 5
				// is solid, while tile 160 stays passable because passable was preset to true.
				if (tileMap.tiles[worldY / 20][worldX / 20] < 151) {
					passable = false;
				}
			} else {
				// Reached for tile 0 and the listed pass-through ranges.
				passable = true;
			}
		}

		return passable;
	}

	// ----------------------------------------------------------------
	// Like isPassable, but tiles above 167 also count as solid.
	// Used by walking entities to detect walls ahead.
	// ----------------------------------------------------------------
	private static boolean isPassableWide(int x, int y) {
		boolean passable = true;

		// Uses the same bounds as isPassable, so off-range points also count as passable here.
		if (x >= 0 && y >= 0 && y < world.viewHeight - 10) {
			int worldX = tileMap.scrollX + x;
			int worldY = tileMap.scrollY + y;

			// Unlike isPassable, only 151 through 167 pass above 146. Tiles from 147 to 150 and
			// any value above 167 are solid, so tile 170 blocks here but not in isPassable.
			if (tileMap.tiles[worldY / 20][worldX / 20] != 0
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 7
							|| tileMap.tiles[worldY / 20][worldX / 20] > 12)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 17
							|| tileMap.tiles[worldY / 20][worldX / 20] > 26)
					&& tileMap.tiles[worldY / 20][worldX / 20] != 28
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 32
							|| tileMap.tiles[worldY / 20][worldX / 20] > 37)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 41
							|| tileMap.tiles[worldY / 20][worldX / 20] > 46)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 52
							|| tileMap.tiles[worldY / 20][worldX / 20] > 56)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 60
							|| tileMap.tiles[worldY / 20][worldX / 20] > 65)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 69
							|| tileMap.tiles[worldY / 20][worldX / 20] > 74)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 78
							|| tileMap.tiles[worldY / 20][worldX / 20] > 81)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 99
							|| tileMap.tiles[worldY / 20][worldX / 20] > 101)
					&& tileMap.tiles[worldY / 20][worldX / 20] != 82
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 105
							|| tileMap.tiles[worldY / 20][worldX / 20] > 110)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 114
							|| tileMap.tiles[worldY / 20][worldX / 20] > 120)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 125
							|| tileMap.tiles[worldY / 20][worldX / 20] > 128)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 133
							|| tileMap.tiles[worldY / 20][worldX / 20] > 138)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 143
							|| tileMap.tiles[worldY / 20][worldX / 20] > 146)
					&& (tileMap.tiles[worldY / 20][worldX / 20] < 151 || tileMap.tiles[worldY
							/ 20][worldX / 20] > 167)) {
				// Walking actors call this 10 px ahead of their edge, so a solid result flips them
				// before they enter the wall.
				passable = false;
			}
		}

		return passable;
	}

	// ----------------------------------------------------------------
	// Main per-frame update: moves all actors, checks collisions,
	// handles scroll, and detects fall-off-screen death.
	// ----------------------------------------------------------------
	static void updateEntities() {
		// Levels 3 and 8 scroll on their own at half the move step, so moveStep 6 gives 3 px per
		// frame. The integer division yields 0 when moveStep is 1.
		if (currentLevel == 3 || currentLevel == 8) {
			// Levels 3 and 8 scroll every frame even with no key held.
			int speed = moveStep / 2;
			scrollTotal += speed;
			tileMap.scrollBy(speed, world.viewWidth);

			// Moving the player left by the scroll amount keeps it fixed against the scrolling
			// world unless right is held; the next check stops it at the screen's left edge.
			if (!rightHeld) {
				player.setPosition(player.bounds.left - speed, player.bounds.top);
			}
			if (player.bounds.left < 0) {
				player.setPosition(0, player.bounds.top);
			}
		}

		// Fall acceleration (walk direction handled in handleKey above)
		if (player.velocity.y < fallLimit) {
			// Gravity adds 1 px per frame of downward speed until fallLimit is reached; the speed
			// is not clamped if it already exceeds the limit.
			player.velocity.y++;
		}

		// Drift the player down 1 px while nothing solid is below.
		if (onGround && player.velocity.y >= fallLimit
				&& !world.hitsSolid(player.bounds.left + 2, player.bounds.bottom + 1)
				&& !world.hitsSolid(player.bounds.right - 2, player.bounds.bottom + 1)
				&& isPassable(player.bounds.left + 18, player.bounds.bottom + 1)) {
			// This runs only at full fall speed while on the ground. It needs three probes 1 px
			// below the feet to be free: two through the layer, 2 px in from each side, and one
			// through the tile grid 18 px in from the left edge.
			player.setPosition(player.bounds.left, player.bounds.top + 1);
		}

		SpriteLayer sl = world;
		Sprite entity;
		int moveResult;

		// ---- Update every actor in the layer ----
		for (int i = 0; i < sl.actors.size(); i++) {
			// Actors may be removed during this pass, and each removal is followed by i-- so the
			// actor that slides into slot i is not skipped.
			entity = (Sprite) sl.actors.elementAt(i);

			// Remember the entity's bounds so they can be restored after a collision
			sl.savedBounds.left = entity.bounds.left;
			// savedBounds is a single layer-wide rectangle overwritten for each actor, so it only
			// holds the current actor's pre-move bounds and must be used within this iteration.
			sl.savedBounds.right = entity.bounds.right;
			sl.savedBounds.top = entity.bounds.top;
			sl.savedBounds.bottom = entity.bounds.bottom;

			// The type-specific branches below each compute a proposed position and set
			// moveResult. A result of 1002 removes the actor from the layer, and 1001 keeps it.
			if (entity.type == 400) {
				// ---- Type 400: walks inside its area, turning at walls ----
				if (entity.assets != null) {
					// Each frame advances the animation and refreshes image from assets.frames
					// using the current animSet and frame.
					entity.advanceFrame();
					if (entity.endFrame != -1 && entity.frameCount >= entity.endFrame) {
						despawnEntity(entity);
					}
					entity.image = entity.assets.frames[entity.animSet][entity.frame];
				}
				// The proposed position is the current top-left plus velocity. actorSize and
				// areaSize are derived from the bounds and from area.
				Cursor actorPos = new Cursor();
				Cursor actorSize = new Cursor();
				Cursor areaSize = new Cursor();
				actorPos.x = entity.bounds.left + entity.velocity.x;
				actorPos.y = entity.bounds.top + entity.velocity.y;
				actorSize.x = entity.bounds.right - entity.bounds.left;
				actorSize.y = entity.bounds.bottom - entity.bounds.top;
				areaSize.x = entity.area.right - entity.area.left;
				areaSize.y = entity.area.bottom - entity.area.top;

				// The move is accepted while the proposed rectangle touches area, edges inclusive.
				// Once it lies wholly outside, the actor is removed from the layer.
				if (actorPos.x + actorSize.x >= entity.area.left
						&& actorPos.x <= entity.area.right
						&& actorPos.y + actorSize.y >= entity.area.top
						&& actorPos.y <= entity.area.bottom) {
					entity.setPositionFrom(actorPos);
					// A wall 10 px ahead, probed 10 px below the top, flips the horizontal
					// direction. Animation 1 is chosen when the actor turns to head right and
					// animation 0 when it turns to head left.
					if (entity.velocity.x < 0
							&& !isPassableWide(actorPos.x - 10, actorPos.y + 10)) {
						entity.velocity.x *= -1;
						entity.setAnimation(1, false, -1);
					} else if (entity.velocity.x > 0
							&& !isPassableWide(actorPos.x + (entity.hitBox.right - entity.hitBox.left) + 10,
									actorPos.y + 10)) {
						entity.velocity.x *= -1;
						entity.setAnimation(0, false, -1);
					}
					moveResult = 1001;
				} else {
					moveResult = 1002;
				}
			} else if (entity.type == 401) {
				// ---- Type 401: starts walking left when its counter hits zero ----
				if (entity.assets != null) {
					entity.advanceFrame();
					if (entity.endFrame != -1 && entity.frameCount >= entity.endFrame) {
						despawnEntity(entity);
					}
					entity.image = entity.assets.frames[entity.animSet][entity.frame];
				}
				// This fires only when the counter is exactly 0. The counter keeps decreasing
				// below zero, so the leftward start and falls flag are set once.
				if (entity.spawnIndex == 0) {
					entity.velocity.x = -2;
					entity.velocity.y = 0;
					entity.falls = true;
				}
				// Counts down every frame; for example, a starting value of 30 makes the actor
				// start walking 30 frames after it first updates.
				entity.spawnIndex--;

				Cursor actorPos = new Cursor();
				Cursor actorSize = new Cursor();
				Cursor areaSize = new Cursor();
				actorPos.x = entity.bounds.left + entity.velocity.x;
				actorPos.y = entity.bounds.top + entity.velocity.y;
				actorSize.x = entity.bounds.right - entity.bounds.left;
				actorSize.y = entity.bounds.bottom - entity.bounds.top;
				areaSize.x = entity.area.right - entity.area.left;
				areaSize.y = entity.area.bottom - entity.area.top;

				// Once moving, it follows the same area and wall rules as type 400.
				if (actorPos.x + actorSize.x >= entity.area.left
						&& actorPos.x <= entity.area.right
						&& actorPos.y + actorSize.y >= entity.area.top
						&& actorPos.y <= entity.area.bottom) {
					entity.setPositionFrom(actorPos);
					if (entity.velocity.x < 0
							&& !isPassableWide(actorPos.x - 10, actorPos.y + 10)) {
						entity.velocity.x *= -1;
						entity.setAnimation(1, false, -1);
					} else if (entity.velocity.x > 0
							&& !isPassableWide(actorPos.x + (entity.hitBox.right - entity.hitBox.left) + 10,
									actorPos.y + 10)) {
						entity.velocity.x *= -1;
						entity.setAnimation(0, false, -1);
					}
					moveResult = 1001;
				} else {
					moveResult = 1002;
				}
			} else if (entity.type == 406) {
				// ---- Type 406: bounces vertically inside its area ----
				if (entity.assets != null) {
					entity.advanceFrame();
					if (entity.endFrame != -1 && entity.frameCount >= entity.endFrame) {
						despawnEntity(entity);
					}
					entity.image = entity.assets.frames[entity.animSet][entity.frame];
				}
				Cursor actorPos = new Cursor();
				Cursor actorSize = new Cursor();
				Cursor areaSize = new Cursor();
				actorPos.x = entity.bounds.left + entity.velocity.x;
				actorPos.y = entity.bounds.top + entity.velocity.y;
				actorSize.x = entity.bounds.right - entity.bounds.left;
				actorSize.y = entity.bounds.bottom - entity.bounds.top;
				areaSize.x = entity.area.right - entity.area.left;
				areaSize.y = entity.area.bottom - entity.area.top;

				// Reverse vertical velocity at area boundaries, clamp position.
				Cursor vel = entity.velocity;
				boolean bounced = false;
				// The proposed y is clamped back inside area and the vertical speed is negated.
				// For example, area bottom 200, height 20 and proposed top 185 give a top of 180
				// and a reversed speed.
				if (actorPos.y < entity.area.top) {
					actorPos.y = entity.area.top;
					vel.y = -vel.y;
					bounced = true;
				} else if (actorPos.y + actorSize.y > entity.area.bottom) {
					actorPos.y = entity.area.bottom - actorSize.y;
					vel.y = -vel.y;
					bounced = true;
				}
				if (bounced) {
					entity.setVelocityFrom(vel);
				}

				// Removal compares the bounds from before this frame's move with the area's left
				// edge, and only a position wholly left of the area triggers it.
				if (entity.bounds.right < entity.area.left) {
					moveResult = 1002;
				} else {
					moveResult = 1001;
					// Horizontal movement and wall turns follow the same rules as type 400.
					entity.setPositionFrom(actorPos);
					if (entity.velocity.x < 0
							&& !isPassableWide(actorPos.x - 10, actorPos.y + 10)) {
						entity.velocity.x *= -1;
						entity.setAnimation(1, false, -1);
					} else if (entity.velocity.x > 0
							&& !isPassableWide(
									actorPos.x + (entity.hitBox.right - entity.hitBox.left) + 10,
									actorPos.y + 10)) {
						entity.velocity.x *= -1;
						entity.setAnimation(0, false, -1);
					}
				}
			} else if (entity.type == 409) {
				// ---- Type 409: walks inside its area, turning at walls ----
				if (entity.assets != null) {
					entity.advanceFrame();
					if (entity.endFrame != -1 && entity.frameCount >= entity.endFrame) {
						// This removes it, and the next actor moves into slot i.
						despawnEntity(entity);
						// Without the decrement the actor that shifts into slot i would miss this
						// frame's update.
						i--;
						continue;
					}
					entity.image = entity.assets.frames[entity.animSet][entity.frame];
				}
				Cursor actorPos = new Cursor();
				Cursor actorSize = new Cursor();
				Cursor areaSize = new Cursor();
				actorPos.x = entity.bounds.left + entity.velocity.x;
				actorPos.y = entity.bounds.top + entity.velocity.y;
				actorSize.x = entity.bounds.right - entity.bounds.left;
				actorSize.y = entity.bounds.bottom - entity.bounds.top;
				areaSize.x = entity.area.right - entity.area.left;
				areaSize.y = entity.area.bottom - entity.area.top;

				if (actorPos.x + actorSize.x >= entity.area.left
						&& actorPos.x <= entity.area.right
						&& actorPos.y + actorSize.y >= entity.area.top
						&& actorPos.y <= entity.area.bottom) {
					entity.setPositionFrom(actorPos);
					if (entity.velocity.x < 0
							&& !isPassableWide(actorPos.x - 10, actorPos.y + 10)) {
						entity.velocity.x *= -1;
						entity.setAnimation(1, false, -1);
					} else if (entity.velocity.x > 0
							&& !isPassableWide(actorPos.x + (entity.hitBox.right - entity.hitBox.left) + 10,
									actorPos.y + 10)) {
						entity.velocity.x *= -1;
						entity.setAnimation(0, false, -1);
					}
					moveResult = 1001;
				} else {
					moveResult = 1002;
				}
			} else if (entity.type == 410) {
				// ---- Type 410: walks between tile columns of its area ----
				if (entity.assets != null) {
					entity.advanceFrame();
					if (entity.endFrame != -1 && entity.frameCount >= entity.endFrame) {
						despawnEntity(entity);
					}
					entity.image = entity.assets.frames[entity.animSet][entity.frame];
				}
				Cursor actorPos = new Cursor();
				Cursor actorSize = new Cursor();
				Cursor areaSize = new Cursor();
				actorPos.x = entity.bounds.left + entity.velocity.x;
				actorPos.y = entity.bounds.top + entity.velocity.y;
				actorSize.x = entity.bounds.right - entity.bounds.left;
				actorSize.y = entity.bounds.bottom - entity.bounds.top;
				areaSize.x = entity.area.right - entity.area.left;
				areaSize.y = entity.area.bottom - entity.area.top;

				Cursor vel = entity.velocity;
				boolean bounced = false;
				// Here area is compared in tile columns rather than pixels. For example, scrollX
				// 100 and actorPos.x 155 give column 12, which turns the actor if area.left is 13.
				if ((tileMap.scrollX + actorPos.x) / 20 < entity.area.left) {
					// Left side boundary
					vel.x = -vel.x;
					bounced = true;
				} else if ((tileMap.scrollX + actorPos.x + actorSize.x) / 20 > entity.area.right) {
					// Right side boundary
					actorPos.x -= 5;
					// The right-side turn also pulls the proposed x back 5 px, so the actor does
					// not stay past the boundary.
					vel.x = -vel.x;
					bounced = true;
				}
				if (bounced) {
					entity.setVelocityFrom(vel);
					// Animation 1 is set when the new horizontal speed is positive and animation 0
					// otherwise, including when the speed is zero.
					if (vel.x > 0) {
						entity.setAnimation(1, false, -1);
					} else {
						entity.setAnimation(0, false, -1);
					}
				}

				// Removal happens only once the actor is more than 320 px off the left of the
				// screen.
				if (entity.bounds.right < -320) {
					moveResult = 1002;
				} else {
					moveResult = 1001;
					entity.setPositionFrom(actorPos);
				}
			} else if (entity.type == 411) {
				// ---- Type 411: vertical patrol ----
				if (entity.assets != null) {
					entity.advanceFrame();
					if (entity.endFrame != -1 && entity.frameCount >= entity.endFrame) {
						despawnEntity(entity);
					}
					entity.image = entity.assets.frames[entity.animSet][entity.frame];
				}
				Cursor actorPos = new Cursor();
				Cursor actorSize = new Cursor();
				Cursor areaSize = new Cursor();
				actorPos.x = entity.bounds.left + entity.velocity.x;
				actorPos.y = entity.bounds.top + entity.velocity.y;
				actorSize.x = entity.bounds.right - entity.bounds.left;
				actorSize.y = entity.bounds.bottom - entity.bounds.top;
				areaSize.x = entity.area.right - entity.area.left;
				areaSize.y = entity.area.bottom - entity.area.top;

				Cursor vel = entity.velocity;
				boolean bounced = false;
				// Uses the same vertical clamp and bounce as type 406, but this type is never
				// removed by its move result.
				if (actorPos.y < entity.area.top) {
					actorPos.y = entity.area.top;
					vel.y = -vel.y;
					bounced = true;
				} else if (actorPos.y + actorSize.y > entity.area.bottom) {
					actorPos.y = entity.area.bottom - actorSize.y;
					vel.y = -vel.y;
					bounced = true;
				}
				if (bounced) {
					entity.setVelocityFrom(vel);
				}

				moveResult = 1001;
				entity.setPositionFrom(actorPos);
			} else {
				// Generic dispatch to Sprite.update()
				moveResult = entity.update();
			}

			// The Vector shifts later elements down, so i-- lets the loop revisit this slot.
			if (moveResult == 1002) {
				// Despawn: remove from layer and continue
				sl.actors.removeElementAt(i);
				i--;
				continue;
			}

			// ---- Collision pair detection ----
			boolean undoMove = false;
			// Scans every other actor. The first overlap found ends the scan through break, so
			// each actor resolves at most one collision per frame.
			for (int j = 0; j != sl.actors.size(); j++) {
				Sprite other = (Sprite) sl.actors.elementAt(j);
				if (entity == other) {
					continue;
				}

				if (entity.type == 401) {
					// ---- Pair: 401 vs other ----
					if (entity.overlaps(other)) {
						if (other.type == 99) {
							if (!entity.marked) {
								// Counts as a stomp when the type-99 sprite's bottom is no more
								// than 18 px below this actor's top. For example, with a top of
								// 100 a bottom of 115 stomps and a bottom of 120 deals damage.
								if (other.bounds.bottom - 18 <= entity.bounds.top) {
									// Hit from above
									entity.marked = true;
									// marked makes every later overlap with this actor do nothing,
									// and the type-99 sprite is given an upward speed of 6.
									entity.setVelocity(0, 4);
									GameMIDlet.playSoundEffect(312);
									other.setVelocity(other.velocity.x, -6);
								} else {
									if (!invulnerable) {
										LevelFlow.takeDamage(entity);
									}
								}
							}
						}
						// These enemy pairs never roll the actor's move back.
						undoMove = false;
						break;
					}
				} else if (entity.type == 406) {
					// ---- Pair: 406 vs other ----
					if (entity.overlaps(other)) {
						if (other.type == 99) {
							if (!entity.marked) {
								if (other.bounds.bottom - 18 <= entity.bounds.top) {
									// Spawn a type-163 sprite in its place and remove this one
									FrameSet fs = new FrameSet(2);
									// Each FrameSet entry reuses the shared enemy images with an
									// 800 value passed to addFrames.
									fs.addFrames(EnemyAssets.enemyE4, 800);
									fs.addFrames(EnemyAssets.enemyE4Right, 800);
									// The replacement is created 5 px lower at the same x. This
									// actor is then taken out of the layer and i is decremented so
									// the slot is not skipped.
									EnemyAssets.spawnEnemy(entity.bounds.left, entity.bounds.top + 5,
											true, 20, -1, fs, 163);
									world.removeActor(entity);
									i--;
									GameMIDlet.playSoundEffect(312);
									other.setVelocity(other.velocity.x, -6);
								} else {
									if (!invulnerable) {
										LevelFlow.takeDamage(entity);
									}
								}
							}
						}
						undoMove = false;
						break;
					}
				} else if (entity.type == 409) {
					// ---- Pair: 409 vs others ----
					if (entity.overlaps(other)) {
						// The hit runs only while animSet is not 2 and the actor is unmarked. It
						// lifts the actor 10 px, stops it and sets animation 2, and unlike the
						// other enemy pairs it deals damage even while invulnerable is set.
						if (other.type == 99 && entity.animSet != 2 && !entity.marked) {
							GameMIDlet.playSoundEffect(310);
							entity.setPosition(entity.bounds.left, entity.bounds.top - 10);
							entity.velocity.x = 0;
							entity.setAnimation(2, false, 3);
							LevelFlow.takeDamage(entity);
						}
						undoMove = false;
						break;
					}
				} else if (entity.type == 410) {
					// ---- Pair: 410 vs other ----
					if (entity.overlaps(other)) {
						if (other.type == 99) {
							if (!entity.marked) {
								if (other.bounds.bottom - 18 <= entity.bounds.top) {
									// Spawn a type-163 sprite in its place and remove this one
									FrameSet fs = new FrameSet(2);
									fs.addFrames(EnemyAssets.enemyE4, 800);
									fs.addFrames(EnemyAssets.enemyE4Right, 800);
									EnemyAssets.spawnEnemy(entity.bounds.left, entity.bounds.top + 5,
											true, 20, -1, fs, 163);
									world.removeActor(entity);
									i--;
									GameMIDlet.playSoundEffect(312);
									other.setVelocity(other.velocity.x, -6);
								} else {
									if (!invulnerable) {
										LevelFlow.takeDamage(entity);
									}
								}
							}
						}
						undoMove = false;
						break;
					}
				} else if (entity.type == 411) {
					// ---- Pair: 411 vs other ----
					if (entity.overlaps(other)) {
						if (other.type == 99) {
							if (!entity.marked) {
								if (other.bounds.bottom - 18 <= entity.bounds.top) {
									// Spawn a type-163 sprite in its place and remove this one
									FrameSet fs = new FrameSet(2);
									fs.addFrames(EnemyAssets.enemyE4, 800);
									fs.addFrames(EnemyAssets.enemyE4Right, 800);
									EnemyAssets.spawnEnemy(entity.bounds.left, entity.bounds.top + 5,
											true, 20, -1, fs, 163);
									world.removeActor(entity);
									i--;
									GameMIDlet.playSoundEffect(312);
									other.setVelocity(other.velocity.x, -6);
								} else {
									if (!invulnerable) {
										LevelFlow.takeDamage(entity);
									}
								}
							}
						}
						undoMove = false;
						break;
					}
				} else {
					// ---- Pair: generic entity vs other ----
					if (entity.overlaps(other)) {
						// Each pair test accepts either order. Single-argument handlers get the
						// non-99 sprite. Two-argument handlers get the type-99 sprite first and
						// the other sprite second.
						if ((other.type == 99 && entity.type == 122)
								|| (other.type == 122 && entity.type == 99)) {
							if (other.type == 99) {
								// The handler's boolean becomes undoMove; true rolls this actor's
								// move back below.
								undoMove = EventSpawner.collectCoin(entity);
							} else {
								undoMove = EventSpawner.collectCoin(other);
							}
						} else if ((other.type == 99 && entity.type == 125)
								|| (other.type == 125 && entity.type == 99)) {
							if (other.type == 99) {
								undoMove = EventSpawner.landOn(other, entity);
							} else {
								undoMove = EventSpawner.landOn(entity, other);
							}
						} else if ((other.type == 99 && entity.type == 126)
								|| (other.type == 126 && entity.type == 99)) {
							if (other.type == 99) {
								undoMove = EventSpawner.landOn(other, entity);
							} else {
								undoMove = EventSpawner.landOn(entity, other);
							}
						} else if ((other.type == 99 && entity.type == 127)
								|| (other.type == 127 && entity.type == 99)) {
							if (other.type == 99) {
								undoMove = EventSpawner.sinkAndLandOn(other, entity);
							} else {
								undoMove = EventSpawner.sinkAndLandOn(entity, other);
							}
						} else if ((other.type == 99 && entity.type == 121)
								|| (other.type == 121 && entity.type == 99)) {
							if (other.type == 99) {
								undoMove = EventSpawner.collectItem(entity);
							} else {
								undoMove = EventSpawner.collectItem(other);
							}
						} else if ((other.type == 99 && entity.type == 123)
								|| (other.type == 123 && entity.type == 99)) {
							if (other.type == 99) {
								undoMove = EventSpawner.collectLife(entity);
							} else {
								undoMove = EventSpawner.collectLife(other);
							}
						} else if ((other.type == 99 && entity.type == 124)
								|| (other.type == 124 && entity.type == 99)) {
							if (other.type == 99) {
								undoMove = EventSpawner.reachGoal(entity);
							} else {
								undoMove = EventSpawner.reachGoal(other);
							}
						} else if ((other.type == 99 && entity.type == 400)
								|| (other.type == 400 && entity.type == 99)) {
							if (other.type == 99) {
								undoMove = EnemyAssets.handleCollision(other, entity);
							} else {
								undoMove = EnemyAssets.handleCollision(entity, other);
							}
						} else if ((other.type == 99 && entity.type == 501)
								|| (other.type == 501 && entity.type == 99)) {
							if (other.type == 99) {
								undoMove = EventSpawner.rideLift(other, entity);
							} else {
								undoMove = EventSpawner.rideLift(entity, other);
							}
						} else if ((other.type == 99 && entity.type == 701)
								|| (other.type == 701 && entity.type == 99)) {
							if (other.type == 99) {
								undoMove = EventSpawner.hitBrick(other, entity);
							} else {
								undoMove = EventSpawner.hitBrick(entity, other);
							}
						} else if ((other.type == 99 && entity.type == 801)
								|| (other.type == 801 && entity.type == 99)) {
							if (other.type == 99) {
								undoMove = EventSpawner.checkLanding(other, entity);
							} else {
								undoMove = EventSpawner.checkLanding(entity, other);
							}
						} else {
							// Overlaps between types with no handler leave the move as it is.
							undoMove = false;
						}
						break;
					}
				}
			}

			if (undoMove) {
				// Restore actor bounds from the saved bounds
				entity.bounds = new Rect2(sl.savedBounds.left, sl.savedBounds.top, sl.savedBounds.right, sl.savedBounds.bottom);
				// The hit box is resynced because only bounds were replaced.
				entity.syncHitBox();
			}

			// Entities with falls set drop while the tile below is passable
			if (entity.falls && isPassable(entity.bounds.right, entity.bounds.bottom)) {
				// Falling actors drop 3 px per frame while the point at their bottom-right corner
				// is passable in the tile grid.
				entity.setPosition(entity.bounds.left, entity.bounds.top + 3);
			}

			// Type 501 counts down and resets its frame below 95
			if (entity.type == 501) {
				// spawnIndex counts down every frame for type 501. Once it drops below 95, frame
				// is reset to 0 each frame.
				entity.spawnIndex--;
				if (entity.spawnIndex < 95) {
					entity.frame = 0;
				}
			}
		}

		// Respawn after the update loop
		if (respawnPending) {
			// A pending position past the left third is scrolled off. For example, with viewWidth
			// 240 and x 100, the map scrolls 20 and the player is placed at x 80.
			if (respawnPoint.x > world.viewWidth / 3) {
				scrollTotal = scrollTotal + respawnPoint.x - world.viewWidth / 3;
				tileMap.scrollBy(respawnPoint.x - world.viewWidth / 3,
						world.viewWidth);
				respawnPoint.x = world.viewWidth / 3;
			}
			player.setPosition(respawnPoint.x, respawnPoint.y);
			// Cleared after the move, so each request repositions the player exactly once.
			respawnPending = false;
		}

		// Death: player fell below screen
		if (player.bounds.top >= world.viewHeight + 50) {
			// The player counts as dead once its top is 50 px or more below the bottom of the
			// view.
			GameMIDlet.stopMusic();
			GameMIDlet.playSoundEffect(305);
			running = false;
			dying = true;
			try {
				// Blocks the calling thread for three seconds before the life is taken. In the
				// meantime dying keeps handleKey from acting.
				Thread.sleep(3000L);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			// outOfLives is read after loseLife returns, so that call's effects decide whether
			// gameState changes.
			LevelFlow.loseLife();
			// With no lives left, the game state is left as it was.
			if (!outOfLives) {
				GameView.gameState = 214;
			}
		}

		// Health used up
		if (health <= 0) {
			// Checked every frame independently of the fall check, so both can run in the same
			// frame.
			LevelFlow.die();
		}
	}

	// ----------------------------------------------------------------
	// Release all image resources.
	// ----------------------------------------------------------------
	public static void releaseResources() {
		// Each reference is set to null so the images can be garbage collected. Any code that
		// draws afterwards, including drawHud with heartIcon and starIcon, needs them loaded
		// again.
		levelBackground = null;
		BlockAssets.animatedB1 = null;
		BlockAssets.animatedC1 = null;
		BlockAssets.animatedC2 = null;
		BlockAssets.animatedC3 = null;
		BlockAssets.animatedC4 = null;
		BlockAssets.animatedC5 = null;
		BlockAssets.animatedC6 = null;
		BlockAssets.animatedG1 = null;
		BlockAssets.animatedG2 = null;
		BlockAssets.blockTiles = null;
		BlockAssets.starIcon = null;
		BlockAssets.heartIcon = null;
		BlockAssets.blockB1 = null;
		BlockAssets.blockB2 = null;
		BlockAssets.blockB3 = null;
		BlockAssets.blockB4 = null;
		BlockAssets.blockB5 = null;
		BlockAssets.blockB6 = null;
		BlockAssets.blockB7 = null;
		BlockAssets.blockB8 = null;
		BlockAssets.blockB9 = null;
		BlockAssets.blockB10 = null;
		BlockAssets.blockB11 = null;
		BlockAssets.blockB12 = null;
		BlockAssets.blockB12Alt = null;
		BlockAssets.blockB13 = null;
		BlockAssets.blockB13Alt = null;
		BlockAssets.blockB14 = null;
		BlockAssets.blockB14Alt = null;
		BlockAssets.blockB15 = null;
		BlockAssets.blockB15Alt = null;
		BlockAssets.blockB16 = null;
		BlockAssets.blockB16Alt = null;
		BlockAssets.blockB17 = null;
		BlockAssets.blockB18 = null;
		BlockAssets.blockB19 = null;
		BlockAssets.blockB20 = null;
		BlockAssets.blockB21 = null;
		BlockAssets.blockB22 = null;
		BlockAssets.blockB23 = null;
		BlockAssets.blockB24 = null;
		BlockAssets.blockB25 = null;
		BlockAssets.blockB26 = null;
		BlockAssets.blockB27 = null;
		BlockAssets.blockB28 = null;
		BlockAssets.blockB29 = null;
		BlockAssets.blockB30 = null;
		BlockAssets.blockT1 = null;
		BlockAssets.blockT2 = null;
		BlockAssets.blockT3 = null;
		BlockAssets.blockT4 = null;
		EnemyAssets.enemyE2 = null;
		EnemyAssets.enemyE3 = null;
		EnemyAssets.enemyE3Right = null;
		EnemyAssets.enemyE4 = null;
		EnemyAssets.enemyE4Right = null;
		EnemyAssets.enemyE5 = null;
		EnemyAssets.enemyE5Right = null;
		EnemyAssets.enemyE6 = null;
		EnemyAssets.enemyE6Right = null;
		EnemyAssets.enemyE7 = null;
		EnemyAssets.enemyE8 = null;
		EnemyAssets.enemyE8Right = null;
		EnemyAssets.enemyE12 = null;
		EnemyAssets.enemyE12Right = null;
		EnemyAssets.enemyE13 = null;
		ActorOneImages.idleSprites = null;
		ActorOneImages.walkSprites = null;
		ActorNineImages.idleSprites = null;
		ActorNineImages.walkSprites = null;
		ActorNineImages.explodeSprites = null;
		leftPressedImage = null;
		rightPressedImage = null;
		upImage = null;
		leftImage = null;
		rightImage = null;
		upPressedImage = null;
		// player and its assets must be non-null when this runs, or this line throws.
		player.assets.frames = null;
	}

	// ----------------------------------------------------------------
	// Draw HUD: lives, health and score at top of the game screen.
	// ----------------------------------------------------------------
	public final void drawHud() {
		// canvas must be set on this instance before drawing. Each group draws an icon at y 5 and
		// then the text at y 8 to its right.
		FrameSet.drawImage(canvas, BlockAssets.lifeIcon[0], 15, 5);
		// The lives count is displayed one higher than stored; for example, lives 2 is laid out as
		// " * 3".
		Bitmap[] livesGlyphs = BitmapFont.layout(" * " + (lives + 1));
		int xOffset = 0;
		// The loop runs to BitmapFont.textLength, read right after this layout call, rather than
		// to the array's length.
		for (int i = 0; i < BitmapFont.textLength; i++) {
			FrameSet.drawImage(canvas, livesGlyphs[i], xOffset + 38, 8);
			// Glyphs are placed left to right with a 1 px gap after each glyph's width.
			xOffset += livesGlyphs[i].getWidth() + 1;
		}

		FrameSet.drawImage(canvas, BlockAssets.heartIcon[0], 100, 5);
		// Health is drawn as stored, starting at x 120 beside the heart icon.
		Bitmap[] healthGlyphs = BitmapFont.layout(" * " + health);
		xOffset = 0;
		for (int i = 0; i < BitmapFont.textLength; i++) {
			FrameSet.drawImage(canvas, healthGlyphs[i], xOffset + 120, 8);
			xOffset += healthGlyphs[i].getWidth() + 1;
		}

		FrameSet.drawImage(canvas, BlockAssets.starIcon[0], 185, 5);
		// Score text starts at x 205; there is no width limit, so a long score simply extends
		// further right.
		Bitmap[] scoreGlyphs = BitmapFont.layout(" * " + score);
		xOffset = 0;
		for (int i = 0; i < BitmapFont.textLength; i++) {
			FrameSet.drawImage(canvas, scoreGlyphs[i], xOffset + 205, 8);
			xOffset += scoreGlyphs[i].getWidth() + 1;
		}
	}
}
