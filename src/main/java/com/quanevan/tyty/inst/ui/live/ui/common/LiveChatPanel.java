package com.quanevan.tyty.inst.ui.live.ui.common;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/**
 * The chat button of the live room with its unread marker.
 */
public class LiveChatPanel {
    public final View chatButton;
    public final View unreadView;

    public LiveChatPanel(BaseActivity activity) {
        chatButton = activity.findViewById(R.id.live_chat_btn);
        unreadView = activity.findViewById(R.id.live_chat_unread);
    }
}
