/*
 * Loads a PNG from the app's assets, choosing a subfolder by the static screenType set through the
 * constructor, and prints the error instead of throwing if loading fails.
 */
package com.alsalio.aot2;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class ImageLoader {
	
	/**
	 * 1 selects qvga, 2 hvga, 3 wvga, and 4 wvga_854 with a fallback to wvga; it must be set
	 * before loadBitmap, since other values open no stream.
	 */
	static int screenType;
	
	ImageLoader(int type){
		screenType = type;
	}
	
	public static Bitmap loadBitmap(String fileName, Context context) {
        // Names without .png get it appended, so "font" and "font.png" load the same file.
        if (!fileName.endsWith(".png")) {
            fileName = fileName + ".png";
        }
        Bitmap img = null;
        try {
        	AssetManager asset_manager = context.getAssets();
        	InputStream is = null;
        	
            if (ImageLoader.screenType == 2) {
                is = asset_manager.open("hvga/" + fileName);
            } else if (ImageLoader.screenType == 1) {
                is = asset_manager.open("qvga/" + fileName);
            } else if (ImageLoader.screenType == 3) {
                is = asset_manager.open("wvga/" + fileName);
            } else if (ImageLoader.screenType == 4) {
            	try {
                    is = asset_manager.open("wvga_854/" + fileName);
				} catch (Exception e) {
					// fall back to the regular wvga assets
					is = asset_manager.open("wvga/" + fileName);
				}
                
            }
            try {
                img = BitmapFactory.decodeStream(is);
            } finally {
                // Closed in finally so the asset stream is released even when decoding throws.
                is.close();
            }
        } catch (Exception e) {
            System.out.println("error:ImageLoader:" + fileName + ":" + e);
        }
        return img;
    }
}
