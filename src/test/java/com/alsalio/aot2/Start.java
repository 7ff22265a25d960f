/*
 * Drives the launch chain by hand. Each activity's next started intent, read through its
 * Robolectric shadow, builds the following activity, so the splash leads to the ad manager and
 * that leads to GameMIDlet. GameHost.setSize must run first, because it sets the qualifiers and
 * the screen bitmap that every later step draws on.
 */
package com.alsalio.aot2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belvero.common.CodeActivity;

import java.io.File;
import java.io.FileOutputStream;

import mobi.vserv.android.adengine.VservAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts the program under Robolectric at the screen size given as -Dsize=WxH (320x240, 480x320,
 * 800x480 or 854x480; default 800x480): the splash, the ad manager, then the game, which runs for
 * -Dseconds (default 5). Writes the splash to target/splash.png and the game's screen to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.class)
public class Start {

	@Test
	public void start() throws Exception {
		String size = System.getProperty("size", "800x480");
		GameHost.setSize(size);
		ActivityController<CodeActivity> splash = Robolectric.buildActivity(CodeActivity.class).create().start().resume();
		View view = GameHost.view(splash.get());
		Bitmap bitmap = Bitmap.createBitmap(GameHost.screen.getWidth(), GameHost.screen.getHeight(), Bitmap.Config.ARGB_8888);
		// The activity is not yet visible, so the view is measured and laid out at exactly the
		// screen size by hand before it is drawn.
		view.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(), View.MeasureSpec.EXACTLY));
		view.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
		view.draw(new Canvas(bitmap));
		save(bitmap, "target/splash.png");
		// The result of the one-second wait is not checked, so the run goes on even if the splash
		// has not finished by then.
		splash.visible();
		GameHost.waitFor(1000, () -> splash.get().isFinishing());
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		// Only create() is run on the ad manager before the intent it started is read to build the
		// game.
		VservAdManager ad = Robolectric.buildActivity(VservAdManager.class, next).create().get();
		Intent game = shadowOf(ad).getNextStartedActivity();
		GameMIDlet midlet = Robolectric.buildActivity(GameMIDlet.class, game).setup().get();
		// A condition that is never true makes waitFor run the main looper for the whole -Dseconds
		// time, which is 5000 ms by default.
		GameHost.waitFor(1000 * Integer.parseInt(System.getProperty("seconds", "5")), () -> false);
		save(GameHost.show(midlet), "target/start.png");
	}

	static void save(Bitmap bitmap, String path) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(path));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen written to " + path);
	}
}
