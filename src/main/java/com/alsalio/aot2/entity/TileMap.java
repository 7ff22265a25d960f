/*
 * Keeps a level as a grid of tile ids read from a comma-separated asset, and draws the part of it
 * under a scrolling view. loadMap fills 12 rows by 500 columns and resets the view and its limits.
 * drawTiles walks the 40-pixel cells that cover the screen, drawing plain tiles and passing spawn
 * tiles to SkillSpawner. scroll moves the view and shifts the owner's actors by the same distance
 * the other way. The static spawned grid ties these together: drawTiles sets a cell's mark when it
 * spawns, while the constructor and loadMap clear marks.
 */
package com.alsalio.aot2.entity;

import com.alsalio.aot2.GameMIDlet;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Package-private and final, so only code in this package uses it and nothing extends it. The
 * first index of tiles and spawned is the row and the second is the column. Each cell stands for a
 * 40 by 40 pixel square of the map.
 */
final class TileMap
{
    /**
     * The constructor sets these to 12 and 500. loadMap's loops use the literals 12 and 500
     * instead of these fields, so changing the fields alone does not change how much of a map is
     * read.
     */
    public int tileRows;
    public int tileCols;
    /**
     * Tile ids indexed as [row][column]. loadMap writes rows 0 to 11 and columns 0 to 499, and
     * drawTiles turns each id into a drawn image, a one-time spawn, or nothing.
     */
    public int[][] tiles;
    /**
     * This array is static, so all instances share it. A true cell means that cell's one-time
     * spawn has already happened. loadMap clears each cell as it parses that cell's value.
     */
    public static boolean[][] spawned;
    /**
     * Horizontal view offset in map pixels. drawTiles takes the first visible column from scrollX
     * / 40 and that column's pixel shift from scrollX % 40.
     */
    public int scrollX;
    /**
     * Vertical view offset in map pixels, used by drawTiles the same way as scrollX. loadMap sets
     * it to 0 and scroll never changes it.
     */
    public int scrollY;
    /**
     * Right edge of the map in pixels, 500 columns times 40 = 20000 after loadMap. scroll keeps
     * scrollX + screenW from passing it.
     */
    public int maxScrollX;
    /**
     * Bottom edge of the map in pixels, 12 rows times 40 = 480 after loadMap.
     */
    public int maxScrollY;
    public int tick = 0;
    /**
     * The actor list whose objects scroll shifts. drawTiles does not touch it directly and creates
     * everything through SkillSpawner.
     */
    public EntityList owner;
    /**
     * Gives loadMap the asset store that it opens the map file from.
     */
    public GameMIDlet midlet;

    /**
     * Leaves the map empty until loadMap succeeds: every tile id is 0 and maxScrollX is 0. Calling
     * scroll before that would clamp scrollX to minus the screen width, and drawTiles would then
     * index a negative column.
     */
    public TileMap(final EntityList owner, final GameMIDlet midlet) {
        this.midlet = midlet;
        this.owner = owner;
        // Both arrays are larger than the 12 x 500 cells that loadMap fills. The cells beyond
        // that stay 0 in tiles and false in spawned. Id 0 matches no branch in drawTiles, so those
        // cells draw and spawn nothing.
        this.tiles = new int[62][550];
        // Because spawned is static, this assignment replaces the array that every TileMap shares. A
        // new instance drops all spawn marks made through earlier ones.
        TileMap.spawned = new boolean[42][530];
        this.tileRows = 12;
        this.tileCols = 500;
    }
    
    /**
     * Moves the view by dx pixels, rightwards for positive dx, and shifts actors the opposite way
     * by as far as the view actually moved.
     */
    public final void scroll(final int dx, final int screenW) {
        // The old offset is kept so actors move by the distance the view really moved after
        // clamping, not by dx.
        final int fromX = this.scrollX;
        this.scrollX += dx;
        // Clamp at the right edge. With maxScrollX 20000 and screenW 480, scrollX 19500 plus dx 40
        // gives 19540, whose right edge 20020 passes the limit, so scrollX becomes 19520 and the
        // view moved only 20.
        if (this.scrollX + screenW >= this.maxScrollX) {
            // This also runs when the right edge lands exactly on maxScrollX, and then it leaves
            // scrollX unchanged.
            this.scrollX = this.maxScrollX - screenW;
        }
        final EntityList world = this.owner;
        // Actor boxes hold screen positions, like the (j, i) positions drawTiles spawns at. Each
        // actor is therefore moved back by the view's move to stay over the same spot of the map.
        for (int i = 0; i < world.objects.size(); ++i) {
            // Every element of objects must be an Actor, or this cast throws ClassCastException.
            final Actor actor = (Actor)world.objects.elementAt(i);
            // Actors whose type is 99 keep their screen position and so do not move with the map.
            if (actor.type != 99) {
                // In the clamped example, scrollX - fromX is 20, so each other actor's left edge
                // moves 20 pixels left. top is kept because scroll changes only scrollX.
                actor.setPosition(actor.box.left - (this.scrollX - fromX), actor.box.top);
            }
        }
    }
    
    /**
     * Reads mapName from the midlet's assets into tiles and returns true only if all 6000 values
     * parse. On success it also puts the view at 0,0 and sets the scroll limits. On failure those
     * fields keep their old values, but cells parsed before the failure are already overwritten
     * and their spawned marks cleared. Any text after the 6000th value is never read.
     */
    public final boolean loadMap(final String mapName) {
        boolean success;
        success = false;
        // Declared outside the try so the catch can close it if the failure comes after it was
        // created.
        InputStreamReader reader = null;
        try {
            // Holds the characters of the value being read, and is emptied again after each parsed
            // value.
            String line = "";
            // If open throws, reader is still null and the catch has nothing to close.
            final InputStream is = midlet.getAssets().open(mapName);
            // No charset is given, so bytes are decoded with the platform's default charset.
            reader = new InputStreamReader(is);
            // The map is a comma-separated list of 12 x 500 tile ids.
            for (int j = 0; j < 12; ++j) {
                // Values are read row by row: the value at zero-based position p lands in row p /
                // 500, column p % 500. For example, position 500 is row 1, column 0, and position
                // 5999 is row 11, column 499.
                for (int k = 0; k < 500; ++k) {
                    // Characters are gathered until a comma or the end of the stream (read's -1,
                    // cast to (char) -1), and either ends the value, so the last value needs no
                    // trailing comma. A map with fewer than 6000 values then meets an empty value,
                    // and that, or anything between commas that is not an integer, such as a
                    // space or a line break, makes parseInt throw, and the load fails.
                    while (true) {
                        // The last value ends at the end of the stream, so a line break after it,
                        // as in a file that ends with a newline, becomes part of that value and
                        // fails parseInt.
                        final char ch = (char)reader.read();

                        if (ch == ',' || ch == (char) -1) {
                            (this.tiles[j])[k] = Integer.parseInt(line);
                            // Clearing the mark here lets a newly loaded map spawn again in every
                            // cell it covers. This holds even when the shared spawned array was
                            // marked while an earlier map was shown.
                            TileMap.spawned[j][k] = false;
                            line = "";
                            break;
                        }
                        // The value is built one character at a time, and its characters are kept
                        // exactly as read, with no trimming.
                        line = new StringBuilder(String.valueOf(line)).append(ch).toString();
                    }
                }
            }
            // Closing the InputStreamReader also closes the asset stream it wraps.
            reader.close();
            success = true;
            // The view starts again at the top-left of the map, whatever it showed before.
            this.scrollX = 0;
            this.scrollY = 0;
            // 500 columns times 40 pixels. scroll keeps the view's right edge at or before this.
            this.maxScrollX = 20000;
            // 12 rows times 40 pixels.
            this.maxScrollY = 480;
        }
        catch (Exception e) {
            // The failure is only printed. Callers learn of it through the false return value.
            System.out.println("Exception caught in loadMap():" + e);
            // reader is null when open itself threw. A failed close is ignored, so the method
            // still returns false.
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (Exception e2) {
                }
            }
        }
        // False whenever any exception was caught, for example a missing asset or a value that is
        // not an integer.
        return success;
    }
    
    /**
     * Visits every 40-pixel cell that overlaps a screenW by screenH view at the current offsets,
     * with (j, i) the screen position of the cell's top-left corner. Drawn ids are painted on each
     * call, while spawn ids create their object at most once until loadMap clears the mark.
     * scrollX and scrollY must be non-negative and keep the visited cells inside tiles, or the
     * array access throws.
     */
    public final void drawTiles(final int screenW, final int screenH) {
        // Pixel shift of the first visible column, from 0 to -39. With scrollX 100, 100 % 40 = 20,
        // so startX is -20 and that column begins 20 pixels left of the screen edge.
        final int startX = this.scrollX % 40 * -1;
        // A partly hidden first column needs one extra column on the right. With startX -20 and
        // screenW 480, endX is 500 and j runs -20, 20, ..., 460, thirteen columns. With scrollX
        // 120, startX is 0, endX is 480, and twelve columns are visited.
        final int endX = startX + screenW + ((startX == 0) ? 0 : 40);
        // With scrollY 0, as loadMap leaves it, row0 is 0 and a 480-pixel-high view covers rows 0
        // to 11, the twelve rows that were loaded.
        final int row0 = this.scrollY / 40;
        final int startY = this.scrollY % 40 * -1;
        // Uses the same rule as endX, applied to rows.
        final int endY = startY + screenH + ((startY == 0) ? 0 : 40);
        // Tiles that spawn something are marked in spawned so they spawn only once.
        for (int i = startY, y = 0; i < endY; i += 40, ++y) {
            // With the limits loadMap sets and screenW 480, scroll caps scrollX at 19520, so col0
            // is at most 488. Since 19520 % 40 is 0, the last columns visited are 488 to 499, the
            // last ones loaded.
            final int col0 = this.scrollX / 40;
            // Counts columns from col0 and starts again for each row, while y counts rows from
            // row0 across the outer loop.
            int x = 0;
            for (int j = startX; j < endX; j += 40, ++x) {
                // Once spawned is set for a cell, that cell matches none of the branches below. A
                // spawn tile is then neither spawned nor drawn again until loadMap clears its
                // mark.
                if (this.tiles[row0 + y][col0 + x] == 7 && !TileMap.spawned[row0 + y][col0 + x]) {
                    // Spawning happens the first time a cell enters the visited area, not at load
                    // time. Objects far to the right are therefore created only when the view
                    // reaches them, at the screen position the cell has at that moment.
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    // For ids 7 to 11 the image is blocks[id - 1], so id 7 uses blocks[6] and id
                    // 11 uses blocks[10]. Ids 10 and 11 pass the same code, 121.
                    SkillSpawner.spawnImageActor(BlockSprites.blocks[6], 125, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 8 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnImageActor(BlockSprites.blocks[7], 126, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 9 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnImageActor(BlockSprites.blocks[8], 127, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 10 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnImageActor(BlockSprites.blocks[9], 121, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 11 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnImageActor(BlockSprites.blocks[10], 121, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 13) {
                    // Ids 13 to 16 are drawn from blocks[id - 1] and have no spawned check, so
                    // they are painted on every call while in view. Id 12 has no branch and shows
                    // nothing.
                    SkillSpawner.drawImage(BlockSprites.blocks[12], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 14) {
                    SkillSpawner.drawImage(BlockSprites.blocks[13], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 15) {
                    SkillSpawner.drawImage(BlockSprites.blocks[14], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 16) {
                    SkillSpawner.drawImage(BlockSprites.blocks[15], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 17 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    // Id 17 spawns with blocks[16], continuing the id - 1 indexing of ids 7 to 16.
                    SkillSpawner.spawnImageActor(BlockSprites.blocks[16], 123, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 18 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    // Ids 18 to 23 spawn blocks 601 to 606 in order, code = id + 583. Id 24 below
                    // breaks that run with 501.
                    SkillSpawner.spawnBlock(601, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 19 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnBlock(602, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 20 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnBlock(603, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 21 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnBlock(604, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 22 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnBlock(605, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 23 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnBlock(606, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 24 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnBlock(501, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 25) {
                    // Id 25 is drawn 10 pixels above its cell's top, so it overlaps the cell above
                    // by that much.
                    SkillSpawner.drawImage(BlockSprites.blockB1[0], j, i - 10);
                }
                else if (this.tiles[row0 + y][col0 + x] == 26 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    // Id 26 spawns 148 pixels above the cell's top, the largest vertical shift in
                    // this method.
                    SkillSpawner.spawnImageActor(BlockSprites.blockB2[0], 124, j, i - 148);
                }
                else if (this.tiles[row0 + y][col0 + x] == 27) {
                    // Id 27 draws blockB3[0]. Id 28 has no branch and shows nothing.
                    SkillSpawner.drawImage(BlockSprites.blockB3[0], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 29) {
                    // Ids 29 to 37 draw the nine entries of blockB5 at index id - 29, so id 33
                    // draws blockB5[4].
                    SkillSpawner.drawImage(BlockSprites.blockB5[0], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 30) {
                    SkillSpawner.drawImage(BlockSprites.blockB5[1], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 31) {
                    SkillSpawner.drawImage(BlockSprites.blockB5[2], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 32) {
                    SkillSpawner.drawImage(BlockSprites.blockB5[3], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 33) {
                    SkillSpawner.drawImage(BlockSprites.blockB5[4], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 34) {
                    SkillSpawner.drawImage(BlockSprites.blockB5[5], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 35) {
                    SkillSpawner.drawImage(BlockSprites.blockB5[6], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 36) {
                    SkillSpawner.drawImage(BlockSprites.blockB5[7], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 37) {
                    SkillSpawner.drawImage(BlockSprites.blockB5[8], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 38) {
                    // Ids 38 to 46 draw blockB6 at index id - 38, so id 46 draws blockB6[8].
                    SkillSpawner.drawImage(BlockSprites.blockB6[0], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 39) {
                    SkillSpawner.drawImage(BlockSprites.blockB6[1], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 40) {
                    SkillSpawner.drawImage(BlockSprites.blockB6[2], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 41) {
                    SkillSpawner.drawImage(BlockSprites.blockB6[3], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 42) {
                    SkillSpawner.drawImage(BlockSprites.blockB6[4], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 43) {
                    SkillSpawner.drawImage(BlockSprites.blockB6[5], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 44) {
                    SkillSpawner.drawImage(BlockSprites.blockB6[6], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 45) {
                    SkillSpawner.drawImage(BlockSprites.blockB6[7], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 46) {
                    SkillSpawner.drawImage(BlockSprites.blockB6[8], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 47 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    // Ids 47 to 50 each spawn with code 801, using the first image of blockB7,
                    // blockB8, blockB9 and blockB10 in turn. Id 51 has no branch.
                    SkillSpawner.spawnImageActor(BlockSprites.blockB7[0], 801, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 48 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnImageActor(BlockSprites.blockB8[0], 801, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 49 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnImageActor(BlockSprites.blockB9[0], 801, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 50 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnImageActor(BlockSprites.blockB10[0], 801, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 52 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    // Ids 52 to 56 spawn blocks 701 to 705, code = id + 649.
                    SkillSpawner.spawnBlock(701, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 53 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnBlock(702, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 54 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnBlock(703, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 55 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnBlock(704, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 56 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnBlock(705, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 57) {
                    // Ids 57 to 110 are drawn from nine-entry sets in order: blockB17 from 57,
                    // blockB18 from 66, blockB19 from 75, blockB20 from 84, blockB21 from 93 and
                    // blockB22 from 102. The index is id minus the set's first id, so id 80 draws
                    // blockB19[5]. blockB23 covers only 111 to 113.
                    SkillSpawner.drawImage(BlockSprites.blockB17[0], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 58) {
                    SkillSpawner.drawImage(BlockSprites.blockB17[1], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 59) {
                    SkillSpawner.drawImage(BlockSprites.blockB17[2], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 60) {
                    SkillSpawner.drawImage(BlockSprites.blockB17[3], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 61) {
                    SkillSpawner.drawImage(BlockSprites.blockB17[4], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 62) {
                    SkillSpawner.drawImage(BlockSprites.blockB17[5], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 63) {
                    SkillSpawner.drawImage(BlockSprites.blockB17[6], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 64) {
                    SkillSpawner.drawImage(BlockSprites.blockB17[7], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 65) {
                    SkillSpawner.drawImage(BlockSprites.blockB17[8], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 66) {
                    SkillSpawner.drawImage(BlockSprites.blockB18[0], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 67) {
                    SkillSpawner.drawImage(BlockSprites.blockB18[1], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 68) {
                    SkillSpawner.drawImage(BlockSprites.blockB18[2], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 69) {
                    SkillSpawner.drawImage(BlockSprites.blockB18[3], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 70) {
                    SkillSpawner.drawImage(BlockSprites.blockB18[4], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 71) {
                    SkillSpawner.drawImage(BlockSprites.blockB18[5], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 72) {
                    SkillSpawner.drawImage(BlockSprites.blockB18[6], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 73) {
                    SkillSpawner.drawImage(BlockSprites.blockB18[7], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 74) {
                    SkillSpawner.drawImage(BlockSprites.blockB18[8], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 75) {
                    SkillSpawner.drawImage(BlockSprites.blockB19[0], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 76) {
                    SkillSpawner.drawImage(BlockSprites.blockB19[1], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 77) {
                    SkillSpawner.drawImage(BlockSprites.blockB19[2], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 78) {
                    SkillSpawner.drawImage(BlockSprites.blockB19[3], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 79) {
                    SkillSpawner.drawImage(BlockSprites.blockB19[4], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 80) {
                    SkillSpawner.drawImage(BlockSprites.blockB19[5], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 81) {
                    SkillSpawner.drawImage(BlockSprites.blockB19[6], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 82) {
                    SkillSpawner.drawImage(BlockSprites.blockB19[7], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 83) {
                    SkillSpawner.drawImage(BlockSprites.blockB19[8], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 84) {
                    SkillSpawner.drawImage(BlockSprites.blockB20[0], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 85) {
                    SkillSpawner.drawImage(BlockSprites.blockB20[1], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 86) {
                    SkillSpawner.drawImage(BlockSprites.blockB20[2], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 87) {
                    SkillSpawner.drawImage(BlockSprites.blockB20[3], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 88) {
                    SkillSpawner.drawImage(BlockSprites.blockB20[4], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 89) {
                    SkillSpawner.drawImage(BlockSprites.blockB20[5], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 90) {
                    SkillSpawner.drawImage(BlockSprites.blockB20[6], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 91) {
                    SkillSpawner.drawImage(BlockSprites.blockB20[7], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 92) {
                    SkillSpawner.drawImage(BlockSprites.blockB20[8], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 93) {
                    SkillSpawner.drawImage(BlockSprites.blockB21[0], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 94) {
                    SkillSpawner.drawImage(BlockSprites.blockB21[1], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 95) {
                    SkillSpawner.drawImage(BlockSprites.blockB21[2], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 96) {
                    SkillSpawner.drawImage(BlockSprites.blockB21[3], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 97) {
                    SkillSpawner.drawImage(BlockSprites.blockB21[4], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 98) {
                    SkillSpawner.drawImage(BlockSprites.blockB21[5], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 99) {
                    SkillSpawner.drawImage(BlockSprites.blockB21[6], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 100) {
                    SkillSpawner.drawImage(BlockSprites.blockB21[7], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 101) {
                    SkillSpawner.drawImage(BlockSprites.blockB21[8], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 102) {
                    SkillSpawner.drawImage(BlockSprites.blockB22[0], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 103) {
                    SkillSpawner.drawImage(BlockSprites.blockB22[1], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 104) {
                    SkillSpawner.drawImage(BlockSprites.blockB22[2], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 105) {
                    SkillSpawner.drawImage(BlockSprites.blockB22[3], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 106) {
                    SkillSpawner.drawImage(BlockSprites.blockB22[4], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 107) {
                    SkillSpawner.drawImage(BlockSprites.blockB22[5], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 108) {
                    SkillSpawner.drawImage(BlockSprites.blockB22[6], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 109) {
                    SkillSpawner.drawImage(BlockSprites.blockB22[7], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 110) {
                    SkillSpawner.drawImage(BlockSprites.blockB22[8], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 111) {
                    SkillSpawner.drawImage(BlockSprites.blockB23[0], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 112) {
                    SkillSpawner.drawImage(BlockSprites.blockB23[1], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 113) {
                    SkillSpawner.drawImage(BlockSprites.blockB23[2], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 114 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    // Ids 114 to 117 spawn with code 801 like ids 47 to 50, using blockB24 to
                    // blockB27. Ids 118 to 120 have no branch and show nothing.
                    SkillSpawner.spawnImageActor(BlockSprites.blockB24[0], 801, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 115 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnImageActor(BlockSprites.blockB25[0], 801, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 116 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnImageActor(BlockSprites.blockB26[0], 801, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 117 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnImageActor(BlockSprites.blockB27[0], 801, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 121) {
                    // Ids 121 to 154, apart from 137 and 138, are drawn from eight-entry sets:
                    // tilesT1 for 121 to 128, tilesT2 for 129 to 136, tilesT3 for 139 to 146 and
                    // tilesT4 for 147 to 154. The index is id minus the set's first id, so id 150
                    // draws tilesT4[3].
                    SkillSpawner.drawImage(BlockSprites.tilesT1[0], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 122) {
                    SkillSpawner.drawImage(BlockSprites.tilesT1[1], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 123) {
                    SkillSpawner.drawImage(BlockSprites.tilesT1[2], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 124) {
                    SkillSpawner.drawImage(BlockSprites.tilesT1[3], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 125) {
                    SkillSpawner.drawImage(BlockSprites.tilesT1[4], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 126) {
                    SkillSpawner.drawImage(BlockSprites.tilesT1[5], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 127) {
                    SkillSpawner.drawImage(BlockSprites.tilesT1[6], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 128) {
                    SkillSpawner.drawImage(BlockSprites.tilesT1[7], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 129) {
                    SkillSpawner.drawImage(BlockSprites.tilesT2[0], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 130) {
                    SkillSpawner.drawImage(BlockSprites.tilesT2[1], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 131) {
                    SkillSpawner.drawImage(BlockSprites.tilesT2[2], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 132) {
                    SkillSpawner.drawImage(BlockSprites.tilesT2[3], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 133) {
                    SkillSpawner.drawImage(BlockSprites.tilesT2[4], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 134) {
                    SkillSpawner.drawImage(BlockSprites.tilesT2[5], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 135) {
                    SkillSpawner.drawImage(BlockSprites.tilesT2[6], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 136) {
                    SkillSpawner.drawImage(BlockSprites.tilesT2[7], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 137 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    // Ids 137 and 138 spawn enemies 401 and 402. Ids 155 to 165 continue the run
                    // with 403 to 413, code = id + 248.
                    SkillSpawner.spawnEnemy(401, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 138 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnEnemy(402, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 139) {
                    SkillSpawner.drawImage(BlockSprites.tilesT3[0], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 140) {
                    SkillSpawner.drawImage(BlockSprites.tilesT3[1], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 141) {
                    SkillSpawner.drawImage(BlockSprites.tilesT3[2], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 142) {
                    SkillSpawner.drawImage(BlockSprites.tilesT3[3], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 143) {
                    SkillSpawner.drawImage(BlockSprites.tilesT3[4], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 144) {
                    SkillSpawner.drawImage(BlockSprites.tilesT3[5], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 145) {
                    SkillSpawner.drawImage(BlockSprites.tilesT3[6], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 146) {
                    SkillSpawner.drawImage(BlockSprites.tilesT3[7], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 147) {
                    SkillSpawner.drawImage(BlockSprites.tilesT4[0], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 148) {
                    SkillSpawner.drawImage(BlockSprites.tilesT4[1], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 149) {
                    SkillSpawner.drawImage(BlockSprites.tilesT4[2], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 150) {
                    SkillSpawner.drawImage(BlockSprites.tilesT4[3], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 151) {
                    SkillSpawner.drawImage(BlockSprites.tilesT4[4], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 152) {
                    SkillSpawner.drawImage(BlockSprites.tilesT4[5], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 153) {
                    SkillSpawner.drawImage(BlockSprites.tilesT4[6], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 154) {
                    SkillSpawner.drawImage(BlockSprites.tilesT4[7], j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 155 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    // From id 155 on, the vertical position is the cell top plus an offset set per
                    // id. It ranges from 18 pixels up for id 160 to 45 pixels down for id 158, and
                    // is 0 for ids 159, 164 and 165.
                    SkillSpawner.spawnEnemy(403, j, i + 11);
                }
                else if (this.tiles[row0 + y][col0 + x] == 156 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnEnemy(404, j, i + 10);
                }
                else if (this.tiles[row0 + y][col0 + x] == 157 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnEnemy(405, j, i + 12);
                }
                else if (this.tiles[row0 + y][col0 + x] == 158 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnEnemy(406, j, i + 45);
                }
                else if (this.tiles[row0 + y][col0 + x] == 159 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnEnemy(407, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 160 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnEnemy(408, j, i - 18);
                }
                else if (this.tiles[row0 + y][col0 + x] == 161 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnEnemy(409, j, i + 4);
                }
                else if (this.tiles[row0 + y][col0 + x] == 162 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnEnemy(410, j, i - 7);
                }
                else if (this.tiles[row0 + y][col0 + x] == 163 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnEnemy(411, j, i - 7);
                }
                else if (this.tiles[row0 + y][col0 + x] == 164 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnEnemy(412, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 165 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnEnemy(413, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 166 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    // Ids 166 and 167 spawn blocks 502 and 503, continuing from 501 for id 24.
                    // Larger ids match no branch and show nothing.
                    SkillSpawner.spawnBlock(502, j, i);
                }
                else if (this.tiles[row0 + y][col0 + x] == 167 && !TileMap.spawned[row0 + y][col0 + x]) {
                    TileMap.spawned[row0 + y][col0 + x] = true;
                    SkillSpawner.spawnBlock(503, j, i);
                }
            }
        }
    }
}
