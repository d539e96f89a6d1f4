/*
 * Lists the task types of one DailyTask on the simple list layout, setting up the layout itself
 * rather than through TitlePageActivity. start puts the task and a title into the intent. onCreate
 * reads them back, sets the header and builds one row per type that has tasks.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.common.model.task.DailyTask;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Shows a day's tasks: the task types that the given DailyTask holds, under the given title.
 */
public class TaskViewActivity extends BaseActivity {
    /**
     * Title shown when no title extra arrives, for example when start is called with a null title.
     */
    public static final int TITLE_RES = R.string.title_jrrw;

    public static void start(Context context, DailyTask dailyTask, String title) {
        Intent intent = new Intent(context, TaskViewActivity.class);
        intent.putExtra("dailyTask", dailyTask);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.title_tv)).setText(title != null ? title : g.c(TITLE_RES));
        DailyTask dailyTask = (DailyTask) getIntent().getSerializableExtra("dailyTask");
        List<String> rows = new ArrayList<>();
        // A missing task leaves the list empty. Rows follow the order of taskTypes, and a type
        // whose getTasks is null is skipped. For example, types [A, B] with no tasks for B give a
        // single row, A.
        if (dailyTask != null) {
            for (eTaskType type : dailyTask.taskTypes) {
                if (dailyTask.getTasks(type) != null) {
                    rows.add(type.toString());
                }
            }
        }
        ((ListView) findViewById(R.id.list_view)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
    }
}
