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
   * Only types 401 to 413 spawn anything; any other type returns without adding an actor.
   */
  public static void spawnEnemy(int type, int x, int y) {
    // spawn an enemy by type

    if (type == 401) {
      FrameSet arcFrames = new FrameSet(2);
      arcFrames.addFrames(E1Sprites.walkLeft, 200);
      arcFrames.addFrames(E1Sprites.walkRight, 200);

      Rect2 arcTravelBounds = new Rect2(-100, -100, 1000, 600);

      Actor arcShot = new Actor(arcFrames, 0, 0, arcTravelBounds, 3, 401);
      // The actor starts offset from the given point by 24 right and 165 down, and then rises 2
      // per step from there.
      arcShot.setPosition(x + 24, y + 165);
      arcShot.setVelocity(0, -2);  // rises upward
      arcShot.falls = false;
      arcShot.damage = 30;
      arcShot.spawnId = 83;
      arcShot.phase = -1; // drawn in the deferred pass
      GameScreen.level.add(arcShot);
    } else if (type == 402) {
      FrameSet bloodFrames = new FrameSet(1);
      bloodFrames.addFrames(ActorSprites.actorE2, 200);
      ActorSprites.spawnEnemy(x, y, false, 40, -4, bloodFrames, -1);

    } else if (type == 403) {
      FrameSet beamLeftFrames = new FrameSet(2);
      beamLeftFrames.addFrames(ActorSprites.actorE3, 800);
      beamLeftFrames.addFrames(ActorSprites.actorE3Right, 800);
      ActorSprites.spawnEnemy(x, y, true, 30, -2, beamLeftFrames, -1);

    } else if (type == 404) {
      FrameSet beamRightFrames = new FrameSet(2);
      beamRightFrames.addFrames(ActorSprites.actorE4, 800);
      beamRightFrames.addFrames(ActorSprites.actorE4Right, 800);
      ActorSprites.spawnEnemy(x, y, true, 30, -2, beamRightFrames, -1);

    } else if (type == 405) {
      FrameSet dropFrames = new FrameSet(2);
      dropFrames.addFrames(ActorSprites.actorE5, 200);
      dropFrames.addFrames(ActorSprites.actorE5Right, 200);
      ActorSprites.spawnEnemy(x, y, true, 30, -4, dropFrames, -1);
    } else if (type == 406) {
      FrameSet lavaFrames = new FrameSet(2);
      lavaFrames.addFrames(ActorSprites.actorE6, 200);
      lavaFrames.addFrames(ActorSprites.actorE6Right, 200);

      // Vertical range runs from 120 above the spawn row down to the spawn row; y = 300 gives
      // 180..300, while the horizontal range stays fixed at -100..1000.
      Rect2 lavaTravelBounds = new Rect2(-100, y - 120, 1000, y);

      Actor lavaShot = new Actor(lavaFrames, 0, 0, lavaTravelBounds, 3, 406);
      lavaShot.setPosition(x, y);
      lavaShot.setVelocity(-2, -4);  // moves left and upward
      lavaShot.falls = false;
      lavaShot.damage = 30;
      lavaShot.spawnId = 20;
      GameScreen.level.add(lavaShot);
    } else if (type == 407) {
      FrameSet barrageFrames = new FrameSet(1);
      barrageFrames.addFrames(ActorSprites.actorE7, 300);
      ActorSprites.spawnEnemy(x, y, false, 40, -4, barrageFrames, -1);
    } else if (type == 408) {
      FrameSet horizontalFrames = new FrameSet(2);
      horizontalFrames.addFrames(ActorSprites.actorE8, 200);
      horizontalFrames.addFrames(ActorSprites.actorE8Right, 200);
      ActorSprites.spawnEnemy(x, y, true, 100, -2, horizontalFrames, -1);
    } else if (type == 409) {
      FrameSet minionFrames = new FrameSet(3);
      minionFrames.addFrames(E9Sprites.idle, 500);
      minionFrames.addFrames(E9Sprites.walk, 500);
      minionFrames.addFrames(E9Sprites.explode, 400);

      Rect2 minionLevelBounds = new Rect2(-100, -100, 1000, 600);
      Actor minion = new Actor(minionFrames, 0, 0, minionLevelBounds, 3, 409);
      minion.setPosition(x, y);
      minion.setVelocity(-2, 0);  // moves left
      minion.falls = true;
      minion.damage = 30;
      GameScreen.level.add(minion);
    } else if (type == 410) {
      FrameSet leftShotFrames = new FrameSet(2);
      leftShotFrames.addFrames(ActorSprites.actorE6, 200);
      leftShotFrames.addFrames(ActorSprites.actorE6Right, 200);

      // Horizontal range is scroll-adjusted and divided by 40, unlike the fixed bounds elsewhere.
      // With scrollX = 400 and x = 300: (700 - 200) / 40 = 12 and 710 / 40 = 17 after integer
      // truncation. The range reaches 200 behind the leftward motion and 10 ahead.
      Rect2 leftShotColumnRange = new Rect2(
        (GameScreen.camera.scrollX + x - 200) / 40,
        -100,
        (GameScreen.camera.scrollX + x + 10) / 40,
        600
      );
      Actor leftShot = new Actor(leftShotFrames, 0, 0, leftShotColumnRange, 7, 410);
      leftShot.setPosition(x, y);
      leftShot.setVelocity(-4, 0);  // slides left horizontally
      leftShot.falls = false;
      leftShot.damage = 30;
      GameScreen.level.add(leftShot);
    } else if (type == 411) {
      FrameSet spitFrames = new FrameSet(1);
      spitFrames.addFrames(ActorSprites.actorE6, 200);

      Rect2 spitTravelBounds = new Rect2(-100, y - 200, 1000, y + 10);

      Actor spitShot = new Actor(spitFrames, 0, 0, spitTravelBounds, 3, 411);
      spitShot.setPosition(x, y);
      spitShot.setVelocity(0, -2);  // rises upward
      spitShot.falls = false;
      spitShot.damage = 30;
      GameScreen.level.add(spitShot);
    } else if (type == 412) {
      FrameSet slaneFrames = new FrameSet(2);
      slaneFrames.addFrames(ActorSprites.actorE12, 800);
      slaneFrames.addFrames(ActorSprites.actorE12Right, 800);
      ActorSprites.spawnEnemy(x, y, true, 30, -2, slaneFrames, -1);
    } else if (type == 413) {
      FrameSet shotFrames = new FrameSet(1);
      // A single frame, so its delay of 0 is never used to advance.
      shotFrames.addFrames(ActorSprites.actorE13, 0);
      ActorSprites.spawnEnemy(x, y, false, 30, -6, shotFrames, -1);
      // Only type 413 plays a sound on spawn.
      GameMIDlet.playSoundEffect(311);
    }
  }

  public static void drawImage(Bitmap image, int x, int y) {
    FrameSet.drawImage(GameView.gameScreen.canvas, image, x, y);
  }

  public static void spawnImageActor(Bitmap image, int type, int x, int y) {
    // spawn a single-image actor by type

    if (type == 125) {
      // Bounds reach 20 past the level's width and height, unlike the viewport-bounded types
      // below.
      Actor heroRise = new Actor(image, new Rect2(0, 0, GameScreen.level.width + 20, GameScreen.level.height + 20), 4, type);
      heroRise.setPosition(x, y);
      heroRise.setVelocity(0, -3);  // rises upward
      GameScreen.level.add(heroRise);
    } else if (type == 126) {
      Actor playerFall = new Actor(image, GameScreen.viewport, 4, type);
      playerFall.setPosition(x, y);
      playerFall.setVelocity(0, 3);
      GameScreen.level.add(playerFall);
    } else if (type == 127) {
      Actor fadeSkyBox = new Actor(image, GameScreen.viewport, 3, type);
      fadeSkyBox.setPosition(x, y);
      fadeSkyBox.setVelocity(0, 0);
      GameScreen.level.add(fadeSkyBox);
    } else if (type == 801) {
      Actor muscadetCharge = new Actor(image, GameScreen.viewport, 3, 801);
      muscadetCharge.setPosition(x, y);
      muscadetCharge.setVelocity(0, 0);
      GameScreen.level.add(muscadetCharge);
    } else {
      // Any type other than 125, 126, 127 and 801 lands here as a stationary, viewport-bounded
      // actor that keeps the given type.
      Actor defaultQuickParticle = new Actor(image, GameScreen.viewport, 3, type);
      defaultQuickParticle.setPosition(x, y);
      defaultQuickParticle.setVelocity(0, 0);
      GameScreen.level.add(defaultQuickParticle);
    }
  }

  /**
   * Adds 20 health and removes the actor before the sound plays.
   */
  public static boolean collectHealth(Actor self) {
    GameScreen.health += 20;
    GameScreen.level.remove(self);
    GameMIDlet.playSoundEffect(315);
    return false;
  }

  /**
   * Obj's velocity is set first because landOn copies obj.velocity.size into self, so a successful
   * landing leaves self with no horizontal speed. Obj gets (0, 3) even when the landing test
   * fails.
   */
  public static boolean landOnFalling(Actor self, Actor obj) {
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
      FrameSet block1Frames = new FrameSet(1);
      block1Frames.addFrames(BlockSprites.blocksAnim1, 0);
      BlockSprites.spawnBlock(
        501,
        originX,
        originY,
        0,
        -2,
        block1Frames,
        6,
        -1,
        new Rect2(-100, originY - 200, 1000, originY + 10)
      );
    } else if (type == 502) {
      FrameSet veerLeftFrames = new FrameSet(1);
      veerLeftFrames.addFrames(BlockSprites.blocksAnim1, 0);

      // Example: scrollX = 400 and originX = 300 give 690 / 40 = 17 and 900 / 40 = 22 after
      // integer truncation.
      Rect2 leftAmmoColumnRange = new Rect2(
        (GameScreen.camera.scrollX + originX - 10) / 40,
        -100,
        (GameScreen.camera.scrollX + originX + 200) / 40,
        600
      );
      BlockSprites.spawnBlock(501, originX, originY, -2, 0, veerLeftFrames, 7, -1, leftAmmoColumnRange);
    } else if (type == 503) {
      FrameSet block2Frames = new FrameSet(1);
      block2Frames.addFrames(BlockSprites.blocksAnim1, 0);
      BlockSprites.spawnBlock(501, originX, originY, 0, 0, block2Frames, 3, -1, new Rect2(-100, -100, 1000, 600));
    } else if (type == 701) {
      FrameSet b12Frames = new FrameSet(1);
      b12Frames.addFrames(BlockSprites.blockB12, 0);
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
      // Types 601 to 606 differ only in their frame images. The first image lasts 1200 and the
      // second 800. The actor gets a band the full level width and 10 tall around originY - 5:
      // originY = 100 gives rows 95..105.
      FrameSet timerAnimC1 = new FrameSet(2);
      timerAnimC1.addFrames(BlockSprites.animC1, 1200);
      timerAnimC1.addFrames(BlockSprites.animG2, 800);

      Rect2 timerAnimBounds = new Rect2(-100, -100, 1000, 600);
      BlockSprites.spawnCoin(
        originX,
        GameScreen.coinOffsetY + (originY - 5),
        GameScreen.coinVelocityY,
        timerAnimC1,
        GameScreen.coinFrame,
        new Rect2(0, originY - 5, GameScreen.level.width, originY + 5),
        GameScreen.coinFrameTime
      );
    } else if (type == 602) {
      FrameSet timerAnimC2 = new FrameSet(2);
      timerAnimC2.addFrames(BlockSprites.animC2, 1200);
      timerAnimC2.addFrames(BlockSprites.animG2, 800);

      Rect2 timerAnimBounds = new Rect2(-100, -100, 1000, 600);
      BlockSprites.spawnCoin(
        originX,
        GameScreen.coinOffsetY + (originY - 5),
        GameScreen.coinVelocityY,
        timerAnimC2,
        GameScreen.coinFrame,
        new Rect2(0, originY - 5, GameScreen.level.width, originY + 5),
        GameScreen.coinFrameTime
      );
    } else if (type == 603) {
      FrameSet timerAnimC3 = new FrameSet(2);
      timerAnimC3.addFrames(BlockSprites.animC3, 1200);
      timerAnimC3.addFrames(BlockSprites.animG1, 800);

      Rect2 timerAnimBounds = new Rect2(-100, -100, 1000, 600);
      BlockSprites.spawnCoin(
        originX,
        GameScreen.coinOffsetY + (originY - 5),
        GameScreen.coinVelocityY,
        timerAnimC3,
        GameScreen.coinFrame,
        new Rect2(0, originY - 5, GameScreen.level.width, originY + 5),
        GameScreen.coinFrameTime
      );
    } else if (type == 604) {
      FrameSet timerAnimC4 = new FrameSet(2);
      timerAnimC4.addFrames(BlockSprites.animC4, 1200);
      timerAnimC4.addFrames(BlockSprites.animG2, 800);

      Rect2 timerAnimBounds = new Rect2(-100, -100, 1000, 600);
      BlockSprites.spawnCoin(
        originX,
        GameScreen.coinOffsetY + (originY - 5),
        GameScreen.coinVelocityY,
        timerAnimC4,
        GameScreen.coinFrame,
        new Rect2(0, originY - 5, GameScreen.level.width, originY + 5),
        GameScreen.coinFrameTime
      );
    } else if (type == 605) {
      FrameSet timerAnimC5 = new FrameSet(2);
      timerAnimC5.addFrames(BlockSprites.animC5, 1200);
      timerAnimC5.addFrames(BlockSprites.animG1, 800);

      Rect2 timerAnimBounds = new Rect2(-100, -100, 1000, 600);
      BlockSprites.spawnCoin(
        originX,
        GameScreen.coinOffsetY + (originY - 5),
        GameScreen.coinVelocityY,
        timerAnimC5,
        GameScreen.coinFrame,
        new Rect2(0, originY - 5, GameScreen.level.width, originY + 5),
        GameScreen.coinFrameTime
      );
    } else if (type == 606) {
      FrameSet timerAnimC6 = new FrameSet(2);
      timerAnimC6.addFrames(BlockSprites.animC6, 1200);
      timerAnimC6.addFrames(BlockSprites.animG2, 800);

      Rect2 timerAnimBounds = new Rect2(-100, -100, 1000, 600);
      BlockSprites.spawnCoin(
        originX,
        GameScreen.coinOffsetY + (originY - 5),
        GameScreen.coinVelocityY,
        timerAnimC6,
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
   * Lands self on obj only when self.left lies in obj.left - 15 .. obj.left + 40 and self.top is
   * more than 30 above obj.top. With obj.left = 100, self.left must be 85..140.
   */
  public static boolean landOn(Actor self, Actor obj) {
    if (
      self.box.left + 15 >= obj.box.left &&
      self.box.left + 10 <= obj.box.left + 50 &&
      self.box.top + 30 < obj.box.top
    ) {
      // Snaps self's bottom edge to obj's top using the image height, then copies obj's horizontal
      // speed so self rides along.
      self.setPosition(self.box.left, obj.box.top - self.image.getHeight());
      self.setVelocity(obj.velocity.size, self.velocity.index);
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
   * Uses the same landing window as landOn. If the player is past a third of the level width, the
   * camera scrolls and self is not snapped onto obj.
   */
  public static boolean landOnLift(Actor self, Actor obj) {
    if (
      self.box.left + 15 >= obj.box.left &&
      self.box.left + 10 <= obj.box.left + 50 &&
      self.box.top + 30 < obj.box.top
    ) {
      // With a level width of 900, the player is clamped to x = 300, the camera scrolls by 2 and
      // the player ends at x = 299.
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
      self.setVelocity(obj.velocity.size, self.velocity.index);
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
    // spawnId 65 marks the actor as handled, so the music stop, state 217 and player animation
    // happen once per actor.
    if (self.spawnId != 65) {
      GameScreen screen = GameView.gameScreen;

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
   * If self's top is less than 10 below obj's top, this is treated as a landing. Otherwise obj is
   * broken only while self is rising or still (velocity.index <= 0).
   */
  public static boolean hitBrick(Actor self, Actor obj) {
    boolean consumed = false;

    if (self.box.top < obj.box.top + 10) {
      consumed = landOnSolid(self, obj);
    } else if (self.velocity.index <= 0) {
      GameScreen.level.remove(obj);
      // Pushes self 10 down and sets a downward speed of 10 so it does not hit obj again next
      // step.
      self.setPosition(self.box.left, self.box.top + 10);
      self.velocity.index = 10;
      GameMIDlet.playSoundEffect(308);
      // Only spawnId 12 to 16 give particles. Each gives four type-469 pieces: two at top - 20
      // with x ± 10 and x-speed ± 4, and two at top - 40 with x ± 5 and x-speed ± 2, all falling
      // at 10. Any other spawnId removes obj with no particles.
      if (obj.spawnId == 12) {
        Actor blockB12Particle00ll = new Actor(BlockSprites.blockB12Small[0], GameScreen.viewport, 3, 469);
        blockB12Particle00ll.setPosition(obj.box.left - 10, obj.box.top - 20);
        blockB12Particle00ll.setVelocity(-4, 10);
        GameScreen.level.add(blockB12Particle00ll);

        Actor blockB12Particle01ll = new Actor(BlockSprites.blockB12Small[1], GameScreen.viewport, 3, 469);
        blockB12Particle01ll.setPosition(obj.box.left + 10, obj.box.top - 20);
        blockB12Particle01ll.setVelocity(4, 10);
        GameScreen.level.add(blockB12Particle01ll);

        Actor blockB12Particle00lr = new Actor(BlockSprites.blockB12Small[0], GameScreen.viewport, 3, 469);
        blockB12Particle00lr.setPosition(obj.box.left - 5, obj.box.top - 40);
        blockB12Particle00lr.setVelocity(-2, 10);
        GameScreen.level.add(blockB12Particle00lr);

        Actor blockB12Particle01lr = new Actor(BlockSprites.blockB12Small[1], GameScreen.viewport, 3, 469);
        blockB12Particle01lr.setPosition(obj.box.left + 5, obj.box.top - 40);
        blockB12Particle01lr.setVelocity(2, 10);
        GameScreen.level.add(blockB12Particle01lr);
      } else if (obj.spawnId == 13) {
        Actor blockB13Particle00ll = new Actor(BlockSprites.blockB13Small[0], GameScreen.viewport, 3, 469);
        blockB13Particle00ll.setPosition(obj.box.left - 10, obj.box.top - 20);
        blockB13Particle00ll.setVelocity(-4, 10);
        GameScreen.level.add(blockB13Particle00ll);

        Actor blockB13Particle01ll = new Actor(BlockSprites.blockB13Small[1], GameScreen.viewport, 3, 469);
        blockB13Particle01ll.setPosition(obj.box.left + 10, obj.box.top - 20);
        blockB13Particle01ll.setVelocity(4, 10);
        GameScreen.level.add(blockB13Particle01ll);

        Actor blockB13Particle00lr = new Actor(BlockSprites.blockB13Small[0], GameScreen.viewport, 3, 469);
        blockB13Particle00lr.setPosition(obj.box.left - 5, obj.box.top - 40);
        blockB13Particle00lr.setVelocity(-2, 10);
        GameScreen.level.add(blockB13Particle00lr);

        Actor blockB13Particle01lr = new Actor(BlockSprites.blockB13Small[1], GameScreen.viewport, 3, 469);
        blockB13Particle01lr.setPosition(obj.box.left + 5, obj.box.top - 40);
        blockB13Particle01lr.setVelocity(2, 10);
        GameScreen.level.add(blockB13Particle01lr);
      } else if (obj.spawnId == 14) {
        Actor blockB14Particle00ll = new Actor(BlockSprites.blockB14Small[0], GameScreen.viewport, 3, 469);
        blockB14Particle00ll.setPosition(obj.box.left - 10, obj.box.top - 20);
        blockB14Particle00ll.setVelocity(-4, 10);
        GameScreen.level.add(blockB14Particle00ll);

        Actor blockB14Particle01ll = new Actor(BlockSprites.blockB14Small[1], GameScreen.viewport, 3, 469);
        blockB14Particle01ll.setPosition(obj.box.left + 10, obj.box.top - 20);
        blockB14Particle01ll.setVelocity(4, 10);
        GameScreen.level.add(blockB14Particle01ll);

        Actor blockB14Particle00lr = new Actor(BlockSprites.blockB14Small[0], GameScreen.viewport, 3, 469);
        blockB14Particle00lr.setPosition(obj.box.left - 5, obj.box.top - 40);
        blockB14Particle00lr.setVelocity(-2, 10);
        GameScreen.level.add(blockB14Particle00lr);

        Actor blockB14Particle01lr = new Actor(BlockSprites.blockB14Small[1], GameScreen.viewport, 3, 469);
        blockB14Particle01lr.setPosition(obj.box.left + 5, obj.box.top - 40);
        blockB14Particle01lr.setVelocity(2, 10);
        GameScreen.level.add(blockB14Particle01lr);
      } else if (obj.spawnId == 15) {
        Actor blockB15Particle00ll = new Actor(BlockSprites.blockB15Small[0], GameScreen.viewport, 3, 469);
        blockB15Particle00ll.setPosition(obj.box.left - 10, obj.box.top - 20);
        blockB15Particle00ll.setVelocity(-4, 10);
        GameScreen.level.add(blockB15Particle00ll);

        Actor blockB15Particle01ll = new Actor(BlockSprites.blockB15Small[1], GameScreen.viewport, 3, 469);
        blockB15Particle01ll.setPosition(obj.box.left + 10, obj.box.top - 20);
        blockB15Particle01ll.setVelocity(4, 10);
        GameScreen.level.add(blockB15Particle01ll);

        Actor blockB15Particle00lr = new Actor(BlockSprites.blockB15Small[0], GameScreen.viewport, 3, 469);
        blockB15Particle00lr.setPosition(obj.box.left - 5, obj.box.top - 40);
        blockB15Particle00lr.setVelocity(-2, 10);
        GameScreen.level.add(blockB15Particle00lr);

        Actor blockB15Particle01lr = new Actor(BlockSprites.blockB15Small[1], GameScreen.viewport, 3, 469);
        blockB15Particle01lr.setPosition(obj.box.left + 5, obj.box.top - 40);
        blockB15Particle01lr.setVelocity(2, 10);
        GameScreen.level.add(blockB15Particle01lr);
      } else if (obj.spawnId == 16) {
        Actor blockB16Particle00ll = new Actor(BlockSprites.blockB16Small[0], GameScreen.viewport, 3, 469);
        blockB16Particle00ll.setPosition(obj.box.left - 10, obj.box.top - 20);
        blockB16Particle00ll.setVelocity(-4, 10);
        GameScreen.level.add(blockB16Particle00ll);

        Actor blockB16Particle01ll = new Actor(BlockSprites.blockB16Small[1], GameScreen.viewport, 3, 469);
        blockB16Particle01ll.setPosition(obj.box.left + 10, obj.box.top - 20);
        blockB16Particle01ll.setVelocity(4, 10);
        GameScreen.level.add(blockB16Particle01ll);

        Actor blockB16Particle00lr = new Actor(BlockSprites.blockB16Small[0], GameScreen.viewport, 3, 469);
        blockB16Particle00lr.setPosition(obj.box.left - 5, obj.box.top - 40);
        blockB16Particle00lr.setVelocity(-2, 10);
        GameScreen.level.add(blockB16Particle00lr);

        Actor blockB16Particle01lr = new Actor(BlockSprites.blockB16Small[1], GameScreen.viewport, 3, 469);
        blockB16Particle01lr.setPosition(obj.box.left + 5, obj.box.top - 40);
        blockB16Particle01lr.setVelocity(2, 10);
        GameScreen.level.add(blockB16Particle01lr);
      }
    }
    return consumed;
  }

  /**
   * Same test as landOn but with a wider window, obj.left - 15 .. obj.left + 100. Obj's frame and
   * spawnId are left unchanged.
   */
  public static boolean landOnSolid(Actor self, Actor obj) {
    if (
      self.box.left + 15 >= obj.box.left &&
      self.box.left + 10 <= obj.box.left + 110 &&
      self.box.top + 30 < obj.box.top
    ) {
      self.setPosition(self.box.left, obj.box.top - self.image.getHeight());
      self.setVelocity(obj.velocity.size, self.velocity.index);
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
