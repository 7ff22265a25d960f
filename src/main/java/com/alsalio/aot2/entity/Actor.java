/*
 * An Actor is one game object: a single bitmap or an animated FrameSet, a box that places it, a
 * hitBox used for collisions, a velocity and a bounds rectangle. update() is the per-tick step. It
 * advances the animation and handles a few special types. It then adds velocity to box as nextPos
 * and resolves that against bounds by the rule that behavior selects, committing through
 * setPositionFromPoint and updateBounds. It returns 1002 in the branches where the object has left
 * its area and 1001 otherwise, and several branches read or write static GameScreen state.
 */
package com.alsalio.aot2.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.alsalio.aot2.Cursor;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.Rect2;

/**
 * Handles all the functionality of an active game object, from the player, to the enemies, to the projectiles.
 */
public final class Actor {
  
    public int spawnId;
    public int behavior;
    public boolean stomped;
    public boolean falls;
    public Bitmap image;
       
    public Rect2 bounds; // bound limits
    public Rect2 box;
    /**
     * Starts as the image rectangle offset by 50 on both axes; once placed it follows box,
     * narrowed for type 99 in updateBounds.
     */
    public Rect2 hitBox;
    public FrameSet sheet; // bitmap frames

    public int frame; // current frame within animation
    public int phase;
    public int animIndex; // current animation number
    public int prevAnim; // previous animation number

    public int loops; // number of times animation has looped
    /**
     * A value of -1 disables the loop check in update.
     */
    public int frameLimit; // number of times to loop animation before calling GameScreen.updateEntityState
    public int prevFrameLimit;
    

    // timing
    public long lastFrameTime;
    public long animStartTime;
    
    public Cursor velocity;
    public Cursor nextPos; // potential position
    public Cursor size;	// size of bounding box
    public Cursor trackSize;
    
    public int type; // entity type
    public int damage;
    
    public Actor(Bitmap image, Rect2 bounds, int behavior, int type) {
        spawnId = -1;
        nextPos = new Cursor();
        size = new Cursor();
        trackSize = new Cursor();
        this.box = new Rect2();
        this.velocity = new Cursor();
        this.type = type;
        falls = false;
        this.image = image;
        damage = 1;
        // The size passed is the image size plus 50 each way, matching the 50 offset that
        // initHitBox applies until a position is set.
        Rect2.setSize(this.box, this.image.getWidth() + 50, this.image.getHeight() + 50);
        this.hitBox = new Rect2();
        this.initHitBox(this.image);
        this.velocity.y = 0;
        this.velocity.x = 0;
        this.phase = 0;
        this.bounds = bounds;
        this.behavior = behavior;
    }

    public Actor(FrameSet sheet, int animation, int frame, Rect2 bounds, int behavior, int type) {
        spawnId = -1;
        nextPos = new Cursor();
        size = new Cursor();
        trackSize = new Cursor();
        this.sheet = sheet;
        // resetFrameCount is true so the call takes effect even when animation equals the default
        // animIndex of 0; the frame argument then replaces its reset to 0.
        this.setAnimation(animation, true, -1);

        this.frame = frame;
        this.frameLimit = -1;
        this.prevAnim = 0;
        this.prevFrameLimit = -1;
        this.box = new Rect2();
        this.velocity = new Cursor();
        this.bounds = new Rect2();
        this.falls = false;
        this.damage = 1;
        // The sheet must hold this animation and frame, or the array access throws.
        this.image = this.sheet.frames[this.animIndex][this.frame];
        Rect2.setSize(this.box, this.image.getWidth() + 50, this.image.getHeight() + 50);
        this.hitBox = new Rect2();
        this.initHitBox(this.image);
        this.velocity.y = 0;
        this.velocity.x = 0;
        this.phase = 0;
        this.bounds = bounds;
        this.behavior = behavior;
        this.type = type;
    }

    private void initHitBox(Bitmap image) {
        this.hitBox.left = 50;
        this.hitBox.top = 50;
        this.hitBox.right = image.getWidth() + 50;
        this.hitBox.bottom = image.getHeight() + 50;
    }

    /**
     * Moves at most one frame per call, even if several frame durations have passed, and only for
     * animations with more than one frame and a positive total duration. Past the last frame it
     * wraps: frame 3 of 4 becomes 0 and loops grows by one, which update compares with frameLimit.
     */
    public final void advanceFrame() {
        if (this.sheet.frames[this.animIndex].length > 1
                && this.sheet.getTotalDuration(this.animIndex) > 0
                && (System.currentTimeMillis() - this.lastFrameTime) > this.sheet.getFrameDuration(this.animIndex)) {
            this.frame++;
            this.lastFrameTime = System.currentTimeMillis();
            if (this.frame >= this.sheet.frames[this.animIndex].length) {
                this.frame = 0;
                this.loops++;
            }
        }
    }

    final void setPosition(int x, int y) {
        this.box.left = x;
        this.box.top = y;
        this.box.right = this.image.getWidth() + x;
        this.box.bottom = this.image.getHeight() + y;
        this.updateBounds();
    }

    /**
     * With the current animation and no reset this does nothing, so it can be called every tick
     * without restarting. A switch saves the old index and limit; numLoops of -1 means no loop
     * limit.
     */
    public final void setAnimation(int animation, boolean resetFrameCount, int numLoops) {
        if (this.animIndex != animation || resetFrameCount) {
            this.prevAnim = this.animIndex;
            this.animIndex = animation;
            this.frame = 0;
            this.loops = 0;
            this.prevFrameLimit = this.frameLimit;
            this.frameLimit = numLoops;
            this.animStartTime = System.currentTimeMillis();
        }

    }

    public final void draw(Canvas g, int x, int y) {
        if (this.sheet == null) {
            FrameSet.drawImage(g, this.image, x, y);
        } else {
            this.sheet.drawFrame(g, this.animIndex, this.frame, x, y);
        }

    }

    final void setPositionFromPoint(Cursor p) {
        this.box.left = p.x;

        this.box.top = p.y;
        
        this.box.right = p.x + this.image.getWidth();
        this.box.bottom = p.y + this.image.getHeight();
        
        this.updateBounds();
    }

    final void setVelocityFromPoint(Cursor p) {
        this.velocity.x = p.x;
        this.velocity.y = p.y;
    }

    /**
     * Edges are inclusive, so boxes that only touch collide; a right edge of 100 meets an other
     * left edge of 100.
     */
    final boolean collidesWith(Actor other) {
    	
        Rect2 otherHitBox = other.hitBox;
        return this.hitBox.left <= otherHitBox.right && otherHitBox.left <= this.hitBox.right && this.hitBox.top <= otherHitBox.bottom && otherHitBox.top <= this.hitBox.bottom;
    }

    final int update() {
        if (this.sheet != null) {
            this.advanceFrame();
            // loops is not reset here, so the call repeats on every later tick until setAnimation
            // switches or resets the animation.
            if (this.frameLimit != -1 && this.loops >= this.frameLimit) {
                GameScreen.updateEntityState(this);
            }

            this.image = this.sheet.frames[this.animIndex][this.frame];
        }

		// Type 100 stays put unless its behavior is 3; with behavior 3 it returns 1002 once wholly
		// outside bounds, and otherwise falls through to the movement below.
		if (this.type == 100) {
			if (this.behavior != 3) {
				return 1001;
			}
			if (this.box.right < this.bounds.left || this.box.left > this.bounds.right || this.box.bottom < this.bounds.top || this.box.top > this.bounds.bottom) {
				return 1002;
			}
		}
		       
		// Type 122 moves only vertically, reflecting off the top and bottom bounds. Each tick it
		// copies its state into GameScreen's coin fields, so coins spawned later move in step.
		if (this.type == 122) {
            // Only box.top moves here, and the bottom clamp puts the top edge at bounds.bottom.
            // For example a top of 15 with bounds.top 20 becomes 20 and the velocity flips.
            this.box.top += this.velocity.y;
            if (this.box.top < this.bounds.top) {
                this.velocity.y *= -1;
				this.box.top = this.bounds.top;
            } else if (this.box.top > this.bounds.bottom) {
                this.velocity.y *= -1;
				this.box.top = this.bounds.bottom;
            }

            if (this.box.right < this.bounds.left) {
                return 1002;
			} else {
				GameScreen.coinOffsetY = this.box.top - this.bounds.top;
				GameScreen.coinVelocityY = this.velocity.y;
				GameScreen.coinFrame = this.frame;
				GameScreen.coinFrameTime = this.lastFrameTime;
                return 1001;
            }
        } else if (this.type == 99 && this.velocity.y > 0 && (!GameScreen.isClearAt(box.left + 5, box.bottom + velocity.y) || !GameScreen.isClearAt(box.right - 5, box.bottom + velocity.y) || !GameScreen.isClearAt(box.left + 18, box.bottom + velocity.y))) {

			// Reached when a type 99 actor moves down and any of three probes just below its feet,
			// at left+5, right-5 and left+18, is not clear. It acts on GameScreen.player:
			// animation 4 becomes 0, 5 becomes 1, others stay, and the actor does not move this
			// tick.
			Actor playerRef = GameScreen.player;
			int playerAnim = playerRef.animIndex;

			if (playerAnim == 4) {
				playerRef.setAnimation(0, false, -1);
			} else if (playerAnim == 5) {
				playerRef.setAnimation(1, false, -1);
            }
            GameScreen.onGround = true;
            return 1001;
        }

		nextPos.x = box.left + velocity.x;
		nextPos.y = box.top + velocity.y;
		size.x = box.right - box.left;
		size.y = box.bottom - box.top;
		trackSize.x = bounds.right - bounds.left;
		trackSize.y = bounds.bottom - bounds.top;

        if (this.behavior == 5) {
            this.setPositionFromPoint(nextPos);
            return 1001;
        }

        // bounce is the velocity object itself, so negating its components reverses the velocity
        // at once.
        Cursor bounce = this.velocity;
        boolean bounced = false;

       if (this.behavior == 1) {
            // A box fully past one edge reappears just outside the opposite edge. With bounds
            // 0..800 and width 30, nextPos.x -35 puts the right edge at -5, so x becomes 800.
            if (nextPos.x + size.x < bounds.left) {
                nextPos.x = bounds.right;
            } else if (nextPos.x > bounds.right) {
                nextPos.x = bounds.left - size.x;
            }

            if (nextPos.y + size.y < bounds.top) {
                nextPos.y = bounds.bottom;
            } else if (nextPos.y > bounds.bottom) {
                nextPos.y = bounds.top - size.y;
            }
            
        } else if (behavior == 4) {
            if (nextPos.y + size.y < bounds.top) {
                nextPos.y = bounds.bottom;
            } else if (nextPos.y > bounds.bottom) {
                nextPos.y = bounds.top - size.y;
            }
        } else if (behavior == 2) {
            // Keeps the whole box inside bounds and reflects the crossed axis. With bounds.right
            // 800 and width 30, nextPos.x 780 would reach 810, so x becomes 770 and vx is negated.
            if (this.nextPos.x < this.bounds.left) {
                this.nextPos.x = this.bounds.left;

                bounce.x = -bounce.x;
                bounced = true;
            } else if (this.nextPos.x + size.x > this.bounds.right) {
                this.nextPos.x = this.bounds.right - size.x;
                bounce.x = -bounce.x;
                bounced = true;
            }

            if (this.nextPos.y < this.bounds.top) {
                this.nextPos.y = this.bounds.top;
                bounce.y = -bounce.y;
                bounced = true;
            } else if (this.nextPos.y + size.y > this.bounds.bottom) {
                this.nextPos.y = this.bounds.bottom - size.y;
                bounce.y = -bounce.y;
                bounced = true;
            }

            if (bounced) {
                this.setVelocityFromPoint(bounce);
            }
        } else if (behavior == 6) {
             if (this.nextPos.y < this.bounds.top) {
                this.nextPos.y = this.bounds.top;
                bounce.y = -bounce.y;
                bounced = true;
            } else if (this.nextPos.y + size.y > this.bounds.bottom) {
                this.nextPos.y = this.bounds.bottom - size.y;
                bounce.y = -bounce.y;
                bounced = true;
            }

            if (bounced) {
                this.setVelocityFromPoint(bounce);
            }

	       // Tests the box before this tick's move, against x 0 rather than bounds.
	       if (this.box.right < 0) {
			   return 1002;
			}
	   } else if (this.behavior == 7) {
		        // horizontal bounds are given in 40-pixel tiles, relative to the camera scroll
		        if ((GameScreen.camera.scrollX + nextPos.x)/40 < bounds.left) {
		            bounce.x = -bounce.x;
		            bounced = true;
		        } else if ((GameScreen.camera.scrollX + nextPos.x + size.x) /40 > bounds.right) {
		        	// Only the right bound also pulls the actor back 5 px. For example scrollX
		        	// 400, nextPos.x 430 and width 50 give 880/40 = 22, past a bounds.right of 20.
		        	nextPos.x -= 5;
		            bounce.x = -bounce.x;
		            bounced = true;
		        }

	            if (bounced) {
	                setVelocityFromPoint(bounce);
	            }

			   if (this.box.right < -320) {
				   return 1002;
				}		   
		   } else if (this.behavior == 3) {
            // Removed once the candidate box lies wholly outside bounds; inside, it moves with no
            // clamp.
            if (nextPos.x + size.x < bounds.left || nextPos.x > bounds.right || nextPos.y + size.y < bounds.top
                    || nextPos.y > bounds.bottom) {
                return 1002;
            }
        } else {
        	
        	// Clamps into bounds and zeroes both velocity components when either axis hits. With
        	// bounds 0..800 and width 40, nextPos.x 770 becomes 760.
        	if (this.nextPos.x < bounds.left || nextPos.x > bounds.right - size.x) {
        		this.nextPos.x = Math.max(bounds.left, Math.min(nextPos.x, bounds.right - size.x));
        		this.setVelocity(0, 0);
        	}
        	if (this.nextPos.y < bounds.top || nextPos.y > bounds.bottom - size.y ) {
        		this.nextPos.y = Math.max(bounds.top, Math.min(nextPos.y, bounds.bottom - size.y));
        		this.setVelocity(0, 0);
        	}
		}
		
        this.setPositionFromPoint(nextPos); 
        return 1001;
    }

    final void setVelocity(int vx, int vy) {
        velocity.x = vx;
        velocity.y = vy;
    }

    /**
     * Recomputes right and bottom from the current image, whose frame size may change. hitBox is
     * the hit box used by collidesWith.
     */
    final void updateBounds() {
        hitBox.left = box.left;
        hitBox.top = box.top;
        hitBox.right = (box.right = hitBox.left + image.getWidth());
        hitBox.bottom = (box.bottom = hitBox.top + image.getHeight());


        // Type 99 gets a narrower hit box: 4 px off each side, or 8 px while animIndex is 2 or 3,
        // so a 26 px image gives a hit width of 18 or 10.
        if (type == 99) {
            if (animIndex != 2 && animIndex != 3) {
                hitBox.left += 4;
                hitBox.right -= 4;
            } else {
                hitBox.left += 8;
                hitBox.right -= 8;
            }
        }

    }
}
