/*
 * Holds a 12 by 500 grid of integer tile values read from an asset, scrolls a horizontal view
 * across it, and draws the visible window while turning marked cells into spawned objects, blocks
 * and enemies. loadMap fills tiles, re-arms triggered for each loaded cell, and sets mapWidth and
 * mapHeight. scroll needs that mapWidth for its right-edge clamp, so a map must load before
 * scrolling. scroll moves scrollX and shifts the sprites in the SpriteManager by the same
 * distance. drawTiles then turns scrollX and scrollY into a starting cell and a pixel offset, and
 * uses the static triggered array, shared by every instance, to let each spawn cell fire once.
 */
package com.alsalio.aot2.screen;

import com.alsalio.aot2.GameMIDlet;

import java.io.InputStream;
import java.io.InputStreamReader;

//This class represents the world's background tiles

final class TileMap {
	public int tick;
	
	/**
	 * Holds the sprite vector that scroll shifts in step with the map, so sprites keep their place
	 * relative to the tiles.
	 */
	public SpriteManager world;
	
	/**
	 * Used in this class only by loadMap, to open the map asset by name.
	 */
	public GameMIDlet midlet;
	  
    //A two-dimensional array to store the different tile values
    public int tiles[][];
    
    //Two-dimensional array to check whether a tile is triggered or not
    public static boolean[][] triggered;
    
    //Scrolling position of background tiles
    public int scrollX;
    /**
     * Vertical scroll offset in pixels; within this class only loadMap sets it, to 0, and
     * drawTiles reads it to pick the first row and its offset.
     */
    public int scrollY;
    
    //Number of rows and columns in the array
    public int rows;
    /**
     * 500 columns, matching the per-row count loadMap reads.
     */
    public int columns;
    
    //Width and height of map 
    public int mapWidth;
    /**
     * Both stay 0 until loadMap finishes, which then sets them from 26-pixel tiles; a failed load
     * leaves them unchanged.
     */
    public int mapHeight;
    
    //Tile map dimensions
    public TileMap(SpriteManager theWorld, GameMIDlet theMidlet) {
    	// Links the map to its sprite manager and midlet and allocates zeroed grids; no tile data
    	// exists until loadMap runs, so every cell reads as 0, which drawTiles draws as nothing.
    	tick =0;
    	
    	midlet = theMidlet;
    	world = theWorld;
    	
    	// These sizes must match the hard-coded 12 and 500 loop bounds and mapWidth/mapHeight in
    	// loadMap. Changing one without the others misaligns loading, clamping and drawing.
    	rows =12;
    	columns=500;
    	// Arrays are padded past rows and columns: tiles becomes 62 by 550, so the window in
    	// drawTiles can read a cell or more past the 12 by 500 map and find a zero there instead
    	// of leaving the array.
    	tiles = new int[rows+50][columns+50];
    	// triggered is static, so this assignment replaces the array seen by every TileMap, and
    	// its padding is smaller, 42 by 530. drawTiles reads it only after a tile value matches a
    	// spawn value, and within this class only loadMap writes tiles, inside the 12 by 500 area.
    	triggered = new boolean[rows+30][columns+30];
    	
    }
    
    
    /**
     * Moves the view right by dx pixels for a screen scrW pixels wide and moves sprites left by
     * the final dx. Worked example with mapWidth 13000 and scrW 240: scrollX 12750 plus dx 20
     * gives 12770, whose right edge 13010 passes the end by 10, so scrollX becomes 12760 and
     * sprites move 10 pixels, not 20.
     */
    public final void scroll(int dx, int scrW) {
    	scrollX += dx;
    	// mapWidth stays 0 until loadMap succeeds, so scroll needs a loaded map. Clamping keeps
    	// the right screen edge at the map's last pixel; scrollX is not clamped at the left.
    	if (scrollX + scrW >= mapWidth) {
    		// dx then becomes the distance the map really moved.
    		dx -= scrollX + scrW - mapWidth;
    		// The >= test also fires on an exact fit, where the correction to dx is zero and
    		// scrollX stays as computed.
    		scrollX = mapWidth - scrW;
    	}
    	
    	//Shift every sprite except those of type 99 by the same dx
    	//Every sprite is stored in world
    	// size() is read on every pass, so the bound follows any change to the vector during the
    	// loop.
    	for (int i =0; i < world.sprites.size(); ++i) {
    		Sprite s = (Sprite)world.sprites.elementAt(i);
    		// Sprites of type 99 are skipped, so they stay fixed on screen while the map moves
    		// under them.
    		if (s.type != 99) {
    			// Only the horizontal position changes; top is passed back unchanged because
    			// scroll never alters scrollY.
    			s.setPosition(s.box.left -dx, s.box.top);    			
    		}
    	}
    }
    
    //Load map into tile layer from a asset file
    //The file holds 12 rows of 500 comma-terminated tile values
    public final boolean loadMap (String name) {
    	// Returns true only when all 6000 values parse and the reader closes. Any exception, from
    	// opening the asset to a bad value, is printed and turns into false, and scrollX, scrollY,
    	// mapWidth and mapHeight then keep their old values.
    	boolean result =false;
    	InputStreamReader streamReader = null;
    	try {
	    	String token=""; 
	    	// aChar starts as a space rather than a comma, so the first inner loop reads at once
	    	// instead of yielding an empty token.
	    	char aChar=' ';
	    	int locY =0, locX=0;
			// The stream is used only through the reader, and closing an InputStreamReader closes
			// the stream beneath it.
			InputStream is = midlet.getAssets().open(name);
			streamReader = new InputStreamReader(is);
			// The bounds are the literal 12 and 500, not rows and columns; characters after the
			// 6000th value are never read.
			while (locY <12) {
				while (locX <500) {
					// The end of the stream, -1 cast to a char, also ends a value, so a last
					// value without its comma still parses and a short file fails below.
					while (aChar!= ',' && aChar != (char)-1) {
						// read returns one char as an int, or -1 at the end; the cast turns -1
						// into the char value the loop tests for.
						aChar = (char)streamReader.read();
						if (aChar != ',' && aChar != (char)-1) {
							token += aChar;
						}
					}
					// aChar still holds the comma or end that ended the value; resetting it lets
					// the inner loop read the next value.
					aChar=' ';
					// Every character other than a comma or the end goes into the token, so line
					// breaks, spaces or an empty value between two commas make parseInt throw. The
					// load then returns false, and the rows already read stay in tiles.
					tiles[locY][locX]=Integer.parseInt(token);
					// Each loaded cell is re-armed, so loading a map again lets its spawn cells
					// fire again; cells outside the 12 by 500 area keep their flags.
					triggered[locY][locX]=false;
					token ="";
					locX++;
				}
				locX =0;
				locY++;
			}
			streamReader.close();
			// result turns true only after every value parsed and close returned; an exception
			// from close itself still yields false.
			result =true;
			//Set scrollX and scrollY too
	    	scrollX =0;
	    	scrollY =0;
	    	//26 pixel tiles: 500 columns by 12 rows
	    	mapWidth =13000;
	    	// 312 is 12 rows of 26 pixels; neither size is computed from rows, columns or the file
	    	// contents.
	    	mapHeight =312;						
			
    	} catch (Exception e) {
    		// The failure is only logged; callers learn of it through the false result.
    		System.out.println("Exception caught in loadMap():"+e);
    		try {
    			// streamReader is still null when opening the asset failed, so there is nothing to
    			// close in that case.
    			if (streamReader != null) streamReader.close();
    		} catch (Exception x) {
    		}
    	}
    	
		return result;
    }    
    
    //Draw the map background
    public final void drawTiles(final int w, final int h) {
    	//Pixel offset of the first, partly visible column
    	int columnStart=scrollX%26;
    	// Walks the visible window of cells in 26-pixel steps, drawing plain tiles on every call
    	// and firing spawn cells once. Negating the remainder places the first column left of the
    	// screen edge: scrollX 40 gives 40 % 26 = 14, so drawing starts at x = -14 with column 40
    	// / 26 = 1.
    	columnStart*=(-1);
    	
    	//Extend columnEnd by one tile so the clipped column is drawn too
    	int columnEnd = columnStart + w + (columnStart ==0 ? 0 :26);
    	
    	// Rows use the same scheme with scrollY and h; line is the first row index and advances
    	// once per 26-pixel step of y.
    	int line = scrollY/26;
    	int rowStart=scrollY%26;
    	rowStart*=(-1);
    	// With scrollY 0 and h 320, rowEnd is 320 and y takes 13 values from 0 to 312, so line
    	// reaches 12, the first padding row past the map, whose zeros draw nothing.
    	int rowEnd = rowStart + h + (rowStart ==0 ? 0 :26);

    	for (int y = rowStart; y< rowEnd; y+=26) {
    		// column is reset from scrollX for each row, so every row starts at the same map
    		// column. With w 240 and scrollX 40, columnEnd is 252 and x takes 11 values from -14
    		// to 246, reading columns 1 to 11; with scrollX 52 the offset is 0 and x runs 0 to
    		// 234, 10 columns whose last one passes the right edge.
    		int column = scrollX/26;
    		for (int x = columnStart; x< columnEnd; x+=26) {
    			//Spawning tiles are marked as triggered so they fire only once
    			if (tiles[line][column] == 7 && !triggered[line][column]) {
    				// Spawn branches set the flag before calling the spawner, and once it is set
    				// the branch test fails. No later branch tests the same value, so a fired cell
    				// draws nothing here from then on.
    				triggered[line][column] =true;
    				// x and y are the cell's current screen pixels, so a spawned object starts
    				// where its cell shows now; the image and the number are passed on unchanged.
    				StageSpawner.spawnObject(BlockSprites.blocksSheet[6], 125, x, y);
    			} else if (tiles[line][column] == 8 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnObject(BlockSprites.blocksSheet[7], 126, x, y);
    			} else if (tiles[line][column] == 9 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnObject(BlockSprites.blocksSheet[8], 127, x, y);
    			} else if (tiles[line][column] == 10 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnObject(BlockSprites.blocksSheet[9], 121, x, y);
    			} else if (tiles[line][column] == 11 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnObject(BlockSprites.blocksSheet[10], 121, x, y);
    			} else if (tiles[line][column] == 13) {
    				// Plain tile values carry no flag and are drawn on every call, so they
    				// reappear whenever their cell is in the window.
    				StageSpawner.drawToScreen(BlockSprites.blocksSheet[12], x, y);
    			} else if (tiles[line][column] == 14) {
    				StageSpawner.drawToScreen(BlockSprites.blocksSheet[13], x, y);
    			} else if (tiles[line][column] == 15) {
    				StageSpawner.drawToScreen(BlockSprites.blocksSheet[14], x, y);
    			} else if (tiles[line][column] == 16) {
    				StageSpawner.drawToScreen(BlockSprites.blocksSheet[15], x, y);
    			} else if (tiles[line][column] == 17 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnObject(BlockSprites.blocksSheet[16], 123, x, y);
    			} else if (tiles[line][column] == 18 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				// spawnBlock and spawnEnemy receive only a code and a position; what appears
    				// for each code is decided inside StageSpawner.
    				StageSpawner.spawnBlock(601, x, y);
    			} else if (tiles[line][column] == 19 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnBlock(602, x, y);
    			} else if (tiles[line][column] == 20 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnBlock(603, x, y);
    			} else if (tiles[line][column] == 21 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnBlock(604, x, y);
    			} else if (tiles[line][column] == 22 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnBlock(605, x, y);
    			} else if (tiles[line][column] == 23 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnBlock(606, x, y);
    			} else if (tiles[line][column] == 24 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnBlock(501, x, y);
    			} else if (tiles[line][column] == 25) {
    				// This image is drawn 14 pixels above the cell top; every other drawn value
    				// uses the cell position unchanged.
    				StageSpawner.drawToScreen(BlockSprites.block1Frames[0], x, y-14);
    			} else if (tiles[line][column] == 26 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				// This spawn is placed 94 pixels above the cell, so near the top of the screen
    				// it can start above the visible area while its cell is in view.
    				StageSpawner.spawnObject(BlockSprites.block2Frames[0], 124, x, y-94);
    			} else if (tiles[line][column] == 27) {
    				StageSpawner.drawToScreen(BlockSprites.block3Frames[0], x, y);
    			} else if (tiles[line][column] == 29) {
    				StageSpawner.drawToScreen(BlockSprites.block5Frames[0], x, y);
    			} else if (tiles[line][column] == 30) {
    				StageSpawner.drawToScreen(BlockSprites.block5Frames[1], x, y);
    			} else if (tiles[line][column] == 31) {
    				StageSpawner.drawToScreen(BlockSprites.block5Frames[2], x, y);
    			} else if (tiles[line][column] == 32) {
    				StageSpawner.drawToScreen(BlockSprites.block5Frames[3], x, y);
    			} else if (tiles[line][column] == 33) {
    				StageSpawner.drawToScreen(BlockSprites.block5Frames[4], x, y);
    			} else if (tiles[line][column] == 34) {
    				StageSpawner.drawToScreen(BlockSprites.block5Frames[5], x, y);
    			} else if (tiles[line][column] == 35) {
    				StageSpawner.drawToScreen(BlockSprites.block5Frames[6], x, y);
    			} else if (tiles[line][column] == 36) {
    				StageSpawner.drawToScreen(BlockSprites.block5Frames[7], x, y);
    			} else if (tiles[line][column] == 37) {
    				StageSpawner.drawToScreen(BlockSprites.block5Frames[8], x, y);
    			} else if (tiles[line][column] == 38) {
    				StageSpawner.drawToScreen(BlockSprites.block6Frames[0], x, y);
    			} else if (tiles[line][column] == 39) {
    				StageSpawner.drawToScreen(BlockSprites.block6Frames[1], x, y);
    			} else if (tiles[line][column] == 40) {
    				StageSpawner.drawToScreen(BlockSprites.block6Frames[2], x, y);
    			} else if (tiles[line][column] == 41) {
    				StageSpawner.drawToScreen(BlockSprites.block6Frames[3], x, y);
    			} else if (tiles[line][column] == 42) {
    				StageSpawner.drawToScreen(BlockSprites.block6Frames[4], x, y);
    			} else if (tiles[line][column] == 43) {
    				StageSpawner.drawToScreen(BlockSprites.block6Frames[5], x, y);
    			} else if (tiles[line][column] == 44) {
    				StageSpawner.drawToScreen(BlockSprites.block6Frames[6], x, y);
    			} else if (tiles[line][column] == 45) {
    				StageSpawner.drawToScreen(BlockSprites.block6Frames[7], x, y);
    			} else if (tiles[line][column] == 46) {
    				StageSpawner.drawToScreen(BlockSprites.block6Frames[8], x, y);
    			} else if (tiles[line][column] == 47 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				// Values 47 to 50 pass the same number with different images, so only the
    				// image tells these four spawns apart.
    				StageSpawner.spawnObject(BlockSprites.block7Frames[0], 801, x, y);
    			} else if (tiles[line][column] == 48 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnObject(BlockSprites.block8Frames[0], 801, x, y);
    			} else if (tiles[line][column] == 49 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnObject(BlockSprites.block9Frames[0], 801, x, y);
    			} else if (tiles[line][column] == 50 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnObject(BlockSprites.block10Frames[0], 801, x, y);
    			} else if (tiles[line][column] == 52 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnBlock(701, x, y);
    			} else if (tiles[line][column] == 53 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnBlock(702, x, y);
    			} else if (tiles[line][column] == 54 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnBlock(703, x, y);
    			} else if (tiles[line][column] == 55 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnBlock(704, x, y);
    			} else if (tiles[line][column] == 56 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnBlock(705, x, y);
    			} else if (tiles[line][column] == 57) {
    				StageSpawner.drawToScreen(BlockSprites.block17Frames[0], x, y);
    			} else if (tiles[line][column] == 58) {
    				StageSpawner.drawToScreen(BlockSprites.block17Frames[1], x, y);
    			} else if (tiles[line][column] == 59) {
    				StageSpawner.drawToScreen(BlockSprites.block17Frames[2], x, y);
    			} else if (tiles[line][column] == 60) {
    				StageSpawner.drawToScreen(BlockSprites.block17Frames[3], x, y);
    			} else if (tiles[line][column] == 61) {
    				StageSpawner.drawToScreen(BlockSprites.block17Frames[4], x, y);
    			} else if (tiles[line][column] == 62) {
    				StageSpawner.drawToScreen(BlockSprites.block17Frames[5], x, y);
    			} else if (tiles[line][column] == 63) {
    				StageSpawner.drawToScreen(BlockSprites.block17Frames[6], x, y);
    			} else if (tiles[line][column] == 64) {
    				StageSpawner.drawToScreen(BlockSprites.block17Frames[7], x, y);
    			} else if (tiles[line][column] == 65) {
    				StageSpawner.drawToScreen(BlockSprites.block17Frames[8], x, y);
    			} else if (tiles[line][column] == 66) {
    				StageSpawner.drawToScreen(BlockSprites.block18Frames[0], x, y);
    			} else if (tiles[line][column] == 67) {
    				StageSpawner.drawToScreen(BlockSprites.block18Frames[1], x, y);
    			} else if (tiles[line][column] == 68) {
    				StageSpawner.drawToScreen(BlockSprites.block18Frames[2], x, y);
    			} else if (tiles[line][column] == 69) {
    				StageSpawner.drawToScreen(BlockSprites.block18Frames[3], x, y);
    			} else if (tiles[line][column] == 70) {
    				StageSpawner.drawToScreen(BlockSprites.block18Frames[4], x, y);
    			} else if (tiles[line][column] == 71) {
    				StageSpawner.drawToScreen(BlockSprites.block18Frames[5], x, y);
    			} else if (tiles[line][column] == 72) {
    				StageSpawner.drawToScreen(BlockSprites.block18Frames[6], x, y);
    			} else if (tiles[line][column] == 73) {
    				StageSpawner.drawToScreen(BlockSprites.block18Frames[7], x, y);
    			} else if (tiles[line][column] == 74) {
    				StageSpawner.drawToScreen(BlockSprites.block18Frames[8], x, y);
    			} else if (tiles[line][column] == 75) {
    				StageSpawner.drawToScreen(BlockSprites.block19Frames[0], x, y);
    			} else if (tiles[line][column] == 76) {
    				StageSpawner.drawToScreen(BlockSprites.block19Frames[1], x, y);
    			} else if (tiles[line][column] == 77) {
    				StageSpawner.drawToScreen(BlockSprites.block19Frames[2], x, y);
    			} else if (tiles[line][column] == 78) {
    				StageSpawner.drawToScreen(BlockSprites.block19Frames[3], x, y);
    			} else if (tiles[line][column] == 79) {
    				StageSpawner.drawToScreen(BlockSprites.block19Frames[4], x, y);
    			} else if (tiles[line][column] == 80) {
    				StageSpawner.drawToScreen(BlockSprites.block19Frames[5], x, y);
    			} else if (tiles[line][column] == 81) {
    				StageSpawner.drawToScreen(BlockSprites.block19Frames[6], x, y);
    			} else if (tiles[line][column] == 82) {
    				StageSpawner.drawToScreen(BlockSprites.block19Frames[7], x, y);
    			} else if (tiles[line][column] == 83) {
    				StageSpawner.drawToScreen(BlockSprites.block19Frames[8], x, y);
    			} else if (tiles[line][column] == 84) {
    				StageSpawner.drawToScreen(BlockSprites.block20Frames[0], x, y);
    			} else if (tiles[line][column] == 85) {
    				StageSpawner.drawToScreen(BlockSprites.block20Frames[1], x, y);
    			} else if (tiles[line][column] == 86) {
    				StageSpawner.drawToScreen(BlockSprites.block20Frames[2], x, y);
    			} else if (tiles[line][column] == 87) {
    				StageSpawner.drawToScreen(BlockSprites.block20Frames[3], x, y);
    			} else if (tiles[line][column] == 88) {
    				StageSpawner.drawToScreen(BlockSprites.block20Frames[4], x, y);
    			} else if (tiles[line][column] == 89) {
    				StageSpawner.drawToScreen(BlockSprites.block20Frames[5], x, y);
    			} else if (tiles[line][column] == 90) {
    				StageSpawner.drawToScreen(BlockSprites.block20Frames[6], x, y);
    			} else if (tiles[line][column] == 91) {
    				StageSpawner.drawToScreen(BlockSprites.block20Frames[7], x, y);
    			} else if (tiles[line][column] == 92) {
    				StageSpawner.drawToScreen(BlockSprites.block20Frames[8], x, y);
    			} else if (tiles[line][column] == 93) {
    				StageSpawner.drawToScreen(BlockSprites.block21Frames[0], x, y);
    			} else if (tiles[line][column] == 94) {
    				StageSpawner.drawToScreen(BlockSprites.block21Frames[1], x, y);
    			} else if (tiles[line][column] == 95) {
    				StageSpawner.drawToScreen(BlockSprites.block21Frames[2], x, y);
    			} else if (tiles[line][column] == 96) {
    				StageSpawner.drawToScreen(BlockSprites.block21Frames[3], x, y);
    			} else if (tiles[line][column] == 97) {
    				StageSpawner.drawToScreen(BlockSprites.block21Frames[4], x, y);
    			} else if (tiles[line][column] == 98) {
    				StageSpawner.drawToScreen(BlockSprites.block21Frames[5], x, y);
    			} else if (tiles[line][column] == 99) {
    				StageSpawner.drawToScreen(BlockSprites.block21Frames[6], x, y);
    			} else if (tiles[line][column] == 100) {
    				StageSpawner.drawToScreen(BlockSprites.block21Frames[7], x, y);
    			} else if (tiles[line][column] == 101) {
    				StageSpawner.drawToScreen(BlockSprites.block21Frames[8], x, y);
    			} else if (tiles[line][column] == 102) {
    				StageSpawner.drawToScreen(BlockSprites.block22Frames[0], x, y);
    			} else if (tiles[line][column] == 103) {
    				StageSpawner.drawToScreen(BlockSprites.block22Frames[1], x, y);
    			} else if (tiles[line][column] == 104) {
    				StageSpawner.drawToScreen(BlockSprites.block22Frames[2], x, y);
    			} else if (tiles[line][column] == 105) {
    				StageSpawner.drawToScreen(BlockSprites.block22Frames[3], x, y);
    			} else if (tiles[line][column] == 106) {
    				StageSpawner.drawToScreen(BlockSprites.block22Frames[4], x, y);
    			} else if (tiles[line][column] == 107) {
    				StageSpawner.drawToScreen(BlockSprites.block22Frames[5], x, y);
    			} else if (tiles[line][column] == 108) {
    				StageSpawner.drawToScreen(BlockSprites.block22Frames[6], x, y);
    			} else if (tiles[line][column] == 109) {
    				StageSpawner.drawToScreen(BlockSprites.block22Frames[7], x, y);
    			} else if (tiles[line][column] == 110) {
    				StageSpawner.drawToScreen(BlockSprites.block22Frames[8], x, y);
    			} else if (tiles[line][column] == 111) {
    				StageSpawner.drawToScreen(BlockSprites.block23Frames[0], x, y);
    			} else if (tiles[line][column] == 112) {
    				StageSpawner.drawToScreen(BlockSprites.block23Frames[1], x, y);
    			} else if (tiles[line][column] == 113) {
    				StageSpawner.drawToScreen(BlockSprites.block23Frames[2], x, y);
    			} else if (tiles[line][column] == 114 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				// Values 114 to 117 repeat the pattern of 47 to 50, the same number with
    				// different images, but spawn 8 pixels below the cell top.
    				StageSpawner.spawnObject(BlockSprites.block24Frames[0], 801, x, y+8);
    			} else if (tiles[line][column] == 115 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnObject(BlockSprites.block25Frames[0], 801, x, y+8);
    			} else if (tiles[line][column] == 116 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnObject(BlockSprites.block26Frames[0], 801, x, y+8);
    			} else if (tiles[line][column] == 117 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnObject(BlockSprites.block27Frames[0], 801, x, y+8);
    			} else if (tiles[line][column] == 121) {
    				StageSpawner.drawToScreen(BlockSprites.tile1Frames[0], x, y);
    			} else if (tiles[line][column] == 122) {
    				StageSpawner.drawToScreen(BlockSprites.tile1Frames[1], x, y);
    			} else if (tiles[line][column] == 123) {
    				StageSpawner.drawToScreen(BlockSprites.tile1Frames[2], x, y);
    			} else if (tiles[line][column] == 124) {
    				StageSpawner.drawToScreen(BlockSprites.tile1Frames[3], x, y);
    			} else if (tiles[line][column] == 125) {
    				StageSpawner.drawToScreen(BlockSprites.tile1Frames[4], x, y);
    			} else if (tiles[line][column] == 126) {
    				StageSpawner.drawToScreen(BlockSprites.tile1Frames[5], x, y);
    			} else if (tiles[line][column] == 127) {
    				StageSpawner.drawToScreen(BlockSprites.tile1Frames[6], x, y);
    			} else if (tiles[line][column] == 128) {
    				StageSpawner.drawToScreen(BlockSprites.tile1Frames[7], x, y);
    			} else if (tiles[line][column] == 129) {
    				StageSpawner.drawToScreen(BlockSprites.tile2Frames[0], x, y);
    			} else if (tiles[line][column] == 130) {
    				StageSpawner.drawToScreen(BlockSprites.tile2Frames[1], x, y);
    			} else if (tiles[line][column] == 131) {
    				StageSpawner.drawToScreen(BlockSprites.tile2Frames[2], x, y);
    			} else if (tiles[line][column] == 132) {
    				StageSpawner.drawToScreen(BlockSprites.tile2Frames[3], x, y);
    			} else if (tiles[line][column] == 133) {
    				StageSpawner.drawToScreen(BlockSprites.tile2Frames[4], x, y);
    			} else if (tiles[line][column] == 134) {
    				StageSpawner.drawToScreen(BlockSprites.tile2Frames[5], x, y);
    			} else if (tiles[line][column] == 135) {
    				StageSpawner.drawToScreen(BlockSprites.tile2Frames[6], x, y);
    			} else if (tiles[line][column] == 136) {
    				StageSpawner.drawToScreen(BlockSprites.tile2Frames[7], x, y);
    			} else if (tiles[line][column] == 137 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				// Enemy spawns use per-value vertical offsets, from 27 pixels above to 27
    				// below the cell, applied once at spawn time.
    				StageSpawner.spawnEnemy(401, x, y);
    			} else if (tiles[line][column] == 138 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnEnemy(402, x, y);
    			} else if (tiles[line][column] == 139) {
    				StageSpawner.drawToScreen(BlockSprites.tile3Frames[0], x, y);
    			} else if (tiles[line][column] == 140) {
    				StageSpawner.drawToScreen(BlockSprites.tile3Frames[1], x, y);
    			} else if (tiles[line][column] == 141) {
    				StageSpawner.drawToScreen(BlockSprites.tile3Frames[2], x, y);
    			} else if (tiles[line][column] == 142) {
    				StageSpawner.drawToScreen(BlockSprites.tile3Frames[3], x, y);
    			} else if (tiles[line][column] == 143) {
    				StageSpawner.drawToScreen(BlockSprites.tile3Frames[4], x, y);
    			} else if (tiles[line][column] == 144) {
    				StageSpawner.drawToScreen(BlockSprites.tile3Frames[5], x, y);
    			} else if (tiles[line][column] == 145) {
    				StageSpawner.drawToScreen(BlockSprites.tile3Frames[6], x, y);
    			} else if (tiles[line][column] == 146) {
    				StageSpawner.drawToScreen(BlockSprites.tile3Frames[7], x, y);
    			} else if (tiles[line][column] == 147) {
    				StageSpawner.drawToScreen(BlockSprites.tile4Frames[0], x, y);
    			} else if (tiles[line][column] == 148) {
    				StageSpawner.drawToScreen(BlockSprites.tile4Frames[1], x, y);
    			} else if (tiles[line][column] == 149) {
    				StageSpawner.drawToScreen(BlockSprites.tile4Frames[2], x, y);
    			} else if (tiles[line][column] == 150) {
    				StageSpawner.drawToScreen(BlockSprites.tile4Frames[3], x, y);
    			} else if (tiles[line][column] == 151) {
    				StageSpawner.drawToScreen(BlockSprites.tile4Frames[4], x, y);
    			} else if (tiles[line][column] == 152) {
    				StageSpawner.drawToScreen(BlockSprites.tile4Frames[5], x, y);
    			} else if (tiles[line][column] == 153) {
    				StageSpawner.drawToScreen(BlockSprites.tile4Frames[6], x, y);
    			} else if (tiles[line][column] == 154) {
    				StageSpawner.drawToScreen(BlockSprites.tile4Frames[7], x, y);
    			} else if (tiles[line][column] == 155 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnEnemy(403, x, y-4);
    			} else if (tiles[line][column] == 156 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnEnemy(404, x, y-4);
    			} else if (tiles[line][column] == 157 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnEnemy(405, x, y-1);
    			} else if (tiles[line][column] == 158 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnEnemy(406, x, y+27);
    			} else if (tiles[line][column] == 159 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnEnemy(407, x, y);
    			} else if (tiles[line][column] == 160 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnEnemy(408, x, y-27);
    			} else if (tiles[line][column] == 161 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnEnemy(409, x, y-10);
    			} else if (tiles[line][column] == 162 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnEnemy(410, x, y-7);
    			} else if (tiles[line][column] == 163 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnEnemy(411, x, y-7);
    			} else if (tiles[line][column] == 164 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnEnemy(412, x, y);
    			} else if (tiles[line][column] == 165 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnEnemy(413, x, y);
    			} else if (tiles[line][column] == 166 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				// Values 166 and 167 continue the block codes used by value 24, as 502 and
    				// 503. Values no branch lists, including the padding zeros, draw nothing.
    				StageSpawner.spawnBlock(502, x, y);
    			} else if (tiles[line][column] == 167 && !triggered[line][column]) {
    				triggered[line][column] =true;
    				StageSpawner.spawnBlock(503, x, y);
    			}
    			// column advances with x even for empty cells, which keeps the map index and the
    			// screen position in step.
    			column++;
    		}
    		// line advances once per drawn row and, unlike column, is not reset inside the call,
    		// since each row is visited once.
    		line++;
    	}
    }
    
}
