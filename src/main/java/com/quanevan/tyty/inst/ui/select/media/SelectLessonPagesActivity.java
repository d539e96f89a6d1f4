/*
 * Loads the lessons of the task's content, lists them as checkable titles with the task's stored
 * index range already checked, and, when opened as editable, turns the checked rows back into a
 * range on the same STaskSetting. Loading is two chained service calls: first the chapters, then
 * the lessons of the first chapter only. A failed call or an empty chapter list ends the load with
 * the list left empty. The lessons and titles lists are filled together in the same order, so a
 * list position is also a lesson index.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The lessons (pages) of a task assigned by page: the task's range is checked; an editable one
 * gets the checked range back as "updatePages" (request code 9999).
 */
public class SelectLessonPagesActivity extends BaseActivity {
    /**
     * Callers match this code in onActivityResult, because start uses it for every launch.
     */
    public static final int REQUEST_CODE = 9999;

    private final List<SSimpleLesson> lessons = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private STaskSetting task;
    private ListView listView;

    /**
     * The editable flag decides whether the confirm button shows and whether rows can be toggled,
     * so a read-only open only displays the task's range.
     */
    public static void start(Activity activity, STaskSetting task, boolean editable) {
        Intent intent = new Intent(activity, SelectLessonPagesActivity.class);
        intent.putExtra(STaskSetting.KEY, task);
        intent.putExtra("editable", editable);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_lessons);
        task = (STaskSetting) getIntent().getSerializableExtra(STaskSetting.KEY);
        boolean editable = getIntent().getBooleanExtra("editable", false);
        ((TextView) findViewById(R.id.title_tv)).setText(task.mediaTitle);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        View confirm = findViewById(R.id.select_lessons_confirm);
        confirm.setVisibility(editable ? View.VISIBLE : View.GONE);
        confirm.setOnClickListener(v -> finishWithPages());
        listView = findViewById(R.id.select_lessons_list);
        // Disabling the list keeps taps from changing the checked rows, so a read-only screen
        // keeps the range exactly as it was loaded.
        listView.setEnabled(editable);
        // The adapter wraps titles itself, so titles added later appear once notifyDataSetChanged
        // is called.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_checked, titles));
        loadLessons();
    }

    private void loadLessons() {
        showLoading();
        // Only the first 100 chapters are requested, and only the first chapter's lessons (at most
        // 100) are used.
        ServiceLocator.mediaService.getChapters(task.contentId, 0, 100, (chapters, e) -> {
            // A rejected response or an empty chapter list hides the spinner and stops, leaving
            // the list empty.
            if (!ResponseChecker.check(this, chapters, e, g.c(R.string.message_tst_hqnrzjlb)) || chapters.chapters == null || chapters.chapters.isEmpty()) {
                hideLoading();
                return;
            }
            ServiceLocator.mediaService.getSimpleLessons(chapters.chapters.get(0).chapterId, null, 0, 100, (response, e1) -> {
                hideLoading();
                if (ResponseChecker.check(this, response, e1, g.c(R.string.message_tst_get_content)) && response.simpleLessons != null) {
                    lessons.addAll(response.simpleLessons);
                    for (SSimpleLesson lesson : lessons) {
                        titles.add(lesson.title);
                    }
                    ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
                    // For example, a start of 2 and an end of 4 with six lessons checks rows 2, 3
                    // and 4. A negative start is clamped to 0, an end past the list stops at the
                    // last row, and an end below the start checks nothing.
                    for (int i = Math.max(task.mStartLessonIndex, 0); i <= task.mEndLessonIndex && i < lessons.size(); i++) {
                        listView.setItemChecked(i, true);
                    }
                }
            });
        });
    }

    /**
     * The task covers the lessons from the first to the last one checked.
     */
    private void finishWithPages() {
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        int first = -1;
        int last = -1;
        // Only the first and last checked positions are kept, so unchecked rows between them still
        // fall inside the range: with rows 1 and 4 checked, the range is 1 to 4 and lessonCount is
        // 4.
        for (int i = 0; i < lessons.size(); i++) {
            if (checked.get(i)) {
                if (first < 0) first = i;
                last = i;
            }
        }
        // With nothing checked, the screen closes without setResult, so the caller gets no update
        // and the task keeps its old range.
        if (first < 0) {
            finish();
            return;
        }
        // The task object read from the intent is updated in place and sent back whole under
        // "updatePages".
        task.mStartLessonIndex = first;
        task.mEndLessonIndex = last;
        task.lessonId = lessons.get(first).lessonId;
        task.lessonTitle = lessons.get(first).title;
        task.endLessonId = lessons.get(last).lessonId;
        task.endLessonTitle = lessons.get(last).title;
        task.lessonCount = last - first + 1;
        setResult(RESULT_OK, new Intent().putExtra("updatePages", task));
        finish();
    }
}
