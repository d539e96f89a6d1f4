/*
 * Shows a submitted work's title and author and sends a typed review for it. The works-list launch
 * puts the work's id, title and author straight into the intent. The check-list launch puts only a
 * position, task type and filter, and the work is then found by fetching assignment records and
 * walking their elements to that row. Either way showWork stores the work id that the send button
 * reads later, and keeps the button disabled while that id is empty. A successful review posts
 * checkCommentsChanged with the work id, sets RESULT_OK and closes the screen.
 */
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
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.social.model.AssignmentRecordsResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.model.message.UpdateMessage;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.HashMap;

import solid.ren.skinlibrary.b.g;

/**
 * Reviewing a submitted work (a custom, video or practice homework of the check list, or a work of
 * the works list): who made it and a review text to send. Sending tells the lists (result OK, and
 * the check list's event).
 */
public class CustomeHomeworkReviewActivity extends BaseActivity {

    /**
     * Intent keys. The first three carry a work given directly; the last three carry a check-list
     * row that onCreate looks up.
     */
    private static final String EXTRA_WORK_ID = "kWorkId";
    private static final String EXTRA_TITLE = "kWorkTitle";
    private static final String EXTRA_AUTHOR = "kWorkAuthor";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_TASK_TYPE = "taskType";
    private static final String EXTRA_FILTER = "filter";

    /**
     * From the check list (CheckCommentsPage): the work at position of the list that its task type
     * and status filter give (filterInfo: the position and the number of rows loaded).
     */
    public static void start(BaseActivity activity, int position, eTaskType taskType, String filter, HashMap filterInfo) {
        Intent intent = new Intent(activity, CustomeHomeworkReviewActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_TASK_TYPE, taskType);
        intent.putExtra(EXTRA_FILTER, filter);
        activity.startActivity(intent);
    }

    /**
     * From the works list.
     */
    public static void start(BaseActivity activity, SOpus opus, SUser user, boolean configured, boolean syncQuestion) {
        Intent intent = new Intent(activity, CustomeHomeworkReviewActivity.class);
        intent.putExtra(EXTRA_WORK_ID, opus.id);
        intent.putExtra(EXTRA_TITLE, opus.title);
        intent.putExtra(EXTRA_AUTHOR, UserNameFormatter.format(user));
        activity.startActivity(intent);
    }

    /**
     * Null until showWork sets it. It stays null for a check-list row that is never reached or
     * whose element has no answer, and sending stays disabled in those cases.
     */
    private String workId;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_review);
        findViewById(R.id.iv_review_back).setOnClickListener(v -> finish());
        EditText reviewEdit = (EditText) findViewById(R.id.et_review_text);
        reviewEdit.setHint(g.c(R.string.description_input_review));
        sendButton = (Button) findViewById(R.id.btn_review_send);
        sendButton.setText(g.c(R.string.button_f_song));
        // The click reads workId when it happens, so it picks up the id that loadCheckedWork sets
        // after its request answers.
        sendButton.setOnClickListener(v -> {
            String text = reviewEdit.getText().toString().trim();
            // A review that is empty or only whitespace is refused with the input hint shown as a
            // toast, and nothing is sent.
            if (TextUtils.isEmpty(text)) {
                showToast(g.c(R.string.description_input_review));
                return;
            }
            showLoading();
            ServiceLocator.socialFollowService.reviewWork(workId, text, (result, e) -> {
                hideLoading();
                // Only when the check passes is the check list told, with the reviewed id, and the
                // result set before finishing; otherwise the screen stays open with the typed
                // text.
                if (ResponseChecker.check(this, result, e, g.c(R.string.button_ai_review))) {
                    AppInitializer.appRuntime.eventBus.post(EventKeys.checkCommentsChanged, new UpdateMessage(workId));
                    setResult(RESULT_OK);
                    finish();
                }
            });
        });
        // The presence of the position extra selects the check-list launch; otherwise the
        // works-list extras are shown as given.
        if (getIntent().hasExtra(EXTRA_POSITION)) {
            loadCheckedWork(getIntent().getIntExtra(EXTRA_POSITION, 0), (eTaskType) getIntent().getSerializableExtra(EXTRA_TASK_TYPE),
                    getIntent().getStringExtra(EXTRA_FILTER));
        } else {
            showWork(getIntent().getStringExtra(EXTRA_WORK_ID), getIntent().getStringExtra(EXTRA_TITLE), getIntent().getStringExtra(EXTRA_AUTHOR));
        }
    }

    private void showWork(String workId, String title, String author) {
        this.workId = workId;
        ((TextView) findViewById(R.id.tv_review_title)).setText(title);
        ((TextView) findViewById(R.id.tv_review_author)).setText(author);
        sendButton.setEnabled(!TextUtils.isEmpty(workId));
    }

    /**
     * The check list's rows are the elements of its records in order; the records up to the
     * position hold the row (each record gives at least one row).
     */
    private void loadCheckedWork(int position, eTaskType taskType, String filter) {
        // Clears the title and author and disables sending until the row is found.
        showWork(null, null, null);
        showLoading();
        // Requests position + 1 records from offset 0. Each record yields at least one row, so row
        // number position lies within them.
        ServiceLocator.socialCircleService.getAssignmentRecords(AppInitializer.userSession.user.userId, 0, position + 1, taskType, filter, false,
                (AssignmentRecordsResponse response, Exception e) -> {
                    hideLoading();
                    if (!ResponseChecker.check(this, response, e, g.c(R.string.description_hqdpzy)) || response.assignmentRecords == null) {
                        return;
                    }
                    // Rows are counted over each record's elements in order, and row++ compares
                    // before it increments. Example: position 2 with record A (two elements) and
                    // record B (one element) gives rows 0 and 1 from A and row 2 from B's element.
                    // A record with null elements adds no rows.
                    int row = 0;
                    for (SAssignment record : response.assignmentRecords) {
                        for (SElement element : record.elements == null ? new ArrayList<SElement>() : record.elements) {
                            if (row++ == position) {
                                showWork(element.answer == null ? null : element.answer.contentId, element.title, UserNameFormatter.format(record.toUser));
                                return;
                            }
                        }
                    }
                });
    }
}
