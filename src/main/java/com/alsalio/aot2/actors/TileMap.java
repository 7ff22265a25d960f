/*
 * Reads a 12-row by 500-column grid of tile ids from a comma-separated asset, keeps a pixel scroll
 * offset into that grid, and turns the tiles now in view into draw calls or one-time spawns. The
 * constructor allocates the grids. loadMap fills them and sets the scroll origin and map size, so
 * it must succeed before scroll or drawTiles give meaningful results. Each frame, scroll advances
 * scrollX and slides the world's sprites back by the same distance, and drawTiles walks 40-pixel
 * cells from the scroll offset. The visited grid is static, so every instance shares it, and it
 * decides which spawn tiles have already fired.
 */
package com.alsalio.aot2.actors;

import com.alsalio.aot2.GameMIDlet;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Package-private, so only code in the actors package can build one; it reads the world's sprite
 * list and the static BlockSprites and ObjectSpawner members directly rather than through
 * parameters.
 */
final class TileMap
{
	/**
	 * Source of the asset stream that loadMap opens the map from.
	 */
	public GameMIDlet midlet;
	/**
	 * Its sprites list is walked by scroll, which moves every sprite whose kind is not 99.
	 */
	public SpriteManager world;
	/**
	 * Indexed [row][col]. It is allocated 62 by 550, but loadMap fills only rows 0-11 and columns
	 * 0-499; the other cells stay 0, and drawTiles draws nothing for 0 because no branch tests for
	 * it.
	 */
	public int[][] tiles;
	/**
	 * Static, so all TileMap instances share one grid and each constructor replaces it with a new
	 * all-false array; a true cell stops drawTiles from spawning from that cell again.
	 */
	public static boolean[][] visited;
	public int rows;
	public int cols;
	/**
	 * Pixel offset of the view's left edge into the map; drawTiles divides it by 40 for the first
	 * column and uses the remainder for the partial-column shift.
	 */
	public int scrollX;
	/**
	 * Vertical counterpart of scrollX; loadMap sets it to 0 and no method in this class changes
	 * it.
	 */
	public int scrollY;
	/**
	 * Set by loadMap to 500 columns * 40 px = 20000 and 12 rows * 40 px = 480; scroll uses
	 * mapWidth as its right edge.
	 */
	public int mapWidth;
	/**
	 * Set to 480 by loadMap; drawTiles bounds its rows by the screenHeight it is given, not by
	 * this field.
	 */
	public int mapHeight;
        public int timer=0;


	/**
	 * Allocates the grids but leaves them at their defaults; loadMap must succeed before
	 * drawTiles has real tile ids to draw.
	 */
	public TileMap(SpriteManager world,GameMIDlet midlet)
	{
		this.midlet=midlet;
		this.world=world;

		// Both grids are larger than the 12 by 500 map, so drawTiles can read a little past the
		// map's last row or column and find 0 rather than throwing.
		tiles=new int[62][550];
		// Replacing the static grid here also clears spawn marks left by any earlier TileMap.
		visited=new boolean[42][530];

		// These match the loop bounds in loadMap, which are written as literals and do not read
		// these fields.
		rows=12;
                cols=500;
	}

	/**
	 * Advances the view by speed pixels, up to the map's right end, and shifts sprites left by the
	 * amount it moved, so they keep their place on the map while the view moves.
	 */
	public final void scroll(int speed, int screenWidth)
	{        
		// The start position is kept so sprites shift by the distance the view really moved after
		// clamping: with mapWidth 20000, screenWidth 320, scrollX 19676 and speed 6, scrollX
		// becomes 19682, is clamped to 19680, and sprites shift by 4, not 6.
		int fromX=scrollX;
		scrollX+=speed;
		// Only the right edge is clamped here, so the view's right side never passes mapWidth.
		if ((scrollX + screenWidth) >= mapWidth) scrollX=mapWidth - screenWidth;

		//move the sprites as far as the view moved
    		for(int i=0;i<world.sprites.size();i++)
		{
			// Every element is cast to Sprite, so the list must hold only Sprites or this cast
			// throws ClassCastException.
			Sprite s=(Sprite)world.sprites.elementAt(i);
                        // Sprites whose kind is 99 keep their screen position and so do not travel
                        // with the map.
                        if(s.kind!=99)
                        {
                          // Only the horizontal position changes; a sprite at left 200 after a
                          // 4-pixel move goes to 196, and its top stays as it was.
                          s.setPosition(s.rect.left-(scrollX-fromX),s.rect.top);
                        }

		}

	}

	/**
	 * Returns true only when all 6000 values parse. On failure it prints the exception and returns
	 * false, cells read before the bad value keep their new contents, and scrollX, scrollY,
	 * mapWidth and mapHeight stay as they were.
	 */
	public final boolean loadMap(String assetName)
	{        
                // Stays false unless the try block runs to its last statement.
                boolean result=false;
		// Declared outside the try so the catch block can still close it.
		InputStream is=null;
		try
		{
			// Collects the characters of the value being read; it must be emptied after each
			// parse.
			String line="";
			// If the asset cannot be opened, the exception goes to the catch below and the method
			// returns false with nothing changed.
			is=midlet.getAssets().open(assetName);
			// With no charset argument the reader uses the platform default charset; the values
			// are read as plain digits and commas.
			InputStreamReader reader=new InputStreamReader(is);

			// the map is a comma separated list of 12 rows by 500 tile ids
			for(int i = 0; i < 12; i++)
			{                            
				// Values fill the grid in reading order, so value number k (counting from 0) goes
				// to row k / 500, column k % 500; for example, value 500 lands in tiles[1][0].
				for(int j = 0; j < 500; j++)
				{                                    
					// This starting value is overwritten by the first read before it is tested.
					char ch=' ';

					// Characters are gathered until a comma or the end of the stream (read()
					// gives -1, which the cast makes (char)-1), so a map that ends early fails on
					// the next empty value instead of reading on forever.
					while((ch=(char)reader.read())!=',' && ch!=(char)-1)
					{                                            
			    			// Each character is appended to a new String, building the value text
			    			// one character at a time.
			    			line+=ch;
					}


		    			// Only the characters between commas reach parseInt, so a space or line
		    			// break in the asset makes the parse throw and loadMap return false.
		    			tiles[i][j]=Integer.parseInt(line);

					// Each cell's spawn mark is cleared as its value is read, so reloading a map
					// lets its spawn tiles fire again.
					visited[i][j]=false;

					// Without this reset the digits of the next value would be appended to the
					// previous one and the parse would give a wrong number.
					line="";
				}
			}

           		// Closing the InputStreamReader also closes the asset stream beneath it.
           		reader.close();

	    		//scroll vars
		        scrollX=0;
		        scrollY=0;
		        mapWidth=20000;
		        mapHeight=480;
                        // The only place result becomes true, reached after every value has parsed
                        // and the scroll fields are set.
                        result=true;
		}
		catch(Exception ep)
		{
			// The exception is logged to standard output and not rethrown; callers learn of the
			// failure only through the false return.
			System.out.println("Exception caught in loadMap():" + ep);
			// A value that fails to parse skips the close above, so the asset is closed here.
			try { if(is!=null) is.close(); } catch(Exception ec) {}
		}
                // Callers should check this before scrolling or drawing, since until a load
                // succeeds mapWidth is 0.
                return result;
	}


	/**
	 * For each 40-pixel cell in view it passes the cell's top-left screen position (x, y) to one
	 * of three kinds of action: a drawAt that runs on every call, a spawn that runs once per cell
	 * and is guarded by visited, or nothing for ids no branch tests. Spawned objects get screen
	 * coordinates, which scroll then keeps shifting as the view moves.
	 */
	public final void drawTiles(int screenWidth,int screenHeight)
	{
		// Example: scrollX 85 gives startCol 2.
		int startCol = scrollX / 40;
		// Negative, so a partly scrolled-off column starts left of the screen; scrollX 85 gives
		// -5, meaning column 2 is drawn starting 5 pixels off the left edge.
		int offsetX = (scrollX % 40) *(-1);
		// One extra column is added when the first one is partly hidden. With screenWidth 320 and
		// offsetX -5 the bound is 355, so x runs -5, 35, ..., 315 over nine columns (2 to 10);
		// with scrollX 80 the offset is 0, the bound is 320, and eight columns (2 to 9) are drawn.
		int offsetXmax = offsetX + screenWidth + ((offsetX == 0) ? 0 : 40);

		// Rows follow the same rule as columns; with scrollY 0 and screenHeight 480, y runs 0, 40,
		// ..., 440 and covers rows 0 to 11.
		int startRow = scrollY / 40;
		int offsetY = (scrollY % 40) * (-1);
		int offsetYmax = offsetY + screenHeight + ((offsetY == 0) ? 0 : 40);


		// tiles that spawn objects are marked visited so they spawn only once
		for(int y = offsetY; y < offsetYmax; y += 40)
		{
			// Each screen row starts again from the first visible column.
			int col = startCol;

			for(int x = offsetX; x < offsetXmax; x += 40)
			{                            
				// Each spawn branch tests visited in its own condition, so a spawn tile that has
				// already fired fails that branch and every later one, since none of them test its
				// id, and nothing is drawn for it. The drawAt branches have no such guard, so
				// their tiles are drawn on every call; tile 25 alone is drawn 10 pixels above its
				// cell.
				if(this.tiles[startRow][col] == 7 && !visited[startRow][col])
				{
				   // The cell is marked before the spawn call, so it fires only once even when it
				   // stays in view over many frames; only loadMap or a new TileMap clears the
				   // mark.
				   visited[startRow][col] = true;
				   // Tiles 7, 8 and 9 each pass a different image and a different second argument;
				   // the values are used as written.
				   ObjectSpawner.spawnSprite(BlockSprites.blockTiles[6],125,x,y);
				}
				else if(this.tiles[startRow][col] == 8 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
				   ObjectSpawner.spawnSprite(BlockSprites.blockTiles[7],126,x,y);
				}
				else if(this.tiles[startRow][col] == 9 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
				   ObjectSpawner.spawnSprite(BlockSprites.blockTiles[8],127,x,y);
                                }
				else if(this.tiles[startRow][col] == 10 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   // Tiles 10 and 11 pass the same second argument, 121, with
                                   // different images.
                                   ObjectSpawner.spawnSprite(BlockSprites.blockTiles[9],121,x,y);
                                }
				else if(this.tiles[startRow][col] == 11 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnSprite(BlockSprites.blockTiles[10],121,x,y);
                                }
                                else if(this.tiles[startRow][col] == 13)
                                ObjectSpawner.drawAt(BlockSprites.blockTiles[12],x,y);
				else if(this.tiles[startRow][col] == 14)
                                ObjectSpawner.drawAt(BlockSprites.blockTiles[13],x,y);
				else if(this.tiles[startRow][col] == 15)
                                ObjectSpawner.drawAt(BlockSprites.blockTiles[14],x,y);
				else if(this.tiles[startRow][col] == 16)
                                ObjectSpawner.drawAt(BlockSprites.blockTiles[15],x,y);
                                else if(this.tiles[startRow][col] == 17 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   // Tile 17 uses the image at blockTiles index 16, following the
                                   // same pattern as tiles 7 to 11, where each image index is one
                                   // less than the tile id.
                                   ObjectSpawner.spawnSprite(BlockSprites.blockTiles[16],123,x,y);
                                }
				else if(this.tiles[startRow][col] == 18 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   // Tiles 18 to 24 go through spawnObject, which takes an id and
                                   // a position but no image.
                                   ObjectSpawner.spawnObject(601,x,y);
                                }
				else if(this.tiles[startRow][col] == 19 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnObject(602,x,y);
                                }
				else if(this.tiles[startRow][col] == 20 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnObject(603,x,y);
                                }
				else if(this.tiles[startRow][col] == 21 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnObject(604,x,y);
                                }
				else if(this.tiles[startRow][col] == 22 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnObject(605,x,y);
                                }
				else if(this.tiles[startRow][col] == 23 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnObject(606,x,y);
                                }
				else if(this.tiles[startRow][col] == 24 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnObject(501,x,y);
                                }
				else if(this.tiles[startRow][col] == 25)
                                ObjectSpawner.drawAt(BlockSprites.block1[0],x,y-10);
                                else if(this.tiles[startRow][col] == 26 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   // Unlike most spawns, tile 26 is placed 148 pixels above its
                                   // cell's top edge rather than at the cell's own y.
                                   ObjectSpawner.spawnSprite(BlockSprites.block2[0],124,x,y-148);
                                }
				else if(this.tiles[startRow][col] == 27)
                                ObjectSpawner.drawAt(BlockSprites.block3[0],x,y);
				else if(this.tiles[startRow][col] == 29)
                                ObjectSpawner.drawAt(BlockSprites.block5[0],x,y);
				else if(this.tiles[startRow][col] == 30)
                                ObjectSpawner.drawAt(BlockSprites.block5[1],x,y);
				else if(this.tiles[startRow][col] == 31)
                                ObjectSpawner.drawAt(BlockSprites.block5[2],x,y);
				else if(this.tiles[startRow][col] == 32)
                                ObjectSpawner.drawAt(BlockSprites.block5[3],x,y);
				else if(this.tiles[startRow][col] == 33)
                                ObjectSpawner.drawAt(BlockSprites.block5[4],x,y);
				else if(this.tiles[startRow][col] == 34)
                                ObjectSpawner.drawAt(BlockSprites.block5[5],x,y);
				else if(this.tiles[startRow][col] == 35)
                                ObjectSpawner.drawAt(BlockSprites.block5[6],x,y);
				else if(this.tiles[startRow][col] == 36)
                                ObjectSpawner.drawAt(BlockSprites.block5[7],x,y);
				else if(this.tiles[startRow][col] == 37)
                                ObjectSpawner.drawAt(BlockSprites.block5[8],x,y);
				else if(this.tiles[startRow][col] == 38)
                                ObjectSpawner.drawAt(BlockSprites.block6[0],x,y);
				else if(this.tiles[startRow][col] == 39)
                                ObjectSpawner.drawAt(BlockSprites.block6[1],x,y);
				else if(this.tiles[startRow][col] == 40)
                                ObjectSpawner.drawAt(BlockSprites.block6[2],x,y);
				else if(this.tiles[startRow][col] == 41)
                                ObjectSpawner.drawAt(BlockSprites.block6[3],x,y);
				else if(this.tiles[startRow][col] == 42)
                                ObjectSpawner.drawAt(BlockSprites.block6[4],x,y);
				else if(this.tiles[startRow][col] == 43)
                                ObjectSpawner.drawAt(BlockSprites.block6[5],x,y);
				else if(this.tiles[startRow][col] == 44)
                                ObjectSpawner.drawAt(BlockSprites.block6[6],x,y);
				else if(this.tiles[startRow][col] == 45)
                                ObjectSpawner.drawAt(BlockSprites.block6[7],x,y);
				else if(this.tiles[startRow][col] == 46)
                                ObjectSpawner.drawAt(BlockSprites.block6[8],x,y);
				else if(this.tiles[startRow][col] == 47 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   // Tiles 47 to 50 and 114 to 117 all pass 801 as the second
                                   // argument, each with its own image.
                                   ObjectSpawner.spawnSprite(BlockSprites.block7[0],801,x,y);
                                }
				else if(this.tiles[startRow][col] == 48 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnSprite(BlockSprites.block8[0],801,x,y);
                                }
				else if(this.tiles[startRow][col] == 49 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnSprite(BlockSprites.block9[0],801,x,y);
                                }
				else if(this.tiles[startRow][col] == 50 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnSprite(BlockSprites.block10[0],801,x,y);
                                }
				else if(this.tiles[startRow][col] == 52 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   // Tiles 52 to 56 pass the ids 701 to 705 in order.
                                   ObjectSpawner.spawnObject(701,x,y);
                                }
				else if(this.tiles[startRow][col] == 53 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnObject(702,x,y);
                                }
				else if(this.tiles[startRow][col] == 54 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnObject(703,x,y);
                                }
				else if(this.tiles[startRow][col] == 55 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnObject(704,x,y);
                                }
				else if(this.tiles[startRow][col] == 56 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnObject(705,x,y);
                                }
				else if(this.tiles[startRow][col] == 57)
                                ObjectSpawner.drawAt(BlockSprites.block17[0],x,y);
				else if(this.tiles[startRow][col] == 58)
                                ObjectSpawner.drawAt(BlockSprites.block17[1],x,y);
				else if(this.tiles[startRow][col] == 59)
                                ObjectSpawner.drawAt(BlockSprites.block17[2],x,y);
				else if(this.tiles[startRow][col] == 60)
                                ObjectSpawner.drawAt(BlockSprites.block17[3],x,y);
				else if(this.tiles[startRow][col] == 61)
                                ObjectSpawner.drawAt(BlockSprites.block17[4],x,y);
				else if(this.tiles[startRow][col] == 62)
                                ObjectSpawner.drawAt(BlockSprites.block17[5],x,y);
				else if(this.tiles[startRow][col] == 63)
                                ObjectSpawner.drawAt(BlockSprites.block17[6],x,y);
				else if(this.tiles[startRow][col] == 64)
                                ObjectSpawner.drawAt(BlockSprites.block17[7],x,y);
				else if(this.tiles[startRow][col] == 65)
                                ObjectSpawner.drawAt(BlockSprites.block17[8],x,y);
				else if(this.tiles[startRow][col] == 66)
                                ObjectSpawner.drawAt(BlockSprites.block18[0],x,y);
				else if(this.tiles[startRow][col] == 67)
                                ObjectSpawner.drawAt(BlockSprites.block18[1],x,y);
				else if(this.tiles[startRow][col] == 68)
                                ObjectSpawner.drawAt(BlockSprites.block18[2],x,y);
				else if(this.tiles[startRow][col] == 69)
                                ObjectSpawner.drawAt(BlockSprites.block18[3],x,y);
				else if(this.tiles[startRow][col] == 70)
                                ObjectSpawner.drawAt(BlockSprites.block18[4],x,y);
				else if(this.tiles[startRow][col] == 71)
                                ObjectSpawner.drawAt(BlockSprites.block18[5],x,y);
				else if(this.tiles[startRow][col] == 72)
                                ObjectSpawner.drawAt(BlockSprites.block18[6],x,y);
				else if(this.tiles[startRow][col] == 73)
                                ObjectSpawner.drawAt(BlockSprites.block18[7],x,y);
				else if(this.tiles[startRow][col] == 74)
                                ObjectSpawner.drawAt(BlockSprites.block18[8],x,y);
				else if(this.tiles[startRow][col] == 75)
                                ObjectSpawner.drawAt(BlockSprites.block19[0],x,y);
				else if(this.tiles[startRow][col] == 76)
                                ObjectSpawner.drawAt(BlockSprites.block19[1],x,y);
				else if(this.tiles[startRow][col] == 77)
                                ObjectSpawner.drawAt(BlockSprites.block19[2],x,y);
				else if(this.tiles[startRow][col] == 78)
                                ObjectSpawner.drawAt(BlockSprites.block19[3],x,y);
				else if(this.tiles[startRow][col] == 79)
                                ObjectSpawner.drawAt(BlockSprites.block19[4],x,y);
				else if(this.tiles[startRow][col] == 80)
                                ObjectSpawner.drawAt(BlockSprites.block19[5],x,y);
				else if(this.tiles[startRow][col] == 81)
                                ObjectSpawner.drawAt(BlockSprites.block19[6],x,y);
				else if(this.tiles[startRow][col] == 82)
                                ObjectSpawner.drawAt(BlockSprites.block19[7],x,y);
				else if(this.tiles[startRow][col] == 83)
                                ObjectSpawner.drawAt(BlockSprites.block19[8],x,y);
				else if(this.tiles[startRow][col] == 84)
                                ObjectSpawner.drawAt(BlockSprites.block20[0],x,y);
				else if(this.tiles[startRow][col] == 85)
                                ObjectSpawner.drawAt(BlockSprites.block20[1],x,y);
				else if(this.tiles[startRow][col] == 86)
                                ObjectSpawner.drawAt(BlockSprites.block20[2],x,y);
				else if(this.tiles[startRow][col] == 87)
                                ObjectSpawner.drawAt(BlockSprites.block20[3],x,y);
				else if(this.tiles[startRow][col] == 88)
                                ObjectSpawner.drawAt(BlockSprites.block20[4],x,y);
				else if(this.tiles[startRow][col] == 89)
                                ObjectSpawner.drawAt(BlockSprites.block20[5],x,y);
				else if(this.tiles[startRow][col] == 90)
                                ObjectSpawner.drawAt(BlockSprites.block20[6],x,y);
				else if(this.tiles[startRow][col] == 91)
                                ObjectSpawner.drawAt(BlockSprites.block20[7],x,y);
				else if(this.tiles[startRow][col] == 92)
                                ObjectSpawner.drawAt(BlockSprites.block20[8],x,y);
				else if(this.tiles[startRow][col] == 93)
                                ObjectSpawner.drawAt(BlockSprites.block21[0],x,y);
				else if(this.tiles[startRow][col] == 94)
                                ObjectSpawner.drawAt(BlockSprites.block21[1],x,y);
				else if(this.tiles[startRow][col] == 95)
                                ObjectSpawner.drawAt(BlockSprites.block21[2],x,y);
				else if(this.tiles[startRow][col] == 96)
                                ObjectSpawner.drawAt(BlockSprites.block21[3],x,y);
				else if(this.tiles[startRow][col] == 97)
                                ObjectSpawner.drawAt(BlockSprites.block21[4],x,y);
				else if(this.tiles[startRow][col] == 98)
                                ObjectSpawner.drawAt(BlockSprites.block21[5],x,y);
				else if(this.tiles[startRow][col] == 99)
                                ObjectSpawner.drawAt(BlockSprites.block21[6],x,y);
				else if(this.tiles[startRow][col] == 100)
                                ObjectSpawner.drawAt(BlockSprites.block21[7],x,y);
				else if(this.tiles[startRow][col] == 101)
                                ObjectSpawner.drawAt(BlockSprites.block21[8],x,y);
				else if(this.tiles[startRow][col] == 102)
                                ObjectSpawner.drawAt(BlockSprites.block22[0],x,y);
				else if(this.tiles[startRow][col] == 103)
                                ObjectSpawner.drawAt(BlockSprites.block22[1],x,y);
				else if(this.tiles[startRow][col] == 104)
                                ObjectSpawner.drawAt(BlockSprites.block22[2],x,y);
				else if(this.tiles[startRow][col] == 105)
                                ObjectSpawner.drawAt(BlockSprites.block22[3],x,y);
				else if(this.tiles[startRow][col] == 106)
                                ObjectSpawner.drawAt(BlockSprites.block22[4],x,y);
				else if(this.tiles[startRow][col] == 107)
                                ObjectSpawner.drawAt(BlockSprites.block22[5],x,y);
				else if(this.tiles[startRow][col] == 108)
                                ObjectSpawner.drawAt(BlockSprites.block22[6],x,y);
				else if(this.tiles[startRow][col] == 109)
                                ObjectSpawner.drawAt(BlockSprites.block22[7],x,y);
				else if(this.tiles[startRow][col] == 110)
                                ObjectSpawner.drawAt(BlockSprites.block22[8],x,y);
				else if(this.tiles[startRow][col] == 111)
                                ObjectSpawner.drawAt(BlockSprites.block23[0],x,y);
				else if(this.tiles[startRow][col] == 112)
                                ObjectSpawner.drawAt(BlockSprites.block23[1],x,y);
				else if(this.tiles[startRow][col] == 113)
                                ObjectSpawner.drawAt(BlockSprites.block23[2],x,y);
				else if(this.tiles[startRow][col] == 114 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnSprite(BlockSprites.block24[0],801,x,y);
                                }
				else if(this.tiles[startRow][col] == 115 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnSprite(BlockSprites.block25[0],801,x,y);
                                }
				else if(this.tiles[startRow][col] == 116 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnSprite(BlockSprites.block26[0],801,x,y);
                                }
				else if(this.tiles[startRow][col] == 117 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnSprite(BlockSprites.block27[0],801,x,y);
                                }
				else if(this.tiles[startRow][col] == 121)
				   ObjectSpawner.drawAt(BlockSprites.tile1[0],x,y);
				else if(this.tiles[startRow][col] == 122)
				   ObjectSpawner.drawAt(BlockSprites.tile1[1],x,y);
				else if(this.tiles[startRow][col] == 123)
				   ObjectSpawner.drawAt(BlockSprites.tile1[2],x,y);
				else if(this.tiles[startRow][col] == 124)
				   ObjectSpawner.drawAt(BlockSprites.tile1[3],x,y);
				else if(this.tiles[startRow][col] == 125)
				   ObjectSpawner.drawAt(BlockSprites.tile1[4],x,y);
				else if(this.tiles[startRow][col] == 126)
				   ObjectSpawner.drawAt(BlockSprites.tile1[5],x,y);
				else if(this.tiles[startRow][col] == 127)
				   ObjectSpawner.drawAt(BlockSprites.tile1[6],x,y);
				else if(this.tiles[startRow][col] == 128)
				   ObjectSpawner.drawAt(BlockSprites.tile1[7],x,y);
				else if(this.tiles[startRow][col] == 129)
				   ObjectSpawner.drawAt(BlockSprites.tile2[0],x,y);
				else if(this.tiles[startRow][col] == 130)
				   ObjectSpawner.drawAt(BlockSprites.tile2[1],x,y);
				else if(this.tiles[startRow][col] == 131)
				   ObjectSpawner.drawAt(BlockSprites.tile2[2],x,y);
				else if(this.tiles[startRow][col] == 132)
				   ObjectSpawner.drawAt(BlockSprites.tile2[3],x,y);
				else if(this.tiles[startRow][col] == 133)
				   ObjectSpawner.drawAt(BlockSprites.tile2[4],x,y);
				else if(this.tiles[startRow][col] == 134)
				   ObjectSpawner.drawAt(BlockSprites.tile2[5],x,y);
				else if(this.tiles[startRow][col] == 135)
				   ObjectSpawner.drawAt(BlockSprites.tile2[6],x,y);
				else if(this.tiles[startRow][col] == 136)
				   ObjectSpawner.drawAt(BlockSprites.tile2[7],x,y);
				else if(this.tiles[startRow][col] == 137 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   // Tiles 137 and 138 use spawnEvent at the cell's own position.
                                   ObjectSpawner.spawnEvent(401,x,y);
                                }
				else if(this.tiles[startRow][col] == 138 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnEvent(402,x,y);
                                }
				else if(this.tiles[startRow][col] == 139)
				   ObjectSpawner.drawAt(BlockSprites.tile3[0],x,y);
				else if(this.tiles[startRow][col] == 140)
				   ObjectSpawner.drawAt(BlockSprites.tile3[1],x,y);
				else if(this.tiles[startRow][col] == 141)
				   ObjectSpawner.drawAt(BlockSprites.tile3[2],x,y);
				else if(this.tiles[startRow][col] == 142)
				   ObjectSpawner.drawAt(BlockSprites.tile3[3],x,y);
				else if(this.tiles[startRow][col] == 143)
				   ObjectSpawner.drawAt(BlockSprites.tile3[4],x,y);
				else if(this.tiles[startRow][col] == 144)
				   ObjectSpawner.drawAt(BlockSprites.tile3[5],x,y);
				else if(this.tiles[startRow][col] == 145)
				   ObjectSpawner.drawAt(BlockSprites.tile3[6],x,y);
				else if(this.tiles[startRow][col] == 146)
				   ObjectSpawner.drawAt(BlockSprites.tile3[7],x,y);
				else if(this.tiles[startRow][col] == 147)
				   ObjectSpawner.drawAt(BlockSprites.tile4[0],x,y);
				else if(this.tiles[startRow][col] == 148)
				   ObjectSpawner.drawAt(BlockSprites.tile4[1],x,y);
				else if(this.tiles[startRow][col] == 149)
				   ObjectSpawner.drawAt(BlockSprites.tile4[2],x,y);
				else if(this.tiles[startRow][col] == 150)
				   ObjectSpawner.drawAt(BlockSprites.tile4[3],x,y);
				else if(this.tiles[startRow][col] == 151)
				   ObjectSpawner.drawAt(BlockSprites.tile4[4],x,y);
				else if(this.tiles[startRow][col] == 152)
				   ObjectSpawner.drawAt(BlockSprites.tile4[5],x,y);
				else if(this.tiles[startRow][col] == 153)
				   ObjectSpawner.drawAt(BlockSprites.tile4[6],x,y);
				else if(this.tiles[startRow][col] == 154)
				   ObjectSpawner.drawAt(BlockSprites.tile4[7],x,y);
				else if(this.tiles[startRow][col] == 155 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   // Tiles 155 to 163 add a separate vertical offset to y for each
                                   // tile id, as written in each call; 159 uses none.
                                   ObjectSpawner.spawnEvent(403,x,y+11);
                                }
				else if(this.tiles[startRow][col] == 156 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnEvent(404,x,y+10);
                                }
				else if(this.tiles[startRow][col] == 157 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnEvent(405,x,y+12);
                                }
				else if(this.tiles[startRow][col] == 158 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnEvent(406,x,y+45);
                                }
				else if(this.tiles[startRow][col] == 159 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnEvent(407,x,y);
                                }
				else if(this.tiles[startRow][col] == 160 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnEvent(408,x,y-18);
                                }
				else if(this.tiles[startRow][col] == 161 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnEvent(409,x,y+4);
                                }
				else if(this.tiles[startRow][col] == 162 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnEvent(410,x,y-7);
                                }
				else if(this.tiles[startRow][col] == 163 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnEvent(411,x,y-7);
                                }
				else if(this.tiles[startRow][col] == 164 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   // Tiles 164 and 165 spawn their events at the cell's own
                                   // position.
                                   ObjectSpawner.spawnEvent(412,x,y);
                                }
				else if(this.tiles[startRow][col] == 165 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnEvent(413,x,y);
                                }
				else if(this.tiles[startRow][col] == 166 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   // Tiles 166 and 167 use spawnObject, like tiles 18 to 24.
                                   ObjectSpawner.spawnObject(502,x,y);
				}
				else if(this.tiles[startRow][col] == 167 && !visited[startRow][col])
				{
				   visited[startRow][col] = true;
                                   ObjectSpawner.spawnObject(503,x,y);
				}

				// Advances in step with x, so each 40-pixel step of x reads the next map column.
				col++;
			}

			// startRow is a local copy used as the current row, so moving it forward here does not
			// change the scroll state.
			startRow++;
		}
	}
}
