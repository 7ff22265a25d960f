// Stand-in for the recommendation and push ad SDK: it shows nothing and only keeps what it was
// told, so that a caller's settings can be seen.
package com.kuguo.ad;

import android.content.Context;

public class KuguoAdsManager {
	private static final KuguoAdsManager instance = new KuguoAdsManager();

	public String cooId;
	public boolean pushMessages;
	public int spriteShown = -1;
	public boolean recycled;

	public static KuguoAdsManager getInstance() {
		return instance;
	}

	public void showKuguoSprite(Context context, int type) {
		spriteShown = type;
	}

	public void setCooId(Context context, String id) {
		cooId = id;
	}

	public void receivePushMessage(Context context, boolean on) {
		pushMessages = on;
	}

	public void recycle(Context context) {
		recycled = true;
	}
}
