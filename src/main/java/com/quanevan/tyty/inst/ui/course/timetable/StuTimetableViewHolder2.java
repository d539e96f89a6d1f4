/*
 * View holder for one timetable row built from cell_student_timeable_2. The constructor looks up
 * each child view once, hides the first button slot, and then points a second set of fields at the
 * same views. Callers fill the row through these public fields and two helpers: setDayText shows
 * the day label in either its today or other-day style, and setLineBackgrounds picks solid or
 * dashed drawables for the two day lines. setDateTitle and setDateHeader forward to those helpers.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class StuTimetableViewHolder2 extends ViewHolderBase
{
	public AutoLinearLayout	headerContainer;
	public AutoLinearLayout courseCardContainer;
	public ImageView		coverImage;
	public ImageView        coverOverlayImage;
	public TextView			periodTv;
	public TextView			titleTv;
	public TextView			subTitleTv;
	public TextView			teacherTv;
	public TextView         assTeacherTv;
	public AutoLinearLayout assTeacherContainer;
	public AutoLinearLayout classContainer;
	public TextView         classTv;
	public TextView         lessonFlagTv;
	public ImageView		clockImage;
	public TextView			timeTv;
	public AutoLinearLayout	dayContainer;
	public AutoLinearLayout	dayParentView;
	public TextView         todayTv;
	public TextView         otherDayTv;
	public View             leftLineBg;
	public View             rightLineBg;
	/**
	 * There are two button slots: slot 0 is hidden in the constructor, and slot 1's button is also
	 * exposed as actionButton.
	 */
	public AutoRelativeLayout buttonContainer0;
	public ColorFiltButton button0;
	public AutoRelativeLayout buttonContainer1;
	public ColorFiltButton button1;
	/** The same views under the names that StuTimetablePage's rows use. */
	public TextView titleText, subtitleText, timeText, teacherText, assistantText, groupText, typeText, statusText;
	public ImageView seriesCoverImage;
	public AutoLinearLayout headerSpace, assistantLayout, itemContainer;
	public ColorFiltButton actionButton;

	public StuTimetableViewHolder2(ViewGroup viewParent, int itemViewLayout)
	{
		// The row layout is fixed to cell_student_timeable_2, and itemViewLayout is passed on to
		// ViewHolderBase along with it.
		super(R.layout.cell_student_timeable_2, viewParent, itemViewLayout);

		headerContainer = (AutoLinearLayout) getView(R.id.stu_timetable_item_header);
		courseCardContainer = (AutoLinearLayout) getView(R.id.course_card_container);
        coverImage = (ImageView) getView(R.id.stu_timetable_cover);
        coverOverlayImage = (ImageView) getView(R.id.stu_timetable_cover_opw);
		periodTv = (TextView) getView(R.id.stu_timetable_period);
		titleTv = (TextView) getView(R.id.stu_timetable_title_tv);
		subTitleTv = (TextView) getView(R.id.stu_timetable_sub_title_tv);
		teacherTv = (TextView) getView(R.id.stu_timetable_teacher_tv);
		assTeacherTv = (TextView) getView(R.id.stu_timetable_ass_teacher_tv);
		assTeacherContainer = getView(R.id.stu_timetable_ass_teacher_container);
		classContainer = getView(R.id.stu_timetable_class_container);
		classTv = getView(R.id.stu_timetable_class_tv);
		lessonFlagTv = (TextView) getView(R.id.stu_timetable_lesson_flag);
		clockImage = (ImageView) getView(R.id.stu_timetable_clock);
		timeTv = (TextView) getView(R.id.stu_timetable_time);
		dayContainer = (AutoLinearLayout) getView(R.id.stu_timetable_day_container);
		dayParentView = getView(R.id.stu_timetable_day_parent_view);
		todayTv = getView(R.id.stu_timetable_today_tv);
		otherDayTv = getView(R.id.stu_timetable_other_day_tv);

        leftLineBg = getView(R.id.stu_timetable_left_line_bg);
        rightLineBg = getView(R.id.stu_timetable_right_line_bg);

		buttonContainer0 = getView(R.id.stu_timetable_button_container0);
		button0 = getView(R.id.stu_timetable_button0);

		buttonContainer1 = getView(R.id.stu_timetable_button_container1);
		button1 = getView(R.id.stu_timetable_button1);

		// Slot 0 starts as GONE, and nothing in this class shows it again.
		buttonContainer0.setVisibility(View.GONE);

		// The alias fields hold the same view objects, so text or visibility set through either
		// name changes the same view.
		titleText = titleTv;
		subtitleText = subTitleTv;
		timeText = timeTv;
		teacherText = teacherTv;
		assistantText = assTeacherTv;
		groupText = classTv;
		typeText = lessonFlagTv;
		statusText = periodTv;
		seriesCoverImage = coverOverlayImage;
		headerSpace = headerContainer;
		assistantLayout = assTeacherContainer;
		itemContainer = courseCardContainer;
		actionButton = button1;
	}

	/** The day title of the row (setDayText), as StuTimetablePage calls it. */
	public void setDateTitle(String dayText, boolean isToday) {
		setDayText(dayText, isToday);
	}

	/** The row's day lines (setLineBackgrounds): solid for today, the left one on a day's first row. */
	public void setDateHeader(boolean isToday, boolean isFirstOfDay) {
		setLineBackgrounds(isToday, isFirstOfDay);
	}

	public void setDayText(String dayText, boolean isToday) {
		// TextUtils.isEmpty treats null and "" alike, so either one hides the whole day area;
		// otherwise exactly one of the two labels is visible.
		if (!TextUtils.isEmpty(dayText)){
			dayParentView.setVisibility(View.VISIBLE);
			if (isToday){
				todayTv.setText(dayText);
				todayTv.setVisibility(View.VISIBLE);
                otherDayTv.setVisibility(View.GONE);
            }else{
                otherDayTv.setText(dayText);
				otherDayTv.setVisibility(View.VISIBLE);
                todayTv.setVisibility(View.GONE);
            }
        }else{
			dayParentView.setVisibility(View.GONE);
        }
    }

    /**
     * The first flag wins: true gives two solid lines. When it is false, the second flag picks
     * either a solid left line with a dashed right line, or two dashed lines. For example, (false,
     * true) gives line_whitle on the left and dash_line_white on the right.
     */
    public void setLineBackgrounds(boolean hasAssistant, boolean hasAttendanceBtn) {
        if (hasAssistant){
            leftLineBg.setBackground(solid.ren.skinlibrary.b.g.b(R.drawable.line_whitle));
            rightLineBg.setBackground(solid.ren.skinlibrary.b.g.b(R.drawable.line_whitle));
        } else {
            if (hasAttendanceBtn){
				leftLineBg.setBackground(solid.ren.skinlibrary.b.g.b(R.drawable.line_whitle));
				rightLineBg.setBackground(solid.ren.skinlibrary.b.g.b(R.drawable.dash_line_white));
            }else{
				leftLineBg.setBackground(solid.ren.skinlibrary.b.g.b(R.drawable.dash_line_white));
				rightLineBg.setBackground(solid.ren.skinlibrary.b.g.b(R.drawable.dash_line_white));
            }
        }
    }
}
