/*
 * Models one game object: its image, screen bounds, a hit box for collisions, a velocity and a
 * rectangle it moves within. A Sprite built from a FrameSet animates by stepping frames over time,
 * while one built from a single Bitmap keeps that image. Each tick, update steps the animation,
 * then applies special handling for types 100, 122 and 99 or one of several movement modes. It
 * returns 1002 once the sprite is past a removal edge and 1001 otherwise. setPosition and
 * setPositionFrom keep bounds and hit box in step through syncHitBox.
 */
package com.alsalio.aot2.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.alsalio.aot2.Cursor;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.Rect2;

/**
 * Animated or static game object, with bounds, a hit box, a velocity and a movement area. A Cursor
 * holds x and y, or width and height.
 */
public final class Sprite {
    /**
     * Counts completed passes through the current animation; update compares it with endFrame.
     */
    public int frameCount;
    public FrameSet assets;
    /**
     * animSet is the row of assets.frames in use and frame is the column, so the image shown is
     * assets.frames[animSet][frame].
     */
    public int animSet;
    public int frame;
    public int state;
    /**
     * Number of passes after which update despawns the sprite; -1 means never.
     */
    public int endFrame;
    public long animStart;
    /**
     * Holds the animation and end count that were in force before the last setAnimation change.
     */
    public int prevAnim;
    public int prevEnd;
    /**
     * Chooses how update moves the sprite inside area. Mode 1 wraps on both axes, 4 wraps
     * vertically, 2 bounces, 6 bounces vertically, 7 patrols tile columns, 3 is removed at the
     * edge, 5 ignores the area, and any other value clamps.
     */
    public int moveMode;

    public int spawnIndex = -1;
    public int type;
    public Bitmap image;
    public Rect2 bounds;
    public Cursor velocity;
    /**
     * LevelFlow.takeDamage subtracts this from the player's health; it is 1 unless changed.
     */
    public int damage;
    public Rect2 area;

    /**
     * The rectangle that overlaps compares. It equals bounds except for the player, type 99, whose
     * sides are inset.
     */
    public Rect2 hitBox;
    /**
     * Time the current frame began; advanceFrame moves on once the frame duration has passed since
     * then.
     */
    public long frameStart;
    public boolean falls;
    public boolean marked;

    /**
     * nextPos, areaSize and size are scratch cursors refilled by every update call: the proposed
     * position, the area's size and the sprite's size.
     */
    public Cursor nextPos;

    public Cursor areaSize;

    public Cursor size;

    /**
     * The sprite starts on the given animation and frame, with no despawn count. The hit box is
     * placed at (50, 50), sized from the image, until a position is set.
     */
    public Sprite(FrameSet frameSet, int animation, int startFrame, Rect2 area, int moveMode, int type) {
        this.nextPos = new Cursor();
        this.size = new Cursor();
        this.areaSize = new Cursor();
        this.assets = frameSet;
        // setAnimation resets frame to 0 and stamps animStart, so startFrame has to be applied
        // after it.
        this.setAnimation(animation, true, -1);
        this.frame = startFrame;
        this.endFrame = -1;
        this.prevAnim = 0;
        this.prevEnd = -1;
        this.bounds = new Rect2();
        this.velocity = new Cursor();
        this.area = new Rect2();
        this.type = type;
        this.falls = false;
        this.damage = 1;
        // The frame set needs a frame at [animation][startFrame], because its size sets bounds and
        // the hit box.
        this.image = this.assets.frames[this.animSet][this.frame];
        Rect2.setSize(this.bounds, this.image.getWidth() + 50, this.image.getHeight() + 50);
        this.hitBox = new Rect2();
        this.setHitBoxFromImage(this.image);
        this.velocity.y = 0;
        this.velocity.x = 0;
        this.state = 0;
        this.area = area;
        this.moveMode = moveMode;
    }

    private void setHitBoxFromImage(Bitmap bitmap) {
        this.hitBox.left = 50;
        this.hitBox.top = 50;
        this.hitBox.right = bitmap.getWidth() + 50;
        this.hitBox.bottom = bitmap.getHeight() + 50;
    }

    /**
     * Static sprite: assets stays null, so draw uses this image and update skips frame stepping.
     */
    public Sprite(Bitmap image, Rect2 area, int moveMode, int type) {
        this.nextPos = new Cursor();
        this.size = new Cursor();
        this.areaSize = new Cursor();
        this.bounds = new Rect2();
        this.velocity = new Cursor();
        this.type = type;
        this.falls = false;
        this.image = image;
        this.damage = 1;
        Rect2.setSize(this.bounds, this.image.getWidth() + 50, this.image.getHeight() + 50);
        this.hitBox = new Rect2();
        this.setHitBoxFromImage(this.image);
        this.velocity.y = 0;
        this.velocity.x = 0;
        this.state = 0;
        this.area = area;
        this.moveMode = moveMode;
    }

    public final void draw(Canvas canvas, int x, int y) {
        if (this.assets == null) {
            FrameSet.drawImage(canvas, this.image, x, y);
        } else {
            this.assets.drawFrame(canvas, this.animSet, this.frame, x, y);
        }
    }

    public final void advanceFrame() {
        // A frame advances only if the animation has more than one frame, a positive total
        // duration and its frame time has passed. With four frames, stepping past frame 3 wraps to
        // 0 and adds one to frameCount.
        if (this.assets.frames[this.animSet].length > 1 && this.assets.getTotalDuration(this.animSet) > 0
                && System.currentTimeMillis() - this.frameStart > this.assets.getFrameDuration(this.animSet)) {
            ++this.frame;
            this.frameStart = System.currentTimeMillis();
            if (this.frame >= this.assets.frames[this.animSet].length) {
                this.frame = 0;
                ++this.frameCount;
            }
        }
    }

    final void setPositionFrom(Cursor position) {
        this.bounds.left = position.x;
        this.bounds.top = position.y;
        this.bounds.right = position.x + this.image.getWidth();
        this.bounds.bottom = position.y + this.image.getHeight();
        this.syncHitBox();
    }

    final void setVelocity(int x, int y) {
        this.velocity.x = x;
        this.velocity.y = y;
    }

    final void setVelocityFrom(Cursor source) {
        this.velocity.x = source.x;
        this.velocity.y = source.y;
    }

    /**
     * Asking for the same animation without restart does nothing, so a running loop is not reset.
     * Otherwise frame and frameCount return to 0 and lastFrame becomes the despawn count.
     */
    public final void setAnimation(int animation, boolean restart, int lastFrame) {
        if (this.animSet != animation || restart) {
            this.prevAnim = this.animSet;
            this.animSet = animation;
            this.frame = 0;
            this.frameCount = 0;
            this.prevEnd = this.endFrame;
            this.endFrame = lastFrame;
            this.animStart = System.currentTimeMillis();
        }
    }

    final void setPosition(int x, int y) {
        this.bounds.left = x;
        this.bounds.top = y;
        this.bounds.right = this.image.getWidth() + x;
        this.bounds.bottom = this.image.getHeight() + y;
        this.syncHitBox();
    }

    /**
     * Right and bottom of bounds are rebuilt from the image size before being copied, so a caller
     * that changed only left or top still gets a matching rectangle.
     */
    final void syncHitBox() {
        this.hitBox.left = this.bounds.left;
        this.hitBox.top = this.bounds.top;
        bounds.right = this.hitBox.left + this.image.getWidth();
        this.hitBox.right = bounds.right;
        bounds.bottom = this.hitBox.top + this.image.getHeight();
        this.hitBox.bottom = bounds.bottom;
        // the player's hit box is narrower than its image
        if (this.type == 99) {
            // For example, a 21 px wide image at left 100 gives a hit box from 104 to 117, or from
            // 108 to 113 in animations 2 and 3.
            if (this.animSet != 2 && this.animSet != 3) {
                this.hitBox.left += 4;
                this.hitBox.right -= 4;
            } else {
                this.hitBox.left += 8;
                this.hitBox.right -= 8;
            }
        }
    }

    final boolean overlaps(Sprite other) {
        Rect2 otherBox = other.hitBox;
        // Edges are inclusive, so boxes that only touch count as overlapping.
        return this.hitBox.left <= otherBox.right && otherBox.left <= this.hitBox.right
                && this.hitBox.top <= otherBox.bottom && otherBox.top <= this.hitBox.bottom;
    }

    final int update() {
        if (this.assets != null) {
            this.advanceFrame();
            // Despawning does not end this call; the image and movement below are still updated
            // this tick.
            if (this.endFrame != -1 && this.frameCount >= this.endFrame) {
                LevelLogic.despawnEntity(this);
            }

            this.image = this.assets.frames[this.animSet][this.frame];
        }

        // Type 100 stays put unless it is in mode 3, and returns at once. In mode 3 it is reported
        // for removal once its bounds lie wholly outside area; otherwise it moves like any mode 3
        // sprite.
        if (this.type == 100) {
            if (this.moveMode != 3) {
                return 1001;
            }

            if (this.bounds.right < this.area.left || this.bounds.left > this.area.right || this.bounds.bottom < this.area.top || this.bounds.top > this.area.bottom) {
                return 1002;
            }
        }

        // Type 122 bobs between area.top and area.bottom, and only bounds.top moves here. With top
        // 139, velocity 3 and area.bottom 140, the new top of 142 is set back to 140 and velocity
        // becomes -3.
        if (this.type == 122) {
            this.bounds.top += this.velocity.y;
            if (this.bounds.top < this.area.top) {
                this.velocity.y *= -1;
                this.bounds.top = this.area.top;
            } else if (this.bounds.top > this.area.bottom) {
                this.velocity.y *= -1;
                this.bounds.top = this.area.bottom;
            }

            if (this.bounds.right < this.area.left) {
                return 1002;
            }

            // Each tick its offset, velocity and frame timing are copied into LevelLogic's coin
            // fields.
            LevelLogic.coinOffsetY = this.bounds.top - this.area.top;
            LevelLogic.coinVelocityY = this.velocity.y;
            LevelLogic.coinFrame = this.frame;
            LevelLogic.coinFrameTime = this.frameStart;
            return 1001;
        } else if (this.type == 99 && this.velocity.y > 0 && (!LevelLogic.isPassable(this.bounds.left + 5, this.bounds.bottom + this.velocity.y) || !LevelLogic.isPassable(this.bounds.right - 5, this.bounds.bottom + this.velocity.y) || !LevelLogic.isPassable(this.bounds.left + 18, this.bounds.bottom + this.velocity.y))) {
            // the player lands on solid ground
            Sprite player = LevelLogic.player;
            // A falling player, type 99 with downward velocity, checks three points just below its
            // feet: 5 px in from each side and 18 px from the left. If any point is solid, jump
            // and fall animations 4 and 5 become 0 and 1, onGround is set and this tick's move is
            // skipped.
            if (player.animSet == 4) {
                player.setAnimation(0, false, -1);
            } else if (player.animSet == 5) {
                player.setAnimation(1, false, -1);
            }

            LevelLogic.onGround = true;
            return 1001;
        } else {
            // Every other case moves by velocity: the new position is built in nextPos, adjusted
            // by the mode, then applied with setPositionFrom.
            this.nextPos.x = this.bounds.left + this.velocity.x;
            this.nextPos.y = this.bounds.top + this.velocity.y;
            this.size.x = this.bounds.right - this.bounds.left;
            this.size.y = this.bounds.bottom - this.bounds.top;
            this.areaSize.x = this.area.right - this.area.left;
            this.areaSize.y = this.area.bottom - this.area.top;
            if (this.moveMode == 5) {
                this.setPositionFrom(this.nextPos);
                return 1001;
            } else {
                if (this.moveMode == 1) {
                    // wrap around on both axes
                    if (this.nextPos.x + this.size.x < this.area.left) {
                        // A sprite reappears on the far side only once it is wholly past an edge.
                        // With area 0 to 320 and width 20, an x of -21 puts its right side at -1,
                        // below 0, so x becomes 320.
                        this.nextPos.x = this.area.right;
                    } else if (this.nextPos.x > this.area.right) {
                        this.nextPos.x = this.area.left - this.size.x;
                    }

                    if (this.nextPos.y + this.size.y < this.area.top) {
                        this.nextPos.y = this.area.bottom;
                    } else if (this.nextPos.y > this.area.bottom) {
                        this.nextPos.y = this.area.top - this.size.y;
                    }
                } else if (this.moveMode == 4) {
                    // wrap around vertically
                    if (this.nextPos.y + this.size.y < this.area.top) {
                        this.nextPos.y = this.area.bottom;
                    } else if (this.nextPos.y > this.area.bottom) {
                        this.nextPos.y = this.area.top - this.size.y;
                    }
                } else if (this.moveMode == 2) {
                    // bounce off all edges of the area
                    boolean bounced = false;
                    // This is the sprite's own cursor, so negating it reverses the motion
                    // directly.
                    Cursor velocity = this.velocity;
                    if (this.nextPos.x < this.area.left) {
                        this.nextPos.x = this.area.left;
                        velocity.x = -velocity.x;
                        bounced = true;
                    } else if (this.nextPos.x + this.size.x > this.area.right) {
                        this.nextPos.x = this.area.right - this.size.x;
                        velocity.x = -velocity.x;
                        bounced = true;
                    }

                    if (this.nextPos.y < this.area.top) {
                        this.nextPos.y = this.area.top;
                        velocity.y = -velocity.y;
                        bounced = true;
                    } else if (this.nextPos.y + this.size.y > this.area.bottom) {
                        this.nextPos.y = this.area.bottom - this.size.y;
                        velocity.y = -velocity.y;
                        bounced = true;
                    }

                    if (bounced) {
                        this.setVelocityFrom(velocity);
                    }
                } else if (this.moveMode == 6) {
                    // bounce vertically, leave once off the left edge
                    boolean bounced = true;
                    Cursor velocity = this.velocity;
                    if (this.nextPos.y < this.area.top) {
                        this.nextPos.y = this.area.top;
                        velocity.y = -velocity.y;
                    } else if (this.nextPos.y + this.size.y > this.area.bottom) {
                        this.nextPos.y = this.area.bottom - this.size.y;
                        velocity.y = -velocity.y;
                    } else {
                        bounced = false;
                    }

                    if (bounced) {
                        this.setVelocityFrom(velocity);
                    }

                    // Removal in mode 6 is judged on the current bounds: the sprite goes once its
                    // right edge is left of screen x 0.
                    if (this.bounds.right < 0) {
                        return 1002;
                    }
                } else if (this.moveMode == 7) {
                    // patrol between tile columns of the scrolled map
                    boolean bounced = true;
                    Cursor velocity = this.velocity;
                    // area.left and area.right are tile columns here. With scrollX 200 and
                    // nextPos.x 35 the column is 235 / 20 = 11, so an area.left of 12 turns the
                    // sprite around. Reaching the right column also pulls it back 5 px.
                    if ((LevelLogic.tileMap.scrollX + this.nextPos.x) / 20 < this.area.left) {
                        velocity.x = -velocity.x;
                    } else if ((LevelLogic.tileMap.scrollX + this.nextPos.x + this.size.x) / 20 > this.area.right) {
                        this.nextPos.x -= 5;
                        velocity.x = -velocity.x;
                    } else {
                        bounced = false;
                    }

                    if (bounced) {
                        this.setVelocityFrom(velocity);
                    }

                    // Removal happens only once the right edge is more than 320 px left of screen
                    // x 0.
                    if (this.bounds.right < -320) {
                        return 1002;
                    }
                } else if (this.moveMode == 3) {
                    // Removal is reported once the next position lies wholly outside area, and the
                    // sprite is then not moved.
                    if (this.nextPos.x + this.size.x < this.area.left || this.nextPos.x > this.area.right || this.nextPos.y + this.size.y < this.area.top || this.nextPos.y > this.area.bottom) {
                        return 1002;
                    }
                } else {
                    // clamp to the area and stop
                    if (this.nextPos.x < this.area.left || this.nextPos.x > this.area.right - this.size.x) {
                        // If the area is narrower than the sprite, area.left wins. Hitting an edge
                        // on either axis stops both velocity components.
                        this.nextPos.x = Math.max(this.area.left, Math.min(this.nextPos.x, this.area.right - this.size.x));
                        this.setVelocity(0, 0);
                    }

                    if (this.nextPos.y < this.area.top || this.nextPos.y > this.area.bottom - this.size.y) {
                        this.nextPos.y = Math.max(this.area.top, Math.min(this.nextPos.y, this.area.bottom - this.size.y));
                        this.setVelocity(0, 0);
                    }
                }

                this.setPositionFrom(this.nextPos);
                return 1001;
            }
        }
    }
}
