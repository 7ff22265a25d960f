// Stand-in for the push ad SDK: it pushes nothing and only keeps the keys it was started with.
package net.crazymedia.iad;

import android.content.Context;

public class AdPushManager {
	public static String appKey;
	public static String appId;

	public static void init(Context context, String key, String id, boolean test) {
		appKey = key;
		appId = id;
	}
}
