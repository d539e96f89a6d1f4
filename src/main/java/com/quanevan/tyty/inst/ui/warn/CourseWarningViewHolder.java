/*
 * Binds one SWarningInfo entry to a list row that shows the student name, course title and type,
 * reminder state, how much of the course is left, and by how much it has been exceeded.
 * inflateView looks up the row's child views once and stores the holder as the view's tag.
 * bindInfo must run after inflateView, since it writes to those fields. It sets the plain text
 * directly and hands the numeric parts to setupBeyondWarning, which first calls setupLeftWarning
 * and then picks the overage text and tip tag from the exceeded period and day values. Number
 * strings that BigDecimal cannot parse are caught, and the affected views are hidden or blanked so
 * the bind does not fail.
 */
package com.quanevan.tyty.inst.ui.warn;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.social.model.SWarningInfo;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.LectureTypeNames;
import com.quanevan.tyty.common.tools.MainPageConfigHelper;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.TextSpanUtils;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseStudentCell;
import com.quanevan.tyty.inst.ui.course.deal.way.DealWayUtils;

import java.math.BigDecimal;

/**
 * The public view fields are filled by inflateView and stay null until it has run.
 */
public class CourseWarningViewHolder extends BaseStudentCell {

    public TextView positionView;
    public ImageView warningIcon;
    public TextView nameView;
    public TextView courseNameView;
    public TextView courseTypeView;
    public TextView leftWarningView;
    public TextView beyondView;
    public ImageView tipIcon;
    public TextView stateView;
    public ColorFiltButton operationButton;

    public CourseWarningViewHolder() {
        super(R.drawable.user_head);
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.warning_list_course_item, parent, false);
        positionView = (TextView) ViewUtils.findView(view, R.id.tv_position);
        warningIcon = (ImageView) ViewUtils.findView(view, R.id.iv_warning);
        nameView = (TextView) ViewUtils.findView(view, R.id.tv_name);
        courseNameView = (TextView) ViewUtils.findView(view, R.id.tv_course_name);
        courseTypeView = (TextView) ViewUtils.findView(view, R.id.tv_course_type);
        leftWarningView = (TextView) ViewUtils.findView(view, R.id.tv_left_warning);
        beyondView = (TextView) ViewUtils.findView(view, R.id.tv_beyond);
        tipIcon = (ImageView) ViewUtils.findView(view, R.id.iv_tip);
        stateView = (TextView) ViewUtils.findView(view, R.id.tv_state);
        operationButton = (ColorFiltButton) ViewUtils.findView(view, R.id.btn_operation);

        // Storing the holder as the tag lets code that holds only the row view get this holder
        // back through getTag.
        view.setTag(this);

        return view;
    }

    public void bindInfo(SWarningInfo info, String warningCoursePeriod, String warningCourseDuration) {

        // A non-empty nicknameNote takes precedence; TextUtils.isEmpty treats both null and "" as
        // empty, so either case falls back to nickname.
        nameView.setText(TextUtils.isEmpty(info.nicknameNote) ? info.nickname : info.nicknameNote);
        stateView.setText(info.getRemindShowText());
        courseNameView.setText(info.courseTitle);

        courseTypeView.setText(getCourseTypeText(info));

        // The two threshold strings are passed through untouched and are parsed as BigDecimal only
        // inside setupLeftWarning.
        setupBeyondWarning(info, warningCoursePeriod, warningCourseDuration);

        boolean isSelected = info.isSelected;
        // isSelected picks which of the two chooseuser drawables is passed along with warningIcon.
        solid.ren.skinlibrary.b.g.a(warningIcon,isSelected?R.drawable.ls_icon_chooseuser_selected:R.drawable.ls_icon_chooseuser);
        }

    public String getCourseTypeText(SWarningInfo info) {
        // The literal is compared first, so a null openType does not throw; it takes the else
        // branch, and the name then comes from lectureType.
        if ("seriesCourses".equals(info.openType)) {
            return MainPageConfigHelper.getActionTypeTitle(eMainItemActionType.seriesCourses);
        } else {
            return LectureTypeNames.getName(info.lectureType);
        }
    }

    private void setupBeyondWarning(SWarningInfo info, String warningCoursePeriod, String warningCourseDuration) {
        try {
            // setupLeftWarning catches its own NumberFormatException, so a bad remaining value
            // does not stop the overage part from being set.
            setupLeftWarning(info, warningCoursePeriod, warningCourseDuration);

            // Because of abs(), a negative value also counts as exceeded: "-2" gives 2 > 0, which
            // is true. compareTo ignores scale, so "0" and "0.00" both count as not exceeded.
            boolean isGtPeriod = new BigDecimal(info.exceedClassPeriod).abs().compareTo(new BigDecimal("0")) > 0;
            boolean isGtDuration = new BigDecimal(info.exceedClassDuration).abs().compareTo(new BigDecimal("0")) > 0;

            // Only the period is run through PriceFormatter; the day value is shown as received.
            String exceedClassPeriod = DealWayUtils.PriceFormatter.format(info.exceedClassPeriod);
            String exceedClassDuration = info.exceedClassDuration;
            int warnNumberColor = solid.ren.skinlibrary.b.g.a(R.color.ls_warning_number_color);

            final SpannableString spannableString;
            // There are four cases: both exceeded (tag 1), period only (tag 2), days only (tag 3),
            // and neither, where the text and tip icon are hidden. The integer tag records for
            // later readers of tipIcon which case applied.
            if (isGtPeriod && isGtDuration) {
                beyondView.setVisibility(View.VISIBLE);
                tipIcon.setVisibility(View.VISIBLE);
                tipIcon.setTag(1);

                // The formatted sentence, the color and both number strings are passed to
                // highlightBoth, so both numbers are marked inside the one sentence.
                spannableString = HighlightText.highlightBoth(String.format(solid.ren.skinlibrary.b.g.c(R.string.description_chaoshang_x_keshi_day), exceedClassPeriod, exceedClassDuration), warnNumberColor, exceedClassPeriod, exceedClassDuration);
                beyondView.setText(spannableString);
            } else if (isGtPeriod) {
                beyondView.setVisibility(View.VISIBLE);
                tipIcon.setVisibility(View.VISIBLE);
                tipIcon.setTag(2);

                spannableString = HighlightText.highlight(String.format(solid.ren.skinlibrary.b.g.c(R.string.description_chaoshang_x_keshi), exceedClassPeriod), exceedClassPeriod, warnNumberColor);
                beyondView.setText(spannableString);
            } else if (isGtDuration) {
                beyondView.setVisibility(View.VISIBLE);
                tipIcon.setVisibility(View.VISIBLE);
                tipIcon.setTag(3);
                spannableString = HighlightText.highlight(String.format(solid.ren.skinlibrary.b.g.c(R.string.description_chaoshang_x_day), exceedClassDuration), exceedClassDuration, warnNumberColor);
                beyondView.setText(spannableString);
            } else {

                beyondView.setVisibility(View.GONE);
                tipIcon.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            beyondView.setVisibility(View.GONE);
            tipIcon.setVisibility(View.GONE);
        }
    }

    /**
     * title is the formatted period count and content is the raw day count. Each is compared by
     * absolute value with its threshold, so title "3" against "5" gives isHour true (3 <= 5), "5"
     * against "5" is also true, and "6" is false. isHour parses the formatted string, not the raw
     * availableClassPeriod.
     */
    private void setupLeftWarning(SWarningInfo info, String warningCoursePeriod, String warningCourseDuration) {
        try {
            String title = DealWayUtils.PriceFormatter.format(info.availableClassPeriod);
            String content = info.availableClassDuration;

            // showAll selects the combined period/day text; otherwise showRemainDay selects days
            // only, and every other case shows periods only.
            boolean isStar = info.showAll();
            // remaining periods / days at or below the warning thresholds
            boolean isHour = new BigDecimal(title).abs().compareTo(new BigDecimal(warningCoursePeriod).abs()) <= 0;
            // Both flags are computed before any branch, so an unparseable value sends the method
            // to the catch even on a branch that never displays that value.
            boolean isDay = new BigDecimal(content).abs().compareTo(new BigDecimal(warningCourseDuration).abs()) <= 0;

            if (isStar) {
                // When both values are at or below threshold, the whole text takes the warning
                // color. When only one is, the view color is set to warning, and the half that is
                // over threshold is passed to TextSpanUtils with black.
                if (isHour && isDay) {
                    leftWarningView.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_warning_number_color));
                    leftWarningView.setText(String.format(solid.ren.skinlibrary.b.g.c(R.string.description_course_warn_left), title) + "/" + String.format(solid.ren.skinlibrary.b.g.c(R.string.description_course_warn_left_day), content));
                } else if (isHour) {
                    leftWarningView.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_warning_number_color));
                    TextSpanUtils.setTextWithColoredTail(leftWarningView, String.format(solid.ren.skinlibrary.b.g.c(R.string.description_course_warn_left), title), "/" + String.format(solid.ren.skinlibrary.b.g.c(R.string.description_course_warn_left_day), content), solid.ren.skinlibrary.b.g.a(R.color.ls_color_black));
                } else if (isDay) {
                    leftWarningView.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_warning_number_color));
                    TextSpanUtils.setTextWithColoredHead(leftWarningView, String.format(solid.ren.skinlibrary.b.g.c(R.string.description_course_warn_left), title) + "/", String.format(solid.ren.skinlibrary.b.g.c(R.string.description_course_warn_left_day), content), solid.ren.skinlibrary.b.g.a(R.color.ls_color_black));
                } else {
                    leftWarningView.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_black));
                    leftWarningView.setText(String.format(solid.ren.skinlibrary.b.g.c(R.string.description_course_warn_left), title) + "/" + String.format(solid.ren.skinlibrary.b.g.c(R.string.description_course_warn_left_day), content));
                }
            } else if (info.showRemainDay()) {
                // In the day-only and period-only branches, the color follows just the one flag
                // that is shown.
                leftWarningView.setTextColor(solid.ren.skinlibrary.b.g.a(isDay ? R.color.ls_warning_number_color : R.color.ls_color_black));
                leftWarningView.setText(String.format(solid.ren.skinlibrary.b.g.c(R.string.description_remain_day_enq_s), content));
            } else {
                leftWarningView.setTextColor(solid.ren.skinlibrary.b.g.a(isHour ? R.color.ls_warning_number_color : R.color.ls_color_black));
                leftWarningView.setText(String.format(solid.ren.skinlibrary.b.g.c(R.string.description_course_warn_left), title));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // On a parse failure the text is cleared and the color reset to black, so a reused row
            // does not keep the previous entry's text.
            leftWarningView.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_black));
            leftWarningView.setText("");
        }
    }

    /**
     * This method has no body; the selection icon is set only in bindInfo.
     */
    @Override
    public void onStateChanged(int index, Object object, boolean selectMode) {

    }
}
