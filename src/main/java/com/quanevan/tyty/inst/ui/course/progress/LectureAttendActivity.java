/*
 * Builds an attendance table for one arranged course and shows it in a pull-to-refresh list. A
 * refresh first fetches the course's lectures and keeps at most COLUMNS of them. It then asks for
 * each lecture's students one request after another, merging each student into one Row keyed by
 * user id. After the last lecture, a header row of lecture dates goes before the student rows, and
 * the whole list is handed to the pager at once. Each list item's columns come from a fresh
 * AttendItemCell stored as the view's tag.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SUserLecture;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The attendance sheet of an arranged course: one row per student, one column per lecture (the
 * first nine), each cell the student's status in that lecture.
 */
public class LectureAttendActivity extends ViewBaseActivity implements DataRequester<LectureAttendActivity.Row>, ItemViewFactory<LectureAttendActivity.Row> {
    /**
     * Sets both how many lectures are fetched and the length of each Row's statuses array; a
     * lecture's position in the lectures list is its column index.
     */
    private static final int COLUMNS = 9;

    /** One student's statuses, by lecture column. */
    public static class Row {
        public String name;
        /**
         * A slot stays null when the student has no record in that lecture; bindItemView shows it
         * as empty.
         */
        public final String[] statuses = new String[COLUMNS];
    }

    private SArrangedCourse course;
    private final List<SLecture> lectures = new ArrayList<>();
    private PullToRefreshPager<Row, ListView> pager;

    public static void start(Context context, SArrangedCourse course) {
        Intent intent = new Intent(context, LectureAttendActivity.class);
        IntentExtras.put(intent, course);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a course there is nothing to load, so the screen closes before any view or
        // request is set up.
        course = IntentExtras.get(getIntent(), SArrangedCourse.class);
        if (course == null) {
            finish();
            return;
        }
        setHeader(new WorkcellHeader(course.title + " - " + g.c(R.string.button_cqb)));
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        pager = new PullToRefreshPager<>(this, this, this, listView, 0);
        pager.refresh();
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<Row> receiver) {
        // The pager's start and count are not used: each refresh reloads the first COLUMNS
        // lectures and rebuilds the whole table.
        ServiceLocator.socialEventService.getArrangedLectures(String.valueOf(course.id), 0, COLUMNS, (response, e) -> {
            // Cleared inside the callback, so a failed or empty response leaves no columns, and
            // loadLecture sends only the header row.
            lectures.clear();
            if (ResponseChecker.check(this, response, e, g.c(R.string.message_tst_get_arranged_lectured_info)) && response.lectures != null) {
                lectures.addAll(response.lectures.subList(0, Math.min(COLUMNS, response.lectures.size())));
            }
            loadLecture(0, new LinkedHashMap<>(), receiver);
        });
    }

    /** Loads the students of lecture index, then of the next; the rows go out after the last. */
    private void loadLecture(int index, LinkedHashMap<String, Row> rows, ArrayReceiver<Row> receiver) {
        // Ends the chain. For example, with three lectures, index 3 is reached after the third
        // student list arrives; the header gets three MM-dd dates and its other slots stay null.
        if (index >= lectures.size()) {
            Row header = new Row();
            header.name = g.c(R.string.description_x_yuan);
            for (int i = 0; i < lectures.size(); i++) {
                header.statuses[i] = DateUtils.format(lectures.get(i).startTime, "MM-dd");
            }
            List<Row> list = new ArrayList<>();
            list.add(header);
            // The LinkedHashMap keeps students in the order they first appear, lecture by lecture.
            list.addAll(rows.values());
            receiver.receiveArray(list, null);
            return;
        }
        SLecture lecture = lectures.get(index);
        // Requests run one at a time, each started from the previous callback, so index always
        // matches the column being filled.
        ServiceLocator.socialEventService.getLectureUsers(String.valueOf(lecture.id), false, 0, 0, (response, e) -> {
            if (ResponseChecker.check(this, response, e, g.c(R.string.description_hqsj)) && response.lectureUsers != null) {
                for (SUserLecture userLecture : response.lectureUsers) {
                    Row row = rows.get(userLecture.user.userId);
                    if (row == null) {
                        row = new Row();
                        row.name = UserNameFormatter.format(userLecture.user);
                        rows.put(userLecture.user.userId, row);
                    }
                    // A student found again in a later lecture reuses the same Row. For example, a
                    // student in lectures 0 and 2 gets statuses in slots 0 and 2, and slot 1 stays
                    // null.
                    row.statuses[index] = userLecture.lectureStatus == null ? "" : userLecture.lectureStatus.getStatusString();
                }
            }
            // Runs whether the request failed or not, so a failed lecture only leaves its column
            // blank and the rest still load.
            loadLecture(index + 1, rows, receiver);
        });
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return new AttendItemCell().createView(getLayoutInflater(), parent);
    }

    @Override
    public void bindItemView(int position, View itemView, Row row) {
        if (!(itemView.getTag() instanceof AttendItemCell)) return;
        AttendItemCell cell = (AttendItemCell) itemView.getTag();
        // Item views are reused, so old texts are cleared before all COLUMNS cells are filled.
        cell.clearTexts();
        cell.nameView.setText(row.name);
        for (int i = 0; i < COLUMNS; i++) {
            cell.attendViews[i].setText(row.statuses[i] == null ? "" : row.statuses[i]);
        }
        // Position 0 is always the header row built in loadLecture, the only row that shows the
        // divider.
        cell.headDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }
}
