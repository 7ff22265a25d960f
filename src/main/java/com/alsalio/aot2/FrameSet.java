/*
 * Keeps a growing list of animations, each a Bitmap array with a total duration and the size of
 * its first frame, plus static helpers to load, crop and split sprite sheets. Callers split a
 * sheet with splitRow or splitGrid, register the result with addFrames, then draw by animation and
 * frame index.
 */
package com.alsalio.aot2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class FrameSet {
	
	/**
	 * Total duration per animation, indexed like frames; getFrameDuration divides it evenly among
	 * that animation's frames.
	 */
	int[] durations;
	public Bitmap[][] frames;
	int[] heights, widths;
	
	/**
	 * Number of animations added so far, and the index the next addFrames call will use.
	 */
	int count;
	
	public FrameSet(int size){
		durations = new int[size];
		heights = new int[size];
		widths = new int[size];
		frames = new Bitmap[size][];
	}
	
	public static final Bitmap crop(Bitmap src, int x, int y, int width, int height){
        return Bitmap.createBitmap(src, x, y, width, height);
	}
	
	public static final Bitmap loadImage(String file, Context context){
		Bitmap source = null;
		try {
			source = ImageLoader.loadBitmap(file, context);
		} catch (Exception e) {
			System.out.println("Error 44843:" + e);
		}
		return source;
	}
	
	public static final void drawImage(Canvas g, Bitmap image, int x, int y){
		g.drawBitmap(image, x, y, null);
	}
	
	// frames of a single row are stored in reverse order
	public static final Bitmap[] splitRow(Bitmap src, int numberOfFrames, int frameWidth, int frameHeight) {
    	
		int rows = 1;
		Bitmap[] frames = new Bitmap[numberOfFrames * rows];
        int k = frames.length - 1;
        // Only row 0 is read, so every frame has y offset 0; with 3 frames, slot 2 gets x 0 and
        // slot 0 gets x 2*frameWidth.
        for (int j = 0; j <= 0; j++) {
            for(int i = 0 ; i < numberOfFrames; i++){
        		frames[k] = crop(src, i * frameWidth, j * frameHeight, frameWidth, frameHeight);
        		k--;
        	}
        }
        return frames;
    }
	
	public static final Bitmap[] splitGrid(Bitmap src, int cols, int rows, int frameWidth, int frameHeight) {
		
        // Row-major order: with 2 columns, slot 2 is the first frame of the second row, at (0,
        // frameHeight).
        Bitmap[] frames = new Bitmap[cols * rows];
        int k = 0;
        for(int j = 0; j < rows; j++){
        	for(int i = 0; i < cols; i++){
        		frames[k] = crop(src, i * frameWidth, j * frameHeight, frameWidth, frameHeight);
        		k++;
        	}
        }
        
        return frames;
    }
	
	public final int getTotalDuration(int animIndex){
		return durations[animIndex];
	}
	
	public final void drawFrame(Canvas g, int animIndex, int frame, int x, int y) {
    	// A null frame is skipped, but an index outside the arrays still throws.
    	if(frames[animIndex][frame] != null)
    		g.drawBitmap(frames[animIndex][frame], x, y, null);
	}
	
	
	
	public final void addFrames(Bitmap[] frames, int duration){
		
		int animIndex = count++;
		// Once count passes the constructor size, all four arrays grow by one slot per added
		// animation.
		if (animIndex >= this.frames.length)
        {
            durations = ArrayUtils.growArray(durations);
            widths = ArrayUtils.growArray(widths);
            heights = ArrayUtils.growArray(heights);
            Bitmap[][] temp = new Bitmap[this.frames.length + 1][];
            System.arraycopy(this.frames, 0, temp, 0, this.frames.length);
            this.frames = temp;
        }
        durations[animIndex] = duration;
        // Width and height come from the first frame only, so the array must be non-empty.
        widths[animIndex] = frames[0].getWidth();
        heights[animIndex] = frames[0].getHeight();
        this.frames[animIndex] = frames;
	}
	
	public final int getFrameDuration(int animIndex){
		// Integer division: a total of 1000 over 3 frames gives 333 per frame.
		return durations[animIndex] / frames[animIndex].length;
	}
}
