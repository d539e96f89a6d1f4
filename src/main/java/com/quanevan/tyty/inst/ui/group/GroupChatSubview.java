/*
 * Shows a group chat as a plain text list. initView opens an IM group conversation, adds each
 * received text to an in-memory list behind an ArrayAdapter, and sends what the input holds. A
 * text sent from here joins the list only once the send succeeds. Without a group id the send
 * button is disabled and no conversation is opened. release removes the text listener and the
 * conversation, so texts that arrive later are not shown.
 */
package com.quanevan.tyty.inst.ui.group;

import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.ilive.ConversationSession;
import com.quanevan.ilive.IMManager;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.ilive.bean.iReceiveImMessageHolder;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The chat of a class or group: its IM group conversation, the texts received while the pane
 * lives and those sent from it, and an input with a send button.
 */
public class GroupChatSubview extends BaseSubview {

    private final String imGroupId;
    /**
     * Backing list of the adapter; append adds to it and notifies the adapter in one step, so the
     * list and the view stay in step.
     */
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ConversationSession session;
    private iReceiveImMessageHolder receiver;

    public GroupChatSubview(BaseActivity activity, String imGroupId) {
        super(activity);
        this.imGroupId = imGroupId;
    }

    @Override
    protected void initView() {
        super.initView();
        getInflater().inflate(R.layout.subview_group_chat, getContentContainer(), true);
        ListView listView = (ListView) findViewById(R.id.chat_list_view);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        EditText input = (EditText) findViewById(R.id.et_chat_input);
        Button send = (Button) findViewById(R.id.btn_chat_send);
        send.setText(g.c(R.string.button_f_song));
        // Returning here leaves session and receiver null, and release checks both before tearing
        // anything down.
        if (TextUtils.isEmpty(imGroupId)) {
            send.setEnabled(false);
            return;
        }
        // The group id is passed as both id arguments, and release removes the conversation by the
        // same id.
        session = IMManager.getInstance().createConversation(TIMConversationType.Group, imGroupId, imGroupId);
        receiver = session.addListenerForType(eCmdType.TEXT, data -> append(data.senderId, data.txt));
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            // The current time goes through toSeconds and is sent as the message time.
            session.sendText(text, ConversationSession.toSeconds(System.currentTimeMillis()), new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    getActivity().showToast(desc);
                }

                @Override
                public void onSuccess(TIMMessage message) {
                    // Only a successful send clears the input and adds the text under the current
                    // user's nickname; on an error the input keeps the text and the error
                    // description is shown as a toast.
                    input.setText("");
                    append(AppInitializer.userSession.user.nickname, text);
                }
            });
        });
    }

    private void append(String sender, String text) {
        // A null sender drops the prefix: (null, "hi") gives "hi" and ("sender1", "hi") gives
        // "sender1: hi".
        lines.add((sender == null ? "" : sender + ": ") + text);
        adapter.notifyDataSetChanged();
    }

    /**
     * The conversation keeps receiving while the screen is paused or stopped, so the texts are
     * there when it shows again.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }

    @Override
    public void release() {
        super.release();
        // Nulling each field after tearing it down makes a second release do nothing more here.
        if (receiver != null) {
            receiver.release();
            receiver = null;
        }
        if (session != null) {
            IMManager.getInstance().removeConversation(imGroupId);
            session = null;
        }
    }
}
