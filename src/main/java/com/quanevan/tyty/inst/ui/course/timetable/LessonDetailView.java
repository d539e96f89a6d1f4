/*
 * Shows one lesson and, when canEdit is set, lets the user change its time, teacher, assistant and
 * live style before save() sends them. The view's lesson comes from the constructor, or it is
 * loaded by id from lectureIds at position. Picker dialogs write only into the pending changes and
 * the labels. The lesson itself is replaced only by a load or by the answer to save. Moving to
 * another lesson throws the pending changes away.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureArgu;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.CourseUtils;
import com.quanevan.tyty.inst.ui.course.dialog.ArrangeTimePickerDialog;

import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * One lesson's details: title, time, teacher, assistant, live class colour and layout,
 * description. When editable, the time, the teachers and the live style can be changed (for this
 * lesson or the whole course) and save() stores them. With a list of lesson ids, previous and next
 * move through them.
 */
public class LessonDetailView extends BaseMusicPlayerView {
    /**
     * The ids that previous and next page through; position is an index into this list.
     */
    private final List<String> lectureIds;
    private final boolean canEdit;
    private int position;
    private SLecture lecture;
    /**
     * The pending edits. Pickers fill in only the fields the user touched, and showLecture always
     * sets lectureId to the shown lesson. Moving to another lesson replaces the whole object.
     */
    private SLectureArgu changes = new SLectureArgu();
    private TextView titleView, timeView, teacherView, assistantView, styleView;
    private EditText descEdit;

    public LessonDetailView(BaseActivity activity, int position, List<String> lectureIds, SLecture lecture, boolean canEdit) {
        super(activity, R.layout.view_lesson_detail);
        this.position = position;
        this.lectureIds = lectureIds;
        this.lecture = lecture;
        this.canEdit = canEdit;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.lesson_detail_title);
        timeView = findViewById(R.id.lesson_detail_time);
        teacherView = findViewById(R.id.lesson_detail_teacher);
        assistantView = findViewById(R.id.lesson_detail_assistant);
        styleView = findViewById(R.id.lesson_detail_style);
        descEdit = findViewById(R.id.lesson_detail_desc);
        descEdit.setEnabled(canEdit);
        View prev = findViewById(R.id.lesson_detail_prev);
        View next = findViewById(R.id.lesson_detail_next);
        // Paging needs at least two ids; with null or a single id both buttons are hidden.
        boolean paged = lectureIds != null && lectureIds.size() > 1;
        prev.setVisibility(paged ? View.VISIBLE : View.GONE);
        next.setVisibility(paged ? View.VISIBLE : View.GONE);
        // moveTo ignores an index out of range, so at position 0 previous asks for -1 and nothing
        // happens; next on the last id does the same.
        prev.setOnClickListener(v -> moveTo(position - 1));
        next.setOnClickListener(v -> moveTo(position + 1));
        if (canEdit) {
            timeView.setOnClickListener(v -> pickTime());
            teacherView.setOnClickListener(v -> pickTeacher(false));
            assistantView.setOnClickListener(v -> pickTeacher(true));
            styleView.setOnClickListener(v -> pickStyle());
        }
        // A lesson passed in is shown at once; otherwise the lesson with the id at position is
        // loaded.
        if (lecture != null) {
            showLecture();
        } else {
            moveTo(position);
        }
    }

    private void moveTo(int index) {
        if (lectureIds == null || index < 0 || index >= lectureIds.size()) {
            return;
        }
        // position moves before the request is sent, so the next tap steps on from the new index.
        position = index;
        ServiceLocator.socialEventService.getLecture(lectureIds.get(index), (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.message_tst_get_course_lesson_detail))) {
                // A fresh change set keeps edits made on the previous lesson from being saved with
                // this one.
                changes = new SLectureArgu();
                lecture = response.lecture;
                showLecture();
            }
        });
    }

    private void showLecture() {
        // Ties the pending changes to the shown lesson, so save updates that lesson's id.
        changes.lectureId = String.valueOf(lecture.id);
        titleView.setText(lecture.title);
        // Shows the first ten characters of startTime, then the formatted start and end times; a
        // null startTime leaves the date part empty.
        timeView.setText(String.format("%s %s-%s", lecture.startTime == null ? "" : lecture.startTime.substring(0, 10),
                CourseUtils.formatTime(lecture.startTime), CourseUtils.formatTime(lecture.endTime)));
        teacherView.setText(lecture.teacher == null ? "" : UserNameFormatter.format(lecture.teacher));
        assistantView.setText(lecture.assistant == null ? "" : UserNameFormatter.format(lecture.assistant));
        showStyle(lecture.classColorType, lecture.classLayoutType);
        descEdit.setText(lecture.description);
    }

    private void showStyle(eClassColorType colorType, eClassLayoutType layoutType) {
        // The colour and layout names appear only for an online lesson; otherwise the label is
        // blank.
        styleView.setText(lecture.isOnline() ? g.c(CourseUtils.getNameRes(colorType)) + " / " + g.c(CourseUtils.getNameRes(layoutType)) : "");
    }

    private void pickTime() {
        ArrangeTimePickerDialog dialog = new ArrangeTimePickerDialog(getActivity(), g.c(R.string.title_xzsksj));
        dialog.setCallback(result -> {
            // The dialog hands back a list, and only its first time is used.
            ArrangeTime time = ((List<ArrangeTime>) result).get(0);
            changes.lectureDate = time.lectureDate;
            changes.startTime = time.startTime;
            changes.duration = time.duration;
            // Only the pending changes and the label take the new time; lecture keeps its old time
            // until save reads the lesson back.
            timeView.setText(String.format("%s %s-%s", time.lectureDate, time.startTime, time.endTime));
        });
        dialog.show();
    }

    private void pickTeacher(boolean assistant) {
        SUser current = assistant ? lecture.assistant : lecture.teacher;
        CourseTeacherDialog.showDialog(getActivity(), assistant, current, false, lecture.groupId, lecture.lectureType, (user, wholeCourse) -> {
            if (assistant) {
                changes.assistantId = user.userId;
                assistantView.setText(UserNameFormatter.format(user));
            } else {
                changes.teacherId = user.userId;
                teacherView.setText(UserNameFormatter.format(user));
            }
            // Once any picker has asked for the whole course, this stays true. For example,
            // teacher picked with wholeCourse true and then style with false still saves for the
            // course. It is cleared only when changes is replaced or onBack runs.
            changes.applyToCourse |= wholeCourse;
        }, null);
    }

    private void pickStyle() {
        ClassLayoutColorDialog.show(getActivity(), lecture.classLayoutType, lecture.classColorType, (colorType, layoutType, wholeCourse) -> {
            changes.classColorType = colorType;
            changes.classLayoutType = layoutType;
            changes.applyToCourse |= wholeCourse;
            showStyle(colorType, layoutType);
        }, null);
    }

    /** Stores the changes of the shown lesson; the lesson is read back and announced (message 118). */
    public void save() {
        if (lecture == null) {
            return;
        }
        // The description is read from the field at save time, so it is sent even if unchanged.
        changes.description = descEdit.getText().toString();
        getActivity().showLoading();
        ServiceLocator.socialEventService.updateLecture(changes, (response, e) -> {
            getActivity().hideLoading();
            if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.button_b_cun), true, true)) {
                // The server's lesson replaces the local one, and showLecture resets lectureId
                // from it; the other pending fields keep their values.
                lecture = response.lecture;
                showLecture();
                AppInitializer.appRuntime.eventBus.post(118, lecture);
            }
        });
    }

    /** Called when the screen is left with the back key; unsaved changes are dropped. */
    public void onBack() {
        changes.applyToCourse = false;
    }
}
