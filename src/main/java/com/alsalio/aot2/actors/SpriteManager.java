package com.alsalio.aot2.actors;

import android.graphics.Canvas;

import com.alsalio.aot2.Rect2;

import java.util.Vector;

final public class SpriteManager {
  GameView game;
  Vector sprites;
  Vector pendingSprites;
  boolean active;
  int slot=-1;
  Rect2 bounds=new Rect2();
  GameLevel level;
  int width,height;

  /**
   * Any exception here is swallowed, which can leave the vectors null.
   */
  SpriteManager(GameView aGame) {
    try{
    active=true;
    game=aGame;
    width=800;
    height=480;
    level=new GameLevel();
    sprites=new Vector();
    pendingSprites=new Vector();
    }catch(Exception e){}
  }

  /**
   * blinkTimer drops by one per call. After the decrement, values 0–3 draw and 4–7 skip, so the
   * player blinks every four calls.
   */
  public static void drawPlayer(Canvas c)
  {
    if(GameLevel.blinkTimer>0) {
      GameLevel.blinkTimer--;
      if(GameLevel.blinkTimer==0)
      {
        GameLevel.invulnerable=false;
      }
      // blink: draw only on every other group of four frames
      if((GameLevel.blinkTimer/4)%2==0)
        GameLevel.player.draw(c, GameLevel.player.rect.left, GameLevel.player.rect.top+2);
    } else
      GameLevel.player.draw(c, GameLevel.player.rect.left, GameLevel.player.rect.top+2);
  }

  public final void release() {
    for(int i=0; i<sprites.size(); i++) {
      sprites.elementAt(i);
    }
    sprites=null;
  }

  final void add(Sprite s) {
    if(s!=null)
      sprites.addElement(s);
  }

  /**
   * Listed kinds never block. Returns true if a counted sprite contains (x,y), or, on reaching a
   * counted sprite, if isPassableTile is false. With no counted sprites it returns false.
   */
  public final boolean isBlocked(int x,int y) {
    for(int i=0; i!=sprites.size(); i++) {
      Sprite s=(Sprite)sprites.elementAt(i);
      if(s.kind==121 || s.kind==122 || s.kind==123 || s.kind==124) // ignore these objects
        continue;
      if(s.kind==401 || s.kind==400 || s.kind==406 || s.kind==409 || s.kind==410 || s.kind==411 ||
         s.kind==501 || s.kind==502 || s.kind==503)
        continue;
      boolean blocked=s.rect.left<=x && s.rect.right>=x && s.rect.top<=y && s.rect.bottom>=y;
      if(blocked)
        return true;
      else
        if(!GameLevel.isPassableTile(x,y))
          return true;
    }
    return false;
  }

  final void drawSprites(Canvas c) {
    // Iterates backwards, so pending sprites are queued last-first. drawPending then reverses that
    // order again.
    for(int i=sprites.size()-1; i>=0; i--) {
      Sprite s=(Sprite)sprites.elementAt(i);
      if(s.kind==99)
        continue;
      if(s.layer==-1) // deferred until drawPending
        pendingSprites.addElement(s);
      else
        s.draw(c, s.rect.left, s.rect.top);
    }
  }

  final void removeAllExcept(Sprite s) {
    for(int i=0; i<sprites.size(); i++) {
      if(((Sprite)sprites.elementAt(i)).kind!=s.kind)
        sprites.removeElementAt(i--);
    }
  }

  public final void drawPending(Canvas c) {
    for(int i=pendingSprites.size()-1; i>=0; i--) {
      Sprite s=(Sprite)pendingSprites.elementAt(i);
      s.draw(c, s.rect.left, s.rect.top);
    }
    // Must be cleared every frame, or deferred sprites pile up and get drawn again.
    pendingSprites.removeAllElements();
  }

  public final void remove(Sprite s) {
    sprites.removeElement(s);
  }

}
