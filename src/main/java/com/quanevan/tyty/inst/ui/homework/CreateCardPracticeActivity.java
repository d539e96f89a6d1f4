/*
 * Edits the practice settings of one task, its days as a comma list and its daily count, and
 * returns the task to the caller. Both entry points go through start, which puts the task,
 * workcell id and edit flag in the intent for onCreate to read. confirm checks the input and
 * writes it into the task, then either returns the task at once or saves it on the server and
 * returns the updated workcell.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The practice card of a serial homework's task: on which days (for example "1,2,3") and how
 * many times a day. A new task goes back with result 111 ("workcell_update" the task); an edited
 * one is saved and goes back with result 110 ("workcell_update" the workcell).
 */
public class CreateCardPracticeActivity extends BaseActivity {

    /**
     * Result codes the caller tells apart: 111 carries the task, 110 the saved workcell, both
     * under workcell_update.
     */
    public static final int RESULT_CREATED = 111;
    public static final int RESULT_UPDATED = 110;

    private STaskSetting task;
    private String workcellId;
    private boolean edit;
    private EditText daysEdit;
    private EditText countEdit;

    public static void startCreate(BaseActivity activity, HomeworkContext context, String workcellId, SWorkcell workcell, STaskSetting task,
                                   ActivityResultHost.ActivityResultCallback callback) {
        start(activity, context, workcellId, task, false, callback);
    }

    public static void startEdit(BaseActivity activity, HomeworkContext context, STaskSetting task, SWorkcell workcell,
                                 ActivityResultHost.ActivityResultCallback callback) {
        // The workcell id is taken from the workcell, so the workcell must be non-null when
        // editing.
        start(activity, context, workcell.workcellId, task, true, callback);
    }

    private static void start(BaseActivity activity, HomeworkContext context, String workcellId, STaskSetting task, boolean edit,
                              ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, CreateCardPracticeActivity.class);
        intent.putExtra(STaskSetting.KEY, task);
        intent.putExtra("kWorkcellId", workcellId);
        intent.putExtra("kEdit", edit);
        IntentExtras.put(intent, context);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_practice);
        task = (STaskSetting) getIntent().getSerializableExtra(STaskSetting.KEY);
        workcellId = getIntent().getStringExtra("kWorkcellId");
        edit = getIntent().getBooleanExtra("kEdit", false);
        // Without a task there is nothing to edit, so the screen closes before any view is bound.
        if (task == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_practice_title)).setText(task.taskTitle);
        findViewById(R.id.iv_practice_back).setOnClickListener(v -> finish());
        daysEdit = (EditText) findViewById(R.id.et_practice_days);
        countEdit = (EditText) findViewById(R.id.et_practice_count);
        daysEdit.setHint(g.c(R.string.description_input_task_days));
        countEdit.setHint(g.c(R.string.description_input_task_count));
        // Empty days default to 1 and a count below 1 shows as 1, e.g. taskCount 0 appears as 1.
        daysEdit.setText(TextUtils.isEmpty(task.days) ? "1" : task.days);
        countEdit.setText(String.valueOf(Math.max(1, task.taskCount)));
        Button confirm = (Button) findViewById(R.id.btn_practice_confirm);
        confirm.setText(g.c(R.string.button_q_ding));
        confirm.setOnClickListener(v -> confirm());
    }

    private void confirm() {
        // Spaces are removed first, so 1, 2 ,3 becomes 1,2,3 and passes.
        String days = daysEdit.getText().toString().replace(" ", "");
        int count;
        try {
            count = Integer.parseInt(countEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            // An unreadable count becomes 0, so the check below rejects it like a zero or negative
            // one.
            count = 0;
        }
        // Days must be numbers split by single commas: 1,2,3 passes, while 1,,2, a trailing comma
        // or an empty field fail.
        if (!days.matches("\\d+(,\\d+)*") || count <= 0) {
            showToast(g.c(R.string.description_input_task_days));
            return;
        }
        task.days = days;
        task.taskCount = count;
        task.isEmpty = false;
        // A new task is only written into the result intent with code 111; nothing goes to the
        // server.
        if (!edit) {
            setResult(RESULT_CREATED, new Intent().putExtra("workcell_update", task));
            finish();
            return;
        }
        showLoading();
        ServiceLocator.socialCircleService.updateTaskSetting(workcellId, task.id, task, (response, e) -> {
            hideLoading();
            // On failure the screen stays open with the edited values, though the task object
            // already holds them.
            if (ResponseChecker.check(this, response, e, g.c(R.string.description_gxzy))) {
                setResult(RESULT_UPDATED, new Intent().putExtra("workcell_update", response.workcell));
                finish();
            }
        });
    }
}
