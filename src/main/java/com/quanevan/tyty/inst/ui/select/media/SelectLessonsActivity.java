/*
 * Shows the lessons of a book's first chapter as a checkable list and routes each tap through the
 * caller's listener, which may refuse a check asynchronously. The listener is built from the
 * serialized creator in the intent and is used as an iSelectListener. Taps are reported only when
 * it is also an iLessonSelectListener. The listener fills the result intent, either when confirm
 * is pressed in multi-select mode or when a single-select listener accepts a lesson. Back calls
 * onCancel before the screen closes.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.quanevan.tyty.inst.ui.select.media.iListener.iLessonSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.iSelectListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The lessons of one book (extra "mediaId", first chapter) to pick from; the caller's listener
 * (made from the "kActivityLisstenerCreator" extra) is asked about each pick and fills the result.
 * A single-select listener closes the screen with the first accepted lesson.
 */
public class SelectLessonsActivity extends BaseActivity {
    /**
     * Both lists are filled together in load order, so a list position indexes both.
     */
    private final List<SSimpleLesson> lessons = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private iSelectListener selectListener;
    private iLessonSelectListener lessonListener;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_lessons);
        // The creator builds the listener against this screen's result host, so the listener can
        // reach the activity.
        Object listener = ((iActivityListenerCreator<?>) getIntent().getSerializableExtra("kActivityLisstenerCreator")).create(getResultHost());
        selectListener = (iSelectListener) listener;
        lessonListener = listener instanceof iLessonSelectListener ? (iLessonSelectListener) listener : null;
        ((TextView) findViewById(R.id.title_tv)).setText(g.c(R.string.title_select_lessons));
        findViewById(R.id.back_iv).setOnClickListener(v -> onBackPressed());
        View confirm = findViewById(R.id.select_lessons_confirm);
        // A single-select screen has no confirm button; it can close only through an accepted tap
        // or back.
        confirm.setVisibility(selectListener.isSingleSelect() ? View.GONE : View.VISIBLE);
        confirm.setOnClickListener(v -> finishWithResult());
        listView = findViewById(R.id.select_lessons_list);
        listView.setChoiceMode(selectListener.isSingleSelect() ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_checked, titles));
        // ListView updates a row's checked state before it calls this listener, so onLessonTapped
        // sees the state after the tap.
        listView.setOnItemClickListener((parent, view, position, id) -> onLessonTapped(position));
        loadLessons(getIntent().getStringExtra("mediaId"));
    }

    private void loadLessons(String mediaId) {
        showLoading();
        // This uses the same two-step load as the page picker: the chapters first, then at most
        // 100 lessons of the first chapter.
        ServiceLocator.mediaService.getChapters(mediaId, 0, 100, (chapters, e) -> {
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
                }
            });
        });
    }

    /**
     * A tap that unchecks a row only calls onUnselectLesson. A tap that checks a row asks
     * onCheckLesson first. If the answer is false, the row is unchecked again. If it is true,
     * onSelectLesson is called, and a true answer on a single-select screen closes it with the
     * result.
     */
    private void onLessonTapped(int position) {
        SSimpleLesson lesson = lessons.get(position);
        // Without a lesson listener, taps only toggle rows and nothing is reported.
        if (lessonListener == null) {
            return;
        }
        boolean checked = listView.isItemChecked(position);
        if (!checked) {
            lessonListener.onUnselectLesson(lesson, position);
            return;
        }
        lessonListener.onCheckLesson(lesson, position, ok -> {
            if (!ok) {
                listView.setItemChecked(position, false);
                return;
            }
            // The size passed is the count of checked rows including this one; checking a third
            // row gives 3.
            lessonListener.onSelectLesson(lesson, SelectType.Def, position, listView.getCheckedItemCount(), done -> {
                // In multi-select mode an accepted lesson keeps the screen open until confirm.
                if (done && selectListener.isSingleSelect()) {
                    finishWithResult();
                }
            });
        });
    }

    /**
     * The result is RESULT_OK whatever the listener put into the data, even when nothing was
     * picked.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        selectListener.onFillResult(data);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The listener hears the cancel before super closes the screen with the default
        // RESULT_CANCELED result.
        selectListener.onCancel();
        super.onBackPressed();
    }
}
