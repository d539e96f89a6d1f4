/*
 * Lets the user attach courses with a validity period either to one user or to a batch of users,
 * and hands the result to a caller-supplied callback. The constructor used decides the mode: the
 * single-user one sets userVos, user and userCallback, the batch one sets batchMode, users,
 * subjects and subjectCallback, and each later step reads only the fields of its own mode.
 * onCreate builds the views, then loadSubjects turns the source list into SubjectItem entries and
 * preselects supported course types, then wires the clicks. The subject picker and the validity
 * picker write back into this dialog's state, and the sure button reads that state to build the
 * argument, deliver it and dismiss.
 */
package com.quanevan.tyty.inst.ui.user.subject;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.common.cominterface.eChoice;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.CreateSubjectUserArgu;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.StudentSubjectResponse;
import com.quanevan.service.user.model.UserSubjectArgu;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.BaseDialog;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.common.ui.StringUtils2;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.SubjectPickDialog;
import com.quanevan.tyty.inst.customView.subject.SubjectItem;
import com.quanevan.tyty.inst.customView.validity.UserValidityDialog;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityFormatter;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityPeriod;
import com.quanevan.tyty.inst.ui.user.cell.SubjectAddAdapter;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class AddSubjectDialog extends BaseDialog {

    private ColorFiltButton cancelButton;
    private ColorFiltButton sureButton;
    private TextView titleView;
    private RelativeLayout validTimeLayout;
    private LinearLayout addSubjectLayout;
    private TextView validTimeText;
    private SubjectAddAdapter subjectAdapter;

    private List<StudentSubjectResponse.UserVos> userVos;
    private List<SSubject> subjects;                // 课程列表
    private List<SUser> users;                      // 人员列表
    private SUser user;
    /**
     * Every candidate course as a SubjectItem, built once in loadSubjects; openSubjectPicker sets
     * the checked flags on these same objects before handing the list to the picker.
     */
    private final ArrayList<SubjectItem> allSubjects = new ArrayList<>();
    /**
     * Initial preselection given to the adapter at the end of loadSubjects: only candidates whose
     * type passes isSupportedSubject.
     */
    private final ArrayList<SubjectItem> chosenSubjects = new ArrayList<>();
    /**
     * Holds course ids from getId(), not display names; openSubjectPicker rebuilds it from the
     * adapter's current items each time the picker opens.
     */
    ArrayList<String> chosenNames = new ArrayList<>();  // 选中的课程列表

    /**
     * Starts as noLimit with value "0" until the validity picker confirms a choice; both are
     * passed back to the picker so it reopens on the current setting.
     */
    private eValidityType validityType = eValidityType.noLimit;
    private String validityValue = "0";
    /**
     * Taken from the adapter at submit time and used to filter the source list down to the chosen
     * courses.
     */
    private List<SubjectItem> selectedSubjects;


    private FinishCallback2<UserSubjectArgu> userCallback;
    private FinishCallback2<CreateSubjectUserArgu> subjectCallback;
    /**
     * Set only by the batch constructor, so false means user and userVos are available and users
     * and subjects are not.
     */
    private boolean batchMode;

    public AddSubjectDialog(BaseActivity context, List<StudentSubjectResponse.UserVos> userVos, SUser user, FinishCallback2<UserSubjectArgu> callback) {
        super(context, R.style.common_dialog_style);
        this.userVos = userVos;
        this.user = user;
        this.userCallback = callback;
    }

    public AddSubjectDialog(BaseActivity context, boolean batchMode, List<SUser> users, List<SSubject> subjects,
                            FinishCallback2<CreateSubjectUserArgu> callback) {
        super(context, R.style.common_dialog_style);
        this.batchMode = batchMode;
        this.users = users;
        this.subjects = subjects;
        this.subjectCallback = callback;
    }

    /**
     * Order matters here: loadSubjects writes to titleView and subjectAdapter, which initViews
     * assigns, so running it first would throw a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullWidth(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_add_subject);
        ViewUtils.setupDialog(this);
        setCanceledOnTouchOutside(false);
        initViews();
        loadSubjects();
        bindListeners();
    }

    private void initViews() {
        TextView commonDialogTitle = (TextView) getViewById(R.id.common_dialog_title);
        cancelButton = (ColorFiltButton) getViewById(R.id.dialog_cancel);
        sureButton = (ColorFiltButton) getViewById(R.id.dialog_sure);
        titleView = (TextView) getViewById(R.id.tv_title);
        validTimeText = (TextView) getViewById(R.id.content_valid_time);
        RecyclerView rvSubjects = (RecyclerView) getViewById(R.id.rv_subjects);
        addSubjectLayout = (LinearLayout) getViewById(R.id.add_subject_layout);
        validTimeLayout = (RelativeLayout) getViewById(R.id.layout_valid_time);

        // In single mode the title shows nicknameNote when it is non-empty and falls back to
        // nickname; user is only set in this mode, so the batch branch must not read it.
        if (!batchMode) {
            commonDialogTitle.setText(String.format(g.c(R.string.description_add_subject_title), StringUtils2.isEmpty(user.nicknameNote) ? user.nickname : user.nicknameNote));
        } else {
            commonDialogTitle.setText(g.c(R.string.title_batch_add_course));
        }

        // Selected courses are laid out two per row.
        rvSubjects.setLayoutManager(new GridLayoutManager(getBaseActivity(), 2));
        rvSubjects.setAdapter(subjectAdapter = new SubjectAddAdapter(R.layout.item_formal_subject));
        subjectAdapter.a((BaseQuickAdapter.b_2) this::onSubjectClicked);
    }

    /**
     * Passes the tapped position on to the adapter; no state in this dialog changes.
     */
    private void onSubjectClicked(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        subjectAdapter.b(position);
    }

    private void bindListeners() {
        addSubjectLayout.setOnClickListener(this::onNextClicked);
        validTimeLayout.setOnClickListener(this::onValidTimeClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
        sureButton.setOnClickListener(this::onSureClicked);
    }

    /**
     * allSubjects is final and initialised at declaration, so only the size check matters; with no
     * candidates a toast is shown instead of the picker.
     */
    private void onNextClicked(View view) {
        if (allSubjects != null && allSubjects.size() > 0) {
            openSubjectPicker();
        } else {
            getBaseActivity().showToast(R.string.message_no_subjects);
        }
    }


    private void onValidTimeClicked(View view) {
        showValidityPicker();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onSureClicked(View view) {
        if (batchMode) {
            submitBatch();
        } else {
            submitSingle();
        }
    }

    /**
     * Batch mode hides the "already has" line and offers every passed SSubject, mapping instId to
     * id, courseName to name and courseType to type. Single mode splits userVos by hasSubject:
     * courses the user already has are listed in titleView, and only the others become candidates.
     */
    private void loadSubjects() {
        if (batchMode) {
            titleView.setVisibility(View.GONE);
            for (SSubject subject : subjects) {
                SubjectItem item = new SubjectItem();
                item.setId(subject.instId);
                item.setName(subject.courseName);
                item.setType(subject.courseType);
                allSubjects.add(item);

                if (isSupportedSubject(item.getType())) {
                    chosenSubjects.add(item);
                }
            }
        } else {
            ArrayList<StudentSubjectResponse.UserVos> has = new ArrayList<>();
            ArrayList<StudentSubjectResponse.UserVos> hasNot = new ArrayList<>();

            for (StudentSubjectResponse.UserVos item : userVos) {
                if (item.hasSubject) {
                    has.add(item);
                } else {
                    hasNot.add(item);
                }
            }

            StringBuilder sb = new StringBuilder();
            sb.append(String.format(g.c(R.string.description_user_subject_have), StringUtils2.isEmpty(user.nicknameNote) ? user.nickname : user.nicknameNote));

            // Wraps each owned course name in brackets and puts a separator only between entries,
            // so two courses Math and Art become 【Math】、\t【Art】 with nothing after the last one.
            for (int i = 0; i < has.size(); i++) {
                sb.append("【");
                sb.append(has.get(i).courseName);
                sb.append("】");
                if (i < has.size() - 1) {
                    sb.append("、\t");
                }
            }
            titleView.setText(sb);

            // Non-batch candidates take their type from the subject field rather than courseName;
            // their ids also seed chosenNames when preselected.
            for (StudentSubjectResponse.UserVos item : hasNot) {
                SubjectItem subjectItem = new SubjectItem();
                subjectItem.setId(item.instId);
                subjectItem.setName(item.courseName);
                subjectItem.setType(item.subject);
                allSubjects.add(subjectItem);
                if (isSupportedSubject(subjectItem.getType())) {
                    chosenSubjects.add(subjectItem);
                    chosenNames.add(subjectItem.getId());
                }
            }
        }
        subjectAdapter.a(chosenSubjects);
    }

    /**
     * Syncs the checked flags on allSubjects with what the adapter currently shows, matching by
     * id, so the picker opens on the present selection rather than a stale one.
     */
    private void openSubjectPicker() {
        // 重置数据
        List<SubjectItem> subjects = subjectAdapter.i();
        chosenNames.clear();
        for (SubjectItem sub : subjects) {
            chosenNames.add(sub.getId());
        }

        for (SubjectItem item : allSubjects) {
            item.setChecked(chosenNames.contains(item.getId()));
        }

        // The picker's result replaces the adapter contents wholesale through applySelection.
        SubjectPickDialog dialog = new SubjectPickDialog(getBaseActivity(), allSubjects, false, (selectedSubjects) -> {
            applySelection(selectedSubjects);
        });

        dialog.multiChoice = true;
        dialog.show();
        dialog.setHeaderTitle(g.c(R.string.title_add_formal_subjects));
    }

    private void applySelection(ArrayList<SubjectItem> selectedSubjects) {
        subjectAdapter.a(selectedSubjects);
    }

    /**
     * Only the watermelon and attainment types count as supported; TextUtils.equals tolerates
     * null, so a course with a null type is simply not preselected.
     */
    private boolean isSupportedSubject(String t) {
        return TextUtils.equals(t, eSubjectType.watermelon.toString())
                || TextUtils.equals(t, eSubjectType.attainment.toString());
    }

    /**
     * The current display text, type and value are pushed into the picker after show(), so
     * reopening it starts from the last confirmed choice.
     */
    public void showValidityPicker() {
        UserValidityDialog validityDialog = new UserValidityDialog(getBaseActivity(), R.style.common_dialog_style);
        validityDialog.setBackgroundColor(g.a(R.color.transparent));
        validityDialog.setRoleOption(null, true);
        validityDialog.setOnChoiceListener((choice, role, type, value) -> {
            onValidityChosen(choice, role, type, value);
        });
        validityDialog.show();
        validityDialog.setValidityText(validTimeText.getText().toString().trim());
        validityDialog.setValidity(validityType, validityValue);
        validityDialog.setTitleText(g.c(R.string.title_szyxq));
    }

    /**
     * Only an ok choice updates validityType, validityValue and the label; any other choice leaves
     * the previous validity as it was.
     */
    private void onValidityChosen(eChoice choice, eGroupRole role, eValidityType type, String value) {
        if (choice == eChoice.ok) {
            validityType = type;
            validityValue = value;
            String text = ValidityFormatter.format(validityType, validityValue);
            validTimeText.setText(text);
        }
    }

    /**
     * Keeps the original SSubject objects whose instId matches a selected id, in the order of the
     * subjects list; the break adds each subject at most once.
     */
    private void submitBatch() {
        selectedSubjects = subjectAdapter.i();
        List<SSubject> subjectList = new ArrayList<>();
        for (SSubject subject : subjects) {
            for (SubjectItem chooseSub : selectedSubjects) {
                if (chooseSub.getId().equals(subject.instId)) {
                    subjectList.add(subject);
                    break;
                }
            }
        }

        // Submission needs at least one course and a non-empty validity label, otherwise a toast
        // is shown and the dialog stays open.
        if (selectedSubjects.size() <= 0) {
            ToastUtils.makeToast(getBaseActivity(), g.c(R.string.message_select_subject), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(validTimeText.getText().toString())) {
            getBaseActivity().showToast(R.string.message_tst_please_change_app_valid);
            return;
        }

        ValidityPeriod period = new ValidityPeriod(validityType, validityValue, false);
        CreateSubjectUserArgu.CreateSubjectUserInner inner = new CreateSubjectUserArgu.CreateSubjectUserInner();
        inner.setUser(users);
        inner.subjects = subjectList;

        // An active_day period sends a day count and start; any other time type sends only an end
        // date.
        if (period.timeType == eTimeType.active_day) {
            inner.setActiveDay(period.activeDays, period.activeStart);
        } else {
            inner.setEndDate(period.endDate);
        }
        // The callback runs before dismiss, so the caller receives the argument while the dialog
        // is still showing.
        subjectCallback.onFinish(new CreateSubjectUserArgu(inner));

        dismiss();
    }

    /**
     * Same flow as submitBatch, but the payload carries userVos entries matched by instId plus the
     * single user's id, username and role.
     */
    private void submitSingle() {
        selectedSubjects = subjectAdapter.i();
        List<StudentSubjectResponse.UserVos> subjectList = new ArrayList<>();
        for (StudentSubjectResponse.UserVos subject : userVos) {
            for (SubjectItem chooseSub : selectedSubjects) {
                if (chooseSub.getId().equals(subject.instId)) {
                    subjectList.add(subject);
                }
            }
        }

        if (selectedSubjects.size() <= 0) {
            ToastUtils.makeToast(getBaseActivity(), g.c(R.string.message_select_subject), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(validTimeText.getText().toString())) {
            getBaseActivity().showToast(R.string.message_tst_please_change_app_valid);
            return;
        }

        ValidityPeriod period = new ValidityPeriod(validityType, validityValue, false);
        UserSubjectArgu.UserSubjectVos inner = new UserSubjectArgu.UserSubjectVos();
        inner.subjects = subjectList;
        inner.userId = user.userId;
        inner.userName = user.username;
        inner.role = user.role;

        if (period.timeType == eTimeType.active_day) {
            inner.setActiveDay(period.activeDays, period.activeStart);
        } else {
            inner.setEndDate(period.endDate);
        }
        UserSubjectArgu userInner = new UserSubjectArgu(inner);
        userCallback.onFinish(userInner);

        dismiss();
    }
}
