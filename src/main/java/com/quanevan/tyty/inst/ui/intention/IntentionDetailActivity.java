/*
 * Split-screen detail view for one intention student, with a left-hand button menu that switches
 * between up to three IntentionSubviewPresenter pages. The student arrives either as a serialized
 * SIntentionStudent, converted to SIntendUser at once, or as a user id fetched through
 * userProfileService; both paths meet in setupSubviews, which builds the pages and shows the first
 * one chosen. reformalize opens FormalizationActivity for the current user, and a result code of 1
 * marks every page for refresh, posts message 94 and closes this screen.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.IntendUserInfoResponse;
import com.quanevan.service.social.model.SIntendUser;
import com.quanevan.service.social.model.SIntentionStudent;
import com.quanevan.service.user.model.eTraceState;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ScrollButtonItem;
import com.quanevan.tyty.common.customView.ScrollButtonsView;
import com.quanevan.tyty.common.ui.StringUtils2;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.info.userinfo.UserInfoSubviewHost;

public class IntentionDetailActivity extends SubviewSplitActivity implements UserInfoSubviewHost {

    private IntentionSubviewPresenter infoSubview;
    private IntentionSubviewPresenter followInfoSubview;
    private IntentionSubviewPresenter followLogSubview;

    /**
     * No subview extra is set, so setupSubviews falls back to the first page.
     */
    public static void startWithStudent(Activity activity, SIntentionStudent user) {
        Intent intent = new Intent(activity, IntentionDetailActivity.class);
        intent.putExtra("intention_user_info", user);
        activity.startActivity(intent);
    }

    /**
     * nIndex is stored as the initial page index that setupSubviews passes to showSubview after
     * clamping negatives to 0.
     */
    public static void startWithSubviewAndStudent(Activity activity, int nIndex, SIntentionStudent user) {
        Intent intent = new Intent(activity, IntentionDetailActivity.class);
        intent.putExtra("intention_subview_type", nIndex);
        intent.putExtra("intention_user_info", user);
        activity.startActivity(intent);
    }

    public static void startWithUserId(Activity activity, String userId) {
        Intent intent = new Intent(activity, IntentionDetailActivity.class);
        intent.putExtra("intention_user_id", userId);
        activity.startActivity(intent);
    }

    public static void startWithUserIdAndSubview(Activity activity, String userId, int nIndex) {
        Intent intent = new Intent(activity, IntentionDetailActivity.class);
        intent.putExtra("intention_user_id", userId);
        intent.putExtra("intention_subview_type", nIndex);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setLeftContent(R.layout.view_left_button_list);
        ScrollButtonsView menu = (ScrollButtonsView) findSplitView(R.id.scrollview);
        // The serialized student wins over the id. If neither extra is present, or the id is
        // empty, no pages are built and infoSubview stays null.
        if (getIntent().getSerializableExtra("intention_user_info") != null) {
            SIntendUser user = ((SIntentionStudent)getIntent().getSerializableExtra("intention_user_info")).toIntendUser();
            setupSubviews(user, menu);
        } else if (!StringUtils2.isEmpty(getIntent().getStringExtra("intention_user_id"))) {
            loadUser(getIntent().getStringExtra("intention_user_id"), menu);
        }
    }


    private void setupSubviews(SIntendUser user, ScrollButtonsView menu) {
        // 子页面类型: 0 基本信息, 1 跟进信息, 2 跟进记录
        infoSubview = new IntentionSubviewPresenter(this, 0, user);
        ScrollButtonItem button = menu.createButton(this);
        addSubview(button, R.string.button_wdxx, infoSubview);

        followInfoSubview = new IntentionSubviewPresenter(this, 1, user);
        button = menu.createButton(this);
        addSubview(button, R.string.button_follow_info, followInfoSubview);
        // The follow-log page is added only for FORMALIZED users, so followLogSubview may be null
        // and every use of it must check.
        if (eTraceState.FORMALIZED.mState.equals(user.traceType)) {
            followLogSubview = new IntentionSubviewPresenter(this, 2, user);
            button = menu.createButton(this);
            addSubview(button, R.string.button_follow_log, followLogSubview);
        }

        // A missing extra reads as -1 and is clamped to 0, so the basic info page is the default;
        // an extra of 1 shows the second page added.
        showSubview(Math.max(getIntent().getIntExtra("intention_subview_type", -1), 0));
    }

    private void loadUser(String userId, final ScrollButtonsView menu) {
        showProgress();
        ServiceLocator.userProfileService.getClueDetail(userId, (response, ex) -> {
            onUserLoaded(menu, response, ex);
        });
    }

    /**
     * hideProgress is called here only when the check passes and the payload holds a non-null
     * user; otherwise this method leaves the progress shown by loadUser alone and builds no pages.
     */
    private void onUserLoaded(final ScrollButtonsView menu, IntendUserInfoResponse response, Exception e) {
        if (ResponseChecker.check(getActivity(), response, e, solid.ren.skinlibrary.b.g.c(R.string.button_yxxy), false)) {
            SIntendUser user = response.data;
            if (user != null) {
                setupSubviews(user, menu);
                hideProgress();
            }
        }
    }

    /**
     * Requires setupSubviews to have run, because infoSubview is null until then.
     */
    protected SIntendUser getIntendUser() {
        return infoSubview.getIntendUser();
    }

    @Override
    public void closeSubview() {
    }

    /**
     * Returns early without a user; otherwise the result code from FormalizationActivity is routed
     * to onFormalizeResult.
     */
    public void reformalize(){
        if(null == getIntendUser()){
            return;
        }
        FormalizationActivity.start(getActivity(), infoSubview.getIntendUser(), (resultCode -> onFormalizeResult(resultCode)));
    }

    private void onFormalizeResult(int resultCode){
        // Only result code 1 counts as a completed formalization; any other code leaves the pages
        // and this screen as they are.
        if(1 == resultCode){
            infoSubview.setNeedsRefresh(true);
            followInfoSubview.setNeedsRefresh(true);
            if(null != followLogSubview) followLogSubview.setNeedsRefresh(true);
            // 通知意向学员列表刷新
            AppInitializer.appRuntime.messageCenter.post(94, Boolean.valueOf(true));
            finish();
        }

    }
}
