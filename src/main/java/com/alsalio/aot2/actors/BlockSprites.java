/*
 * Keeps static frame arrays for blocks, tiles and icons, loads them in loadBlockSprites, and
 * places new sprites into GameLevel.world through spawnBlock and spawnCoin. The spawn methods wrap
 * a given FrameSet in a Sprite, set position, velocity and queued state, and add it to the world;
 * they do not read the static arrays. The arrays are null until assigned, so loading must come
 * before any read of them.
 */
package com.alsalio.aot2.actors;

import android.graphics.Bitmap;

import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;
import com.alsalio.aot2.Rect2;

public final class BlockSprites {
	
	public static Bitmap block1[];
	public static Bitmap block2[];
	public static Bitmap block3[];
	public static Bitmap block4[];
	public static Bitmap block5[];
	public static Bitmap block6[];
	public static Bitmap block7[];
	public static Bitmap block8[];
	public static Bitmap block9[];
	public static Bitmap block10[];
	public static Bitmap block11[];
	public static Bitmap block17[];
	public static Bitmap block18[];
	public static Bitmap block19[];
	public static Bitmap block20[];
	public static Bitmap block21[];
	public static Bitmap block22[];
	public static Bitmap block23[];
	public static Bitmap block24[];
	public static Bitmap block25[];
	public static Bitmap block26[];
	public static Bitmap block27[];
	public static Bitmap block28[];
	public static Bitmap block29[];
	public static Bitmap block30[];

	/**
	 * Each blockN here has a blockNAlt cut from a separate _b image, with split arguments that
	 * differ from its pair.
	 */
	public static Bitmap[] tile1;
	public static Bitmap[] tile2;
	public static Bitmap[] tile3;
	public static Bitmap[] tile4;
	public static Bitmap[] block12;
	public static Bitmap[] block12Alt;
	public static Bitmap[] block13;
	public static Bitmap[] block13Alt;
	public static Bitmap[] block14;
	public static Bitmap[] block14Alt;
	public static Bitmap[] block15;
	public static Bitmap[] block15Alt;
	public static Bitmap[] block16;
	public static Bitmap[] block16Alt;
	public static Bitmap[] animatedBlock1;
	
	/**
	 * c1 to c6 share one set of split arguments, as do g1 and g2.
	 */
	public static Bitmap[] animatedBlockC1;
	public static Bitmap[] animatedBlockC2;
	public static Bitmap[] animatedBlockC3;
	public static Bitmap[] animatedBlockC4;
	public static Bitmap[] animatedBlockC5;
	public static Bitmap[] animatedBlockC6;
	public static Bitmap[] animatedG1;
	public static Bitmap[] animatedG2;
	
	/**
	 * heart, star and lifeIcon are each split with 1,1 and their own sizes.
	 */
	public static Bitmap[] blockTiles;
	public static Bitmap[] star;
	public static Bitmap[] heart;
	public static Bitmap lifeIcon[];
	
	/**
	 * Generic spawn: kind and moveType go straight to the Sprite constructor, and the boundary is
	 * whatever the caller passes rather than a fixed rectangle as in spawnActor.
	 */
	public static void spawnBlock(int kind,int x,int y,int vx,int vy,FrameSet fs,int moveType,int queuedState,Rect2 boundary) {
		// spawnCoin passes its frame argument third, so blocks created here begin with 0 in that
		// place.
		Sprite blockSprite=new Sprite(fs,0,0,boundary,moveType,kind);
		blockSprite.setPosition(x,y);
		blockSprite.setVelocity(vx,vy);
		blockSprite.queuedState=queuedState;
		GameLevel.world.add(blockSprite);
	}
	
	/**
	 * Coins get 3 and 122 in the places spawnBlock names moveType and kind, start on the given
	 * frame, move only vertically at vy, and carry no queued state (-1).
	 */
	public static void spawnCoin(int x,int y,int vy,FrameSet fs,int frame,Rect2 boundary,long frameTime) {
		Sprite blockSprite=new Sprite(fs,0,frame,boundary,3,122);
		blockSprite.setPosition(x,y);
		blockSprite.setVelocity(0,vy);
		blockSprite.queuedState=-1;
		// lastFrameTime starts at frameTime rather than its default, so the new coin changes
		// frames in step with the coins already there.
		blockSprite.lastFrameTime=frameTime;
		GameLevel.world.add(blockSprite);
	}
	
	/**
	 * All block images load in one try block, so order matters: an exception from any load, split,
	 * or the blockTiles[16] write is printed and stops the rest, leaving later arrays as they
	 * were.
	 */
	public static void loadBlockSprites(GameMIDlet parentMIDlet) {
		try {
			
			animatedBlock1 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/b1", parentMIDlet), 2, 1, 62, 73);
			
			animatedBlockC1 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c1", parentMIDlet), 12, 1, 22, 22);
			animatedBlockC2 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c2", parentMIDlet), 12, 1, 22, 22);
			animatedBlockC3 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c3", parentMIDlet), 12, 1, 22, 22);
			animatedBlockC4 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c4", parentMIDlet), 12, 1, 22, 22);
			animatedBlockC5 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c5", parentMIDlet), 12, 1, 22, 22);
			animatedBlockC6 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c6", parentMIDlet), 12, 1, 22, 22);
			
			animatedG1 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/g1", parentMIDlet), 4, 1, 25, 25);
			animatedG2 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/g2", parentMIDlet), 4, 1, 25, 25);
			
			
			blockTiles=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/blocks",parentMIDlet),17,1,40,40);
			// the last tile is replaced by the life icon image
			blockTiles[16]=FrameSet.loadImage("blocks/life",parentMIDlet);
			heart=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/heart",parentMIDlet),1,1,40,40);
			star=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/star",parentMIDlet),1,1,37,35);
			// lifeIcon reads the same life image again, but through ImageLoader and splitGrid, so
			// it is an array rather than the single bitmap held in blockTiles[16].
			lifeIcon=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/life",parentMIDlet),1,1,40,34);
			
			block1=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b1",parentMIDlet),1,1,35,50);
			block2=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b2",parentMIDlet),1,1,117,188);
			block3=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b3",parentMIDlet),1,1,40,40);
			block5=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b5",parentMIDlet),3,3,40,40);
			block6=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b6",parentMIDlet),3,3,40,40);
			block7=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b7",parentMIDlet),1,1,48,25);
			block8=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b8",parentMIDlet),1,1,48,25);
			
			block9=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b9",parentMIDlet),1,1,46,25);
			block10=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b10",parentMIDlet),1,1,46,25);
			block12=FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b12",parentMIDlet),1,40,40);
			
			// Alt arrays are split with 2,22,22 instead of the 1,40,40 used for each matching
			// blockN.
			block12Alt=FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b12_b",parentMIDlet),2,22,22);
			
			block13=FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b13",parentMIDlet),1,40,40);
			block13Alt=FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b13_b",parentMIDlet),2,22,22);
			block14=FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b14",parentMIDlet),1,40,40);
			block14Alt=FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b14_b",parentMIDlet),2,22,22);
			block15=FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b15",parentMIDlet),1,40,40);
			block15Alt=FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b15_b",parentMIDlet),2,22,22);
			block16=FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b16",parentMIDlet),1,40,40);
			block16Alt=FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b16_b",parentMIDlet),2,22,22);
			
			// block17 to block22 use the same 3,3,40,40 split as block5 and block6.
			block17=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b17",parentMIDlet),3,3,40,40);
			block18=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b18",parentMIDlet),3,3,40,40);
			block19=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b19",parentMIDlet),3,3,40,40);
			block20=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b20",parentMIDlet),3,3,40,40);
			block21=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b21",parentMIDlet),3,3,40,40);
			block22=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b22",parentMIDlet),3,3,40,40);
			
			block23=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b23",parentMIDlet),3,1,40,40);
			block24=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b24",parentMIDlet),1,1,119,120);
			block25=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b25",parentMIDlet),1,1,118,120);
			block26=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b26",parentMIDlet),1,1,120,120);
			block27=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b27",parentMIDlet),1,1,119,120);
			
			// The four tile sets share one 4,2,40,40 split; this is the last step of the try, so a
			// failure anywhere above leaves them unloaded.
			tile1=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/t1",parentMIDlet),4,2,40,40);
			tile2=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/t2",parentMIDlet),4,2,40,40);
			tile3=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/t3",parentMIDlet),4,2,40,40);
			tile4=FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/t4",parentMIDlet),4,2,40,40);
		} catch (Exception e) {
			// Only the exception's string is printed; the method returns normally, so callers
			// cannot tell a partial load from a full one.
			System.out.println("error:49ji:" + e);
		}
	}
}
