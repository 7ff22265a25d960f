// Stand-in for the interstitial ad SDK's activity: it shows no ad, starts the game and finishes.
package mobi.vserv.android.adengine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class VservAdManager extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent().setClassName(this, "com.alsalio.aot2.GameMIDlet"));
		finish();
	}
}
