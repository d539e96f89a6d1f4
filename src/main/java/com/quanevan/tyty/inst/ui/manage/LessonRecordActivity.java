/*
 * Shows a person's lesson records in two tabs, one list of done lectures and one of not-started
 * lectures. Each tab is a ConsumePeriodListView built from the userId and the optional
 * SPeriodSearchParam passed in the Intent. The tab bar keeps currentList pointing at the visible
 * list, and the right-hand filter button opens a LessonFilterPopup whose chosen parameters go back
 * into that same list. A data change reported by either list reloads both. Leaving the screen
 * returns RESULT_OK when the visible list reports changed data, which startForResult turns into a
 * true callback.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.course.SPeriodSearchParam;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;

import solid.ren.skinlibrary.b.g;

/**
 * 学习记录页面
 */
public class LessonRecordActivity extends HeaderTopMenuActivity implements ConsumePeriodListView.DataChangeListener {

    /**
     * Points at the list the selected tab shows; it starts as doneList and is read by the filter
     * button, touch dispatch and back handling.
     */
    private ConsumePeriodListView currentList;
    private ConsumePeriodListView doneList;
    private ConsumePeriodListView notStartList;

    /**
     * Created on first use, one per list, so each tab keeps its own popup; each stays null until
     * the filter button is pressed on its tab.
     */
    private LessonFilterPopup doneFilter;
    private LessonFilterPopup notStartFilter;

    public static void start(BaseActivity context, String userId) {
        Intent intent = new Intent(context, LessonRecordActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void startWithParam(BaseActivity context, String userId, SPeriodSearchParam param) {
        Intent intent = new Intent(context, LessonRecordActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("periodSearch", param);
        context.startActivity(intent);
    }

    /**
     * The callback gets true only for RESULT_OK, which onBackPressed sets when the visible list's
     * data changed; a null callback is allowed and the result is then ignored.
     */
    public static void startForResult(BaseActivity context, String userId, SPeriodSearchParam param, FinishCallback callback) {
        Intent intent = new Intent(context, LessonRecordActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("periodSearch", param);
        context.launchForResult(intent, (resultCode, data) -> {
            if(callback != null) {
                callback.onFinish(resultCode == RESULT_OK);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLists(getIntent());
        initViews();
    }

    private void initLists(Intent intent){
        String userId = intent.getStringExtra("userId");
        SPeriodSearchParam param = (SPeriodSearchParam) intent.getSerializableExtra("periodSearch");
        // Without a userId no lists are built and the activity closes.
        if(TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        doneList = new ConsumePeriodListView(getActivity(), userId, eLectureStatus.done, param, this);
        notStartList = new ConsumePeriodListView(getActivity(), userId, eLectureStatus.not_start, param, this);

        currentList = doneList;
    }

    private void initViews() {
        setTabTitles(new String[]{g.c(R.string.title_financial_ydmjl),
                g.c(R.string.title_financial_wdmjl)});

        // Pages are added in the same order as the titles, so index 0 is the done list and index 1
        // the not-started list, as onTabSelected expects.
        addPage(doneList);
        addPage(notStartList);
        getTopMenu().getTabBar().setOnItemClickListener((v, index) -> onTabSelected(v, index));

        selectTab(0);
        getTopMenu().addRightButton(R.string.button_shai_xuan).setOnClickListener(v -> showFilter(v));
    }

    /**
     * Index 0 selects doneList and 1 selects notStartList; any other index leaves currentList
     * unchanged but still shows that page.
     */
    private void onTabSelected(View view, int index) {
        if (index == 0) {
            currentList = doneList;
        } else if (index == 1) {
            currentList = notStartList;
        }
        showPage(index);
    }

    /**
     * Picks a popup by the lecture status in the visible list's search parameter, not by tab
     * index: a done status uses doneFilter, anything else uses notStartFilter. An existing popup
     * first receives the list's current parameter through updateParam, so it opens with what that
     * list is using now.
     */
    private void showFilter(View v) {
        SPeriodSearchParam curPeriodSearchParam = currentList.getSearchParam();
        if (eLectureStatus.done.equals(curPeriodSearchParam.getLectureCallStatus())) {
            if (doneFilter == null) {
                // The popup's callback writes the chosen parameter into doneList only.
                doneFilter = new LessonFilterPopup(getActivity(), curPeriodSearchParam, param -> refreshDone(param));
            } else {
                doneFilter.updateParam(curPeriodSearchParam);
            }
            doneFilter.show(v);
        } else {
            if (notStartFilter == null) {
                notStartFilter = new LessonFilterPopup(getActivity(), curPeriodSearchParam, param -> refreshNotStart(param));
            } else {
                notStartFilter.updateParam(curPeriodSearchParam);
            }
            notStartFilter.show(v);
        }
    }

    private void refreshDone(SPeriodSearchParam param) {
        doneList.updateSearchParam(param);
    }

    private void refreshNotStart(SPeriodSearchParam param) {
        notStartList.updateSearchParam(param);
    }

    /**
     * Either list may call this; both reload, so a change made from one tab also shows in the
     * other. The null checks skip lists that were never built or were cleared in onDestroy.
     */
    @Override
    public void onDataChanged() {
        if(doneList != null) {
            doneList.reloadList();
        }
        if(notStartList != null) {
            notStartList.reloadList();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        SPeriodSearchParam curPeriodSearchParam = null;
        if (currentList != null) {
            curPeriodSearchParam = currentList.getSearchParam();
        }
        // While a filter popup is open, touches only close it on release
        if (curPeriodSearchParam != null) {
            if (eLectureStatus.done.equals(curPeriodSearchParam.getLectureCallStatus())) {
                if (doneFilter != null && doneFilter.isShowing()) {
                    if (MotionEvent.ACTION_UP == ev.getAction()) {
                        doneFilter.dismiss();
                    }
                    // Returning false without calling super keeps every event, down or up, from
                    // the views beneath, so the tap that closes the popup cannot also press a tab
                    // or list item.
                    return false;
                }
            } else {
                if (notStartFilter != null && notStartFilter.isShowing()) {
                    if (MotionEvent.ACTION_UP == ev.getAction()) {
                        notStartFilter.dismiss();
                    }
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(currentList != null) {
            currentList = null;
        }
        if(doneList != null) {
            doneList = null;
        }
        if(notStartList != null) {
            notStartList = null;
        }
        if (doneFilter != null) {
            doneFilter = null;
        }
        if (notStartFilter != null) {
            notStartFilter = null;
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Only the visible list's change flag decides the result, and setResult has to run before
        // the activity finishes for the caller to receive RESULT_OK.
        if(currentList.isDataChanged()) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
        finish();
    }

}
