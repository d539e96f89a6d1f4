/*
 * Receives completion and status changes from a player and supplies a title; onPlayerAttached does
 * nothing by default.
 */
package com.quanevan.tyty.common.model.audioplayer;

import com.quanevan.tyty.common.model.bookview.ePlayerStatus;

public interface PlayerCallback {
    void onCompleted();

    String getTitle();

    void onStatusChanged(int currentPosition, ePlayerStatus playerStatus);

    default void onPlayerAttached(AudioPlayer player){

    };
}
