/*
 * Shows a fixed text in one TextView inside a horizontal layout and, while the view is attached,
 * appends a growing run of dots every period milliseconds. The tick reposts itself on the handler;
 * attaching starts it only for a positive period, and detaching removes it.
 */
package com.belvero.common;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

//加载提示：文字后面每个周期多一个点，三个点后重新开始
public class LoadingLayout extends LinearLayout {

	private TextView loadingText;
	private String text;
	private int period;
	private int dots = 0;
	private Handler handler = new Handler();

	private Runnable tick = new Runnable() {
		public void run() {
			// Cycles 0, 1, 2, 3, 0, so the substring below gives no dot, then one, two or three.
			dots = (dots + 1) % 4;
			loadingText.setText(text + "...".substring(0, dots));
			handler.postDelayed(this, period);
		}
	};

	public LoadingLayout(Context context, String text, int period) {
		super(context);
		this.text = text;
		this.period = period;
		setOrientation(LinearLayout.HORIZONTAL);
		loadingText = new TextView(context);
		loadingText.setText(text);
		addView(loadingText);
	}

	public TextView getLoadingTextView() {
		return loadingText;
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (period > 0) handler.postDelayed(tick, period);
	}

	protected void onDetachedFromWindow() {
		handler.removeCallbacks(tick);
		super.onDetachedFromWindow();
	}
}
