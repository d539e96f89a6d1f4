package com.quanevan.tyty.inst.ui.live.chat;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.thirdparty.im.chat.ChatMessage;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.ui.common.LiveChatPanel;
import com.quanevan.tyty.inst.ui.live.view.dialog.ChatInputDialog;
import com.tencent.imsdk.TIMCallBack;

import java.util.LinkedList;

import solid.ren.skinlibrary.b.g;

/**
 * Side chat panel with a fixed width and full height. It shares the passed adapter, so messages
 * added elsewhere appear here once the adapter is notified.
 */
public class ChatPopupWindow extends PopupWindow {
    private BaseActivity activity;
    private LiveRoom roomContext;
    private ListView listView;
    private ChatAdapter chatAdapter;
    private TextView sendButton;
    private LiveChatPanel chatPanel;

    private ChatInputDialog.ChatInputListener chatInputListener;

    public ChatPopupWindow(final BaseActivity activity, final LiveRoom roomContext, final LiveImManager imManager, final ChatAdapter chatAdapter, final LiveChatPanel chatPanel) {
        this.roomContext = roomContext;
        this.activity = activity;
        this.chatPanel = chatPanel;

        int chatWindowMenuWidth = ViewUtils.getDimensionPixelSize(activity, R.dimen.living_chat_window_width);
        this.setWidth(chatWindowMenuWidth);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_live_chat, null);
        this.setContentView(contentView);
        // Hidden while listeners are wired and shown again at the end of the constructor.
        contentView.setVisibility(View.INVISIBLE);

        // Not focusable, so key input stays with the activity and typing happens in
        // ChatInputDialog. Outside touches do not dismiss it, so it closes only through the close
        // button or an outside call to dismiss().
        this.setFocusable(false);
        this.setOutsideTouchable(false);

        listView = (ListView) contentView.findViewById(R.id.lite_chat_lv);
        this.chatAdapter = chatAdapter;
        chatAdapter.getAdapter();
        listView.setAdapter(this.chatAdapter);

        // 输入法
        sendButton = (TextView) contentView.findViewById(R.id.live_im_sendmsg_tv);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatInputDialog chatInputDialog = new ChatInputDialog(ChatPopupWindow.this.activity, ChatPopupWindow.this.roomContext.getRoomInfo().classColorType);
                chatInputDialog.setChatInputListener(new ChatInputDialog.ChatInputListener() {
                    @Override
                    public void onClickSend(String sendContent, ChatInputDialog.ChatInputContent chatInputContent) {
                        // The outer listener is told before the message is sent, whatever the send
                        // outcome.
                        if (chatInputListener != null) {
                            chatInputListener.onClickSend(sendContent, chatInputContent);
                        }

                        imManager.sendTextMessage(sendContent, new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                    }
                });
                chatInputDialog.show();
            }
        });


        // Only the newest entry drives scrolling and the unread marker. An empty list would throw
        // NoSuchElementException from getLast().
        imManager.setChatListListener(new LiveImManager.ChatListListener() {
            @Override
            public void chatListNotify(LinkedList<ChatMessage> chatMessageList) {
                onChatMessage(chatMessageList.getLast());
            }
        });

        contentView.findViewById(R.id.live_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * When enabled, the button shows a prompt aligned to the start. When disabled, it shows
     * centered text that differs for participants and everyone else.
     */
    public void setInputEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
        if (enabled) {
            sendButton.setText(g.c(R.string.description_zcsrnr_hint));
            sendButton.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            if (AppInitializer.userSession.isParticipant())
                sendButton.setText(g.c(R.string.description_jyz_hint));
            else
                sendButton.setText(g.c(R.string.description_course_tour_hint));
            sendButton.setGravity(Gravity.CENTER);
        }
    }

    public void onChatMessage(ChatMessage chatMessage) {
        chatAdapter.notifyDataSetChanged();

        // Auto-scroll only when the user is near the bottom. With 20 rows it scrolls when the last
        // visible position is 18 or 19, and leaves an earlier scroll position alone.
        if (listView.getLastVisiblePosition() > (chatAdapter.getCount() - 3)) {
            scrollToLatest();
        }
        // Only text messages raise the unread marker while hidden. Nothing here clears it.
        if (!isShowing() && chatMessage.cmdType == eCmdType.TEXT) {
            // 弹窗不可见，将未读块显示
            chatPanel.unreadView.setVisibility(View.VISIBLE);
        }
    }

    public void scrollToLatest() {
        listView.smoothScrollToPosition(chatAdapter.getCount() - 1);
    }
}
