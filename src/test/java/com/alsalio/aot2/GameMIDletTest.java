/*
 * Starts GameMIDlet at each of four display sizes through GameHost and checks the screen type it
 * picks, the class of the first view it shows, and that its sound pool and two sound ids are
 * loaded. It also checks that the screen soon shows at least four colours.
 */
package com.alsalio.aot2;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.View;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.class)
public class GameMIDletTest {

	private void startsWithItsMenu(String size, int screenType, Class<? extends View> menu) throws Exception {
		GameMIDlet midlet = GameHost.start(size).get();
		// screenType is static, so it is read straight from the class after the activity has been
		// set up.
		assertEquals(screenType, GameMIDlet.screenType);
		View shown = GameHost.view(midlet);
		assertEquals(menu, shown.getClass());
		assertNotNull(GameMIDlet.soundPool);
		assertTrue(GameMIDlet.selectSoundId > 0 && GameMIDlet.mushroomSoundId > GameMIDlet.selectSoundId);
		assertTrue(GameHost.waitFor(3000, () -> colours(GameHost.show(midlet)) >= 4));
	}

	/**
	 * Counts distinct colours on a grid of every fourth pixel in both directions, so an 800x480
	 * bitmap is sampled at 200 by 120 points.
	 */
	static int colours(Bitmap bitmap) {
		HashSet<Integer> seen = new HashSet<Integer>();
		for (int y = 0; y < bitmap.getHeight(); y += 4)
			for (int x = 0; x < bitmap.getWidth(); x += 4) seen.add(bitmap.getPixel(x, y));
		return seen.size();
	}

	@Test
	public void startsAt320x240WithTheMapMenu() throws Exception {
		startsWithItsMenu("320x240", 1, com.alsalio.aot2.map.MenuView.class);
	}

	@Test
	public void startsAt480x320WithTheScreenMenu() throws Exception {
		startsWithItsMenu("480x320", 2, com.alsalio.aot2.screen.GameView.class);
	}

	@Test
	public void startsAt800x480WithTheActorsMenu() throws Exception {
		startsWithItsMenu("800x480", 3, com.alsalio.aot2.actors.MenuView.class);
	}

	@Test
	public void startsAt854x480WithTheEntityMenu() throws Exception {
		startsWithItsMenu("854x480", 4, com.alsalio.aot2.entity.MenuView.class);
	}
}
