/*
 * Builds actors for numeric level codes and answers collisions between actors. spawnEnemy,
 * spawnImageActor and spawnBlock map a type code to frames, bounds, speed and damage, then either
 * add an Actor to GameScreen.level directly or pass the values to ActorSprites or BlockSprites.
 * The collision handlers take the moving actor and the actor it touched, and change positions,
 * speeds, animations and shared GameScreen state such as onGround, score, lives and health. Types
 * 401 and 409 read the E1Sprites and E9Sprites arrays, so those loads must come first.
 */
package com.alsalio.aot2.entity;

import android.graphics.Bitmap;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.Rect2;

/**
 * Static spawners and collision handlers; every handler here returns false, since landOnSolid, the
 * only result that is passed on, never returns anything else.
 */
public final class SkillSpawner {
  /**
   * Codes outside 401 to 413 match no branch and spawn nothing. Types 401, 406, 409, 410 and 411
   * build their Actor here with explicit bounds; the rest hand their frames to
   * ActorSprites.spawnEnemy.
   */
  public static void spawnEnemy(int type, int x, int y) {
    // spawn an enemy by type

    if (type == 401) {
      FrameSet frames = new FrameSet(2);
      frames.addFrames(E1Sprites.walkLeft, 200);
      frames.addFrames(E1Sprites.walkRight, 200);

      // Bounds run from 100 beyond the left and top edges to 1000 by 600, past the 854 by 480 size
      // EntityList sets.
      Rect2 bounds = new Rect2(-100, -100, 1000, 600);

      Actor enemy = new Actor(frames, 0, 0, bounds, 3, 401);
      // Offset from the spawn point, e.g. spawn (100, 200) places it at (124, 365).
      enemy.setPosition(x + 24, y + 165);
      enemy.setVelocity(0, -2);  // rises upward
      enemy.falls = false;
      enemy.damage = 30;
      enemy.spawnId = 83;
      // EntityList.drawAll moves it into pending, so it is painted only when drawDeferred runs.
      enemy.phase = -1; // drawn in the deferred pass
      GameScreen.level.add(enemy);
    } else if (type == 402) {
      FrameSet frames = new FrameSet(1);
      frames.addFrames(ActorSprites.actorE2, 200);
      ActorSprites.spawnEnemy(x, y, false, 40, -4, frames, -1);

    } else if (type == 403) {
      FrameSet frames = new FrameSet(2);
      frames.addFrames(ActorSprites.actorE3, 800);
      frames.addFrames(ActorSprites.actorE3Right, 800);
      ActorSprites.spawnEnemy(x, y, true, 30, -2, frames, -1);

    } else if (type == 404) {
      FrameSet frames = new FrameSet(2);
      frames.addFrames(ActorSprites.actorE4, 800);
      frames.addFrames(ActorSprites.actorE4Right, 800);
      ActorSprites.spawnEnemy(x, y, true, 30, -2, frames, -1);

    } else if (type == 405) {
      FrameSet frames = new FrameSet(2);
      frames.addFrames(ActorSprites.actorE5, 200);
      frames.addFrames(ActorSprites.actorE5Right, 200);
      ActorSprites.spawnEnemy(x, y, true, 30, -4, frames, -1);
    } else if (type == 406) {
      FrameSet frames = new FrameSet(2);
      frames.addFrames(ActorSprites.actorE6, 200);
      frames.addFrames(ActorSprites.actorE6Right, 200);

      // A vertical band from 120 above the spawn point down to it, e.g. y = 300 gives 180 to 300.
      Rect2 bounds = new Rect2(-100, y - 120, 1000, y);

      Actor enemy = new Actor(frames, 0, 0, bounds, 3, 406);
      enemy.setPosition(x, y);
      enemy.setVelocity(-2, -4);  // moves left and upward
      enemy.falls = false;
      enemy.damage = 30;
      enemy.spawnId = 20;
      GameScreen.level.add(enemy);
    } else if (type == 407) {
      FrameSet frames = new FrameSet(1);
      frames.addFrames(ActorSprites.actorE7, 300);
      ActorSprites.spawnEnemy(x, y, false, 40, -4, frames, -1);
    } else if (type == 408) {
      FrameSet frames = new FrameSet(2);
      frames.addFrames(ActorSprites.actorE8, 200);
      frames.addFrames(ActorSprites.actorE8Right, 200);
      ActorSprites.spawnEnemy(x, y, true, 100, -2, frames, -1);
    } else if (type == 409) {
      // Three animations, so index 2 is the explosion.
      FrameSet frames = new FrameSet(3);
      frames.addFrames(E9Sprites.walkLeft, 500);
      frames.addFrames(E9Sprites.walkRight, 500);
      frames.addFrames(E9Sprites.explode, 400);

      Rect2 bounds = new Rect2(-100, -100, 1000, 600);
      Actor enemy = new Actor(frames, 0, 0, bounds, 3, 409);
      enemy.setPosition(x, y);
      enemy.setVelocity(-2, 0);  // moves left
      enemy.falls = true;
      enemy.damage = 30;
      GameScreen.level.add(enemy);
    } else if (type == 410) {
      FrameSet frames = new FrameSet(2);
      frames.addFrames(ActorSprites.actorE6, 200);
      frames.addFrames(ActorSprites.actorE6Right, 200);

      // Horizontal limits are in units of 40 from the scrolled position, e.g. scrollX 400 and x
      // 300 give 500/40 = 12 to 710/40 = 17. This column-based range goes with the 7 passed to
      // Actor, as in spawnBlock type 502.
      Rect2 columnRange = new Rect2(
        (GameScreen.camera.scrollX + x - 200) / 40,
        -100,
        (GameScreen.camera.scrollX + x + 10) / 40,
        600
      );
      Actor enemy = new Actor(frames, 0, 0, columnRange, 7, 410);
      enemy.setPosition(x, y);
      enemy.setVelocity(-4, 0);  // slides left horizontally
      enemy.falls = false;
      enemy.damage = 30;
      GameScreen.level.add(enemy);
    } else if (type == 411) {
      FrameSet frames = new FrameSet(1);
      frames.addFrames(ActorSprites.actorE6, 200);

      // Band from 200 above the spawn point to 10 below it, e.g. y = 300 gives 100 to 310.
      Rect2 bounds = new Rect2(-100, y - 200, 1000, y + 10);

      Actor enemy = new Actor(frames, 0, 0, bounds, 3, 411);
      enemy.setPosition(x, y);
      enemy.setVelocity(0, -2);  // rises upward
      enemy.falls = false;
      enemy.damage = 30;
      GameScreen.level.add(enemy);
    } else if (type == 412) {
      FrameSet frames = new FrameSet(2);
      frames.addFrames(ActorSprites.actorE12, 800);
      frames.addFrames(ActorSprites.actorE12Right, 800);
      ActorSprites.spawnEnemy(x, y, true, 30, -2, frames, -1);
    } else if (type == 413) {
      FrameSet frames = new FrameSet(1);
      frames.addFrames(ActorSprites.actorE13, 0);
      // The sound plays after the actor is spawned.
      ActorSprites.spawnEnemy(x, y, false, 30, -6, frames, -1);
      GameMIDlet.playSoundEffect(311);
    }
  }

  public static void drawImage(Bitmap image, int x, int y) {
    // Draws onto the canvas held by GameView.gameScreen, not one passed in.
    FrameSet.drawImage(GameView.gameScreen.canvas, image, x, y);
  }

  /**
   * Types 125 and 126 pass 4 to Actor; every other type passes 3. The 801 branch builds the same
   * actor the final branch would.
   */
  public static void spawnImageActor(Bitmap image, int type, int x, int y) {
    // spawn a single-image actor by type

    if (type == 125) {
      // Bounded by the level size plus 20, e.g. an 854 by 480 level gives 874 by 500, not by the
      // viewport.
      Actor risingPlatform = new Actor(image, new Rect2(0, 0, GameScreen.level.width + 20, GameScreen.level.height + 20), 4, type);
      risingPlatform.setPosition(x, y);
      risingPlatform.setVelocity(0, -3);  // rises upward
      GameScreen.level.add(risingPlatform);
    } else if (type == 126) {
      Actor sinkingPlatform = new Actor(image, GameScreen.viewport, 4, type);
      sinkingPlatform.setPosition(x, y);
      sinkingPlatform.setVelocity(0, 3);
      GameScreen.level.add(sinkingPlatform);
    } else if (type == 127) {
      Actor fallingPlatform = new Actor(image, GameScreen.viewport, 3, type);
      fallingPlatform.setPosition(x, y);
      fallingPlatform.setVelocity(0, 0);
      GameScreen.level.add(fallingPlatform);
    } else if (type == 801) {
      Actor solid = new Actor(image, GameScreen.viewport, 3, 801);
      solid.setPosition(x, y);
      solid.setVelocity(0, 0);
      GameScreen.level.add(solid);
    } else {
      Actor actor = new Actor(image, GameScreen.viewport, 3, type);
      actor.setPosition(x, y);
      actor.setVelocity(0, 0);
      GameScreen.level.add(actor);
    }
  }

  /**
   * Adds 20 health and removes the actor before the sound plays.
   */
  public static boolean collectHealth(Actor self) {
    // Health is raised here with no upper limit.
    GameScreen.health += 20;
    GameScreen.level.remove(self);
    GameMIDlet.playSoundEffect(315);
    return false;
  }

  public static boolean landOnFalling(Actor self, Actor obj) {
    // The velocity is set before the landOn test, so obj starts sinking even when the contact test
    // fails.
    obj.setVelocity(0, 3);
    return landOn(self, obj);
  }

  /**
   * Types 502 and 503 spawn under type 501, and 702 to 705 spawn under 701. The trailing 12 to 16
   * are the same values hitBrick tests on obj.spawnId to pick particle images.
   */
  public static void spawnBlock(int type, int originX, int originY) {
    // spawn a block by type

    if (type == 501) {
      FrameSet liftFrames = new FrameSet(1);
      liftFrames.addFrames(BlockSprites.blocksAnim1, 0);
      // A lift moving up at 2 within a band from 200 above the origin to 10 below, e.g. originY
      // 300 gives 100 to 310.
      BlockSprites.spawnBlock(
        501,
        originX,
        originY,
        0,
        -2,
        liftFrames,
        6,
        -1,
        new Rect2(-100, originY - 200, 1000, originY + 10)
      );
    } else if (type == 502) {
      FrameSet liftFrames = new FrameSet(1);
      liftFrames.addFrames(BlockSprites.blocksAnim1, 0);

      // Mirrors enemy type 410 but reaches 200 to the right, e.g. scrollX 0 and originX 100 give
      // 90/40 = 2 to 300/40 = 7; the lift moves left at 2.
      Rect2 columnRange = new Rect2(
        (GameScreen.camera.scrollX + originX - 10) / 40,
        -100,
        (GameScreen.camera.scrollX + originX + 200) / 40,
        600
      );
      BlockSprites.spawnBlock(501, originX, originY, -2, 0, liftFrames, 7, -1, columnRange);
    } else if (type == 503) {
      FrameSet liftFrames = new FrameSet(1);
      liftFrames.addFrames(BlockSprites.blocksAnim1, 0);
      // A lift with no speed, bounded by the same wide box as the plain enemies.
      BlockSprites.spawnBlock(501, originX, originY, 0, 0, liftFrames, 3, -1, new Rect2(-100, -100, 1000, 600));
    } else if (type == 701) {
      FrameSet b12Frames = new FrameSet(1);
      b12Frames.addFrames(BlockSprites.blockB12, 0);
      // Types 701 to 705 differ only in image and the trailing 12 to 16; all are spawned as type
      // 701.
      BlockSprites.spawnBlock(701, originX, originY, 0, 0, b12Frames, 3, 12, new Rect2(-100, -100, 1000, 600));
    } else if (type == 702) {
      FrameSet b13Frames = new FrameSet(1);
      b13Frames.addFrames(BlockSprites.blockB13, 0);
      BlockSprites.spawnBlock(701, originX, originY, 0, 0, b13Frames, 3, 13, new Rect2(-100, -100, 1000, 600));
    } else if (type == 703) {
      FrameSet b14Frames = new FrameSet(1);
      b14Frames.addFrames(BlockSprites.blockB14, 0);
      BlockSprites.spawnBlock(701, originX, originY, 0, 0, b14Frames, 3, 14, new Rect2(-100, -100, 1000, 600));
    } else if (type == 704) {
      FrameSet b15Frames = new FrameSet(1);
      b15Frames.addFrames(BlockSprites.blockB15, 0);
      BlockSprites.spawnBlock(701, originX, originY, 0, 0, b15Frames, 3, 15, new Rect2(-100, -100, 1000, 600));
    } else if (type == 705) {
      FrameSet b16Frames = new FrameSet(1);
      b16Frames.addFrames(BlockSprites.blockB16, 0);
      BlockSprites.spawnBlock(701, originX, originY, 0, 0, b16Frames, 3, 16, new Rect2(-100, -100, 1000, 600));
    } else if (type == 601) {
      // Each coin pairs a C animation at 1200 with a G animation at 800. It starts coinOffsetY
      // below originY - 5 and is bounded to a 10-pixel band across the level, e.g. originY 200
      // gives 195 to 205.
      FrameSet coinFrames = new FrameSet(2);
      coinFrames.addFrames(BlockSprites.animC1, 1200);
      coinFrames.addFrames(BlockSprites.animG2, 800);

      BlockSprites.spawnCoin(
        originX,
        GameScreen.coinOffsetY + (originY - 5),
        GameScreen.coinVelocityY,
        coinFrames,
        GameScreen.coinFrame,
        new Rect2(0, originY - 5, GameScreen.level.width, originY + 5),
        GameScreen.coinFrameTime
      );
    } else if (type == 602) {
      FrameSet coinFrames = new FrameSet(2);
      coinFrames.addFrames(BlockSprites.animC2, 1200);
      coinFrames.addFrames(BlockSprites.animG2, 800);

      BlockSprites.spawnCoin(
        originX,
        GameScreen.coinOffsetY + (originY - 5),
        GameScreen.coinVelocityY,
        coinFrames,
        GameScreen.coinFrame,
        new Rect2(0, originY - 5, GameScreen.level.width, originY + 5),
        GameScreen.coinFrameTime
      );
    } else if (type == 603) {
      // Types 603 and 605 use animG1; the other coin types use animG2.
      FrameSet coinFrames = new FrameSet(2);
      coinFrames.addFrames(BlockSprites.animC3, 1200);
      coinFrames.addFrames(BlockSprites.animG1, 800);

      BlockSprites.spawnCoin(
        originX,
        GameScreen.coinOffsetY + (originY - 5),
        GameScreen.coinVelocityY,
        coinFrames,
        GameScreen.coinFrame,
        new Rect2(0, originY - 5, GameScreen.level.width, originY + 5),
        GameScreen.coinFrameTime
      );
    } else if (type == 604) {
      FrameSet coinFrames = new FrameSet(2);
      coinFrames.addFrames(BlockSprites.animC4, 1200);
      coinFrames.addFrames(BlockSprites.animG2, 800);

      BlockSprites.spawnCoin(
        originX,
        GameScreen.coinOffsetY + (originY - 5),
        GameScreen.coinVelocityY,
        coinFrames,
        GameScreen.coinFrame,
        new Rect2(0, originY - 5, GameScreen.level.width, originY + 5),
        GameScreen.coinFrameTime
      );
    } else if (type == 605) {
      FrameSet coinFrames = new FrameSet(2);
      coinFrames.addFrames(BlockSprites.animC5, 1200);
      coinFrames.addFrames(BlockSprites.animG1, 800);

      BlockSprites.spawnCoin(
        originX,
        GameScreen.coinOffsetY + (originY - 5),
        GameScreen.coinVelocityY,
        coinFrames,
        GameScreen.coinFrame,
        new Rect2(0, originY - 5, GameScreen.level.width, originY + 5),
        GameScreen.coinFrameTime
      );
    } else if (type == 606) {
      FrameSet coinFrames = new FrameSet(2);
      coinFrames.addFrames(BlockSprites.animC6, 1200);
      coinFrames.addFrames(BlockSprites.animG2, 800);

      BlockSprites.spawnCoin(
        originX,
        GameScreen.coinOffsetY + (originY - 5),
        GameScreen.coinVelocityY,
        coinFrames,
        GameScreen.coinFrame,
        new Rect2(0, originY - 5, GameScreen.level.width, originY + 5),
        GameScreen.coinFrameTime
      );
    }
  }

  /**
   * Setting animation 1 at the end makes later calls no-ops until the animation changes, so one
   * hit counts once. Every 50th counted hit resets score to 0 and adds a life: score 49 plus one
   * hit gives score 0 and lives + 1.
   */
  public static boolean collectCoin(Actor self) {
    // normal hit

    if (self.animIndex != 1) {
      GameMIDlet.playSoundEffect(309);
      GameScreen.score++;
      // Checked after the increment, so the 50th coin, not the 51st, triggers the extra life.
      if (GameScreen.score >= 50) {
        GameScreen.score = 0;
        GameScreen.lives++;
        GameMIDlet.playSoundEffect(307);
      }
      self.setAnimation(1, false, 1);
    }
    return false;
  }

  /**
   * Contact needs self's left within 15 before to 40 after obj's left, and self's top more than 30
   * above obj's top; e.g. obj at left 100, top 300 accepts left 85 to 140 and top below 270.
   */
  public static boolean landOn(Actor self, Actor obj) {
    if (
      self.box.left + 15 >= obj.box.left &&
      self.box.left + 10 <= obj.box.left + 50 &&
      self.box.top + 30 < obj.box.top
    ) {
      // Snaps self so its image bottom rests on obj, e.g. obj top 300 and image height 36 put
      // self's top at 264.
      self.setPosition(self.box.left, obj.box.top - self.image.getHeight());
      // Takes obj's horizontal speed so self rides along, while keeping its own vertical speed.
      self.setVelocity(obj.velocity.x, self.velocity.y);
      // Animation 4 becomes 0 and 5 becomes 1; any other animation is left unchanged.
      if (self.animIndex == 4) {
        self.setAnimation(0, false, -1);
      } else if (self.animIndex == 5) {
        self.setAnimation(1, false, -1);
      }
      GameScreen.onGround = true;
      // Marks obj with frame 1 and spawnId 99; these are the same marks landOnLift sets.
      obj.frame = 1;
      obj.spawnId = 99;
    }
    return false;
  }

  /**
   * Each expiry gives one life and removes the actor.
   */
  public static boolean collectLife(Actor self) {
    GameMIDlet.playSoundEffect(307);
    GameScreen.lives++;
    GameScreen.level.remove(self);
    return false;
  }

  /**
   * Uses the same contact test as landOn. Past a third of the level width it moves the shared
   * player, not self, and does not snap self onto obj.
   */
  public static boolean landOnLift(Actor self, Actor obj) {
    if (
      self.box.left + 15 >= obj.box.left &&
      self.box.left + 10 <= obj.box.left + 50 &&
      self.box.top + 30 < obj.box.top
    ) {
      // E.g. a level 854 wide gives 284; a player at 300 is set to 284, the camera scrolls by 2,
      // then the player ends at 283.
      if (GameScreen.player.box.left > GameScreen.level.width / 3) {
        GameScreen.player.setPosition(
          GameScreen.level.width / 3,
          GameScreen.player.box.top
        );
        GameScreen.distanceTravelled += 2;
        GameScreen.camera.scroll(
          2,
          GameScreen.level.width
        );
        GameScreen.player.setPosition(
          GameScreen.player.box.left - 1,
          GameScreen.player.box.top
        );
      } else {
        self.setPosition(self.box.left, obj.box.top - self.image.getHeight());
      }
      self.setVelocity(obj.velocity.x, self.velocity.y);
      if (self.animIndex == 4) {
        self.setAnimation(0, false, -1);
      } else if (self.animIndex == 5) {
        self.setAnimation(1, false, -1);
      }
      GameScreen.onGround = true;
      obj.frame = 1;
      obj.spawnId = 99;
    }
    return false;
  }

  public static boolean reachGoal(Actor self) {
    // spawnId 65 marks the goal as reached, so only the first call stops the music, sets gameState
    // 217 and drops the player at maxFallSpeed.
    if (self.spawnId != 65) {
      GameMIDlet.stopMusic();
      GameMIDlet.playSoundEffect(306);
      GameView.gameState = 217;
      GameScreen.player.setAnimation(3, false, -1);
      GameScreen.player.setVelocity(0, GameScreen.maxFallSpeed);
      self.spawnId = 65;
    }
    return false;
  }

  /**
   * If self's top is above obj's top + 10, it counts as a landing. Otherwise, only while self
   * moves up or holds still, the brick is removed and self is pushed down. A self below the brick
   * moving down changes nothing.
   */
  public static boolean hitBrick(Actor self, Actor obj) {
    boolean consumed = false;

    // E.g. brick top 300: self top 295 lands; self top 320 with vertical speed -5 breaks it.
    if (self.box.top < obj.box.top + 10) {
      consumed = landOnSolid(self, obj);
    } else if (self.velocity.y <= 0) {
      GameScreen.level.remove(obj);
      self.setPosition(self.box.left, self.box.top + 10);
      // The downward speed of 10 is set after the 10-pixel push so self leaves the brick at once.
      self.velocity.y = 10;
      GameMIDlet.playSoundEffect(308);
      if (obj.spawnId == 12) {
        // Four fragments of type 469: two 20 above the brick top at left ±10 with horizontal speed
        // ±4, two 40 above at ±5 with ±2, all falling at 10; e.g. brick at (200, 300) puts this
        // one at (190, 280) moving (-4, 10).
        Actor lowerLeft = new Actor(BlockSprites.blockB12Small[0], GameScreen.viewport, 3, 469);
        lowerLeft.setPosition(obj.box.left - 10, obj.box.top - 20);
        lowerLeft.setVelocity(-4, 10);
        GameScreen.level.add(lowerLeft);

        Actor lowerRight = new Actor(BlockSprites.blockB12Small[1], GameScreen.viewport, 3, 469);
        lowerRight.setPosition(obj.box.left + 10, obj.box.top - 20);
        lowerRight.setVelocity(4, 10);
        GameScreen.level.add(lowerRight);

        Actor upperLeft = new Actor(BlockSprites.blockB12Small[0], GameScreen.viewport, 3, 469);
        upperLeft.setPosition(obj.box.left - 5, obj.box.top - 40);
        upperLeft.setVelocity(-2, 10);
        GameScreen.level.add(upperLeft);

        Actor upperRight = new Actor(BlockSprites.blockB12Small[1], GameScreen.viewport, 3, 469);
        upperRight.setPosition(obj.box.left + 5, obj.box.top - 40);
        upperRight.setVelocity(2, 10);
        GameScreen.level.add(upperRight);
      } else if (obj.spawnId == 13) {
        Actor lowerLeft = new Actor(BlockSprites.blockB13Small[0], GameScreen.viewport, 3, 469);
        lowerLeft.setPosition(obj.box.left - 10, obj.box.top - 20);
        lowerLeft.setVelocity(-4, 10);
        GameScreen.level.add(lowerLeft);

        Actor lowerRight = new Actor(BlockSprites.blockB13Small[1], GameScreen.viewport, 3, 469);
        lowerRight.setPosition(obj.box.left + 10, obj.box.top - 20);
        lowerRight.setVelocity(4, 10);
        GameScreen.level.add(lowerRight);

        Actor upperLeft = new Actor(BlockSprites.blockB13Small[0], GameScreen.viewport, 3, 469);
        upperLeft.setPosition(obj.box.left - 5, obj.box.top - 40);
        upperLeft.setVelocity(-2, 10);
        GameScreen.level.add(upperLeft);

        Actor upperRight = new Actor(BlockSprites.blockB13Small[1], GameScreen.viewport, 3, 469);
        upperRight.setPosition(obj.box.left + 5, obj.box.top - 40);
        upperRight.setVelocity(2, 10);
        GameScreen.level.add(upperRight);
      } else if (obj.spawnId == 14) {
        Actor lowerLeft = new Actor(BlockSprites.blockB14Small[0], GameScreen.viewport, 3, 469);
        lowerLeft.setPosition(obj.box.left - 10, obj.box.top - 20);
        lowerLeft.setVelocity(-4, 10);
        GameScreen.level.add(lowerLeft);

        Actor lowerRight = new Actor(BlockSprites.blockB14Small[1], GameScreen.viewport, 3, 469);
        lowerRight.setPosition(obj.box.left + 10, obj.box.top - 20);
        lowerRight.setVelocity(4, 10);
        GameScreen.level.add(lowerRight);

        Actor upperLeft = new Actor(BlockSprites.blockB14Small[0], GameScreen.viewport, 3, 469);
        upperLeft.setPosition(obj.box.left - 5, obj.box.top - 40);
        upperLeft.setVelocity(-2, 10);
        GameScreen.level.add(upperLeft);

        Actor upperRight = new Actor(BlockSprites.blockB14Small[1], GameScreen.viewport, 3, 469);
        upperRight.setPosition(obj.box.left + 5, obj.box.top - 40);
        upperRight.setVelocity(2, 10);
        GameScreen.level.add(upperRight);
      } else if (obj.spawnId == 15) {
        Actor lowerLeft = new Actor(BlockSprites.blockB15Small[0], GameScreen.viewport, 3, 469);
        lowerLeft.setPosition(obj.box.left - 10, obj.box.top - 20);
        lowerLeft.setVelocity(-4, 10);
        GameScreen.level.add(lowerLeft);

        Actor lowerRight = new Actor(BlockSprites.blockB15Small[1], GameScreen.viewport, 3, 469);
        lowerRight.setPosition(obj.box.left + 10, obj.box.top - 20);
        lowerRight.setVelocity(4, 10);
        GameScreen.level.add(lowerRight);

        Actor upperLeft = new Actor(BlockSprites.blockB15Small[0], GameScreen.viewport, 3, 469);
        upperLeft.setPosition(obj.box.left - 5, obj.box.top - 40);
        upperLeft.setVelocity(-2, 10);
        GameScreen.level.add(upperLeft);

        Actor upperRight = new Actor(BlockSprites.blockB15Small[1], GameScreen.viewport, 3, 469);
        upperRight.setPosition(obj.box.left + 5, obj.box.top - 40);
        upperRight.setVelocity(2, 10);
        GameScreen.level.add(upperRight);
      } else if (obj.spawnId == 16) {
        Actor lowerLeft = new Actor(BlockSprites.blockB16Small[0], GameScreen.viewport, 3, 469);
        lowerLeft.setPosition(obj.box.left - 10, obj.box.top - 20);
        lowerLeft.setVelocity(-4, 10);
        GameScreen.level.add(lowerLeft);

        Actor lowerRight = new Actor(BlockSprites.blockB16Small[1], GameScreen.viewport, 3, 469);
        lowerRight.setPosition(obj.box.left + 10, obj.box.top - 20);
        lowerRight.setVelocity(4, 10);
        GameScreen.level.add(lowerRight);

        Actor upperLeft = new Actor(BlockSprites.blockB16Small[0], GameScreen.viewport, 3, 469);
        upperLeft.setPosition(obj.box.left - 5, obj.box.top - 40);
        upperLeft.setVelocity(-2, 10);
        GameScreen.level.add(upperLeft);

        Actor upperRight = new Actor(BlockSprites.blockB16Small[1], GameScreen.viewport, 3, 469);
        upperRight.setPosition(obj.box.left + 5, obj.box.top - 40);
        upperRight.setVelocity(2, 10);
        GameScreen.level.add(upperRight);
      }
    }
    return consumed;
  }

  /**
   * Same test as landOn but wider: self's left from 15 before to 100 after obj's left. It leaves
   * obj's frame and spawnId unchanged.
   */
  public static boolean landOnSolid(Actor self, Actor obj) {
    if (
      self.box.left + 15 >= obj.box.left &&
      self.box.left + 10 <= obj.box.left + 110 &&
      self.box.top + 30 < obj.box.top
    ) {
      self.setPosition(self.box.left, obj.box.top - self.image.getHeight());
      // Takes obj's horizontal speed while keeping self's vertical speed.
      self.setVelocity(obj.velocity.x, self.velocity.y);
      // Animation 4 becomes 0 and 5 becomes 1; others stay as they are.
      if (self.animIndex == 4) {
        self.setAnimation(0, false, -1);
      } else if (self.animIndex == 5) {
        self.setAnimation(1, false, -1);
      }
      GameScreen.onGround = true;
    }
    return false;
  }
}
