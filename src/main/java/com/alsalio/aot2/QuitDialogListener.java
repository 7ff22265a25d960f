package com.alsalio.aot2;

import android.content.DialogInterface;

final class QuitDialogListener implements DialogInterface.OnClickListener {
    final GameMIDlet midlet;

    QuitDialogListener(GameMIDlet midlet) {
        this.midlet = midlet;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case -1:
                if (GameMIDlet.soundEnabled != 0) {
                    GameMIDlet.soundPool.play(GameMIDlet.selectSoundId, 1.0F
                            , 1.0F
                            , 0
                            , 0
                            , 1.0F);
                }
                midlet.finish();
                break;

            case -2:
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
