package com.quanevan.tyty.common.customView.Media;

/**
 * The events of the video player view.
 */
public class PlayerEvents {

    public interface OnBackListener {
        void onBack();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }
}
