/*
 * Turns numeric level codes into sprites and resolves the player's contacts with them. spawnEvent
 * builds enemies, spawnSprite builds plain image sprites, and spawnObject builds blocks and coins;
 * each adds its sprite to GameLevel.world and reads frame arrays from the sprite holder classes at
 * spawn time. The contact handlers take the touched sprite, plus the player where two are passed,
 * and update shared GameLevel statics such as health, coins, tries, onGround and the camera. Every
 * handler returns false, hitBrick included, since its only other result comes from landOnPlatform.
 */
package com.alsalio.aot2.actors;

import android.graphics.Bitmap;

import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.Rect2;

public final class ObjectSpawner {

  /**
   * Builds the actor for event code id at (x,y). Codes outside 401–413 spawn nothing. Sprites built
   * here directly take kinds 401, 406, 409, 410 and 411, which SpriteManager.isBlocked skips.
   */
  public static void spawnEvent(int id, int x, int y) {
    // Code 401 rises at 2 with gravity off, starting 24 right of and 165 below the event point: an
    // event at (100, 50) places it at (124, 215). Its bounds are the fixed box also used by 409.
    if(id==401) {
      FrameSet fs=new FrameSet(2);
      fs.addFrames(Enemy1Sprites.walkFrames, 200);
      fs.addFrames(Enemy1Sprites.walkRightFrames, 200);
      Rect2 r=new Rect2(-100, -100, 1000, 600);
      Sprite enemy=new Sprite(fs, 0,0, r, 3, 401);
      enemy.setPosition(x+24,y+165);
      enemy.setVelocity(0,-2);
      enemy.hasGravity=false;
      enemy.damage=30;
      enemy.queuedState=83;
      // A layer of -1 makes SpriteManager.drawSprites defer this sprite to drawPending
      // instead of drawing it in the main pass.
      enemy.layer=-1;
      GameLevel.world.add(enemy);
    } else if(id==402) {
      FrameSet fs=new FrameSet(1);
      fs.addFrames(ActorSprites.actorE2, 200);
      ActorSprites.spawnActor(x,y, false, 40, -4, fs,-1);
    } else if(id==403) {
      FrameSet fs=new FrameSet(2);
      fs.addFrames(ActorSprites.actorE3, 800);
      fs.addFrames(ActorSprites.actorE3Right, 800);
      // Codes 403, 404 and 412 pass the same spawnActor numbers, 30 and -2, and frame time 800;
      // they differ only in images.
      ActorSprites.spawnActor(x,y, true, 30, -2, fs,-1);
    }
    else if(id==404) {
      FrameSet fs=new FrameSet(2);
      fs.addFrames(ActorSprites.actorE4, 800);
      fs.addFrames(ActorSprites.actorE4Right, 800);
      ActorSprites.spawnActor(x,y, true, 30, -2, fs,-1);
    }
    else if(id==405) {
      FrameSet fs=new FrameSet(2);
      fs.addFrames(ActorSprites.actorE5, 200);
      fs.addFrames(ActorSprites.actorE5Right, 200);
      ActorSprites.spawnActor(x,y, true, 30, -4, fs,-1);
    }
    else if(id==406) {
      FrameSet fs=new FrameSet(2);
      fs.addFrames(ActorSprites.actorE6, 200);
      fs.addFrames(ActorSprites.actorE6Right, 200);
      // The bounds cover only the 120 pixels above the spawn point, y-120 to y, so y = 300 gives
      // 180 to 300. The sprite then moves with velocity (-2, -4), left and up.
      Rect2 r=new Rect2(-100, y-120, 1000, y);
      Sprite enemy=new Sprite(fs, 0,0, r, 3, 406);
      enemy.setPosition(x,y);
      enemy.setVelocity(-2,-4);
      enemy.hasGravity=false;
      enemy.damage=30;
      enemy.queuedState=20;
      GameLevel.world.add(enemy);
    }
    else if(id==407) {
      FrameSet fs=new FrameSet(1);
      fs.addFrames(ActorSprites.actorE7, 300);
      ActorSprites.spawnActor(x,y, false, 40, -4, fs,-1);
    }
    else if(id==408) {
      FrameSet fs=new FrameSet(2);
      fs.addFrames(ActorSprites.actorE8, 200);
      fs.addFrames(ActorSprites.actorE8Right, 200);
      ActorSprites.spawnActor(x,y, true, 100, -2, fs,-1);
    }
    else if(id==409) {
      FrameSet fs=new FrameSet(3);
      // Three sets in this order: walk, walk right, explode, the last with frame time 400. Unlike
      // the other enemies built directly here, it keeps gravity on.
      fs.addFrames(Enemy9Sprites.walkFrames, 500);
      fs.addFrames(Enemy9Sprites.walkRightFrames, 500);
      fs.addFrames(Enemy9Sprites.explodeFrames, 400);
      Rect2 r=new Rect2(-100, -100, 1000, 600);
      Sprite enemy=new Sprite(fs, 0,0, r, 3, 409);
      enemy.setPosition(x,y);
      enemy.setVelocity(-2,0);
      enemy.hasGravity=true;
      enemy.damage=30;
      GameLevel.world.add(enemy);
    }
    else if(id==410) {
      FrameSet fs=new FrameSet(2);
      fs.addFrames(ActorSprites.actorE6, 200);
      fs.addFrames(ActorSprites.actorE6Right, 200);
      // The horizontal bounds are the camera-adjusted x minus 200 and plus 10, each
      // integer-divided by 40. With x = 400 and scrollX = 800 they are 1000/40 = 25 and 1210/40 =
      // 30.
      Rect2 r=new Rect2((x+GameLevel.camera.scrollX-200)/40, -100, (x+GameLevel.camera.scrollX+10)/40, 600);
      Sprite enemy=new Sprite(fs, 0,0, r, 7, 410);
      enemy.setPosition(x,y);
      enemy.setVelocity(-4,0);
      enemy.hasGravity=false;
      enemy.damage=30;
      GameLevel.world.add(enemy);
    }
    else if(id==411) {
      FrameSet fs=new FrameSet(1);
      fs.addFrames(ActorSprites.actorE6, 200);
      // The bounds run from 200 above the spawn point to 10 below it while the sprite rises at 2.
      Rect2 r=new Rect2(-100, y-200, 1000, y+10);
      Sprite enemy=new Sprite(fs, 0,0, r, 3, 411);
      enemy.setPosition(x,y);
      enemy.setVelocity(0,-2);
      enemy.hasGravity=false;
      enemy.damage=30;
      GameLevel.world.add(enemy);
    }
    else if(id==412) {
      FrameSet fs=new FrameSet(2);
      fs.addFrames(ActorSprites.actorE12, 800);
      fs.addFrames(ActorSprites.actorE12Right, 800);
      ActorSprites.spawnActor(x,y, true, 30, -2, fs,-1);
    } else if(id==413) {
      FrameSet fs=new FrameSet(1);
      // The single frame set has frame time 0. Sound 311 plays after spawnActor returns.
      fs.addFrames(ActorSprites.actorE13, 0);
      ActorSprites.spawnActor(x,y, false, 30, -6, fs,-1);
      GameMIDlet.playSoundEffect(311);
    }
  }

  /**
   * Draws on GameView.gameLevel.canvas, so GameView.gameLevel must already be set.
   */
  public static void drawAt(Bitmap b, int x, int y) {
    FrameSet.drawImage(GameView.gameLevel.canvas, b, x,y);
  }

  /**
   * Only kind 125 is bounded by a rectangle 20 larger than the world. Every other kind is bounded
   * by GameLevel.spawnArea.
   */
  public static void spawnSprite(Bitmap img, int kind, int x, int y)
  {
    if(kind==125) { // moves up
      Sprite s=new Sprite(img, new Rect2(0,0,GameLevel.world.width+20,GameLevel.world.height+20), 4, kind);
      s.setPosition(x,y);
      s.setVelocity(0,-3);
      GameLevel.world.add(s);
    } else if(kind==126) { // moves down
      // Kind 126 falls at 3 inside spawnArea, the mirror of 125's rise at 3.
      Sprite s=new Sprite(img, GameLevel.spawnArea, 4, kind);
      s.setPosition(x,y);
      s.setVelocity(0,3);
      GameLevel.world.add(s);
    } else if(kind==127) {
      // Kinds 127 and 801 build the same stationary sprite as the final branch, with the same 3
      // and their own kind.
      Sprite s=new Sprite(img, GameLevel.spawnArea, 3, kind);
      s.setPosition(x,y);
      s.setVelocity(0,0);
      GameLevel.world.add(s);
    } else if(kind==801) {
      Sprite s=new Sprite(img, GameLevel.spawnArea, 3, 801);
      s.setPosition(x,y);
      s.setVelocity(0,0);
      GameLevel.world.add(s);
    }
    else
    {
      // Any other kind becomes a stationary sprite carrying that kind; no value is rejected.
      Sprite s=new Sprite(img, GameLevel.spawnArea, 3, kind);
      s.setPosition(x, y);
      s.setVelocity(0,0);
      GameLevel.world.add(s);
    }
  }

  public static boolean collectHealth(Sprite sprite) {
    // Adds 20 to health, then removes the item. Like the other handlers here, it
    // returns false.
    GameLevel.health+=20;
    GameLevel.world.remove(sprite);
    GameMIDlet.playSoundEffect(315);
    return false;
  }

  /**
   * The block is set falling at 3 whether or not landOnBlock's overlap test passes. On a
   * successful landing, landOnBlock then copies the block's x velocity, now 0, onto the player.
   */
  public static boolean landOnSinkingBlock(Sprite p, Sprite s) {
    s.setVelocity(0, 3);
    return landOnBlock(p, s);
  }

//------------------------------------------------------
public static void spawnObject(int kind, int x, int y) {
  // Kind 501 rises at 2 within y-200 to y+10. Kinds 501, 502 and 503 all pass 501 as spawnBlock's
  // first argument.
  if(kind==501) { // block up
    FrameSet fs=new FrameSet(1);
    fs.addFrames(BlockSprites.animatedBlock1, 0);
    BlockSprites.spawnBlock(501, x,y, 0,-2, fs, 6, -1, new Rect2(-100, y-200, 1000, y+10));
  } else if(kind==502) {
    FrameSet fs=new FrameSet(1);
    fs.addFrames(BlockSprites.animatedBlock1, 0);
    // Moves left at 2. The horizontal bounds are (x + scrollX - 10)/40 and (x + scrollX + 200)/40,
    // so x = 100 with scrollX = 400 gives 12 and 17.
    BlockSprites.spawnBlock(501, x,y, -2,0, fs, 7, -1,
                            new Rect2((x+GameLevel.camera.scrollX-10)/40, -100,
                                                                   (x+GameLevel.camera.scrollX+200)/40, 600));
  } else if(kind==503) {
    FrameSet fs=new FrameSet(1);
    fs.addFrames(BlockSprites.animatedBlock1, 0);
    // A stationary block in the fixed box shared with the 701–705 blocks.
    BlockSprites.spawnBlock(501, x,y, 0,0, fs, 3, -1, new Rect2(-100,-100,1000,600));
  } else if(kind==701) {
    FrameSet fs=new FrameSet(1);
    fs.addFrames(BlockSprites.block12, 0);
    // Kinds 701–705 all pass 701 first and differ in the image and in a value from 12 to 16.
    // hitBrick picks debris for queuedState 12 to 16 from the matching block12Alt to block16Alt
    // arrays.
    BlockSprites.spawnBlock(701, x,y, 0,0, fs, 3, 12, new Rect2(-100,-100,1000,600));
  } else if(kind==702) {
    FrameSet fs=new FrameSet(1);
    fs.addFrames(BlockSprites.block13, 0);
    BlockSprites.spawnBlock(701, x,y, 0,0, fs, 3, 13, new Rect2(-100,-100,1000,600));
  } else if(kind==703) {
    FrameSet fs=new FrameSet(1);
    fs.addFrames(BlockSprites.block14, 0);
    BlockSprites.spawnBlock(701, x,y, 0,0, fs, 3, 14, new Rect2(-100,-100,1000,600));
  } else if(kind==704) {
    FrameSet fs=new FrameSet(1);
    fs.addFrames(BlockSprites.block15, 0);
    BlockSprites.spawnBlock(701, x,y, 0,0, fs, 3, 15, new Rect2(-100,-100,1000,600));
  } else if(kind==705) {
    FrameSet fs=new FrameSet(1);
    fs.addFrames(BlockSprites.block16, 0);
    BlockSprites.spawnBlock(701, x,y, 0,0, fs, 3, 16, new Rect2(-100,-100,1000,600));
  }
  else if(kind==601) {
    FrameSet fs=new FrameSet(2);
    // The second set, an animatedG image at frame time 800, is index 1. collectCoin's
    // setAnimation(1, ...) switches a touched coin to it.
    fs.addFrames(BlockSprites.animatedBlockC1, 1200);
    fs.addFrames(BlockSprites.animatedG2, 800);
    // Kinds 601–606 differ only in the two frame images. The sprite sits at y-5+coinOffsetY within a
    // 10-pixel band, y-5 to y+5, that spans the full world width. All GameLevel values are read at
    // spawn time.
    BlockSprites.spawnCoin(x, y-5+GameLevel.coinOffsetY, GameLevel.coinVelocityY, fs, GameLevel.coinFrame,
                                 new Rect2(0,y-5, GameLevel.world.width, y+5), GameLevel.coinFrameTime);
  } else if(kind==602) {
    FrameSet fs=new FrameSet(2);
    fs.addFrames(BlockSprites.animatedBlockC2, 1200);
    fs.addFrames(BlockSprites.animatedG2, 800);
    BlockSprites.spawnCoin(x, y-5+GameLevel.coinOffsetY, GameLevel.coinVelocityY, fs, GameLevel.coinFrame,
                                 new Rect2(0,y-5, GameLevel.world.width, y+5), GameLevel.coinFrameTime);
  } else if(kind==603) {
    FrameSet fs=new FrameSet(2);
    fs.addFrames(BlockSprites.animatedBlockC3, 1200);
    fs.addFrames(BlockSprites.animatedG1, 800);
    BlockSprites.spawnCoin(x, y-5+GameLevel.coinOffsetY, GameLevel.coinVelocityY, fs, GameLevel.coinFrame,
                                 new Rect2(0,y-5, GameLevel.world.width, y+5), GameLevel.coinFrameTime);
  } else if(kind==604) {
    FrameSet fs=new FrameSet(2);
    fs.addFrames(BlockSprites.animatedBlockC4, 1200);
    fs.addFrames(BlockSprites.animatedG2, 800);
    BlockSprites.spawnCoin(x, y-5+GameLevel.coinOffsetY, GameLevel.coinVelocityY, fs, GameLevel.coinFrame,
                                 new Rect2(0,y-5, GameLevel.world.width, y+5), GameLevel.coinFrameTime);
  } else if(kind==605) {
    FrameSet fs=new FrameSet(2);
    fs.addFrames(BlockSprites.animatedBlockC5, 1200);
    fs.addFrames(BlockSprites.animatedG1, 800);
    BlockSprites.spawnCoin(x, y-5+GameLevel.coinOffsetY, GameLevel.coinVelocityY, fs, GameLevel.coinFrame,
                                 new Rect2(0,y-5, GameLevel.world.width, y+5), GameLevel.coinFrameTime);
  } else if(kind==606) {
    FrameSet fs=new FrameSet(2);
    fs.addFrames(BlockSprites.animatedBlockC6, 1200);
    fs.addFrames(BlockSprites.animatedG2, 800);
    BlockSprites.spawnCoin(x, y-5+GameLevel.coinOffsetY, GameLevel.coinVelocityY, fs, GameLevel.coinFrame,
                                 new Rect2(0,y-5, GameLevel.world.width, y+5), GameLevel.coinFrameTime);
  }
}

  public static boolean collectExtraTry(Sprite target) {
    // Raises GameLevel.tries by one. collectCoin does the same, with the same sound 307, once coins
    // reach 50.
    GameMIDlet.playSoundEffect(307);
    GameLevel.tries++;
    GameLevel.world.remove(target);
    return false;
  }

  public static boolean landOnMovingPlatform(Sprite p, Sprite s) {
    // Lands only when the player's left edge lies from s.left-15 to s.left+40 and its top is more
    // than 30 above the block's top. A block at (200, 300) and a player at (190, 260) pass, since
    // 205 >= 200, 200 <= 250 and 290 < 300.
    if(p.rect.left+15>=s.rect.left && p.rect.left+10<=s.rect.left+50 && p.rect.top+30<s.rect.top)
    {
      // Past a third of the world width, the player is pinned there and the view scrolls 2
      // instead. With width 800 the pin is 800/3 = 266, then 265 after the one-pixel step back.
      // This branch does not snap the player's top onto the block.
      if(GameLevel.player.rect.left>GameLevel.world.width/3)
      {
        GameLevel.player.setPosition(GameLevel.world.width/3, GameLevel.player.rect.top);
        GameLevel.scrollOffset+=2;
        GameLevel.camera.scroll(2, GameLevel.world.width);
        GameLevel.player.setPosition(GameLevel.player.rect.left-1, GameLevel.player.rect.top);
      } else
        p.setPosition(p.rect.left, s.rect.top-p.image.getHeight()); // position on top of block

      // The player takes on the block's horizontal speed and keeps its own vertical speed.
      p.setVelocity(s.velocity.x, p.velocity.y);
      // Animations 4 and 5 switch to 0 and 1 on landing; any other animation keeps running.
      if(p.animIndex==4)
        p.setAnimation(0, false, -1); // default=idle
      else if(p.animIndex==5)
        p.setAnimation(1, false, -1); // move
      GameLevel.onGround=true;
      // Both block changes happen only when the landing test passes, so a near miss leaves the
      // block as it was.
      s.frame=1;
      s.queuedState=99;
    }
    return false;
  }

  public static boolean reachGoal(Sprite target) {
    // queuedState 65 marks a goal already reached. The sound, state 217 and player setup therefore
    // run once per goal sprite, and later contacts return false at once.
    if(target.queuedState!=65) {
      GameMIDlet.stopMusic();
      GameMIDlet.playSoundEffect(306);
      GameView.gameState = 217;
      GameLevel.player.setAnimation(3, false, -1);
      // The vertical velocity is taken from GameLevel.maxFallSpeed.
      GameLevel.player.setVelocity(0, GameLevel.maxFallSpeed);
      target.queuedState=65;
    }
    return false;
  }

  public static boolean hitBrick(Sprite p, Sprite target) {
    boolean hit=false;
    // A player top less than 10 below the brick's top counts as standing on the brick and goes to
    // landOnPlatform's wider test.
    if(p.rect.top<target.rect.top+10)
      hit=landOnPlatform(p,target);
    else if(p.velocity.y<=0)
    {
      GameLevel.world.remove(target);
      // Moving the player 10 down and giving it a downward speed of 10 sends it away from the
      // removed brick.
      p.setPosition(p.rect.left, p.rect.top+10);
      p.velocity.y=10;
      GameMIDlet.playSoundEffect(308);
      // Spawns four kind-469 debris sprites. The lower pair sits 10 to either side at top-20 and
      // moves at ±4; the upper pair sits 5 to either side at top-40 and moves at ±2; all have y
      // velocity 10. A brick at (400, 200) gives (390, 180), (410, 180), (395, 160) and (405,
      // 160). Index 0 images go left and index 1 images go right. A queuedState outside 12–16
      // removes the brick with no debris.
      if(target.queuedState==12)
      {
        Sprite lowerLeft=new Sprite(BlockSprites.block12Alt[0], GameLevel.spawnArea, 3, 469);
        lowerLeft.setPosition(target.rect.left-10, target.rect.top-20);
        lowerLeft.setVelocity(-4,+10);
        GameLevel.world.add(lowerLeft);
        Sprite lowerRight=new Sprite(BlockSprites.block12Alt[1], GameLevel.spawnArea, 3, 469);
        lowerRight.setPosition(target.rect.left+10, target.rect.top-20);
        lowerRight.setVelocity(+4,+10);
        GameLevel.world.add(lowerRight);
        Sprite upperLeft=new Sprite(BlockSprites.block12Alt[0], GameLevel.spawnArea, 3, 469);
        upperLeft.setPosition(target.rect.left-5, target.rect.top-40);
        upperLeft.setVelocity(-2,+10);
        GameLevel.world.add(upperLeft);
        Sprite upperRight=new Sprite(BlockSprites.block12Alt[1], GameLevel.spawnArea, 3, 469);
        upperRight.setPosition(target.rect.left+5, target.rect.top-40);
        upperRight.setVelocity(+2,+10);
        GameLevel.world.add(upperRight);
      } else if(target.queuedState==13) {
        // The same four-piece layout as the 12 case, taken from block13Alt here and from
        // block14Alt to block16Alt in the next branches.
        Sprite lowerLeft=new Sprite(BlockSprites.block13Alt[0], GameLevel.spawnArea, 3, 469);
        lowerLeft.setPosition(target.rect.left-10, target.rect.top-20);
        lowerLeft.setVelocity(-4,+10);
        GameLevel.world.add(lowerLeft);
        Sprite lowerRight=new Sprite(BlockSprites.block13Alt[1], GameLevel.spawnArea, 3, 469);
        lowerRight.setPosition(target.rect.left+10, target.rect.top-20);
        lowerRight.setVelocity(+4,+10);
        GameLevel.world.add(lowerRight);
        Sprite upperLeft=new Sprite(BlockSprites.block13Alt[0], GameLevel.spawnArea, 3, 469);
        upperLeft.setPosition(target.rect.left-5, target.rect.top-40);
        upperLeft.setVelocity(-2,+10);
        GameLevel.world.add(upperLeft);
        Sprite upperRight=new Sprite(BlockSprites.block13Alt[1], GameLevel.spawnArea, 3, 469);
        upperRight.setPosition(target.rect.left+5, target.rect.top-40);
        upperRight.setVelocity(+2,+10);
        GameLevel.world.add(upperRight);
      } else if(target.queuedState==14) {
        Sprite lowerLeft=new Sprite(BlockSprites.block14Alt[0], GameLevel.spawnArea, 3, 469);
        lowerLeft.setPosition(target.rect.left-10, target.rect.top-20);
        lowerLeft.setVelocity(-4,+10);
        GameLevel.world.add(lowerLeft);
        Sprite lowerRight=new Sprite(BlockSprites.block14Alt[1], GameLevel.spawnArea, 3, 469);
        lowerRight.setPosition(target.rect.left+10, target.rect.top-20);
        lowerRight.setVelocity(+4,+10);
        GameLevel.world.add(lowerRight);
        Sprite upperLeft=new Sprite(BlockSprites.block14Alt[0], GameLevel.spawnArea, 3, 469);
        upperLeft.setPosition(target.rect.left-5, target.rect.top-40);
        upperLeft.setVelocity(-2,+10);
        GameLevel.world.add(upperLeft);
        Sprite upperRight=new Sprite(BlockSprites.block14Alt[1], GameLevel.spawnArea, 3, 469);
        upperRight.setPosition(target.rect.left+5, target.rect.top-40);
        upperRight.setVelocity(+2,+10);
        GameLevel.world.add(upperRight);
      } else if(target.queuedState==15) {
        Sprite lowerLeft=new Sprite(BlockSprites.block15Alt[0], GameLevel.spawnArea, 3, 469);
        lowerLeft.setPosition(target.rect.left-10, target.rect.top-20);
        lowerLeft.setVelocity(-4,+10);
        GameLevel.world.add(lowerLeft);
        Sprite lowerRight=new Sprite(BlockSprites.block15Alt[1], GameLevel.spawnArea, 3, 469);
        lowerRight.setPosition(target.rect.left+10, target.rect.top-20);
        lowerRight.setVelocity(+4,+10);
        GameLevel.world.add(lowerRight);
        Sprite upperLeft=new Sprite(BlockSprites.block15Alt[0], GameLevel.spawnArea, 3, 469);
        upperLeft.setPosition(target.rect.left-5, target.rect.top-40);
        upperLeft.setVelocity(-2,+10);
        GameLevel.world.add(upperLeft);
        Sprite upperRight=new Sprite(BlockSprites.block15Alt[1], GameLevel.spawnArea, 3, 469);
        upperRight.setPosition(target.rect.left+5, target.rect.top-40);
        upperRight.setVelocity(+2,+10);
        GameLevel.world.add(upperRight);
      } else if(target.queuedState==16) {
        Sprite lowerLeft=new Sprite(BlockSprites.block16Alt[0], GameLevel.spawnArea, 3, 469);
        lowerLeft.setPosition(target.rect.left-10, target.rect.top-20);
        lowerLeft.setVelocity(-4,+10);
        GameLevel.world.add(lowerLeft);
        Sprite lowerRight=new Sprite(BlockSprites.block16Alt[1], GameLevel.spawnArea, 3, 469);
        lowerRight.setPosition(target.rect.left+10, target.rect.top-20);
        lowerRight.setVelocity(+4,+10);
        GameLevel.world.add(lowerRight);
        Sprite upperLeft=new Sprite(BlockSprites.block16Alt[0], GameLevel.spawnArea, 3, 469);
        upperLeft.setPosition(target.rect.left-5, target.rect.top-40);
        upperLeft.setVelocity(-2,+10);
        GameLevel.world.add(upperLeft);
        Sprite upperRight=new Sprite(BlockSprites.block16Alt[1], GameLevel.spawnArea, 3, 469);
        upperRight.setPosition(target.rect.left+5, target.rect.top-40);
        upperRight.setVelocity(+2,+10);
        GameLevel.world.add(upperRight);
      }
    }
    // hit is false unless the landing path ran, and landOnPlatform itself returns false.
    return hit;
  }

  public static boolean landOnPlatform(Sprite p, Sprite s) {
    // The same overlap test as landOnBlock but 110 wide, so it accepts a player left edge from
    // s.left-15 to s.left+100. Unlike landOnBlock, it leaves the platform's frame and queuedState
    // alone.
    if(p.rect.left+15>=s.rect.left && p.rect.left+10<=s.rect.left+110 && p.rect.top+30<s.rect.top)
    {
      p.setPosition(p.rect.left, s.rect.top-p.image.getHeight()); // position on top of block
      p.setVelocity(s.velocity.x, p.velocity.y);
      if(p.animIndex==4)
        p.setAnimation(0,false, -1); // default=idle
      else if(p.animIndex==5)
        p.setAnimation(1,false,-1); // move
      GameLevel.onGround=true;
    }
    return false;
  }

  public static boolean collectCoin(Sprite target) {
    // animIndex 1 means this coin has already switched to its second animation, so repeated
    // contacts add nothing. The coin is not removed here.
    if(target.animIndex!=1)
    {
      GameMIDlet.playSoundEffect(309);
      GameLevel.coins++;
      // At 50, coins wrap to 0 and one try is added.
      if(GameLevel.coins>=50)
      {
        GameLevel.coins=0;
        GameLevel.tries++;
        GameMIDlet.playSoundEffect(307);
      }
      // Switches to the second frame set added by spawnObject, which also marks the coin as taken
      // for the check above.
      target.setAnimation(1, false, 1);
    }
    return false;
  }

  public static boolean landOnBlock(Sprite p, Sprite s) {
    // The player's left edge must lie from s.left-15 to s.left+40 and its top more than 30 above
    // the block's top, as in landOnMovingPlatform.
    if(p.rect.left+15>=s.rect.left && p.rect.left+10<=s.rect.left+50 && p.rect.top+30<s.rect.top)
    {
      // Setting the top to the block's top minus the image height puts the player's bottom on the
      // block: block top 300 and height 40 give a player top of 260.
      p.setPosition(p.rect.left, s.rect.top-p.image.getHeight()); // position on top of block
      p.setVelocity(s.velocity.x, p.velocity.y);
      if(p.animIndex==4)
        p.setAnimation(0,false, -1); // default=idle
      else if(p.animIndex==5)
        p.setAnimation(1,false,-1); // move
      GameLevel.onGround=true;
      // These block changes also happen when landOnSinkingBlock lands the player, since it calls
      // this method.
      s.frame=1;
      s.queuedState=99;
    }
    return false;
  }

}
