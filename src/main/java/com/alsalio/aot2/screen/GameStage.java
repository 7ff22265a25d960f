/*
 * Runs the per-frame play of a side-scrolling level and the player's left and right movement.
 * update advances each sprite in world.sprites, either by a built-in movement rule for its type or
 * by its own update. It then scans the other sprites for an overlap and passes the first one found
 * to a contact handler chosen by the pair of types. After the sprite loop it applies a pending
 * camera jump, ends the run when the player falls below the map, and checks health. handleKey
 * reads the held-direction flags to move the player or scroll the map. All methods share the
 * static fields, so world, camera and player must be set before update or handleKey runs.
 */
package com.alsalio.aot2.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.alsalio.aot2.BitmapFont;
import com.alsalio.aot2.Cursor;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.Rect2;

/**
 * Central game controller managing the core gameplay loop, sprite updates, collision
 * detection, and level state.
 */
public final class GameStage {
    /**
     * Assigned only by the one-argument constructor.
     */
    public GameMIDlet midlet;
    // Game state flags
    public static boolean cameraDirty;    // player is to be moved to cameraTarget on the next update
    /**
     * Read by update right after loseLife: scene 214 is set only while this is false.
     */
    public static boolean gameOver;
    public static boolean ended;          // set once the player has fallen off the map
    public static boolean paused;
    /**
     * While this and running are set, each handleKey call moves the player left, whatever string
     * it receives; a "left_release" string clears it.
     */
    public static boolean leftHeld;
    /**
     * While set, handleKey moves right. In levels 3 and 8 it also stops update from carrying the
     * player left with the scroll.
     */
    public static boolean rightHeld;
    public static boolean upHeld;
    /**
     * update clears this together with setting ended when the player falls off the map.
     */
    public static boolean running;        // gates player movement
    /**
     * Chooses the walking animations (2 and 3) over the air animations (4 and 5) in handleKey, and
     * lets update's ledge drop run.
     */
    public static boolean onGround;
    /**
     * While set, side contact with types 401, 406, 410 and 411 skips takeDamage.
     */
    public static boolean invulnerable;
    public static boolean soundOn;
    /**
     * Levels 3 and 8 auto-scroll at half this step.
     */
    public static int moveStep;           // movement step per frame
    /**
     * The fall speed player.velocity.y counts up to this value; onGround gravity waits for it.
     */
    public static int maxFallSpeed;
    /**
     * Levels 3 and 8 take a separate path in both handleKey and update: the map scrolls by itself
     * and right input only moves the sprite.
     */
    public static int currentLevel;
    public static int levelCount;
    public static int coinVelocityY;

    public static int pauseCount;
    /**
     * drawHud shows this value plus one.
     */
    public static int lives;
    /**
     * update calls LevelController.killPlayer on every frame while this is 0 or less.
     */
    public static int health;
    /**
     * Shown as the third number on the HUD.
     */
    public static int coinCount;
    public static int deathStartY;
    public static int coinOffsetY;
    public static int blinkTimer;
    public static int backgroundNumber;
    public static int coinFrame;
    public static long coinFrameTime;

    // Resources
    public static GameView2 view;
    public static Rect2 viewBounds;
    /**
     * Moved by handleKey, by the gravity and auto-scroll steps in update, and by the camera jump.
     * It is also the sprite whose sheet frames releaseResources clears.
     */
    public static Sprite player; // player sprite
    /**
     * update walks its sprites vector by index each frame and uses previousBox as scratch space,
     * overwriting it for every sprite.
     */
    public static SpriteManager world; // level container
    /**
     * tiles is read as tiles[row][column] on a 26-pixel grid, with scrollX and scrollY added to
     * screen coordinates before dividing by 26.
     */
    public static TileMap camera;       // current tile map/view
    /**
     * This and the other five direction images are nulled by releaseResources.
     */
    static Bitmap leftImage;
    static Bitmap rightImage;
    static Bitmap upImage;
    static Bitmap leftPressedImage;
    static Bitmap rightPressedImage;
    static Bitmap upPressedImage;
    /**
     * Also nulled by releaseResources.
     */
    public static Bitmap levelBackground;
    /**
     * The target of drawHud; it must be assigned before drawHud is called.
     */
    public Canvas canvas;

    Context context;
    /**
     * Grows by the same amount passed to each camera.scroll call in this class, so it holds the
     * total horizontal scroll those calls applied.
     */
    public static int scrollX;   // current horizontal scroll offset
    /**
     * The target x and y; x may be clamped to a third of the world
     * width.
     */
    public static Cursor cameraTarget;

    GameStage() {
    }

    GameStage(GameMIDlet midlet) {
        // The no-argument constructor leaves this null.
        this.midlet = midlet;
    }

    /**
     * Handle an actor whose animation reached its frame limit: remove it or let it drop.
     */
    public static void onActorDead(Sprite actor){
        // Called from update once a sprite's loopCount reaches its frameLimit. Types other than
        // 409, 122 and 701 are left untouched.
        if(actor.type == 409){
            world.removeSprite(actor);
        } else if(actor.type == 122){
            world.removeSprite(actor);
        } else if(actor.type == 701) {
            // Type 701 is not removed. It gets a downward velocity of 16 and restarts at frame 0.
            actor.setVelocity(0, 16);
            actor.frameIndex = 0;
        }
    }

    /**
    * Handle keyboard events for player movement.
    */
    static void handleKey(String str) {
        // Any exception thrown inside is caught and ignored, so a failing step ends the call
        // quietly and skips the remaining steps.
        try {
            // Once ended is set, the call does nothing at all, including clearing the held flags
            // on a release.
            if(!ended){
                // Movement happens on every call, not once per key press, and it comes before the
                // release strings are handled. A "left_release" call therefore still moves the
                // player one step before clearing leftHeld.
                if (leftHeld && running) {
                    int speed = moveStep;
                    // On the ground the walking-left animation 2 is used. In the air animation 4
                    // is used, except in scene 217, where the current animation is kept.
                    if(onGround){
                        player.setAnimation(2, false, -1);
                    } else if(GameView2.scene != 217){
                        player.setAnimation(4, false, -1);
                    }
                    // The move is made only while box.left is above 0 and the point one step to
                    // the left, 3 px above the bottom, is not blocked. With left 4 and moveStep 5
                    // the player moves to -1, and only the next call is stopped.
                    if(player.box.left > 0 && !world.isBlocked(player.box.left - speed, player.box.bottom - 3)){
                        player.setPosition(player.box.left - speed, player.box.top);
                    }
                }
                if(rightHeld && running){
                    // Outside levels 3 and 8, right input either walks the sprite or scrolls the
                    // map.
                    if(currentLevel != 3 && currentLevel != 8){
                        int speed = moveStep;
                        if(onGround){
                            player.setAnimation(3, false, -1);
                        } else if(GameView2.scene != 217){
                            player.setAnimation(5, false, -1);
                        }
                        // Until the left edge reaches a third of the world width, the sprite
                        // itself moves. Past that, the sprite stays put and the map scrolls by the
                        // step. With width 480 the third is 160: from left 158 with moveStep 5 the
                        // player moves to 163, and later calls scroll. Both paths test the point
                        // one step past the right edge, 3 px above the bottom.
                        if(player.box.left < (world.width / 3)
                            && !world.isBlocked(player.box.right + speed, player.box.bottom - 3)) {
                            player.setPosition(player.box.left + speed, player.box.top);
                        } else if(!world.isBlocked(player.box.right + speed, player.box.bottom - 3)) {
                            // Kept equal to the amount passed to camera.scroll just below.
                            scrollX += speed;
                            camera.scroll(speed, world.width);
                        }
                    } else {
                        // In levels 3 and 8 update() already scrolls the map, so right only moves
                        // the sprite, with no wall check, while left + 40 stays below the world
                        // width.
                        int speed = moveStep;
                        if(onGround){
                            player.setAnimation(3, false, -1);
                        } else if(GameView2.scene != 217) {
                            player.setAnimation(5, false, -1);
                        }
                        // With world width 480, moves stop once left reaches 440, since 440 + 40
                        // is not below 480.
                        if(player.box.left + 40 < world.width) {
                            player.setPosition(player.box.left + speed, player.box.top);
                        }
                    }
                }
                if(str.equals("left_release")) {
                    leftHeld = false;
                    if(onGround) {
                        // On the ground, releasing left also shifts the player 10 px right.
                        player.setAnimation(0, false, -1);
                        player.setPosition(player.box.left + 10, player.box.top);
                    }
                } else if(str.equals("right_release")) {
                    // Unlike "left_release", releasing right never shifts the player. Strings
                    // other than the two release names change no flags.
                    rightHeld = false;
                    if(onGround) {
                        player.setAnimation(1, false, -1);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * True when the tile under the point is empty or passable, or the point lies outside the map.
     */
    public static boolean isFree(int x, int y) {
        // Points with a negative x or y, or with y at or beyond world.height - 10, never reach the
        // tile grid. The lookup row is (scrollY + y) / 26 and the column is (scrollX + x) / 26:
        // with scrollX 52 and x 30, 82 / 26 gives column 3.
        if(x >= 0 && y >= 0 && y < world.height - 10) {
            // A tile blocks when it is nonzero, outside the free ranges 7–12, 17–26, 32–37, 41–46,
            // 52–56, 60–65, 69–74, 78–81, 99–101, 105–110, 114–120, 125–128, 133–138 and 143–146,
            // not 28 or 82, and below 151. So tile 30 and tile 150 block, while tile 151 and every
            // higher value count as free.
            return !(camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] != 0 &&
                (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 7
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 12) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 17
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 26) && camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] != 28 && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 32
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 37) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 41
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 46) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 52
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 56) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 60
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 65) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 69
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 74) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 78
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 81) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 99
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 101) && camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] != 82 && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 105
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 110) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 114
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 120) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 125
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 128) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 133
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 138) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 143
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 146) && camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 151);
        }
        return true;
    }

    /**
     * Update world state: sprites, collisions, camera scroll, and win/loss checks.
     */
    static void update() {
        // Levels 3 and 8 scroll the map by moveStep / 2 every frame (integer division: moveStep 5
        // gives 2) and carry the player left by the same amount unless right is held, clamped at x
        // = 0.
        if(currentLevel == 3 || currentLevel == 8) {
            // The step is also halved by integer division: moveStep 1 gives 0, so no auto-scroll
            // happens at all.
            int step = moveStep / 2;
            scrollX += step;
            camera.scroll(step, world.width);
            if(!rightHeld) {
                player.setPosition(player.box.left - step, player.box.top);
            }
            if(player.box.left < 0) {
                player.setPosition(0, player.box.top);
            }
        }
        // player.velocity.y counts up to maxFallSpeed; the onGround gravity below waits until
        // it gets there.
        if(player.velocity.y < maxFallSpeed){
            // One unit per frame: with maxFallSpeed 8 and a bounce velocity of -6, it takes 14
            // updates before the ledge drop below can run.
            player.velocity.y++;
        }
        // onGround is still set after walking off a ledge: drop while nothing is underfoot
        if(onGround && player.velocity.y >= maxFallSpeed
            && !world.isBlocked(player.box.left + 2, player.box.bottom + 1)
            && !world.isBlocked(player.box.right - 2, player.box.bottom + 1)
            && isFree(player.box.left + 18, player.box.bottom + 1)) {
            // The drop is 1 px per frame. It needs three points one px below the feet to be open:
            // two tested with world.isBlocked, 2 px inside each bottom corner, and one tested with
            // isFree, 18 px right of the left edge. Any one of them blocked stops the drop.
            player.setPosition(player.box.left, player.box.top + 1);
        }
        // i indexes world.sprites. Whenever a sprite is removed, i is stepped back so the final
        // i++ revisits the slot the next sprite shifts into.
        int i = 0;
        // The size is re-read on every pass because sprites are removed and spawned during the
        // loop.
        while(i < world.sprites.size()) {
            Sprite actor = (Sprite) world.sprites.elementAt(i);
            // Record the box before any movement so that a collision handler returning true can
            // roll this frame's move back (see the rollBack check below).
            world.previousBox.left = actor.box.left;
            world.previousBox.right = actor.box.right;
            world.previousBox.top = actor.box.top;
            world.previousBox.bottom = actor.box.bottom;
            // A value of 1002 removes the sprite from the list at the end of its pass, and 1001
            // keeps it. Types without a built-in branch return their own code from Sprite.update,
            // and any code except 1002 keeps them.
            int responseCode;
            // Type 400: animate, step by velocity, drop the sprite when the stepped box lies
            // wholly outside areaBounds, otherwise move and turn at walls.
            if(actor.type == 400) {
                if(actor.sheet != null) {
                    actor.advanceFrame();
                    // A frameLimit of -1 means no limit. Once loopCount reaches the limit,
                    // onActorDead is called again on every following frame.
                    if(actor.frameLimit != -1 && actor.loopCount >= actor.frameLimit) {
                        onActorDead(actor);
                    }
                    // The frame is read after onActorDead, so any animIndex or frameIndex change
                    // made there shows on this frame.
                    actor.image = actor.sheet.frames[actor.animIndex][actor.frameIndex];
                }
                Cursor next = new Cursor();
                Cursor boxSize = new Cursor();
                Cursor areaSize = new Cursor();
                // next is the top-left corner after one step of velocity.
                next.x = actor.box.left + actor.velocity.x;
                next.y = actor.box.top + actor.velocity.y;
                boxSize.x = actor.box.right - actor.box.left;
                boxSize.y = actor.box.bottom - actor.box.top;
                areaSize.x = actor.areaBounds.right - actor.areaBounds.left;
                areaSize.y = actor.areaBounds.bottom - actor.areaBounds.top;
                // The stepped box is out only when it is entirely past one side. With
                // areaBounds.left 100 and a box width of 20, next.x 79 gives 99 < 100, which is
                // out; next.x 80 stays.
                if(next.x + boxSize.x < actor.areaBounds.left || next.x > actor.areaBounds.right
                    || next.y + boxSize.y < actor.areaBounds.top || next.y > actor.areaBounds.bottom) {
                    responseCode = 1002;
                } else {
                    actor.moveTo(next);
                    // The wall probes use the position after the move, 10 px below the new top.
                    // Moving left, the probe is 10 px left of the new left edge. Moving right, it
                    // is the collisionBox width plus 10 px past the new left edge. A blocked probe
                    // negates velocity.x and sets animation 1 if the sprite was moving left, 0 if
                    // it was moving right.
                    if(actor.velocity.x < 0
                        && !isFreeTile(next.x - 10, next.y + 10)) {
                        actor.velocity.x *= -1;
                        actor.setAnimation(1, false, -1);
                    } else if(actor.velocity.x > 0
                        && !isFreeTile(next.x + (actor.collisionBox.right - actor.collisionBox.left) + 10,
                            next.y + 10)) {
                        actor.velocity.x *= -1;
                        actor.setAnimation(0, false, -1);
                    }
                    responseCode = 1001;
                }
            } else if(actor.type == 401) {
                if(actor.sheet != null) {
                    actor.advanceFrame();
                    if(actor.frameLimit != -1 && actor.loopCount >= actor.frameLimit) {
                        onActorDead(actor);
                    }
                    actor.image = actor.sheet.frames[actor.animIndex][actor.frameIndex];
                }
                // The counter counts down every frame; only at exactly 0 does the actor switch
                // to moving left at 2 px per frame and start to fall. The counter then goes
                // negative, so this fires once.
                if(actor.counter == 0){
                    actor.velocity.x = -2;
                    actor.velocity.y = 0;
                    // Setting falls lets the 3 px drop at the bottom of the loop apply to this
                    // sprite.
                    actor.falls = true;
                }
                actor.counter--;
                Cursor next = new Cursor();
                Cursor boxSize = new Cursor();
                Cursor areaSize = new Cursor();
                next.x = actor.box.left + actor.velocity.x;
                next.y = actor.box.top + actor.velocity.y;
                boxSize.x = actor.box.right - actor.box.left;
                boxSize.y = actor.box.bottom - actor.box.top;
                areaSize.x = actor.areaBounds.right - actor.areaBounds.left;
                areaSize.y = actor.areaBounds.bottom - actor.areaBounds.top;
                if(next.x + boxSize.x < actor.areaBounds.left || next.x > actor.areaBounds.right
                    || next.y + boxSize.y < actor.areaBounds.top || next.y > actor.areaBounds.bottom) {
                    responseCode = 1002;
                } else {
                    actor.moveTo(next);
                    if(actor.velocity.x < 0
                        && !isFreeTile(next.x - 10, next.y + 10)) {
                        actor.velocity.x *= -1;
                        actor.setAnimation(1, false, -1);
                    } else if(actor.velocity.x > 0
                        && !isFreeTile(next.x + (actor.collisionBox.right - actor.collisionBox.left) + 10,
                            next.y + 10)) {
                        actor.velocity.x *= -1;
                        actor.setAnimation(0, false, -1);
                    }
                    responseCode = 1001;
                }
            } else if(actor.type == 406) {
                if(actor.sheet != null) {
                    actor.advanceFrame();
                    if(actor.frameLimit != -1 && actor.loopCount >= actor.frameLimit) {
                        onActorDead(actor);
                    }
                    actor.image = actor.sheet.frames[actor.animIndex][actor.frameIndex];
                }
                Cursor next = new Cursor();
                Cursor boxSize = new Cursor();
                Cursor areaSize = new Cursor();
                next.x = actor.box.left + actor.velocity.x;
                next.y = actor.box.top + actor.velocity.y;
                boxSize.x = actor.box.right - actor.box.left;
                boxSize.y = actor.box.bottom - actor.box.top;
                areaSize.x = actor.areaBounds.right - actor.areaBounds.left;
                areaSize.y = actor.areaBounds.bottom - actor.areaBounds.top;
                boolean bounced = false;
                // velocity is the actor's own velocity object, so negating its y reverses the
                // vertical speed in place; setVelocityFrom then receives that same object.
                Cursor velocity = actor.velocity;
                // With areaBounds.top 50, next.y 46 and velocity.y -4, next.y is pinned to 50 and
                // velocity.y becomes 4.
                if(next.y < actor.areaBounds.top) {
                    next.y = actor.areaBounds.top;
                    velocity.y = -velocity.y;
                    bounced = true;
                } else if(next.y + boxSize.y > actor.areaBounds.bottom) {
                    next.y = actor.areaBounds.bottom - boxSize.y;
                    velocity.y = -velocity.y;
                    bounced = true;
                }
                if(bounced) {
                    actor.setVelocityFrom(velocity);
                }
                // The removal test uses the current box, before the move. The sprite goes only
                // once its right edge is already left of areaBounds.left.
                if(actor.box.right < actor.areaBounds.left) {
                    responseCode = 1002;
                } else {
                    actor.moveTo(next);
                    if(actor.velocity.x < 0
                        && !isFreeTile(next.x - 10, next.y + 10)) {
                        actor.velocity.x *= -1;
                        actor.setAnimation(1, false, -1);
                    } else if(actor.velocity.x > 0
                        && !isFreeTile(next.x + (actor.collisionBox.right - actor.collisionBox.left) + 10,
                            next.y + 10)) {
                        actor.velocity.x *= -1;
                        actor.setAnimation(0, false, -1);
                    }
                    responseCode = 1001;
                }
            } else if(actor.type == 409) {
                if(actor.sheet != null) {
                    actor.advanceFrame();
                    if(actor.frameLimit != -1 && actor.loopCount >= actor.frameLimit) {
                        onActorDead(actor);
                    }
                    actor.image = actor.sheet.frames[actor.animIndex][actor.frameIndex];
                }
                Cursor next = new Cursor();
                Cursor boxSize = new Cursor();
                Cursor areaSize = new Cursor();
                next.x = actor.box.left + actor.velocity.x;
                next.y = actor.box.top + actor.velocity.y;
                boxSize.x = actor.box.right - actor.box.left;
                boxSize.y = actor.box.bottom - actor.box.top;
                areaSize.x = actor.areaBounds.right - actor.areaBounds.left;
                areaSize.y = actor.areaBounds.bottom - actor.areaBounds.top;
                if(next.x + boxSize.x < actor.areaBounds.left || next.x > actor.areaBounds.right
                    || next.y + boxSize.y < actor.areaBounds.top || next.y > actor.areaBounds.bottom) {
                    responseCode = 1002;
                } else {
                    actor.moveTo(next);
                    if(actor.velocity.x < 0
                        && !isFreeTile(next.x - 10, next.y + 10)) {
                        actor.velocity.x *= -1;
                        actor.setAnimation(1, false, -1);
                    } else if(actor.velocity.x > 0
                        && !isFreeTile(next.x + (actor.collisionBox.right - actor.collisionBox.left) + 10,
                            next.y + 10)) {
                        actor.velocity.x *= -1;
                        actor.setAnimation(0, false, -1);
                    }
                    responseCode = 1001;
                }
            } else if(actor.type == 410) {
                if(actor.sheet != null) {
                    actor.advanceFrame();
                    if(actor.frameLimit != -1 && actor.loopCount >= actor.frameLimit) {
                        onActorDead(actor);
                    }
                    actor.image = actor.sheet.frames[actor.animIndex][actor.frameIndex];
                }
                Cursor next = new Cursor();
                Cursor boxSize = new Cursor();
                Cursor areaSize = new Cursor();
                next.x = actor.box.left + actor.velocity.x;
                next.y = actor.box.top + actor.velocity.y;
                boxSize.x = actor.box.right - actor.box.left;
                boxSize.y = actor.box.bottom - actor.box.top;
                areaSize.x = actor.areaBounds.right - actor.areaBounds.left;
                areaSize.y = actor.areaBounds.bottom - actor.areaBounds.top;
                Cursor velocity = actor.velocity;
                boolean bounced = false;
                int column = (camera.scrollX + next.x) / 26;
                // With scrollX 260 and next.x 10 the column is 10, so an areaBounds.left of 11
                // reverses the sprite.
                if(column < actor.areaBounds.left) {
                    velocity.x = -velocity.x;
                    bounced = true;
                } else {
                    column = (camera.scrollX + next.x + boxSize.x) / 26;
                    if(column > actor.areaBounds.right) {
                        // At the right bound the step is also pulled back 5 px before the
                        // reversal.
                        next.x -= 5;
                        velocity.x = -velocity.x;
                        bounced = true;
                    }
                }
                if(bounced) {
                    actor.setVelocityFrom(velocity);
                    // After a reversal, animation 1 is set when the sprite now moves right and 0
                    // when it moves left. This matches the wall rule for the other types.
                    if(velocity.x > 0) {
                        actor.setAnimation(1, false, -1);
                    } else {
                        actor.setAnimation(0, false, -1);
                    }
                }
                // There is no tile-wall probe for this type. It is dropped only once its right
                // edge is more than 320 px left of x 0.
                if(actor.box.right < -320) {
                    responseCode = 1002;
                } else {
                    actor.moveTo(next);
                    responseCode = 1001;
                }
            } else if(actor.type == 411) {
                if(actor.sheet != null) {
                    actor.advanceFrame();
                    if(actor.frameLimit != -1 && actor.loopCount >= actor.frameLimit) {
                        onActorDead(actor);
                    }
                    actor.image = actor.sheet.frames[actor.animIndex][actor.frameIndex];
                }
                Cursor next = new Cursor();
                Cursor boxSize = new Cursor();
                Cursor areaSize = new Cursor();
                next.x = actor.box.left + actor.velocity.x;
                next.y = actor.box.top + actor.velocity.y;
                boxSize.x = actor.box.right - actor.box.left;
                boxSize.y = actor.box.bottom - actor.box.top;
                areaSize.x = actor.areaBounds.right - actor.areaBounds.left;
                areaSize.y = actor.areaBounds.bottom - actor.areaBounds.top;
                boolean bounced = false;
                Cursor velocity = actor.velocity;
                if(next.y < actor.areaBounds.top) {
                    next.y = actor.areaBounds.top;
                    velocity.y = -velocity.y;
                    bounced = true;
                } else if(next.y + boxSize.y > actor.areaBounds.bottom) {
                    next.y = actor.areaBounds.bottom - boxSize.y;
                    velocity.y = -velocity.y;
                    bounced = true;
                }
                if(bounced) {
                    actor.setVelocityFrom(velocity);
                }
                actor.moveTo(next);
                responseCode = 1001;
            } else {
                responseCode = actor.update();
            }
            // Sprites marked 1002 skip the contact scan and are removed from the list.
            if(responseCode != 1002) {
                int j = 0;
                boolean rollBack = false;
                // The scan runs until the first overlap. The size is re-read because handlers can
                // add or remove sprites.
                while(j != world.sprites.size()) {
                    Sprite other = (Sprite) world.sprites.elementAt(j);
                    if(actor != other) {
                        // For types 401, 406, 409, 410 and 411 the first overlapping sprite ends
                        // the scan whether or not it is of type 99, and rollBack stays false, so
                        // these are never rolled back.
                        if(actor.type == 401){
                            if(actor.overlaps(other)){
                                // Setting hit on a stomp disables both the stomp and the damage
                                // paths for this sprite from then on. The velocity (0, 4) sends it
                                // downward.
                                if(other.type == 99 && !actor.hit){
                                    // Stomp rule: contact counts as from above when the other
                                    // sprite's bottom is at most 18 px below this actor's top.
                                    // With top 200, a bottom of 215 gives 197 <= 200, a stomp; a
                                    // bottom of 220 gives 202, a side hit that calls takeDamage
                                    // unless invulnerable is set.
                                    if(other.box.bottom - 18 <= actor.box.top){
                                        actor.hit = true;
                                        actor.setVelocity(0, 4);
                                        GameMIDlet.playSoundEffect(312);
                                        other.setVelocity(other.velocity.x, -6); // bounce player
                                    }else if (!invulnerable){
                                        // A side contact calls takeDamage again on every frame the
                                        // overlap lasts.
                                        LevelController.takeDamage(actor);
                                    }
                                }
                                rollBack = false;
                                break;
                            }
                        }
                        else if(actor.type == 406){
                            if(actor.overlaps(other)){
                                if(other.type == 99 && !actor.hit){
                                    // A stomp replaces the sprite. spawnActor is called at its
                                    // left edge, 5 px below its top, with a two-animation FrameSet
                                    // built from the E4 frame arrays. The stomped sprite is then
                                    // removed.
                                    if(other.box.bottom - 18 <= actor.box.top){
                                        FrameSet f = new FrameSet(2);
                                        f.addFrames(ActorSprites.actorE4Frames, 800);
                                        f.addFrames(ActorSprites.actorE4RightFrames, 800);
                                        ActorSprites.spawnActor(actor.box.left, actor.box.top + 5, true, 20, -1, f, 163);
                                        world.removeSprite(actor);
                                        // The decrement makes the final i++ land on the same slot
                                        // again, as on the 1002 removal path.
                                        i--;
                                        GameMIDlet.playSoundEffect(312);
                                        other.setVelocity(other.velocity.x, -6); // bounce player
                                    }else if (!invulnerable){
                                        LevelController.takeDamage(actor);
                                    }
                                }
                                rollBack = false;
                                break;
                            }
                        }
                        else if(actor.type == 409){
                            if(actor.overlaps(other)){
                                // Any contact with type 99 counts for type 409, with no stomp test
                                // and no invulnerable check. The sprite rises 10 px, stops moving
                                // sideways and switches to animation 2. The animIndex guard keeps
                                // this from repeating while that animation is shown.
                                if(other.type == 99 && actor.animIndex != 2 && !actor.hit){
                                    GameMIDlet.playSoundEffect(310);
                                    actor.setPosition(actor.box.left, actor.box.top - 10);
                                    actor.velocity.x = 0;
                                    actor.setAnimation(2, false, 3);
                                    LevelController.takeDamage(actor);
                                }
                                rollBack = false;
                                break;
                            }
                        }
                        else if(actor.type == 410){
                            if(actor.overlaps(other)){
                                if(other.type == 99 && !actor.hit){
                                    if(other.box.bottom - 18 <= actor.box.top){
                                        FrameSet f = new FrameSet(2);
                                        f.addFrames(ActorSprites.actorE4Frames, 800);
                                        f.addFrames(ActorSprites.actorE4RightFrames, 800);
                                        ActorSprites.spawnActor(actor.box.left, actor.box.top + 5, true, 20, -1, f, 163);
                                        world.removeSprite(actor);
                                        i--;
                                        GameMIDlet.playSoundEffect(312);
                                        other.setVelocity(other.velocity.x, -6); // bounce player
                                    }else if (!invulnerable){
                                        LevelController.takeDamage(actor);
                                    }
                                }
                                rollBack = false;
                                break;
                            }
                        }
                        else if(actor.type == 411){
                            if(actor.overlaps(other)){
                                if(other.type == 99 && !actor.hit){
                                    if(other.box.bottom - 18 <= actor.box.top){
                                        FrameSet f = new FrameSet(2);
                                        f.addFrames(ActorSprites.actorE4Frames, 800);
                                        f.addFrames(ActorSprites.actorE4RightFrames, 800);
                                        ActorSprites.spawnActor(actor.box.left, actor.box.top + 5, true, 20, -1, f, 163);
                                        world.removeSprite(actor);
                                        i--;
                                        GameMIDlet.playSoundEffect(312);
                                        other.setVelocity(other.velocity.x, -6); // bounce player
                                    }else if (!invulnerable){
                                        LevelController.takeDamage(actor);
                                    }
                                }
                                rollBack = false;
                                break;
                            }
                        } else if(actor.overlaps(other)){
                            if(other.type == 99 && actor.type == 122 || other.type == 122 && actor.type == 99) {
                                // The handler's boolean becomes rollBack. A true result restores
                                // the moving sprite's box from before its move.
                                rollBack = other.type == 99 ? StageSpawner.collectCoin(actor) : StageSpawner.collectCoin(other);
                            } else if(other.type == 99 && actor.type == 125 || other.type == 125 && actor.type == 99) {
                                rollBack = other.type == 99 ? StageSpawner.landOn(other, actor) : StageSpawner.landOn(actor, other);
                            } else if(other.type == 99 && actor.type == 126 || other.type == 126 && actor.type == 99) {
                                rollBack = other.type == 99 ? StageSpawner.landOn(other, actor) : StageSpawner.landOn(actor, other);
                            } else if(other.type == 99 && actor.type == 127 || other.type == 127 && actor.type == 99) {
                                rollBack = other.type == 99 ? StageSpawner.sinkPlatform(other, actor) : StageSpawner.sinkPlatform(actor, other);
                            } else if(other.type == 99 && actor.type == 121 || other.type == 121 && actor.type == 99) {
                                rollBack = other.type == 99 ? StageSpawner.collectHealth(actor) : StageSpawner.collectHealth(other);
                            } else if(other.type == 99 && actor.type == 123 || other.type == 123 && actor.type == 99) {
                                rollBack = other.type == 99 ? StageSpawner.collectLife(actor) : StageSpawner.collectLife(other);
                            } else if(other.type == 99 && actor.type == 124 || other.type == 124 && actor.type == 99) {
                                rollBack = other.type == 99 ? StageSpawner.endLevel(actor) : StageSpawner.endLevel(other);
                            } else if(other.type == 99 && actor.type == 400 || other.type == 400 && actor.type == 99) {
                                rollBack = other.type == 99 ? ActorSprites.handleContact(other, actor) : ActorSprites.handleContact(actor, other);
                            } else if(other.type == 99 && actor.type == 501 || other.type == 501 && actor.type == 99) {
                                rollBack = other.type == 99 ? StageSpawner.landOnPlatform(other, actor) : StageSpawner.landOnPlatform(actor, other);
                            } else if(other.type == 99 && actor.type == 701 || other.type == 701 && actor.type == 99) {
                                rollBack = other.type == 99 ? StageSpawner.hitBrick(other, actor) : StageSpawner.hitBrick(actor, other);
                            } else if(other.type == 99 && actor.type == 801 || other.type == 801 && actor.type == 99) {
                                rollBack = other.type == 99 ? StageSpawner.landOnGround(other, actor) : StageSpawner.landOnGround(actor, other);
                            }
                            // The scan stops at the first overlapping sprite even when no pair
                            // matched, so a later overlapping sprite is not handled on this frame.
                            break;
                        }
                    }
                    j++;
                }
                if(rollBack) {
                    // rollBack is true only when a handler in the generic branch returned true; the
                    // actor then gets back the left, top, right and bottom recorded in
                    // world.previousBox before it moved. They are copied, as world.previousBox is
                    // overwritten for the next sprite.
                    actor.box = new Rect2(world.previousBox.left, world.previousBox.top, world.previousBox.right, world.previousBox.bottom);
                    actor.syncBoxes();
                }
                // Sprites with falls set drop 3 px per frame while the point at their bottom-right corner
                // is free by isFree.
                if(actor.falls && isFree(actor.box.right, actor.box.bottom)) {
                    // The drop ignores velocity, so a falling sprite also keeps its own per-frame
                    // movement.
                    actor.setPosition(actor.box.left, actor.box.top + 3);
                }
                // Type 501 also counts its counter down each frame; once it is below 95 the
                // frame is held at 0.
                if(actor.type == 501) {
                    actor.counter--;
                    if(actor.counter < 95) {
                        actor.frameIndex = 0;
                    }
                }
            } else {
                // The sprite is removed by index right away, and i is stepped back so the sprite
                // that shifts into slot i is not skipped.
                world.sprites.removeElementAt(i);
                i--;
            }
            i++;
        }
        // If cameraTarget is past a third of the world width, the excess is scrolled and the
        // player placed at the third. With width 480 and target x 400 the map scrolls 240 and the
        // player lands at x 160. cameraTarget.x is overwritten in the process.
        if(cameraDirty) {
            if(cameraTarget.x > world.width / 3) {
                scrollX += cameraTarget.x - world.width / 3;
                camera.scroll(cameraTarget.x - world.width / 3, world.width);
                cameraTarget.x = world.width / 3;
            }
            // When the target x is within the first third, the player goes straight to the target
            // with no scroll.
            player.setPosition(cameraTarget.x, cameraTarget.y);
            // Cleared so the jump happens only once per request.
            cameraDirty = false;
        }
        // Falling 50 px below the world height ends the run: running false and ended true stop all
        // input in handleKey, and the 3 s sleep blocks the calling thread before loseLife.
        if(player.box.top >= world.height + 50) {
            GameMIDlet.stopMusic();
            GameMIDlet.playSoundEffect(305);
            running = false;
            ended = true;
            try {
                Thread.sleep(3000L);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
            LevelController.loseLife();
            // Scene 214 is set only when the game is not over; otherwise the scene is left as
            // loseLife leaves it.
            if(!gameOver) {
                // This runs after the 3 s wait and loseLife, on the same call.
                GameView2.scene = 214;
            }
        }
        // Checked on every update, so killPlayer is called each frame for as long as health
        // stays at or below 0.
        if(health <= 0) {
            LevelController.killPlayer();
        }
    }

    /**
     * Gives the same answer as isFree for every tile value except those above 167, which count as
     * blocking here but free in isFree. Values 151 to 167 are free in both. The built-in movers
     * use this for their wall probes.
     */
    private static boolean isFreeTile(int x, int y) {
        if(x >= 0 && y >= 0 && y < world.height - 10) {
            // With tile 160, the last clause is false, so the point is free. With tile 170, 170 >
            // 167 is true, and once the earlier clauses hold the point is blocked.
            return !(camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] != 0 &&
                (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 7
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 12) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 17
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 26) && camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] != 28 && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 32
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 37) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 41
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 46) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 52
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 56) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 60
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 65) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 69
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 74) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 78
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 81) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 99
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 101) && camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] != 82 && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 105
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 110) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 114
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 120) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 125
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 128) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 133
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 138) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 143
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 146) && (camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] < 151
                || camera.tiles[(camera.scrollY + y) / 26][(camera.scrollX + x) / 26] > 167));
        }
        return true;
    }

    /**
     * Sets the level's shared images and frame arrays to null so nothing in this class keeps them.
     * They stay null until something assigns them again.
     */
    public static void releaseResources() {
        levelBackground = null;
        BlockSprites.blockB1Frames = null;
        BlockSprites.blockC1Frames = null;
        BlockSprites.blockC2Frames = null;
        BlockSprites.blockC3Frames = null;
        BlockSprites.blockC4Frames = null;
        BlockSprites.blockC5Frames = null;
        BlockSprites.blockC6Frames = null;
        BlockSprites.blockG1Frames = null;
        BlockSprites.blockG2Frames = null;
        BlockSprites.blocksSheet = null;
        BlockSprites.starImage = null;
        BlockSprites.heartImage = null;
        BlockSprites.block1Frames = null;
        BlockSprites.block2Frames = null;
        BlockSprites.block3Frames = null;
        BlockSprites.block4Frames = null;
        BlockSprites.block5Frames = null;
        BlockSprites.block6Frames = null;
        BlockSprites.block7Frames = null;
        BlockSprites.block8Frames = null;
        BlockSprites.block9Frames = null;
        BlockSprites.block10Frames = null;
        BlockSprites.block11Frames = null;
        BlockSprites.block12Frames = null;
        BlockSprites.block12BFrames = null;
        BlockSprites.block13Frames = null;
        BlockSprites.block13BFrames = null;
        BlockSprites.block14Frames = null;
        BlockSprites.block14BFrames = null;
        BlockSprites.block15Frames = null;
        BlockSprites.block15BFrames = null;
        BlockSprites.block16Frames = null;
        BlockSprites.block16BFrames = null;
        BlockSprites.block17Frames = null;
        BlockSprites.block18Frames = null;
        BlockSprites.block19Frames = null;
        BlockSprites.block20Frames = null;
        BlockSprites.block21Frames = null;
        BlockSprites.block22Frames = null;
        BlockSprites.block23Frames = null;
        BlockSprites.block24Frames = null;
        BlockSprites.block25Frames = null;
        BlockSprites.block26Frames = null;
        BlockSprites.block27Frames = null;
        BlockSprites.reservedFrames1 = null;
        BlockSprites.reservedFrames2 = null;
        BlockSprites.reservedFrames3 = null;
        BlockSprites.tile1Frames = null;
        BlockSprites.tile2Frames = null;
        BlockSprites.tile3Frames = null;
        BlockSprites.tile4Frames = null;
        ActorSprites.actorE2Frames = null;
        ActorSprites.actorE3Frames = null;
        ActorSprites.actorE3RightFrames = null;
        ActorSprites.actorE4Frames = null;
        ActorSprites.actorE4RightFrames = null;
        ActorSprites.actorE5Frames = null;
        ActorSprites.actorE5RightFrames = null;
        ActorSprites.actorE6Frames = null;
        ActorSprites.actorE6RightFrames = null;
        ActorSprites.actorE7Frames = null;
        ActorSprites.actorE8Frames = null;
        ActorSprites.actorE8RightFrames = null;
        ActorSprites.actorE12Frames = null;
        ActorSprites.actorE12RightFrames = null;
        ActorSprites.actorE13Frames = null;
        EnemySprites.frames = null;
        EnemySprites.framesRight = null;
        BossSprites.frames = null;
        BossSprites.framesRight = null;
        BossSprites.explosionFrames = null;
        leftImage = null;
        rightImage = null;
        upImage = null;
        leftPressedImage = null;
        rightPressedImage = null;
        upPressedImage = null;
        // This is the last step, and it requires player and its sheet to be non-null. If either is
        // null, the call throws after every other field has already been cleared.
        player.sheet.frames = null;
    }


    /**
     * Three icon-and-number groups: icons at x 15, 170 and 300 (y 5), each number 35 px to the
     * right of its icon at y 10. The lives are shown as lives + 1.
     */
    public final void drawHud() {
        FrameSet.drawImage(this.canvas, BlockSprites.lifeImage[0], 15, 5);
        // BitmapFont.textLength is read after each layout call, so each group's loop uses the
        // length from the string just laid out.
        Bitmap[] strImages = BitmapFont.layout(" * " + (lives + 1));
        int posX = 0;
        for (int i = 0; i < BitmapFont.textLength; i++) {
            FrameSet.drawImage(this.canvas, strImages[i], 50 + posX, 10);
            // Each glyph is drawn 1 px past the previous one. With glyph widths 6 and 8, glyphs
            // land at x 50, 57 and 66.
            posX += strImages[i].getWidth() + 1;
        }
        // The health group follows the same layout, with its number starting at x 205.
        FrameSet.drawImage(this.canvas, BlockSprites.heartImage[0], 170, 5);
        strImages = BitmapFont.layout(" * " + health);
        posX = 0;
        for (int i = 0; i < BitmapFont.textLength; i++) {
            FrameSet.drawImage(this.canvas, strImages[i], 205 + posX, 10);
            posX += strImages[i].getWidth() + 1;
        }
        // The coin group follows the same layout, with its number starting at x 335.
        FrameSet.drawImage(this.canvas, BlockSprites.starImage[0], 300, 5);
        strImages = BitmapFont.layout(" * " + coinCount);
        posX = 0;
        for (int i = 0; i < BitmapFont.textLength; i++) {
            FrameSet.drawImage(this.canvas, strImages[i], 335 + posX, 10);
            posX += strImages[i].getWidth() + 1;
        }
    }
}
