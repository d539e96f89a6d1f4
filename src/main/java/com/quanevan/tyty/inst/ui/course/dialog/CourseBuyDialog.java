/*
 * Shows a dialog telling the user that courses must be bought before going on. onCreate picks one
 * of three layouts by the course list: null, exactly one course, or several courses shown in a
 * list. The left button reports true to the finish callback and closes the dialog. The right
 * button hands off to OnBuyListener when a course lacks prices; otherwise it calls buyCourses,
 * which either returns the chosen group as the activity result (join-group mode) or opens the
 * course deal screen. setMode must be called before the dialog is created, because onCreate reads
 * it to choose texts.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.cell.UpdateCellListener;
import com.quanevan.tyty.common.ui.base.ListAdapter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.SelectGroupToJoin;
import com.quanevan.tyty.inst.ui.group.list.GroupListMode;
import com.zhy.autolayout.c.b_2;
import solid.ren.skinlibrary.b.g;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DataRequester so that the list adapter built in inflateListLayout pulls its rows from
 * this dialog.
 */
public class CourseBuyDialog extends BaseDialog2 implements DataRequester<SCourseArgu> {

    /**
     * Passed on to the course deal screen in buyCourses.
     */
    private SUser user;
    /**
     * Its state picks the layout in onCreate: null selects the no-course layout.
     */
    private List<SCourseArgu> courseList;
    private final FinishCallback finishListener;
    /**
     * Read only when returnSelectedGroup builds the activity result.
     */
    private SGroupInfo groupInfo;

    private View layoutView;
    private CheckBox doNotShowAgainBox;
    private TextView messageText;
    /**
     * Decides what the right button does: true sends the click to OnBuyListener.onConfirm instead
     * of buyCourses. The short constructor never sets it, so it stays false there.
     */
    public boolean needsPurchase = false;  // 有课程未设置价格
    /**
     * Starts at -1 and is only compared with GroupListMode.CHANGE_CLASS in isChangeClassMode.
     */
    private int mode = -1;
    private OnBuyListener buyListener;
    /**
     * Read only when buyCourses runs, so it may be set at any time before the buy button is
     * pressed.
     */
    boolean joinGroupMode = false;  // 是否是加入现有班级

    /**
     * Leaves courseList null, so onCreate falls into the no-course layout, whose two buttons only
     * report to finishListener.
     */
    public CourseBuyDialog(BaseActivity activity, FinishCallback finishListener) {
        super(activity);
        this.finishListener = finishListener;
    }

    public CourseBuyDialog(BaseActivity activity, SUser user, List<SCourseArgu> courses, SGroupInfo groupInfo,
                           FinishCallback finishListener, OnBuyListener onBuyListener) {
        super(activity);
        this.user = user;
        this.courseList = courses;
        this.groupInfo = groupInfo;
        this.finishListener = finishListener;
        this.buyListener = onBuyListener;
        // courses must be non-null here. Any single course with a null or empty price list sets
        // the flag; for example, price lists of sizes 2 and 0 give true.
        for (int i = 0; i < courses.size(); i++) {
            SCourseArgu sCourseArgu = courses.get(i);
            if (sCourseArgu.coursePrices == null || sCourseArgu.coursePrices.size() == 0) {
                needsPurchase = true;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_layout_no_btntopmargin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogTitle(g.c(R.string.title_t_shi));
        // Null and size one get their own layouts; an empty list falls through to the list layout.
        if (null == courseList) {
            setupNoCourseLayout();
        } else if (courseList.size() == 1) {
            setupSingleCourseLayout();
        } else {
            setupMultiCourseLayout();
        }
        showCloseButton(true);
    }

    private void bindNotNotifyCheckBox(CheckBox checkBox) {
        // Each toggle is written to settings at once, not on dismiss.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            saveNeverNotify(buttonView, isChecked);
        });
    }

    private static void saveNeverNotify(CompoundButton buttonView, boolean isChecked) {
        // Stores the checked state under the key "courseNeverNotify"; the button argument is not
        // used.
        AppInitializer.kidsSetting.saveByKey("courseNeverNotify", isChecked);
    }

    /**
     * Both buttons dismiss the dialog: left reports true and right reports false, so the caller
     * tells them apart by the flag alone.
     */
    private void setupNoCourseLayout() {
        inflateSingleLayout();

        String message = g.c(R.string.description_changeclass_xywgk);
        messageText.setText(message);

        String leftTitle = g.c(R.string.button_h_ban);
        String rightTitle = g.c(R.string.description_buy);

        View.OnClickListener leftBtnListener = v -> {
            if (finishListener != null) {
                finishListener.onFinish(true);
            }
            dismiss();
        };

        View.OnClickListener rightBtnListener = v -> {
            if (finishListener != null) {
                finishListener.onFinish(false);
            }
            dismiss();
        };
        setLeftButton(leftTitle, leftBtnListener);
        setRightButton(rightTitle, rightBtnListener);
    }

    private void setupSingleCourseLayout() {
        inflateSingleLayout();

        SCourseArgu courseDetail = courseList.get(0);

        // Change-class mode shows a fixed text. Otherwise the course title is formatted into the
        // not-bought message.
        String message = isChangeClassMode() ? g.c(R.string.description_changeclass_xywgk) :
                String.format(g.c(R.string.message_usernotbuy_course), courseDetail.title);
        messageText.setText(message);

        int btnLeftTitle = isChangeClassMode() ? R.string.button_h_ban : R.string.button_course_zbgm;
        setLeftButton(g.c(btnLeftTitle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishListener != null) {
                    finishListener.onFinish(true);
                }
                dismiss();
            }
        });

        int rightTitleId = isChangeClassMode() ? R.string.description_buy : R.string.button_tobuy;
        setRightButton(g.c(rightTitleId), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the list layout, this button does not dismiss the dialog itself.
                // buyCourses closes it in join-group mode, or once the deal screen reports back.
                if (needsPurchase) {
                    buyListener.onConfirm();
                } else {
                    buyCourses();
                }
            }
        });
    }

    private void inflateSingleLayout() {
        // Must run before messageText is used, since it assigns the text view and checkbox fields.
        layoutView = setContentLayout(R.layout.dialog_need_bind_course_single);

        messageText = (TextView) findViewById(R.id.message_tv);
        doNotShowAgainBox = (CheckBox) findViewById(R.id.cb_do_not_show_again);
        bindNotNotifyCheckBox(doNotShowAgainBox);
    }

    private void setupMultiCourseLayout() {
        inflateListLayout();

        int leftTitleId = isChangeClassMode() ? R.string.button_h_ban : R.string.button_course_zbgm;
        setLeftButton(g.c(leftTitleId), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishListener != null) {
                    finishListener.onFinish(true);
                }
                dismiss();
            }
        });

        int rightTitleId = isChangeClassMode() ? R.string.description_buy : R.string.button_financial_buyall;
        setRightButton(g.c(rightTitleId), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needsPurchase) {
                    buyListener.onConfirm();
                } else {
                    buyCourses();
                    // Closes the dialog right away, without waiting for the deal screen's
                    // callback.
                    dismiss();
                }
            }
        });
    }

    /**
     * 加入班级模式下返回所选班级，否则进入课程购买
     */
    public void buyCourses() {
        // Dismisses first, then sets the result on the host activity and finishes it.
        if (joinGroupMode) {
            dismiss();
            returnSelectedGroup();
        } else {
            CourseDealActivity.Companion.start(getBaseActivity(), user, courseList, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (finishListener != null) {
                        finishListener.onFinish(true);
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * 返回所选班级和课程到上级页面
     */
    private void returnSelectedGroup() {
        Intent intent = new Intent();
        // Wraps the group with a fresh ArrayList of the courses; courseList must be non-null.
        SelectGroupToJoin.GroupSelection result = new SelectGroupToJoin.GroupSelection(groupInfo, new ArrayList<SCourseArgu>(courseList));
        IntentExtras.put(intent, result);
        // Hands the selection back to the activity that started the host activity, then closes the
        // host.
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    private void inflateListLayout() {
        layoutView = setContentLayout(R.layout.dialog_buy_course_list);

        messageText = (TextView) findViewById(R.id.message_tv);
        doNotShowAgainBox = (CheckBox) findViewById(R.id.cb_do_not_show_again);
        bindNotNotifyCheckBox(doNotShowAgainBox);

        ViewUtils.scaleLayout(getContext(), layoutView);
        PullToRefreshListView courseListView = (PullToRefreshListView) findViewById(R.id.lv_course_list);
        // Reads the divider height from resources and passes it through b_2.d before applying it.
        int dividerHeight = courseListView.getResources().getDimensionPixelOffset(R.dimen.dialog_list_cell_dividerheight);
        dividerHeight = b_2.d(dividerHeight);
        courseListView.setDividerHeight(dividerHeight);
        courseListView.getRefreshableView().setSelector(R.color.transparent);
        // Replaces only the bottom padding of the inner list and keeps its other three sides.
        int padding = b_2.d(30);
        courseListView.getRefreshableView().setPadding(
                courseListView.getRefreshableView().getPaddingLeft(),
                courseListView.getRefreshableView().getPaddingTop(),
                courseListView.getRefreshableView().getPaddingRight(),
                padding
        );

        String message;
        // In change-class mode the course list is hidden and the message is given a fixed height
        // and centered in its place.
        if (isChangeClassMode()) {
            message = g.c(R.string.description_changeclass_xywgk);
            courseListView.setVisibility(View.GONE);
            messageText.setHeight(b_2.d(90));
            messageText.setGravity(Gravity.CENTER);
        } else {
            message = g.c(R.string.description_title_gbjglldgkc);
            courseListView.setVisibility(View.VISIBLE);
        }
        messageText.setText(message);

        // Passes this dialog as the data requester, so rows come from onRequesterData.
        ListAdapter<SCourseArgu, ListView, CourseCellHolder> adapter = new ListAdapter<>(getBaseActivity(), this, CourseCellHolder.getFactory(), courseListView, -1);
        adapter.setup();
        adapter.setStartIndex(0);
        adapter.setCellUpdateListener(new UpdateCellListener<SCourseArgu, CourseCellHolder>() {
            @Override
            public void onUpdateCellView(int position, SCourseArgu sCourseArgu, CourseCellHolder courseDetailItemHolder) {
                bindCell(position, sCourseArgu, courseDetailItemHolder);
            }

            public void bindCell(int position, SCourseArgu data, CourseCellHolder holder) {
                // Rows here only list courses, so the check mark and price are hidden before the
                // cell relayouts.
                holder.checkView.setVisibility(View.GONE);
                holder.priceView.setVisibility(View.GONE);
                holder.refreshLayout();
            }
        });
    }

    public void setJoinGroupMode(boolean b) {
        joinGroupMode = b;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private boolean isChangeClassMode() {
        return mode == GroupListMode.CHANGE_CLASS;
    }

    @Override
    public void onRequesterData(int startIndex, int maxCount, ArrayReceiver<SCourseArgu> receiver) {
        receiver.receiveArray(courseList, null);
    }

    public interface OnBuyListener {
        public void onConfirm();
    }

}
