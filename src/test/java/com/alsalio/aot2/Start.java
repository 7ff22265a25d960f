package com.alsalio.aot2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.belvero.common.CodeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Starts the program under Robolectric and writes what the screen shows to target/start.png. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-mdpi")
public class Start {

	@Test
	public void start() throws Exception {
		ActivityController<CodeActivity> splash = Robolectric.buildActivity(CodeActivity.class).create().start().resume();
		View screen = ((ViewGroup) splash.get().findViewById(android.R.id.content)).getChildAt(0);
		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		screen.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 800, 480);
		screen.draw(new Canvas(bitmap));
		save(bitmap, "target/start.png");
		splash.visible();
	}

	static void save(Bitmap bitmap, String path) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(path));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen written to " + path);
	}
}
