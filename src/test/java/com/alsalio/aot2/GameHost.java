package com.alsalio.aot2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part that Robolectric lacks: MediaPlayer media info, a SurfaceView holder whose
 * surface is valid and whose canvas draws on a bitmap of the screen's size, and the display size.
 * Name it in @Config(shadows = GameHost.class).
 */
@Implements(SurfaceView.class)
public class GameHost extends ShadowSurfaceView {
	/** What the game's surface shows. */
	public static Bitmap screen;

	/** Under native graphics a Surface on SurfaceTexture(0) has no native object: this one says it is valid. */
	private final Surface surface = new Surface(new SurfaceTexture(0)) {
		public boolean isValid() {
			return true;
		}
	};

	private final SurfaceHolder holder = new FakeSurfaceHolder() {
		public Surface getSurface() {
			return surface;
		}

		public Canvas lockCanvas() {
			return new Canvas(screen);
		}

		public Canvas lockCanvas(Rect dirty) {
			return new Canvas(screen);
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** Sets the display to a size such as "800x480" and starts GameMIDlet on it. */
	public static ActivityController<GameMIDlet> start(String size) {
		setSize(size);
		return Robolectric.buildActivity(GameMIDlet.class).setup();
	}

	public static void setSize(String size) {
		String[] wh = size.split("x");
		RuntimeEnvironment.setQualifiers("w" + wh[0] + "dp-h" + wh[1] + "dp-land-mdpi");
		screen = Bitmap.createBitmap(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), Bitmap.Config.ARGB_8888);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Runs the main looper until the condition holds; false after the time-out. */
	public static boolean waitFor(long millis, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) return true;
			Thread.sleep(20);
		}
		return false;
	}

	/** What the call returns, run on a thread of its own; null when it has not ended after the time-out. */
	public static Boolean result(long millis, Callable<Boolean> call) throws Exception {
		FutureTask<Boolean> task = new FutureTask<Boolean>(call);
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
		try {
			return task.get(millis, TimeUnit.MILLISECONDS);
		} catch (TimeoutException e) {
			return null;
		}
	}

	/** The view that the activity shows. */
	public static View view(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Gives the view a touch at (x, y), through its own listener. */
	public static void touch(View view, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Gives the view a touch of two fingers, the first at (x0, y0) and the second (pointer index 1)
	 * at (x1, y1), going down or up: action is ACTION_POINTER_DOWN or ACTION_POINTER_UP.
	 */
	public static void touch(View view, int action, int x0, int y0, int x1, int y1) {
		MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		fingers[1].id = 1;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[0].x = x0;
		at[0].y = y0;
		at[1].x = x1;
		at[1].y = y1;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, fingers, at,
				0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A press of Back on the view: down, then up. */
	public static void back(View view) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** What the activity shows now: the surface's bitmap, or the content view drawn anew. */
	public static Bitmap show(GameMIDlet midlet) {
		View view = view(midlet);
		if (view instanceof SurfaceView) return screen.copy(Bitmap.Config.ARGB_8888, false);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
