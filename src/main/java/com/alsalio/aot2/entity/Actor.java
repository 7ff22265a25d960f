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
    public Rect2 hitBox;
    public FrameSet sheet; // bitmap frames

    public int frame; // current frame within animation
    public int phase;
    public int animIndex; // current animation number
    public int prevAnim; // previous animation number

    public int loops; // number of times animation has looped
    public int frameLimit; // number of times to loop animation before calling GameScreen.updateEntityState
    public int prevFrameLimit;
    

    // timing
    public long lastFrameTime;
    public long animStartTime;
    
    /**
     * In every Cursor here, size is x and index is y.
     */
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
        Rect2.setSize(this.box, this.image.getWidth() + 50, this.image.getHeight() + 50);
        this.hitBox = new Rect2();
        this.initHitBox(this.image);
        this.velocity.index = 0;
        this.velocity.size = 0;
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
        // Runs before box and velocity exist and touches only animation fields. Its frame and
        // limit are overwritten just below.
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
        this.image = this.sheet.frames[this.animIndex][this.frame];
        Rect2.setSize(this.box, this.image.getWidth() + 50, this.image.getHeight() + 50);
        this.hitBox = new Rect2();
        this.initHitBox(this.image);
        this.velocity.index = 0;
        this.velocity.size = 0;
        this.phase = 0;
        this.bounds = bounds;
        this.behavior = behavior;
        this.type = type;
    }

    /**
     * Until the first updateBounds, the hit box sits at offset (50, 50) with the image's size.
     */
    private void initHitBox(Bitmap image) {
        this.hitBox.left = 50;
        this.hitBox.top = 50;
        this.hitBox.right = image.getWidth() + 50;
        this.hitBox.bottom = image.getHeight() + 50;
    }

    /**
     * Advances only for multi-frame animations with a positive total duration, once more than a
     * frame's duration has passed. It moves at most one frame per call. Wrapping to 0 counts a
     * loop.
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
     * Resets only on a change of animation or when forced. numLoops -1 means no loop limit, since
     * update only checks limits other than -1.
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
            // With a sheet, the current animation frame is drawn; otherwise the single image is
            // drawn.
            this.sheet.drawFrame(g, this.animIndex, this.frame, x, y);
        }

    }

    final void setPositionFromPoint(Cursor p) {
        this.box.left = p.size;

        this.box.top = p.index;
        
        this.box.right = p.size + this.image.getWidth();
        this.box.bottom = p.index + this.image.getHeight();
        
        this.updateBounds();
    }

    final void setVelocityFromPoint(Cursor p) {
        this.velocity.size = p.size;
        this.velocity.index = p.index;
    }

    /**
     * Inclusive overlap of the hit boxes, so touching edges count as a collision.
     */
    final boolean collidesWith(Actor other) {
    	
        Rect2 otherHitBox = other.hitBox;
        return this.hitBox.left <= otherHitBox.right && otherHitBox.left <= this.hitBox.right && this.hitBox.top <= otherHitBox.bottom && otherHitBox.top <= this.hitBox.bottom;
    }

    /**
     * Returns 1001 or 1002. 1002 is returned once the actor is judged outside its bounds.
     */
    final int update() {
        if (this.sheet != null) {
            this.advanceFrame();
            // updateEntityState may switch the animation. image is re-read afterwards, so the
            // switch shows on this same tick.
            if (this.frameLimit != -1 && this.loops >= this.frameLimit) {
                GameScreen.updateEntityState(this);
            }

            this.image = this.sheet.frames[this.animIndex][this.frame];
        }

		// Type 100 moves only with behavior 3; otherwise it returns without moving.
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
            this.box.top += this.velocity.index;
            if (this.box.top < this.bounds.top) {
                this.velocity.index *= -1;
				this.box.top = this.bounds.top;
            } else if (this.box.top > this.bounds.bottom) {
                this.velocity.index *= -1;
				this.box.top = this.bounds.bottom;
            }

            if (this.box.right < this.bounds.left) {
                return 1002;
			} else {
				GameScreen.coinOffsetY = this.box.top - this.bounds.top;
				GameScreen.coinVelocityY = this.velocity.index;
				GameScreen.coinFrame = this.frame;
				GameScreen.coinFrameTime = this.lastFrameTime;
                return 1001;
            }
        } else if (this.type == 99 && this.velocity.index > 0 && (!GameScreen.isClearAt(box.left + 5, box.bottom + velocity.index) || !GameScreen.isClearAt(box.right - 5, box.bottom + velocity.index) || !GameScreen.isClearAt(box.left + 18, box.bottom + velocity.index))) {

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

		nextPos.size = box.left + velocity.size;
		nextPos.index = box.top + velocity.index;
		size.size = box.right - box.left;
		size.index = box.bottom - box.top;
		trackSize.size = bounds.right - bounds.left;
		trackSize.index = bounds.bottom - bounds.top;

        if (this.behavior == 5) {
            this.setPositionFromPoint(nextPos);
            return 1001;
        }

        // bounce is the velocity object itself, so negating it changes velocity directly.
        Cursor bounce = this.velocity;
        boolean bounced = false;

       // Wraps on both axes. For example, with bounds 0..480 and width 20, x = -21 reappears at
       // 480.
       if (this.behavior == 1) {
            if (nextPos.size + size.size < bounds.left) {
                nextPos.size = bounds.right;
            } else if (nextPos.size > bounds.right) {
                nextPos.size = bounds.left - size.size;
            }

            if (nextPos.index + size.index < bounds.top) {
                nextPos.index = bounds.bottom;
            } else if (nextPos.index > bounds.bottom) {
                nextPos.index = bounds.top - size.index;
            }
            
        } else if (behavior == 4) {
            if (nextPos.index + size.index < bounds.top) {
                nextPos.index = bounds.bottom;
            } else if (nextPos.index > bounds.bottom) {
                nextPos.index = bounds.top - size.index;
            }
        } else if (behavior == 2) {
            // Clamps inside the bounds and reverses the velocity component that hit.
            if (this.nextPos.size < this.bounds.left) {
                this.nextPos.size = this.bounds.left;

                bounce.size = -bounce.size;
                bounced = true;
            } else if (this.nextPos.size + size.size > this.bounds.right) {
                this.nextPos.size = this.bounds.right - size.size;
                bounce.size = -bounce.size;
                bounced = true;
            }

            if (this.nextPos.index < this.bounds.top) {
                this.nextPos.index = this.bounds.top;
                bounce.index = -bounce.index;
                bounced = true;
            } else if (this.nextPos.index + size.index > this.bounds.bottom) {
                this.nextPos.index = this.bounds.bottom - size.index;
                bounce.index = -bounce.index;
                bounced = true;
            }

            if (bounced) {
                this.setVelocityFromPoint(bounce);
            }
        } else if (behavior == 6) {
             // Bounces vertically only. The actor is dropped once its right edge passes x = 0.
             if (this.nextPos.index < this.bounds.top) {
                this.nextPos.index = this.bounds.top;
                bounce.index = -bounce.index;
                bounced = true;
            } else if (this.nextPos.index + size.index > this.bounds.bottom) {
                this.nextPos.index = this.bounds.bottom - size.index;
                bounce.index = -bounce.index;
                bounced = true;
            }

            if (bounced) {
                this.setVelocityFromPoint(bounce);
            }

	       if (this.box.right < 0) {
			   return 1002;
			}
	   } else if (this.behavior == 7) {
		        // horizontal bounds are given in 40-pixel tiles, relative to the camera scroll
		        if ((GameScreen.camera.scrollX + nextPos.size)/40 < bounds.left) {
		            bounce.size = -bounce.size;
		            bounced = true;
		        } else if ((GameScreen.camera.scrollX + nextPos.size + size.size) /40 > bounds.right) {
		        	// Nudged 5 px left so it does not stay past the right tile bound. For example,
		        	// scrollX 400, x 60 and width 30 give (490)/40 = 12 tiles.
		        	nextPos.size -= 5;
		            bounce.size = -bounce.size;
		            bounced = true;
		        }

	            if (bounced) {
	                setVelocityFromPoint(bounce);
	            }

			   if (this.box.right < -320) {
				   return 1002;
				}		   
		   } else if (this.behavior == 3) {
            // Dropped once it is fully outside its bounds.
            if (nextPos.size + size.size < bounds.left || nextPos.size > bounds.right || nextPos.index + size.index < bounds.top
                    || nextPos.index > bounds.bottom) {
                return 1002;
            }
        } else {
        	
        	// Clamps into the bounds; hitting either axis stops both. For example, bounds 0..100,
        	// width 20 and x 90 clamp to 80.
        	if (this.nextPos.size < bounds.left || nextPos.size > bounds.right - size.size) {
        		this.nextPos.size = Math.max(bounds.left, Math.min(nextPos.size, bounds.right - size.size));
        		this.setVelocity(0, 0);
        	}
        	if (this.nextPos.index < bounds.top || nextPos.index > bounds.bottom - size.index ) {
        		this.nextPos.index = Math.max(bounds.top, Math.min(nextPos.index, bounds.bottom - size.index));
        		this.setVelocity(0, 0);
        	}
		}
		
        this.setPositionFromPoint(nextPos); 
        return 1001;
    }

    final void setVelocity(int vx, int vy) {
        velocity.size = vx;
        velocity.index = vy;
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


        // Type 99's hit box is 4 px narrower on each side, or 8 px in animations 2 and 3. For
        // example, width 30 at left 100 gives 104..126.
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
