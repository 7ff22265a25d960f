// Stand-in for the update service SDK: there is no update server, so it finds no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}
}
