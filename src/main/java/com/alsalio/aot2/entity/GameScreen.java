/*
 * Runs one level's per-frame game logic and draws its HUD, with nearly all state held in static
 * fields that every instance and static method share. updateGame applies auto-scroll on levels 3
 * and 8 and the player's gravity, then moves each actor in level.objects by type and pairs it with
 * the first actor it touches, passing the pair to stomp, hit or pickup handlers. handleKeyEvent
 * steps the player left or right by stepSize, and on most levels scrolls camera instead once the
 * player passes a third of the level width. isClearAt and isClearAtWide map screen points through
 * camera's scroll into 40 px tiles. level, camera and player are read without null checks, so they
 * must be assigned before updateGame or handleKeyEvent runs.
 */
package com.alsalio.aot2.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.alsalio.aot2.BitmapFont;
import com.alsalio.aot2.Cursor;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.Rect2;

/**
 * Only context, canvas and midlet belong to an instance; every other field is static, so all
 * instances share one game state.
 */
public final class GameScreen
{
	GameScreen() {
	}

	/**
	 * Keeps the given GameMIDlet; canvas is still unset and must be assigned before drawHud is
	 * called.
	 */
	GameScreen(GameMIDlet gMid)
	{
		midlet = gMid;
	}

	/**
	 * Called from updateGame's typed branches once an actor's animation has looped frameLimit
	 * times. Types 409 and 122 leave level here, and updateGame then notices the removal through
	 * level.objects.contains. Type 701 restarts at frame 0 moving down 16 px a frame. Any other
	 * type is left as it is.
	 */
	public static void updateEntityState(Actor actor)
	{
		if (actor.type == 409)
			level.remove(actor);
		else if (actor.type == 122)
			level.remove(actor);
		else if (actor.type == 701) {
			actor.setVelocity(0, 16);
			actor.frame = 0;
		}
	}

	/**
	 * Every call, whatever the key, moves the player one stepSize step while leftHeld or rightHeld
	 * is set and running is true, and the release names are checked only after that, so a release
	 * event still applies one last step. While dying is set, input is ignored. Any exception is
	 * caught and dropped, leaving state as far as it got.
	 */
	static void handleKeyEvent(String key)
	{
	    try {
	        if (dying)
	            return;

	        // Left movement shows animation 2 on the ground and animation 4 in the air; while
	        // GameView.gameState is 217 in the air, the current animation stays.
	        if (leftHeld && running) {
	            int dx = stepSize;
	            Actor player = GameScreen.player;
	            EntityList entities = level;

	            if (onGround) {
	                player.setAnimation(2, false, -1);
	            } else if (GameView.gameState != 217) {
	                player.setAnimation(4, false, -1);
	            }

	            // The step needs box.left above 0 and level.hitsAt false for the point dx to the
	            // left, 3 px above the bottom. Nothing clamps the result, so from box.left 5 with
	            // stepSize 8 the player reaches -3 and then stops.
	            if (player.box.left > 0 && !entities.hitsAt(player.box.left - dx, player.box.bottom - 3)) {
	                player.setPosition(player.box.left - dx, player.box.top);
	            }
	        }

	        if (rightHeld && running) {
	            // On levels 3 and 8 moving right checks only the level width minus 40 and no tiles.
	            if (levelNumber == 3 || levelNumber == 8) {
	                int dx = stepSize;
	                Actor player = GameScreen.player;
	                EntityList entities = level;

	                // Right movement uses animation 3 on the ground and 5 in the air, with the
	                // same 217 exception as left movement.
	                if (onGround) {
	                    player.setAnimation(3, false, -1);
	                } else if (GameView.gameState != 217) {
	                    player.setAnimation(5, false, -1);
	                }

	                // With width 640 the step is allowed while box.left + 40 < 640, so box.left
	                // 599 with stepSize 8 still moves, to 607.
	                if (player.box.left + 40 < entities.width) {
	                    player.setPosition(player.box.left + dx, player.box.top);
	                }
	            } else {
	                int dx = stepSize;
	                Actor player = GameScreen.player;
	                EntityList entities = level;

	                if (onGround) {
	                    player.setAnimation(3, false, -1);
	                } else if (GameView.gameState != 217) {
	                    player.setAnimation(5, false, -1);
	                }

	                // past a third of the screen the map scrolls instead of the player moving
	                int centerX = entities.width / 3;
	                // The player moves only while left of centerX and the path is clear. Otherwise
	                // a clear path scrolls camera by dx and adds dx to distanceTravelled, and a
	                // blocked path does nothing. With width 640, centerX is 213: box.left 200
	                // steps the player, box.left 220 scrolls the map.
	                if (!(player.box.left < centerX && !entities.hitsAt(player.box.right + dx, player.box.bottom - 3))) {
	                    if (!entities.hitsAt(player.box.right + dx, player.box.bottom - 3)) {
	                        distanceTravelled += dx;
	                        camera.scroll(dx, entities.width);
	                    }
	                } else {
	                    player.setPosition(player.box.left + dx, player.box.top);
	                }
	            }
	        }

	        // right_release shows animation 1 and left_release shows animation 0 and nudges the
	        // player 10 px right, but both only on the ground; in the air the flag is simply
	        // cleared.
	        if (key.equals("right_release")) {
	            rightHeld = false;
	            if (onGround) {
	                player.setAnimation(1, false, -1);
	            }
	        } else if (key.equals("left_release")) {
	            leftHeld = false;
	            if (onGround) {
	                player.setAnimation(0, false, -1);
	                player.setPosition(player.box.left + 10, player.box.top);
	            }
	        }
	    } catch (Exception ignored) {
	    }
	}


	/**
	 * Returns true for a passable point and false for a blocking tile. Points left of or above the
	 * screen, and points within 10 px of level.height, count as passable without reading the map.
	 * Otherwise the point is shifted by camera's scroll and read as tiles[y/40][x/40]; px 50, py
	 * 90 with scrollX 100 and scrollY 0 reads tiles[2][3].
	 */
	public static boolean isClearAt(int px, int py) {
		boolean isHit = true;

		if (px < 0 || py < 0) {
			return true;
		}
		if (py >= level.height - 10) {
			return true;
		}

		int realX = px + camera.scrollX;
		int realY = py + camera.scrollY;

		// empty tiles and the listed passable ranges are clear, every other tile blocks
		if (camera.tiles[realY / 40][realX / 40] != 0
				&& (camera.tiles[realY / 40][realX / 40] < 7 || camera.tiles[realY / 40][realX / 40] > 12)
				&& (camera.tiles[realY / 40][realX / 40] < 17 || camera.tiles[realY / 40][realX / 40] > 26)
				&& camera.tiles[realY / 40][realX / 40] != 28
				&& (camera.tiles[realY / 40][realX / 40] < 32 || camera.tiles[realY / 40][realX / 40] > 37)
				&& (camera.tiles[realY / 40][realX / 40] < 41 || camera.tiles[realY / 40][realX / 40] > 46)
				&& (camera.tiles[realY / 40][realX / 40] < 52 || camera.tiles[realY / 40][realX / 40] > 56)
				&& (camera.tiles[realY / 40][realX / 40] < 60 || camera.tiles[realY / 40][realX / 40] > 65)
				&& (camera.tiles[realY / 40][realX / 40] < 69 || camera.tiles[realY / 40][realX / 40] > 74)
				&& (camera.tiles[realY / 40][realX / 40] < 78 || camera.tiles[realY / 40][realX / 40] > 81)
				&& (camera.tiles[realY / 40][realX / 40] < 99 || camera.tiles[realY / 40][realX / 40] > 101)
				&& camera.tiles[realY / 40][realX / 40] != 82
				&& (camera.tiles[realY / 40][realX / 40] < 105 || camera.tiles[realY / 40][realX / 40] > 110)
				&& (camera.tiles[realY / 40][realX / 40] < 114 || camera.tiles[realY / 40][realX / 40] > 120)
				&& (camera.tiles[realY / 40][realX / 40] < 125 || camera.tiles[realY / 40][realX / 40] > 128)
				&& (camera.tiles[realY / 40][realX / 40] < 133 || camera.tiles[realY / 40][realX / 40] > 138)
				&& (camera.tiles[realY / 40][realX / 40] < 143 || camera.tiles[realY / 40][realX / 40] > 146)
				&& camera.tiles[realY / 40][realX / 40] < 151) {
			// Reached only for a nonzero tile outside every listed range and below 151, so tile
			// values of 151 and above also return true here.
			isHit = false;
		}

		return isHit;
	}

	/**
	 * Advances one frame in a fixed order: auto-scroll, player gravity, every actor in
	 * level.objects, respawn placement, the fall-out check, then the health check. When the player
	 * drops out of the level, it blocks the calling thread for three seconds.
	 */
	static void updateGame() {
        // Levels 3 and 8 scroll on their own at half the step. Unless right is held, the player is
        // pushed back by the same amount and kept at x >= 0. For example, stepSize 8 scrolls 4 px
        // a frame.
        if (levelNumber == 3 || levelNumber == 8) {
            int drift = stepSize / 2;
            distanceTravelled += drift;
            camera.scroll(drift, level.width);
            if (!rightHeld) {
                player.setPosition(player.box.left - drift, player.box.top);
            }
            // The clamp runs whether or not right is held, so after this block box.left is never
            // negative.
            if (player.box.left < 0) {
                player.setPosition(0, player.box.top);
            }
        }
        // velocity.y, the fall speed, grows by 1 a frame up to maxFallSpeed. The 1 px sink below
        // runs only at that speed.
        if (player.velocity.y < maxFallSpeed) {
            player.velocity.y++;
        }
        // The two corner probes, 2 px in from each side, go through level.hitsAt and the probe 18
        // px from the left edge goes through the tile map. All three must be clear one row below
        // the bottom.
        if (onGround && player.velocity.y >= maxFallSpeed && !level.hitsAt(player.box.left + 2, player.box.bottom + 1) && !level.hitsAt(player.box.right - 2, player.box.bottom + 1) && isClearAt(player.box.left + 18, player.box.bottom + 1)) {
            player.setPosition(player.box.left, player.box.top + 1);
        }
        // next is the slot to visit and is set to index + 1 at the end of each pass; index drops
        // by one whenever the current actor leaves the list. Removing the actor at slot 4 sets
        // index to 3, so slot 4 is visited again and the actor that moved into it is not skipped.
        int next = 0;
        while (true) {
            int index = next;
            // The size is read on every pass because removals and spawns inside the loop change
            // the list.
            if (index >= level.objects.size()) {
                break;
            }
            Actor actor = (Actor) level.objects.elementAt(index);
            // remember the box so a collision handler can move the actor back
            level.bounds.left = actor.box.left;
            level.bounds.right = actor.box.right;
            level.bounds.top = actor.box.top;
            level.bounds.bottom = actor.box.bottom;
            // 1001 keeps the actor, 1002 removes it
            int status;
            Cursor nextPos;
            Cursor size;
            Cursor trackSize;
            boolean flipped;
            // Types 400, 401, 406, 409, 410 and 411 are moved here. Any other type moves itself
            // through actor.update(), whose result becomes the status.
            if (actor.type == 400) {
                // Each typed branch starts with this animation step: advance the frame, call
                // updateEntityState once loops reaches frameLimit (-1 means no limit), then take
                // the bitmap for the current animation and frame.
                if (actor.sheet != null) {
                    actor.advanceFrame();
                    if (actor.frameLimit != -1 && actor.loops >= actor.frameLimit) {
                        updateEntityState(actor);
                    }
                    actor.image = actor.sheet.frames[actor.animIndex][actor.frame];
                }
                // Removal is the default, and the actor is kept only if its next box still
                // overlaps actor.bounds on both axes.
                status = 1002;
                nextPos = new Cursor();
                size = new Cursor();
                trackSize = new Cursor();
                nextPos.x = actor.box.left + actor.velocity.x;
                nextPos.y = actor.box.top + actor.velocity.y;
                size.x = actor.box.right - actor.box.left;
                size.y = actor.box.bottom - actor.box.top;
                trackSize.x = actor.bounds.right - actor.bounds.left;
                trackSize.y = actor.bounds.bottom - actor.bounds.top;
                // Touching edges count as overlap: with box width 30 and bounds.left 100,
                // nextPos.x from 70 up to bounds.right keeps the actor.
                if (nextPos.x + size.x >= actor.bounds.left && nextPos.x <= actor.bounds.right) {
                    if (nextPos.y + size.y >= actor.bounds.top && nextPos.y <= actor.bounds.bottom) {
                        actor.setPositionFromPoint(nextPos);
                        // Wall probe 10 px past the leading edge and 10 px below the top, through
                        // isClearAtWide. A blocked tile reverses velocity.x and shows animation 1
                        // for a new rightward heading or 0 for leftward. The right probe measures
                        // from nextPos.x by hitBox width, not box width.
                        if (actor.velocity.x < 0 && !isClearAtWide(nextPos.x - 10, nextPos.y + 10)) {
                            actor.velocity.x *= -1;
                            actor.setAnimation(1, false, -1);
                        } else if (actor.velocity.x > 0 && !isClearAtWide((nextPos.x + (actor.hitBox.right - actor.hitBox.left)) + 10, nextPos.y + 10)) {
                            actor.velocity.x *= -1;
                            actor.setAnimation(0, false, -1);
                        }
                        status = 1001;
                    }
                }
            } else if (actor.type == 401) {
                if (actor.sheet != null) {
                    actor.advanceFrame();
                    if (actor.frameLimit != -1 && actor.loops >= actor.frameLimit) {
                        updateEntityState(actor);
                    }
                    actor.image = actor.sheet.frames[actor.animIndex][actor.frame];
                }
                // The countdown is compared with zero only, and spawnId keeps falling after that,
                // so this switch to speed (-2, 0) and to falling happens once.
                if (actor.spawnId == 0) {
                    actor.velocity.x = -2;
                    actor.velocity.y = 0;
                    actor.falls = true;
                }
                actor.spawnId--;

                // Same keep-or-remove rule and wall probe as type 400, applied after the countdown
                // above.
                status = 1002;
                nextPos = new Cursor();
                size = new Cursor();
                trackSize = new Cursor();
                nextPos.x = actor.box.left + actor.velocity.x;
                nextPos.y = actor.box.top + actor.velocity.y;
                size.x = actor.box.right - actor.box.left;
                size.y = actor.box.bottom - actor.box.top;
                trackSize.x = actor.bounds.right - actor.bounds.left;
                trackSize.y = actor.bounds.bottom - actor.bounds.top;
                if (nextPos.x + size.x >= actor.bounds.left && nextPos.x <= actor.bounds.right) {
                    if (nextPos.y + size.y >= actor.bounds.top && nextPos.y <= actor.bounds.bottom) {
                        actor.setPositionFromPoint(nextPos);
                        if (actor.velocity.x < 0 && !isClearAtWide(nextPos.x - 10, nextPos.y + 10)) {
                            actor.velocity.x *= -1;
                            actor.setAnimation(1, false, -1);
                        } else if (actor.velocity.x > 0 && !isClearAtWide((nextPos.x + (actor.hitBox.right - actor.hitBox.left)) + 10, nextPos.y + 10)) {
                            actor.velocity.x *= -1;
                            actor.setAnimation(0, false, -1);
                        }
                        status = 1001;
                    }
                }
            } else if (actor.type == 406) {
                if (actor.sheet != null) {
                    actor.advanceFrame();
                    if (actor.frameLimit != -1 && actor.loops >= actor.frameLimit) {
                        updateEntityState(actor);
                    }
                    actor.image = actor.sheet.frames[actor.animIndex][actor.frame];
                }
                nextPos = new Cursor();
                size = new Cursor();
                trackSize = new Cursor();
                nextPos.x = actor.box.left + actor.velocity.x;
                nextPos.y = actor.box.top + actor.velocity.y;
                size.x = actor.box.right - actor.box.left;
                size.y = actor.box.bottom - actor.box.top;
                trackSize.x = actor.bounds.right - actor.bounds.left;
                trackSize.y = actor.bounds.bottom - actor.bounds.top;

                // bounce refers to the actor's own velocity object, so negating its y already
                // changes actor.velocity before setVelocityFromPoint receives it.
                Cursor bounce = actor.velocity;
                flipped = false;

                // Vertical bounds check
                if (nextPos.y < actor.bounds.top) {
                    nextPos.y = actor.bounds.top;
                    bounce.y = -bounce.y;
                    flipped = true;
                } else if (nextPos.y + size.y > actor.bounds.bottom) {
                    // With bounds.top 100, bounds.bottom 300 and height 40, nextPos.y 270 is
                    // clamped to 260 and velocity.y changes sign.
                    nextPos.y = actor.bounds.bottom - size.y;
                    bounce.y = -bounce.y;
                    flipped = true;
                }

                if (flipped) actor.setVelocityFromPoint(bounce);

                // Horizontal bounds check
                if (actor.box.right < actor.bounds.left) {
                    // This test uses the current box, not nextPos: the actor goes once its right
                    // edge is already left of bounds.left, and bounds.right is not checked.
                    status = 1002;
                } else {
                    actor.setPositionFromPoint(nextPos);

                    if (actor.velocity.x < 0 && !isClearAtWide(nextPos.x - 10, nextPos.y + 10)) {
                        actor.velocity.x *= -1;
                        actor.setAnimation(1, false, -1);
                    } else if (actor.velocity.x > 0 && !isClearAtWide((nextPos.x + (actor.hitBox.right - actor.hitBox.left)) + 10, nextPos.y + 10)) {
                        actor.velocity.x *= -1;
                        actor.setAnimation(0, false, -1);
                    }

                    status = 1001;
                }

            } else if (actor.type == 409) {
                // ---------- Type 409 ----------
                if (actor.sheet != null) {
                    actor.advanceFrame();
                    if (actor.frameLimit != -1 && actor.loops >= actor.frameLimit) {
                        updateEntityState(actor);
                    }
                    actor.image = actor.sheet.frames[actor.animIndex][actor.frame];
                }

                nextPos = new Cursor();
                size = new Cursor();
                trackSize = new Cursor();

                nextPos.x = actor.box.left + actor.velocity.x;
                nextPos.y = actor.box.top + actor.velocity.y;
                size.x = actor.box.right - actor.box.left;
                size.y = actor.box.bottom - actor.box.top;
                trackSize.x = actor.bounds.right - actor.bounds.left;
                trackSize.y = actor.bounds.bottom - actor.bounds.top;

                // The actor is removed when its next box lies wholly outside actor.bounds on
                // either axis; touching edges still keep it.
                if ((nextPos.x + size.x < actor.bounds.left) ||
                        (nextPos.x > actor.bounds.right) ||
                        (nextPos.y + size.y < actor.bounds.top) ||
                        (nextPos.y > actor.bounds.bottom)) {
                    status = 1002;
                } else {
                    actor.setPositionFromPoint(nextPos);

                    if (actor.velocity.x < 0 && !isClearAtWide(nextPos.x - 10, nextPos.y + 10)) {
                        actor.velocity.x *= -1;
                        actor.setAnimation(1, false, -1);
                    } else if (actor.velocity.x > 0 && !isClearAtWide((nextPos.x + (actor.hitBox.right - actor.hitBox.left)) + 10, nextPos.y + 10)) {
                        actor.velocity.x *= -1;
                        actor.setAnimation(0, false, -1);
                    }
                    status = 1001;
                }

            } else if (actor.type == 410) {
                // ---------- Type 410 ----------
                if (actor.sheet != null) {
                    actor.advanceFrame();
                    if (actor.frameLimit != -1 && actor.loops >= actor.frameLimit) {
                        updateEntityState(actor);
                    }
                    actor.image = actor.sheet.frames[actor.animIndex][actor.frame];
                }

                nextPos = new Cursor();
                size = new Cursor();
                trackSize = new Cursor();

                nextPos.x = actor.box.left + actor.velocity.x;
                nextPos.y = actor.box.top + actor.velocity.y;
                size.x = actor.box.right - actor.box.left;
                size.y = actor.box.bottom - actor.box.top;
                trackSize.x = actor.bounds.right - actor.bounds.left;
                trackSize.y = actor.bounds.bottom - actor.bounds.top;

                Cursor bounce = actor.velocity;
                flipped = false;

                // bounds are given in tile columns
                if (((camera.scrollX + nextPos.x) / 40) < actor.bounds.left) {
                    // Column of the next left edge in map space: scrollX 400 and nextPos.x 35 give
                    // 435 / 40 = 10, so with bounds.left 11 the direction flips. Only the right
                    // limit also pulls nextPos back 5 px.
                    bounce.x = -bounce.x;
                    flipped = true;
                } else if ((camera.scrollX + nextPos.x + size.x) / 40 > actor.bounds.right) {
                    nextPos.x -= 5;
                    bounce.x = -bounce.x;
                    flipped = true;
                }

                // The animation follows the new heading: 1 when velocity.x is now positive,
                // otherwise 0.
                if (flipped) {
                    actor.setVelocityFromPoint(bounce);
                    if (bounce.x > 0) {
                        actor.setAnimation(1, false, -1);
                    } else {
                        actor.setAnimation(0, false, -1);
                    }
                }

                // This type has no wall probe and is kept until its right edge is more than 320 px
                // left of the screen.
                if (actor.box.right < -320) {
                    status = 1002;
                } else {
                    actor.setPositionFromPoint(nextPos);
                    status = 1001;
                }

            } else if (actor.type == 411) {
                // ---------- Type 411 ----------
                if (actor.sheet != null) {
                    actor.advanceFrame();
                    if (actor.frameLimit != -1 && actor.loops >= actor.frameLimit) {
                        updateEntityState(actor);
                    }
                    actor.image = actor.sheet.frames[actor.animIndex][actor.frame];
                }

                nextPos = new Cursor();
                size = new Cursor();
                trackSize = new Cursor();

                nextPos.x = actor.box.left + actor.velocity.x;
                nextPos.y = actor.box.top + actor.velocity.y;
                size.x = actor.box.right - actor.box.left;
                size.y = actor.box.bottom - actor.box.top;
                trackSize.x = actor.bounds.right - actor.bounds.left;
                trackSize.y = actor.bounds.bottom - actor.bounds.top;

                Cursor bounce = actor.velocity;
                flipped = false;

                // Same vertical clamp and bounce as type 406, but this type is never removed here
                // and has no wall probe.
                if (nextPos.y < actor.bounds.top) {
                    nextPos.y = actor.bounds.top;
                    bounce.y = -bounce.y;
                    flipped = true;
                } else if (nextPos.y + size.y > actor.bounds.bottom) {
                    nextPos.y = actor.bounds.bottom - size.y;
                    bounce.y = -bounce.y;
                    flipped = true;
                }

                if (flipped) {
                    actor.setVelocityFromPoint(bounce);
                }

                actor.setPositionFromPoint(nextPos);
                status = 1001;

            } else {
                // The returned status is used as is, 1001 to keep the actor or 1002 to remove it.
                status = actor.update();
            }

            // A 409 or 122 whose animation limit ran out has already left the list through
            // updateEntityState, so only the index steps back for it.
            if (status == 1002 || !level.objects.contains(actor)) {
                level.objects.removeElement(actor);
                --index;
            } else {
                // The scan ends at the first other actor that collidesWith reports, so each actor
                // handles at most one pair per frame. Only the generic handlers at the end can set
                // needsPosUpdate.
                int otherIndex = 0;
                boolean needsPosUpdate = false;

                while (true) {
                    if (otherIndex == level.objects.size()) {
                        break;
                    }
                    Actor other = (Actor) level.objects.elementAt(otherIndex);
                    if (actor != other) {
                        // These enemy branches react only to a type 99 partner; touching any other
                        // actor still ends the scan with no effect.
                        if (actor.type == 401) {
                            if (actor.collidesWith(other)) {
                                needsPosUpdate = false;
                                if (other.type == 99 && !actor.stomped) {
                                    // landing on top of it
                                    if (other.box.bottom - 18 <= actor.box.top) {
                                        // The stomp test allows 18 px: with actor top 200, a
                                        // partner bottom of 215 gives 197 <= 200, a stomp, and 220
                                        // gives 202, a side hit. stomped stops later contacts, the
                                        // enemy drops at 6 px a frame and the partner gets
                                        // velocity.y -8 while keeping its x speed.
                                        actor.stomped = true;
                                        actor.setVelocity(0, 6);
                                        GameMIDlet.playSoundEffect(312);
                                        other.setVelocity(other.velocity.x, -8);
                                    } else if (!invulnerable) {
                                        // A side contact calls LevelFlow.takeHit only while
                                        // invulnerable is false.
                                        LevelFlow.takeHit(actor);
                                    }
                                }
                                break;
                            }
                        } else if (actor.type == 406) {
                            if (actor.collidesWith(other)) {
                                needsPosUpdate = false;
                                if (other.type == 99 && !actor.stomped) {
                                    if (other.box.bottom - 18 <= actor.box.top) {
                                        // A stomp replaces the enemy: a new actor is spawned 5 px
                                        // lower with actorE4 and actorE4Right frames, this one
                                        // leaves level, and index steps back so the slot is
                                        // visited again. The 410 and 411 branches do the same.
                                        FrameSet framesFull = new FrameSet(2);
                                        framesFull.addFrames(ActorSprites.actorE4, 800);
                                        framesFull.addFrames(ActorSprites.actorE4Right, 800);
                                        ActorSprites.spawnEnemy(actor.box.left, actor.box.top + 5, true, 20, -1, framesFull, 163);
                                        level.remove(actor);
                                        --index;
                                        GameMIDlet.playSoundEffect(312);
                                        other.setVelocity(other.velocity.x, -8);
                                    } else if (!invulnerable) {
                                        LevelFlow.takeHit(actor);
                                    }
                                }
                                break;
                            }
                        } else if (actor.type == 409) {
                            if (actor.collidesWith(other)) {
                                needsPosUpdate = false;
                                // Any contact with type 99 counts here, with no stomp height test
                                // and no invulnerable check. The animIndex 2 guard skips it while
                                // the animation this branch selects is showing.
                                if (other.type == 99 && actor.animIndex != 2 && !actor.stomped) {
                                    GameMIDlet.playSoundEffect(310);
                                    actor.setPosition(actor.box.left, actor.box.top - 10);
                                    actor.velocity.x = 0;
                                    actor.setAnimation(2, false, 3);

                                    LevelFlow.takeHit(actor);
                                }
                                break;
                            }
                        } else if (actor.type == 410) {
                            if (actor.collidesWith(other)) {
                                needsPosUpdate = false;
                                if (other.type == 99 && !actor.stomped) {
                                    if (other.box.bottom - 18 <= actor.box.top) {
                                        FrameSet framesFull = new FrameSet(2);
                                        framesFull.addFrames(ActorSprites.actorE4, 800);
                                        framesFull.addFrames(ActorSprites.actorE4Right, 800);
                                        ActorSprites.spawnEnemy(actor.box.left, actor.box.top + 5, true, 20, -1, framesFull, 163);
                                        level.remove(actor);
                                        --index;
                                        GameMIDlet.playSoundEffect(312);
                                        other.setVelocity(other.velocity.x, -8);
                                    } else if (!invulnerable) {
                                        LevelFlow.takeHit(actor);
                                    }
                                }
                                break;
                            }
                        } else if (actor.type == 411) {
							if (actor.collidesWith(other)) {
								needsPosUpdate = false;
								if (other.type == 99 && !actor.stomped) {
									if (other.box.bottom - 18 <= actor.box.top) {
										FrameSet framesFull = new FrameSet(2);
										framesFull.addFrames(ActorSprites.actorE4, 800);
										framesFull.addFrames(ActorSprites.actorE4Right, 800);
										ActorSprites.spawnEnemy(actor.box.left, actor.box.top + 5, true, 20, -1, framesFull, 163);
										level.remove(actor);
										--index;
										GameMIDlet.playSoundEffect(312);
										other.setVelocity(other.velocity.x, -8);
									} else if (!invulnerable) {
										LevelFlow.takeHit(actor);
									}
								}
								break;
							}
						}
						else if (actor.collidesWith(other)) {
							boolean handlerResult;
							// Each pair matches in either order. Two-argument handlers always get
							// the type 99 actor first and one-argument handlers get only the other
							// actor, so actor type 125 with other type 99 calls landOn(other,
							// actor).
							if ((other.type == 99 && actor.type == 122) || (other.type == 122 && actor.type == 99)) {
								handlerResult = other.type == 99 ? SkillSpawner.collectCoin(actor) : SkillSpawner.collectCoin(other);
							} else if ((other.type == 99 && actor.type == 125) || (other.type == 125 && actor.type == 99)) {
								handlerResult = other.type == 99 ? SkillSpawner.landOn(other, actor) : SkillSpawner.landOn(actor, other);
							} else if ((other.type == 99 && actor.type == 126) || (other.type == 126 && actor.type == 99)) {
								handlerResult = other.type == 99 ? SkillSpawner.landOn(other, actor) : SkillSpawner.landOn(actor, other);
							} else if ((other.type == 99 && actor.type == 127) || (other.type == 127 && actor.type == 99)) {
								handlerResult = other.type == 99 ? SkillSpawner.landOnFalling(other, actor) : SkillSpawner.landOnFalling(actor, other);
							} else if ((other.type == 99 && actor.type == 121) || (other.type == 121 && actor.type == 99)) {
								handlerResult = other.type == 99 ? SkillSpawner.collectHealth(actor) : SkillSpawner.collectHealth(other);
							} else if ((other.type == 99 && actor.type == 123) || (other.type == 123 && actor.type == 99)) {
								handlerResult = other.type == 99 ? SkillSpawner.collectLife(actor) : SkillSpawner.collectLife(other);
							} else if ((other.type == 99 && actor.type == 124) || (other.type == 124 && actor.type == 99)) {
								handlerResult = other.type == 99 ? SkillSpawner.reachGoal(actor) : SkillSpawner.reachGoal(other);
							} else if ((other.type == 99 && actor.type == 400) || (other.type == 400 && actor.type == 99)) {
								handlerResult = other.type == 99 ? ActorSprites.handleCollision(other, actor) : ActorSprites.handleCollision(actor, other);
							} else if ((other.type == 99 && actor.type == 501) || (other.type == 501 && actor.type == 99)) {
								handlerResult = other.type == 99 ? SkillSpawner.landOnLift(other, actor) : SkillSpawner.landOnLift(actor, other);
							} else if ((other.type == 99 && actor.type == 701) || (other.type == 701 && actor.type == 99)) {
								handlerResult = other.type == 99 ? SkillSpawner.hitBrick(other, actor) : SkillSpawner.hitBrick(actor, other);
							} else if ((other.type == 99 && actor.type == 801) || (other.type == 801 && actor.type == 99)) {
								handlerResult = other.type == 99 ? SkillSpawner.landOnSolid(other, actor) : SkillSpawner.landOnSolid(actor, other);
							} else {
								handlerResult = false;
							}
							// A true result asks for the current actor to be put back where it
							// stood before this frame's move.
							needsPosUpdate = handlerResult;
							break;
						}
					}
					otherIndex++;
				}
				if (needsPosUpdate) {
					// Rebuilds the box from the level.bounds snapshot taken at the top of this
					// pass, in left, top, right, bottom order, which undoes this frame's move,
					// then calls updateBounds.
					actor.box = new Rect2(level.bounds.left, level.bounds.top, level.bounds.right, level.bounds.bottom);
					actor.updateBounds();
				}
				// Falling actors drop 3 px a frame while the point at their bottom right corner is
				// clear.
				if (actor.falls && isClearAt(actor.box.right, actor.box.bottom)) {
					actor.setPosition(actor.box.left, actor.box.top + 3);
				}
				// Type 501 uses spawnId as a countdown that drops by one each frame it stays in
				// the list; below 95 the frame is held at 0. Starting from 100, that happens from
				// the sixth frame on.
				if (actor.type == 501) {
					actor.spawnId--;
					if (actor.spawnId < 95) {
						actor.frame = 0;
					}
				}
			}
			next = index + 1;
		}
		// A respawn x past a third of the level width scrolls the map by the excess and places the
		// player at the third instead. With width 640 the third is 213, so respawnPoint.x 500
		// scrolls 287 px, adds 287 to distanceTravelled and leaves respawnPoint.x at 213.
		if (needsReposition) {
			if (respawnPoint.x > level.width / 3) {
				distanceTravelled += respawnPoint.x - (level.width / 3);
				camera.scroll(respawnPoint.x - (level.width / 3), level.width);
				respawnPoint.x = level.width / 3;
			}
			player.setPosition(respawnPoint.x, respawnPoint.y);
			needsReposition = false;
		}
		// player fell below the level
		if (player.box.top >= level.height + 50) {
			// running false stops movement and dying makes handleKeyEvent return at once. The 3000
			// ms sleep then holds this thread before LevelFlow.resetLevel, and an interrupt only
			// prints its trace and ends the wait early.
			GameMIDlet.stopMusic();
			GameMIDlet.playSoundEffect(305);
			running = false;
			dying = true;
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			LevelFlow.resetLevel();
			// gameState becomes 214 only if gameOver is still false after the reset.
			if (!gameOver) {
				GameView.gameState = 214;
			}
		}
		// Checked every frame after everything else, including right after a fall reset.
		if (health <= 0) {
			LevelFlow.killPlayer();
		}
	}

	// like isClearAt, but tiles 151 to 167 are clear as well
	private static boolean isClearAtWide(int wx, int wy) {
		// Same return meaning and screen-to-tile mapping as isClearAt, except in the last test:
		// tiles 151 to 167 pass and tiles above 167 block, while isClearAt passes every tile from
		// 151 up. updateGame's wall probes use this version.
		boolean isHit = true;
		if (wx < 0 || wy < 0) {
			return true;
		}
		if (wy >= level.height - 10) {
			return true;
		}
		int px = wx + camera.scrollX;
		int py = wy + camera.scrollY;
		if (camera.tiles[py / 40][px / 40] != 0
				&& (camera.tiles[py / 40][px / 40] < 7 || camera.tiles[py / 40][px / 40] > 12)
				&& (camera.tiles[py / 40][px / 40] < 17 || camera.tiles[py / 40][px / 40] > 26)
				&& camera.tiles[py / 40][px / 40] != 28
				&& (camera.tiles[py / 40][px / 40] < 32 || camera.tiles[py / 40][px / 40] > 37)
				&& (camera.tiles[py / 40][px / 40] < 41 || camera.tiles[py / 40][px / 40] > 46)
				&& (camera.tiles[py / 40][px / 40] < 52 || camera.tiles[py / 40][px / 40] > 56)
				&& (camera.tiles[py / 40][px / 40] < 60 || camera.tiles[py / 40][px / 40] > 65)
				&& (camera.tiles[py / 40][px / 40] < 69 || camera.tiles[py / 40][px / 40] > 74)
				&& (camera.tiles[py / 40][px / 40] < 78 || camera.tiles[py / 40][px / 40] > 81)
				&& (camera.tiles[py / 40][px / 40] < 99 || camera.tiles[py / 40][px / 40] > 101)
				&& camera.tiles[py / 40][px / 40] != 82
				&& (camera.tiles[py / 40][px / 40] < 105 || camera.tiles[py / 40][px / 40] > 110)
				&& (camera.tiles[py / 40][px / 40] < 114 || camera.tiles[py / 40][px / 40] > 120)
				&& (camera.tiles[py / 40][px / 40] < 125 || camera.tiles[py / 40][px / 40] > 128)
				&& (camera.tiles[py / 40][px / 40] < 133 || camera.tiles[py / 40][px / 40] > 138)
				&& (camera.tiles[py / 40][px / 40] < 143 || camera.tiles[py / 40][px / 40] > 146)
				&& (camera.tiles[py / 40][px / 40] < 151 || camera.tiles[py / 40][px / 40] > 167)) {
			isHit = false;
		}
		return isHit;
	}

	/**
	 * Nulls the level background, block and actor sprite bitmaps, the button images and the
	 * player's frame table, so anything that reads them gets null until they are assigned again.
	 * The last line needs player and player.sheet to be non-null.
	 */
	public static void releaseResources() {
		levelBackground = null;
		BlockSprites.blocksAnim1 = null;
		BlockSprites.animC1 = null;
		BlockSprites.animC2 = null;
		BlockSprites.animC3 = null;
		BlockSprites.animC4 = null;
		BlockSprites.animC5 = null;
		BlockSprites.animC6 = null;
		BlockSprites.animG1 = null;
		BlockSprites.animG2 = null;
		BlockSprites.blocks = null;
		BlockSprites.star = null;
		BlockSprites.heart = null;
		BlockSprites.blockB1 = null;
		BlockSprites.blockB2 = null;
		BlockSprites.blockB3 = null;
		BlockSprites.blockB4 = null;
		BlockSprites.blockB5 = null;
		BlockSprites.blockB6 = null;
		BlockSprites.blockB7 = null;
		BlockSprites.blockB8 = null;
		BlockSprites.blockB9 = null;
		BlockSprites.blockB10 = null;
		BlockSprites.blockB11 = null;
		BlockSprites.blockB12 = null;
		BlockSprites.blockB12Small = null;
		BlockSprites.blockB13 = null;
		BlockSprites.blockB13Small = null;
		BlockSprites.blockB14 = null;
		BlockSprites.blockB14Small = null;
		BlockSprites.blockB15 = null;
		BlockSprites.blockB15Small = null;
		BlockSprites.blockB16 = null;
		BlockSprites.blockB16Small = null;
		BlockSprites.blockB17 = null;
		BlockSprites.blockB18 = null;
		BlockSprites.blockB19 = null;
		BlockSprites.blockB20 = null;
		BlockSprites.blockB21 = null;
		BlockSprites.blockB22 = null;
		BlockSprites.blockB23 = null;
		BlockSprites.blockB24 = null;
		BlockSprites.blockB25 = null;
		BlockSprites.blockB26 = null;
		BlockSprites.blockB27 = null;
		BlockSprites.blockB28 = null;
		BlockSprites.blockB29 = null;
		BlockSprites.blockB30 = null;
		BlockSprites.tilesT1 = null;
		BlockSprites.tilesT2 = null;
		BlockSprites.tilesT3 = null;
		BlockSprites.tilesT4 = null;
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
		E1Sprites.walkLeft = null;
		E1Sprites.walkRight = null;
		E9Sprites.walkLeft = null;
		E9Sprites.walkRight = null;
		E9Sprites.explode = null;
		leftButton = null;
		rightButton = null;
		jumpButton = null;
		leftButtonPressed = null;
		rightButtonPressed = null;
		jumpButtonPressed = null;
		player.sheet.frames = null;
	}

	/**
	 * Draws lives, health and score, each as an icon followed by a count, onto canvas, which must
	 * be assigned first. Every loop reads BitmapFont.textLength after its own layout call, since
	 * that length belongs to the most recent layout.
	 */
	public final void drawHud()
	{
		FrameSet.drawImage(canvas, BlockSprites.life[0], 15, 5);
		// The life count is shown one higher than the stored value.
		Bitmap[] digits = BitmapFont.layout(" * " + (lives + 1));

		// For example, lives 2 lays out " * 3"; hudX then adds up glyph widths.
		int hudX;
		hudX = 0;

		// Glyphs are drawn left to right with 1 px between them, starting 50 px in. The health and
		// score groups below start at 310 and 540.
		for (int i = 0; i < BitmapFont.textLength; i++) {
			// A glyph's x is its group's start plus the widths of earlier glyphs plus 1 px per
			// gap: widths 10 and 12 put the third glyph at 50 + 11 + 13 = 74.
			FrameSet.drawImage(canvas, digits[i], hudX + 50, 12);
			hudX += digits[i].getWidth() + 1;
		}
		FrameSet.drawImage(canvas, BlockSprites.heart[0], 270, 5);
		digits = BitmapFont.layout(" * " + health);

		// hudX restarts at 0 for each group, and health is shown as stored, without the +1 used
		// for lives.
		hudX = 0;

		for (int i = 0; i < BitmapFont.textLength; i++) {
			FrameSet.drawImage(canvas, digits[i], hudX + 310, 12);
			hudX += digits[i].getWidth() + 1;
		}
		FrameSet.drawImage(canvas, BlockSprites.star[0], 500, 5);
		digits = BitmapFont.layout(" * " + score);

		hudX = 0;

		for (int i = 0; i < BitmapFont.textLength; i++) {
			FrameSet.drawImage(canvas, digits[i], hudX + 540, 12);
			hudX += digits[i].getWidth() + 1;
		}
	}

	/**
	 * Pixels per horizontal step in handleKeyEvent; half of it is the per-frame auto-scroll on
	 * levels 3 and 8.
	 */
	public static int stepSize;
	public static int levelCount;
	/**
	 * Levels 3 and 8 turn on auto-scroll in updateGame and the width-only right limit in
	 * handleKeyEvent.
	 */
	public static int levelNumber;
	/**
	 * Cap for player.velocity.y; the ground sink in updateGame runs only once velocity.y reaches
	 * it.
	 */
	public static int maxFallSpeed;
	/**
	 * Stored as one less than the number drawHud shows.
	 */
	public static int lives;
	/**
	 * updateGame calls LevelFlow.killPlayer on any frame where this is 0 or less.
	 */
	public static int health;
	public static int score;
	public static int backgroundNumber;
	/**
	 * Read while needsReposition is set, and its x is capped there at a third of level.width.
	 */
	public static Cursor respawnPoint;
	public static int blinkTimer;
	public static Rect2 viewport;
	public static int coinOffsetY;
	public static int coinVelocityY;
	public static int coinFrame;
	public static long coinFrameTime;
	public static int lastTick;
	public static int deathStartY;
	/**
	 * Supplies objects, the width and height limits, hitsAt, and the bounds snapshot that
	 * updateGame refills before each actor moves.
	 */
	public static EntityList level;
	/**
	 * Supplies tiles, scrollX and scrollY for the tile probes, and is scrolled by walking,
	 * auto-scroll and respawn placement.
	 */
	public static TileMap camera;
	public static Bitmap levelBackground;
	public static Actor player;
	/**
	 * Movement in handleKeyEvent needs this true; a fall out of the level clears it.
	 */
	public static boolean running;
	public static boolean gameOver;
	public static boolean leftHeld;
	public static boolean rightHeld;
	public static boolean jumpHeld;
	/**
	 * Chooses between ground and air animations and gates the 1 px ground sink.
	 */
	public static boolean onGround;
	/**
	 * Set when the player falls out of the level; handleKeyEvent returns at once while it is true.
	 */
	public static boolean dying;
	/**
	 * Skips takeHit on side contact with types 401, 406, 410 and 411; type 409 does not check it.
	 */
	public static boolean invulnerable;
	/**
	 * updateGame handles a pending respawn once and then clears this flag.
	 */
	public static boolean needsReposition;
	public static boolean paused;
	public static boolean soundEnabled;
	/**
	 * Grows by every pixel the map scrolls, whether from walking, auto-scroll or respawn
	 * placement.
	 */
	public static int distanceTravelled;
	Context context;
	public Canvas canvas;
	public GameMIDlet midlet;

	static Bitmap leftButton;
	static Bitmap rightButton;
	static Bitmap jumpButton;
	static Bitmap leftButtonPressed;
	static Bitmap rightButtonPressed;
	static Bitmap jumpButtonPressed;

	public static GameView gameView;
}
