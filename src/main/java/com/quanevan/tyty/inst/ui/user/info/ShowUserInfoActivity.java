package com.quanevan.tyty.inst.ui.user.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.SubviewStock;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SIntendUser;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ScrollButtonsView;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.mine.StudentCoursesSubview;
import com.quanevan.tyty.inst.ui.user.info.userinfo.UserInfoListener;
import com.quanevan.tyty.inst.ui.user.info.userinfo.UserInfoView;

import solid.ren.skinlibrary.b.g;

/**
 * A member's pages, by a column of buttons: the member's info and actions, the member's courses;
 * the page the caller asks for shows first. The member is loaded by id first; a caller that starts it for a result is answered when
 * it closes, RESULT_OK once something of the member was changed here.
 */
public class ShowUserInfoActivity extends SubviewSplitActivity implements UserInfoListener {

    /**
     * The page shown first.
     */
    public enum eOpenType {
        INFO, COURSE, PURCHASE_RECORD
    }

    private SUser user;

    public static void start(BaseActivity activity, String userId) {
        activity.startActivity(createIntent(activity, userId, eOpenType.INFO));
    }

    public static void start(BaseActivity activity, String userId, ActivityResultHost.ActivityResultCallback callback) {
        activity.startForResult(createIntent(activity, userId, eOpenType.INFO), callback);
    }

    public static void startForResult(BaseActivity activity, String userId, eOpenType openType, int requestCode, ActivityResultHost.ActivityResultCallback callback) {
        activity.startForResult(createIntent(activity, userId, openType), callback);
    }

    private static Intent createIntent(Activity activity, String userId, eOpenType openType) {
        Intent intent = new Intent(activity, ShowUserInfoActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("openType", openType.name());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftContent(R.layout.view_left_button_list);
        String userId = getIntent().getStringExtra("userId");
        showLoading();
        ServiceLocator.userService.getUserDetail(userId, (response, e) -> {
            hideLoading();
            if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.message_tst_get_data)) && response.user != null) {
                user = response.user;
                setupSubviews();
            }
        });
    }

    private void setupSubviews() {
        ScrollButtonsView menu = (ScrollButtonsView) findView(R.id.scrollview);
        SubviewStock info = new SubviewStock(this); // the profile's chat is pushed over it
        info.setSubview(new UserInfoView(this, user.userId, () -> user, this, info));
        addSubview(menu.addButton(this), g.c(R.string.title_personal_info), info);
        String title = g.c(R.string.title_my_courses);
        addSubview(menu.addButton(this), title, new StudentCoursesSubview(this, user, title));
        selectSubview(eOpenType.INFO.name().equals(getIntent().getStringExtra("openType")) ? 0 : 1);
    }

    /**
     * The member as a follow-up (intention) student, for the follow-up pages shown here.
     */
    public SIntendUser getIntendUser() {
        if (user == null) {
            return null;
        }
        SIntendUser intendUser = new SIntendUser();
        intendUser.id = user.userId;
        intendUser.formastudentId = user.userId;
        intendUser.studentName = user.nickname;
        intendUser.phone = user.mobile;
        intendUser.avatar = user.photourl;
        return intendUser;
    }

    /**
     * Something of the member was changed here: the caller is told when the screen closes.
     */
    public void markChanged() {
        setResult(RESULT_OK);
    }
}
