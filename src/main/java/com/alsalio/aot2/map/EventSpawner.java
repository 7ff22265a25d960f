/*
 * Turns numeric event and trap codes into world actors and resolves contacts between sprites.
 * spawnEvent, spawnTrap and spawnBitmapSprite each choose a branch by code, build a FrameSet or
 * take one image, and set position, velocity and flags. They then add the sprite to
 * LevelLogic.world, either directly or through EnemyAssets and BlockAssets helpers. The contact
 * handlers change shared static state in LevelLogic, such as health, score, lives, onGround and
 * the player, and each of them returns false. Events 401 and 409 read the arrays that
 * ActorOneImages.loadSprites and ActorNineImages.loadSprites fill, so those loaders run first.
 */
package com.alsalio.aot2.map;

import android.graphics.Bitmap;

import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.Rect2;

public final class EventSpawner {

    /**
     * Codes 402, 403, 404, 405, 407, 408, 412 and 413 hand off to EnemyAssets.spawnEnemy, while
     * 401, 406, 409, 410 and 411 build the Sprite here and set its fields. Any other code matches
     * no branch and spawns nothing.
     */
    public static void spawnEvent(int eventType, int x, int y) {
        if (eventType == 401) {
            // In every branch here and in spawnTrap, the count given to FrameSet equals the number
            // of addFrames calls that follow.
            FrameSet frames = new FrameSet(2);
            frames.addFrames(ActorOneImages.idleSprites, 200);
            frames.addFrames(ActorOneImages.walkSprites, 200);
            
            Sprite actor = new Sprite(
                frames, 0, 0, 
                new Rect2(-100, -100, 340, 260), 3, 401
            );
            
            // The actor starts offset from the event point: an event at (100, 40) puts it at (116,
            // 120).
            actor.setPosition(x + 16, y + 80);
            actor.setVelocity(0, -1);
            actor.falls = false; 
            actor.damage = 30;
            actor.spawnIndex = 83; 
            // SpriteLayer.drawActors moves an actor whose state is -1 into its pending list, so
            // the actor is drawn by drawPending instead of in the main pass. 401 is the only
            // branch here that sets this directly.
            actor.state = -1; 
            LevelLogic.world.addActor(actor);

        } else if (eventType == 402) {
            FrameSet frames = new FrameSet(1);
            frames.addFrames(EnemyAssets.enemyE2, 200);
            // The boolean passed to spawnEnemy is true in exactly the branches that add two frame
            // groups, and false in 402, 407 and 413, which add one.
            EnemyAssets.spawnEnemy(x, y, false, 40, -2, frames, -1);

        } else if (eventType == 403) {
            FrameSet frames = new FrameSet(2);
            frames.addFrames(EnemyAssets.enemyE3, 800);
            frames.addFrames(EnemyAssets.enemyE3Right, 800);
            EnemyAssets.spawnEnemy(x, y, true, 30, -1, frames, -1);

        } else if (eventType == 404) {
            FrameSet frames = new FrameSet(2);
            frames.addFrames(EnemyAssets.enemyE4, 800);
            frames.addFrames(EnemyAssets.enemyE4Right, 800);
            EnemyAssets.spawnEnemy(x, y, true, 30, -1, frames, -1);

        } else if (eventType == 405) {
            FrameSet frames = new FrameSet(2);
            frames.addFrames(EnemyAssets.enemyE5, 200);
            frames.addFrames(EnemyAssets.enemyE5Right, 200);
            EnemyAssets.spawnEnemy(x, y, true, 30, -2, frames, -1);

        } else if (eventType == 406) {
            FrameSet frames = new FrameSet(2);
            frames.addFrames(EnemyAssets.enemyE6, 200);
            frames.addFrames(EnemyAssets.enemyE6Right, 200);
            
            // The rectangle's vertical range follows the spawn y: for y = 200 it runs from 120 to
            // 200, while x keeps the fixed -100 to 340 span.
            Sprite actor = new Sprite(
                frames, 0, 0, 
                new Rect2(-100, y - 80, 340, y), 3, 406
            );
            
            actor.setPosition(x, y);
            // 406 is the only branch in spawnEvent that gives its sprite both an x and a y
            // velocity.
            actor.setVelocity(-1, -3);
            actor.falls = false; 
            actor.damage = 30;
            actor.spawnIndex = 20; 
            LevelLogic.world.addActor(actor);

        } else if (eventType == 407) {
            FrameSet frames = new FrameSet(1);
            frames.addFrames(EnemyAssets.enemyE7, 300);
            EnemyAssets.spawnEnemy(x, y, false, 40, -2, frames, -1);

        } else if (eventType == 408) {
            FrameSet frames = new FrameSet(2);
            frames.addFrames(EnemyAssets.enemyE8, 200);
            frames.addFrames(EnemyAssets.enemyE8Right, 200);
            EnemyAssets.spawnEnemy(x, y, true, 100, -1, frames, -1);

        } else if (eventType == 409) {
            // 409 is the only event with three frame groups. The third is
            // ActorNineImages.explodeSprites, with a frame time of 400 against 500 for the other
            // two.
            FrameSet frames = new FrameSet(3);
            frames.addFrames(ActorNineImages.idleSprites, 500);
            frames.addFrames(ActorNineImages.walkSprites, 500);
            frames.addFrames(ActorNineImages.explodeSprites, 400);
            
            Sprite actor = new Sprite(
                frames, 0, 0, 
                new Rect2(-100, -100, 340, 260), 3, 409
            );
            
            actor.setPosition(x, y);
            actor.setVelocity(-1, 0);
            // This is the only actor in spawnEvent created with falls set to true.
            actor.falls = true; 
            actor.damage = 30;
            // Unlike 401 and 406, this branch sets neither spawnIndex nor state.
            LevelLogic.world.addActor(actor);

        } else if (eventType == 410) {
            FrameSet frames = new FrameSet(2);
            frames.addFrames(EnemyAssets.enemyE6, 200);
            frames.addFrames(EnemyAssets.enemyE6Right, 200);
            
            // The x bounds are scrolled pixel positions divided by 20 with integer division. For
            // scrollX = 400 and x = 200 they are 450 / 20 = 22 and 610 / 20 = 30, and the y span
            // stays -100 to 260. Trap 502 uses the same form with the offsets mirrored and also
            // passes 7.
            Sprite actor = new Sprite(
                frames, 0, 0, 
                new Rect2(
                    (LevelLogic.tileMap.scrollX + x - 150) / 20, -100, 
                    (LevelLogic.tileMap.scrollX + x + 10) / 20, 260
                ), 7, 410
            );
            
            actor.setPosition(x, y);
            actor.setVelocity(-2, 0);
            actor.falls = false; 
            actor.damage = 30;
            LevelLogic.world.addActor(actor);

        } else if (eventType == 411) {
            FrameSet frames = new FrameSet(1);
            frames.addFrames(EnemyAssets.enemyE6, 200);
            
            // This is the same rectangle as trap 501: for y = 200 it spans 50 to 210. The branch
            // uses only enemyE6, without the enemyE6Right group that 406 and 410 add.
            Sprite actor = new Sprite(
                frames, 0, 0, 
                new Rect2(-100, y - 150, 340, y + 10), 3, 411
            );
            
            actor.setPosition(x, y);
            actor.setVelocity(0, -2);
            actor.falls = false; 
            actor.damage = 30;
            LevelLogic.world.addActor(actor);

        } else if (eventType == 412) {
            FrameSet frames = new FrameSet(2);
            frames.addFrames(EnemyAssets.enemyE12, 800);
            frames.addFrames(EnemyAssets.enemyE12Right, 800);
            EnemyAssets.spawnEnemy(x, y, true, 30, -1, frames, -1);

        } else if (eventType == 413) {
            FrameSet frames = new FrameSet(1);
            // This is a single group with frame time 0, the same as every single-group trap in
            // spawnTrap.
            frames.addFrames(EnemyAssets.enemyE13, 0);
            EnemyAssets.spawnEnemy(x, y, false, 30, -3, frames, -1);
        }
    }

    /**
     * Draws straight to the canvas held by GameView.logic; unlike the spawn methods, it adds
     * nothing to the world.
     */
    public static void drawTile(Bitmap image, int x, int y) {
        FrameSet.drawImage(GameView.logic.canvas, image, x, y);
    }

    /**
     * Codes 125 and 126 differ from the rest in the third constructor argument (4) and in vertical
     * velocity (-2 and 2). Code 127, code 801 and every other code build the same still sprite
     * with the fixed 0,0 to 340,260 rectangle, because passing 801 in that branch equals passing
     * eventType.
     */
    public static void spawnBitmapSprite(Bitmap image, int eventType, int x, int y) {
        if (eventType == 125) {
            // The rectangle follows the world's view size plus 20; with a 320 by 240 view it
            // equals the fixed 340 by 260 rectangle used by 126.
            Sprite actor = new Sprite(image, new Rect2(0, 0, LevelLogic.world.viewWidth + 20, LevelLogic.world.viewHeight + 20), 4, eventType);
            actor.setPosition(x, y);
            actor.setVelocity(0, -2);
            LevelLogic.world.addActor(actor);

        } else if (eventType == 126) {
            Sprite actor = new Sprite(image, new Rect2(0, 0, 340, 260), 4, eventType);
            actor.setPosition(x, y);
            actor.setVelocity(0, 2);
            LevelLogic.world.addActor(actor);

        } else if (eventType == 127) {
            Sprite actor = new Sprite(image, new Rect2(0, 0, 340, 260), 3, eventType);
            actor.setPosition(x, y);
            actor.setVelocity(0, 0);
            LevelLogic.world.addActor(actor);

        } else if (eventType == 801) {
            Sprite actor = new Sprite(image, new Rect2(0, 0, 340, 260), 3, 801);
            actor.setPosition(x, y);
            actor.setVelocity(0, 0);
            LevelLogic.world.addActor(actor);

        } else { // Default
            Sprite actor = new Sprite(image, new Rect2(0, 0, 340, 260), 3, eventType);
            actor.setPosition(x, y);
            actor.setVelocity(0, 0);
            LevelLogic.world.addActor(actor);
        }
    }

    /**
     * Adds 20 to health, removes the item and always returns false.
     */
    public static boolean collectItem(Sprite actor) {
        // Health is raised with no upper limit applied here.
        LevelLogic.health += 20;
        LevelLogic.world.removeActor(actor);
        GameMIDlet.playSoundEffect(315);
        return false;
    }

    /**
     * Starts the platform sinking at 2 px per frame before landOn lands the player on it. landOn
     * then gives the player the platform's x velocity, which is 0.
     */
    public static boolean sinkAndLandOn(Sprite player, Sprite platform) {
        platform.setVelocity(0, 2);
        return landOn(player, platform);
    }

    /**
     * Codes 501 to 503 all pass id 501 and the animatedB1 image, and differ only in velocity, the
     * seventh argument and the rectangle. Codes 701 to 705 create the bricks that hitBrick breaks,
     * and 601 to 606 go to spawnTimedSprite. Any other code spawns nothing.
     */
    public static void spawnTrap(int trapType, int x, int y) {
        if (trapType == 501) {
            FrameSet frames = new FrameSet(1);
            frames.addFrames(BlockAssets.animatedB1, 0);
            // The vertical span is tied to y: for y = 200 it is 50 to 210.
            BlockAssets.spawnSprite(501, x, y, 0, -2, frames, 6, -1, new Rect2(-100, y - 150, 340, y + 10));

        } else if (trapType == 502) {
            FrameSet frames = new FrameSet(1);
            frames.addFrames(BlockAssets.animatedB1, 0);
            // These are event 410's bounds mirrored: for scrollX = 400 and x = 200 the x range is
            // 590 / 20 = 29 to 750 / 20 = 37.
            BlockAssets.spawnSprite(501, x, y, -2, 0, frames, 7, -1, new Rect2((LevelLogic.tileMap.scrollX + x - 10) / 20, -100, (LevelLogic.tileMap.scrollX + x + 150) / 20, 260));

        } else if (trapType == 503) {
            FrameSet frames = new FrameSet(1);
            frames.addFrames(BlockAssets.animatedB1, 0);
            BlockAssets.spawnSprite(501, x, y, 0, 0, frames, 3, -1, new Rect2(-100, -100, 340, 260));

        } else if (trapType == 701) {
            FrameSet frames = new FrameSet(1);
            frames.addFrames(BlockAssets.blockB12, 0);
            // Types 701 to 705 all create id 701 and differ only in image and the trailing number
            // 12 to 16. hitBrick checks spawnIndex against the same five values.
            BlockAssets.spawnSprite(701, x, y, 0, 0, frames, 3, 12, new Rect2(-100, -100, 340, 260));

        } else if (trapType == 702) {
            FrameSet frames = new FrameSet(1);
            frames.addFrames(BlockAssets.blockB13, 0);
            BlockAssets.spawnSprite(701, x, y, 0, 0, frames, 3, 13, new Rect2(-100, -100, 340, 260));

        } else if (trapType == 703) {
            FrameSet frames = new FrameSet(1);
            frames.addFrames(BlockAssets.blockB14, 0);
            BlockAssets.spawnSprite(701, x, y, 0, 0, frames, 3, 14, new Rect2(-100, -100, 340, 260));

        } else if (trapType == 704) {
            FrameSet frames = new FrameSet(1);
            frames.addFrames(BlockAssets.blockB15, 0);
            BlockAssets.spawnSprite(701, x, y, 0, 0, frames, 3, 15, new Rect2(-100, -100, 340, 260));

        } else if (trapType == 705) {
            FrameSet frames = new FrameSet(1);
            frames.addFrames(BlockAssets.blockB16, 0);
            BlockAssets.spawnSprite(701, x, y, 0, 0, frames, 3, 16, new Rect2(-100, -100, 340, 260));

        } else if (trapType == 601) {
            // Branches 601 to 606 differ only in the first image group and in whether the second
            // is animatedG1 (603, 605) or animatedG2 (601, 602, 604, 606). Frame times and all the
            // LevelLogic values are shared.
            FrameSet frames = new FrameSet(2);
            frames.addFrames(BlockAssets.animatedC1, 1200);
            frames.addFrames(BlockAssets.animatedG2, 800);
            // The timed sprite's area is a 10-pixel band, from y - 5 to y + 5, across the full
            // view width. coinOffsetY is added to the same y - 5 base.
            BlockAssets.spawnTimedSprite(x, LevelLogic.coinOffsetY + (y - 5), LevelLogic.coinVelocityY, frames, LevelLogic.coinFrame, new Rect2(0, y - 5, LevelLogic.world.viewWidth, y + 5), LevelLogic.coinFrameTime);

        } else if (trapType == 602) {
            FrameSet frames = new FrameSet(2);
            frames.addFrames(BlockAssets.animatedC2, 1200);
            frames.addFrames(BlockAssets.animatedG2, 800);
            BlockAssets.spawnTimedSprite(x, LevelLogic.coinOffsetY + (y - 5), LevelLogic.coinVelocityY, frames, LevelLogic.coinFrame, new Rect2(0, y - 5, LevelLogic.world.viewWidth, y + 5), LevelLogic.coinFrameTime);

        } else if (trapType == 603) {
            FrameSet frames = new FrameSet(2);
            frames.addFrames(BlockAssets.animatedC3, 1200);
            frames.addFrames(BlockAssets.animatedG1, 800);
            BlockAssets.spawnTimedSprite(x, LevelLogic.coinOffsetY + (y - 5), LevelLogic.coinVelocityY, frames, LevelLogic.coinFrame, new Rect2(0, y - 5, LevelLogic.world.viewWidth, y + 5), LevelLogic.coinFrameTime);

        } else if (trapType == 604) {
            FrameSet frames = new FrameSet(2);
            frames.addFrames(BlockAssets.animatedC4, 1200);
            frames.addFrames(BlockAssets.animatedG2, 800);
            BlockAssets.spawnTimedSprite(x, LevelLogic.coinOffsetY + (y - 5), LevelLogic.coinVelocityY, frames, LevelLogic.coinFrame, new Rect2(0, y - 5, LevelLogic.world.viewWidth, y + 5), LevelLogic.coinFrameTime);

        } else if (trapType == 605) {
            FrameSet frames = new FrameSet(2);
            frames.addFrames(BlockAssets.animatedC5, 1200);
            frames.addFrames(BlockAssets.animatedG1, 800);
            BlockAssets.spawnTimedSprite(x, LevelLogic.coinOffsetY + (y - 5), LevelLogic.coinVelocityY, frames, LevelLogic.coinFrame, new Rect2(0, y - 5, LevelLogic.world.viewWidth, y + 5), LevelLogic.coinFrameTime);

        } else if (trapType == 606) {
            FrameSet frames = new FrameSet(2);
            frames.addFrames(BlockAssets.animatedC6, 1200);
            frames.addFrames(BlockAssets.animatedG2, 800);
            BlockAssets.spawnTimedSprite(x, LevelLogic.coinOffsetY + (y - 5), LevelLogic.coinVelocityY, frames, LevelLogic.coinFrame, new Rect2(0, y - 5, LevelLogic.world.viewWidth, y + 5), LevelLogic.coinFrameTime);
        }
    }

    /**
     * Counts once per coin: after the first call the coin is on animation set 1, so later calls
     * do nothing. Every 50 points resets the score to 0 and adds one life. For example, going from
     * 49 to 50 sets the score back to 0.
     */
    public static boolean collectCoin(Sprite coin) {
        if (coin.animSet != 1) {
            GameMIDlet.playSoundEffect(309);
            LevelLogic.score++;
            if (LevelLogic.score >= 50) {
                LevelLogic.score = 0;
                LevelLogic.lives++;
                GameMIDlet.playSoundEffect(307);
            }
            // Switching to set 1 is what makes the check at the top skip later calls; without it,
            // each further contact would add another point.
            coin.setAnimation(1, false, 1);
        }
        return false;
    }

    /**
     * The horizontal test accepts mover.left from platform.left - 15 to platform.left + 40. For
     * platform.left = 100 that is 85 to 140. The mover's top must also be more than 30 above the
     * platform's top.
     */
    public static boolean landOn(Sprite mover, Sprite platform) {
        if (mover.bounds.left + 15 >= platform.bounds.left && mover.bounds.left + 10 <= platform.bounds.left + 50) {
            if (mover.bounds.top + 30 < platform.bounds.top) {
                // This snaps the mover so its bottom rests on the platform's top. For platform.top =
                // 200 and an image 28 high, the mover's y becomes 172.
                mover.setPosition(mover.bounds.left, platform.bounds.top - mover.image.getHeight());
                // The mover takes the platform's horizontal velocity and keeps its own vertical
                // velocity.
                mover.setVelocity(platform.velocity.x, mover.velocity.y);
                int set = mover.animSet;

                // Only animation sets 4 and 5 change, to 0 and 1; any other set is left as it is.
                if (set == 4) {
                    mover.setAnimation(0, false, -1);
                } else if (set == 5) {
                    mover.setAnimation(1, false, -1);
                }
                LevelLogic.onGround = true;
                // These two writes set landOn apart from checkLanding, which runs the same test
                // and snap without touching the platform.
                platform.frame = 1;
                platform.spawnIndex = 99;
            }
        }
        return false;
    }

    /**
     * Removes the sprite at once rather than marking it as collectCoin does; the sound plays
     * before lives goes up, and no cap is applied.
     */
    public static boolean collectLife(Sprite life) {
        GameMIDlet.playSoundEffect(307);
        LevelLogic.lives++;
        LevelLogic.world.removeActor(life);
        return false;
    }

    /**
     * Runs the same hit test as landOn. While the player is right of one third of the view, the
     * map scrolls instead of the mover being snapped onto the lift.
     */
    public static boolean rideLift(Sprite mover, Sprite lift) {
        if (mover.bounds.left + 15 >= lift.bounds.left && mover.bounds.left + 10 <= lift.bounds.left + 50) {
            if (mover.bounds.top + 30 < lift.bounds.top) {
                // With viewWidth 320 the limit is 320 / 3 = 106. A player at 120 is set to 106,
                // the map and scrollTotal advance by 2, and the player ends at 105.
                if (LevelLogic.player.bounds.left > LevelLogic.world.viewWidth / 3) {
                    LevelLogic.player.setPosition(LevelLogic.world.viewWidth / 3, LevelLogic.player.bounds.top);
                    LevelLogic.scrollTotal += 2;
                    LevelLogic.tileMap.scrollBy(2, LevelLogic.world.viewWidth);
                    LevelLogic.player.setPosition(LevelLogic.player.bounds.left - 1, LevelLogic.player.bounds.top);
                } else {
                    // Only this branch puts the mover's bottom on the lift's top.
                    mover.setPosition(mover.bounds.left, lift.bounds.top - mover.image.getHeight());
                }

                // As in landOn, the lift is marked with frame 1 and spawnIndex 99 after the
                // velocity and animation updates.
                mover.setVelocity(lift.velocity.x, mover.velocity.y);
                int set = mover.animSet;

                if (set == 4) {
                    mover.setAnimation(0, false, -1);
                } else if (set == 5) {
                    mover.setAnimation(1, false, -1);
                }
                LevelLogic.onGround = true;
                lift.frame = 1;
                lift.spawnIndex = 99;
            }
        }
        return false;
    }

    /**
     * A spawnIndex of 65 marks the goal as handled. Repeated contact therefore stops music,
     * plays the sound and sets the game state only once per goal.
     */
    public static boolean reachGoal(Sprite goal) {
        if (goal.spawnIndex != 65) {
            GameMIDlet.stopMusic();
            GameMIDlet.playSoundEffect(306);
            GameView.gameState = 217;
            LevelLogic.player.setAnimation(3, false, -1);
            // The player's horizontal speed drops to 0 and its vertical speed becomes
            // LevelLogic.fallLimit.
            LevelLogic.player.setVelocity(0, LevelLogic.fallLimit);
            // This is written last, after all the effects, so the guard above blocks every later
            // call for this goal.
            goal.spawnIndex = 65;
        }
        return false;
    }

    /**
     * When the mover's top is less than 10 below the brick's top, the contact is treated as a
     * landing. Otherwise the brick is only destroyed when the mover is rising or has no vertical
     * speed. A mover falling from below does nothing.
     */
    public static boolean hitBrick(Sprite mover, Sprite brick) {
        boolean result = false;

        // For brick.top = 100, any top below 110 goes to checkLanding, which needs top + 30 < 100.
        // So only tops under 70 land, and tops from 70 to 109 change nothing.
        if (mover.bounds.top < brick.bounds.top + 10) {
            result = checkLanding(mover, brick);
        } else if (mover.velocity.y <= 0) {
            LevelLogic.world.removeActor(brick);
            // The vertical velocity is replaced, not added to, so the mover leaves this hit with a
            // y velocity of 10 whatever its speed was.
            mover.setPosition(mover.bounds.left, mover.bounds.top + 10);
            mover.velocity.y = 10;
            GameMIDlet.playSoundEffect(308);

            // Each spawnIndex from 12 to 16 spawns the same four fragments from its matching Alt
            // array, which needs at least two entries; any other spawnIndex removes the brick with
            // no fragments. For a brick at (100, 200) the fragments start at (90, 180), (110,
            // 180), (95, 160) and (105, 160), with x velocities -4, 4, -2 and 2.
            if (brick.spawnIndex == 12) {
                // All fragments share LevelLogic.fragmentArea, id 469 and a vertical velocity of
                // 10, and they alternate between images 0 and 1 of the Alt array.
                Sprite b1 = new Sprite(BlockAssets.blockB12Alt[0], LevelLogic.fragmentArea, 3, 469);
                b1.setPosition(brick.bounds.left - 10, brick.bounds.top - 20);
                b1.setVelocity(-4, 10);
                LevelLogic.world.addActor(b1);

                Sprite b2 = new Sprite(BlockAssets.blockB12Alt[1], LevelLogic.fragmentArea, 3, 469);
                b2.setPosition(brick.bounds.left + 10, brick.bounds.top - 20);
                b2.setVelocity(4, 10);
                LevelLogic.world.addActor(b2);

                Sprite b3 = new Sprite(BlockAssets.blockB12Alt[0], LevelLogic.fragmentArea, 3, 469);
                b3.setPosition(brick.bounds.left - 5, brick.bounds.top - 40);
                b3.setVelocity(-2, 10);
                LevelLogic.world.addActor(b3);

                Sprite b4 = new Sprite(BlockAssets.blockB12Alt[1], LevelLogic.fragmentArea, 3, 469);
                b4.setPosition(brick.bounds.left + 5, brick.bounds.top - 40);
                b4.setVelocity(2, 10);
                LevelLogic.world.addActor(b4);

            } else if (brick.spawnIndex == 13) {
                Sprite b1 = new Sprite(BlockAssets.blockB13Alt[0], LevelLogic.fragmentArea, 3, 469);
                b1.setPosition(brick.bounds.left - 10, brick.bounds.top - 20);
                b1.setVelocity(-4, 10);
                LevelLogic.world.addActor(b1);

                Sprite b2 = new Sprite(BlockAssets.blockB13Alt[1], LevelLogic.fragmentArea, 3, 469);
                b2.setPosition(brick.bounds.left + 10, brick.bounds.top - 20);
                b2.setVelocity(4, 10);
                LevelLogic.world.addActor(b2);

                Sprite b3 = new Sprite(BlockAssets.blockB13Alt[0], LevelLogic.fragmentArea, 3, 469);
                b3.setPosition(brick.bounds.left - 5, brick.bounds.top - 40);
                b3.setVelocity(-2, 10);
                LevelLogic.world.addActor(b3);

                Sprite b4 = new Sprite(BlockAssets.blockB13Alt[1], LevelLogic.fragmentArea, 3, 469);
                b4.setPosition(brick.bounds.left + 5, brick.bounds.top - 40);
                b4.setVelocity(2, 10);
                LevelLogic.world.addActor(b4);

            } else if (brick.spawnIndex == 14) {
                Sprite b1 = new Sprite(BlockAssets.blockB14Alt[0], LevelLogic.fragmentArea, 3, 469);
                b1.setPosition(brick.bounds.left - 10, brick.bounds.top - 20);
                b1.setVelocity(-4, 10);
                LevelLogic.world.addActor(b1);

                Sprite b2 = new Sprite(BlockAssets.blockB14Alt[1], LevelLogic.fragmentArea, 3, 469);
                b2.setPosition(brick.bounds.left + 10, brick.bounds.top - 20);
                b2.setVelocity(4, 10);
                LevelLogic.world.addActor(b2);

                Sprite b3 = new Sprite(BlockAssets.blockB14Alt[0], LevelLogic.fragmentArea, 3, 469);
                b3.setPosition(brick.bounds.left - 5, brick.bounds.top - 40);
                b3.setVelocity(-2, 10);
                LevelLogic.world.addActor(b3);

                Sprite b4 = new Sprite(BlockAssets.blockB14Alt[1], LevelLogic.fragmentArea, 3, 469);
                b4.setPosition(brick.bounds.left + 5, brick.bounds.top - 40);
                b4.setVelocity(2, 10);
                LevelLogic.world.addActor(b4);

            } else if (brick.spawnIndex == 15) {
                Sprite b1 = new Sprite(BlockAssets.blockB15Alt[0], LevelLogic.fragmentArea, 3, 469);
                b1.setPosition(brick.bounds.left - 10, brick.bounds.top - 20);
                b1.setVelocity(-4, 10);
                LevelLogic.world.addActor(b1);

                Sprite b2 = new Sprite(BlockAssets.blockB15Alt[1], LevelLogic.fragmentArea, 3, 469);
                b2.setPosition(brick.bounds.left + 10, brick.bounds.top - 20);
                b2.setVelocity(4, 10);
                LevelLogic.world.addActor(b2);

                Sprite b3 = new Sprite(BlockAssets.blockB15Alt[0], LevelLogic.fragmentArea, 3, 469);
                b3.setPosition(brick.bounds.left - 5, brick.bounds.top - 40);
                b3.setVelocity(-2, 10);
                LevelLogic.world.addActor(b3);

                Sprite b4 = new Sprite(BlockAssets.blockB15Alt[1], LevelLogic.fragmentArea, 3, 469);
                b4.setPosition(brick.bounds.left + 5, brick.bounds.top - 40);
                b4.setVelocity(2, 10);
                LevelLogic.world.addActor(b4);

            } else if (brick.spawnIndex == 16) {
                Sprite b1 = new Sprite(BlockAssets.blockB16Alt[0], LevelLogic.fragmentArea, 3, 469);
                b1.setPosition(brick.bounds.left - 10, brick.bounds.top - 20);
                b1.setVelocity(-4, 10);
                LevelLogic.world.addActor(b1);

                Sprite b2 = new Sprite(BlockAssets.blockB16Alt[1], LevelLogic.fragmentArea, 3, 469);
                b2.setPosition(brick.bounds.left + 10, brick.bounds.top - 20);
                b2.setVelocity(4, 10);
                LevelLogic.world.addActor(b2);

                Sprite b3 = new Sprite(BlockAssets.blockB16Alt[0], LevelLogic.fragmentArea, 3, 469);
                b3.setPosition(brick.bounds.left - 5, brick.bounds.top - 40);
                b3.setVelocity(-2, 10);
                LevelLogic.world.addActor(b3);

                Sprite b4 = new Sprite(BlockAssets.blockB16Alt[1], LevelLogic.fragmentArea, 3, 469);
                b4.setPosition(brick.bounds.left + 5, brick.bounds.top - 40);
                b4.setVelocity(2, 10);
                LevelLogic.world.addActor(b4);
            }
        }
        // result is false when the brick breaks and otherwise holds checkLanding's result, which
        // is always false, so this method returns false on every path.
        return result;
    }

    /**
     * Runs the same hit test and snap as landOn without marking the platform. For mover.left = 90
     * and platform.left = 100, the checks 105 >= 100 and 100 <= 150 pass. With mover.top = 150 and
     * platform.top = 200, the check 180 < 200 passes, and the mover moves to y = 200 minus its
     * image height.
     */
    public static boolean checkLanding(Sprite mover, Sprite platform) {
        if (mover.bounds.left + 15 >= platform.bounds.left && mover.bounds.left + 10 <= platform.bounds.left + 50) {
            if (mover.bounds.top + 30 < platform.bounds.top) {
                mover.setPosition(mover.bounds.left, platform.bounds.top - mover.image.getHeight());
                mover.setVelocity(platform.velocity.x, mover.velocity.y);
                int set = mover.animSet;
                if (set == 4) mover.setAnimation(0, false, -1);
                else if (set == 5) mover.setAnimation(1, false, -1);
                LevelLogic.onGround = true;
            }
        }
        return false;
    }
}
