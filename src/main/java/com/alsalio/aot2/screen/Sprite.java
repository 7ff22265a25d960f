/*
 * Models one game object drawn from either a single Bitmap or a FrameSet animation. box holds its
 * placed rectangle and collisionBox the rectangle used for hits, and moveTo, setPosition and
 * syncBoxes keep both sized to the current image. Each update call advances the animation, then
 * moves the sprite by velocity under the rule picked by type and moveMode, keeping it inside,
 * wrapping it around, bouncing it off or letting it leave areaBounds. It returns 1002 where the
 * sprite has gone past its area or off the left side, and 1001 otherwise, reading GameStage for
 * ground tests and the camera and writing it for landing, coin motion and finished animations.
 */
package com.alsalio.aot2.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.alsalio.aot2.Cursor;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.Rect2;

public final class Sprite {

    public int damage;
    public int type;

    public FrameSet sheet;
    public Bitmap image;
    public int animIndex;
    public int prevAnimIndex;
    public int counter = -1;
    public int frameIndex;
    public int frameLimit;
    public int prevFrameLimit;
    public long frameStartTime;
    public long animStartTime;
    public int loopCount;

    public Rect2 box;
    public Rect2 collisionBox;

    public Cursor velocity;
    public int layer;

    public Rect2 areaBounds;
    public int moveMode;

    public boolean falls;
    public boolean hit;

    public Cursor tempPosition;
    public Cursor size;
    public Cursor areaSize;

    /**
     * Static-image sprite: sheet stays null, so draw uses image and update skips the animation
     * step.
     */
    public Sprite(Bitmap bitmap, Rect2 area, int mode, int spriteType) {
        tempPosition = new Cursor();
        size = new Cursor();
        areaSize = new Cursor();

        box = new Rect2();
        velocity = new Cursor();

        type = spriteType;
        falls = false;
        image = bitmap;
        damage = 1;

        Rect2.setSize(box, image.getWidth() + 50, image.getHeight() + 50);
        collisionBox = new Rect2();

        // Until setPosition or moveTo runs, collisionBox sits 50 px in from the origin on both
        // axes, with the image's size.
        setCollisionBox(image);

        velocity.x = velocity.y = 0;
        layer = 0;
        areaBounds = area;
        moveMode = mode;
    }

    public Sprite(FrameSet frameSet, int animation, int startFrame, Rect2 area, int mode, int spriteType) {
        sheet = frameSet;
        // setAnimation zeroes frameIndex and sets the frame limits, so the start frame and limits
        // below must be written after it.
        setAnimation(animation, true, -1);
        frameIndex = startFrame;
        frameLimit = -1;
        prevAnimIndex = 0;
        prevFrameLimit = -1;
        tempPosition = new Cursor();
        size = new Cursor();
        box = new Rect2();
        areaSize = new Cursor();
        velocity = new Cursor();
        areaBounds = new Rect2();

        type = spriteType;
        falls = false;
        damage = 1;

        // startFrame must be a valid index for this animation, or this lookup throws.
        image = frameSet.frames[animIndex][frameIndex];

        Rect2.setSize(box, image.getWidth() + 50, image.getHeight() + 50);
        collisionBox = new Rect2();

        setCollisionBox(image);

        velocity.x = velocity.y = 0;
        layer = 0;
        areaBounds = area;
        moveMode = mode;
    }

    private void setCollisionBox(Bitmap bitmap) {
        collisionBox.left = 50;
        collisionBox.top = 50;
        collisionBox.right = bitmap.getWidth() + 50;
        collisionBox.bottom = bitmap.getHeight() + 50;
    }

    /**
     * Steps at most one frame per call, and only once more than getFrameDuration has passed since
     * frameStartTime; one-frame or zero-duration animations never move. frameStartTime starts at 0
     * and setAnimation leaves it alone, so a new sprite steps on its first call. Example: with 4
     * frames, index 3 goes to 4, wraps to 0 and loopCount becomes 1.
     */
    public final void advanceFrame() {
        if (sheet.frames[animIndex].length > 1 && sheet.getTotalDuration(animIndex) > 0
                && System.currentTimeMillis() - frameStartTime > sheet.getFrameDuration(animIndex)) {
            frameIndex++;
            frameStartTime = System.currentTimeMillis();
            if (frameIndex >= sheet.frames[animIndex].length) {
                frameIndex = 0;
                loopCount++;
            }
        }
    }

    /**
     * Puts the top-left corner at x, y and sizes box to the current image; syncBoxes then rebuilds
     * collisionBox.
     */
    final void setPosition(int x, int y) {
        box.left = x;
        box.top = y;
        box.right = image.getWidth() + x;
        box.bottom = image.getHeight() + y;
        syncBoxes();
    }

    /**
     * Calling with the current animation and reset false does nothing, so this can run every frame
     * without restarting. loopLimit -1 means no limit; otherwise update reports the sprite to
     * GameStage.onActorDead once loopCount reaches it.
     */
    public final void setAnimation(int animation, boolean reset, int loopLimit) {
        if (animIndex != animation || reset) {
            prevAnimIndex = animIndex;
            animIndex = animation;
            frameIndex = 0;
            loopCount = 0;
            prevFrameLimit = frameLimit;
            frameLimit = loopLimit;
            animStartTime = System.currentTimeMillis();
        }
    }

    public final void draw(Canvas canvas, int x, int y) {
        if (sheet == null) {
            FrameSet.drawImage(canvas, image, x, y);
        } else {
            sheet.drawFrame(canvas, animIndex, frameIndex, x, y);
        }
    }

    final void moveTo(Cursor position) {
        box.left = position.x;
        box.top = position.y;
        box.right = position.x + image.getWidth();
        box.bottom = position.y + image.getHeight();
        syncBoxes();
    }

    /**
     * Edges are inclusive: a box with right 10 and another with left 10 count as overlapping.
     */
    final boolean overlaps(Sprite other) {
        Rect2 otherBox = other.collisionBox;
        return collisionBox.left <= otherBox.right && otherBox.left <= collisionBox.right
                && collisionBox.top <= otherBox.bottom && otherBox.top <= collisionBox.bottom;
    }

    final int update() {
        if (sheet != null) {
            advanceFrame();
            // This check does not end the update; the sprite still moves on this call.
            if (frameLimit != -1 && loopCount >= frameLimit) {
                GameStage.onActorDead(this);
            }
            // image follows the current frame, so the box sizes used below match that frame.
            image = sheet.frames[animIndex][frameIndex];
        }

        // Type 100 moves only in moveMode 3, returning 1002 once wholly outside areaBounds; in any
        // other mode it returns 1001 without moving.
        if (type == 100) {
            if (moveMode == 3) {
                if (box.right < areaBounds.left || box.left > areaBounds.right
                        || box.bottom < areaBounds.top || box.top > areaBounds.bottom) {
                    return 1002;
                }
            } else {
                return 1001;
            }
        }

        // Type 122 bobs between areaBounds.top and bottom by writing box.top directly, flipping
        // velocity.y at each limit, and returns 1002 once its right edge passes areaBounds.left.
        // Its offset, speed and frame are copied into GameStage's coin fields on each call.
        if (type == 122) {
            box.top = box.top + velocity.y;
            if (box.top < areaBounds.top) {
                velocity.y = -1 * velocity.y;
                box.top = areaBounds.top;
            } else if (box.top > areaBounds.bottom) {
                velocity.y = -1 * velocity.y;
                box.top = areaBounds.bottom;
            }
            if (box.right < areaBounds.left) {
                return 1002;
            }
            GameStage.coinOffsetY = box.top - areaBounds.top;
            GameStage.coinVelocityY = velocity.y;
            GameStage.coinFrame = frameIndex;
            GameStage.coinFrameTime = frameStartTime;
            return 1001;
        }

        // Movement runs for every sprite except a type 99 moving down (velocity.y > 0) whose next
        // bottom is not free at any of three probes: 5 px in from each side and 18 px from the
        // left. That blocked case skips the move and runs the landing code at the end.
        if (type != 99 || velocity.y <= 0
                || GameStage.isFree(box.left + 5, box.bottom + velocity.y)
                && GameStage.isFree(box.right - 5, box.bottom + velocity.y)
                && GameStage.isFree(box.left + 18, box.bottom + velocity.y)) {
            tempPosition.x = box.left + velocity.x;
            tempPosition.y = box.top + velocity.y;
            size.x = box.right - box.left;
            size.y = box.bottom - box.top;
            areaSize.x = areaBounds.right - areaBounds.left;
            areaSize.y = areaBounds.bottom - areaBounds.top;

            // Mode 5 moves with no bounds check.
            if (moveMode == 5) {
                moveTo(tempPosition);
                return 1001;
            }

            // Mode 1 wraps on both axes once the sprite is wholly past an edge. Example: area x
            // 0..100, width 20, next x -25: -25 + 20 < 0, so x becomes 100.
            if (moveMode == 1) {
                if (tempPosition.x + size.x < areaBounds.left) {
                    tempPosition.x = areaBounds.right;
                } else if (tempPosition.x > areaBounds.right) {
                    tempPosition.x = areaBounds.left - size.x;
                }

                if (tempPosition.y + size.y < areaBounds.top) {
                    tempPosition.y = areaBounds.bottom;
                } else if (tempPosition.y > areaBounds.bottom) {
                    tempPosition.y = areaBounds.top - size.y;
                }
            } else if (moveMode == 4) {
                if (tempPosition.y + size.y < areaBounds.top) {
                    tempPosition.y = areaBounds.bottom;
                } else if (tempPosition.y > areaBounds.bottom) {
                    tempPosition.y = areaBounds.top - size.y;
                }
            } else if (moveMode == 2) {
                boolean bounced = false;
                Cursor vel = velocity;
                if (tempPosition.x < areaBounds.left) {
                    tempPosition.x = areaBounds.left;
                    vel.x = -1 * vel.x;
                    bounced = true;
                } else if (tempPosition.x + size.x > areaBounds.right) {
                    tempPosition.x = areaBounds.right - size.x;
                    vel.x = -1 * vel.x;
                    bounced = true;
                }

                if (tempPosition.y < areaBounds.top) {
                    tempPosition.y = areaBounds.top;
                    vel.y = -1 * vel.y;
                    bounced = true;
                } else if (tempPosition.y + size.y > areaBounds.bottom) {
                    tempPosition.y = areaBounds.bottom - size.y;
                    vel.y = -1 * vel.y;
                    bounced = true;
                }
                if (bounced) {
                    setVelocityFrom(vel);
                }
            } else if (moveMode == 6) {
                boolean bounced = false;
                Cursor vel = velocity;
                if (tempPosition.y < areaBounds.top) {
                    tempPosition.y = areaBounds.top;
                    vel.y = -1 * vel.y;
                    bounced = true;
                } else if (tempPosition.y + size.y > areaBounds.bottom) {
                    tempPosition.y = areaBounds.bottom - size.y;
                    vel.y = -1 * vel.y;
                    bounced = true;
                }
                if (bounced) {
                    setVelocityFrom(vel);
                }
                if (box.right < 0) {
                    return 1002;
                }
            } else if (moveMode == 7) {
                // Mode 7 reverses at tile columns. Example: scrollX 260 and x 0 give column 10, so
                // with areaBounds.left 11 it turns. Past the right edge x also steps back 5 px,
                // while the left side is not clamped. It returns 1002 once the box is more than
                // 320 px left of 0.
                boolean bounced = false;
                Cursor vel = velocity;
                // Area bounds are in 26-pixel tile columns, offset by the camera position
                if ((GameStage.camera.scrollX + tempPosition.x) / 26 < areaBounds.left) {
                    vel.x = -1 * vel.x;
                    bounced = true;
                } else if ((GameStage.camera.scrollX + tempPosition.x + size.x) / 26 > areaBounds.right) {
                    tempPosition.x = tempPosition.x - 5;
                    vel.x = -1 * vel.x;
                    bounced = true;
                }
                if (bounced) {
                    setVelocityFrom(vel);
                }
                if (box.right < -320) {
                    return 1002;
                }
            } else if (moveMode == 3) {
                if (tempPosition.x + size.x < areaBounds.left || tempPosition.x > areaBounds.right
                        || tempPosition.y + size.y < areaBounds.top || tempPosition.y > areaBounds.bottom) {
                    return 1002;
                }
            } else {
                // Any other mode clamps into the area and zeroes both velocity parts when either
                // axis hits. Example: area x 0..100, width 20, next x 90 gives x 80 and a stopped
                // sprite.
                if (tempPosition.x < areaBounds.left || tempPosition.x > areaBounds.right - size.x) {
                    tempPosition.x = Math.max(areaBounds.left, Math.min(tempPosition.x, areaBounds.right - size.x));
                    setVelocity(0, 0);
                }
                if (tempPosition.y < areaBounds.top || tempPosition.y > areaBounds.bottom - size.y) {
                    tempPosition.y = Math.max(areaBounds.top, Math.min(tempPosition.y, areaBounds.bottom - size.y));
                    setVelocity(0, 0);
                }
            }

            moveTo(tempPosition);
            return 1001;
        }

        // Landing: GameStage.player goes from animation 4 to 0 or from 5 to 1, onGround is set,
        // and this sprite does not move on this call.
        Sprite player = GameStage.player;
        int anim = player.animIndex;
        if (anim == 4) {
            player.setAnimation(0, false, -1);
        } else if (anim == 5) {
            player.setAnimation(1, false, -1);
        }
        GameStage.onGround = true;
        return 1001;
    }

    final void setVelocity(int x, int y) {
        velocity.x = x;
        velocity.y = y;
    }

    final void setVelocityFrom(Cursor source) {
        velocity.x = source.x;
        velocity.y = source.y;
    }

    /**
     * Rebuilds collisionBox from box.left, box.top and the image size, and writes the same right
     * and bottom back to box. Type 99 is then narrowed on both sides, by 8 px for animations 2 and
     * 3 and by 4 px otherwise. Example: a 26 px wide image gives a 10 px wide hit box in animation
     * 2 and 18 px otherwise.
     */
    final void syncBoxes() {
        collisionBox.left = box.left;
        collisionBox.top = box.top;
        collisionBox.right = collisionBox.left + image.getWidth();
        box.right = collisionBox.right;
        collisionBox.bottom = collisionBox.top + image.getHeight();
        box.bottom = collisionBox.bottom;

        if (type == 99) {
            if (animIndex == 2 || animIndex == 3) {
                collisionBox.left += 8;
                collisionBox.right -= 8;
            } else {
                collisionBox.left += 4;
                collisionBox.right -= 4;
            }
        }
    }
}
