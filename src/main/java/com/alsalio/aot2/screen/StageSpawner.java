/*
 * Builds stage sprites from numeric type codes and resolves what happens when the player or
 * another sprite touches one. spawnEnemy, spawnObject and spawnBlock each fill a FrameSet from the
 * static frame arrays of the sprite holder classes, choose bounds and velocity, and add the result
 * to GameStage.world, either directly or through ActorSprites.spawnActor, BlockSprites.addSprite
 * or BlockSprites.addCoin. The collision handlers change shared GameStage fields such as health,
 * lives, coinCount, onGround and scrollX, and every one of them returns false, hitBrick included,
 * since it only passes on landOnGround's false. The frame arrays they read, such as
 * EnemySprites.frames, are filled by loadSprites, so that must run before any spawn.
 */
package com.alsalio.aot2.screen;

import android.graphics.Bitmap;

import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.Rect2;

public final class StageSpawner {
    
    /** Spawns an enemy of the given type, 401 to 413, at the given position. */
        public static void spawnEnemy(int type, int x, int y) {
            // Only the branches for 401, 406, 409, 410 and 411 build a Sprite here; the others
            // hand their frames to ActorSprites.spawnActor.
            Sprite sprite;
            // A type outside 401 to 413 matches no branch and spawns nothing.
            if(type == 401) {
        // Group 0 holds the left-facing frames and group 1 the right-facing ones, both with a time
        // value of 200.
        FrameSet frames = new FrameSet(2);
        frames.addFrames(EnemySprites.frames, 200);
        frames.addFrames(EnemySprites.framesRight, 200);
        // These bounds are shared with type 409 and the static blocks in spawnBlock.
        Rect2 bounds = new Rect2(-100, -100, 550, 340);
        // Type 401 is one of the types SpriteManager.isBlocked skips, so this enemy never blocks a
        // position itself.
        sprite = new Sprite(frames, 0, 0, bounds, 3, 401);
        // The spawn point is shifted 16 in x and 80 in y, e.g. x=100, y=50 places it at 116,130;
        // velocity (0,-1) then moves it toward smaller y.
        sprite.setPosition(x + 16, y + 80);
        sprite.setVelocity(0, -1);
        sprite.falls = false;
        sprite.damage = 30;
        sprite.counter = 83;
        // layer -1 makes SpriteManager.drawSprites put this sprite on the pending list, so it
        // is drawn only by drawPending.
        sprite.layer = -1;
        GameStage.world.addSprite(sprite);
            } else if(type == 402) {
        FrameSet frames = new FrameSet(1);
        frames.addFrames(ActorSprites.actorE2Frames, 200);
        // One-group types 402, 407 and 413 pass false as the flag, while the two-group types 403,
        // 404, 405, 408 and 412 pass true, so the flag matches whether a right-facing group was
        // added.
        ActorSprites.spawnActor(x, y, false, 40, -2, frames, -1);
            } else if(type == 403) {
        FrameSet frames = new FrameSet(2);
        frames.addFrames(ActorSprites.actorE3Frames, 800);
        frames.addFrames(ActorSprites.actorE3RightFrames, 800);
        // Types 403, 404 and 412 pass the same arguments (true, 30, -1) and time value 800; only
        // their frame arrays differ.
        ActorSprites.spawnActor(x, y, true, 30, -1, frames, -1);
            } else if(type == 404) {
        FrameSet frames = new FrameSet(2);
        frames.addFrames(ActorSprites.actorE4Frames, 800);
        frames.addFrames(ActorSprites.actorE4RightFrames, 800);
        ActorSprites.spawnActor(x, y, true, 30, -1, frames, -1);
            } else if(type == 405) {
        FrameSet frames = new FrameSet(2);
        frames.addFrames(ActorSprites.actorE5Frames, 200);
        frames.addFrames(ActorSprites.actorE5RightFrames, 200);
        ActorSprites.spawnActor(x, y, true, 30, -2, frames, -1);
            } else if(type == 406) {
        FrameSet frames = new FrameSet(2);
        frames.addFrames(ActorSprites.actorE6Frames, 200);
        frames.addFrames(ActorSprites.actorE6RightFrames, 200);
        // The vertical range runs from 80 less than y to y itself, e.g. y=200 gives 120 to 200,
        // while x may range from -100 to 550.
        Rect2 bounds = new Rect2(-100, y - 80, 550, y);
        sprite = new Sprite(frames, 0, 0, bounds, 3, 406);
        sprite.setPosition(x, y);
        // Velocity (-1, -3) moves it toward smaller x and y, inside the 80-high band set above.
        sprite.setVelocity(-1, -3);
        sprite.falls = false;
        sprite.damage = 30;
        sprite.counter = 20;
        GameStage.world.addSprite(sprite);
            } else if(type == 407) {
        FrameSet frames = new FrameSet(1);
        frames.addFrames(ActorSprites.actorE7Frames, 300);
        ActorSprites.spawnActor(x, y, false, 40, -2, frames, -1);
            } else if(type == 408) {
        FrameSet frames = new FrameSet(2);
        frames.addFrames(ActorSprites.actorE8Frames, 200);
        frames.addFrames(ActorSprites.actorE8RightFrames, 200);
        // Passes 100 where every other two-group actor passes 30.
        ActorSprites.spawnActor(x, y, true, 100, -1, frames, -1);
            } else if(type == 409) {
        FrameSet frames = new FrameSet(3);
        frames.addFrames(BossSprites.frames, 500);
        frames.addFrames(BossSprites.framesRight, 500);
        frames.addFrames(BossSprites.explosionFrames, 400);
        Rect2 bounds = new Rect2(-100, -100, 550, 340);
        sprite = new Sprite(frames, 0, 0, bounds, 3, 409);
        sprite.setPosition(x, y);
        sprite.setVelocity(-1, 0);
        // The only enemy built here with falls set to true; 401, 406, 410 and 411 all set it
        // false.
        sprite.falls = true;
        sprite.damage = 30;
        GameStage.world.addSprite(sprite);
            } else if(type == 410) {
        FrameSet frames = new FrameSet(2);
        frames.addFrames(ActorSprites.actorE6Frames, 200);
        frames.addFrames(ActorSprites.actorE6RightFrames, 200);
        // The x range comes from camera scroll plus spawn x, offset by -150 and +10, then divided
        // by 26 with truncation, e.g. scrollX=500, x=200 gives 550/26=21 and 710/26=27.
        Rect2 bounds = new Rect2((GameStage.camera.scrollX + x - 150) / 26, -100, (GameStage.camera.scrollX + x + 10) / 26, 340);
        // Passes 7 where the other enemies built here pass 3.
        sprite = new Sprite(frames, 0, 0, bounds, 7, 410);
        sprite.setPosition(x, y);
        sprite.setVelocity(-2, 0);
        sprite.falls = false;
        sprite.damage = 30;
        GameStage.world.addSprite(sprite);
            } else if(type == 411) {
        FrameSet frames = new FrameSet(1);
        frames.addFrames(ActorSprites.actorE6Frames, 200);
        // The vertical range runs from 150 less than y to 10 more, e.g. y=200 gives 50 to 210;
        // type 501 in spawnBlock uses the same bounds.
        Rect2 bounds = new Rect2(-100, y - 150, 550, y + 10);
        sprite = new Sprite(frames, 0, 0, bounds, 3, 411);
        sprite.setPosition(x, y);
        sprite.setVelocity(0, -2);
        sprite.falls = false;
        sprite.damage = 30;
        GameStage.world.addSprite(sprite);
            } else if(type == 412) {
        FrameSet frames = new FrameSet(2);
        frames.addFrames(ActorSprites.actorE12Frames, 800);
        frames.addFrames(ActorSprites.actorE12RightFrames, 800);
        ActorSprites.spawnActor(x, y, true, 30, -1, frames, -1);
            } else if(type == 413) {
        FrameSet frames = new FrameSet(1);
        frames.addFrames(ActorSprites.actorE13Frames, 0);
        // The only actor spawned with -3 and a frame time of 0.
        ActorSprites.spawnActor(x, y, false, 30, -3, frames, -1);
            }
        }
    
    /** Renders the provided bitmap at the given position. */
    public static void drawToScreen(Bitmap image, int x, int y) {
        // Draws on the canvas held by GameView2.state, so that state must exist before any call.
        FrameSet.drawImage(GameView2.state.canvas, image, x, y);
    }
    
    /** Spawns a one-image platform, pickup or goal of the given type at the given position. */
        public static void spawnObject(Bitmap image, int type, int x, int y) {
            Sprite sprite;
            // Only this type gets bounds taken from the world size plus 20. Every other branch
            // uses GameStage.viewBounds.
            if(type == 125) {
        // e.g. a world 480 wide and 320 high gives bounds 0,0 to 500,340.
        Rect2 bounds = new Rect2(0, 0, GameStage.world.width + 20, GameStage.world.height + 20);
        // Types 125 and 126 pass 4 as the third argument; 127, 801 and the default pass 3.
        sprite = new Sprite(image, bounds, 4, type);
                sprite.setPosition(x, y);
        // 125 moves with velocity (0,-2) and 126 with (0,2), in opposite y directions; every other
        // type is set still.
        sprite.setVelocity(0, -2);
        GameStage.world.addSprite(sprite);
            } else if(type == 126) {
        sprite = new Sprite(image, GameStage.viewBounds, 4, type);
                sprite.setPosition(x, y);
        sprite.setVelocity(0, 2);
        GameStage.world.addSprite(sprite);
            } else if(type == 127) {
        sprite = new Sprite(image, GameStage.viewBounds, 3, type);
                sprite.setPosition(x, y);
        sprite.setVelocity(0, 0);
        GameStage.world.addSprite(sprite);
            } else if(type == 801) {
        // Built the same way as the default branch, with the type written as a literal.
        sprite = new Sprite(image, GameStage.viewBounds, 3, 801);
                sprite.setPosition(x, y);
        sprite.setVelocity(0, 0);
        GameStage.world.addSprite(sprite);
            } else {
        sprite = new Sprite(image, GameStage.viewBounds, 3, type);
                sprite.setPosition(x, y);
        sprite.setVelocity(0, 0);
        GameStage.world.addSprite(sprite);
            }
        }
    
    /** Handles collision with a health item and applies its effect. */
        public static boolean collectHealth(Sprite item) {
            // Adds 20 to health and removes the item, so it is collected once.
            GameStage.health += 20;
        // Removing the item means a second touch cannot add health again.
        GameStage.world.removeSprite(item);
        GameMIDlet.playSoundEffect(315);
        return false;
        }
    
    /** Starts the platform sinking and lands the sprite on it. */
        public static boolean sinkPlatform(Sprite sprite, Sprite platform) {
        // The platform starts sinking before landOn runs, so it sinks even when the sprite fails
        // landOn's test and does not land.
        platform.setVelocity(0, 2);
        return landOn(sprite, platform);
        }
    
    /** Spawns a platform, a brick or a coin of the given type at the given position. */
        public static void spawnBlock(int type, int x, int y) {
        FrameSet frames;
        Rect2 bounds;
            if(type == 501) {
        frames = new FrameSet(1);
        frames.addFrames(BlockSprites.blockB1Frames, 0);
        bounds = new Rect2(-100, y - 150, 550, y + 10);
        // Types 501, 502 and 503 all register as type 501; they differ in the two arguments after
        // the position (0,-2, -2,0 and 0,0), the seventh argument (6, 7 and 3) and the bounds.
        BlockSprites.addSprite(501, x, y, 0, -2, frames, 6, -1, bounds);
            } else if(type == 502) {
        frames = new FrameSet(1);
        frames.addFrames(BlockSprites.blockB1Frames, 0);
        // Same column formula as type 410 with offsets -10 and +150, e.g. scrollX=500, x=200 gives
        // 690/26=26 and 850/26=32.
        bounds = new Rect2((GameStage.camera.scrollX + x - 10) / 26, -100, (GameStage.camera.scrollX + x + 150) / 26, 340);
        BlockSprites.addSprite(501, x, y, -2, 0, frames, 7, -1, bounds);
            } else if(type == 503) {
        frames = new FrameSet(1);
        frames.addFrames(BlockSprites.blockB1Frames, 0);
        bounds = new Rect2(-100, -100, 550, 340);
        BlockSprites.addSprite(501, x, y, 0, 0, frames, 3, -1, bounds);
            } else if(type == 701) {
        frames = new FrameSet(1);
        frames.addFrames(BlockSprites.block12Frames, 0);
        bounds = new Rect2(-100, -100, 550, 340);
        // 12 to 16 here are the same values hitBrick tests block.counter against.
        BlockSprites.addSprite(701, x, y, 0, 0, frames, 3, 12, bounds);
            } else if(type == 702) {
        frames = new FrameSet(1);
        frames.addFrames(BlockSprites.block13Frames, 0);
        bounds = new Rect2(-100, -100, 550, 340);
        // Types 702 to 705 all register as 701 and differ only in frames and the counter 13 to 16,
        // which picks the piece frames in hitBrick.
        BlockSprites.addSprite(701, x, y, 0, 0, frames, 3, 13, bounds);
            } else if(type == 703) {
        frames = new FrameSet(1);
        frames.addFrames(BlockSprites.block14Frames, 0);
        bounds = new Rect2(-100, -100, 550, 340);
        BlockSprites.addSprite(701, x, y, 0, 0, frames, 3, 14, bounds);
            } else if(type == 704) {
        frames = new FrameSet(1);
        frames.addFrames(BlockSprites.block15Frames, 0);
        bounds = new Rect2(-100, -100, 550, 340);
        BlockSprites.addSprite(701, x, y, 0, 0, frames, 3, 15, bounds);
            } else if(type == 705) {
        frames = new FrameSet(1);
        frames.addFrames(BlockSprites.block16Frames, 0);
        bounds = new Rect2(-100, -100, 550, 340);
        BlockSprites.addSprite(701, x, y, 0, 0, frames, 3, 16, bounds);
            } else if(type == 601) {
        frames = new FrameSet(2);
        // Each coin pairs a C frame array at 1200 with a G array at 800; 601, 602, 604 and 606 use
        // blockG2Frames, 603 and 605 blockG1Frames.
        frames.addFrames(BlockSprites.blockC1Frames, 1200);
        frames.addFrames(BlockSprites.blockG2Frames, 800);
        bounds = new Rect2(-100, -100, 550, 340);
        // The coin gets its own range, the full world width and 5 above to 5 below y; its start y
        // adds GameStage.coinOffsetY to y - 5, e.g. y=100 with offset 3 gives 98.
        BlockSprites.addCoin(x, GameStage.coinOffsetY + (y - 5), GameStage.coinVelocityY, frames, GameStage.coinFrame, new Rect2(0, y - 5, GameStage.world.width, y + 5), GameStage.coinFrameTime);
            } else if(type == 602) {
        frames = new FrameSet(2);
        frames.addFrames(BlockSprites.blockC2Frames, 1200);
        frames.addFrames(BlockSprites.blockG2Frames, 800);
        bounds = new Rect2(-100, -100, 550, 340);
        BlockSprites.addCoin(x, GameStage.coinOffsetY + (y - 5), GameStage.coinVelocityY, frames, GameStage.coinFrame, new Rect2(0, y - 5, GameStage.world.width, y + 5), GameStage.coinFrameTime);
            } else if(type == 603) {
        frames = new FrameSet(2);
        frames.addFrames(BlockSprites.blockC3Frames, 1200);
        frames.addFrames(BlockSprites.blockG1Frames, 800);
        bounds = new Rect2(-100, -100, 550, 340);
        BlockSprites.addCoin(x, GameStage.coinOffsetY + (y - 5), GameStage.coinVelocityY, frames, GameStage.coinFrame, new Rect2(0, y - 5, GameStage.world.width, y + 5), GameStage.coinFrameTime);
            } else if(type == 604) {
        frames = new FrameSet(2);
        frames.addFrames(BlockSprites.blockC4Frames, 1200);
        frames.addFrames(BlockSprites.blockG2Frames, 800);
        bounds = new Rect2(-100, -100, 550, 340);
        BlockSprites.addCoin(x, GameStage.coinOffsetY + (y - 5), GameStage.coinVelocityY, frames, GameStage.coinFrame, new Rect2(0, y - 5, GameStage.world.width, y + 5), GameStage.coinFrameTime);
            } else if(type == 605) {
        frames = new FrameSet(2);
        frames.addFrames(BlockSprites.blockC5Frames, 1200);
        frames.addFrames(BlockSprites.blockG1Frames, 800);
        bounds = new Rect2(-100, -100, 550, 340);
        BlockSprites.addCoin(x, GameStage.coinOffsetY + (y - 5), GameStage.coinVelocityY, frames, GameStage.coinFrame, new Rect2(0, y - 5, GameStage.world.width, y + 5), GameStage.coinFrameTime);
            } else if(type == 606) {
        frames = new FrameSet(2);
        frames.addFrames(BlockSprites.blockC6Frames, 1200);
        frames.addFrames(BlockSprites.blockG2Frames, 800);
        bounds = new Rect2(-100, -100, 550, 340);
        BlockSprites.addCoin(x, GameStage.coinOffsetY + (y - 5), GameStage.coinVelocityY, frames, GameStage.coinFrame, new Rect2(0, y - 5, GameStage.world.width, y + 5), GameStage.coinFrameTime);
            }
        }
    
    /** Collects a coin once; every 50th coin resets the counter and adds a life. */
        public static boolean collectCoin(Sprite coin) {
        // The coin stays in the world after collection, so this check on animIndex 1 keeps a
        // repeat touch from counting again.
        if(coin.animIndex != 1) {
            GameMIDlet.playSoundEffect(309);
            ++GameStage.coinCount;
                // On the 50th coin the counter returns to 0 and lives rise by one.
                if(GameStage.coinCount >= 50) {
                    GameStage.coinCount = 0;
                    ++GameStage.lives;
            GameMIDlet.playSoundEffect(307);
                }

            // Switching to animation 1 is what makes the check above fail on later touches.
            coin.setAnimation(1, false, 1);
        }

        return false;
        }
    
    /** Lands the sprite on top of the platform when it comes from above and marks the platform as used. */
        public static boolean landOn(Sprite sprite, Sprite platform) {
            // Lands only when the sprite's left edge lies from 15 left of the platform to 40 right
            // of it and its top is more than 30 above the platform top, e.g. platform left 100,
            // top 200 accepts lefts 85 to 140 with tops under 170.
            if(sprite.box.left + 15 >= platform.box.left && sprite.box.left + 10 <= platform.box.left + 50 && sprite.box.top + 30 < platform.box.top) {
        // Places the sprite so its image ends at the platform top, e.g. top 200 and a 30-high
        // image give 170.
        sprite.setPosition(sprite.box.left, platform.box.top - sprite.image.getHeight());
                // Takes the platform's x velocity so the sprite moves with it, keeping its own y
                // velocity.
                sprite.setVelocity(platform.velocity.x, sprite.velocity.y);
                int animIndex = sprite.animIndex;
                // Only animations 4 and 5 are swapped, to 0 and 1; any other animation continues.
                if(animIndex == 4) {
                    sprite.setAnimation(0, false, -1);
                } else if(animIndex == 5) {
                    sprite.setAnimation(1, false, -1);
                }

                GameStage.onGround = true;
        platform.frameIndex = 1;
        platform.counter = 99;
                }

        return false;
        }
    
    /** Picks up the item: plays a sound, adds a life and removes the item. */
        public static boolean collectLife(Sprite item) {
        GameMIDlet.playSoundEffect(307);
            ++GameStage.lives;
        // Removing the item means it adds a life once.
        GameStage.world.removeSprite(item);
        return false;
        }
    
    /** Lands on the platform; past a third of the screen the player is held back and the camera scrolls instead. */
        public static boolean landOnPlatform(Sprite sprite, Sprite platform) {
            if(sprite.box.left + 15 >= platform.box.left && sprite.box.left + 10 <= platform.box.left + 50 && sprite.box.top + 30 < platform.box.top) {
                // The test reads GameStage.player, not the sprite passed in; e.g. world width 480
                // pins the player at x=160.
                if(GameStage.player.box.left > GameStage.world.width / 3) {
                    GameStage.player.setPosition(GameStage.world.width / 3, GameStage.player.box.top);
                    // GameStage.scrollX and the camera both advance by 2 in the same step.
                    GameStage.scrollX += 2;
            GameStage.camera.scroll(2, GameStage.world.width);
                    // After pinning, the player steps one more left, ending at width/3 - 1, e.g.
                    // 159.
                    GameStage.player.setPosition(GameStage.player.box.left - 1, GameStage.player.box.top);
                } else {
                    // Only this branch puts the sprite on the platform top; the scrolling branch
                    // leaves its y as it was.
                    sprite.setPosition(sprite.box.left, platform.box.top - sprite.image.getHeight());
                }

                sprite.setVelocity(platform.velocity.x, sprite.velocity.y);
                int animIndex = sprite.animIndex;
                if(animIndex == 4) {
                    sprite.setAnimation(0, false, -1);
                } else if(animIndex == 5) {
                    sprite.setAnimation(1, false, -1);
                }

                GameStage.onGround = true;
        platform.frameIndex = 1;
        platform.counter = 99;
                }

        return false;
        }
    
    /** Ends the current level and transitions to the result or next screen. */
        public static boolean endLevel(Sprite goal) {
        // counter 65 marks the goal as reached, so the end sequence runs once.
        if(goal.counter != 65) {
                // Music stops before sound 306 plays.
                GameMIDlet.stopMusic();
            GameMIDlet.playSoundEffect(306);
            GameView2.scene = 217;
            GameStage.player.setAnimation(3, false, -1);
            // The player's vertical velocity becomes GameStage.maxFallSpeed.
            GameStage.player.setVelocity(0, GameStage.maxFallSpeed);
        // Set last, after all end steps, so a later touch skips the whole block.
        goal.counter = 65;
        }

        return false;
        }
    
    /** Lands on the block from above, or breaks it into four falling pieces when hit from below. */
        public static boolean hitBrick(Sprite sprite, Sprite block) {
            boolean result = false;
            // A sprite whose top is less than 10 below the block's top counts as on top and goes
            // to landOnGround, e.g. block top 200 sends a top of 209 there but not 210.
            if(sprite.box.top < block.box.top + 10) {
        result = landOnGround(sprite, block);
            } else if(sprite.velocity.y <= 0) {
        // Removing the block leaves its box readable, so the pieces below still take their
        // positions from it.
        GameStage.world.removeSprite(block);
        // Moves the sprite 10 down and gives it a vertical velocity of 10.
        sprite.setPosition(sprite.box.left, sprite.box.top + 10);
        sprite.velocity.y = 10;
        GameMIDlet.playSoundEffect(308);
        Sprite piece;
                // Makes four type-469 pieces. Two start 20 above the block at x ±10 with speed ±4,
                // and two start 40 above at x ±5 with speed ±2. A counter outside 12 to 16
                // removes the block with no pieces.
                if(block.counter == 12) {
            // Index 0 images go on the left pieces and index 1 on the right, e.g. block left 100,
            // top 200 puts pieces at 90,180, 110,180, 95,160 and 105,160.
            piece = new Sprite(BlockSprites.block12BFrames[0], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left - 10, block.box.top - 20);
            // All four pieces get y velocity 10, the same value the sprite was just given.
            piece.setVelocity(-4, 10);
            GameStage.world.addSprite(piece);
            piece = new Sprite(BlockSprites.block12BFrames[1], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left + 10, block.box.top - 20);
            piece.setVelocity(4, 10);
            GameStage.world.addSprite(piece);
            piece = new Sprite(BlockSprites.block12BFrames[0], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left - 5, block.box.top - 40);
            piece.setVelocity(-2, 10);
            GameStage.world.addSprite(piece);
            piece = new Sprite(BlockSprites.block12BFrames[1], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left + 5, block.box.top - 40);
            piece.setVelocity(2, 10);
            GameStage.world.addSprite(piece);
                } else if(block.counter == 13) {
            // Same layout as counter 12, using block13BFrames.
            piece = new Sprite(BlockSprites.block13BFrames[0], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left - 10, block.box.top - 20);
            piece.setVelocity(-4, 10);
            GameStage.world.addSprite(piece);
            piece = new Sprite(BlockSprites.block13BFrames[1], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left + 10, block.box.top - 20);
            piece.setVelocity(4, 10);
            GameStage.world.addSprite(piece);
            piece = new Sprite(BlockSprites.block13BFrames[0], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left - 5, block.box.top - 40);
            piece.setVelocity(-2, 10);
            GameStage.world.addSprite(piece);
            piece = new Sprite(BlockSprites.block13BFrames[1], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left + 5, block.box.top - 40);
            piece.setVelocity(2, 10);
            GameStage.world.addSprite(piece);
                } else if(block.counter == 14) {
            piece = new Sprite(BlockSprites.block14BFrames[0], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left - 10, block.box.top - 20);
            piece.setVelocity(-4, 10);
            GameStage.world.addSprite(piece);
            piece = new Sprite(BlockSprites.block14BFrames[1], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left + 10, block.box.top - 20);
            piece.setVelocity(4, 10);
            GameStage.world.addSprite(piece);
            piece = new Sprite(BlockSprites.block14BFrames[0], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left - 5, block.box.top - 40);
            piece.setVelocity(-2, 10);
            GameStage.world.addSprite(piece);
            piece = new Sprite(BlockSprites.block14BFrames[1], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left + 5, block.box.top - 40);
            piece.setVelocity(2, 10);
            GameStage.world.addSprite(piece);
                } else if(block.counter == 15) {
            piece = new Sprite(BlockSprites.block15BFrames[0], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left - 10, block.box.top - 20);
            piece.setVelocity(-4, 10);
            GameStage.world.addSprite(piece);
            piece = new Sprite(BlockSprites.block15BFrames[1], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left + 10, block.box.top - 20);
            piece.setVelocity(4, 10);
            GameStage.world.addSprite(piece);
            piece = new Sprite(BlockSprites.block15BFrames[0], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left - 5, block.box.top - 40);
            piece.setVelocity(-2, 10);
            GameStage.world.addSprite(piece);
            piece = new Sprite(BlockSprites.block15BFrames[1], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left + 5, block.box.top - 40);
            piece.setVelocity(2, 10);
            GameStage.world.addSprite(piece);
                } else if(block.counter == 16) {
            piece = new Sprite(BlockSprites.block16BFrames[0], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left - 10, block.box.top - 20);
            piece.setVelocity(-4, 10);
            GameStage.world.addSprite(piece);
            piece = new Sprite(BlockSprites.block16BFrames[1], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left + 10, block.box.top - 20);
            piece.setVelocity(4, 10);
            GameStage.world.addSprite(piece);
            piece = new Sprite(BlockSprites.block16BFrames[0], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left - 5, block.box.top - 40);
            piece.setVelocity(-2, 10);
            GameStage.world.addSprite(piece);
            piece = new Sprite(BlockSprites.block16BFrames[1], GameStage.viewBounds, 3, 469);
                    piece.setPosition(block.box.left + 5, block.box.top - 40);
            piece.setVelocity(2, 10);
            GameStage.world.addSprite(piece);
                }
            }

            // Returns landOnGround's result when the sprite is on top; a break or a blocked hit
            // returns false.
            return result;
        }
    
    /** Lands the sprite on top of the other sprite when it comes from above. */
        public static boolean landOnGround(Sprite sprite, Sprite platform) {
            // Same window as landOn, but the platform's frameIndex and counter are left as they
            // are.
            if(sprite.box.left + 15 >= platform.box.left && sprite.box.left + 10 <= platform.box.left + 50 && sprite.box.top + 30 < platform.box.top) {
        sprite.setPosition(sprite.box.left, platform.box.top - sprite.image.getHeight());
                sprite.setVelocity(platform.velocity.x, sprite.velocity.y);
                int animIndex = sprite.animIndex;
                if(animIndex == 4) {
                    sprite.setAnimation(0, false, -1);
                } else if(animIndex == 5) {
                    sprite.setAnimation(1, false, -1);
                }

                // onGround is set only after a landing; a miss leaves it unchanged.
                GameStage.onGround = true;
            }

            return false;
        }
}
