/*
 * Shows a paged list of intention students (clues) that can be filtered, searched by name, and
 * assigned to a tracer or claimed, one at a time or in batches. The pager asks for pages through
 * loadData or loadSearchData, and both go to loadStudents. loadStudents sends the public filter
 * fields (sourceId, subjectId, studentName and the rest) to the user profile service. Menus and
 * the search dialog change those fields and then refresh or reset the pager, so the next load uses
 * them. The selectedItems list is shared by batch mode, bindItem and the follow and claim buttons.
 * It is cleared when batch mode is turned off and after a successful assignment or claim.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.ClaimClueResponse;
import com.quanevan.service.social.model.IntentionStudentsListResponse;
import com.quanevan.service.social.model.SEnrollSource;
import com.quanevan.service.social.model.SIntentionStudent;
import com.quanevan.service.social.model.eTarget;
import com.quanevan.service.user.model.AddTracerArgu;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.ItemAdapter.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;
import com.quanevan.tyty.inst.ui.manage.BaseListView;
import com.quanevan.tyty.inst.ui.user.subject.TracerModel;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.g;

/**
 * List view of SIntentionStudent rows. onInit must run before any other method here, because it
 * creates selectedItems, finds the views and sets up the pager that every other method uses.
 */
public class IntentionStudentList extends BaseListView<SIntentionStudent> {
    /**
     * True while a name search set by toggleFilter is active. toggleFilter reads it to decide
     * whether to open the search dialog or clear the search.
     */
    public boolean filtering;
    public CustomPullDownButton subjectButton;
    public CustomPullDownButton sourceButton;

    public String[] genders = new String[]{g.c(R.string.description_unknown),
            g.c(R.string.button_nan),
            g.c(R.string.button_nv)};
    /**
     * Used both as the pager's page size in initListView and as the divisor that turns a row
     * offset into a page number.
     */
    private int pageSize = 20;
    private boolean batchMode = false;
    /**
     * Students picked in batch mode, matched by student id. toggleSelection adds or removes
     * entries, so each id appears at most once.
     */
    private ArrayList<SelectedStudent> selectedItems;
    private AutoLinearLayout bottomBar;
    private TextView assignHintView;
    private ColorFiltImageView batchButton;
    private ColorFiltImageView batchCloseButton;
    private Button setFollowButton;
    private Button setClaimButton;

    /**
     * Filter and search state sent with every load. An empty string means the filter is not
     * applied, and hasFilter checks the id fields against this.
     */
    public String sourceId = "";
    public String sourceName = "";
    public String stageId = "";
    public String gradeId = "";
    public String tracerId = "";
    public String statusId = "";
    public String levelId = "";
    public String regionId = "";
    public String genderValue = "";
    public String timeFilter = "";
    public String subjectName = "";
    public String subjectId = "";
    public String searchKeyword = "";
    public String studentName = "";

    public IntentionStudentList(BaseActivity activity) {
        super(activity, R.layout.subview_common_clue);

    }

    /**
     * Offset-based loading is turned into page-based loading. The offset argument is not passed
     * on; only num, the number of rows already loaded, is used.
     */
    @Override
    protected void loadData(int num, int offset, ArrayReceiver<SIntentionStudent> receiver) {
        loadStudents(num, receiver);
    }

    @Override
    protected void loadSearchData(String query, int start, int offset, ArrayReceiver<SIntentionStudent> receiver) {
        // The query is ignored. Search uses searchKeyword and studentName from the fields.
        loadStudents(start, receiver);
    }

    /**
     * The base reset runs first, and then the pager loads again from the first page with the
     * current filter fields.
     */
    @Override
    public void onReset() {
        super.onReset();
        if (pager != null) {
            pager.reload();
        }
    }

    /**
     * Loads one page of students, or an empty result when the pool is off, and passes it to the
     * receiver.
     */
    private void loadStudents(int num, ArrayReceiver<SIntentionStudent> receiver) {
        // When the pool is off, no request is sent. The receiver gets an empty list and load-more
        // is turned off, so the pager stops asking for more pages.
        if (!TracerSelector.isPoolOn()) {
            receiver.receiveArray(new ArrayList<>(), null);
            pager.setLoadMoreEnabled(false);
            return;
        }

        // Turns the count of rows already loaded into a 1-based page number. For example, num 0
        // gives page 1, num 40 gives 40/20+1 = 3, and num 25 gives page 2 because integer division
        // drops the remainder.
        int page = (num / pageSize) + 1;
        // The empty view is allowed only when no id filter is active, so an empty filtered result
        // does not show the first-use empty screen.
        pager.setEmptyViewEnabled(!hasFilter());
        ServiceLocator.userProfileService.getIntentionStudents(page, pageSize, searchKeyword,
                sourceId, stageId, gradeId, studentName, levelId, genderValue, tracerId, statusId, subjectId, new ServiceCallback<IntentionStudentsListResponse>() {
                    @Override
                    public void onFinish(IntentionStudentsListResponse intentionStudentsListResponse, Exception e) {
                        // On success the page's list goes to the receiver. On failure the receiver
                        // gets a null array and the response and exception wrapped together, so
                        // the pager can show the error.
                        if (ResponseChecker.check(getActivity(), intentionStudentsListResponse, e, g.c(R.string.message_tst_get)
                                + g.c(R.string.button_gyc))) {
                            receiver.receiveArray(intentionStudentsListResponse.data.list, null);
                        } else {
                            receiver.receiveArray(null, new ExceptionWrapper(intentionStudentsListResponse, e));
                        }
                        // Runs after both success and failure. The bottom action bar appears only
                        // while the pager holds at least one row.
                        setBottomVisible(pager.getCount() > 0);
                    }
                });
    }

    /**
     * Called once to find the views, label the buttons, build the list and start the first load.
     * The pager is used only after initListView, which sets it up.
     */
    @Override
    protected void onInit() {
        selectedItems = new ArrayList<>();

        bottomBar = (AutoLinearLayout) findView(R.id.manager_user_bottom);
        assignHintView = (TextView) findView(R.id.tvComClueFp);
        subjectButton = (CustomPullDownButton) findView(R.id.cpbIntentionSubject);
        subjectButton.setButtonText(g.c(R.string.button_yxxk));
        sourceButton = (CustomPullDownButton) findView(R.id.cpbStudentFrom);
        sourceButton.setButtonText(g.c(R.string.button_xyly));
        batchCloseButton = (ColorFiltImageView) findView(R.id.manager_batch_btn_close);
        setFollowButton = (Button) findView(R.id.manager_set_follow);
        setClaimButton = (Button) findView(R.id.manager_set_claim);
        batchButton = (ColorFiltImageView) findView(R.id.manager_batch_btn);

        // Admin, manager and academic users see the assign label, and every other user sees the
        // claim label. This matches the split that onStudentClick and toggleBatchMode use.
        g.a(assignHintView, (!AppInitializer.userSession.isAdmin() &&
                !AppInitializer.userSession.isManager() &&
                !AppInitializer.userSession.isAcademic()) ? R.string.description_r_ling : R.string.button_feng_pei);

        initListView(R.id.common_clue_listview, pageSize);

        // The bar starts hidden, and loadStudents shows it once rows arrive.
        setBottomVisible(false);
        showEmptyState();
        pager.setItemHeight(120);
        pager.reload();
        bindListeners();

        // When message 97 arrives, the list refreshes with its current filters.
        addMessageListener(97, (id, payload) -> onRefreshEvent(id, payload));
    }

    private void onRefreshEvent(int id, Object payload) {
        if (pager != null)
            pager.refresh();
    }

    /**
     * Picks the no-data content from the pool state. With the pool on, a plain empty message is
     * shown. With the pool off, admins see a tip with an extra alert line, and other users see the
     * content text with a single empty line.
     */
    public void showEmptyState() {
        if (TracerSelector.isPoolOn()) {
            pager.setNoDataView(R.drawable.ls_default_class_icon, g.c(R.string.nodata_message_header_no_intention_student_yet), "", new String[]{});
        } else {
            if (AppInitializer.userSession.isAdmin()) {
                pager.setNoDataTip(R.drawable.ls_default_class_icon, g.c(R.string.message_pool_off_content_admin),
                        new String[]{g.c(R.string.message_pool_off_alert_admin)});
            } else {
                pager.setNoDataTip(R.drawable.ls_default_class_icon, g.c(R.string.message_pool_off_content), new String[]{""});
            }
        }
    }

    private void setBottomVisible(boolean visible) {
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Wires the two filter menus, the batch open and close buttons, and the batch follow and claim
     * actions. Both batch buttons toggle the same state.
     */
    private void bindListeners() {
        subjectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Builds the menu list with an "all" entry first and then every subject from the
                // app runtime, so index 0 is always the unfiltered choice.
                List<SSubject> subjects = new ArrayList<>();
                SSubject course = new SSubject(getActivity());
                course.courseName = g.c(R.string.description_q_bu);
                course.instId = "0";
                subjects.add(course);
                for (SSubject courses : AppInitializer.appRuntime.subjectList) {
                    subjects.add(courses);
                }
                showSubjectMenu(view, subjects);
            }
        });

        sourceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showSourceMenu(view);
            }
        });
        batchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBatchMode();
            }
        });

        batchCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBatchMode();
            }
        });

        // Batch assignment needs at least one selected student. With none selected, a toast is
        // shown and nothing else happens.
        setFollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedItems.size() < 1) {
                    ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_select_user_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Student ids are sent as strings in the order they were selected.
                String[] studentIds = new String[selectedItems.size()];
                for (int i = 0; i < selectedItems.size(); i++) {
                    studentIds[i] = String.valueOf(selectedItems.get(i).student.id);
                }
                showTracerSelector(studentIds);
            }
        });

        setClaimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedItems.size() < 1) {
                    ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_select_user_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                String[] studentIds = new String[selectedItems.size()];
                for (int i = 0; i < selectedItems.size(); i++) {
                    studentIds[i] = String.valueOf(selectedItems.get(i).student.id);
                }
                claimStudents(studentIds);
            }
        });
    }

    public boolean hasFilter() {
        // Only these ids count as filters. searchKeyword, studentName, timeFilter and the two
        // display names do not.
        return !TextUtils.isEmpty(sourceId) || !TextUtils.isEmpty(stageId) ||
                !TextUtils.isEmpty(gradeId) || !TextUtils.isEmpty(tracerId) ||
                !TextUtils.isEmpty(statusId) || !TextUtils.isEmpty(levelId) ||
                !TextUtils.isEmpty(genderValue) || !TextUtils.isEmpty(subjectId);
    }

    /**
     * Shows a sheet menu with one row per subject. Picking a row stores that subject's name and id
     * in the filter fields and refreshes the list. The pull-down button stays in its open state
     * until the sheet is dismissed.
     */
    private void showSubjectMenu(final View view, final List<SSubject> subjects) {
        ActionSheet.SheetMenuBuilder sheetMenuBuilder = new ActionSheet.SheetMenuBuilder();

        for (int i = 0; i < subjects.size(); i++) {
            final int index = i;
            sheetMenuBuilder.addItem(subjects.get(i).courseName, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subjectName = subjects.get(index).courseName;
                    subjectId = subjects.get(index).instId;
                    pager.refresh();
                    ((CustomPullDownButton) v).setButtonStatus(false);
                }
            });
        }
        sheetMenuBuilder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((CustomPullDownButton) view).setButtonStatus(false);
            }
        });
        sheetMenuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        // Menu width depends on the interface language: 300 for English and 260 otherwise, with a
        // fixed height of 420.
        int btnWidth = (AppInitializer.kidsSetting.language == eLan.en) ? 300 : 260;
        int btnHeight = 420;
        sheetMenuBuilder.setWidth(btnWidth);
        sheetMenuBuilder.attach(getActivity(), view);
        // Opens the sheet with the currently filtered subject highlighted.
        sheetMenuBuilder.show(findSubjectIndex(subjects), btnHeight);
        ((CustomPullDownButton) view).setButtonStatus(true);
    }

    /**
     * Returns the index of the first subject whose instId equals subjectId. If none matches, it
     * returns 0, which is the "all" entry at the top of the list.
     */
    private int findSubjectIndex(List<SSubject> subjects) {
        int selectIndex = 0;
        for (int i = 0; i < subjects.size(); i++) {
            if (TextUtils.equals(subjectId, subjects.get(i).instId)) {
                selectIndex = i;
                return selectIndex;
            }
        }
        return selectIndex;
    }

    /**
     * Opens the tracer picker. When the user picks a tracer, it is assigned to the given student
     * ids.
     */
    private void showTracerSelector(final String[] studentIds) {
        TracerSelector.getInstance().showSelector(false, false, getActivity(), new TracerSelector.Callback() {
            @Override
            public void selectTracerCallBack(TracerModel.TracerInfo tracerInfo) {
                addTracers(tracerInfo, studentIds);
            }
        });
    }

    /**
     * Sends one assignment request that covers all the given student ids.
     */
    private void addTracers(final TracerModel.TracerInfo tracerInfo, String[] studentIds) {
        AddTracerArgu addTracerArgu;

        // A picked entry whose type is TracerSelector.TYPE_POOL sends the students back to the
        // pool. Any other type assigns them to that tracer.
        if (TextUtils.equals(tracerInfo.type, TracerSelector.TYPE_POOL)) {
            addTracerArgu = new AddTracerArgu(tracerInfo.id, tracerInfo.name, studentIds, eTarget.pool);
        } else {
            addTracerArgu = new AddTracerArgu(tracerInfo.id, tracerInfo.name, studentIds, eTarget.tracer);
        }

        ServiceLocator.userProfileService.allocateTracer(addTracerArgu, new ServiceCallback<ServiceResult>() {
            @Override
            public void onFinish(ServiceResult data, Exception e) {
                // The response is checked and any failure tipped. Selection is cleared
                // and the list reloaded only on success.
                if (ResponseChecker.checkAndTip(getActivity(), data, e, g.c(R.string.button_fpgjr), true)) {
                    selectedItems.clear();
                    onReset();
                }
            }
        });
    }


    /**
     * Claims the given clues for the current user.
     */
    private void claimStudents(String[] studentIds) {
        ServiceLocator.userProfileService.claimClues(studentIds, new ServiceCallback<ClaimClueResponse>() {
            @Override
            public void onFinish(ClaimClueResponse r, Exception e) {
                // On success only the selection is cleared. On failure with a non-null response,
                // the per-clue errors are shown.
                if (ResponseChecker.checkAndTip(getActivity(), r, e, g.c(R.string.description_r_ling), true)) {
                    selectedItems.clear();
                } else if (r != null) {
                    showClaimErrors(r);
                }
                // The list reloads after every result, success or failure, so clues that were
                // claimed in a partly failed batch still drop out of the view.
                onReset();
            }
        });
    }

    /**
     * Builds a dialog text from the clues that failed, meaning those with a nonzero code.
     */
    private void showClaimErrors(ClaimClueResponse claimClueResponse) {
        // Group the names of failed clues by error code, one line per code
        Map<Integer, String> maps = new HashMap<>();
        for (ClaimClueResponse.ClaimClue clue : claimClueResponse.list) {
            if (clue.code != 0) {
                // If earlier names already exist for this code, the "message:" prefix is stripped
                // before the new name is appended. For example, with code 5 and message M, name A
                // gives "M:A,", and a later name B gives "M:A,B,".
                String name = TextUtils.isEmpty(maps.get(clue.code)) ? "" : maps.get(clue.code).replace(clue.message + ":", "");
                maps.put(clue.code, clue.message + ":" + name + clue.name + ",");
            }
        }
        String content = "";
        // One line is written per error code. The lines follow HashMap iteration order, not the
        // order of the clues in the response.
        Iterator it = maps.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // The trailing comma is dropped from each entry, so "M:A,B," becomes the line "M:A,B".
            content += entry.getValue().toString().substring(0, entry.getValue().toString().length() - 1) + "\n";
        }
        // The last newline is removed before the text is shown. If no clue failed, the content
        // stays empty.
        ConfirmDialog.create(getActivity(), g.c(R.string.title_qxdj),
                content.isEmpty() ? content : content.substring(0, content.length() - 1),
                g.c(R.string.button_wzdl_le), null, 3).show();
    }

    /**
     * Works as a toggle. The first call asks for a name and starts a search, and the next call
     * clears it. getActivity() must be a ClueManageActivity here, or the casts throw
     * ClassCastException.
     */
    public void toggleFilter() {
        if (!filtering) {
            new InputDialog(getActivity(), "", g.c(R.string.description_qsryhmhsjhjxss),
                    new InputDialog.OnAcceptListener() {
                        @Override
                        public void OnAcceptClick(String inputValue) {
                            // Empty input closes the dialog without changing filtering or
                            // studentName.
                            if (TextUtils.isEmpty(inputValue))
                                return;

                            filtering = true;
                            // While a search is active, the activity's search button shows the
                            // cancel label.
                            g.a(((ClueManageActivity) getActivity()).getSearchButton(), R.string.button_q_xiao);
                            studentName = inputValue;
                            onReset();
                        }
                    }).show();
        } else {
            // Clearing the search resets studentName and reloads the full list.
            filtering = false;
            g.a(((ClueManageActivity) getActivity()).getSearchButton(), R.string.button_s_suo);
            studentName = "";
            onReset();
        }
    }

    /**
     * Builds the source menu from an "all" entry with an empty id, followed by the enrollment
     * sources from the app runtime.
     */
    private void showSourceMenu(final View view) {
        final List<SEnrollSource> sources = new ArrayList<>();
        SEnrollSource source = new SEnrollSource();
        source.title = g.c(R.string.description_q_bu);
        // An empty id clears the source filter, because hasFilter and loadStudents treat an empty
        // string as unset.
        source.id = "";
        sources.add(0, source);
        sources.addAll(AppInitializer.appRuntime.enrollSources.data);
        ActionSheet.SheetMenuBuilder sheetMenuBuilder = new ActionSheet.SheetMenuBuilder();

        for (int i = 0; i < sources.size(); i++) {
            final int index = i;
            sheetMenuBuilder.addItem(sources.get(i).title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sourceId = sources.get(index).id;
                    sourceName = sources.get(index).title;
                    pager.refresh();
                    ((CustomPullDownButton) v).setButtonStatus(false);
                }
            });
        }
        sheetMenuBuilder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((CustomPullDownButton) view).setButtonStatus(false);
            }
        });
        sheetMenuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        int btnWidth = (AppInitializer.kidsSetting.language == eLan.en) ? 360 : 310;
        int btnHeight = 460;
        sheetMenuBuilder.setWidth(btnWidth);
        sheetMenuBuilder.attach(getActivity(), view);
        sheetMenuBuilder.show(findSourceIndex(sources), btnHeight);
        ((CustomPullDownButton) view).setButtonStatus(true);
    }

    /**
     * Returns the index of the first source whose id equals sourceId, or 0 (the "all" entry) if
     * none matches. With no source filter set, "all" is highlighted.
     */
    private int findSourceIndex(List<SEnrollSource> sources) {
        int selectIndex = 0;
        for (int i = 0; i < sources.size(); i++) {
            if (TextUtils.equals(sources.get(i).id, sourceId)) {
                selectIndex = i;
                return selectIndex;
            }
        }
        return selectIndex;
    }

    @Override
    public Class<?> getHolderClass() {
        return IntentionStudentHolder.class;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return new IntentionStudentHolder().createView(getContext(), parent);
    }

    /**
     * Binds one row. The row's selected flag is set from selectedItems by student id, and the time
     * view's click and the checkbox are switched to match batch mode.
     */
    @Override
    public void bindItem(final int position, View rootView, final SIntentionStudent item) {
        if (rootView.getTag() instanceof IntentionStudentHolder) {

            final IntentionStudentHolder holder = (IntentionStudentHolder) rootView.getTag();

            SIntentionStudent selectedStudent = null;

            // The item's own isSelected flag is recomputed on every bind, so selectedItems stays
            // the only source of selection state across reloads.
            for (SelectedStudent selected : selectedItems) {
                if (selected.student.id == item.id) {
                    selectedStudent = selected.student;
                    break;
                }
            }

            item.isSelected = selectedStudent != null;

            holder.bindStudent(item);

            // Outside batch mode, tapping the time view assigns or claims that one student. In
            // batch mode, its listener is removed and it is styled as disabled, so only row taps,
            // which change the selection, have an effect.
            if (!batchMode) {
                holder.timeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onStudentClick(item, position, holder);
                    }
                });

                ViewUtils.setEnabledStyle(holder.timeView, true);
            } else {
                holder.timeView.setOnClickListener(null);
                ViewUtils.setEnabledStyle(holder.timeView, false);
            }
            // The checkbox takes up space but stays hidden outside batch mode, so the row layout
            // does not shift when batch mode changes.
            holder.selectCheckBox.setVisibility(!batchMode ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Runs the single-student action. It uses the same role split as the batch buttons: staff
     * roles pick a tracer, and other users claim directly.
     */
    private void onStudentClick(SIntentionStudent item, int position, IntentionStudentHolder holder) {
        String[] studentIds = new String[1];
        studentIds[0] = String.valueOf(item.id);
        // Staff roles assign a tracer, everyone else claims the clue directly
        if (AppInitializer.userSession.isAdmin() ||
                AppInitializer.userSession.isManager() ||
                AppInitializer.userSession.isAcademic())
            showTracerSelector(studentIds);
        else {
            claimStudents(studentIds);
        }
    }

    @Override
    public void setItemSelected(View rootView, boolean selected) {
        if (rootView.getTag() instanceof AdapterCallback) {
            AdapterCallback holder = (AdapterCallback) rootView.getTag();
            holder.setSelected(selected);
        }
    }

    /**
     * In batch mode, a tap toggles that student's selection and rebinds the rows so the checkbox
     * updates. Otherwise it opens the detail screen for the student.
     */
    @Override
    public boolean onClickItem(int index, SIntentionStudent item) {
        if (batchMode) {
            toggleSelection(index, item);
            pager.notifyDataSetChanged();
        } else {
            IntentionDetailActivity.startWithStudent(getActivity(), item);
        }
        return false;
    }

    /**
     * Flips batch mode and swaps the visible controls: the batch button hides, and the close and
     * action buttons appear.
     */
    private void toggleBatchMode() {
        batchMode = !batchMode;
        batchButton.setVisibility(batchMode ? View.GONE : View.VISIBLE);

        batchCloseButton.setVisibility(batchMode ? View.VISIBLE : View.INVISIBLE);
        // The follow (assign) button is shown in batch mode only for admin, manager and academic
        // users. Other users never see it, and it is set to GONE for them.
        if (AppInitializer.userSession.isAdmin() ||
                AppInitializer.userSession.isManager() ||
                AppInitializer.userSession.isAcademic())
            setFollowButton.setVisibility(batchMode ? View.VISIBLE : View.INVISIBLE);
        else
            setFollowButton.setVisibility(View.GONE);

        setClaimButton.setVisibility(!batchMode ? View.INVISIBLE : View.VISIBLE);

        // Leaving batch mode drops the whole selection, so re-entering batch mode starts empty.
        if (!batchMode) {
            selectedItems.clear();
        }
        // Rebinding every row is needed so bindItem can switch checkboxes and time-view clicks to
        // the new mode.
        pager.notifyDataSetChanged();
    }

    /**
     * Adds the student if its id is not selected yet, and removes the existing entry if it is.
     */
    private void toggleSelection(int index, SIntentionStudent item) {
        SelectedStudent removedStudent = null;

        for (SelectedStudent selected : selectedItems) {
            if (selected.student.id == item.id) {
                removedStudent = selected;
                break;
            }
        }

        // The match is found first and removed after the loop, so the list is not changed while
        // the for-each loop is walking it.
        if (removedStudent != null) {
            selectedItems.remove(removedStudent);
        } else {
            SelectedStudent student = new SelectedStudent(index, item);
            selectedItems.add(student);
        }
    }

    /**
     * Pairs a selected student with the list index it had when it was selected.
     */
    public static class SelectedStudent {
        public int position;
        public SIntentionStudent student;

        public SelectedStudent(int position, SIntentionStudent student) {
            this.position = position;
            this.student = student;
        }
    }
}
