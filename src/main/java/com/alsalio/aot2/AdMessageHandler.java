/*
 * Handler that rebuilds the game activity's current screen through reloadAfterAd when a message's
 * obj equals "showFullScreenAd".
 */
package com.alsalio.aot2;

import android.os.Handler;
import android.os.Message;

final class AdMessageHandler extends Handler {
    final GameMIDlet activity;

    AdMessageHandler(GameMIDlet midlet) {
        super();
        activity = midlet;
    }

    public final void handleMessage(Message message) {
        if (message.obj.equals("showFullScreenAd")) {
            activity.reloadAfterAd();
        }
    }
}
