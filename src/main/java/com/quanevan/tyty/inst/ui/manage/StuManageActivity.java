/*
 * Builds the member management screen: a member tab always, plus a student course lesson tab
 * unless AppInitializer.hasStudyByMyself() is true. Top menu buttons are created in loadData, some
 * only after the campus period query returns. switchTab keeps currentTab, currentList, button
 * visibility and lockButton's label in step with the shown tab. lockButton either opens an
 * InputDialog whose keyword goes to the visible list, or resets that list.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.UserPeriodsResponse;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.course.courselist.CourseLessonCollectActivity;

import solid.ren.skinlibrary.b.g;

/**
 * 人员管理
 */
public class StuManageActivity extends HeaderTopMenuActivity  {

    private MemberManageFragment memberList;
    private StudentLessonCollectView courseList;
    /**
     * Either memberList or courseList; instanceof checks on it decide which list search and reset
     * act on.
     */
    private BaseListView currentList;

    private ColorFiltButton addButton;
    private ColorFiltButton lockButton;
    private ColorFiltButton collectButton;

    private int currentTab;

    public static void start(BaseActivity context) {
        Intent intent = new Intent(context, StuManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LSLogUtils.point(ePreSetType.studentCount.toString());
        if(AppInitializer.hasStudyByMyself()){
            setTabTitles(new String[]{g.c(R.string.title_stu_list)});
        } else {
            setTabTitles(new String[]{g.c(R.string.title_stu_list),
                    g.c(R.string.button_stu_course_lesson)});
        }
        initViews();
    }

    private void initViews() {
        // This must answer as in onCreate, since the pages pair with the titles set there; in
        // single-tab mode no tab listener is attached, so switchTab never runs.
        if(AppInitializer.hasStudyByMyself()){
            memberList = new MemberManageFragment(activityContext,AppInitializer.userSession.user.groupId,eManageType.member,null);
            addPage(memberList);
        } else {
            memberList = new MemberManageFragment(activityContext,AppInitializer.userSession.user.groupId,eManageType.member,null);
            addPage(memberList);
            courseList = new StudentLessonCollectView(this);
            addPage(courseList);
            getTopMenu().getTabBar().setOnItemClickListener((view, index) -> onTabSelected(view, index));
        }
        currentList = memberList;

        // currentTab is still 0 here, so buttons are first laid out for the member tab.
        loadData(currentTab);
        selectTab(0);
    }

    private void onTabSelected(View v, int index) {
        switchTab(index);
    }

    /**
     * Index 0 maps to memberList and every other index to courseList. The label becomes
     * button_q_xiao when the shown list already has a keyword (member tab) or a changed filter
     * (course tab), so it reflects that tab's own state.
     */
    private void switchTab(int index) {
        showPage(index);
        currentTab = index;
        currentList = (index == 0) ? memberList : courseList;
        switchBtns(index);

        if (currentTab == 0) {
            g.a(lockButton,memberList.keyword ? R.string.button_q_xiao : R.string.button_s_suo);
        } else {
            g.a(lockButton,courseList.filterChanged ? R.string.button_q_xiao : R.string.button_s_suo);
        }
    }

    /**
     * The add button is created at once; in two-tab mode lockButton and collectButton wait for
     * fetchPeriods, which skips its callback on a failed check, leaving both uncreated.
     * collectButton also needs instUserPeriodNotZero and canAddOrdinaryCourse, and is added before
     * lockButton.
     */
    private void loadData(int tempIndex) {
        showAddButton();
        if(AppInitializer.hasStudyByMyself()) {
            showLockButton();
        } else {
            fetchPeriods(response -> {
                if ((response != null && response.instUserPeriodNotZero) &&
                        AppInitializer.canAddOrdinaryCourse()) {
                    showCollectButton();
                }
                showLockButton();
                // Buttons created late get their visibility set for the tab that is current when
                // the query returns.
                switchBtns(currentTab);
            });
        }
    }

    /**
     * Add shows only on tab 0 for sessions that are not read-only, and collect only on tab 1;
     * setButtonVisible skips buttons never created or dropped by reload.
     */
    private void switchBtns(int index){
        setButtonVisible(addButton, index==0 && !AppInitializer.userSession.isReadOnly());
        setButtonVisible(collectButton, index==1);
    }

    private void setButtonVisible(ColorFiltButton btn, boolean visible) {
        if(btn != null) {
            btn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void showAddButton() {
        addButton = getTopMenu().addButton(g.c(R.string.button_t_jia), R.dimen.spinner_2_length_w);
        addButton.setVisibility(AppInitializer.userSession.isReadOnly()? View.GONE : View.VISIBLE);
        addButton.setOnClickListener(v -> onAddClick(v));
    }

    private void onAddClick(View v){
        memberList.addMember();
    }

    private void showLockButton() {
        lockButton = getTopMenu().addButton(g.c(R.string.button_s_suo), R.dimen.spinner_2_length_w);
        lockButton.setOnClickListener(v -> onLockClick(v));
    }

    private void onLockClick(View v) {
        toggleLock();
    }

    /**
     * Opens the keyword dialog when the shown list has no active keyword or filter change,
     * otherwise clears it; with keyword true on the member tab, a click goes to unlock and the
     * label returns to button_s_suo.
     */
    private void toggleLock() {
        if ((currentList instanceof MemberManageFragment && !memberList.keyword)
                || (!(currentList instanceof MemberManageFragment) && !courseList.filterChanged)) {
            new InputDialog(activityContext, "", g.c(R.string.description_qsryhmhsjhjxss), inputString -> onSearchSubmit(inputString)).show();
        } else {
            unlock();
        }
    }

    /**
     * Empty input or a list that is not ready is ignored; otherwise the label switches first and
     * the keyword is lowercased and trimmed, so "  AB12 " is applied as "ab12".
     */
    private void onSearchSubmit(String inputString){
        if (!TextUtils.isEmpty(inputString)) {
            if(currentList != null && currentList.isReady()) {
                g.a(lockButton,R.string.button_q_xiao);
                if(currentList instanceof MemberManageFragment) {
                    memberList.onKeywordChanged(inputString.toLowerCase().trim());
                } else {
                    courseList.onKeywordChanged(inputString.toLowerCase().trim());
                }
            }
        }
    }

    /**
     * The label resets even when the list is not ready; onReset and onResume run only on a ready
     * list.
     */
    private void unlock() {
        g.a(lockButton,R.string.button_s_suo);
        if(currentList != null && currentList.isReady()) {
            if(currentList instanceof MemberManageFragment) {
                memberList.onReset();
                memberList.onResume();
            } else {
                courseList.onReset();
                courseList.onResume();
            }
        }
    }

    private void showCollectButton() {
        collectButton = getTopMenu().addButton(g.c(R.string.button_tykshz), R.dimen.spinner_2_length_w);
        collectButton.setOnClickListener(v -> onCollectClick(v));
    }

    /**
     * On RESULT_OK periods are re-queried, and courseList refreshes at once only when it is the
     * visible list.
     */
    private void onCollectClick(View v) {
        CourseLessonCollectActivity.startForResult(getActivity(), (resultCode, data) -> {
            if(resultCode == RESULT_OK) {
                reload();
                if(currentList instanceof StudentLessonCollectView) {
                    courseList.onResume();
                }
            }
        });
    }

    /**
     * Only removes: a response reporting no periods hides and drops collectButton, which is not
     * recreated here if periods return.
     */
    public void reload(){
        fetchPeriods(response -> {
            if (response != null && !response.instUserPeriodNotZero && collectButton != null) {
                collectButton.setVisibility(View.GONE);
                collectButton = null;
            }
        });
    }

    /**
     * Queries periods for the session's campus, and only responses that pass ResponseChecker.check
     * reach finishCallback.
     */
    private void fetchPeriods(FinishCallback2<UserPeriodsResponse> finishCallback) {
        ServiceLocator.CourseApi.queryUserPeriods(AppInitializer.userSession.campusInfo.id,
                (UserPeriodsResponse response, Exception e) ->
                {
                    if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.description_hqsj))) {
                        finishCallback.onFinish(response);
                    }
                });
    }
}
