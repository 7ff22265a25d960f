/*
 * Loads the block, coin, tile and item frame arrays into shared static fields, and creates block
 * and coin actors that are added to GameScreen.level. Both spawn methods set position, velocity
 * and spawnId on a new Actor before adding it, so the level never holds a half-configured actor.
 * The arrays stay null until loadBlocks has assigned them.
 */
package com.alsalio.aot2.entity;

import android.graphics.Bitmap;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.ImageLoader;
import com.alsalio.aot2.FrameSet;
import com.alsalio.aot2.Rect2;

public final class BlockSprites {

	/**
	 * The caller picks the behavior and type, and both go straight into the Actor constructor. The
	 * caller's bounds object is handed on as is; no new Rect2 is built here, unlike the fixed
	 * bounds that enemies get.
	 */
	public static void spawnBlock(int type, int x, int y, int vx, int vy, FrameSet frames, int behavior, int spawnId, Rect2 bounds) {
		Actor block = new Actor(frames, 0, 0, bounds, behavior, type);
		block.setPosition(x, y);
		block.setVelocity(vx, vy);
		block.spawnId = spawnId;
		// Adding comes last, after spawnId is set, so any code that walks the level sees a
		// finished block.
		GameScreen.level.add(block);
	}

	/**
	 * Moves only vertically. spawnId -1 and the frame time are set before the actor is added, so both
	 * are in place on its first update.
	 */
	public static void spawnCoin(int x, int y, int vy, FrameSet frames, int frame, Rect2 bounds, long frameTime) {
		// Unlike spawnBlock, behavior 3 and type 122 are fixed here, and the caller chooses the
		// starting frame index instead of it being 0.
		Actor coin = new Actor(frames, 0, frame, bounds, 3, 122);
		coin.setPosition(x, y);
		coin.setVelocity(0, vy);
		coin.spawnId = -1;
		coin.lastFrameTime = frameTime;
		GameScreen.level.add(coin);
	}

	/**
	 * Each call reassigns every field below. Everything sits in one try block, so the first
	 * failing load skips all the loads after it. Those fields keep their earlier values, which is
	 * null on a first call. The exception is only printed, and the method returns normally.
	 */
	public static void loadBlocks(GameMIDlet midlet) {
		try {
			blocksAnim1 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/b1", midlet), 2, 1, 62, 73);

			// The six animations use the same arguments (12, 1, 22, 22), so they can be swapped
			// for one another without changing frame layout.
			animC1 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c1", midlet), 12, 1, 22, 22);
			animC2 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c2", midlet), 12, 1, 22, 22);
			animC3 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c3", midlet), 12, 1, 22, 22);
			animC4 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c4", midlet), 12, 1, 22, 22);
			animC5 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c5", midlet), 12, 1, 22, 22);
			animC6 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/c6", midlet), 12, 1, 22, 22);
			animG1 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/g1", midlet), 4, 1, 25, 25);
			animG2 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/animated/g2", midlet), 4, 1, 25, 25);

			// The strip is split first, and index 16 of the result is overwritten on the next
			// line. The order matters: if the two lines were swapped, the split would replace the
			// life image.
			blocks = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/blocks", midlet), 17, 1, 40, 40);
			// FrameSet.loadImage reads blocks/life as a single image. The same file is split again
			// below for the life field, so it is read twice.
			blocks[16] = FrameSet.loadImage("blocks/life", midlet);
			heart = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/heart", midlet), 1, 1, 40, 40);
			star = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/star", midlet), 1, 1, 37, 35);
			life = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/life", midlet), 1, 1, 40, 34);

			blockB1 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b1", midlet), 1, 1, 35, 50);
			blockB2 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b2", midlet), 1, 1, 117, 188);
			blockB3 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b3", midlet), 1, 1, 40, 40);
			// blockB5 and blockB6 are split with (3, 3, 40, 40), while the single-image blocks
			// above use counts of 1, 1.
			blockB5 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b5", midlet), 3, 3, 40, 40);
			blockB6 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b6", midlet), 3, 3, 40, 40);

			blockB7 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b7", midlet), 1, 1, 48, 25);
			blockB8 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b8", midlet), 1, 1, 48, 25);
			blockB9 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b9", midlet), 1, 1, 46, 25);
			blockB10 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b10", midlet), 1, 1, 46, 25);

			// Each block from B12 to B16 comes in pairs: the main image is split by splitRow with
			// a count of 1 at 40 by 40, and its _b file with a count of 2 at 22 by 22.
			blockB12 = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b12", midlet), 1, 40, 40);
			blockB12Small = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b12_b", midlet), 2, 22, 22);

			blockB13 = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b13", midlet), 1, 40, 40);
			blockB13Small = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b13_b", midlet), 2, 22, 22);

			blockB14 = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b14", midlet), 1, 40, 40);
			blockB14Small = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b14_b", midlet), 2, 22, 22);

			blockB15 = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b15", midlet), 1, 40, 40);
			blockB15Small = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b15_b", midlet), 2, 22, 22);

			blockB16 = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b16", midlet), 1, 40, 40);
			blockB16Small = FrameSet.splitRow(ImageLoader.loadBitmap("blocks/b16_b", midlet), 2, 22, 22);

			blockB17 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b17", midlet), 3, 3, 40, 40);
			blockB18 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b18", midlet), 3, 3, 40, 40);
			blockB19 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b19", midlet), 3, 3, 40, 40);
			blockB20 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b20", midlet), 3, 3, 40, 40);
			blockB21 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b21", midlet), 3, 3, 40, 40);
			blockB22 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b22", midlet), 3, 3, 40, 40);
			blockB23 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b23", midlet), 3, 1, 40, 40);

			blockB24 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b24", midlet), 1, 1, 119, 120);
			blockB25 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b25", midlet), 1, 1, 118, 120);
			blockB26 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b26", midlet), 1, 1, 120, 120);
			blockB27 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/b27", midlet), 1, 1, 119, 120);

			// The four tile sets share the arguments (4, 2, 40, 40), so one layout serves all of
			// them.
			tilesT1 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/t1", midlet), 4, 2, 40, 40);
			tilesT2 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/t2", midlet), 4, 2, 40, 40);
			tilesT3 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/t3", midlet), 4, 2, 40, 40);
			tilesT4 = FrameSet.splitGrid(ImageLoader.loadBitmap("blocks/t4", midlet), 4, 2, 40, 40);
		} catch (Exception ex) {
			System.out.println("error:49ji:" + ex);
		}
	}

	/**
	 * These are shared static arrays that every caller reads directly. A later loadBlocks call
	 * replaces them, and arrays already held elsewhere keep the old frames.
	 */
	public static Bitmap[] blockB1;
	public static Bitmap[] blockB2;
	public static Bitmap[] blockB3;
	public static Bitmap[] blockB4;
	public static Bitmap[] blockB5;
	public static Bitmap[] blockB6;
	public static Bitmap[] blockB7;
	public static Bitmap[] blockB8;
	public static Bitmap[] blockB9;
	public static Bitmap[] blockB10;
	public static Bitmap[] blockB11;
	public static Bitmap[] blockB12;
	public static Bitmap[] blockB12Small;
	public static Bitmap[] blockB13;
	public static Bitmap[] blockB13Small;
	public static Bitmap[] blockB14;
	public static Bitmap[] blockB14Small;
	public static Bitmap[] blockB15;
	public static Bitmap[] blockB15Small;
	public static Bitmap[] blockB16;
	public static Bitmap[] blockB16Small;
	public static Bitmap[] blockB17;
	public static Bitmap[] blockB18;
	public static Bitmap[] blockB19;
	public static Bitmap[] blockB20;
	public static Bitmap[] blockB21;
	public static Bitmap[] blockB22;
	public static Bitmap[] blockB23;
	public static Bitmap[] blockB24;
	public static Bitmap[] blockB25;
	public static Bitmap[] blockB26;
	public static Bitmap[] blockB27;
	public static Bitmap[] blockB28;
	public static Bitmap[] blockB29;
	public static Bitmap[] blockB30;
	public static Bitmap[] heart;
	public static Bitmap[] life;
	public static Bitmap[] star;
	public static Bitmap[] tilesT1;
	public static Bitmap[] tilesT2;
	public static Bitmap[] tilesT3;
	public static Bitmap[] tilesT4;
	public static Bitmap[] blocksAnim1;
	public static Bitmap[] animC1;
	public static Bitmap[] animC2;
	public static Bitmap[] animC3;
	public static Bitmap[] animC4;
	public static Bitmap[] animC5;
	public static Bitmap[] animC6;
	public static Bitmap[] animG1;
	public static Bitmap[] animG2;
	/**
	 * Holds the split strip from blocks/blocks, with index 16 replaced by the blocks/life image.
	 */
	public static Bitmap[] blocks;
}
