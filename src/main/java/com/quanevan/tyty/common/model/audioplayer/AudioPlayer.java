/*
 * Defines the operations a wrapped audio engine exposes: transport control, position and duration
 * queries, replacing the source together with the speed, volume, and three listener types that
 * each receive the AudioPlayer raising the event.
 */
package com.quanevan.tyty.common.model.audioplayer;

public interface AudioPlayer {
    void start();

    void pause();

    void stop();

    void release();

    int getCurrentPosition();

    int getDuration();

    float getSpeed();

    void setSourceAndSpeed(float speed,String path);

    void seekTo(int position);

    void setVolume(float left, float right);

    void setOnPreparedListener(PreparedListener listener);

    void setOnCompletionListener(CompletionListener listener);

    void setOnSeekCompleteListener(SeekCompleteListener seekCompleteListener);

    public interface SeekCompleteListener {
        void onSeekComplete(AudioPlayer player);
    }

    public interface PreparedListener {
        void onPrepared(AudioPlayer player);
    }

    public interface CompletionListener {
        void onCompletion(AudioPlayer player);
    }
}
