/*
 * Builds the highlighted summary texts for a task-setting screen and wraps the day picker, a
 * no-exam dialog and a server check for exams. updateCountTexts turns a class count, a
 * per-homework number and a day count into two texts, and stores the computed lesson count in a
 * field along the way. The constructor builds day options 1 to 7 and type options from the
 * TaskTypeSelector once, so the selector must already hold its items. checkHasExam shows progress,
 * queries the lesson's exam count and reports through the callback, treating a failed check as
 * having exams.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.LessonExamCountResponse;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.pickerView.TimePickerDialog;
import com.quanevan.tyty.inst.customView.pickerView.base.PickerItem;
import com.quanevan.tyty.inst.customView.pickerView.listener.OnOptionsSelectListener;
import com.quanevan.tyty.inst.customView.pickerView.model.PickerOption;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class TaskSettingHelper {

    private BaseActivity activity;
    private TaskTypeSelector dataSource;
    private List<PickerOption<Integer>> dayOptions;
    private List<PickerOption<Integer>> typeOptions;

    /**
     * Holds the value from the last computeLessonCount call. It is only updated when
     * updateCountTexts gets a class count above zero.
     */
    private int lessonCount;

    /**
     * Fills dayOptions and typeOptions right away. typeOptions reads dataSource.getItems and
     * getLabelAt, so dataSource must be set up before this runs.
     */
    public TaskSettingHelper(BaseActivity activity, TaskTypeSelector dataSource) {
        this.activity = activity;
        this.dataSource = dataSource;

        initDayOptions();
        initTypeOptions();
    }

    public void updateCountTexts(int classCount, int numPerHomework, int lessonDayCount, TextView tvCount, TextView tvLessonCount) {
        // A zero or negative class count returns before either TextView is touched, so both keep
        // their earlier text.
        if (classCount <= 0) {
            // forbid
            return;
        }

        SpannableString countText = buildCountText(classCount);
        tvCount.setText(countText);

        /**
         *  班级共n个作业，总共x节课后完成
         */
        SpannableString lessonText = buildLessonText(classCount, numPerHomework, lessonDayCount);
        tvLessonCount.setText(lessonText);
    }

    //构建班级数量
    private SpannableString buildCountText(int classCount) {
        HighlightText highlightText = new HighlightText();
        int keyColor = activity.getResources().getColor(R.color.text_stress_color);
        int keyTextSize = ViewUtils.getDimenSize(activity, R.dimen.text_content_normal_font);
        // The format result gets a trailing comma. The digits of classCount are then highlighted
        // in the stress colour at the normal content font size.
        String countText = String.format(g.c(R.string.description_gxzlspkw_enq_s) + ",", classCount);
        SpannableString spannableString = HighlightText.build(
                countText,
                String.valueOf(classCount),
                keyColor,
                keyTextSize);
        return spannableString;
    }

    //构建作业+时间
    private SpannableString buildLessonText(int classCount, int numPerHomework, int lessonDayCount) {
        lessonCount = computeLessonCount(classCount, numPerHomework, lessonDayCount);


        SpannableString spannableString = buildLessonCountText(lessonCount);
        return spannableString;
    }

    //给入一个课程之前的数量，更新作业+时间构建内容
    private SpannableString buildLessonCountText(int count) {
        HighlightText mHighlightText = new HighlightText();
        int keyTextSize = ViewUtils.getDimenSize(activity, R.dimen.text_content_normal_font);
        // The lesson count digits are highlighted the same way as the class count in
        // buildCountText.
        String countText = String.format(g.c(R.string.description_gxylxstwc_enq_s), count);
        SpannableString spannableString = HighlightText.build(
                countText,
                String.valueOf(count),
                g.a(R.color.text_stress_color),
                keyTextSize);

        return spannableString;
    }

    //课时计算
    private int computeLessonCount(int classCount, int numPerHomework, int lessonDayCount) {
        // The quotient is computed in double and rounded up before being cast and multiplied. For
        // example, classCount 5, numPerHomework 2 and lessonDayCount 3 give ceil(2.5) = 3, then 3
        // * 3 = 9 lessons.
        return (int) Math.ceil((double) classCount / numPerHomework) * lessonDayCount;
    }

    /**
     * 周期选择
     */
    public void showDayPicker(final FinishCallback2<Integer> finishCallback) {
        // 弹出选择框
        new TimePickerDialog<Integer>(activity).setOnOptionsSelectListener(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(PickerItem base, PickerItem option2, PickerItem option3, View v) {
                // Each picker item is cast to PickerOption<Integer>. Only the first column is
                // used, since showOptions passes null for the second and third lists, and the
                // callback gets the chosen value.
                handleOptionsSelect((PickerOption<Integer>) base, (PickerOption<Integer>) option2, (PickerOption<Integer>) option3, v);
            }

            public void handleOptionsSelect(PickerOption<Integer> option1, PickerOption<Integer> option2, PickerOption<Integer> option3, View v) {
                // confirm
                finishCallback.onFinish(option1.getValue());
            }
        }).showOptions(dayOptions, null, null, "");
    }

    /**
     * Seven options with indexes 0 to 6 and values 1 to 7, each labelled with its value. Picking
     * "3" reports 3 to the day-picker callback.
     */
    private void initDayOptions() {
        if (dayOptions == null) {
            dayOptions = new ArrayList<PickerOption<Integer>>();
        }
            dayOptions.add(new PickerOption(0, 1, "1"));
            dayOptions.add(new PickerOption(1, 2, "2"));
            dayOptions.add(new PickerOption(2, 3, "3"));
            dayOptions.add(new PickerOption(3, 4, "4"));
            dayOptions.add(new PickerOption(4, 5, "5"));
            dayOptions.add(new PickerOption(5, 6, "6"));
            dayOptions.add(new PickerOption(6, 7, "7"));
    }

    /**
     * 检查是否可以选择本节课的任务类型
     *
     * @param taskSettings
     */
    public void checkHasExam(STaskSetting taskSettings, final FinishCallback finishCallback) {
        // Progress is shown before the request and hidden first thing in the callback, on both
        // success and failure.
        activity.showProgress();
        ServiceLocator.socialCircleService.getLessonExamCount(taskSettings, new ServiceCallback() {
            @Override
            public void onFinish(Object result, Exception exception) {
                onExamCountResult((LessonExamCountResponse) result, exception);
            }

            public void onExamCountResult(LessonExamCountResponse response, Exception exception) {
                activity.hideProgress();
                boolean hasExam = false;
                // On a passing check, hasExam is false only when examCount is 0. On a failing
                // check, hasExam is true, so callers handle an error the same as a lesson that has
                // exams.
                if (ResponseChecker.check(activity, response, exception, g.c(R.string.tst_q_qiu))) {
                    if (response.examCount == 0) {
                        hasExam = false;
                    } else {
                        hasExam = true;
                    }
                } else {
                    hasExam = true;
                }
                finishCallback.onFinish(hasExam);
            }
        });
    }

    /**
     * 当没有测验时，选择测验类型弹此警示框
     */
    public void showNoExamDialog(int classCount,int lessonDayCount, final FinishCallback finishCallback) {

        // Shows the no-exam message with a single button, and confirming reports false to the
        // callback.
        MessageDialog.show(activity,
                g.c(R.string.message_dig_task_no_exam),
                g.c(R.string.button_zdl),
                new MessageDialog.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        finishCallback.onFinish(false);
                    }
                });
    }

    private void initTypeOptions() {
        if (typeOptions == null) {
            typeOptions = new ArrayList<PickerOption<Integer>>();
        }

        // Adds one option per selector item, with index and value both set to i and the label
        // taken from getLabelAt(i).
        for (int i = 0; i < dataSource.getItems().length; i++) {
            typeOptions.add(new PickerOption(i, i, dataSource.getLabelAt(i)));
        }
    }

    /**
     * A true flag makes the view clickable at full opacity. A false flag makes it unclickable at
     * half opacity.
     */
    public void setViewEnabledState(boolean disable, View anyView) {
        if (disable) {
            anyView.setClickable(true);
            anyView.setAlpha(1.0f);
        } else {
            anyView.setClickable(false);
            anyView.setAlpha(0.5f);
        }
    }

    /**
     * Both this method and getTypeLabel call dataSource.getTypeName, so they return the same
     * string for a given type.
     */
    public String getTypeName(eTaskType taskType) {
        return dataSource.getTypeName(taskType);
    }

    public String getTypeLabel(eTaskType taskType) {
        return dataSource.getTypeName(taskType);
    }
}
