/*
 * Shows a paged, pull-to-refresh list of the signed-in user's assignment records, filtered by a
 * fixed task type and a status key picked from a header menu, and sends each row's operate button
 * to a detail screen chosen by the record's task type. setupViews builds the action bar and column
 * headers, then creates the pager with this object as both data requester and item view factory,
 * so the pager calls back into onRequesterData, createView and bindItemView. currentFilter is
 * shared state: every request reads it and it is passed to every detail screen, so changing it
 * from the menu reloads the list. An event listener reloads the list on change messages that carry
 * data, and an AI review request refreshes the current page two seconds after it succeeds. release
 * drops the pager, and callbacks that run later check it for null.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.PermissionUtils;
import com.quanevan.common.Utils.SafeClickListener;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.service.recommend.model.HelpResponse;
import com.quanevan.service.social.model.AssignmentRecordsResponse;
import com.quanevan.service.social.model.eReviewType;
import com.quanevan.tyty.common.activity.CommonH5Activity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.model.message.UpdateMessage;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.PageUtils;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.activity.paging.PageInfoBuilder;
import com.quanevan.tyty.inst.ui.adapter.cell.CheckCommentsCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CheckCommentsCell.UserElement;
import com.quanevan.tyty.inst.ui.common.ActionBarItem;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import java.util.HashMap;

import solid.ren.skinlibrary.b.g;

public class CheckCommentsPage extends BaseSubview implements DataRequester<UserElement>, ItemViewFactory<UserElement> {

    /**
     * Created in setupViews and set to null in release. The event listener and the delayed AI
     * review runnable both check it for null, so they do nothing once the page is released.
     */
    private PullToRefreshPager<UserElement, ListView> pageList;

    // filter
    private String[] filterLabels = { g.c(R.string.description_q_bu), g.c(R.string.description_djc),
            g.c(R.string.description_yjc), g.c(R.string.description_dcz),
            g.c(R.string.description_ydp) };

    /**
     * Parallel to filterLabels: menu item i shows filterLabels[i] and selects filterKeys[i], so
     * both arrays must keep the same length and order. For example, picking the third item sends
     * "check" with every later request.
     */
    private String[] filterKeys = { "all", "done", "check", "redo", "review" };
    /**
     * Starts at "all" to match currentFilterIndex 0. Only onSortSelected changes it, and the
     * change always comes with a reload.
     */
    private String currentFilter = "all";
    /**
     * Kept so the sort menu can mark the active choice each time it reopens.
     */
    private int currentFilterIndex = 0;

    /**
     * Set once in the constructor. It goes with every records request and is passed to whichever
     * detail screen opens.
     */
    private eTaskType taskType;

    private void onAiHelpClick(View v) {
        requestAiHelp();
    }

    private void onAiReviewClick(View v) {
        showAiReviewDialog();
    }

    /**
     * Only the confirm button starts the review request. Cancelling just closes the dialog and
     * sends nothing.
     */
    private void showAiReviewDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(g.c(R.string.title_qxdj));
        dialog.setMessage(g.c(R.string.message_dig_ai_review_days));
        dialog.setCancelText(g.c(R.string.button_q_xiao));
        dialog.setConfirmButton(g.c(R.string.button_q_ding_confirm), v -> requestAiReview(v));
        dialog.show();
    }

    private void requestAiReview(View v) {
        // Sends the text review type with an empty second argument. The untyped callback result is
        // cast to ServiceResult before it is checked.
        ServiceLocator.socialFollowService.autoReview(eReviewType.text, "", (result, exception) -> onAiReviewResult((ServiceResult) result, exception));
    }

    private void onAiReviewResult(ServiceResult response, Exception exception) {
        // Nothing is scheduled when the check fails. On success, a refresh of the current page and
        // a finish toast are posted to run 2000 ms later.
        if (ResponseChecker.checkWithOptions(getActivity(), response, exception, "", false, true)) {
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page may be released during the 2000 ms delay, which sets pageList to
                    // null, so the refresh is skipped then. The toast is still shown.
                    if (pageList != null) {
                        pageList.refreshCurrentPage();
                    }
                    ToastUtils.makeToastFromRes(getActivity(), R.string.message_tst_ai_review_finish, 0).show();
                }
            }, 2000);
        }
    }

    public CheckCommentsPage(BaseActivity context, eTaskType taskType) {
        super(context);

        this.taskType = taskType;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Registered before the pager exists. The handler returns early while pageList is null, so
        // an event that arrives before setup finishes is ignored.
        registerNotifyListener();

        // action bar
        ActionBarItem ab = new ActionBarItem(g.c(R.string.title_quick_commit_students_works));
        setActionBar(ab);
        ab.showRightArea();
        TextView tvHelp = ab.addRightButton(g.c(R.string.button_ai_review_help));
        // Both AI buttons read the same config flag, so they always appear or hide together.
        tvHelp.setVisibility(AppInitializer.subjectModelConfig.hasAiAutoComment() ? View.VISIBLE : View.GONE);
        tvHelp.setOnClickListener(v -> onAiHelpClick(v));
        TextView tvReview = ab.addRightButton(g.c(R.string.button_ai_review));
        tvReview.setVisibility(AppInitializer.subjectModelConfig.hasAiAutoComment() ? View.VISIBLE : View.GONE);
        tvReview.setOnClickListener(v -> onAiReviewClick(v));

        addColumn(g.c(R.string.description_x_yuan), 20);
        addColumn(g.c(R.string.description_z_ye), 30);
        addColumn(g.c(R.string.description_scsj), 18);
        // The status column is the only clickable header. Tapping it marks the header expanded and
        // opens the filter menu; restoreViewState collapses it again when the menu is dismissed.
        addClickableColumn(g.c(R.string.description_z_tai), 20, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageUtils.setExpanded(true, v);
                CheckCommentsPage.this.showSortMenu(v);
            }
        });
        addColumn(g.c(R.string.description_c_zuo_cao), 16);

        PullToRefreshListView lv = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        setViewBackground(getContentContainer(), R.drawable.bottom_rec_half_circle_white);

        applyContentLayout();
        // The pager asks for pages of 20 rows. loadFirstPage then makes the first call into
        // onRequesterData.
        pageList = new PullToRefreshPager<>(getActivity(), this, this, lv, 20);
        pageList.setEmptyHint(R.drawable.ls_default_homework_icon, R.string.nodata_message_header_no_homework_to_comment,
                R.string.nodata_message_content_no_homework_to_comment, new int[0]);
        pageList.loadFirstPage();

        // Clears the check_task red dot once the page has been set up.
        AppInitializer.appRuntime.redDots.typeDots.clearDot(eDotType.check_task);
    }

    private void registerNotifyListener() {
        // The listener is registered only when the host activity is a BaseActivity; with any other
        // host, change events never reach this page.
        if (getActivity() instanceof BaseActivity) {
            getActivity().registerEvent(EventKeys.checkCommentsChanged, new NotifyListener() {
                @Override
                public void onNotifyMessage(int nid, Object eventObj) {

                    if (pageList == null) {
                        return;
                    }

                    if (eventObj == null) {
                        return;
                    }

                    // Only an UpdateMessage with non-null data reloads the list. Any other payload
                    // type is ignored.
                    if (eventObj instanceof UpdateMessage) {
                        UpdateMessage costCourse = (UpdateMessage) eventObj;
                        if (costCourse.data != null) {
                            pageList.reload();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onRequesterData(int skip, int limit, final ArrayReceiver<UserElement> arrayReceiver) {
        // Forwards the pager's skip and limit together with the user id, taskType and the current
        // filter key. A new filter therefore takes effect on the next page request.
        ServiceLocator.socialCircleService.getAssignmentRecords(AppInitializer.userSession.user.userId, skip, limit, taskType, currentFilter, false,
                new ServiceCallback() {
                    @Override
                    public void onFinish(Object result, Exception exception) {
                        onAssignmentRecords((AssignmentRecordsResponse) result, exception);
                    }

                    public void onAssignmentRecords(AssignmentRecordsResponse response, Exception exception) {
                        // When the check passes, the records are converted by
                        // UserElement.transefer and handed over with a null error. When it fails,
                        // the receiver gets a null array plus an ExceptionWrapper around the
                        // response and exception.
                        if (ResponseChecker.check(getActivity(), response, exception, g.c(R.string.description_hqdpzy))) {
                            arrayReceiver.receiveArray(UserElement.transefer(response.assignmentRecords), null);
                        } else {
                            arrayReceiver.receiveArray(null, new ExceptionWrapper(response, exception));
                        }
                    }
                });
    }

    @Override
    public View createView(final ViewGroup parentView) {
        return CheckCommentsCell.inflate(getContext(), parentView);
    }

    @Override
    public Class<?> getItemClass() {
        return CheckCommentsCell.class;
    }

    /**
     * Rows whose tag is not a CheckCommentsCell are left unbound and get no click handler.
     */
    @Override
    public void bindItemView(final int position, View convertView, final UserElement element) {
        if (convertView.getTag() instanceof CheckCommentsCell) {
            CheckCommentsCell tag = (CheckCommentsCell) convertView.getTag();
            tag.bind(position, element, false);
            // A new listener is set on every bind, so a recycled row always acts on the element
            // and position it currently shows.
            tag.operateButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Storage permission is requested first. openTaskDetail receives the grant
                    // result and does nothing when permission is denied.
                    PermissionUtils.instance.requestStoragePermissions(CheckCommentsPage.this.getActivity(), v1 -> {
                        openTaskDetail(element, position, v1);

                    });
                }

                // Does nothing when the element, its inner element or its task is null. Otherwise
                // it picks a screen from the task type; every branch gets the same position,
                // taskType, currentFilter and filterInfo.
                private void openTaskDetail(UserElement element, final int position, boolean canStore) {
                    if (canStore) {
                        if (element != null) {
                            if (element.element != null) {
                                if (element.element.task != null) {
                                    // filterInfo is built from the clicked position and the whole
                                    // loaded data list.
                                    HashMap filterInfo = PageInfoBuilder.build(position, pageList.getDataList());

                                    // Custom, video and practice tasks open
                                    // CustomeHomeworkReviewActivity. Only practice sets
                                    // isPractiseHomework to true; for the other two it is written
                                    // as false.
                                    if (element.element.task.taskType == eTaskType.custom || element.element.task.taskType == eTaskType.video || element.element.task.taskType == eTaskType.practice) {
                                        // open detail edit for custom-homework
                                        element.element.isPractiseHomework = eTaskType.practice == element.element.task.taskType;
                                        CustomeHomeworkReviewActivity.start(getActivity(), position, taskType, currentFilter, filterInfo);
                                    } else if (element.element.task.taskType == eTaskType.record) {
                                        // open detail edit for recordes
                                        UserRecordActivity.start(getActivity(), position, taskType, currentFilter, filterInfo);
                                    } else if (element.element.task.taskType == eTaskType.exam ||
                                            element.element.task.taskType == eTaskType.examinationPaper ||
                                            element.element.task.taskType == eTaskType.word) {
                                        // open detail edit for excerise
                                        ExamTaskActivity.start(getActivity(), position, taskType, currentFilter, filterInfo, false, null);
                                    } else if (element.element.task.taskType == eTaskType.dubbing) {
                                        // Dubbing opens the same exam screen as the branch above,
                                        // but with the flag set to true and a result callback.
                                        ExamTaskActivity.start(getActivity(), position, taskType, currentFilter, filterInfo, true, (resultCode, data) -> {

                                        });
                                    } else {
                                        // Any task type not named in the branches above only shows
                                        // a "not supported" toast.
                                        ToastUtils.makeToast(activity, g.c(R.string.message_tst_not_support_this_type), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onItemEnabledChanged(View itemView, boolean enable) {

    }

    @Override
    public void release() {
        // The parent release runs first, then the pager is released and set to null, so later
        // callbacks skip their list work.
        super.release();

        if (pageList != null) {
            pageList.release();
            pageList = null;
        }
    }

    private void showSortMenu(final View v) {

        // Adds one menu item per label. temp copies the loop index because the anonymous listener
        // needs an effectively final value.
        ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder();
        for (int i = 0; i < filterLabels.length; i++) {
            int temp = i;
            builder.addItem(filterLabels[i], new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckCommentsPage.this.onSortSelected(temp, view);
                }
            });
        }
        // Runs on every dismissal, whether or not an item was chosen, so the header always
        // collapses.
        builder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreViewState(v);
            }
        });
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(180);
        builder.show(getActivity(), v);
        // Called after show so the item for currentFilterIndex is marked in the open menu.
        builder.setSelectedIndex(currentFilterIndex);

    }

    private static void restoreViewState(View v) {
        PageUtils.setExpanded(false, v);
    }

    /**
     * For example, index 3 sets currentFilter to "redo" and currentFilterIndex to 3, reloads the
     * list, then collapses the header.
     */
    private void onSortSelected(int index, View v) {
        currentFilter = filterKeys[index];
        currentFilterIndex = index;
        pageList.reload();
        PageUtils.setExpanded(false, v);
    }

    private void requestAiHelp() {
        // The loading view is shown before the request, and onAiHelpResult hides it whatever the
        // outcome.
        showLoadingView();
        ServiceLocator.recommendService.getHelp("AI_Comment_HELP_URL", AppInitializer.userSession.user.getCurrentSubject().courseType, (response, exception) -> onAiHelpResult(response, exception));
    }

    private void onAiHelpResult(HelpResponse response, Exception exception) {
        hideLoadingView();
        if (ResponseChecker.check(getActivity(), response, exception, g.c(R.string.message_tst_get_data))) {
            // A successful check with an empty helpURL opens nothing and shows no message.
            if (!TextUtils.isEmpty(response.helpURL)) // 有提示/帮助信息
            {
                CommonH5Activity.start(getActivity(), response.helpURL);
            }
        }
    }
}
