// Stand-in for the video ad SDK's view: it never shows an ad. A request always reports that
// playback was skipped, so the caller goes on as it does when no ad is available.
package com.cooguo.advideo;

import android.content.Context;
import android.view.View;

public class VideoAdsView extends View {
	private VideoAdsListener listener;

	public VideoAdsView(Context context) {
		super(context);
	}

	public void setVideoWidth(int width) {
		setMinimumWidth(width);
	}

	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getSuggestedMinimumWidth(), 0); // no ad to show
	}

	public void setVideoAdsListener(VideoAdsListener listener) {
		this.listener = listener;
	}

	public void requestVideoAd() {
		post(new Runnable() {
			public void run() {
				if (listener != null) listener.onIgnorePlayback();
			}
		});
	}
}
