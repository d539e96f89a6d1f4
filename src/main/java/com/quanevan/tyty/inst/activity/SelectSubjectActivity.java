/*
 * Shows the subjects passed in through the intent as a list, reorders them by the stored recent
 * picks and the current institution code, and switches the user to the subject they tap. The two
 * launch methods pack a SubjectParameter, an auth response and flags into the intent, and onCreate
 * unpacks them. onCreate then builds a PagedRecyclerAdapter that calls back into onRequesterData
 * for the data and into createViewHolder and bindItem for the rows. A tap saves the subject at the
 * head of the recent list for cacheKey. It then either reuses the held auth response or calls
 * switchSubject, and success runs applyLoginResponse, loadTheme, onThemeLoaded, onOrganizationInfo
 * and onThemeLoadDone, ending in navigateToMain. The subjects list is reordered in place and click
 * handlers index into it by row position, so the list order and the row order must stay the same.
 */
package com.quanevan.tyty.inst.activity;

import com.quanevan.service.common.global.GlobalConfig;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.PagedRecyclerAdapter;
import com.quanevan.tyty.common.ui.ThemeManager;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.SubjectErrorHandler;
import com.quanevan.tyty.inst.Utils.SubjectUtils;
import com.quanevan.tyty.inst.ui.adapter.cell.SelectSubjectCell;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class SelectSubjectActivity extends ViewBaseActivity implements DataRequester<SSubject>, CellAdapter {
    @Override
    public void bindItem(RecyclerView.ViewHolder cell, int position, Object item) {
        // The casts hold because createViewHolder only builds SelectSubjectCell holders and the
        // adapter is fed SSubject items by onRequesterData.
        bindSubjectCell((SelectSubjectCell) cell, position, (SSubject) item);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createCell(parent, viewType);
    }

    /**
     * Carries the subject list and the key under which recent picks are stored; it travels through
     * the intent under "kParameter" by IntentExtras.
     */
    public static class SubjectParameter {
        List<SSubject> subjects;
        private String cacheKey;

        public SubjectParameter(List<SSubject> subjects, String cacheKey) {
            this.subjects = subjects;
            this.cacheKey = cacheKey;
        }
    }

    private PagedRecyclerAdapter<SSubject, SelectSubjectCell> subjectAdapter;

    private TextView titleView;
    private RecyclerView subjectListView;
    SubjectParameter parameter;
    private AuthResponse loginResponse;
    /**
     * The same list object as parameter.subjects; onRequesterData reorders it in place, and the
     * click handlers read from it by adapter position.
     */
    private List<SSubject> subjects;
    private boolean isLogin;
    private SSubject selectedSubject;
    private ColorFiltImageView backButton;
    private String cacheKey;
    /**
     * Time of the last back press in login mode, in milliseconds; starting at 0 makes the first
     * press always show the toast, since the gap from 0 is far over 2000.
     */
    private long lastBackTime = 0;
    private boolean startFromMain;
    /**
     * Forwarded to the main screen by navigateToMain, which overwrites it with "seriesCourses" for
     * a special course.
     */
    private String action;


    /**
     * Leaves the "action" extra unset, so onCreate reads null for action.
     */
    public static void launch(BaseActivity activity, AuthResponse loginParam, SubjectParameter subjectParameter, boolean isLogin, boolean startFromMain) {
        Intent intent = new Intent(activity, SelectSubjectActivity.class);
        IntentExtras.put(intent, subjectParameter, "kParameter");
        IntentExtras.put(intent, loginParam, "kLoginParameter");
        intent.putExtra("kIsLogin", isLogin);
        intent.putExtra("kIsStartFromMain", startFromMain);
        activity.startActivity(intent);
    }

    /**
     * Same as launch, plus an "action" extra that navigateToMain forwards to the main screen.
     */
    public static void launchWithAction(BaseActivity activity, AuthResponse loginParam, SubjectParameter subjectParameter, String action, boolean isLogin, boolean startFromMain) {
        Intent intent = new Intent(activity, SelectSubjectActivity.class);
        IntentExtras.put(intent, subjectParameter, "kParameter");
        IntentExtras.put(intent, loginParam, "kLoginParameter");
        intent.putExtra("kIsLogin", isLogin);
        intent.putExtra("kIsStartFromMain", startFromMain);
        intent.putExtra("action", action);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate runs, so the start flag has to be read
        // first; started from main always means landscape, otherwise the device decides.
        startFromMain = getIntent().getBooleanExtra("kIsStartFromMain", false);
        action = getIntent().getStringExtra("action");
        // when start from main page ，total landscape ui .otherwise selected portrait or landscape ui by device.
        if (startFromMain) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (ViewUtils.isLandscapeDevice(getActivity()))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        //  selected portrait or landscape ui by device.
        if (startFromMain) {
            setContentView(R.layout.activity_select_subject);
        } else if (ViewUtils.isLandscapeDevice(getActivity())) {
            setContentView(R.layout.activity_select_subject_land);
        } else {
            setContentView(R.layout.activity_select_subject_portrait);
        }
        // May be null; a tap then always goes through switchSubject instead of reusing this
        // response.
        loginResponse = IntentExtras.get(getIntent(), AuthResponse.class, "kLoginParameter");
        parameter = IntentExtras.get(getIntent(), SubjectParameter.class, "kParameter");
        // parameter is read without a null check, so the intent must carry "kParameter".
        subjects = parameter.subjects;
        if (GlobalConfig.user.isPageinDependentStudy) {
            // If the list is null or empty after filtering, an error is shown and the method
            // returns before initViews, so no adapter or click handlers are set up.
            SubjectUtils.filter(subjects);
            if (this.subjects == null || this.subjects.isEmpty()) {
                SubjectErrorHandler.showNoSubject(SelectSubjectActivity.this);
                return;
            }
        }
        cacheKey = parameter.cacheKey;
        isLogin = getIntent().getBooleanExtra("kIsLogin", false);
        initViews();
    }

    private void initViews() {
        backButton = (ColorFiltImageView) findViewById(R.id.back_iv);
        // In login mode the back button is hidden; its listener still exits the app rather than
        // finishing in that mode.
        backButton.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLogin) {
                    finish();
                } else {
                    IntentExtras.exitApp(getActivity());
                }
            }
        });
        titleView = (TextView) findViewById(R.id.title_select_subject);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimensionPixelOffset(R.dimen.font_text_t0));
        titleView.setTextColor(g.a(startFromMain ? R.color.white : R.color.ls_text_blue_color));
        titleView.setText(g.c(R.string.title_xzxk));
        subjectListView = (RecyclerView) findViewById(R.id.subject_select_view);
        // The adapter is null on first creation and after onDestroy; when it is null a new one is
        // built and started, otherwise the existing one is refreshed.
        if (subjectAdapter == null) {
            // The fourth argument is 1 when started from main and 0 otherwise; setup then makes
            // this activity both the data requester and the cell adapter.
            subjectAdapter = new PagedRecyclerAdapter<SSubject, SelectSubjectCell>(SelectSubjectActivity.this, subjectListView, null, startFromMain ? 1 : 0, 1);
            subjectAdapter.setup(this, this, -1);
            subjectAdapter.start();
        } else subjectAdapter.refresh();
    }


    public void bindSubjectCell(SelectSubjectCell cell, int position, SSubject item) {
        // Reads the subject from the adapter by position; the item argument is used below for the
        // name and the recent list.
        SSubject subject = subjectAdapter.getItem(position);
        if (subject.courseType.equals(eSubjectType.watermelon.toString())) {
            cell.watermelonMark.setVisibility(View.VISIBLE);
        } else {
            cell.watermelonMark.setVisibility(View.GONE);
        }
        cell.bindPhoto(position, subject.photoUrl, false);
        if (startFromMain) {
            // Outside login mode onRequesterData moves the current institution to index 0, so row
            // 0 is the subject in use and gets the selected mark and background.
            if (position == 0 && !isLogin) {
                cell.selectedMark.setVisibility(View.VISIBLE);
                cell.contentLayout.setBackgroundResource(R.drawable.round_corner_select);
            } else {
                cell.contentLayout.setBackgroundResource(R.drawable.round_corner);
                cell.selectedMark.setVisibility(View.GONE);
            }
            cell.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves the tapped subject to the front of the recent list, matching by
                    // instId. For example, with recent [A,B,C], tapping C gives [C,A,B], and
                    // tapping D gives [D,A,B,C].
                    boolean findSame = false;
                    ArrayList<SSubject> recentSubject = AppInitializer.kidsSetting.getMyRecentSubject(cacheKey);
                    if (recentSubject != null) {
                        for (int i = 0; i < recentSubject.size(); i++) {
                            if (recentSubject.get(i).instId.equals(item.instId)) {
                                recentSubject.remove(i);
                                recentSubject.add(0, item);
                                findSame = true;
                                break;
                            }
                        }
                        if (!findSame) {
                            recentSubject.add(0, item);
                        }
                        String json = new Gson().toJson(recentSubject);
                        AppInitializer.kidsSetting.saveMyRecentSubject(cacheKey, json);
                    } else {
                        // With no stored list yet, it is seeded from every shown subject in the
                        // current order, with the tapped one moved to the front.
                        ArrayList<SSubject> recentSubjects = new ArrayList<>();
                        recentSubjects.addAll(subjects);
                        recentSubjects.remove(item);
                        recentSubjects.add(0, item);
                        String json = new Gson().toJson(recentSubjects);
                        AppInitializer.kidsSetting.saveMyRecentSubject(cacheKey, json);
                    }
                    // Outside login mode row 0 is the subject already in use, so the screen just
                    // closes and no switch is made.
                    if (position == 0 && !isLogin) {
                        finish();
                    } else {
                        selectedSubject = subjects.get(position);
                        // When a held auth response exists and the tapped subject's instId equals
                        // the current institution code, that response is applied with no network
                        // call.
                        if (loginResponse != null && selectedSubject.instId.equals(GlobalConfig.user.institutionCode)) {
                            applyLoginResponse(loginResponse);
                        } else {
                            // Paired with the hideLoading in handleSwitchResponse, which runs
                            // whether or not the response check passes.
                            showLoading();
                            ServiceLocator.userService.switchSubject(selectedSubject.domain, selectedSubject.instId, selectedSubject.serverId, new ServiceCallback<AuthResponse>() {
                                @Override
                                public void onFinish(AuthResponse authResponse, Exception e) {
                                    handleSwitchResponse(authResponse, e);
                                }

                                void handleSwitchResponse(AuthResponse authResponse, Exception ex) {
                                    if (ResponseChecker.check(getActivity(), authResponse, ex, g.c(R.string.message_tst_switch_subject))) {
                                        // only update the admin token when one is stored
                                        if (!TextUtils.isEmpty(AppInitializer.kidsSetting.adminToken)) {
                                            AppInitializer.kidsSetting.adminToken = authResponse.token;
                                            AppInitializer.kidsSetting.save();
                                        }
                                        applyLoginResponse(authResponse);
                                    }
                                    hideLoading();
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // Non-main layouts attach the click to the whole content layout and show no selected
            // mark; the recent-list update and switch logic match the branch above.
            cell.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean findSame = false;
                    ArrayList<SSubject> recentSubject = AppInitializer.kidsSetting.getMyRecentSubject(cacheKey);
                    if (recentSubject != null) {
                        for (int i = 0; i < recentSubject.size(); i++) {
                            if (recentSubject.get(i).instId.equals(item.instId)) {
                                recentSubject.remove(i);
                                recentSubject.add(0, item);
                                findSame = true;
                                break;
                            }
                        }
                        if (!findSame) {
                            recentSubject.add(0, item);
                        }
                        String json = new Gson().toJson(recentSubject);
                        AppInitializer.kidsSetting.saveMyRecentSubject(cacheKey, json);
                    } else {
                        ArrayList<SSubject> recentSubjects = new ArrayList<>();
                        recentSubjects.addAll(subjects);
                        recentSubjects.remove(item);
                        recentSubjects.add(0, item);
                        String json = new Gson().toJson(recentSubjects);
                        AppInitializer.kidsSetting.saveMyRecentSubject(cacheKey, json);
                    }
                    // As above, row 0 outside login mode is the current subject and only closes
                    // the screen.
                    if (position == 0 && !isLogin) {
                        finish();
                    } else {
                        selectedSubject = subjects.get(position);
                        if (loginResponse != null && selectedSubject.instId.equals(GlobalConfig.user.institutionCode)) {
                            applyLoginResponse(loginResponse);
                        } else {
                            showLoading();
                            ServiceLocator.userService.switchSubject(selectedSubject.domain, selectedSubject.instId, selectedSubject.serverId, new ServiceCallback<AuthResponse>() {
                                @Override
                                public void onFinish(AuthResponse authResponse, Exception e) {
                                    handleSwitchResponse(authResponse, e);
                                }

                                void handleSwitchResponse(AuthResponse authResponse, Exception ex) {
                                    if (ResponseChecker.check(getActivity(), authResponse, ex, g.c(R.string.message_tst_switch_subject))) {
                                        // only update the admin token when one is stored
                                        if (!TextUtils.isEmpty(AppInitializer.kidsSetting.adminToken)) {
                                            AppInitializer.kidsSetting.adminToken = authResponse.token;
                                            AppInitializer.kidsSetting.save();
                                        }
                                        applyLoginResponse(authResponse);
                                    }
                                    // Runs whether or not the check passed, so a failed switch
                                    // leaves the user on this list.
                                    hideLoading();
                                }
                            });
                        }
                    }
                }
            });
        }
        // Runs for both branches after the click listener is attached.
        cell.nameView.setText(item.courseName);
    }

    /**
     * Applies the auth response, then on success starts the icon load on a background thread and
     * calls loadTheme. Its hideLoading runs on failure too; on success loadTheme's chain manages
     * loading again. The icon address is the base URL plus courseType plus ".png", so courseType
     * "math" gives the base followed by "math.png".
     */
    private void applyLoginResponse(AuthResponse authResponse) {
        showLoading();
        // apply login response
        IntentExtras.applyLogin(mActivity, authResponse, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                // apply theme
                if (success) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String address = AppInitializer.appRuntime.getSubjectIconBaseUrl() + selectedSubject.courseType + ".png";
                            // The ImageView here is created only for this call and is never added
                            // to a layout.
                            AppInitializer.imageLoader.loadImage(address, new ImageView(SelectSubjectActivity.this), 0);
                        }
                    }).start();
                    loadTheme();
                }
                hideLoading();
            }
        });
    }

    private void navigateToMain() {
        ToastUtils.makeText(SelectSubjectActivity.this, g.c(R.string.message_tst_login_success), Toast.LENGTH_SHORT).show();
        Intent mainIntent = new Intent(SelectSubjectActivity.this, AppInitializer.appHelper.mainActivityClass);
        // A special course replaces any action from the intent, and the field keeps the new value.
        if (AppInitializer.isSpecialCourse()) {
            action = "seriesCourses";
        }
        mainIntent.putExtra("action", action);
        // Together with overridePendingTransition(0, 0) below, this removes the transition
        // animation into the main screen.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        SelectSubjectActivity.this.startActivity(mainIntent);
        SelectSubjectActivity.this.overridePendingTransition(0, 0);
        IntentExtras.registerMain(SelectSubjectActivity.this);
    }

    private void loadTheme() {
        IntentExtras.initAfterLogin(mActivity, success -> SelectSubjectActivity.this.onThemeLoaded(success));
    }

    /**
     * The success flag is not read; the next step depends only on whether an institution code
     * exists. Without one, a dialog is shown whose confirm button exits the app.
     */
    private void onThemeLoaded(boolean success) {
        if (AppInitializer.hasInstitutionCode()) {
            showLoading();
            AppInitializer.userSession.loadInstitutionInfo((r, e) -> {
                SelectSubjectActivity.this.onOrganizationInfo(r, e);
            });
        } else {
            showDialog(g.c(R.string.title_dlsb), g.c(R.string.message_dia_no_organization), g.c(R.string.button_q_ding), (View view) -> {
                SelectSubjectActivity.this.onErrorConfirmed(view);
            });
        }
    }

    /**
     * On a failed check loading is hidden and the user stays here; on success the institution
     * config is loaded and onThemeLoadDone follows.
     */
    private void onOrganizationInfo(ServiceResult response, Exception ex) {
        if (ResponseChecker.check(mActivity, response, ex, g.c(R.string.description_gxjgxx))) {
            IntentExtras.loadInstitutionConfig(mActivity, success -> {
                SelectSubjectActivity.this.onThemeLoadDone(success);
            });
        } else {
            hideLoading();
        }
    }

    /**
     * The theme apply runs asynchronously and its result is only logged, so navigateToMain runs
     * without waiting for it.
     */
    private void onThemeLoadDone(boolean success) {
        hideLoading();
        if (!AppInitializer.isPhaseSevenPersonal()) {
            ThemeManager.getInstance().setForceUpdate(false).apply(getApplicationContext(), result -> {
                logThemeResult(result);
            });
        }
        navigateToMain();
    }

    private static void logThemeResult(boolean result) {
        Log.i("ThemeApply", "onFinish: " + result);
    }


    private void onErrorConfirmed(View view) {
        IntentExtras.exitApp(mActivity);
    }

    /**
     * A null title or message skips that setter, and a null listener just closes. The dialog is
     * held until it is confirmed or cancelled; on confirm it is released before the listener runs.
     */
    public void showDialog(String title, String msg, String positiveButton, final ConfirmDialog.DialogClickListener listener) {
        final ConfirmDialog dialog = new ConfirmDialog(mActivity);
        if (title != null) {
            dialog.setTitleText(title);
        }
        if (msg != null) {
            dialog.setMessageText(msg);
        }
        holdDialog(dialog);
        dialog.setConfirmButton(positiveButton, new ConfirmDialog.DialogClickListener() {

            @Override
            public void onClick(View v) {
                releaseDialog(dialog);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // This parameter shadows the outer dialog, so the DialogInterface handed to the
                // cancel callback is the one released.
                releaseDialog(dialog);
            }
        });
        dialog.show();
    }

    @Override
    public void onRequesterData(final int pageCount, int dataRequestedStartIndex, final ArrayReceiver<SSubject> receiver) {
        if (subjects == null) {
            return;
        }
        if (!isLogin) {
            ArrayList<SSubject> experienceCourses = AppInitializer.kidsSetting.getMyRecentSubject(cacheKey);
            // Only runs with more than one recent entry. Walking the recent list from last to
            // first and moving each match to the front leaves the recent order on top. For
            // example, recent [B,A] and subjects [A,B,C]: A moves first giving [A,B,C], then B
            // gives [B,A,C].
            if (experienceCourses != null && experienceCourses.size() > 1) {
                for (int k = experienceCourses.size(); k > 0; k--) {
                    for (int i = 0; i < subjects.size(); i++) {
                        SSubject experienceCourse = experienceCourses.get(k - 1);
                        if (subjects.get(i).instId.equals(experienceCourse.instId)) {
                            SSubject sSubject = subjects.get(i);
                            subjects.remove(i);
                            subjects.add(0, sSubject);
                        }
                    }
                }
            }
            // j ends at the last index whose instId matches the current institution code, or 0 if
            // none match. The move is skipped when j is 0, so both a match already at the front
            // and no match leave the list as it is.
            int j = 0;
            for (int i = 0; i < subjects.size(); i++) {
                if (subjects.get(i).instId.equals(GlobalConfig.user.institutionCode)) {
                    j = i;
                }
            }
            if (j != 0) {
                SSubject sSubject = subjects.get(j);
                subjects.remove(j);
                subjects.add(0, sSubject);
            }
        } else {
            // In login mode the same recent-order pass runs; with fewer than two recent entries,
            // subjects of type "english" are moved to the front instead.
            ArrayList<SSubject> courses = AppInitializer.kidsSetting.getMyRecentSubject(cacheKey);
            if (courses != null && courses.size() > 1) {
                for (int k = courses.size(); k > 0; k--) {
                    for (int i = 0; i < subjects.size(); i++) {
                        SSubject course = courses.get(k - 1);
                        if (subjects.get(i).instId.equals(course.instId)) {
                            SSubject sSubject = subjects.get(i);
                            subjects.remove(i);
                            subjects.add(0, sSubject);
                        }
                    }
                }
            } else {
                // default english to top
                for (int j = 0; j < subjects.size(); j++) {
                    SSubject subject = subjects.get(j);
                    if (subject.courseType.equals("english")) {
                        subjects.remove(j);
                        subjects.add(0, subject);
                    }
                }
            }
        }
        receiver.receiveArray(subjects, null);
    }

    public SelectSubjectCell createCell(ViewGroup parent, int cellType) {
        // Each cell gets the total subject count and the layout flags; cellType comes from the
        // adapter.
        SelectSubjectCell cell = new SelectSubjectCell(parent, cellType, subjects.size(), startFromMain, ViewUtils.isLandscapeDevice(getActivity()));
        return cell;
    }

    @Override
    public void onBackPressed() {
        if (!isLogin) {
            super.onBackPressed();
        } else {
            long currentTime = System.currentTimeMillis();
            // Two presses within 2 seconds exit in login mode. For example, a press at t shows the
            // toast, a press at t+1500 ms exits, and a press at t+2500 ms shows the toast again
            // and resets the timer.
            if ((currentTime - lastBackTime) > 2 * 1000) {
                ToastUtils.makeText(mActivity, g.c(R.string.message_tst_one_more_exit), Toast.LENGTH_SHORT).show();
                lastBackTime = currentTime;
            } else {
                IntentExtras.exitApp(getActivity());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the adapter means a later initViews builds a new one instead of refreshing.
        subjectAdapter = null;
        subjectListView = null;
    }
}
