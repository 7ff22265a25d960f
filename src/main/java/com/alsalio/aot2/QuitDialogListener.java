/*
 * Handles both buttons of the quit dialog: each plays the select sound unless
 * GameMIDlet.soundEnabled is 0, and the positive button then finishes the activity, after which
 * GameMIDlet.onPause kills the process.
 */
package com.alsalio.aot2;

import android.content.DialogInterface;

final class QuitDialogListener implements DialogInterface.OnClickListener {
    final GameMIDlet midlet;

    QuitDialogListener(GameMIDlet midlet) {
        this.midlet = midlet;
    }

    /**
     * which holds the clicked button's constant; any other value does nothing.
     */
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (GameMIDlet.soundEnabled != 0) {
                    GameMIDlet.soundPool.play(GameMIDlet.selectSoundId, 1.0F
                            , 1.0F
                            , 0
                            , 0
                            , 1.0F);
                }
                midlet.finish();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                if (GameMIDlet.soundEnabled != 0) {
                    GameMIDlet.soundPool.play(GameMIDlet.selectSoundId, 1.0F
                            , 1.0F
                            , 0
                            , 0
                            , 1.0F);
                }
                break;
        }
    }
}
