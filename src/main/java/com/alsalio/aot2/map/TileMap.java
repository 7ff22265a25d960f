/*
 * Holds a grid of integer tile codes for a horizontally scrolling level, fills it from a
 * comma-separated asset, and renders the visible part each frame. loadMap parses the grid and sets
 * the scroll limits, so it has to run before scrollBy or drawTiles give useful results. scrollBy
 * moves the view and shifts every scene sprite except type 99 by the view's actual movement. As a
 * result, sprites placed at screen coordinates stay aligned with the map. drawTiles turns each
 * visible cell's code either into a tile image drawn on every frame or into a one-time spawn
 * through EventSpawner, which it records in the static consumed grid.
 */
package com.alsalio.aot2.map;

import com.alsalio.aot2.GameMIDlet;

import java.io.InputStream;
import java.io.InputStreamReader;

final class TileMap {
	
	/**
	 * The sprite collection that scrollBy walks on each call. drawTiles never touches it directly,
	 * because its spawns go through static EventSpawner methods.
	 */
	public SpriteLayer scene;
    
    /**
     * Static, so every TileMap shares it, and constructing any TileMap replaces it. A new instance
     * therefore re-arms every one-time spawn, including those of an older instance still in use. A
     * cell's flag turns true when drawTiles spawns from it, and turns false again only when
     * loadMap parses that cell.
     */
    public static boolean[][] consumed;
    /**
     * Indexed [row][column]. Only the first 12 rows and 500 columns are filled by loadMap. The
     * rest keep 0, which drawTiles treats as empty.
     */
    public int[][] tiles;
    /**
     * Pixel offsets of the view into the map. scrollY is set only by loadMap; scrollBy never
     * changes it.
     */
    public int scrollX, scrollY, maxScrollX, viewHeight;
    public int rowCount,colCount;
    /**
     * Used only by loadMap, to open the map asset.
     */
    public GameMIDlet midlet;
    public int tick=0;
    
    

    /**
     * Allocates both grids but leaves them zeroed. scrollX, maxScrollX and the other view fields
     * stay 0 until loadMap succeeds.
     */
    public TileMap(SpriteLayer scene,GameMIDlet midlet) {
    	this.midlet=midlet;
    	this.scene=scene;
    	// Larger than the loaded 12 x 500 area. A view reaching past row 11 or column 499, up to
    	// row 61 and column 549, therefore reads zero cells and draws nothing there instead of
    	// throwing.
    	tiles = new int[62][550];
    	// Replaces the shared static array with a fresh all-false one.
    	consumed = new boolean[42][530];
    	// These match the literal 12 x 500 loops in loadMap, which does not read these fields.
    	rowCount= 12;
    	colCount= 500;
	}

	/**
	 * Only horizontal scrolling happens here. x is added to scrollX, and viewWidth serves only as
	 * the margin for the right-hand clamp; nothing moves vertically.
	 */
	public final void scrollBy(int x, int viewWidth) {
    	// The old position is kept so that the sprite shift below uses the view's actual movement
    	// after clamping, not the requested x.
    	int from = scrollX;
    	scrollX += x;      // Scrolls the map and shifts the scene's sprites.
        // Keeps scrollX + viewWidth from exceeding maxScrollX. Example: with maxScrollX 10000 and
        // viewWidth 240, scrollX stops at 9760.
        if ((scrollX + viewWidth) >= maxScrollX) {
            // Before loadMap has run, maxScrollX is 0, so a call from scrollX 0 with a
            // non-negative x sets scrollX to -viewWidth. drawTiles then computes a negative column
            // index and throws. Only this upper bound is applied here; a negative x can carry
            // scrollX below zero with nothing pulling it back.
            scrollX = (maxScrollX - viewWidth);
        }
        
        // sprites of type 99 are not moved with the scroll
         
        SpriteLayer scene=this.scene;
        // Sprite positions are screen coordinates. Each moved sprite therefore shifts left by as
        // much as the view moved right, which is less than x at the clamp, and only its
        // horizontal coordinate changes.
        for (int i = 0; i < scene.actors.size(); i++) {
            // Every element of actors is cast to Sprite. Any other object in the collection raises
            // ClassCastException here and stops the shift part way through the list.
            Sprite sprite = (Sprite) scene.actors.elementAt(i);
            // Example: from 9700 with x 100 and viewWidth 240, scrollX is clamped to 9760, so each
            // sprite moves left by 60, not 100. A second call of the same kind leaves scrollX at
            // 9760 and moves nothing.
            if (sprite.type != 99) sprite.setPosition(sprite.bounds.left - (scrollX - from), sprite.bounds.top);
        }
    }

    // Reads a comma-separated 12 x 500 tile grid from the given asset.
    public final boolean loadMap(String resource) {
        // Expects exactly 6000 integers, row by row, each followed by a comma, including the last
        // of a row; the last of the file may end at the end of the stream instead. Characters are
        // not trimmed, so a newline or space becomes part of the next token. parseInt then throws,
        // and the whole load fails. Anything after the 6000th comma is ignored.
        InputStream is = null;
        // Any failure inside, from opening the asset to a malformed number, lands in the catch
        // below and makes the method return false.
        try {
            // Collects the characters of the current value. It is emptied after each successful
            // parse.
            String token = "";
            is = midlet.getAssets().open(resource);
            // No charset is given, so the platform default decodes the bytes.
            InputStreamReader rdr = new InputStreamReader(is);
            char ch;
            for (int i = 0; i < 12; i++) {
                for (int j = 0; j < 500; j++) {
                    // Reads one character at a time until a separator completes the value for cell
                    // [i][j]. Apart from an exception, the break below is the only way out of this
                    // loop.
                    do {
                        // read returns an int, which is -1 at the end of the stream. Cast to char
                        // it becomes U+FFFF, which the test below matches, so a real U+FFFF
                        // character in the file also ends a value. Once the stream is exhausted,
                        // every further read yields -1 again.
                        ch = (char) rdr.read();
                        // The end of the stream (-1) also ends a value; a shorter file then fails
                        // on the empty token after it.
                        if (ch == ',' || ch == (char) -1) {
                            // parseInt accepts a leading sign, so negative codes load without
                            // error and then match no branch in drawTiles. Values are stored
                            // without any range check.
                            tiles[i][j] = Integer.parseInt(token);
                            // Re-arms the one-time spawn for this cell, so reloading a map lets
                            // its objects spawn again. Cells outside the loaded 12 x 500 area keep
                            // their flags.
                            consumed[i][j] = false;
                            token = "";
                            break;
                        } else {
                            token = token + ch;
                        }
                    } while (true);
                }
            }
            // Closing the reader also closes the underlying stream, so is needs no separate close
            // on this path.
            rdr.close();

            // The view is reset only after all 6000 values parse. If parsing fails part way, the
            // cells read before the failure already hold the new codes, while scrollX and the
            // limits keep their previous values.
            scrollX = 0;
            scrollY = 0;
            // Fixed regardless of the file's contents. 10000 equals 500 columns times the 20 pixel
            // step that drawTiles uses per cell.
            maxScrollX = 10000;
            // Also fixed, equal to 12 rows of 20 pixels. No method of this class reads it.
            viewHeight = 240;


            return true;

        } catch (Exception e) {
            // The error is printed and swallowed; the caller sees only the false result.
            System.out.println("Exception caught in loadMap():" + e);
            try {
                // is stays null when the asset could not be opened, and the close is then skipped.
                if (is != null) is.close();
            } catch (Exception ignored) {
            }
        }

        // Reached only through the catch. By then the grid may already be partly overwritten by
        // the failed load.
        return false;
    }
    
    // Draws the visible tiles; tiles that spawn objects do so only once.
    public final void drawTiles(int width, int height) {

        // Walks the visible window in 20 pixel steps, starting from the tile that holds the
        // top-left corner. scrollX and scrollY must be non-negative: a negative value gives a
        // negative index, and the array access throws ArrayIndexOutOfBoundsException.
        // The remainder is how far the first column is cut off on the left. Example: scrollX 45
        // gives offsetX -5, and drawing starts at column 2.
        int offsetX = (scrollX % 20) * -1;
        // One extra column is added when the first one is cut off, so the last column still
        // reaches the right edge. Example: scrollX 45 and width 240 give x from -5 to 235, 13
        // columns, the last covering pixels 235 to 254. scrollX 40 gives offset 0 and x from 0 to
        // 220, exactly 12 columns.
        int endX = offsetX + width + ((offsetX == 0) ? 0 : 20);
        // The starting row comes from scrollY, which loadMap sets to 0 and nothing in this class
        // changes afterwards. Drawing therefore starts at row 0 after a load.
        int rowIndex = scrollY / 20;
        int offsetY = (scrollY % 20) * -1;
        // The same rule applies vertically. With scrollY 0 and height 240, endY is 240 and rows 0
        // to 11 are drawn, exactly the loaded rows. A taller height reads further rows, which hold
        // 0 and draw nothing.
        int endY = offsetY + height + ((offsetY ==0) ? 0 : 20);

        // offsetY is both the loop counter and the screen y of the current row's top edge.
        for (; offsetY < endY; offsetY += 20) {
            // The column restarts at the leftmost visible column for each row, just as x restarts
            // at offsetX.
            int colIndex = scrollX / 20;
            for (int x = offsetX; x < endX; x += 20) {
                // Two kinds of codes follow. A code tested together with consumed spawns something
                // once: the flag is set before the spawn call, and after that the cell matches no
                // branch and draws nothing. A code tested alone is redrawn with drawTile on
                // every call. Codes with no branch (0 to 6, 12, 28, 51, 118 to 120, and above 166)
                // draw nothing. Because of &&, consumed is read only after the tile code matches.
                // Cells beyond its 42 x 530 size are therefore touched only if they hold a
                // spawning code.
                if (tiles[rowIndex][colIndex] == 7 && consumed[rowIndex][colIndex] == false) {
                    // Because the flag is set first, a spawn call that throws still leaves the
                    // cell consumed, and the spawn is not retried on later frames.
                    consumed[rowIndex][colIndex] = true;
                    // x and offsetY are the cell's current screen position. The object therefore
                    // appears where the cell is when it first enters the drawn window, which may
                    // be the partly visible extra column at the right. After that, scrollBy keeps
                    // it aligned with the map. Codes 7, 8 and 9 use blockTiles at the code minus
                    // one, with 125, 126 and 127 as the second argument.
                    EventSpawner.spawnBitmapSprite(BlockAssets.blockTiles[6], 125, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 8 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnBitmapSprite(BlockAssets.blockTiles[7], 126, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 9 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnBitmapSprite(BlockAssets.blockTiles[8], 127, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 10 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    // Codes 10 and 11 differ only in their image, blockTiles[9] and
                    // blockTiles[10]; both pass 121.
                    EventSpawner.spawnBitmapSprite(BlockAssets.blockTiles[9], 121, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 11 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnBitmapSprite(BlockAssets.blockTiles[10], 121, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 13) {
                    // Codes 13 to 16 are redrawn each frame from blockTiles at the code minus one,
                    // here index 12. Code 12 itself has no branch.
                    EventSpawner.drawTile(BlockAssets.blockTiles[12], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 14) {
                    EventSpawner.drawTile(BlockAssets.blockTiles[13], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 15) {
                    EventSpawner.drawTile(BlockAssets.blockTiles[14], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 16) {
                    EventSpawner.drawTile(BlockAssets.blockTiles[15], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 17 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    // Code 17 follows the same code-minus-one image rule as codes 7 to 11, with
                    // 123 as the second argument.
                    EventSpawner.spawnBitmapSprite(BlockAssets.blockTiles[16], 123, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 18 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    // Codes 18 to 23 pass trap numbers 601 to 606, the code plus 583. For example,
                    // code 20 gives 603.
                    EventSpawner.spawnTrap(601, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 19 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnTrap(602, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 20 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnTrap(603, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 21 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnTrap(604, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 22 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnTrap(605, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 23 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnTrap(606, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 24 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    // Code 24 starts a second trap series, which codes 166 and 167 continue with
                    // 502 and 503.
                    EventSpawner.spawnTrap(501, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 25) {
                    // Drawn one cell height, 20 pixels, above its own cell on every frame.
                    EventSpawner.drawTile(BlockAssets.blockB1[0], x, offsetY - 20);
                } else if (tiles[rowIndex][colIndex] == 26 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    // Spawned 60 pixels, three cell heights, above the cell.
                    EventSpawner.spawnBitmapSprite(BlockAssets.blockB2[0], 124, x, offsetY - 60);
                } else if (tiles[rowIndex][colIndex] == 27) {
                    // Code 27 uses the first image of blockB3. Code 28, between it and 29, has no
                    // branch.
                    EventSpawner.drawTile(BlockAssets.blockB3[0], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 29) {
                    // Codes 29 to 37 walk blockB5 in order, with the index equal to the code minus
                    // 29.
                    EventSpawner.drawTile(BlockAssets.blockB5[0], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 30) {
                    EventSpawner.drawTile(BlockAssets.blockB5[1], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 31) {
                    EventSpawner.drawTile(BlockAssets.blockB5[2], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 32) {
                    EventSpawner.drawTile(BlockAssets.blockB5[3], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 33) {
                    EventSpawner.drawTile(BlockAssets.blockB5[4], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 34) {
                    EventSpawner.drawTile(BlockAssets.blockB5[5], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 35) {
                    EventSpawner.drawTile(BlockAssets.blockB5[6], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 36) {
                    EventSpawner.drawTile(BlockAssets.blockB5[7], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 37) {
                    EventSpawner.drawTile(BlockAssets.blockB5[8], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 38) {
                    // Codes 38 to 46 walk blockB6, with the index equal to the code minus 38.
                    EventSpawner.drawTile(BlockAssets.blockB6[0], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 39) {
                    EventSpawner.drawTile(BlockAssets.blockB6[1], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 40) {
                    EventSpawner.drawTile(BlockAssets.blockB6[2], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 41) {
                    EventSpawner.drawTile(BlockAssets.blockB6[3], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 42) {
                    EventSpawner.drawTile(BlockAssets.blockB6[4], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 43) {
                    EventSpawner.drawTile(BlockAssets.blockB6[5], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 44) {
                    EventSpawner.drawTile(BlockAssets.blockB6[6], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 45) {
                    EventSpawner.drawTile(BlockAssets.blockB6[7], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 46) {
                    EventSpawner.drawTile(BlockAssets.blockB6[8], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 47 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    // Codes 47 to 50 and 114 to 117 all pass 801. They differ only in which image
                    // set supplies the bitmap, and each uses the first image of its set.
                    EventSpawner.spawnBitmapSprite(BlockAssets.blockB7[0], 801, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 48 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnBitmapSprite(BlockAssets.blockB8[0], 801, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 49 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnBitmapSprite(BlockAssets.blockB9[0], 801, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 50 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnBitmapSprite(BlockAssets.blockB10[0], 801, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 52 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    // Codes 52 to 56 pass traps 701 to 705, the code plus 649. Code 51 has no
                    // branch.
                    EventSpawner.spawnTrap(701, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 53 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnTrap(702, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 54 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnTrap(703, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 55 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnTrap(704, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 56 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnTrap(705, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 57) {
                    // From 57 to 110 the codes run through blockB17 to blockB22 in groups of nine,
                    // with the index equal to the code minus the group's first code. 57 starts
                    // blockB17, 66 starts blockB18, 75 starts blockB19, 84 starts blockB20, 93
                    // starts blockB21 and 102 starts blockB22.
                    EventSpawner.drawTile(BlockAssets.blockB17[0], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 58) {
                    EventSpawner.drawTile(BlockAssets.blockB17[1], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 59) {
                    EventSpawner.drawTile(BlockAssets.blockB17[2], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 60) {
                    EventSpawner.drawTile(BlockAssets.blockB17[3], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 61) {
                    EventSpawner.drawTile(BlockAssets.blockB17[4], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 62) {
                    EventSpawner.drawTile(BlockAssets.blockB17[5], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 63) {
                    EventSpawner.drawTile(BlockAssets.blockB17[6], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 64) {
                    EventSpawner.drawTile(BlockAssets.blockB17[7], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 65) {
                    EventSpawner.drawTile(BlockAssets.blockB17[8], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 66) {
                    // Example: code 70 is four past 66, so it draws blockB18[4].
                    EventSpawner.drawTile(BlockAssets.blockB18[0], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 67) {
                    EventSpawner.drawTile(BlockAssets.blockB18[1], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 68) {
                    EventSpawner.drawTile(BlockAssets.blockB18[2], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 69) {
                    EventSpawner.drawTile(BlockAssets.blockB18[3], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 70) {
                    EventSpawner.drawTile(BlockAssets.blockB18[4], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 71) {
                    EventSpawner.drawTile(BlockAssets.blockB18[5], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 72) {
                    EventSpawner.drawTile(BlockAssets.blockB18[6], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 73) {
                    EventSpawner.drawTile(BlockAssets.blockB18[7], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 74) {
                    EventSpawner.drawTile(BlockAssets.blockB18[8], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 75) {
                    EventSpawner.drawTile(BlockAssets.blockB19[0], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 76) {
                    EventSpawner.drawTile(BlockAssets.blockB19[1], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 77) {
                    EventSpawner.drawTile(BlockAssets.blockB19[2], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 78) {
                    EventSpawner.drawTile(BlockAssets.blockB19[3], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 79) {
                    EventSpawner.drawTile(BlockAssets.blockB19[4], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 80) {
                    EventSpawner.drawTile(BlockAssets.blockB19[5], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 81) {
                    EventSpawner.drawTile(BlockAssets.blockB19[6], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 82) {
                    EventSpawner.drawTile(BlockAssets.blockB19[7], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 83) {
                    EventSpawner.drawTile(BlockAssets.blockB19[8], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 84) {
                    EventSpawner.drawTile(BlockAssets.blockB20[0], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 85) {
                    EventSpawner.drawTile(BlockAssets.blockB20[1], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 86) {
                    EventSpawner.drawTile(BlockAssets.blockB20[2], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 87) {
                    EventSpawner.drawTile(BlockAssets.blockB20[3], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 88) {
                    EventSpawner.drawTile(BlockAssets.blockB20[4], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 89) {
                    EventSpawner.drawTile(BlockAssets.blockB20[5], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 90) {
                    EventSpawner.drawTile(BlockAssets.blockB20[6], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 91) {
                    EventSpawner.drawTile(BlockAssets.blockB20[7], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 92) {
                    EventSpawner.drawTile(BlockAssets.blockB20[8], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 93) {
                    EventSpawner.drawTile(BlockAssets.blockB21[0], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 94) {
                    EventSpawner.drawTile(BlockAssets.blockB21[1], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 95) {
                    EventSpawner.drawTile(BlockAssets.blockB21[2], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 96) {
                    EventSpawner.drawTile(BlockAssets.blockB21[3], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 97) {
                    EventSpawner.drawTile(BlockAssets.blockB21[4], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 98) {
                    EventSpawner.drawTile(BlockAssets.blockB21[5], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 99) {
                    EventSpawner.drawTile(BlockAssets.blockB21[6], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 100) {
                    EventSpawner.drawTile(BlockAssets.blockB21[7], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 101) {
                    EventSpawner.drawTile(BlockAssets.blockB21[8], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 102) {
                    EventSpawner.drawTile(BlockAssets.blockB22[0], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 103) {
                    EventSpawner.drawTile(BlockAssets.blockB22[1], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 104) {
                    EventSpawner.drawTile(BlockAssets.blockB22[2], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 105) {
                    EventSpawner.drawTile(BlockAssets.blockB22[3], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 106) {
                    EventSpawner.drawTile(BlockAssets.blockB22[4], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 107) {
                    EventSpawner.drawTile(BlockAssets.blockB22[5], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 108) {
                    EventSpawner.drawTile(BlockAssets.blockB22[6], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 109) {
                    EventSpawner.drawTile(BlockAssets.blockB22[7], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 110) {
                    EventSpawner.drawTile(BlockAssets.blockB22[8], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 111) {
                    // Codes 111 to 113 use only the first three images of blockB23.
                    EventSpawner.drawTile(BlockAssets.blockB23[0], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 112) {
                    EventSpawner.drawTile(BlockAssets.blockB23[1], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 113) {
                    EventSpawner.drawTile(BlockAssets.blockB23[2], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 114 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    // Spawns from here through code 117 mirror codes 47 to 50, taking blockB24 to
                    // blockB27 in order.
                    EventSpawner.spawnBitmapSprite(BlockAssets.blockB24[0], 801, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 115 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnBitmapSprite(BlockAssets.blockB25[0], 801, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 116 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnBitmapSprite(BlockAssets.blockB26[0], 801, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 117 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnBitmapSprite(BlockAssets.blockB27[0], 801, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 121) {
                    // Codes 121 to 154 run through blockT1 to blockT4 in groups of eight, with
                    // codes 137 and 138 placed between blockT2 and blockT3 as events. The groups
                    // start at 121, 129, 139 and 147.
                    EventSpawner.drawTile(BlockAssets.blockT1[0], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 122) {
                    EventSpawner.drawTile(BlockAssets.blockT1[1], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 123) {
                    EventSpawner.drawTile(BlockAssets.blockT1[2], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 124) {
                    EventSpawner.drawTile(BlockAssets.blockT1[3], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 125) {
                    EventSpawner.drawTile(BlockAssets.blockT1[4], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 126) {
                    EventSpawner.drawTile(BlockAssets.blockT1[5], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 127) {
                    EventSpawner.drawTile(BlockAssets.blockT1[6], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 128) {
                    EventSpawner.drawTile(BlockAssets.blockT1[7], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 129) {
                    // Example: code 133 is four past 129, so it draws blockT2[4].
                    EventSpawner.drawTile(BlockAssets.blockT2[0], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 130) {
                    EventSpawner.drawTile(BlockAssets.blockT2[1], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 131) {
                    EventSpawner.drawTile(BlockAssets.blockT2[2], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 132) {
                    EventSpawner.drawTile(BlockAssets.blockT2[3], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 133) {
                    EventSpawner.drawTile(BlockAssets.blockT2[4], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 134) {
                    EventSpawner.drawTile(BlockAssets.blockT2[5], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 135) {
                    EventSpawner.drawTile(BlockAssets.blockT2[6], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 136) {
                    EventSpawner.drawTile(BlockAssets.blockT2[7], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 137 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    // Codes 137 and 138 start the event series at 401 and 402, and codes 155 to
                    // 165 continue it with 403 to 413.
                    EventSpawner.spawnEvent(401, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 138 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnEvent(402, x, offsetY);
                }
                
                else if (tiles[rowIndex][colIndex] == 139) {
                    EventSpawner.drawTile(BlockAssets.blockT3[0], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 140) {
                    EventSpawner.drawTile(BlockAssets.blockT3[1], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 141) {
                    EventSpawner.drawTile(BlockAssets.blockT3[2], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 142) {
                    EventSpawner.drawTile(BlockAssets.blockT3[3], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 143) {
                    EventSpawner.drawTile(BlockAssets.blockT3[4], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 144) {
                    EventSpawner.drawTile(BlockAssets.blockT3[5], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 145) {
                    EventSpawner.drawTile(BlockAssets.blockT3[6], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 146) {
                    EventSpawner.drawTile(BlockAssets.blockT3[7], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 147) {
                    EventSpawner.drawTile(BlockAssets.blockT4[0], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 148) {
                    EventSpawner.drawTile(BlockAssets.blockT4[1], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 149) {
                    EventSpawner.drawTile(BlockAssets.blockT4[2], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 150) {
                    EventSpawner.drawTile(BlockAssets.blockT4[3], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 151) {
                    EventSpawner.drawTile(BlockAssets.blockT4[4], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 152) {
                    EventSpawner.drawTile(BlockAssets.blockT4[5], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 153) {
                    EventSpawner.drawTile(BlockAssets.blockT4[6], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 154) {
                    EventSpawner.drawTile(BlockAssets.blockT4[7], x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 155 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    // Events for codes 155 to 165 are numbered the code plus 248, and each has its
                    // own vertical shift from the cell's top edge. This one is 4 up; the rest, in
                    // order, are 4 up, 1 up, 27 down, none, 27 up, 10 up, 7 up, 7 up, none and
                    // none.
                    EventSpawner.spawnEvent(403, x, offsetY - 4);
                } else if (tiles[rowIndex][colIndex] == 156 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnEvent(404, x, offsetY - 4);
                } else if (tiles[rowIndex][colIndex] == 157 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnEvent(405, x, offsetY - 1);
                } else if (tiles[rowIndex][colIndex] == 158 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    // Example: with the cell's top at y 100, event 406 is placed at 127, while
                    // event 408 for code 160 goes to 73.
                    EventSpawner.spawnEvent(406, x, offsetY + 27);
                } else if (tiles[rowIndex][colIndex] == 159 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnEvent(407, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 160 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnEvent(408, x, offsetY - 27);
                } else if (tiles[rowIndex][colIndex] == 161 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnEvent(409, x, offsetY - 10);
                } else if (tiles[rowIndex][colIndex] == 162 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnEvent(410, x, offsetY - 7);
                } else if (tiles[rowIndex][colIndex] == 163 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnEvent(411, x, offsetY - 7);
                } else if (tiles[rowIndex][colIndex] == 164 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnEvent(412, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 165 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnEvent(413, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 166 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    // Codes 166 and 167 continue the trap series begun by code 24, passing 502 and
                    // 503.
                    EventSpawner.spawnTrap(502, x, offsetY);
                } else if (tiles[rowIndex][colIndex] == 167 && consumed[rowIndex][colIndex] == false) {
                    consumed[rowIndex][colIndex] = true;
                    EventSpawner.spawnTrap(503, x, offsetY);
                }
                
                // The column advances for every cell, whether or not any branch matched, which
                // keeps colIndex in step with x.
                colIndex++;
            }
            // Moves to the next map row for the next 20 pixel band.
            rowIndex++;
        }
    
	}

}
