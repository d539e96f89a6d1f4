/*
 * Shows a course's arranged lectures as plain text lines in a list, loaded once when the view is
 * initialised. Each line joins the lecture title, its start time and its status name. The rows
 * list is the adapter's backing data, so the callback clears and refills it in place and then
 * notifies the adapter.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * A course's progress: its lessons in order, each with its time and whether it is done.
 */
public class CourseRecordTab extends BaseMusicPlayerView {
    private final String courseId;
    /**
     * This list is never reassigned; only its content changes, so the adapter sees new rows after
     * notifyDataSetChanged.
     */
    private final List<String> rows = new ArrayList<>();

    public CourseRecordTab(BaseActivity activity, String courseId) {
        super(activity, R.layout.activity_simple_list_body);
        this.courseId = courseId;
    }

    @Override
    protected void initView() {
        super.initView();
        ListView listView = findViewById(R.id.list_view);
        TextView empty = findViewById(R.id.empty_tv);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        // A single request is made with the fixed arguments 0 and 100; the list is not paged any
        // further.
        ServiceLocator.courseApi.getArrangedLectures(courseId, 0, 100, (response, e) -> {
            rows.clear();
            // On a failed check or a null lecture list the rows stay cleared, so the empty message
            // is shown.
            if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.title_skjd)) && response.lectures != null) {
                for (SLecture lecture : response.lectures) {
                    // A null start time becomes an empty string and a null status is left out. A
                    // full line reads title, two spaces, start time, two spaces, status name.
                    rows.add(lecture.title + "  " + (lecture.startTime == null ? "" : lecture.startTime)
                            + (lecture.lectureStatus != null ? "  " + lecture.lectureStatus.name() : ""));
                }
            }
            ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
            empty.setText(g.c(R.string.nodata_message_header_no_record_yet));
            // The empty view is shown only when no row was added.
            empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
