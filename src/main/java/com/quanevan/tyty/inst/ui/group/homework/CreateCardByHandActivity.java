/*
 * Lets the user build a serial workcell's tasks by hand, one day at a time. The static start
 * fetches the workcell's day list and opens the screen; each resume or day change then reloads
 * that day's assignments, groups their tasks by task type into sorted category tabs, and shows the
 * selected tab's tasks as cards followed by an add card. Adding a task runs chooseTask →
 * fetchTaskSettings (a presenter picks settings, often seeded from templateTask) →
 * saveTasksSequentially (one server save per setting) → addTasks, which splices the results into
 * tasksByType and currentTasks. Editing runs prepareTask → saveSerialTask, and deleting runs
 * deleteTask → onDeleteClick. tasksByType, taskTypes, currentTasks and the adapters' data are
 * shared state, and most successful server calls end in reloadAssignments, which rebuilds all of
 * it. Leaving through the back button, the back key or onClose posts change events on the app
 * event bus.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.SerialCustomSettingArgu;
import com.quanevan.service.social.model.WorkCellDayResponse;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eExamType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.tools.BitmapFileUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.PagedRecyclerAdapter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.ExamPreviewH5Activity;
import com.quanevan.tyty.inst.ui.books.lessonlist.CreateCardViewHolder;
import com.quanevan.tyty.inst.ui.homework.HomeworkContext;
import com.quanevan.tyty.inst.ui.homework.HomeworkRouter;
import com.quanevan.tyty.inst.ui.homework.TaskTypeSelector;
import com.quanevan.tyty.inst.ui.homework.workcell.WorkcellDialog;
import com.quanevan.tyty.inst.ui.homework.workcell.presenter.CustomWorkcellPresenter;
import com.quanevan.tyty.inst.ui.homework.workcell.presenter.ExamWorkcellPresenter;
import com.quanevan.tyty.inst.ui.homework.workcell.presenter.SerialWorkcellPresenter;
import com.quanevan.tyty.inst.ui.homework.workcell.presenter.WorkcellView;
import com.quanevan.tyty.inst.ui.homework.workcell.item.CategoryItemAdapter;
import com.quanevan.tyty.inst.ui.homework.workcell.item.TaskTypeViewHolder;
import com.quanevan.tyty.inst.ui.select.media.SelectLessonPagesActivity;
import com.quanevan.tyty.inst.ui.books.lessonlist.LessonDayPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The activity is the lesson list's data source (DataRequester) and cell factory (CellAdapter),
 * and it is also the view that the three workcell presenters call back into (WorkcellView).
 */
public class CreateCardByHandActivity extends BaseActivity implements DataRequester<STaskSetting>, CellAdapter, WorkcellView {

    private ColorFilterTextView finishButton;

    /**
     * The adapter pulls its rows from onRequesterData, so each refresh() re-reads whatever
     * currentTasks points to at that moment.
     */
    private PagedRecyclerAdapter<STaskSetting, CreateCardViewHolder> lessonAdapter;
    private RecyclerView lessonListView;

    private CustomWorkcellPresenter customPresenter;
    private ExamWorkcellPresenter examPresenter;
    /**
     * Handles every task type that is not routed to customPresenter (video, custom) or to
     * examPresenter (examinationPaper).
     */
    private SerialWorkcellPresenter presenter;
    private LessonDayPager dayPager;

    private HomeworkContext homeworkContext;
    /**
     * Comes from the intent and is null when start's day request failed; in that case the pager
     * keeps the days built from the workcell's duration.
     */
    private List<Integer> workCellDays;
    /**
     * Holds the most recently saved setting of a template type (see isTemplateType), or whichever
     * setting was saved first. fetchTaskSettings uses it to preselect content for new tasks.
     */
    private STaskSetting templateTask;

    private SWorkcellArgu workcellArgu;
    private RecyclerView categoryContainer;
    private PagedRecyclerAdapter<eTaskType, TaskTypeViewHolder> categoryAdapter;

    /**
     * Holds the cards of the selected tab. It is always assigned from tasksByType, so it is the
     * same list object as the map entry, and changes to it also change the map.
     */
    private List<STaskSetting> currentTasks = new ArrayList<>();

    /**
     * A 1-based day number sent with every save and load; pager index 0 is day 1.
     */
    private int dayNumber = 1;
    /**
     * Collects results across the recursive calls of saveTasksSequentially; addTasks clears it
     * once the results are used.
     */
    private List<STaskSetting> savedTasks = new ArrayList<>();
    private List<STaskSetting> failedTasks = new ArrayList<>();
    /**
     * Maps each task type to its cards in first-seen order. Outside fixed mode, each list ends
     * with one placeholder card (isEmpty) that renders as the add button.
     */
    private LinkedHashMap<eTaskType, List<STaskSetting>> tasksByType = new LinkedHashMap<>();
    /**
     * Holds the category tabs, kept sorted by eTaskType.index; the category adapter reads this
     * list directly.
     */
    private List<eTaskType> taskTypes = new ArrayList<>();

    private CategoryItemAdapter categoryItemAdapter;
    /**
     * When set, the next reloadAssignments call returns at once and clears the flag.
     */
    private boolean skipNextRefresh;
    /**
     * When true, no placeholder cards are appended, the add and preview buttons are not wired, and
     * a day with no assignments hides the lesson list.
     */
    private boolean isFixedMode = false;

    /**
     * Shows loading while the day list is fetched, then opens the activity with the workcell
     * argument, the day list and the homework context. If the response check fails, the day list
     * is null but the screen still opens. With a callback, the screen is started for a result and
     * the calling activity finishes; without one, the caller stays underneath.
     */
    public static void start(BaseActivity owner, HomeworkContext homeworkContext, SWorkcellArgu workcellArgu, ActivityResultHost.ActivityResultCallback callback) {
        owner.showLoading();
        ServiceLocator.workcellService.getWorkcellDays(workcellArgu.workcellId, (WorkCellDayResponse workCellDayResponse, Exception e) -> {
            owner.hideLoading();
            ArrayList workCellDayList = ResponseChecker.check(owner, workCellDayResponse, e) ? workCellDayResponse.days : null;
            Intent intent = new Intent(owner, CreateCardByHandActivity.class);
            intent.putExtra("task_setting_key", workcellArgu);
            intent.putExtra("work_cell_day", workCellDayList);
            IntentExtras.put(intent, homeworkContext);
            if (callback != null) {
                owner.startForResult(intent, callback);
                owner.finish();
            } else {
                owner.startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_card_hand);

        homeworkContext = IntentExtras.get(getIntent(), HomeworkContext.class);

        findView(R.id.layout_bookview_backgroud).setBackgroundColor(g.a(R.color.ls_preview_bg));
        workcellArgu = (SWorkcellArgu) getIntent().getSerializableExtra("task_setting_key");
        presenter = new SerialWorkcellPresenter(getBaseActivity(), this);

        customPresenter = new CustomWorkcellPresenter(getBaseActivity(), this);
        examPresenter = new ExamWorkcellPresenter(getBaseActivity(), this);

        // Without the argument the screen closes before any view setup or request can read
        // workcellArgu.
        if (workcellArgu == null) {
            finish();
            return;
        }
        workCellDays = getIntent().getIntegerArrayListExtra("work_cell_day");
        // categoryItemAdapter is only created in initCategoryList. The first reloadAssignments,
        // which reads it, comes from onResume after onCreate has finished.
        initLessonList();
        initHeader();

        initCategoryList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current day on every resume, including returns from the selection, editing
        // and page screens, unless skipNextRefresh swallows this call.
        reloadAssignments();
    }

    private void initLessonList() {
        lessonListView = findView(R.id.lessonlist_lessons_view);

        TextView nodata = this.findView(R.id.bookview_nodata);
        nodata.setVisibility(View.GONE);

        lessonAdapter = new PagedRecyclerAdapter<>(this, lessonListView, null, 1, 1);
        // Passes the activity itself as both requester (onRequesterData) and cell adapter
        // (createViewHolder and bindViewHolder).
        lessonAdapter.init(this, this, -1);

        lessonListView.setPadding(10, 10, 10, 10);
        lessonListView.setVisibility(View.VISIBLE);
    }

    private void initCategoryList() {
        categoryContainer = findView(R.id.task_category_container);
        categoryAdapter = new PagedRecyclerAdapter<>(getBaseActivity(), categoryContainer, null, 1, 1);
        // Tab rows come straight from taskTypes, so callers change taskTypes and then call
        // categoryAdapter.refresh(). categoryItemAdapter is created inline here and holds the
        // selected type.
        categoryAdapter.init(new DataRequester<eTaskType>() {
            @Override
            public void onRequesterData(int page, int count, ArrayReceiver<eTaskType> arrayReceiver) {
                arrayReceiver.receiveArray(taskTypes, null);
            }
        }, categoryItemAdapter = new CategoryItemAdapter(), -1);

        categoryAdapter.setOnItemClickListener((viewHolder, index, data) -> {
            categoryItemAdapter.setSelectedType(data);
            categoryAdapter.notifyDataChanged();

            // Goes through currentCategory() rather than using data directly, so a type with a
            // missing or empty list falls back to the first tab or the workcell's type. The scroll
            // then lands on the last card, which is the add card.
            currentTasks = tasksByType.get(currentCategory());
            lessonAdapter.refresh();
            lessonAdapter.scrollTo(lessonAdapter.getData().size() - 1, false);
        });

    }

    private void initHeader() {
        findView(R.id.lesson_general_header).setVisibility(View.GONE);
        findView(R.id.lesson_serial_header).setVisibility(View.VISIBLE);

        findView(R.id.lessonlist_back_btn).setOnClickListener((v) -> {
            // Posts both change events before closing, so listeners refresh tasks and day dots.
            AppInitializer.appRuntime.eventBus.post(EventKeys.tasksChanged, null);
            AppInitializer.appRuntime.eventBus.post(EventKeys.dotsChanged, null);

            finish();
        });

        finishButton = findView(R.id.create_card_finish_btn);
        // The finish button starts hidden; its click opens the workcell info dialog.
        finishButton.setVisibility(View.GONE);
        finishButton.setOnClickListener((v) -> {
            showEditDialog();
        });
        BitmapFileUtils.setupButton(finishButton);

        if (!isFixedMode) {
            TaskTypeSelector typeSelector = new TaskTypeSelector();
            typeSelector.load(false);

            ColorFiltButton addTaskBtn = findView(R.id.add_tasktype_btn);


            ColorFiltButton previewBtn = findView(R.id.iv_preview_work_cell);


            // Add and preview are shown only when the selector offers more than one task type.
            if (typeSelector.getTaskTypes().length > 1) {
                addTaskBtn.setVisibility(View.VISIBLE);
                previewBtn.setVisibility(View.VISIBLE);
            } else {
                addTaskBtn.setVisibility(View.GONE);
                previewBtn.setVisibility(View.GONE);
            }
            addTaskBtn.setOnClickListener((v) -> {
                typeSelector.show(getBaseActivity(), false, (taskType) -> {
                    // The picked type becomes a placeholder card passed to chooseTask, just as if
                    // that type's add card had been tapped.
                    this.addEmptyTask(taskType);
                });
            });

            previewBtn.setOnClickListener((v) -> {
                HomeworkRouter.openPreview(getBaseActivity(), homeworkContext, workcellArgu.workcellId, workcellArgu.title);
            });
        }


        dayPager = new LessonDayPager(getBaseActivity(),
                findView(R.id.serial_pre_days),
                findView(R.id.serial_next_days),
                findView(R.id.serial_lesson_title),
                workcellArgu.duration,
                null,
                true);

        // The pager's days are replaced only when the day list is non-empty.
        if (workCellDays != null && workCellDays.size() > 0) {
            dayPager.setDays(workCellDays);
        }

        dayPager.setOnDaySelectedListener((index, selectDay) -> {
            // Pager indices are 0-based and dayNumber is 1-based, so selecting index 2 loads day
            // 3.
            dayNumber = index + 1;
            reloadAssignments();
        });
    }

    private void addEmptyTask(eTaskType taskType) {
        STaskSetting emptyTask = new STaskSetting();
        emptyTask.isEmpty = true;
        emptyTask.taskType = taskType;

        chooseTask(emptyTask);
    }

    /**
     * Title, description and remark are all editable. Confirm closes the dialog, posts
     * tasksChanged and passes the three values to saveWorkcellInfo; cancel only closes it.
     */
    private void showEditDialog() {
        WorkcellDialog dialog = new WorkcellDialog(getBaseActivity());
        dialog.setWorkcellTitle(workcellArgu.title);
        dialog.setTitleEditable(true);
        dialog.setDescEditable(true);
        dialog.setDesc(workcellArgu.desc);
        dialog.setRemark(workcellArgu.remark);
        dialog.setRemarkEditable(true);
        dialog.setActionListener(new WorkcellDialog.ActionListener() {
            @Override
            public void onConfirm(String title) {
                dialog.dismiss();
                AppInitializer.appRuntime.eventBus.post(EventKeys.tasksChanged, null);
                saveWorkcellInfo(title, dialog.getRemark(), dialog.getDesc());
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void saveWorkcellInfo(String title, String remark, String desc) {
        // The argument is changed before the request, so it keeps the new values even if the
        // update fails. On success both events are posted and the screen closes.
        workcellArgu.title = title;
        workcellArgu.remark = remark;
        workcellArgu.desc = desc;
        ServiceLocator.workcellService.updateWorkcell(workcellArgu, (WorkcellResponse workcellResponse, Exception e) -> {
            if (ResponseChecker.check(getBaseActivity(), workcellResponse, e, g.c(R.string.message_tst_modify), false)) {
                AppInitializer.appRuntime.eventBus.post(EventKeys.tasksChanged, null);
                AppInitializer.appRuntime.eventBus.post(EventKeys.dotsChanged, null);
                finish();
            }
        });
    }

    @Override
    protected void onClose() {
        super.onClose();
        AppInitializer.appRuntime.eventBus.post(EventKeys.tasksChanged, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back go to the default handling. Back posts the same events as the back
        // button, closes the screen and returns true to consume the key.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        AppInitializer.appRuntime.eventBus.post(EventKeys.tasksChanged, null);
        AppInitializer.appRuntime.eventBus.post(EventKeys.dotsChanged, null);

        finish();
        return true;
    }

    /**
     * Rebuilds all per-day state from the server. It fetches up to 999 assignments for dayNumber,
     * turns each assignment's elements into STaskSettings, regroups them by type, rebuilds the
     * tabs and refreshes both lists, ending scrolled to the add card.
     */
    private void reloadAssignments() {
        if (skipNextRefresh) {
            skipNextRefresh = false;
            return;
        }
        ServiceLocator.workcellService.getAssignments(workcellArgu.workcellId, String.valueOf(dayNumber), 0, 999, new ServiceCallback<AssignmentsResponse>() {
            @Override
            public void onFinish(AssignmentsResponse assignmentsResponse, Exception e) {
                if (ResponseChecker.check(getBaseActivity(), assignmentsResponse, e)) {
                    List<List<STaskSetting>> assignments = new ArrayList<>();

                    if (assignmentsResponse.assignments != null && assignmentsResponse.assignments.size() > 0) {
                        int i = 0;
                        // Each SAssignment gets its own inner list holding its elements converted
                        // to task settings; buildTasksByType later flattens these lists by type.
                        for (SAssignment sassignment : assignmentsResponse.assignments) {
                            List<STaskSetting> assTaskSetting = null;
                            if (assignments.size() > i) {
                                assTaskSetting = assignments.get(i);
                            }
                            if (assTaskSetting == null) {
                                assTaskSetting = new ArrayList<>();
                                assignments.add(assTaskSetting);
                            }
                            for (SElement element : sassignment.elements) {
                                String contentId = element.contentId;
                                eContentType contentType = element.contentType;
                                STaskSetting taskSetting = STaskSetting.createSTaskSetting(element.task, element, contentId, contentType);
                                assTaskSetting.add(taskSetting);
                            }
                            i += 1;
                        }
                    }
                    buildTasksByType(assignments);
                    // Tabs are rebuilt from the map keys and sorted. The previous selection
                    // survives only if that type still has cards; otherwise currentCategory picks
                    // the first tab or the workcell's type.
                    taskTypes.clear();
                    if (assignments.size() > 0 || !isFixedMode) {
                        addCategories(new ArrayList<>(tasksByType.keySet()));
                        categoryItemAdapter.setSelectedType(currentCategory());
                    } else {
                        // This branch is reached only in fixed mode with no assignments for the
                        // day.
                        hideLessonList();
                    }
                    currentTasks = tasksByType.get(currentCategory());
                    updateLessonCount();
                    categoryAdapter.refresh();
                    lessonAdapter.refresh();
                    lessonAdapter.scrollTo(lessonAdapter.getData().size() - 1, false);


                } else {
                    // On failure the tabs show the load-failed state, and the lesson list re-reads
                    // currentTasks as it was.
                    categoryAdapter.showLoadFailed();
                    lessonAdapter.refresh();
                }
            }
        });
    }

    @Override
    public void onRequesterData(int page, int pageState, ArrayReceiver<STaskSetting> arrayReceiver) {
        arrayReceiver.receiveArray(currentTasks, null);
        lessonAdapter.scrollTo(lessonAdapter.getData().size() - 1, false);
    }

    /**
     * Returns the selected type while its list exists and is non-empty; a list holding only the
     * add card counts as non-empty. Otherwise it returns the workcell's own type when there are no
     * tabs, and the first tab in all other cases. Example: with word selected but absent from the
     * map, and tabs [read, exam], the result is read.
     */
    private eTaskType currentCategory() {
        List<STaskSetting> assignments = tasksByType.get(categoryItemAdapter.getSelectedType());
        if (categoryItemAdapter.getSelectedType() != null && assignments != null && assignments.size() > 0) {
            return categoryItemAdapter.getSelectedType();
        } else if (taskTypes == null || taskTypes.size() == 0) {
            return workcellArgu.taskType;
        } else {
            return taskTypes.get(0);
        }
    }

    /**
     * Groups every task by taskType in first-seen order. Example: read r1, word w1, read r2 gives
     * {read:[r1, r2, add], word:[w1, add]}. Outside fixed mode, a day with no tasks gets one
     * add-only tab of the workcell's type.
     */
    private void buildTasksByType(List<List<STaskSetting>> sTaskSetting) {
        tasksByType.clear();
        for (List<STaskSetting> tasks : sTaskSetting) {
            for (STaskSetting task : tasks) {
                List<STaskSetting> assignments = tasksByType.get(task.taskType);
                if (assignments == null) {
                    assignments = new ArrayList<>();
                    tasksByType.put(task.taskType, assignments);
                }
                assignments.add(task);
            }
        }
        if (isFixedMode) {
            return;
        }
        if (tasksByType.size() == 0) {
            addEmptyCategory(workcellArgu.taskType);
        } else {
            for (eTaskType taskType : tasksByType.keySet()) {
                List<STaskSetting> assignments = tasksByType.get(taskType);
                STaskSetting empty = new STaskSetting();
                empty.isEmpty = true;
                empty.taskType = taskType;
                assignments.add(empty);
            }
        }
    }

    /**
     * Puts a list holding only an add card under taskType, replacing any list already stored for
     * that type.
     */
    private void addEmptyCategory(eTaskType taskType) {
        List<STaskSetting> assignments;
        assignments = new ArrayList<>();
        STaskSetting empty = new STaskSetting();
        empty.isEmpty = true;
        empty.taskType = taskType;
        assignments.add(empty);
        tasksByType.put(taskType, assignments);
    }

    private void hideLessonList() {
        lessonListView.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    public CreateCardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        return new CreateCardViewHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object data) {
        bindCard((CreateCardViewHolder) holder, position, (STaskSetting) data);
    }

    public void bindCard(CreateCardViewHolder holder, int position, STaskSetting data) {
        STaskSetting sTaskSetting = data;
        // A placeholder hides the content and action areas and shows only the add view; tapping it
        // starts selection for the placeholder's type.
        if (sTaskSetting.isEmpty) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.actionLayout.setVisibility(View.GONE);

            holder.addView.setVisibility(View.VISIBLE);
            holder.addView.setOnClickListener((v) -> {
                onEmptyCardClick(sTaskSetting, v);
            });

        } else {
            // The title edit button is shown only for exam tasks of the topic kind.
            if (sTaskSetting.examType != null) {
                if (sTaskSetting.examType == eExamType.topic) {
                    holder.editTitleButton.setVisibility(View.VISIBLE);
                } else {
                    holder.editTitleButton.setVisibility(View.GONE);
                }
            } else {
                holder.editTitleButton.setVisibility(View.GONE);
            }

            holder.editTitleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = sTaskSetting.lessonTitle;
                    InputDialog mInputDialog = new InputDialog(CreateCardByHandActivity.this, text, "", new InputDialog.OnAcceptListener() {
                        @Override
                        public void OnAcceptClick(String value) {
                            // The rename is sent by contentId and workcellId. The card text
                            // changes only after a successful check and a non-blank value, and
                            // then the day reloads.
                            ServiceLocator.socialMomentService.updateWorkcellTitle(sTaskSetting.contentId, workcellArgu.workcellId, value, new ServiceCallback() {
                                @Override
                                public void onFinish(Object data, Exception error) {
                                    ServiceResult result = (ServiceResult) data;

                                    if (ResponseChecker.check(getBaseActivity(), result, error, "", false)) {

                                        if (!TextUtils.isEmpty(value)) {
                                            holder.titleText.setText(value);
                                            reloadAssignments();
                                        }
                                    }

                                }
                            });
                        }
                    });
                    // Limits the new title to 100 characters.
                    mInputDialog.setMaxLength(100).show();
                }
            });


            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.addView.setVisibility(View.GONE);
            holder.badgeView.setVisibility(View.GONE);
            // The denominator leaves out the trailing add card: with three tasks plus the add
            // card, the second card reads 2/3.
            holder.indexText.setText((position + 1) + "/" + (lessonAdapter.getData().size() - 1));
            // Word tasks fall back to the word cover image, and all other types fall back to the
            // book cover.
            AppInitializer.imageLoader.display(sTaskSetting.taskSanpShotUrl, holder.coverImage, sTaskSetting.taskType == eTaskType.word ? R.drawable.ls_word_cover : R.drawable.ls_book_default);
            holder.titleText.setText(sTaskSetting.lessonTitle);


            holder.editButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);

            holder.editButton.setText(g.c(R.string.button_x_gai));
            holder.deleteButton.setText(g.c(R.string.button_s_chu));

            holder.checkView.setVisibility(View.GONE);
            holder.markView.setVisibility(View.INVISIBLE);

            holder.actionLayout.setVisibility(View.VISIBLE);

            // position is captured at bind time; the handlers use it to replace or remove that
            // same index in currentTasks and in the adapter data.
            holder.contentLayout.setOnClickListener((v) -> {
                onCardClick(holder, position, sTaskSetting, v);
            });

            holder.editButton.setOnClickListener((v) -> {
                onEditClick(sTaskSetting, position, v);
            });

            holder.deleteButton.setOnClickListener((v) -> {
                onDeleteClick(sTaskSetting, position, v);
            });
        }
    }

    private void onEmptyCardClick(STaskSetting sTaskSetting, View v) {
        chooseTask(sTaskSetting);
    }

    private void onCardClick(CreateCardViewHolder holder, int position, STaskSetting sTaskSetting, View v) {
        openTask(holder, position, sTaskSetting);
    }

    /**
     * Page-assigned read and record tasks are edited on the page selection screen, whose result
     * comes back through onActivityResult to saveEditedTask. Other tasks go through the matching
     * presenter editor, are saved for the current day, replace the card at position in both lists,
     * and then trigger a reload.
     */
    private void onEditClick(STaskSetting taskSetting, int position, View v) {
        if ((taskSetting.taskType == eTaskType.read || taskSetting.taskType == eTaskType.record) && taskSetting.pageAssign) {
            SelectLessonPagesActivity.start(getBaseActivity(), taskSetting, true);
        } else {
            // Set before the editor opens, so the next reloadAssignments call, such as the one
            // from onResume, is skipped while this edit is still pending.
            skipNextRefresh = true;
            prepareTask(taskSetting, (STaskSetting target) -> {
                // The edited result keeps the original's id and type, so the save targets that
                // task. Both a null lessonId and the text "null" become an empty string.
                target.isEmpty = false;
                target.taskType = taskSetting.taskType;
                target.id = taskSetting.id;

                target.lessonId = (taskSetting.lessonId == null || taskSetting.lessonId.equals("null")) ? "" : taskSetting.lessonId;

                // A saved edit replaces the template when none exists yet or when its type is a
                // template type.
                if (templateTask == null || isTemplateType(taskSetting.taskType)) {
                    templateTask = target;
                }
                saveSerialTask(target, (STaskSetting task) -> {
                    currentTasks.remove(position);
                    currentTasks.add(position, task);
                    lessonAdapter.getData().remove(position);
                    lessonAdapter.getData().add(position, task);
                    lessonAdapter.scrollTo(position, true);
                    reloadAssignments();
                });
            });
        }
    }

    private void onDeleteClick(STaskSetting taskSetting, int position, View v) {
        // Runs only after the server delete succeeds. An item count of 2 or less means the deleted
        // card was the tab's last real task besides the add card, so the whole tab is removed;
        // otherwise only the card is removed.
        deleteTask(taskSetting.id, workcellArgu.workcellId, (result) -> {
            if (lessonAdapter.getItemCount() <= 2) {
                eTaskType category = currentCategory();
                int index = taskTypes.indexOf(category);

                tasksByType.get(category).clear();

                currentTasks.clear();
                taskTypes.remove(category);

                lessonAdapter.getData().clear();
                if (taskTypes.size() < 1) {
                    // With no tabs left, an add-only tab of the workcell's type is recreated and
                    // selected, so the add card stays reachable.
                    addEmptyCategory(workcellArgu.taskType);
                    currentTasks = tasksByType.get(workcellArgu.taskType);
                    addCategory(workcellArgu.taskType);

                    categoryItemAdapter.setSelectedType(workcellArgu.taskType);
                } else {
                    // Example: with tabs [read, word, exam], removing exam (index 2) leaves two
                    // tabs, so the index steps back to 1 (word). Removing read (index 0) keeps
                    // index 0, which is now word.
                    if (taskTypes.size() - 1 < index) {
                        index -= 1;
                        if (index < 0) {
                            index = 0;
                        }
                    }
                    currentTasks = tasksByType.get(taskTypes.get(index));
                    categoryItemAdapter.setSelectedType(taskTypes.get(index));

                }

                lessonAdapter.refresh();
                categoryAdapter.refresh();
                // Scrolls to the card before the deleted one, or to the first card.
                lessonAdapter.scrollTo(position >= 1 ? position - 1 : 0, true);
            } else {
                tasksByType.get(currentCategory()).remove(position);
                lessonAdapter.getData().remove(position);
                lessonAdapter.notifyDataChanged();
                lessonAdapter.scrollTo(position >= 1 ? position - 1 : 0, true);
            }
            // Recounts after either branch so the pager's marker for this day matches the lists.
            updateLessonCount();
        });
    }

    /**
     * Adds tasks in three asynchronous steps: a presenter picks one or more settings for the
     * clicked card's type, each setting is saved in turn, and the saved ones are spliced into the
     * lists. Only clickedTask's type is read.
     */
    private void chooseTask(STaskSetting sTaskSetting) {
        fetchTaskSettings(sTaskSetting, (List<STaskSetting> lists) -> {
            saveTasksSequentially(lists, (List<STaskSetting> savedTaskSettings) -> {
                addTasks(sTaskSetting, savedTaskSettings);
            });
        });
    }

    @Override
    public void onTasksSaved(List<STaskSetting> savedTaskSettings) {

    }

    /**
     * Inserts the saved settings just before the add card of the clicked type's tab, switching to
     * that tab first if it is not the current one. Nothing changes when no setting was saved.
     */
    private void addTasks(STaskSetting clickedTask, List<STaskSetting> savedTaskSettings) {
        if (savedTaskSettings.size() <= 0) {
            return;
        }

        int insertIndex = 0;
        // 分类处理任务
        if (clickedTask.taskType != currentCategory()) {
            eTaskType previousCategory = currentCategory();

            // 如果有空的类型任务，移除
            if (tasksByType.get(previousCategory) != null && tasksByType.get(previousCategory).size() == 1) {
                tasksByType.get(previousCategory).clear();
                taskTypes.remove(previousCategory);
            }

            currentTasks = tasksByType.get(clickedTask.taskType);
            if (currentTasks == null) {
                currentTasks = new ArrayList<>();
            }
            // put registers a newly created list, so currentTasks and the map entry are the same
            // object from here on.
            tasksByType.put(clickedTask.taskType, currentTasks);
            // The insert index is the position of the last card, the add card. For [a, b, add] it
            // is 2, giving [a, b, n1, n2, add]; an empty list gives 0.
            insertIndex = currentTasks.size() - 1 >= 0 ? currentTasks.size() - 1 : 0;
            currentTasks.addAll(insertIndex, savedTaskSettings);

            // A freshly created list has no add card yet, so one is appended to keep every tab
            // ending with its add card.
            if (!currentTasks.get(currentTasks.size() - 1).isEmpty) {
                STaskSetting empty = new STaskSetting();
                empty.isEmpty = true;
                empty.taskType = clickedTask.taskType;
                currentTasks.add(empty);
            }
            addCategory(clickedTask.taskType);
            categoryItemAdapter.setSelectedType(clickedTask.taskType);
            categoryAdapter.refresh();
        } else {
            insertIndex = currentTasks.size() - 1 >= 0 ? currentTasks.size() - 1 : 0;
            currentTasks.addAll(insertIndex, savedTaskSettings);
        }

        lessonAdapter.refresh();
        // savedTaskSettings is this same savedTasks list, as passed by saveTasksSequentially, so
        // clearing must come after addAll has copied its elements. Clearing also resets the list
        // for the next selection.
        savedTasks.clear();
        failedTasks.clear();
        updateLessonCount();
        reloadAssignments();
    }



    /**
     * Lists the types whose saved selection can replace templateTask. Any other type becomes the
     * template only when templateTask is still null.
     */
    private boolean isTemplateType(eTaskType taskType) {
        return (taskType == eTaskType.spell) || (taskType == eTaskType.listen) ||
                (taskType == eTaskType.read) || (taskType == eTaskType.record) ||
                (taskType == eTaskType.exam) || (taskType == eTaskType.dubbing) ||
                (taskType == eTaskType.examinationPaper);
    }

    /**
     * Placeholders are ignored. Page-assigned read and record tasks open page selection, exam
     * papers open the H5 preview at examUrl, and all other tasks go through the presenter editor
     * and are saved back in place. Unlike onEditClick, no reload follows; the adapter is only
     * notified.
     */
    public void openTask(CreateCardViewHolder holder, int position, STaskSetting assignment) {
        if (!assignment.isEmpty) {
            if ((assignment.taskType == eTaskType.read || assignment.taskType == eTaskType.record) && assignment.pageAssign) {
                SelectLessonPagesActivity.start(getBaseActivity(), assignment, true);
            } else if (assignment.taskType == eTaskType.examinationPaper) {
                Intent intent = new Intent(this, ExamPreviewH5Activity.class)
                        .putExtra("enterUrl", assignment.examUrl);
                startActivity(intent);
            } else {
                prepareTask(assignment, (STaskSetting target) -> {
                    target.isEmpty = false;
                    target.taskType = assignment.taskType;
                    target.id = assignment.id;
                    target.lessonId = (assignment.lessonId == null || assignment.lessonId.equals("null")) ? "" : assignment.lessonId;

                    if (templateTask == null || isTemplateType(assignment.taskType)) {
                        templateTask = target;
                    }
                    saveSerialTask(target, (STaskSetting task) -> {
                        currentTasks.remove(position);
                        currentTasks.add(position, task);
                        lessonAdapter.getData().remove(position);
                        lessonAdapter.getData().add(position, task);
                        lessonAdapter.notifyDataChanged();
                        lessonAdapter.scrollTo(position, true);
                    });
                });
            }
        }
    }


    /**
     * Chooses the selection flow for a new task. Video, custom and exam-paper types have their own
     * presenters. Without a usable template (none, or one of type custom, video or practice),
     * practice uses selectPractice and other types use selectTasks. A template with
     * eContentType.Agc content or of word type also leads to plain selectTasks.
     */
    private void fetchTaskSettings(STaskSetting clickedTask, FinishCallback2<List<STaskSetting>> callback) {
        if (clickedTask.taskType == eTaskType.video || clickedTask.taskType == eTaskType.custom) {
            customPresenter.selectTasks(clickedTask.taskType, callback);
        } else if (clickedTask.taskType == eTaskType.examinationPaper) {
            examPresenter.selectTasks(clickedTask.taskType, callback);
        } else if (templateTask == null || templateTask.taskType == eTaskType.custom || templateTask.taskType == eTaskType.video || templateTask.taskType == eTaskType.practice) {
            if (clickedTask.taskType == eTaskType.practice) {
                presenter.selectPractice(clickedTask, true, callback);
            } else {
                presenter.selectTasks(clickedTask, callback);
            }
        } else {
            if (templateTask.contentType == eContentType.Agc || templateTask.taskType == eTaskType.word) {
                presenter.selectTasks(clickedTask, callback);
            } else {
                // A click of the template's own type reuses the template, dubbing always selects
                // afresh, and any other type gets a clone of the template retyped with default
                // counts.
                if (clickedTask.taskType == templateTask.taskType) {
                    presenter.selectByTemplate(templateTask, callback);
                } else if (clickedTask.taskType == eTaskType.dubbing) {
                    presenter.selectTasks(clickedTask, callback);
                } else {
                    STaskSetting targetTask = templateTask.clone();
                    targetTask.taskType = clickedTask.taskType;
                    STaskSetting.defaultCount(targetTask);
                    presenter.selectByTemplate(targetTask, callback);
                }
            }
        }
    }

    /**
     * Saves one setting for the current day. The callback runs only when the response check
     * passes, and the setting takes the server's id when that id is non-empty.
     */
    private void saveSerialTask(STaskSetting selectTask, FinishCallback2<STaskSetting> callback) {
        showLoading();
        ServiceLocator.workcellService.saveSerialSetting(new SerialCustomSettingArgu(selectTask, dayNumber), workcellArgu.workcellId, (STaskSetting sTaskSettings, Exception e) -> {
            hideLoading();
            if (ResponseChecker.check(getBaseActivity(), sTaskSettings, e, "", false, true)) {
                if (!TextUtils.isEmpty(sTaskSettings.id)) {
                    selectTask.id = sTaskSettings.id;
                }
                callback.onFinish(selectTask);
            }
        });
    }

    /**
     * Routes editing the same way as selection: video and custom go to customPresenter, exam
     * papers go to examPresenter, Agc content goes to the practice or general Agc editor, and
     * everything else goes to the serial editor.
     */
    private void prepareTask(STaskSetting selectTask, FinishCallback2<STaskSetting> callback) {
        if (selectTask.taskType == eTaskType.video || selectTask.taskType == eTaskType.custom) {
            customPresenter.editTask(selectTask, callback);
        } else if (selectTask.taskType == eTaskType.examinationPaper) {
            examPresenter.editTask(selectTask, callback);
        } else if (selectTask.contentType == eContentType.Agc) {
            if (selectTask.taskType == eTaskType.practice) {
                presenter.editAgcPractice(selectTask, callback);
            } else {
                presenter.editAgcTask(selectTask, callback);
            }
        } else {
            presenter.editTask(selectTask, callback);
        }
    }

    @Override
    public void onTaskEdited(STaskSetting editTask) {
        showLoading();
        ServiceLocator.workcellService.updateTaskSetting(workcellArgu.workcellId, editTask.id, editTask, new ServiceCallback() {
            @Override
            public void onFinish(Object data, Exception error) {
                WorkcellResponse response = (WorkcellResponse) data;
                hideLoading();
                if (ResponseChecker.check(getBaseActivity(), response, error, g.c(R.string.description_gxzy))) {
                    reloadAssignments();
                }
            }
        });
    }

    /**
     * Saves the settings one at a time by recursion. Each pass saves the head, records it in
     * savedTasks or failedTasks, removes it from tasks (emptying the caller's list) and recurses;
     * an empty list ends with the callback receiving savedTasks. Example: if three settings are
     * picked and the second save fails, the callback receives the first and the third.
     */
    private void saveTasksSequentially(List<STaskSetting> tasks, FinishCallback2<List<STaskSetting>> callback) {
        showLoading();
        if (tasks.size() > 0) {
            STaskSetting task = tasks.get(0);
            task.isEmpty = false;
            if (templateTask == null || isTemplateType(task.taskType)) {
                templateTask = task;
            }
            // The id is blanked before saving and is replaced by the server's id on success.
            task.id = "";
            ServiceLocator.workcellService.saveSerialSetting(new SerialCustomSettingArgu(task, dayNumber), workcellArgu.workcellId, (sTaskSettings, e) -> {
                hideLoading();
                if (ResponseChecker.check(getBaseActivity(), sTaskSettings, e, "", false, true)) {
                    task.id = sTaskSettings.id;
                    savedTasks.add(task);
                    // The setting saved carries no title: the task's title given is stored with it.
                    onTaskEdited(task);
                } else {
                    failedTasks.add(task);
                }
                // The head is removed whatever the outcome, so a failed save does not stop the
                // remaining saves.
                tasks.remove(task);
                saveTasksSequentially(tasks, callback);
            });
        } else {
            if (failedTasks.size() > 0) {
                handleFailedTasks(failedTasks);
            }
            callback.onFinish(savedTasks);
            hideLoading();
        }

    }

    /**
     * The callback runs only when the delete passes the response check; a failure leaves the lists
     * untouched.
     */
    private void deleteTask(String taskId, String workcellId, FinishCallback2<ServiceResult> callback) {
        showLoading();
        ServiceLocator.workcellService.deleteTaskSetting(taskId, workcellId, (result, e) -> {
            hideLoading();
            if (ResponseChecker.check(getBaseActivity(), result, e)) {
                callback.onFinish(result);
            }
        });
    }

    /**
     * 所有教材任务数
     */
    public void updateLessonCount() {
        // Subtracting one per list drops its add card: {read:[r1, r2, add], word:[w1, add]} counts
        // 3. The pager marks the current day as having tasks only when the count is at least 1.
        int lessonCount = 0;
        for (eTaskType taskType : tasksByType.keySet()) {
            List<STaskSetting> tasks = tasksByType.get(taskType);
            if (tasks != null && tasks.size() - 1 >= 0) {
                lessonCount += (tasks.size() - 1);
            }
        }

        if (lessonCount < 1) {
            dayPager.setDayHasTasks(dayNumber - 1, false);
        } else {
            dayPager.setDayHasTasks(dayNumber - 1, true);
        }
    }

    private void addCategory(eTaskType taskType) {
        // Ignores duplicates, so each type appears once among the tabs and the list stays sorted
        // after each insert.
        if (!taskTypes.contains(taskType)) {
            taskTypes.add(taskType);
            sortCategories();
        }
    }

    private void addCategories(List<eTaskType> types) {
        for (eTaskType type : types) {
            addCategory(type);
        }
        sortCategories();
    }

    private void sortCategories() {
        // Sorts the tabs in ascending order of eTaskType.index.
        Collections.sort(taskTypes, new Comparator<eTaskType>() {
            @Override
            public int compare(eTaskType o1, eTaskType o2) {
                return o1.index - o2.index;
            }
        });
    }

    /**
     * Saves the page-edited task returned by SelectLessonPagesActivity for the current day and
     * reloads on success.
     */
    private void saveEditedTask(STaskSetting editTask) {
        showLoading();

        SerialCustomSettingArgu argu = new SerialCustomSettingArgu(editTask, this.dayNumber);
        ServiceLocator.workcellService.saveSerialSetting(argu, workcellArgu.workcellId, new ServiceCallback<STaskSetting>() {
            @Override
            public void onFinish(STaskSetting saved, Exception error) {
                hideLoading();
                if (ResponseChecker.check(getBaseActivity(), saved, error, "", false, true)) {
                    reloadAssignments();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to an OK result from the page selection request, whose edited task is in the
        // "updatePages" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == SelectLessonPagesActivity.REQUEST_CODE) {
            saveEditedTask((STaskSetting) data.getSerializableExtra("updatePages"));
        }
    }

    private void handleFailedTasks(List<STaskSetting> tasks) {
    }

}
