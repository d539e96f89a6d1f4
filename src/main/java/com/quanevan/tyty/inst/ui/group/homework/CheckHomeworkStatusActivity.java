/*
 * Shows one homework item as a header (title, time, teacher) above a column of action buttons,
 * with a HomeworkStatusView list added as the page's subview. The DataItem arrives as a
 * serializable extra written by start(). The list reports submission state through
 * StatusChangeListener, which drives the label and enabled state of the first button, and a
 * successful remind call also changes that button. The check button asks the server to check the
 * work, then either refreshes the list or opens OnKeyCheckWorkcellListActivity to confirm scores,
 * and refreshes again when that screen returns. For serial items the check and AI review requests
 * use the list's selected date; plan items get no back-to-today button and no detail link.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.CheckWorkcellResponse;
import com.quanevan.service.social.model.eReviewType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.ScrollButtonItem;
import com.quanevan.tyty.common.customView.ScrollButtonsView;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TextMoreView;
import com.quanevan.tyty.inst.ui.books.WorkcellDetailLauncher;

import java.io.Serializable;

import solid.ren.skinlibrary.b.g;

public class CheckHomeworkStatusActivity extends SubviewSplitActivity {

    /**
     * Read from the EXTRA_ITEM extra in onCreate; it stays null when the intent carries no extras,
     * and the header blocks then leave their views unfilled.
     */
    private DataItem item;
    /**
     * Set true after a successful remind call.
     */
    private boolean submitted = false;
    private HomeworkStatusView workList;
    private ScrollButtonsView scrollButtons;
    /**
     * First button in the left column. Both the status listener and the remind callback rewrite
     * its text and enabled state. It is assigned only after the list and its listener exist, so
     * the listener must tolerate a null value.
     */
    private ScrollButtonItem buttonHolder;
    private TextView subNameTv;
    private TextView subTimeTv;
    private TextView subUserTv;
    /**
     * start() writes the DataItem under this key and onCreate reads it back with getSerializable,
     * so both sides must use the same key.
     */
    public static String EXTRA_ITEM = "data";

    /**
     * The item goes in through the Serializable overload of putExtra, so DataItem and all its
     * field types must stay serializable.
     */
    public static void start(BaseActivity activity, DataItem item) {
        Intent intent = new Intent(activity, CheckHomeworkStatusActivity.class);
        intent.putExtra(EXTRA_ITEM, item);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            item = (DataItem) extras.getSerializable(EXTRA_ITEM);
        }
        {
            setLeftContent(R.layout.view_left_button_list);

            scrollButtons = (ScrollButtonsView) findView(R.id.scrollview);

            // The header layout is inflated into the stub, and the lookups below go through the
            // returned headerView, which limits them to that header.
            ViewStub stub = (ViewStub) findView(R.id.snapShot_auto);
            stub.setLayoutResource(R.layout.view_left_title_control);
            View headerView = stub.inflate();

            // The list is built from item before the header is filled, and its listener is
            // attached before the buttons exist.
            workList = new HomeworkStatusView(activity, item);
            workList.setStatusListener(new StatusChangeListener() {
                @Override
                public void onStatusChanged(boolean isAllSubmit, boolean existHomework) {
                    // Calls that arrive before the buttons are created are ignored, because
                    // buttonHolder is only assigned further down in onCreate.
                    if (buttonHolder == null) {
                        return;
                    }
                    if (existHomework) {
                        if (isAllSubmit) {
                            buttonHolder.textView.setText(g.c(R.string.button_jrydc));
                            ViewUtils.setButtonEnabled(buttonHolder.textView, false);
                        } else {
                            buttonHolder.textView.setText(g.c(R.string.button_yjdc));
                            ViewUtils.setButtonEnabled(buttonHolder.textView, true);
                        }
                    } else {
                        buttonHolder.textView.setText(g.c(R.string.button_yjdc));
                        ViewUtils.setButtonEnabled(buttonHolder.textView, false);
                    }
                }
            });
            addSubview(workList);

            ViewUtils.applyTheme(activity, leftPanel);
            ViewUtils.applyTheme(activity, rightPanel);

            {
                subNameTv = (TextView) headerView.findViewById(R.id.sub_name_tv);
                subTimeTv = (TextView) headerView.findViewById(R.id.sub_time_tv);
                subUserTv = (TextView) headerView.findViewById(R.id.sub_user_tv);

                setLabelText(subNameTv, R.string.description_zymc_sub);
                setLabelText(subTimeTv, R.string.description_bzsj_stx);
                setLabelText(subUserTv, R.string.description_bzr_stx);
            }
            {
                if (item != null) {
                    // The title shows in the two-line TextMoreView. A tap opens a dialog with the
                    // full title only when nameMoreTv.isShowMore() returns true.
                    final TextMoreView nameMoreTv = (TextMoreView) headerView.findViewById(R.id.name_more_tv);
                    nameMoreTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    nameMoreTv.setText(item.title);
                    nameMoreTv.setMaxLines(2);
                    nameMoreTv.setmIsShowMore(true);
                    nameMoreTv.setTextAttrs(R.color.ls_color_gray, R.dimen.text_content_title_font);
                    nameMoreTv.setOnclick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (nameMoreTv.isShowMore()) {
                                MessageDialog dialog = new MessageDialog(activity);
                                dialog.setMessage(item.title);
                                dialog.setConfirmButton(R.string.button_q_ding);
                                dialog.show();
                            }
                        }
                    });
                    // Serial items hide the two-line view and put the title in name_single_line_tv
                    // instead.
                    if (item.workcellType == eWorkcellType.serial) {
                        nameMoreTv.setVisibility(View.GONE);
                        TextView singleLineTv = (TextView) headerView.findViewById(R.id.name_single_line_tv);
                        singleLineTv.setText(item.title);
                        singleLineTv.setVisibility(View.VISIBLE);
                    }
                }
            }
            {
                if (item != null) {
                    TextView timeTv = (TextView) headerView.findViewById(R.id.time_tv);
                    // item.data is formatted with dateTimeFormat, while
                    // GroupHomeworkStatusActivity uses dateFormat for its date.
                    timeTv.setText(DateUtils.dateTimeFormat.format(item.data));

                }
            }
            {
                if (item != null) {
                    TextView userTv = (TextView) headerView.findViewById(R.id.user_tv);
                    userTv.setText(item.teacherUserName);
                }
            }

            // The column is cleared first so the buttons come in a fixed order: remind, check,
            // then AI review when enabled, then back-to-today for non-plan items. buttonHolder is
            // always the first.
            scrollButtons.removeAllButtons();

            buttonHolder = scrollButtons.addButton(activity);
            // It starts enabled and labelled button_yjdc. The status listener can change this once
            // the list reports.
            ViewUtils.setButtonEnabled(buttonHolder.textView, true);
            setupButton(buttonHolder, g.c(R.string.button_yjdc), R.color.ls_color_theme, ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.background_theme_stroke_short, ViewGroup.LayoutParams.WRAP_CONTENT, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The remind request passes a null second argument. Any non-null result has
                    // its message toasted, whether or not it succeeded. On success the button
                    // takes the same disabled button_jrydc state as the listener's all-submitted
                    // case.
                    ServiceLocator.socialCircleService.remindWorkcell(item.id, null, new ServiceCallback<ServiceResult>() {
                        @Override
                        public void onFinish(ServiceResult result, Exception exception) {
                            if (result != null) {
                                showToast(result.message);
                            }
                            if (ResponseChecker.isSuccess(activity, result, exception, "", false, false)) {
                                submitted = true;
                                buttonHolder.textView.setText(g.c(R.string.button_jrydc));

                                ViewUtils.setButtonEnabled(buttonHolder.textView, false);
                            }
                        }
                    });
                }
            });

            ScrollButtonItem checkItem = scrollButtons.addButton(activity);
            ViewUtils.setButtonEnabled(checkItem.textView, true);
            setupButton(checkItem, g.c(R.string.button_yjjc), R.color.ls_color_theme, ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.background_theme_stroke_short, ViewGroup.LayoutParams.WRAP_CONTENT, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loading indicator goes up first, so every early return and the callback
                    // must hide it again. There are two gates: item.endDate, then the start date,
                    // must each give daysFromNow above -7. A value of -8 shows the overdue toast
                    // and sends no request; -6 passes.
                    showLoading();
                    // 延迟批阅时间 不能超过作业巩固时间的7天
                    if (DateUtils.dateFormat.daysFromNow(item.endDate) <= -7) {
                        showToast(g.c(R.string.message_tst_seven_day_of_homework_overdue));
                        hideLoading();
                        return;
                    }
                    // Serial items check the date selected in the list; other types check today's
                    // date.
                    String startTime = item.workcellType == eWorkcellType.serial ? workList.getSelectedDate() : DateUtils.dateFormat.today();
                    if (DateUtils.dateFormat.daysFromNow(startTime) <= -7) {
                        showToast(g.c(R.string.message_tst_seven_day_of_homework_overdue));
                        hideLoading();
                    } else {
                        // The callback hides loading first. On success it parses recordCount: a
                        // value of 0 or less refreshes the list and shows a toast. A positive
                        // value, for example 3, opens the score confirmation screen with item.id
                        // as its shareId, and the list refreshes whenever that screen returns,
                        // whatever the result code. On failure, a non-null response has its
                        // message toasted.
                        ServiceCallback<CheckWorkcellResponse> callback = new ServiceCallback<CheckWorkcellResponse>() {
                            @Override
                            public void onFinish(CheckWorkcellResponse response, Exception exception) {
                                hideLoading();
                                if (ResponseChecker.isSuccess(activity, response, exception, "", false, false)) {
                                    if (Integer.parseInt(response.recordCount) <= 0) {
                                        workList.refresh();
                                        showToast(g.c(R.string.message_new_job_has_been_check));
                                    } else {
                                        showToast(g.c(R.string.message_finish_check_homework_please_confirm_score));
                                        OnKeyCheckWorkcellListActivity.start(activity, item.id, item.workcellType == eWorkcellType.serial ? workList.getSelectedDate() : "", new ActivityResultHost.ActivityResultCallback() {
                                            @Override
                                            public void onActivityForResult(int resultCode, Intent data) {
                                                workList.refresh();
                                            }
                                        });
                                    }
                                } else if (response != null) {
                                    showToast(response.message);
                                }
                            }
                        };
                        // Serial items send the selected date. Other types send null here, while
                        // the confirmation screen above receives an empty string for them.
                        ServiceLocator.socialCircleService.checkWorkcell(item.id, item.workcellType == eWorkcellType.serial ? workList.getSelectedDate() : null, callback);
                    }
                }
            });
            // The AI review button is added only when the subject config reports
            // hasAiAutoComment().
            if (AppInitializer.subjectModelConfig.hasAiAutoComment()) { // 开始AI批改
                ScrollButtonItem aiReviewItem = scrollButtons.addButton(activity);
                ViewUtils.setButtonEnabled(aiReviewItem.textView, true);
                setupButton(aiReviewItem, g.c(R.string.button_ai_review), R.color.ls_color_theme, ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.background_theme_stroke_short, ViewGroup.LayoutParams.WRAP_CONTENT, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ServiceCallback<ServiceResult> callback = new ServiceCallback<ServiceResult>() {
                            @Override
                            public void onFinish(ServiceResult result, Exception exception) {
                                if (ResponseChecker.isSuccess(getActivity(), result, exception, "", false, true)) {
                                    // On success the refresh and toast run 2000 ms later, through
                                    // a Handler bound to the looper of the thread running
                                    // onFinish. The runnable returns early if onDestroy has
                                    // already nulled workList.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (workList == null) return;
                                            workList.refresh();
                                            ToastUtils.makeToastFromRes(getActivity(), R.string.message_tst_ai_review_finish, Toast.LENGTH_SHORT).show();
                                        }
                                    }, 2000);
                                }
                            }
                        };
                        // Non-serial items request review by item id alone. Serial items pass the
                        // selected date as both range ends, so a single day is reviewed.
                        if (item.workcellType != eWorkcellType.serial) {
                            ServiceLocator.socialFollowService.requestAiReview(eReviewType.text, item.id, callback);
                        } else {
                            ServiceLocator.socialFollowService.requestSerialAiReview(eReviewType.text, item.id, workList.getSelectedDate(), workList.getSelectedDate(), callback);
                        }
                    }
                });
            }
            // Plan items get neither the back-to-today button nor the detail link below.
            if (item.workcellType != eWorkcellType.plan) {
                ScrollButtonItem backTodayItem = scrollButtons.addButton(activity);
                ViewUtils.setButtonEnabled(backTodayItem.textView, true);
                setupButton(backTodayItem, g.c(R.string.button_fhjt), R.color.ls_color_theme, ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.background_theme_stroke_short, ViewGroup.LayoutParams.WRAP_CONTENT, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // workList is null after onDestroy, so a late click does nothing.
                        if (workList != null) workList.backToToday();
                    }
                });
            }
            if (item.workcellType != eWorkcellType.plan) {
                viewDetailTv = (TextView) headerView.findViewById(R.id.name_tv);
                viewDetailTv.setText(g.c(R.string.button_ckxq) + " >");
                viewDetailTv.setVisibility(View.VISIBLE);
                viewDetailTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This opens the detail with true as the third argument;
                        // SerialDetailActivity passes false.
                        WorkcellDetailLauncher.open(getActivity(), item.id, true);
                    }
                });
            }
        }
    }


    /**
     * Assigned only for items that are not plan items.
     */
    private TextView viewDetailTv;

    @Override
    protected void onDestroy() {
        // The list is released and then nulled, which the delayed AI refresh and the back-to-today
        // click both check before touching it.
        if (workList != null) {
            workList.release();
            workList = null;
        }
        super.onDestroy();
    }

    // Notified when the submission state of the listed homework changes
    public interface StatusChangeListener {
        /**
         * In this activity's listener, isAllSubmit is consulted only when existHomework is true.
         */
        public void onStatusChanged(boolean isAllSubmit, boolean existHomework);
    }

    /**
     * Carries one homework item between activities as a Serializable intent extra. data holds the
     * display time shown in the header and endDate holds the date used by the seven-day check.
     */
    public static class DataItem implements Serializable {
        public String id;
        public String title;
        public eWorkcellType workcellType;
        public String data;
        public String endDate;
        public String teacherUserName;
        public String dateAtInit;

        /**
         * The parameter order differs from the field order: dateAtInit comes before
         * teacherUserName, so callers must pass them in that order.
         */
        public DataItem(String id, String title, eWorkcellType workcellType, String data, String endDate, String dateAtInit, String teacherUserName) {
            this.id = id;
            this.title = title;
            this.workcellType = workcellType;
            this.data = data;
            this.endDate = endDate;
            this.teacherUserName = teacherUserName;
            this.dateAtInit = dateAtInit;
        }

    }

}
