/*
 * Cuts a fixed set of glyph bitmaps out of font.png and maps each character of a string to one of
 * them for drawing. The constructor fills the static glyphs table, and layout reads it and writes
 * into the static renderBuffer, so a BitmapFont must be constructed before layout is called. All
 * state is static, so every instance and caller shares one glyph table and one output buffer, and
 * each layout call overwrites the previous result.
 */
package com.alsalio.aot2;

import android.content.Context;
import android.graphics.Bitmap;

public final class BitmapFont {
	/**
	 * Glyph bitmaps indexed by layout's switch; the constructor fills slots 0 through 46, so the
	 * last three of the 50 slots stay null.
	 */
	public static Bitmap[] glyphs;
	/**
	 * Number of valid leading entries in renderBuffer after the latest layout call; read only this
	 * many, since older entries beyond it are not cleared.
	 */
	public static int textLength;
	/**
	 * Shared output of layout with 100 slots, so at most 100 characters fit per call; a longer
	 * text throws ArrayIndexOutOfBoundsException.
	 */
	public static Bitmap[] renderBuffer;
	
	/**
	 * Loads every glyph into the static table; constructing another instance replaces the shared
	 * arrays, discarding any laid-out buffer.
	 */
	public BitmapFont(Context context){
		// Stays at 1 until layout records a real text length.
		textLength = 1;
		try {
			glyphs = new Bitmap[50];
			renderBuffer = new Bitmap[100];
			 // Each glyph is a 24-pixel-tall slice from the top of font.png, given by its x offset
			 // and width; each call loads font.png again through ImageLoader before cropping.
			 glyphs[0] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 0, 0, 12, 24);
			 glyphs[1] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 13, 0, 11, 24);
			 glyphs[2] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 25, 0, 11, 24);
			 glyphs[3] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 37, 0, 11, 24);
			 glyphs[4] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 49, 0, 9, 24);
			 glyphs[5] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 60, 0, 9, 24);
			 glyphs[6] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 69, 0, 11, 24);
			 
			 glyphs[7] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 81, 0, 12, 24);
			 glyphs[8] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 94, 0, 4, 24);
			 glyphs[9] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 99, 0, 7, 24);
			 glyphs[10] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 107, 0, 10, 24);
			 glyphs[11] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 119, 0, 9, 24);
			 glyphs[12] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 129, 0, 14, 24);
			 glyphs[13] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 144, 0, 12, 24);
			 glyphs[14] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 157, 0, 12, 24);
			 glyphs[15] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 170, 0, 11, 24);
			 
			 glyphs[16] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 181, 0, 12, 24);
			 glyphs[17] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 194, 0, 11, 24);
			 glyphs[18] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 206, 0, 11, 24);
			 glyphs[19] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 217, 0, 11, 24);
			 glyphs[20] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 229, 0, 11, 24);
			 glyphs[21] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 241, 0, 11, 24);
			 glyphs[22] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 253, 0, 14, 24);
			 glyphs[23] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 268, 0, 10, 24);
			 glyphs[24] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 279, 0, 11, 24);
			 glyphs[25] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 291, 0, 10, 24);
			 
			 // Slots 26 through 35 hold the digits, with layout sending '1' to slot 26 and '0' to
			 // slot 35.
			 glyphs[26] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 304, 0, 5, 24);
			 glyphs[27] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 313, 0, 9, 24);
			 glyphs[28] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 324, 0, 8, 24);
			 glyphs[29] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 334, 0, 9, 24);
			 glyphs[30] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 345, 0, 8, 24);
			 glyphs[31] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 354, 0, 10, 24);
			 glyphs[32] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 365, 0, 9, 24);
			 glyphs[33] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 375, 0, 10, 24);
			 glyphs[34] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 386, 0, 9, 24);
			 glyphs[35] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 396, 0, 10, 24);
			 glyphs[36] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 407, 0, 8, 24);
			 
			 // Slots 36 to 46 hold punctuation and the glyph that layout's default case uses.
			 glyphs[37] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 416, 0, 5, 24);
			 glyphs[38] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 421, 0, 9, 24);
			 glyphs[39] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 431, 0, 13, 24);
			 glyphs[40] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 445, 0, 5, 24);
			 glyphs[41] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 450, 0, 5, 24);
			 glyphs[42] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 456, 0, 5, 24);
			 glyphs[43] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 462, 0, 7, 24);
			 glyphs[44] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 470, 0, 16, 24);
			 glyphs[45] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 486, 0, 6, 24);
			 glyphs[46] = FrameSet.crop(ImageLoader.loadBitmap("font.png",context), 492, 0, 4, 24);
			
		} catch (Exception ex) {
			// Any exception stops loading at the failing glyph; that slot and all later ones stay
			// null and the error is only printed, so layout may then hand out null bitmaps.
			System.out.println("Error:asd834" + ex);
		}
	}
	
	/**
	 * Maps each character of text to its glyph and returns the shared renderBuffer, whose first
	 * textLength entries are the result. For example, "Hi!" sets textLength to 3 and fills slots
	 * 0, 1 and 2 with glyphs 7, 8 and 40. A null text throws at text.length(), and an empty text
	 * only sets textLength to 0.
	 */
	public static Bitmap[] layout(String text)
    {
        int i = 0;
        // Recorded before the loop so callers know how many slots to read; the loop itself does
        // not check the 100-slot capacity.
        textLength = text.length();
        for (i = 0; i < text.length(); i++)
        {
        	Bitmap glyph = null;
            switch (text.charAt(i))
            {
                // Upper and lower case share one glyph, so A/a through Z/z map to slots 0 to 25 in
                // alphabet order.
                case 'A':
                case 'a':
                	glyph = glyphs[0];
                    break;
                case 'B':
                case 'b':
                	glyph = glyphs[1];
                    break;
                case 'C':
                case 'c':
                	glyph = glyphs[2];
                    break;
                case 'D':
                case 'd':
                	glyph = glyphs[3];
                    break;
                case 'E':
                case 'e':
                	glyph = glyphs[4];
                    break;
                case 'F':
                case 'f':
                	glyph = glyphs[5];
                    break;
                case 'G':
                case 'g':
                	glyph = glyphs[6];
                    break;
                case 'H':
                case 'h':
                	glyph = glyphs[7];
                    break;
                case 'I':
                case 'i':
                	glyph = glyphs[8];
                    break;
                case 'J':
                case 'j':
                	glyph = glyphs[9];
                    break;
                case 'K':
                case 'k':
                	glyph = glyphs[10];
                    break;
                case 'L':
                case 'l':
                	glyph = glyphs[11];
                    break;
                case 'M':
                case 'm':
                	glyph = glyphs[12];
                    break;
                case 'N':
                case 'n':
                	glyph = glyphs[13];
                    break;
                case 'O':
                case 'o':
                	glyph = glyphs[14];
                    break;
                case 'P':
                case 'p':
                	glyph = glyphs[15];
                    break;
                case 'Q':
                case 'q':
                	glyph = glyphs[16];
                    break;
                case 'R':
                case 'r':
                	glyph = glyphs[17];
                    break;
                case 'S':
                case 's':
                	glyph = glyphs[18];
                    break;
                case 'T':
                case 't':
                	glyph = glyphs[19];
                    break;
                case 'U':
                case 'u':
                	glyph = glyphs[20];
                    break;
                case 'V':
                case 'v':
                	glyph = glyphs[21];
                    break;
                case 'W':
                case 'w':
                	glyph = glyphs[22];
                    break;
                case 'X':
                case 'x':
                	glyph = glyphs[23];
                    break;
                case 'Y':
                case 'y':
                	glyph = glyphs[24];
                    break;
                case 'Z':
                case 'z':
                	glyph = glyphs[25];
                    break;
                // Digits run from '1' at slot 26 up to '9' at slot 34, with '0' placed after them
                // at slot 35.
                case '1':
                	glyph = glyphs[26];
                    break;
                case '2':
                	glyph = glyphs[27];
                    break;
                case '3':
                	glyph = glyphs[28];
                    break;
                case '4':
                	glyph = glyphs[29];
                    break;
                case '5':
                	glyph = glyphs[30];
                    break;
                case '6':
                	glyph = glyphs[31];
                    break;
                case '7':
                	glyph = glyphs[32];
                    break;
                case '8':
                	glyph = glyphs[33];
                    break;
                case '9':
                	glyph = glyphs[34];
                    break;
                case '0':
                	glyph = glyphs[35];
                    break;

                case '+':
                	glyph = glyphs[36];
                    break;
                case '-':
                	glyph = glyphs[37];
                    break;
                case '*':
                	glyph = glyphs[38];
                    break;
                case '/':
                	glyph = glyphs[39];
                    break;
                case '!':
                	glyph = glyphs[40];
                    break;
                case '.':
                	glyph = glyphs[41];
                    break;
                case ',':
                	glyph = glyphs[42];
                    break;
                case '?':
                	glyph = glyphs[43];
                    break;
                case '@':
                	glyph = glyphs[44];
                    break;
                case ':':
                	// The colon uses slot 46, skipping slot 45, which the default case takes.
                	glyph = glyphs[46];
                    break;
                default:
                	// Every other character, including space, draws glyph 45; no character is
                	// skipped, so the output length always equals the text length.
                	glyph = glyphs[45];
                    break;
            }
            // Slot i gets a reference from glyphs, which is null only if the constructor stopped
            // before filling that glyph.
            renderBuffer[i] = glyph;
        }
        // The same array is returned on every call, so a caller that keeps it sees it change on
        // the next layout.
        return renderBuffer;
    }

	    
	
}
