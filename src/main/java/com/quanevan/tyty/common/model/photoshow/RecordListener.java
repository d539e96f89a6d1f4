package com.quanevan.tyty.common.model.photoshow;

/**
 * Told when a recording starts, while its time runs (in seconds), its volume, and when it stops.
 */
public interface RecordListener {
    void onRecordStart(boolean success);

    void onRecordTimeChanged(int seconds);

    void onRecordStop(boolean success);

    default void onVolumeChanged(int volume) {
    }
}
