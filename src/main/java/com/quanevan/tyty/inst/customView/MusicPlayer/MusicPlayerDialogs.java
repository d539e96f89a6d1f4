package com.quanevan.tyty.inst.customView.MusicPlayer;

import android.app.Activity;

/**
 * The music player's confirmation before playing. Playing is always allowed here, so no dialog
 * is shown and showPlayConfirm answers 1 (play now).
 */
public class MusicPlayerDialogs {
    public static final MusicPlayerDialogs dialogs = new MusicPlayerDialogs();

    public interface PlayerActionListener {
        void onPauseRequested();

        void onDismissed();
    }

    public int showPlayConfirm(Activity activity, PlayerActionListener listener) {
        return 1;
    }

    public void dismissPlayConfirm() {
    }
}
