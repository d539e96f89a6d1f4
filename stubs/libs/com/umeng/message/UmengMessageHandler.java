/*
 * Stand-in for Umeng push's message handler (com.umeng.message.UmengMessageHandler): handleMessage is
 * called for each push message; no push service here, so none arrives. The app subclasses it.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void handleMessage(Context context, UMessage message) {
    }
}
