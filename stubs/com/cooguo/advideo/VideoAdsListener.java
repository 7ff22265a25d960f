// Stand-in for the video ad SDK's listener: no ad service is reached from this build.
package com.cooguo.advideo;

public interface VideoAdsListener {
	void onStartPlay(int duration);

	void onPlayedCompleted();

	void onIgnorePlayback();
}
