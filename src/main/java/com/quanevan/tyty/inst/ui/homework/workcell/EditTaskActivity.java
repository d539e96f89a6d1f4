/*
 * Lets a teacher view and edit the task settings of one homework workcell, of plan or serial type,
 * and decide on leaving whether to save a title, remark and description. The workcell is fetched
 * by id, and its settings are sorted and grouped by task type. Each non-empty group then gets a
 * trailing placeholder row that shows an add button. A category list of the types present sets
 * selectedTaskType, which decides the group the task list shows. Adds, edits and deletes go to the
 * social circle service or to a presenter chosen by workcell type, and each server reply runs
 * through applyWorkcell to rebuild the grouping, both lists and the header; changes are announced
 * by posting tasksChanged and dotsChanged on the event bus.
 */
package com.quanevan.tyty.inst.ui.homework.workcell;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityResultHost.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.PageTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.EShowViewType;
import com.quanevan.service.media.model.LessonResponse;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.LessonQuestionResponse;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eExamType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.PageCodes;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.EmptyViewHelper;
import com.quanevan.tyty.common.ui.base.PagedRecyclerAdapter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.ui.books.ExamPreviewH5Activity;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;
import com.quanevan.tyty.inst.ui.homework.CreateCardPracticeActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkContext;
import com.quanevan.tyty.inst.ui.homework.HomeworkRouter;
import com.quanevan.tyty.inst.ui.homework.TaskTypeSelector;
import com.quanevan.tyty.inst.ui.homework.dialog.TaskTypeDialog;
import com.quanevan.tyty.inst.ui.homework.workcell.item.CategoryItemAdapter;
import com.quanevan.tyty.inst.ui.homework.workcell.item.TaskTypeViewHolder;
import com.quanevan.tyty.inst.ui.homework.workcell.item.TaskViewHolder;
import com.quanevan.tyty.inst.ui.homework.workcell.presenter.PlanWorkcellPresenter;
import com.quanevan.tyty.inst.ui.homework.workcell.presenter.SerialWorkcellPresenter;
import com.quanevan.tyty.inst.ui.homework.workcell.presenter.WorkcellPresenter;
import com.quanevan.tyty.inst.ui.homework.workcell.presenter.WorkcellTitleBuilder;
import com.quanevan.tyty.inst.ui.homework.workcell.presenter.WorkcellView;
import com.quanevan.tyty.inst.ui.select.media.SelectLessonPagesActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Acts as its own data source and cell binder for the task list, and as the WorkcellView the
 * presenter is built with. Most state lives in fields that each server reply rewrites, so every
 * handler works on whatever workcell and grouping the last reply left behind.
 */
public class EditTaskActivity extends ViewBaseActivity
        implements DataRequester<STaskSetting>, CellAdapter<STaskSetting, TaskViewHolder>,
        WorkcellView {
    private WorkcellHeader header;
    /**
     * Latest workcell from the server; it stays null until the first fetch succeeds, which is why
     * the back, header and preview paths check it.
     */
    private SWorkcell workcell;
    /**
     * Set once a save from the open edit dialog has succeeded, so a second confirm in the same
     * dialog opens the workcell without saving again; the dismiss listener set in handleBack
     * clears it.
     */
    private boolean dataChanged;
    /**
     * The single edit dialog in use; each back press may replace it, and the event handlers and
     * onDestroy dismiss it.
     */
    private EditWorkcellDialog editDialog;

    private EmptyViewHelper emptyView;

    private String workcellId;
    /**
     * Title passed in by the caller; compared with the generated title to tell whether the
     * suggested name no longer matches the contents.
     */
    private String workcellTitle;
    private eWorkcellType workcellType;
    private eTaskType selectedTaskType;
    /**
     * Whether the caller just created this workcell; it changes the header text, the back action
     * for an empty workcell and whether the remark is saved in saveTitleAndRemark.
     */
    private boolean newCreate;
    /**
     * Raised in handleBack and by previewWorkcell for plan workcells. showSaveDialog only opens
     * its dialog while this is true and otherwise just finishes. Only previewWorkcell lowers it
     * again.
     */
    private boolean needConfirm = false;
    private PagedRecyclerAdapter<eTaskType, TaskTypeViewHolder> categoryAdapter;
    private CategoryItemAdapter categoryItemAdapter;
    /**
     * Task settings grouped by type. Keys go in while iterating the sorted settings, so the map
     * keeps ascending enum order. After refreshTaskList each non-empty list ends with one
     * placeholder setting, so its real task count is size minus one.
     */
    private LinkedHashMap<eTaskType, List<STaskSetting>> taskSettingsByType = new LinkedHashMap<>();
    private PagedRecyclerAdapter<STaskSetting, TaskViewHolder> taskAdapter;
    /**
     * Types that have at least one setting, in the fixed order used by refreshTaskList; it feeds
     * the category list and the generated title.
     */
    private List<eTaskType> taskTypeList = new ArrayList<>();
    private boolean fromAutoLearn;//是否从自动学习流程进入


    /**
     * Reused by createSerialTask; createTask builds a fresh selector each time instead.
     */
    private TaskTypeSelector taskTypeSelector = new TaskTypeSelector();
    private HomeworkContext homeworkContext;

    /**
     * PlanWorkcellPresenter for plan workcells and SerialWorkcellPresenter for every other type.
     * The serial creation paths cast it to the serial class, and that cast only holds outside plan
     * mode.
     */
    private WorkcellPresenter workcellPresenter;

    /**
     * Launches the editor without a result. fromAutoLearn is not put, so onCreate reads it as
     * false. The homework context travels through IntentExtras and is read back with
     * IntentExtras.get.
     */
    public static void start(Activity activity, HomeworkContext homeworkContext, eWorkcellType workcellType, String workcellId, String workcellTitle, boolean newCreated) {
        Intent intent = new Intent(activity, EditTaskActivity.class);
        intent.putExtra("workcellType", workcellType);
        intent.putExtra("workcellIdKey", workcellId);
        intent.putExtra("workcellTitle", workcellTitle);
        intent.putExtra("newCreate", newCreated);
        IntentExtras.put(intent, homeworkContext);
        activity.startActivity(intent);
    }

    /**
     * Same extras as start, plus the fromAutoLearn flag, which swaps the edit dialog's button
     * texts and is passed on to the plan preview.
     */
    public static void startWithAutoLearn(Activity activity, HomeworkContext homeworkContext, eWorkcellType workcellType, String workcellId, String workcellTitle, boolean newCreated, boolean fromAutoLearn) {
        Intent intent = new Intent(activity, EditTaskActivity.class);
        intent.putExtra("workcellType", workcellType);
        intent.putExtra("workcellIdKey", workcellId);
        intent.putExtra("workcellTitle", workcellTitle);
        intent.putExtra("newCreate", newCreated);
        intent.putExtra("fromAutoLearn", fromAutoLearn);
        IntentExtras.put(intent, homeworkContext);
        activity.startActivity(intent);
    }


    /**
     * Launches through BaseActivity.launchForResult so the given callback receives the outcome;
     * fromAutoLearn is left unset here too.
     */
    public static void startForResult(BaseActivity activity, HomeworkContext homeworkContext, eWorkcellType workcellType, String workcellId, String workcellTitle, boolean newCreated, ActivityResultCallback resultCallback) {
        Intent intent = new Intent(activity, EditTaskActivity.class);
        intent.putExtra("workcellType", workcellType);
        intent.putExtra("workcellIdKey", workcellId);
        intent.putExtra("workcellTitle", workcellTitle);
        intent.putExtra("newCreate", newCreated);
        IntentExtras.put(intent, homeworkContext);
        activity.launchForResult(intent, resultCallback);
    }

    /**
     * Without extras it returns before building any view or presenter, leaving an empty screen.
     * The presenter is chosen before initViews because initViews starts the fetch, and its reply
     * may call createTask or createSerialTask, which use the presenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() == null) return;

        workcellId = getIntent().getStringExtra("workcellIdKey");
        // The type is read back as a Serializable and cast; a missing extra gives null, which is
        // not plan and so gets the serial presenter below.
        workcellType = (eWorkcellType) getIntent().getExtras().get("workcellType");
        workcellTitle = getIntent().getStringExtra("workcellTitle");
        newCreate = getIntent().getBooleanExtra("newCreate", false);
        fromAutoLearn = getIntent().getBooleanExtra("fromAutoLearn", false);
        homeworkContext = IntentExtras.get(getIntent(), HomeworkContext.class);

        if (workcellType == eWorkcellType.plan) {
            workcellPresenter = new PlanWorkcellPresenter(this, this);
        } else {
            workcellPresenter = new SerialWorkcellPresenter(this, this);
        }
        initViews();
        registerEventHandlers();
    }

    private void registerEventHandlers() {
        // The three event ids are handled alike, except that 90 only closes the edit dialog while
        // 89 and 33 also close the screen.
        registerEvent(89, this::onFinishEvent);
        registerEvent(90, this::onDismissEvent);
        registerEvent(33, this::onCloseEvent);
    }

    private void onFinishEvent(int eventid, Object params) {
        // Events can arrive while this screen is not active; the check drops them then, so nothing
        // is dismissed or finished in the background.
        if (getBaseActivity() == null || !getBaseActivity().isActive()) {
            return;
        }
        if (editDialog != null) {
            editDialog.dismiss();
        }
        finish();
    }

    private void onDismissEvent(int eventid, Object params) {
        if (getBaseActivity() == null || !getBaseActivity().isActive()) {
            return;
        }
        if (editDialog != null) {
            editDialog.dismiss();
        }
    }

    private void onCloseEvent(int eventid, Object params) {
        if (getBaseActivity() == null || !getBaseActivity().isActive()) {
            return;
        }
        if (editDialog != null) {
            editDialog.dismiss();
        }
        finish();
    }

    /**
     * Back is always consumed, so handleBack can decide from the workcell state whether to finish,
     * confirm deletion or ask to save.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaving the page always tells listeners the tasks may have changed, even when nothing was
     * saved.
     */
    @Override
    protected void onPageLeave() {
        super.onPageLeave();
        AppInitializer.appRuntime.eventBus.post(EventKeys.tasksChanged, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still shown when its activity is destroyed would leak its window, so it is
        // dismissed and dropped here.
        if (editDialog != null) {
            editDialog.dismiss();
            editDialog = null;
        }
    }

    /**
     * Picks the exit path from the loaded state. An empty or unloaded workcell that was just
     * created asks whether to delete it, and an empty existing one just closes. Plan and serial
     * workcells go through showSaveDialog, raising needConfirm first when new, or when a plan's
     * generated title no longer matches. Other types open the edit dialog only when the generated
     * title differs and the user never renamed the workcell.
     */
    @Override
    public void handleBack() {
        if (workcell == null || workcell.taskSettings == null || workcell.taskSettings.size() == 0) {
            if (newCreate) {
                // Cancel does nothing and keeps the screen open; confirm deletes the whole
                // workcell through deleteWorkcell.
                ConfirmDialog.showConfirm(getBaseActivity(), null, g.c(R.string.description_no_task_title_confirm), g.c(R.string.button_q_xiao), view -> onCancelClick(view), g.c(R.string.button_q_ding), this::onDeleteConfirm);
            } else {
                finish();
            }
        } else if (workcell.workcellType == eWorkcellType.serial || workcell.workcellType == eWorkcellType.plan) {
            String title = WorkcellTitleBuilder.build(workcellType, taskTypeList, taskSettingsByType);
            // titleChanged can only be true while the user has not renamed the workcell. For
            // example, generated title A with passed title B and hasModifyTitle false gives true,
            // while hasModifyTitle true always gives false.
            boolean titleChanged = !workcell.hasModifyTitle && !title.equals(workcellTitle);
            if (newCreate || (titleChanged && workcell.workcellType == eWorkcellType.plan)) {
                needConfirm = true;
            }
            showSaveDialog(workcell.workcellType);
        } else {
            String title = WorkcellTitleBuilder.build(workcellType, taskTypeList, taskSettingsByType);
            boolean titleChanged = !workcell.hasModifyTitle && !title.equals(workcellTitle);
            if (titleChanged) {
                editDialog = new EditWorkcellDialog(getBaseActivity(), true);
                // Coming from the automatic learning flow, the two buttons carry different texts;
                // their actions stay the same.
                if ( fromAutoLearn ) {
                    editDialog.setNegativeButtonText(g.c(R.string.button_q_xiao));
                    editDialog.setPositiveButtonText(g.c(R.string.button_b_zhi));
                }
                editDialog.setWorkcellTitle(title);
                // The remark box only shows for a newly created workcell, matching
                // saveTitleAndRemark, which only stores the remark in that case.
                editDialog.setRemarkVisible(newCreate);
                editDialog.setOnDismissListener(this::onDialogDismiss);
                editDialog.setOnSaveListener(new EditWorkcellDialog.SaveListener() {
                    @Override
                    public void onConfirm(String value) {
                        // If this dialog already saved once, open the workcell straight away;
                        // otherwise save first and open only after a non-null reply.
                        if (dataChanged) {
                            openWorkcellTask(editDialog.getAnchorView(), workcell,  EShowViewType.right);
                        } else {
                            // The first argument records whether the user edited the suggested
                            // title, and it becomes hasModifyTitle on the workcell.
                            saveTitleAndRemark(!title.equals(value), value, editDialog.getRemark(), response -> onSaved(response));
                        }
                    }

                    private void onSaved(WorkcellResponse response) {
                        if (response != null) {
                            dataChanged = true;
                            openWorkcellTask(editDialog.getAnchorView(), workcell,  EShowViewType.right);
                        }
                    }

                    @Override
                    public void onSaveAndFinish(String value) {
                        // The dialog closes before the request is sent, so a failed save leaves
                        // the screen open with no dialog showing.
                        editDialog.dismiss();

                        saveTitleAndRemark(!title.equals(value), value, editDialog.getRemark(), response -> onSavedAndFinish(response));
                    }

                    private void onSavedAndFinish(WorkcellResponse response) {
                        if (response != null) {
                            dataChanged = true;
                            finish();
                        }
                    }
                });
                editDialog.show();
            } else {
                finish();
            }
        }

    }
    private void onDeleteConfirm(View v) {
        deleteWorkcell();
    }

    private static void onCancelClick(View view) {
    }

    /**
     * Clearing the flag makes the next dialog save again rather than reuse an earlier success.
     */
    private void onDialogDismiss(DialogInterface dialog) {
        dataChanged = false;
    }

    /**
     * Plan workcells are offered the generated title, serial ones their current title, and the
     * serial dialog also lets the title, remark and description be edited. While needConfirm is
     * false, it finishes at once without saving.
     */
    private void showSaveDialog(eWorkcellType workcellType) {
        //设置计划任务标题
        String title = WorkcellTitleBuilder.build(this.workcellType, taskTypeList, taskSettingsByType);
        if (workcellType==eWorkcellType.serial) {
            title = this.workcell.title;
        }
        if (needConfirm) {
            editDialog = new EditWorkcellDialog(getBaseActivity(), true);
            if ( fromAutoLearn ) {
                editDialog.setNegativeButtonText(g.c(R.string.button_q_xiao));
                editDialog.setPositiveButtonText(g.c(R.string.button_b_zhi));
            }
            editDialog.setWorkcellTitle(title);
            editDialog.setRemarkVisible(false);
            // Prefilled from the workcell because saveWorkcellDetails always overwrites the remark
            // with the dialog's value.
            editDialog.setRemark(this.workcell.remark);
            if (workcellType == eWorkcellType.serial) {
                editDialog.setDescVisible(true);
                editDialog.setTitleEditable(true);
                editDialog.setRemarkVisible(true);
                editDialog.setDesc(workcell.desc);
            }
            // Unlike the dialog handleBack opens for other types, dismissing this one leaves
            // dataChanged as it is.
            editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            // Copied into an effectively final local so the listener can compare the edited value
            // with the suggestion.
            String finalTitle = title;
            editDialog.setOnSaveListener(new EditWorkcellDialog.SaveListener() {
                @Override
                public void onConfirm(String value) {
                    if (dataChanged) {
                        openWorkcellTask(editDialog.getAnchorView(), workcell, EShowViewType.right);
                    } else {
                        // Plans pass an empty description, which saveWorkcellDetails skips, so a
                        // plan's stored description is kept.
                        String desc = "";
                        if (workcellType == eWorkcellType.serial) {
                            desc = editDialog.getDesc();
                        }
                        saveWorkcellDetails(!finalTitle.equals(value), value, editDialog.getRemark(), desc, new FinishCallback2<WorkcellResponse>() {
                            @Override
                            public void onFinish(WorkcellResponse value) {
                                onSaved(value);
                            }

                            public void onSaved(WorkcellResponse response) {
                                if (response != null) {
                                    dataChanged = true;
                                    openWorkcellTask(editDialog.getAnchorView(), workcell, EShowViewType.right);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onSaveAndFinish(String value) {
                    String desc = "";
                    if (workcellType == eWorkcellType.serial) {
                        desc = editDialog.getDesc();
                    }
                    saveWorkcellDetails(!finalTitle.equals(value), value, editDialog.getRemark(), desc, new FinishCallback2<WorkcellResponse>() {
                        @Override
                        public void onFinish(WorkcellResponse value) {
                            onSavedAndFinish(value);
                        }

                        public void onSavedAndFinish(WorkcellResponse response) {
                            if (response != null) {
                                // Only a successful save dismisses the dialog here, so after a
                                // failure it stays open for another try.
                                editDialog.dismiss();
                                dataChanged = true;
                                finish();
                            }
                        }
                    });
                }
            });

            editDialog.show();
        } else {
            finish();
        }
    }


    /**
     * Hands the workcell to the homework context for opening, after some checks. Without a context
     * nothing happens, and empty content shows a toast instead. A serial workcell with unusable
     * days asks first. Example: days 10 and validDays 7 show a confirm with 3 and 7, and only
     * confirming opens it.
     */
    private void openWorkcellTask(View v, SWorkcell workcell, EShowViewType showViewType) {
        if (homeworkContext == null) return;
        String pageCode = null;
        if (pageTracker == null) {
            pageTracker = PageTracker.create(getBaseActivity(), getBaseActivity().getClass().getSimpleName());
            if (workcell.workcellType == eWorkcellType.plan) {
                pageCode = PageCodes.PAGE_EDIT_PLAN;

            } else {
                pageCode = PageCodes.PAGE_EDIT_SERIAL;
            }
        }
        if (homeworkContext.isContentEmpty(workcell)) {
            ToastUtils.makeToast(getBaseActivity(), g.c(R.string.message_tst_edit_task_content_first), Toast.LENGTH_SHORT).show();
        } else if (workcell.workcellType == eWorkcellType.serial && workcell.days != workcell.validDays) {//如果单课作业里面有不可用的作业
            ConfirmDialog confirm = new ConfirmDialog(getBaseActivity());
            int invalidDays = workcell.days - workcell.validDays;
            int validDays = workcell.validDays;
            confirm.setMessage(String.format(g.c(R.string.message_dig_partially_completed_serial_custom_2s), invalidDays, validDays));
            confirm.setNegativeText(g.c(R.string.button_q_xiao));
            confirm.setPositiveButton(g.c(R.string.button_q_ding), new ConfirmDialog.ClickListener() {
                @Override
                public void onClick(View view) {
                    homeworkContext.openWorkcell(v, getBaseActivity(), workcell, showViewType);
                }
            });
            confirm.show();

        } else {
            homeworkContext.openWorkcell(v, getBaseActivity(), workcell, showViewType);
        }

        pageTracker.track(pageCode, PageCodes.ACTION_ENTER);
    }

    /**
     * With a new workcell the header shows a create label while it is empty, otherwise the
     * generated title, falling back to the passed title when that is empty. With an existing
     * workcell it formats the edit string around the passed title, or around the generated title
     * while empty. Serial workcells then replace all of this with the passed title and, once
     * loaded, with the workcell's own title.
     */
    private void refreshHeader() {
        boolean isEmptyWorkcell = workcell == null || workcell.taskSettings == null || workcell.taskSettings.size() == 0;

        if (header != null)
        {
            String workcellTitle1 = "";
            if (newCreate) {
                if (isEmptyWorkcell)
                    workcellTitle1 = g.c(R.string.button_cjzy);
                else {
                    workcellTitle1 = WorkcellTitleBuilder.build(workcellType, taskTypeList, taskSettingsByType);
                    if (TextUtils.isEmpty(workcellTitle1))
                        workcellTitle1 = this.workcellTitle;
                }
            } else {
                if (!isEmptyWorkcell)
                    workcellTitle1 = String.format(g.c(R.string.title_edit_task_content_enq), this.workcellTitle);
                else
                    workcellTitle1 = String.format(g.c(R.string.title_edit_task_content_enq), WorkcellTitleBuilder.build(workcellType, taskTypeList, taskSettingsByType));
            }
            if (workcellType == eWorkcellType.serial && !TextUtils.isEmpty(workcellTitle)) {
                workcellTitle1 = workcellTitle;
            }
            if (workcellType == eWorkcellType.serial && workcell != null) {
                workcellTitle1 = workcell.title;
            }
            header.setTitleText(workcellTitle1);
        }
    }

    /**
     * Deletes the whole workcell; the reply handler finishes the screen only on success.
     */
    private void deleteWorkcell() {
        showLoading();
        ServiceLocator.socialCircleService.deleteWorkcell(workcellId, (response, exception) -> onDeleteResult(response, exception));
    }

    private void onDeleteResult(ServiceResult response, Exception exception) {
        hideLoading();
        // On success, listeners are told about the change before the screen finishes, so lists
        // elsewhere can refresh.
        if (ResponseChecker.checkWithToast(getBaseActivity(), response, exception, g.c(R.string.message_tst_delete), !newCreate)) {
            AppInitializer.appRuntime.eventBus.post(EventKeys.tasksChanged, null);
            AppInitializer.appRuntime.eventBus.post(EventKeys.dotsChanged,null);
            finish();
        }
    }

    /**
     * Writes the new title into the local workcell before the request, so the object keeps it even
     * if the update fails. The remark is only copied for a newly created workcell. The callback
     * always runs, with null on failure, and callers use that to decide whether to open or finish.
     */
    private void saveTitleAndRemark(boolean isChanged, String title, String remark, FinishCallback2<WorkcellResponse> finish) {
        workcell.title = title;
        if (newCreate) {
            workcell.remark = remark;
        }
        workcell.hasModifyTitle = isChanged;
        showLoading();
        ServiceLocator.socialCircleService.updateWorkcell(workcell, (response, exception) -> onTitleSaved(finish, response, exception));
    }

    private void onTitleSaved(FinishCallback2<WorkcellResponse> finish, WorkcellResponse response, Exception exception) {
        hideLoading();

        if (ResponseChecker.checkWithToast(getBaseActivity(), response, exception, g.c(R.string.message_tst_modify), false)) {
            AppInitializer.appRuntime.eventBus.post(EventKeys.tasksChanged, null);
            AppInitializer.appRuntime.eventBus.post(EventKeys.dotsChanged,null);
            finish.onFinish(response);
        } else {
            finish.onFinish(null);
        }
    }

    /**
     * Like saveTitleAndRemark, but it always takes the remark, and it also takes the description
     * when that is non-empty; an empty description leaves the stored one unchanged.
     */
    private void saveWorkcellDetails(boolean isChanged, String title, String remark, String desc, FinishCallback2<WorkcellResponse> finish) {
        workcell.title = title;
        workcell.remark = remark;
        workcell.hasModifyTitle = isChanged;
        if (!TextUtils.isEmpty(desc)) {
            workcell.desc = desc;
        }
        showLoading();
        ServiceLocator.socialCircleService.updateWorkcell(workcell, (response, exception) -> onDetailsSaved(finish, response, exception));
    }

    private void onDetailsSaved(FinishCallback2<WorkcellResponse> finish, WorkcellResponse response, Exception exception) {
        hideLoading();
        if (ResponseChecker.checkWithToast(getBaseActivity(), response, exception, g.c(R.string.message_tst_modify), false)) {
            // days and validDays are copied from the reply because openWorkcellTask compares them
            // to warn about unusable days.
            workcell.days = response.workcell.days;
            workcell.validDays = response.workcell.validDays;
            finish.onFinish(response);
            AppInitializer.appRuntime.eventBus.post(EventKeys.tasksChanged, null);
            AppInitializer.appRuntime.eventBus.post(EventKeys.dotsChanged,null);
        } else {
            finish.onFinish(null);
        }
    }

    /**
     * Builds the header buttons, both lists and the empty view, then starts the fetch. The fetch
     * must come last because its reply refreshes the adapters created here.
     */
    private void initViews() {
        header = new WorkcellHeader("");
        setHeader(header);

        header.showRightArea();
        // Add opens the serial creation flow for serial workcells; for other types it opens the
        // type chooser, or adds a custom task directly.
        header.addRightButton(g.c(R.string.button_t_jia), R.dimen.spinner_2_length_w).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (workcellType == eWorkcellType.serial) {
                    createSerialTask();
                } else {
                    createTask();
                }
            }
        });

        header.addRightButton(g.c(R.string.button_y_lan), R.dimen.spinner_2_length_w).setOnClickListener(this::onPreviewClick);

        setContentLayout(R.layout.activity_edit_task);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.activity_edit_task_rv);
        RecyclerView categoryRv = (RecyclerView) findView(R.id.activity_edit_task_category_rv);

        // In simple homework mode the category list is hidden, and createTask and addTaskToPlan
        // only add custom tasks.
        setViewShown((RelativeLayout) findView(R.id.edit_task_category_rv_container), !AppInitializer.subjectModelConfig.isSimpleHomework());

        taskAdapter = new PagedRecyclerAdapter<>(getBaseActivity(), recyclerView, null, 1, 1);
        // This activity supplies the task rows through onRequesterData and binds them through its
        // CellAdapter methods.
        taskAdapter.setup(this, this, -1);
        categoryAdapter = new PagedRecyclerAdapter<>(getBaseActivity(), categoryRv, null, 1, 1);
        categoryItemAdapter = new CategoryItemAdapter();
        categoryAdapter.setup(new DataRequester<eTaskType>() {
            @Override
            public void onRequesterData(int pageindex, int startIndex, ArrayReceiver<eTaskType> receiver) {
                // The category list always receives the whole taskTypeList as a single page, which
                // refreshTaskList rebuilds.
                receiver.receiveArray(taskTypeList, null);
            }
        }, categoryItemAdapter, -1);
        categoryAdapter.setOnItemClickListener(this::onTaskTypeSelected);

        emptyView = new EmptyViewHelper(getBaseActivity(), true);
        emptyView.attachTo((ViewGroup) recyclerView.getParent());
        emptyView.setShowEmpty(false);

        emptyView.setIconRes(R.drawable.ls_default_homework_icon);
        emptyView.showEmptyView(true, g.c(R.string.nodata_message_header_no_homework_yet), new String[]{""});

        loadWorkcell();
    }

    private void onPreviewClick(View v) {
        if (workcell != null)
            previewWorkcell(workcell);
        else
            LSLogUtils.logicError("previewTask", "mWorkcell==null");
    }

    /**
     * Switches the task list to the picked type and scrolls to its last row, the add placeholder.
     * Example: three tasks plus the placeholder give size 4 and a scroll to index 3; a list of
     * size 1 gives index 0 and no scroll.
     */
    private void onTaskTypeSelected(TaskTypeViewHolder vh, int index, eTaskType item) {
        selectedTaskType = item;
        categoryItemAdapter.setSelectedType(selectedTaskType);

        categoryAdapter.notifyDataChanged();

        taskAdapter.refresh();

        int selectedLessonIndex = 0;
        if (taskSettingsByType.get(selectedTaskType) != null && taskSettingsByType.get(selectedTaskType).size() > 0)
            selectedLessonIndex = taskSettingsByType.get(selectedTaskType).size() - 1;
        if (selectedLessonIndex > 0)
            taskAdapter.scrollToPosition(selectedLessonIndex, false);
    }

    /**
     * For plans, needConfirm is recomputed so the preview knows whether the title still needs
     * confirming. It is true only when the user never renamed the workcell and the generated title
     * differs from the passed one. Serial previews get the workcell's own title and newCreate
     * instead.
     */
    private void previewWorkcell(SWorkcell workcell) {
        if (workcell == null || workcell.workcellType == null) return;
        switch (workcell.workcellType) {
            case plan:
                String workcellTitle = WorkcellTitleBuilder.build(workcellType, taskTypeList, taskSettingsByType);
                boolean titleChanged = !this.workcell.hasModifyTitle && !workcellTitle.equals(this.workcellTitle);
                if (this.workcell.hasModifyTitle || (!titleChanged)) {
                    needConfirm = false;
                } else {
                    needConfirm = true;
                }
                HomeworkRouter.openPlanPreview(getBaseActivity(), homeworkContext, workcell.workcellId, workcellTitle,needConfirm, fromAutoLearn);
                break;

            case serial:
                HomeworkRouter.openSerialPreview(getBaseActivity(), homeworkContext, workcell.workcellId, workcell.title, newCreate);
                break;
        }
    }

    /**
     * Fetches the workcell by id; it runs at start-up and again after a task rename, so the
     * grouping matches the server.
     */
    private void loadWorkcell() {
        ServiceLocator.socialCircleService.getWorkcell(workcellId, (response, exception) -> onWorkcellLoaded(response, exception));
    }

    /**
     * On success the reply replaces the local workcell and rebuilds everything, landing on the
     * last row, and a workcell with no settings opens the add flow straight away. On failure the
     * header still gets a title built from the passed values.
     */
    private void onWorkcellLoaded(WorkcellResponse response, Exception exception) {
        if (ResponseChecker.check(getBaseActivity(), response, exception, g.c(R.string.description_hqzynr))) {
            workcell = response.workcell;
            groupTaskSettings(response.workcell);
            refreshTaskList(true);
            refreshHeader();
            if (response.workcell.taskSettings == null || response.workcell.taskSettingsCount == 0)
                if (response.workcell.workcellType == eWorkcellType.serial)
                    createSerialTask();
                else
                    createTask();
        } else {
            refreshHeader();
        }
    }
    /**
     * Rebuilds taskTypeList and adds the placeholder rows. It must follow groupTaskSettings each
     * time, since it appends to the grouped lists themselves; calling it twice on the same
     * grouping would add a second placeholder.
     */
    private void refreshTaskList(boolean selectIndex) {
        taskTypeList.clear();
        // Fixed order of the category list; a type not listed here gets neither a category entry
        // nor a placeholder.
        eTaskType[] originalTaskTypeList = new eTaskType[]{
                eTaskType.listen, eTaskType.read, eTaskType.record, eTaskType.word, eTaskType.spell, eTaskType.practice,eTaskType.custom, eTaskType.video, eTaskType.exam, eTaskType.examinationPaper,eTaskType.dubbing
        };
        for (eTaskType taskType : originalTaskTypeList) {
            List<STaskSetting> tasks = taskSettingsByType.get(taskType);
            appendEmptyTaskSetting(taskType, tasks);
        }

        // Runs after the placeholders are added, so a selected type stays selected as long as it
        // has any rows.
        ensureSelectedType();

        categoryItemAdapter.setSelectedType(selectedTaskType);
        categoryAdapter.refresh();

        taskAdapter.refresh();
        // selectIndex is true after the first load and after tasks are added, so the list lands on
        // the add row of the selected type.
        if (selectIndex) {
            int selectedLessonIndex = 0;
            if (taskSettingsByType.get(selectedTaskType) != null && taskSettingsByType.get(selectedTaskType).size() > 0) {
                selectedLessonIndex = taskSettingsByType.get(selectedTaskType).size() - 1;
            }
            if (selectedLessonIndex > 0) {
                //跳转到指定的任务列表指定课时界面
                taskAdapter.scrollToPosition(selectedLessonIndex, false);
            }
        }
    }

    /**
     * Keeps the current type while its list has rows; otherwise it falls back to the first
     * non-empty type, or to null when there is none, which makes onRequesterData hand over no
     * rows.
     */
    private void ensureSelectedType() {
        if (selectedTaskType == null) {
            selectedTaskType = findFirstNonEmptyType();
        } else if (taskSettingsByType.get(selectedTaskType) == null || taskSettingsByType.get(selectedTaskType).size() == 0) {
            selectedTaskType = findFirstNonEmptyType();
        }
    }

    private eTaskType findFirstNonEmptyType() {
        // Walks the map in insertion order, which after groupTaskSettings is ascending enum order.
        for (eTaskType taskType : taskSettingsByType.keySet()) {
            List<STaskSetting> taskSettings = taskSettingsByType.get(taskType);
            if (taskSettings != null && taskSettings.size() > 0) {
                return taskType;
            }
        }

        return null;
    }

    // 非空类型的列表末尾追加一个空项，用于显示添加按钮
    private void appendEmptyTaskSetting(eTaskType taskType, List<STaskSetting> taskSettings) {
        // Empty and missing lists are skipped, so a type only reaches taskTypeList when it has
        // real settings.
        if (taskSettings == null || taskSettings.size() == 0) {
            return;
        }

        STaskSetting setting = new STaskSetting();
        // isEmpty tells bindPlanTask and bindSerialTask to draw the add layout instead of task
        // content.
        setting.isEmpty = true;
        setting.taskType = taskType;
        taskSettings.add(setting);

        taskTypeList.add(taskType);
    }

    /**
     * Sorts the workcell's own settings list in place by task type, then sorts it into the type
     * buckets of taskSettingsByType. The map is cleared first, so a workcell without settings
     * leaves it empty.
     */
    private void groupTaskSettings(SWorkcell workcell) {
        List<STaskSetting> srcTaskSettings = workcell.taskSettings;
        taskSettingsByType.clear();

        if (srcTaskSettings == null || srcTaskSettings.isEmpty()) {
            return;
        }

        Collections.sort(srcTaskSettings, (left, right) -> compareTaskTypes(left, right));

        for (STaskSetting setting : srcTaskSettings) {
            if (setting.taskType == null)
                continue;
            List<STaskSetting> list = taskSettingsByType.get(setting.taskType);
            if (list == null) {
                list = new ArrayList<>();
                taskSettingsByType.put(setting.taskType, list);
            }
            list.add(setting);
        }
    }

    private static int compareTaskTypes(STaskSetting left, STaskSetting right) {
        // Enum compareTo follows declaration order, so the groups come out in the order eTaskType
        // declares its constants.
        return left.taskType.compareTo(right.taskType);
    }

    /**
     * Serves the selected type's list, placeholder included, as the only page; with no selected
     * type it passes null.
     */
    @Override
    public void onRequesterData(int page, int position, ArrayReceiver<STaskSetting> receiver) {
        if (taskTypeList != null) {
            List<STaskSetting> taskSettings = selectedTaskType != null ? taskSettingsByType.get(selectedTaskType) : null;
            receiver.receiveArray(taskSettings, null);
            emptyView.setShowEmpty(!(workcell == null || workcell.taskSettings == null || workcell.taskSettings.size() <= 0));
        } else {
            emptyView.setShowEmpty(false);
            receiver.receiveArray(null, null);
        }
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTaskViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position, STaskSetting taskSetting) {
        bindTaskView(holder, position, taskSetting);
    }

    public TaskViewHolder createTaskViewHolder(ViewGroup root, int viewType) {
        return new TaskViewHolder(root, viewType);
    }

    /**
     * Binds one row and rebinds every listener, since holders are recycled across settings.
     * Placeholder rows also pass through here before the plan or serial binder hides their
     * content.
     */
    public void bindTaskView(TaskViewHolder viewHolder, int position, STaskSetting task) {
        //显示封面
        {
            AppInitializer.imageLoader.displayImage(task.taskSanpShotUrl, viewHolder.coverImage, task.taskType == eTaskType.word ? R.drawable.ls_word_cover : R.drawable.ls_book_default);
        }
        if (ViewUtils.isTablet(getBaseActivity())) {
            viewHolder.titleText.setMaxEms(19);
        } else {
            viewHolder.titleText.setMaxEms(22);
        }
        viewHolder.titleText.setText(task.taskTitle);

        // The total leaves out the trailing placeholder: with three tasks the list size is 4, so
        // the second row reads 2/3.
        viewHolder.indexText.setText(String.format("%d/%d", position + 1, taskSettingsByType.get(selectedTaskType).size() - 1));
        //筛选题显示图标
            if (task.examType != null) {
                // Renaming is only offered for settings whose exam type is topic.
                if (task.examType == eExamType.topic) {
                    viewHolder.renameButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.renameButton.setVisibility(View.GONE);
                }
            } else {
                viewHolder.renameButton.setVisibility(View.GONE);
            }
            viewHolder.renameButton.setOnClickListener(v -> onTaskTitleClick(task,viewHolder,v));

        if (workcellType == eWorkcellType.plan) {
            bindPlanTask(viewHolder, position, task);
        } else {
            bindSerialTask(viewHolder, position, task);
        }
        viewHolder.editButton.setOnClickListener(v -> onTaskEditClick(task,v));
        viewHolder.deleteButton.setOnClickListener(v -> onTaskDeleteClick(task,v));
        // Only exam and exam-paper rows in plan mode can be opened for preview; INVISIBLE keeps
        // the row's layout unchanged when the button is hidden.
        if (workcellType == eWorkcellType.plan && (task.taskType == eTaskType.exam || eTaskType.examinationPaper == task.taskType)) {
            viewHolder.previewButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.previewButton.setVisibility(View.INVISIBLE);
        }
        viewHolder.previewButton.setOnClickListener(v -> onTaskOpenClick(task,v));
        viewHolder.contentLayout.setOnClickListener(v -> onTaskUpdateClick(task,v));
    }

    private void onTaskTitleClick(STaskSetting task,TaskViewHolder viewHolder,View v){
        // Input is capped at 100 characters, and confirming sends the new title to the server.
        new InputDialog(this,task.taskTitle,"", text -> renameTask(task,viewHolder,text)).setMaxLength(100).show();
    }

    private void renameTask(STaskSetting task,TaskViewHolder viewHolder,String title){
        // The rename goes to the moment service by content id and workcell id, not through
        // updateTaskSetting.
        ServiceLocator.socialMomentService.updateWorkcellTitle(task.contentId,workcellId,title,((result, exception) -> onTaskRenamed(title,viewHolder,result, exception)));
    }

    private void onTaskRenamed(String title,TaskViewHolder viewHolder,ServiceResult result, Exception exception){
        if ( ResponseChecker.checkWithToast(getBaseActivity(),result,exception,"",false) ){
            // On success the row shows the new title at once, then the workcell is fetched again
            // to bring the grouping back in step.
            if ( !TextUtils.isEmpty(title) ){
                viewHolder.titleText.setText(title);
                loadWorkcell();
            }
        }
    }
    /**
     * Editing and tapping a row do the same thing: serial rows open the card practice editor, and
     * others go to the presenter.
     */
    private void onTaskEditClick(STaskSetting task,View v){
        if (workcellType == eWorkcellType.serial) {
            editCardPractice(task);
        } else {
            workcellPresenter.editTask(task);
        }
    }

    private void onTaskDeleteClick(STaskSetting task,View v){
        confirmTaskDelete(task);
    }

    private void onTaskOpenClick(STaskSetting task,View v){
        openTaskContent(task);
    }

    private void onTaskUpdateClick(STaskSetting task,View v){
        if (workcellType == eWorkcellType.serial) {
            editCardPractice(task);
        } else {
            workcellPresenter.editTask(task);
        }
    }

    /**
     * Exam papers already carry their URL and open in the web preview; other exam tasks first
     * fetch their lesson question to get one.
     */
    private void openTaskContent(STaskSetting taskSetting) {
        if (taskSetting.taskType == eTaskType.examinationPaper) {
            startActivity(new Intent(this, ExamPreviewH5Activity.class).putExtra("enterUrl", taskSetting.examUrl));
        } else {

            ServiceLocator.socialCircleService.getLessonQuestion(taskSetting.lessonId
                    , (lessonQuestionResponse, e) -> onExamLoaded(taskSetting, lessonQuestionResponse, e));
        }
    }

    private void onExamLoaded(STaskSetting taskSetting, LessonQuestionResponse lessonQuestionResponse, Exception e1) {
        if (ResponseChecker.check(getBaseActivity(), lessonQuestionResponse, e1, g.c(R.string.tst_q_qiu))) {
            // An empty URL means the exam is gone, so a warning is shown instead of the exercise
            // screen.
            if (TextUtils.isEmpty(lessonQuestionResponse.examUrl)) {
                showToast(g.c(R.string.message_tst_exam_deleted_warning));
            } else {

                // The URL is rebuilt through ExamUrlUtils, and the exercise receives the setting
                // id and workcell type; its result is ignored.
                ExerciseActivity.start(getHostActivity(), new ExerciseActivity.Parameter(ExamUrlUtils.buildUrl(lessonQuestionResponse.examUrl, true), eContentType.Exam, taskSetting.id, workcell.workcellType)
                        , EditTaskActivity::onExerciseResult);
            }
        }
    }

    private static void onExerciseResult(int i, Intent intent) {

    }

    /**
     * Placeholder rows show only the add layout. Real listen and read rows show a repeat count
     * that the presenter edits, and other types hide it.
     */
    private void bindPlanTask(TaskViewHolder viewHolder, int position, STaskSetting task) {

        if (task.isEmpty) {
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.addLayout.setVisibility(View.VISIBLE);
            viewHolder.addLayout.setOnClickListener(this::onAddTaskClick);
        } else {
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.addLayout.setVisibility(View.GONE);
            if (task.taskType == eTaskType.listen || task.taskType == eTaskType.read) {
                viewHolder.cycleLabel.setText(g.c(R.string.description_cfcs_sub));
                viewHolder.cycleText.setText(String.valueOf(task.cycle));
                viewHolder.cycleLayout.setOnClickListener(v -> onTaskCycleClick(task,v));
                viewHolder.hideCycle(false);
            } else {
                viewHolder.hideCycle(true);
            }
        }
    }

    private void onAddTaskClick(View v){
        // In plan mode the placeholder adds a task of the selected type; otherwise it starts the
        // serial creation flow for that type.
        if (workcellType == eWorkcellType.plan) {
            addTaskToPlan();
        } else {
            createTaskOfSelectedType();
        }
    }

    private void onTaskCycleClick(STaskSetting task,View v){
        workcellPresenter.editTaskCycle(task);
    }

    /**
     * Placeholder rows start the serial creation flow for the selected type; real rows show days
     * and the task count instead of the repeat count.
     */
    private void bindSerialTask(TaskViewHolder viewHolder, int position, STaskSetting task) {
        if (task.isEmpty) {
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.addLayout.setVisibility(View.VISIBLE);
            viewHolder.addLayout.setOnClickListener(this::onAddCustomTaskClick);
        } else {
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.addLayout.setVisibility(View.GONE);
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.addLayout.setVisibility(View.GONE);
            viewHolder.daysLayout.setVisibility(View.VISIBLE);
            viewHolder.cycleLayout.setVisibility(View.GONE);
            viewHolder.daysText.setText(task.days);
            viewHolder.countText.setText(String.valueOf(task.taskCount));

        }
    }

    private void onAddCustomTaskClick(View view) {
        createTaskOfSelectedType();
    }

    /**
     * Saves one edited setting and rebuilds the screen from the reply without scrolling;
     * onActivityResult also uses it for page selections.
     */
    @Override
    public void updateTask(STaskSetting taskSetting) {
        showLoading();
        ServiceLocator.socialCircleService.updateTaskSetting(workcellId, taskSetting.id, taskSetting, new ServiceCallback<WorkcellResponse>() {
            @Override
            public void onFinish(WorkcellResponse response, Exception e1) {
                onSaved(response, e1);
            }

            public void onSaved(WorkcellResponse response, Exception error) {
                hideLoading();
                if (ResponseChecker.check(getBaseActivity(), response, error, g.c(R.string.description_gxzy))) {
                    applyWorkcell(response.workcell, false);
                }
            }
        });
    }

    /**
     * Asks before deleting, naming the task title in the message; cancel passes a null listener,
     * so it only closes the dialog.
     */
    private void confirmTaskDelete(STaskSetting task) {
        ConfirmDialog confirm = new ConfirmDialog(getBaseActivity());
        confirm.setTitleText(g.c(R.string.title_t_shi));
        confirm.setMessage(String.format(g.c(R.string.message_dia_delete_task_enq_s), task.taskTitle));
        confirm.setNegativeButton(g.c(R.string.button_q_xiao), null);
        confirm.setPositiveButton(g.c(R.string.button_q_ding), view -> onTaskDeleteConfirm(task,view));
        confirm.show();
    }

    private void onTaskDeleteConfirm(STaskSetting task,View v){
        deleteTask(task);
    }

    /**
     * Removes one setting on the server, redraws from the reply, then broadcasts the change.
     */
    public void deleteTask(STaskSetting taskSetting) {
        showLoading();
        ServiceLocator.socialCircleService.deleteTaskSetting(workcellId, taskSetting.id, new ServiceCallback<WorkcellResponse>() {
            @Override
            public void onFinish(WorkcellResponse response, Exception e1) {
                onDeleteSaved(response, e1);
            }

            public void onDeleteSaved(WorkcellResponse response, Exception error) {
                hideLoading();
                if (ResponseChecker.check(getBaseActivity(), response, error, g.c(R.string.description_sczydy))) {
                    applyWorkcell(response.workcell, false);
                    AppInitializer.appRuntime.eventBus.post(EventKeys.tasksChanged, null);
                    AppInitializer.appRuntime.eventBus.post(EventKeys.dotsChanged,null);
                }
            }
        });
    }

    /**
     * Simple homework adds a custom task at once; otherwise the user picks a type first and the
     * presenter builds the task.
     */
    private void createTask() {
        if (AppInitializer.subjectModelConfig.isSimpleHomework()) {
            workcellPresenter.addTask(eTaskType.custom);
        } else {
            new TaskTypeSelector().show(getBaseActivity(), false, this::addTaskOfType);
        }
    }


    private void addTaskOfType(eTaskType type) {
        workcellPresenter.addTask(type);
    }

    /**
     * Saves the given settings one after another, then selects the type of the first one, so the
     * list lands where the new tasks went. An empty list does nothing.
     */
    @Override
    public void addTaskSettings(List<STaskSetting> taskSettings) {
        if (taskSettings.size() == 0) {
            return;
        }
        final eTaskType targetType = taskSettings.get(0).taskType;
        saveTaskSettingsSequentially(getBaseActivity(), workcellId, taskSettings, null, response -> onTaskTypeSaved(targetType, response));

    }

    /**
     * A null reply means no save succeeded, and nothing changes. Otherwise the view is rebuilt
     * with scrolling, and the broadcasts are posted a second later on the main handler.
     */
    private void onTaskTypeSaved(eTaskType targetType, WorkcellResponse response) {
        if (response == null)
            return;
        this.workcell = response.workcell;
        this.selectedTaskType = targetType;
        applyWorkcell(response.workcell, true);
        AppInitializer.appRuntime.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppInitializer.appRuntime.eventBus.post(EventKeys.tasksChanged, null);
                AppInitializer.appRuntime.eventBus.post(EventKeys.dotsChanged,null);
            }
        }, 1000);
    }

    /**
     * Sends the settings one request at a time, removing each from the front of the given list, so
     * the caller's list ends up empty. Each success replaces the reply passed along, and a failure
     * keeps the earlier one. Example: with three settings where the second fails, finish gets the
     * third reply; if all fail, it gets currentWorkcell, which is null from addTaskSettings.
     */
    public static void saveTaskSettingsSequentially(BaseActivity activity, String workcellId, List<STaskSetting> taskSettings, WorkcellResponse currentWorkcell, FinishCallback2<WorkcellResponse> finish) {
        if (taskSettings.size() == 0) {
            finish.onFinish(currentWorkcell);
            return;
        }
        STaskSetting taskSetting = taskSettings.get(0);
        ServiceLocator.socialCircleService.addTaskSetting(workcellId, taskSetting, (response, exception) -> onTaskSettingSaved(currentWorkcell, activity, taskSettings, workcellId, finish, response, exception));
    }

    /**
     * Runs on each reply and then recurses, so the next request only starts after the previous
     * reply has arrived.
     */
    private static void onTaskSettingSaved(WorkcellResponse currentWorkcell, BaseActivity activity, List taskSettings, String workcellId, FinishCallback2 finish, WorkcellResponse response, Exception e1) {
        WorkcellResponse lastResponse = currentWorkcell;
        if (ResponseChecker.check(activity, response, e1, "")) {
            lastResponse = response;
        }
        taskSettings.remove(0);
        saveTaskSettingsSequentially(activity, workcellId, taskSettings, lastResponse, finish);
    }

    /**
     * Single path for redrawing from a server workcell. The order matters: refreshTaskList needs
     * fresh groups, and refreshHeader reads the rebuilt type list.
     */
    private void applyWorkcell(SWorkcell workcell, boolean selectIndex) {
        this.workcell = workcell;
        groupTaskSettings(workcell);
        refreshTaskList(selectIndex);
        refreshHeader();
    }

    /**
     * Loads the lessons of the setting's content to turn its start and end lesson ids into
     * positions, then opens the card practice editor.
     */
    private void editCardPractice(final STaskSetting taskSetting) {
        showLoading();
        ServiceLocator.mediaSpeechService.getLessons(taskSetting.contentId, null, new ServiceCallback<LessonResponse>() {
            @Override
            public void onFinish(LessonResponse lessonResponse, Exception e1) {
                onLessonLoaded(lessonResponse, e1);
            }

            public void onLessonLoaded(LessonResponse lessonResponse, Exception e1) {
                hideLoading();
                if (ResponseChecker.checkWithToasts(getBaseActivity(), lessonResponse, e1, g.c(R.string.description_hdkbxsykw), false, false)) {
                    int startLessonIndex = -1;
                    int endLessonIndex = -1;
                    // A lesson id that is not in the list leaves its index at -1. For example,
                    // lessons a, b, c with start b and end c give 1 and 2.
                    for (int i = 0; i < lessonResponse.lessons.size(); i++) {
                        if (lessonResponse.lessons.get(i).lessonId.equals(taskSetting.lessonId)) {
                            startLessonIndex = i;
                        }
                        if (lessonResponse.lessons.get(i).lessonId.equals(taskSetting.endLessonId)) {
                            endLessonIndex = i;
                        }
                    }
                    taskSetting.mStartLessonIndex = startLessonIndex;
                    taskSetting.mEndLessonIndex = endLessonIndex;
                    // The workcell's duration is copied onto the setting before it is handed to
                    // the editor.
                    taskSetting.duration = workcell.duration;
                    CreateCardPracticeActivity.startEdit(getBaseActivity(), homeworkContext, taskSetting, workcell, new ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int code, Intent data) {
                            // Only result code 110 carries an updated workcell under
                            // workcell_update, and that workcell then replaces the screen state.
                            if (code == 110) {
                                SWorkcell workcell = (SWorkcell) data.getSerializableExtra("workcell_update");
                                applyWorkcell(workcell, false);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The chooser is shown in serial mode. The picked type becomes a new setting that the serial
     * presenter prepares before the card practice editor opens.
     */
    private void createSerialTask() {
        taskTypeSelector.show(getBaseActivity(), true, new TaskTypeDialog.OnTaskTypeSelectListener() {
            @Override
            public void onClick(eTaskType taskType) {
                ((SerialWorkcellPresenter) workcellPresenter).prepareTask(STaskSetting.initTaskSetting(taskType, true), new FinishCallback2<STaskSetting>() {
                    @Override
                    public void onFinish(STaskSetting value) {
                        onCreated(value);
                    }

                    public void onCreated(STaskSetting value) {
                        CreateCardPracticeActivity.startCreate(getBaseActivity(), homeworkContext, workcellId, workcell, value, new ActivityResultCallback() {
                            @Override
                            public void onActivityForResult(int code, Intent data) {
                                // A result with code 111 and data holds one new setting under
                                // workcell_update, which goes through the normal addTaskSettings
                                // save.
                                if (data != null && code == 111) {
                                    ArrayList<STaskSetting> taskSettings = new ArrayList<>();
                                    taskSettings.add((STaskSetting) data.getSerializableExtra("workcell_update"));
                                    addTaskSettings(taskSettings);
                                }
                            }
                        });

                    }
                });

            }
        });

    }


    /**
     * Same flow as createSerialTask, but it skips the chooser and uses selectedTaskType; the cast
     * needs the serial presenter.
     */
    private void createTaskOfSelectedType() {

        ((SerialWorkcellPresenter) workcellPresenter).prepareTask(STaskSetting.initTaskSetting(selectedTaskType, true), new FinishCallback2<STaskSetting>() {
            @Override
            public void onFinish(STaskSetting value) {
                onCreated(value);
            }

            public void onCreated(STaskSetting value) {
                CreateCardPracticeActivity.startCreate(getBaseActivity(), homeworkContext, workcellId, workcell, value, new ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int code, Intent data) {
                        if (data != null && code == 111) {
                            ArrayList<STaskSetting> taskSettings = new ArrayList<>();
                            taskSettings.add((STaskSetting) data.getSerializableExtra("workcell_update"));
                            addTaskSettings(taskSettings);
                        }
                    }
                });
            }
        });
    }

    /**
     * Simple homework always adds custom tasks; otherwise the placeholder adds a task of the type
     * currently shown.
     */
    private void addTaskToPlan() {
        if (AppInitializer.subjectModelConfig.isSimpleHomework()) {
            workcellPresenter.addTask(eTaskType.custom);
        } else {
            workcellPresenter.addTask(selectedTaskType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SelectLessonPagesActivity's request code with RESULT_OK carries the edited setting under
        // "updatePages", which is then saved to the server.
        if (resultCode == RESULT_OK && requestCode == SelectLessonPagesActivity.REQUEST_CODE) {
            STaskSetting taskSetting = (STaskSetting) data.getSerializableExtra("updatePages");
            updateTask(taskSetting);
        }
    }


}
