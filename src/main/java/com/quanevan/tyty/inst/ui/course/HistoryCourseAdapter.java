/*
 * Binds each SLecture to a row of course history: a date and weekday header shown only on the
 * first lecture of a run of same-day rows, time span, cover, status, type badge, title, class,
 * teacher, and attendance and comment percentages. A record button appears for finished lectures
 * with recorded videos when playback is enabled; one video plays at once, several open an action
 * sheet whose arrow points up while it is open. The comment button opens RemarkActivity through
 * the BaseActivity passed to the constructor, while video playback and the sheet use the adapter's
 * mContext.
 */
package com.quanevan.tyty.inst.ui.course;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;
import com.quanevan.tyty.common.activity.listener.VideoPlayListener;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TextRoundProgress;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.common.app.AppInitializer;

import java.util.ArrayList;
import java.util.List;

public class HistoryCourseAdapter extends BaseQuickAdapter<SLecture, BaseViewHolder> {
    private final BaseActivity activity;

    public HistoryCourseAdapter(BaseActivity activity) {
        super(R.layout.item_course_history);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SLecture item) {
        TextView tvRecordLiveArrow = helper.getView(R.id.tv_record_live_arrow);
        View clRecordLiveCourse = helper.getView(R.id.cl_record_live);
        // Runs first so the record button's visibility and click handler are set again for every
        // row the view is bound to.
        setupRecordButton(item, clRecordLiveCourse, tvRecordLiveArrow);
        String curData = DateUtils.formatter.toDateString(item.startTime, true);
        helper.setText(R.id.course_data, curData);
        helper.setText(R.id.course_week, DateUtils.getWeekDay(item.startTime));
        ImageView ivFirstLesson = helper.getView(R.id.iv_lesson_first);
        ImageView ivLesson = helper.getView(R.id.iv_lesson);

        // Each row's date string is compared only with the previous row's, so same-day lectures
        // are grouped only when they sit next to each other. For example, lectures at 09:00 and
        // 14:00 on one day give the second row no date or weekday and show iv_lesson instead of
        // iv_lesson_first; position 0 always takes the else branch.
        if (helper.getLayoutPosition() != 0 && TextUtils.equals(curData, DateUtils.formatter.toDateString(getData().get(helper.getLayoutPosition() - 1).startTime, true))) {
            // INVISIBLE rather than GONE keeps the icon's space, so rows with and without a header
            // keep one layout.
            ivFirstLesson.setVisibility(View.INVISIBLE);
            ivLesson.setVisibility(View.VISIBLE);
            helper.b(R.id.course_data, false);
            helper.b(R.id.course_week, false);
        } else {
            ivFirstLesson.setVisibility(View.VISIBLE);
            ivLesson.setVisibility(View.INVISIBLE);
            helper.b(R.id.course_data, true);
            helper.b(R.id.course_week, true);
        }
        helper.setText(R.id.course_time, CourseUtils.formatTime(item.startTime) + "-" + CourseUtils.formatTime(item.endTime));
        RoundImageView roundImageView = helper.getView(R.id.iv_cover);
        // Series courses show the snapshot fitted whole on a themed background with a book error
        // image; other lectures are cropped to fill with a default background image.
        if (item.getOpenType() == eCourseOpenType.seriesCourses) {
            roundImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            AppInitializer.imageLoader.loadImage(item.snapshotUrl, roundImageView, R.drawable.img_opw_book_error);
            solid.ren.skinlibrary.b.g.a((View) roundImageView, R.drawable.ls_course_opw_course_bg_cover_phone);
        } else {
            roundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The background is cleared because a recycled row may still carry the series-course
            // background.
            roundImageView.setBackground(null);
            AppInitializer.imageLoader.loadImage(item.snapshotUrl, roundImageView, R.drawable.ls_course_default_bg);
        }
        helper.setText(R.id.course_status, item.lectureStatus.getStatusString());
        TextView courseStyle = helper.getView(R.id.course_style);
        Drawable bg = solid.ren.skinlibrary.b.g.b(item.isOnline() ? R.drawable.bg_course_style
                : R.drawable.bg_course_style_theme);
        courseStyle.setBackground(bg);
        helper.setText(R.id.course_style, IntentExtras.getLectureTypeText(item.lectureType));
        TextView title = helper.getView(R.id.title);

        String titleName = "";
        // Series courses prefer the course title and fall back to the lecture title; other
        // lectures prefer the lecture title and fall back to the course title.
        if (item.getOpenType() == eCourseOpenType.seriesCourses) {
            titleName = !TextUtils.isEmpty(item.courseTitle) ? item.courseTitle : item.title;
        } else {
            titleName = !TextUtils.isEmpty(item.title) ? item.title : item.courseTitle;
        }
        title.setText(titleName);

        helper.setText(R.id.course_class_name, item.groupName);//班级名
        // For foreign_teacher_offline lectures the foreign teacher is shown when set; otherwise
        // the regular teacher is shown.
        String userName = UserNameFormatter.getDisplayName(item.lectureType == eLectureType.foreign_teacher_offline
                && item.foreignTeacher != null ? item.foreignTeacher : item.teacher);
        helper.setText(R.id.course_teacher_name, userName);

        TextRoundProgress progressAttendance = helper.getView(R.id.progress_attendance);
        progressAttendance.setProgressColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme));
        progressAttendance.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme));
        // Integer percent: 18 of 24 attending gives 1800 / 24 = 75, and 7 of 9 gives 77 because
        // the fraction is truncated; zero students gives 0 and avoids dividing by zero.
        int attendPresent = item.sdutentNumber == 0 ? 0 : item.attendanceNumber * 100 / item.sdutentNumber;
        progressAttendance.setPercent(attendPresent);

        TextRoundProgress progressComment = helper.getView(R.id.progress_comment);
        progressComment.setProgressColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme));
        progressComment.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme));
        int commentPresent = item.sdutentNumber == 0 ? 0 : item.finishStudentNum * 100 / item.sdutentNumber;
        progressComment.setPercent(commentPresent);
        TextView btnComment = helper.getView(R.id.button_course_comment);
        // The listener is set again on each bind so it always refers to the item currently shown
        // in this recycled row.
        btnComment.setOnClickListener(v -> {
            openRemark(item, v);
        });
    }

    private void openRemark(SLecture item, View v) {
        RemarkActivity.start(activity, item);
    }

    public void setupRecordButton(final SLecture lecture, final View recordButton, final TextView arrowView) {
        // Playback is offered when the lecture is done, or when it has started and its end is not
        // within thirty minutes of server time; a null lecture gives false, which also keeps
        // hasRecordVideo from being called on null.
        boolean playbackUrl = lecture != null && (lecture.lectureStatus == eLectureStatus.done || (lecture.lectureStatus != eLectureStatus.not_start && !isWithinThirtyMinutes(lecture.endTime)));
        if (AppInitializer.appRuntime.recordPlaybackEnabled && playbackUrl && lecture.hasRecordVideo()) {
            recordButton.setVisibility(View.VISIBLE);
            // With one record there is nothing to choose, so the arrow is hidden; with several, ▼
            // signals a menu.
            if (lecture.records.size() == 1) {
                arrowView.setVisibility(View.GONE);
            } else {
                arrowView.setVisibility(View.VISIBLE);
                arrowView.setText("▼");
            }
            // The handler is set on each bind, replacing the one left from the row's previous
            // item.
            recordButton.setOnClickListener(v -> showRecordMenu(lecture, arrowView, v));
        } else {
            recordButton.setVisibility(View.GONE);
        }
    }

    private void showRecordMenu(SLecture lecture, TextView arrowView, View v) {
        if (lecture.records.size() == 1) {
            // A single record plays directly without a menu.
            playVideo(lecture.records.get(0).videoUrl);
        } else {
            arrowView.setText("▲");
            ActionSheet.SheetMenuBuilder menuBuilder = new ActionSheet.SheetMenuBuilder();
            List<String> number = new ArrayList<>();
            for (int index = 0; index < lecture.records.size(); ++index) {
                // Labels are numbered from 1, so three records give the label followed by 1, 2 and
                // 3, and the chosen position indexes records directly.
                number.add(solid.ren.skinlibrary.b.g.c(R.string.button_s_pin) + (index + 1));
            }
            menuBuilder.setItems(number, false, (adapterView, view, position, id) -> {
                playVideo(lecture.records.get(position).videoUrl);
            });
            // Width is fixed at 180 while offsets are scaled by screenScaler; dismissing the sheet
            // turns the arrow back to ▼.
            menuBuilder.create((Activity) mContext, v).setMenuWidth(180).setOffset(AppInitializer.appRuntime.screenScaler.scale(10))
                    .setStyle(LSSheetMenu.Style.itemStyle).setOnDismissListener(() -> resetArrow(arrowView))
                    .showAtOffset(0, AppInitializer.appRuntime.screenScaler.scale(265));
        }
    }

    private static void resetArrow(TextView arrowView) {
        arrowView.setText("▼");
    }

    private void playVideo(String videoUrl) {
        TxVideoPLayerActivity.launch((BaseActivity) mContext, videoUrl, "", new VideoPlayListener() {
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private boolean isWithinThirtyMinutes(String timeStamp) {
        // Integer division truncates to whole minutes, so 29 minutes 59 seconds counts as 29 and
        // is still within the window.
        return DateUtils.diffMillis(getServerTime(), timeStamp) / 1000 / 60 < 30;
    }

    public String getServerTime() {
        // Uses the shared server clock rather than the device time, so eligibility does not depend
        // on the phone's clock setting.
        return AppInitializer.commonAppConfig.serverClock.now();
    }
}
