/*
 * Builds a list row for one course of a student from an SCourseArgu. It shows the title, the class
 * or classes, remaining and exceeded counts, the expiry date and operation buttons. createView
 * inflates the row and bindViews fills the view fields, then bindData stores the course, sets the
 * texts through showPeriods, and picks the visible controls by editable. Each click in onClick is
 * forwarded to OperationListener together with the bound course. The course field is shared state:
 * clicks and the posted name-width adjustments read whatever was bound last.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.quanevan.service.order.model.ePeriodType;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SCourseOrder;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.DateChecker;
import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.TextSpanUtils;
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter;

import java.util.Arrays;
import java.util.List;

public class CourseStudentCell implements View.OnClickListener, AdapterCallback {
    // view holder
    protected ViewGroup nameLayout;// 如果是结课和未结课，名字宽度留出完结和未结课的宽度
    protected TextView finishState;
    public TextView courseName;         // @id/course_name
    public TextView courseClass;            // @id/course_class
    public TextView courseClassMore;        // @id/course_class_more
    public View alterableBg;
    public ImageView deleteClassButton;      // @id/course_delete_class
    public TextView selectClassButton;      // @id/course_select_class
    public TextView remainHour;             // @id/course_remain_hour
    protected TextView operationSwitch;
    protected TextView operationDrop;
    public TextView beyondHour;             // @id/course_beyond_hour
    public TextView checkBeyondHour;        // @id/course_check_beyond_hour
    public ImageView lookBeyondHour;
    public TextView handleBeyondHour;
    public TextView remainDay;              // @id/course_remain_day
    public TextView beyondDay;              // @id/course_beyond_day
    public TextView checkBeyondDay;         // @id/course_check_beyond_day
    public ImageView lookBeyondDay;
    public TextView handleBeyondDay;
    protected Group operationGroup;         // 完结、未完结操作
    protected TextView operationFinish;     // 完结操作
    protected TextView operationUnFinish;           // 未完结操作
    public View layoutRemainHour;           // @id/layout_remain_hour
    public View layoutRemainDay;            // @id/layout_remain_day
    public View layoutBeyondHour;           // @id/layout_beyond_hour
    public View layoutBeyondDay;            // @id/layout_beyond_day
    public TextView expireTime;             // @id/course_expire_time
    // data holder
    protected SCourseArgu course;

    /**
     * Decides between the edit controls (look, handle, finish and unfinish) and the read-only
     * check buttons.
     */
    protected final boolean editable;           // 是否可点击
    /**
     * May be null; every branch of onClick checks it before calling.
     */
    protected final OperationListener listener;

    /**
     * @param editable 当前点击/view是否可更改
     * @param listener 点击了当前view, 点击班级、执行删除班级/转班等操作
     */
    public CourseStudentCell(boolean editable, OperationListener listener) {
        super();
        this.editable = editable;
        this.listener = listener;
    }

    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.course_student_item, parent, false);
        bindViews(view);
        return view;
    }

    protected void bindViews(View view) {
        this.courseName = view.findViewById(R.id.course_name);
        this.courseClass = view.findViewById(R.id.course_class);
        this.courseClassMore = view.findViewById(R.id.course_class_more);
        this.alterableBg = view.findViewById(R.id.alterable_bg_layout);
        this.deleteClassButton = view.findViewById(R.id.course_delete_class);
        this.selectClassButton = view.findViewById(R.id.course_select_class);
        this.remainHour = view.findViewById(R.id.course_remain_hour);
        this.beyondHour = view.findViewById(R.id.course_beyond_hour);
        this.checkBeyondHour = view.findViewById(R.id.course_check_beyond_hour);
        this.lookBeyondHour = view.findViewById(R.id.course_look_bh);
        this.handleBeyondHour = view.findViewById(R.id.course_handle_bh);
        this.remainDay = view.findViewById(R.id.course_remain_day);
        this.beyondDay = view.findViewById(R.id.course_beyond_day);
        this.checkBeyondDay = view.findViewById(R.id.course_check_beyond_day);
        this.lookBeyondDay = view.findViewById(R.id.course_look_bd);
        this.handleBeyondDay = view.findViewById(R.id.course_handle_bd);
        this.layoutRemainHour = view.findViewById(R.id.layout_remain_hour);
        this.layoutBeyondHour = view.findViewById(R.id.layout_beyond_hour);
        this.layoutRemainDay = view.findViewById(R.id.layout_remain_day);
        this.layoutBeyondDay = view.findViewById(R.id.layout_beyond_day);
        this.expireTime = view.findViewById(R.id.course_expire_time);
        this.operationSwitch = view.findViewById(R.id.course_operation_switch);
        this.operationDrop = view.findViewById(R.id.course_operation_drop);
        this.operationGroup = view.findViewById(R.id.course_operation_group);
        this.operationFinish = view.findViewById(R.id.course_operation_finish);
        this.operationUnFinish = view.findViewById(R.id.course_operation_un_finish);
        this.finishState = view.findViewById(R.id.finish_course_state);
        this.nameLayout = view.findViewById(R.id.course_name_layout);
        // The tag lets adapter code get this holder back from the row view.
        view.setTag(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        return createView(inflater, parent);
    }

    @Override
    public void bindData(int position, Object data, boolean isScrolling) {
        this.course = (SCourseArgu) data;
        // One group shows its title in theme colour. Several groups show the first title followed
        // by the description_deng suffix. A null or empty list shows description_not_class in
        // light colour.
        this.courseName.setText(String.format(solid.ren.skinlibrary.b.g.c(R.string.course_title_label), course.title));
        if (course.groups != null && course.groups.size() > 0) {
            if (course.groups.size() == 1) {
                this.courseClass.setText(course.groups.get(0).title);
                this.courseClass.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme));
            } else {
                this.courseClass.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_black));
                TextSpanUtils.setTextWithSuffix(this.courseClass, course.groups.get(0).title,
                        solid.ren.skinlibrary.b.g.c(R.string.description_deng),
                        solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme));
            }
        } else {
            this.courseClass.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_light));
            this.courseClass.setText(solid.ren.skinlibrary.b.g.c(R.string.description_not_class));
        }

        this.courseClassMore.setVisibility(course.hasMoreGroup() ? View.VISIBLE : View.GONE);
        // The delete button and its highlighted background appear only for a single group in edit
        // mode. The select button appears only for no group in edit mode.
        this.deleteClassButton.setVisibility((course.onlyOneGroup() && editable) ? View.VISIBLE : View.GONE);
        solid.ren.skinlibrary.b.g.a(this.alterableBg, (course.onlyOneGroup() && editable) ? R.drawable.bg_course_period : R.color.ls_color_white);
        this.selectClassButton.setVisibility((course.noGroup() && editable) ? View.VISIBLE : View.GONE);
        showPeriods(course);

        if (editable) {
            this.finishState.setVisibility(course.hasCourseEnd ? View.VISIBLE : View.GONE);
            // Posting defers the width change until nameLayout has been laid out. On a freshly
            // inflated row getMeasuredWidth would still be 0, and the max width would go negative.
            this.nameLayout.post(this::adjustNameWidthForEnd);
            // Unfinish shows only for an ended course, and the finish group shows only for one
            // that has not ended, so exactly one of them is visible.
            this.operationUnFinish.setVisibility(course.hasCourseEnd ? View.VISIBLE : View.GONE);
            this.operationGroup.setVisibility(course.hasCourseEnd ? View.GONE : View.VISIBLE);

            // 可编辑展示学时／累计课时／累计课时结课／未结课按钮
            this.lookBeyondHour.setVisibility(View.VISIBLE);
            this.lookBeyondDay.setVisibility(View.VISIBLE);
            this.handleBeyondHour.setVisibility(View.VISIBLE);
            this.handleBeyondDay.setVisibility(View.VISIBLE);

            this.checkBeyondHour.setVisibility(View.GONE);
            this.checkBeyondDay.setVisibility(View.GONE);
        } else {
            this.nameLayout.post(this::resetNameWidth);
            this.finishState.setVisibility(View.GONE);
            this.operationGroup.setVisibility(View.GONE);

            // 查看学时／累计课时／累计课时结课／未结课按钮
            this.lookBeyondHour.setVisibility(View.GONE);
            this.lookBeyondDay.setVisibility(View.GONE);
            this.handleBeyondHour.setVisibility(View.GONE);
            this.handleBeyondDay.setVisibility(View.GONE);

            // In read-only mode the check buttons stay hidden when the session is phase seven.
            if (AppInitializer.userSession.isPhaseSeven()) {
                this.checkBeyondHour.setVisibility(View.GONE);
                this.checkBeyondDay.setVisibility(View.GONE);
            } else {
                this.checkBeyondHour.setVisibility(View.VISIBLE);
                this.checkBeyondDay.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are set again on every bind. Since the target is always this cell, a recycled
        // row keeps a single handler.
        this.courseClass.setOnClickListener(this);
        this.courseClassMore.setOnClickListener(this);
        this.deleteClassButton.setOnClickListener(this);
        this.selectClassButton.setOnClickListener(this);
        this.checkBeyondHour.setOnClickListener(this);
        this.checkBeyondDay.setOnClickListener(this);
        this.operationSwitch.setOnClickListener(this);
        this.operationDrop.setOnClickListener(this);
        this.lookBeyondHour.setOnClickListener(this);
        this.lookBeyondDay.setOnClickListener(this);
        this.handleBeyondHour.setOnClickListener(this);
        this.handleBeyondDay.setOnClickListener(this);
        this.operationFinish.setOnClickListener(this);
        this.operationUnFinish.setOnClickListener(this);
    }

    // 结课宽度计算，预留出Textview宽度
    private void adjustNameWidthForEnd() {
        // Example: nameLayout 600 px wide, finishState text 79.6 px, paddingEnd 16. The cast gives
        // 79, plus 2 is 81, so the max width is 600 - 81 - 16 = 503. The flag is read when the
        // runnable runs, so a row rebound before then uses the newer course.
        if (course.hasCourseEnd) {
            int txtWidth = (int) Layout.getDesiredWidth(finishState.getText().toString(),
                    0, finishState.getText().length(),
                    finishState.getPaint()) + 2;
            courseName.setMaxWidth(nameLayout.getMeasuredWidth() - txtWidth - nameLayout.getPaddingEnd());
        } else
            resetNameWidth();
    }

    private void resetNameWidth() {
        // Without an end marker, the name may use the whole layout width minus its end padding.
        courseName.setMaxWidth(nameLayout.getMeasuredWidth() - nameLayout.getPaddingEnd());
    }

    @Override
    public void onScrollStateChanged(boolean isScrolling) {
    }

    protected void showPeriods(SCourseArgu classCourse) {
        String[] periodTexts = collectPeriodTexts(classCourse);
        this.remainHour.setText(periodTexts[0]);
        this.beyondHour.setText(periodTexts[1]);
        this.remainDay.setText(periodTexts[2]);
        this.beyondDay.setText(periodTexts[3]);

        // 学时layout判断
        boolean emptyHour = TextUtils.isEmpty(periodTexts[0]) && TextUtils.isEmpty(periodTexts[1]);
        this.layoutRemainHour.setVisibility(emptyHour ? View.GONE : View.VISIBLE);
        // 超期layout判断
        boolean emptyHourExceed = TextUtils.isEmpty(periodTexts[1]);
        this.layoutBeyondHour.setVisibility(emptyHourExceed ? View.GONE : View.VISIBLE);

        // 课时layout判断
        boolean emptyDay = TextUtils.isEmpty(periodTexts[2]) && TextUtils.isEmpty(periodTexts[3]);
        this.layoutRemainDay.setVisibility(emptyDay ? View.GONE : View.VISIBLE);
        // 超时layout判断
        boolean emptyDayExceed = TextUtils.isEmpty(periodTexts[3]);
        this.layoutBeyondDay.setVisibility(emptyDayExceed ? View.GONE : View.VISIBLE);

        // 设置过期时间
        try {
            if (!TextUtils.isEmpty(classCourse.courseEndDate)) {
                this.expireTime.setVisibility(View.VISIBLE);
                this.expireTime.setText(String.format(solid.ren.skinlibrary.b.g.c(R.string.description_course_expired),
                        DateChecker.formatDate(classCourse.courseEndDate)));
            } else {
                this.expireTime.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.expireTime.setVisibility(View.GONE);
        }
    }

    // 依次为：剩余学时、超出学时、剩余课时、超出课时
    private String[] collectPeriodTexts(SCourseArgu classCourse) {
        List<SCourseArgu.Period> residueNumberList = classCourse.residueNumberList;                 // 剩余课时/课时
        List<SCourseArgu.Period> exceedNumberList = classCourse.exceedNumberList;                   // 超期/超时
        List<SCourseOrder.ClassOrderPeriodsBean> classOrderPeriods = classCourse.classOrderPeriods; // 两个列表都为空时使用

        String[] periodTexts = new String[4];
        // Starting from "" keeps setText and the TextUtils.isEmpty checks free of null.
        Arrays.fill(periodTexts, "");
        try {
            // 课时/学时一起展示，超期/超时一起展示
            if (residueNumberList != null && !residueNumberList.isEmpty()) {
                // When a list holds several periods of one type, the last one wins. Periods that
                // are neither ordinary nor day are skipped.
                for (SCourseArgu.Period period : residueNumberList) {
                    if (period.isOrdinary())
                        periodTexts[0] = PriceFormatter.formatNumber(period.periodNumber);
                    else if (period.isDay())
                        periodTexts[2] = PriceFormatter.formatNumber(period.periodNumber);
                }
            }
            if (exceedNumberList != null && !exceedNumberList.isEmpty()) {
                for (SCourseArgu.Period period : exceedNumberList) {
                    if (period.isOrdinary())
                        periodTexts[1] = PriceFormatter.formatNumber(period.periodNumber);
                    else if (period.isDay())
                        periodTexts[3] = PriceFormatter.formatNumber(period.periodNumber);
                }
            }

            // 剩余与超出的课时／学时都不存在，则取classOrderPeriods的课时数据
            if ((residueNumberList == null || residueNumberList.isEmpty()) &&
                    (exceedNumberList == null || exceedNumberList.isEmpty())) {
                if (classOrderPeriods != null && !classOrderPeriods.isEmpty()) {
                    // Walking backwards makes the first entry of each type write last, so it wins.
                    // Every non-ordinary type lands in the day slot.
                    for (int i = (classOrderPeriods.size() - 1); i >= 0; i--) {
                        SCourseOrder.ClassOrderPeriodsBean period = classOrderPeriods.get(i);
                        String avaiable = PriceFormatter.formatNumber(period.avaiable);
                        if (period.rollinPeriodType == ePeriodType.ordinary)
                            periodTexts[0] = avaiable;
                        else
                            periodTexts[2] = avaiable;
                    }
                } else
                    periodTexts[0] = "0";
            }

            // 全部为空时剩余学时显示0
            boolean all0 = true;
            for (int i = 0; i < 4; i++) {
                if (!TextUtils.isEmpty(periodTexts[i])) {
                    all0 = false;
                    break;
                }
            }
            if (all0) {
                periodTexts[0] = "0";
            }

            // 完善显示
            if (!TextUtils.isEmpty(periodTexts[1]) && TextUtils.isEmpty(periodTexts[0]))
                periodTexts[0] = "0";
            // The day slot gets "0" when it is empty and an exceeded day value or an end date
            // exists.
            if (!(TextUtils.isEmpty(periodTexts[3]) && TextUtils.isEmpty(classCourse.courseEndDate)) &&
                    TextUtils.isEmpty(periodTexts[2]))
                periodTexts[2] = "0";
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return periodTexts;
    }

    @Override
    public void onClick(View v) {
        final int cellId = v.getId();
        if (cellId == R.id.course_class) {
            if (listener != null)
                listener.onCourseClick(course);
        } else if (cellId == R.id.course_class_more) {
            if (listener != null)
                listener.onClassMoreClick(course);
        } else if (cellId == R.id.course_select_class) {
            if (listener != null)
                listener.onSelectClass(course);
        } else if (cellId == R.id.course_delete_class) {
            if (listener != null)
                listener.onDeleteClass(course);
        } else if (cellId == R.id.course_check_beyond_hour) {
            if (listener != null)
                listener.onCheckBeyond(0, course);
        } else if (cellId == R.id.course_check_beyond_day) {
            if (listener != null)
                listener.onCheckBeyond(1, course);
        } else if (cellId == R.id.course_operation_switch) {
            if (listener != null)
                listener.onSwitchClick(course);
        } else if (cellId == R.id.course_operation_drop) {
            if (listener != null)
                listener.onDropClick(course);
        } else if (cellId == R.id.course_look_bh) {
            // The look buttons pass only the type code (0 for hours, 1 for days), not the course.
            if (listener != null)
                listener.onLookPeriod(0);
        } else if (cellId == R.id.course_look_bd) {
            if (listener != null)
                listener.onLookPeriod(1);
        } else if (cellId == R.id.course_handle_bh) {
            if (listener != null)
                listener.onHandleBeyond(0, course);
        } else if (cellId == R.id.course_handle_bd) {
            if (listener != null)
                listener.onHandleBeyond(1, course);
        } else if (cellId == R.id.course_operation_finish) {
            // Finish and unfinish reuse onHandleBeyond with codes 2 and 3, after 0 for hours and 1
            // for days.
            if (listener != null)
                listener.onHandleBeyond(2, course);
        } else if (cellId == R.id.course_operation_un_finish) {
            if (listener != null)
                listener.onHandleBeyond(3, course);
        }
    }

    /**
     * In onCheckBeyond and onHandleBeyond, beyond is 0 for hours and 1 for days. onHandleBeyond
     * also receives 2 for finish and 3 for unfinish.
     */
    public interface OperationListener {

        void onCourseClick(SCourseArgu course);

        void onClassMoreClick(SCourseArgu course);

        void onDeleteClass(SCourseArgu course);

        void onSelectClass(SCourseArgu course);

        void onCheckBeyond(int beyond, SCourseArgu course);

        void onSwitchClick(SCourseArgu course);

        void onDropClick(SCourseArgu course);

        void onLookPeriod(int beyond);

        void onHandleBeyond(int beyond, SCourseArgu course);
    }
}
