/*
 * Stand-in for the Aliyun player's IPlayer (com.aliyun.player): the listener types the app's player view
 * hands on (prepared, completed).
 */
package com.aliyun.player;

public interface IPlayer {
    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }
}
