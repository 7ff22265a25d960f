/*
 * Robolectric tests for the splash activity. On create it starts a timer thread, goes fullscreen
 * and shows a loading text with a video ad view. Once resumed and the main looper idles, it starts
 * VservAdManager and finishes, and VservAdManager in turn starts GameMIDlet and finishes. The
 * second test steps LoadingLayout's dot animation one period at a time.
 */
package com.belvero.common;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cooguo.advideo.VideoAdsView;

import java.util.Set;

import mobi.vserv.android.adengine.VservAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CodeActivityTest {

	@Test
	public void splashShowsLoadingThenStartsTheGameThroughTheAdManager() throws Exception {
		// Threads are snapshotted before create so the new one with java.util.Timer's "Timer-"
		// name prefix can be found as the activity's.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<CodeActivity> controller = Robolectric.buildActivity(CodeActivity.class).create();
		Thread timer = null;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Timer-")) timer = t;
		assertTrue(timer.isAlive());
		CodeActivity activity = controller.get();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		LinearLayout layout = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(layout.getBackground());
		LoadingLayout loading = (LoadingLayout) layout.getChildAt(0);
		assertEquals(" 游戏在加载中", loading.getLoadingTextView().getText().toString());
		assertTrue(layout.getChildAt(1) instanceof VideoAdsView);
		// Nothing is started before the activity resumes.
		assertNull(shadowOf(activity).getNextStartedActivity());

		controller.start().resume().visible();
		// Running the main looper's posted work is what starts the next activity.
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(VservAdManager.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		// After destroy, the timer thread must end within 2 s.
		timer.join(2000);
		assertFalse(timer.isAlive());

		VservAdManager ad = Robolectric.buildActivity(VservAdManager.class, next).create().get();
		assertEquals("com.alsalio.aot2.GameMIDlet", shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ad.isFinishing());
	}

	@Test
	public void loadingDotsGrowEachPeriodAndStartAgainAfterThree() {
		CodeActivity activity = Robolectric.buildActivity(CodeActivity.class).setup().get();
		LoadingLayout loading = new LoadingLayout(activity, "Loading", 1000);
		activity.setContentView(loading);
		// Each 1000 ms period adds one dot, and after three dots the text returns to the bare
		// word; idleMainLooper moves the clock on by one period per step.
		String[] expected = {"Loading.", "Loading..", "Loading...", "Loading"};
		for (String text : expected) {
			ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
			assertEquals(text, loading.getLoadingTextView().getText().toString());
		}
	}
}
