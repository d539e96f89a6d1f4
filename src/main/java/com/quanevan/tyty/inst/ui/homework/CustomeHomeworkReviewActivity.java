package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;

import java.util.HashMap;

import solid.ren.skinlibrary.b.g;

/**
 * Reviewing a submitted work (a custom, video or practice homework, or a work of the works list):
 * who made it and a review text to send. Sending tells the lists (result OK).
 */
public class CustomeHomeworkReviewActivity extends BaseActivity {

    private static final String EXTRA_WORK_ID = "kWorkId";
    private static final String EXTRA_TITLE = "kWorkTitle";
    private static final String EXTRA_AUTHOR = "kWorkAuthor";

    /**
     * From the check list: the work at position of the list snapshot filterInfo.
     */
    public static void start(BaseActivity activity, int position, eTaskType taskType, String filter, HashMap filterInfo) {
        Object workId = filterInfo == null ? null : filterInfo.get("recordId");
        Object author = filterInfo == null ? null : filterInfo.get("userName");
        launch(activity, workId == null ? null : String.valueOf(workId), new TaskTypeSelector().getTypeName(taskType),
                author == null ? null : String.valueOf(author));
    }

    /**
     * From the works list.
     */
    public static void start(BaseActivity activity, SOpus opus, SUser user, boolean configured, boolean syncQuestion) {
        launch(activity, opus.id, opus.title, UserNameFormatter.format(user));
    }

    private static void launch(BaseActivity activity, String workId, String title, String author) {
        Intent intent = new Intent(activity, CustomeHomeworkReviewActivity.class);
        intent.putExtra(EXTRA_WORK_ID, workId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_AUTHOR, author);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_review);
        String workId = getIntent().getStringExtra(EXTRA_WORK_ID);
        ((TextView) findViewById(R.id.tv_review_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        ((TextView) findViewById(R.id.tv_review_author)).setText(getIntent().getStringExtra(EXTRA_AUTHOR));
        findViewById(R.id.iv_review_back).setOnClickListener(v -> finish());
        EditText reviewEdit = (EditText) findViewById(R.id.et_review_text);
        reviewEdit.setHint(g.c(R.string.description_input_review));
        Button send = (Button) findViewById(R.id.btn_review_send);
        send.setText(g.c(R.string.button_f_song));
        send.setEnabled(!TextUtils.isEmpty(workId));
        send.setOnClickListener(v -> {
            String text = reviewEdit.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                showToast(g.c(R.string.description_input_review));
                return;
            }
            showLoading();
            ServiceLocator.socialFollowService.reviewWork(workId, text, (result, e) -> {
                hideLoading();
                if (ResponseChecker.check(this, result, e, g.c(R.string.button_ai_review))) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        });
    }
}
