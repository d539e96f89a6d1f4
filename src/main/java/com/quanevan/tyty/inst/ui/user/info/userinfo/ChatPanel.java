/*
 * Shows a text chat with one peer over the Tencent IM SDK. initView builds the list, wires the
 * send button and registers the panel as a message listener; unless autoLoad was turned off before
 * that, it also loads the last HISTORY_COUNT messages. Every load and send first passes through
 * LiveImManager.loginIm. Incoming messages that match the conversation type and peer are appended
 * as lines. release removes the listener, so it must be called for the panel to stop taking
 * messages.
 */
package com.quanevan.tyty.inst.ui.user.info.userinfo;

import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.chat.LiveImManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * A chat with one member over the IM (chatType 1: one to one, with the member's IM name): the
 * last messages, those that arrive while it shows, and a line to send a text.
 */
public class ChatPanel extends BaseMusicPlayerView implements TIMMessageListener {
    /**
     * How many of the latest messages load asks for.
     */
    private static final int HISTORY_COUNT = 20;

    private final UserInfoListener listener;
    private final String peer;
    private final TIMConversationType type;
    /**
     * Backs the adapter directly: each entry is "name: text", so changing the list and then
     * calling refresh updates what is shown.
     */
    private final List<String> lines = new ArrayList<>();
    /**
     * Must be set before initView runs to have an effect, since that is the only place load is
     * called automatically.
     */
    private boolean autoLoad = true;
    private ArrayAdapter<String> adapter;

    public ChatPanel(BaseActivity activity, UserInfoListener listener, int chatType, String peer) {
        super(activity, R.layout.panel_chat);
        this.listener = listener;
        this.peer = peer;
        // Any chatType other than 1 is treated as a group chat, with peer as its identifier.
        this.type = chatType == 1 ? TIMConversationType.C2C : TIMConversationType.Group;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    @Override
    protected void initView() {
        super.initView();
        ListView list = findViewById(R.id.chat_list);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines);
        list.setAdapter(adapter);
        EditText input = findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(v -> send(input));
        // Registered here and removed in release; until release runs, the panel keeps receiving
        // messages.
        TIMManager.getInstance().addMessageListener(this);
        if (autoLoad) {
            load();
        }
    }

    private TIMConversation conversation() {
        return TIMManager.getInstance().getConversation(type, peer);
    }

    /**
     * Shows the last messages of the chat.
     */
    public void load() {
        if (TextUtils.isEmpty(peer)) {
            return;
        }
        whenLoggedIn(() -> conversation().getMessage(HISTORY_COUNT, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onSuccess(List<TIMMessage> messages) {
                // The messages are copied and reversed so the lines are added oldest first.
                List<TIMMessage> oldestFirst = new ArrayList<>(messages);
                Collections.reverse(oldestFirst);
                // lines is cleared only on success, so a failed reload keeps what was already
                // shown.
                lines.clear();
                for (TIMMessage m : oldestFirst) {
                    addLine(m);
                }
                refresh();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtils.showToastShort(getActivity(), desc);
            }
        }));
    }

    /** Runs the chat call once the user is signed in to the IM (signing in first when needed). */
    private void whenLoggedIn(Runnable call) {
        LiveImManager.loginIm(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // A failed sign-in shows the send-failure message even when the call was a load.
                ToastUtils.showToastShort(getActivity(), g.c(R.string.message_tst_send_fail));
            }

            @Override
            public void onSuccess() {
                call.run();
            }
        });
    }

    private void send(EditText input) {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(peer)) {
            return;
        }
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        whenLoggedIn(() -> conversation().sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage sent) {
                // On success only the input is cleared; this method adds no line for the sent
                // text.
                input.setText("");
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtils.showToastShort(getActivity(), g.c(R.string.message_tst_send_fail));
            }
        }));
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        boolean added = false;
        for (TIMMessage m : messages) {
            // A message counts when its conversation type matches and either the conversation's
            // peer or the sender is this peer. For example, in a C2C chat with peer u1, a message
            // from u1 matches on both.
            if (m.getConversation() != null && peer != null && m.getConversation().getType() == type
                    && (peer.equals(m.getConversation().getPeer()) || peer.equals(m.getSender()))) {
                // Using |= keeps added true once any message produced a line, so the list
                // refreshes once per batch rather than once per message.
                added |= addLine(m);
            }
        }
        if (added) {
            refresh();
        }
        // Returning false leaves the messages to the other registered listeners as well.
        return false;
    }

    /**
     * Adds at most one line per message, taken from its first text element and labelled with the
     * "me" string for the user's own messages or with the peer id otherwise. Returns false when
     * the message has no text element, for example an image-only message.
     */
    private boolean addLine(TIMMessage m) {
        for (int i = 0; i < m.getElementCount(); i++) {
            TIMElem e = m.getElement(i);
            if (e instanceof TIMTextElem) {
                lines.add((m.isSelf() ? g.c(R.string.description_chat_me) : peer) + ": " + ((TIMTextElem) e).getText());
                return true;
            }
        }
        return false;
    }

    private void refresh() {
        // Guards against load being called from outside before initView has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void release() {
        TIMManager.getInstance().removeMessageListener(this);
        super.release();
    }
}
