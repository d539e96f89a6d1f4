/*
 * Shows three unread counts, for friends, homework and other notices, as text rows of a simple
 * list. The counts are fetched once in onCreate, with a loading indicator shown until the reply
 * arrives.
 */
package com.quanevan.tyty.inst.ui.msgcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The message center: the unread counts of friend messages, homework notices and other notices.
 */
public class MessageCenterActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.title_tv)).setText(g.c(R.string.title_message_center));
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        showLoading();
        ServiceLocator.messageCenterService.getUnreadCount((response, error) -> {
            hideLoading();
            // Rows are built fresh for each reply, so a failed check produces an empty list.
            List<String> rows = new ArrayList<>();
            if (ResponseChecker.check(this, response, error, g.c(R.string.message_tst_get_data))) {
                // Each row is the label, a space and the count, so a count of 3 gives the label
                // followed by " 3".
                rows.add(g.c(R.string.message_center_friends) + " " + response.friendsCount);
                rows.add(g.c(R.string.message_center_homework) + " " + response.workcellCount);
                rows.add(g.c(R.string.message_center_other) + " " + response.otherInfoCount);
            }
            ((ListView) findViewById(R.id.list_view)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        });
    }
}
