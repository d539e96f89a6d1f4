/*
 * Shows the institution's moments feed and builds the header around it from the user's role and
 * the app configuration. It finishes straight away if ClassPermissionChecker refuses. Otherwise it
 * adds, as each condition allows, a subject switcher, a store button, an activity-centre button
 * with a red dot, a logo button and a create-moment button. The logo button opens HomePageActivity
 * with either a configured custom URL or the institution's home URL. The activity-centre URL is
 * built from static parameter helpers that read global session and config state. The subject
 * switcher is detached when the activity finishes, and the content view is released on destroy.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eMainItemRoleType;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.service.user.model.eLogoClickType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.MainPageConfigHelper;
import com.quanevan.tyty.common.tools.SubjectHelper;
import com.quanevan.tyty.common.tools.SwitchSubjectControl;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.evaluate.ClassPermissionChecker;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;
import com.quanevan.tyty.inst.ui.group.content.MomentContentView;

import solid.ren.skinlibrary.b.g;

public class SchoolMomentActivity extends ViewBaseActivity {

    private MomentContentView momentContent;
    private SwitchSubjectControl subjectSwitch;
    private ColorFiltButton logoClickButton;
    private ColorFiltButton createMomentButton;
    private View activityCenterItem;

    /**
     * Plain launcher that needs no extras.
     */
    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, SchoolMomentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission check comes before any view is built. When it fails, finish() and return
        // leave momentContent and subjectSwitch null, which the null checks in onActivityFinish
        // and onDestroy rely on.
        if (!ClassPermissionChecker.check(this)) {
            finish();
            return;
        }

        // Students, teachers and salers each get their own page type; every other role falls back
        // to teacherPage.
        eMainItemRoleType roleType;
        if (AppInitializer.userSession.isStudent()) {
            roleType = eMainItemRoleType.studentPage;
        } else if (AppInitializer.userSession.isTeacher()) {
            roleType = eMainItemRoleType.teacherPage;
        } else if (AppInitializer.userSession.isSaler()) {
            roleType = eMainItemRoleType.salerPage;
        } else {
            roleType = eMainItemRoleType.teacherPage;
        }

        WorkcellHeader header = new WorkcellHeader(MainPageConfigHelper.getItemTitle(eMainItemActionType.instMoment));
        setHeader(header);
        header.showBack(true);

        // In sale-subject mode, the switcher is attached only when the session's switch mode
        // equals 1.
        if (AppInitializer.subjectModelConfig.canSwitchSubjectForSale(AppInitializer.subjectModelConfig.subjectModel)) {
            if (AppInitializer.userSession.getSubjectSwitchMode() == 1) {
                subjectSwitch = SwitchSubjectControl.getInstance().attach(getActivity(), findView(R.id.base_view_parentview), SwitchSubjectControl.eActionType.SchoolMoment);
            }
        }

        // Sessions that can switch subjects get a title arrow and a switcher whose change callback
        // refreshes the feed. If the block above also ran, the field holds this second attached
        // instance.
        if (AppInitializer.userSession.canSwitchSubject()) {
            TextView rightTextView = header.setTitleCompoundDrawables(0, 0, R.drawable.ls_sort_right_white_arrows, 0);
            subjectSwitch = SwitchSubjectControl.getInstance().attach(getActivity(), findView(R.id.base_view_parentview), SwitchSubjectControl.eActionType.SchoolMoment);
            subjectSwitch.setTitleView(rightTextView);
            subjectSwitch.setOnSubjectChangedListener(subject -> {
                switchSubject(subject);
            });
        }

        // The feed is keyed by the institution id of the session, using the inst_moment type and
        // the institution target.
        momentContent = new MomentContentView(getActivity(), AppInitializer.userSession.instInfo.id, eMomentType.inst_moment, eTargetType.institution);
        momentContent.attachTo(getContentContainer());

        // The store button appears only for non-teachers, and only when a shopping store is
        // configured and hasAiChinese is false.
        if (!AppInitializer.userSession.isTeacher() && AppInitializer.subjectModelConfig.hasShoppingStore() && !AppInitializer.subjectModelConfig.hasAiChinese()) {
            ColorFiltButton ffBtn = header.addRightButton(R.string.button_yxxd);
            ffBtn.setOnClickListener(v -> {
                onStore(v);
            });
        }

        // Institution admins and students see the activity-centre item only if their institution
        // has it open. Its red dot is bound to the activity_center type and refreshed at once so
        // its current state shows.
        if (AppInitializer.userSession.isInstAdmin() || AppInitializer.userSession.isStudent()) {
            if (AppInitializer.userSession.instInfo.isOpenActivityCenter()) {
                activityCenterItem = header.addBigButtonItem(g.c(R.string.button_move_center));
                ColorFiltButton longGreenBtn = activityCenterItem.findViewById(R.id.longer_btn);
                TextView rdtView = activityCenterItem.findViewById(R.id.big_item_rdt);
                AppInitializer.appRuntime.redDots.typeDots.bind(eDotType.activity_center, rdtView);
                AppInitializer.appRuntime.redDots.typeDots.refresh();
                longGreenBtn.setOnClickListener(v -> {
                    onActivityCenter(v);
                });
            }
        }

        if (shouldShowLogoButton()) {
            logoClickButton = header.addRightButton(R.string.button_w_guan_w);
            logoClickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLogoClick();
                }
            });
        }

        // Only institution admins can create moments; the button hands off to the feed view.
        if (AppInitializer.userSession.isInstAdmin()) {
            createMomentButton = header.addRightButton(R.string.button_create_moment);
            createMomentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    momentContent.createMoment();
                }
            });
        }
    }

    /**
     * The selected subject is not passed on; the feed reloads through refresh() after the switch.
     */
    private void switchSubject(SubjectHelper.Subject subject) {
        momentContent.refresh();
    }

    private void onStore(View v) {
        StoreActivity.launch(getActivity());
    }

    private void onActivityCenter(View v) {
        // The red dot is cleared before the page opens, so it is gone when the user comes back.
        AppInitializer.appRuntime.redDots.typeDots.clearDot(eDotType.activity_center);
        openActivityCenterPage();
    }

    /**
     * 存在logo点击行为并可显示
     */
    public boolean shouldShowLogoButton() {
        // Hidden in phase seventeen and for salers. Otherwise the button shows unless the click
        // type equals the string form of eLogoClickType.no. A null or empty type is not equal to
        // it, so it shows the button.
        boolean isNeedUpgrade3dot0 = AppInitializer.isPhaseSeventeen();
        if (isNeedUpgrade3dot0) {
            return false;
        }

        boolean isAssistant = AppInitializer.userSession.isSaler();
        if (isAssistant) {
            return false;
        }

        String logoClickType = getLogoClickType();
        boolean notClick = eLogoClickType.no.toString().equals(logoClickType);
        return !notClick;
    }

    private String getLogoClickType() {
        // Exclusive-design mode takes its logo settings from exclusiveDesign; all other modes use
        // logoSetting. getLogoClickUrl below makes the same choice.
        if (AppInitializer.isExclusiveDesignUI()) {
            return AppInitializer.appRuntime.exclusiveDesign.logoClickType;
        } else {
            return AppInitializer.appRuntime.logoSetting.clickType;
        }
    }

    private String getLogoClickUrl() {
        if (AppInitializer.isExclusiveDesignUI()) {
            return AppInitializer.appRuntime.exclusiveDesign.logoClickUrl;
        } else {
            return AppInitializer.appRuntime.logoSetting.clickUrl;
        }
    }

    /**
     * w guan w
     */
    public void onLogoClick() {
        // An empty type opens the home page, and "no" does nothing. "custom" opens its URL with
        // sharing and editing turned off, and does nothing if that URL is empty. Any other type
        // opens the home page.
        boolean isNeedUpgrade3dot0 = AppInitializer.isPhaseSeventeen();
        if (isNeedUpgrade3dot0) {
            return;
        }

        if (!TextUtils.isEmpty(getLogoClickType())) {
            String logoClickType = getLogoClickType();
            if (!eLogoClickType.no.toString().equals(logoClickType)) {
                if (eLogoClickType.custom.toString().equals(logoClickType)) {
                    if (!TextUtils.isEmpty(getLogoClickUrl())) {
                        Intent intent = new Intent(this, HomePageActivity.class);
                        intent.putExtra("canShare", false);
                        intent.putExtra("canEdit", false);
                        intent.putExtra("url", getLogoClickUrl());
                        startActivity(intent);
                    }
                } else {
                    //home page url
                    openHomePage();
                }
            }
        } else {
            openHomePage();
        }
    }

    private void openActivityCenterPage() {
        String url = buildActivityCenterUrl();
        HomePageActivity.startWithUrl(mActivity, url);
    }

    /**
     * The parameters are joined in this fixed order, and only instId begins with "?", so
     * ActivityCenterUrl is used as the bare base. The result looks like
     * base?instId=5&token=…&coreversion=…&language=…&role=…&domain=…&origin=android&appType=….
     */
    private String buildActivityCenterUrl() {
        return GlobalConfig.ActivityCenterUrl +
                instIdParam() +
                tokenParam() +
                coreVersionParam() +
                languageParam() +
                roleParam() +
                domainParam() +
                originParam() +
                appTypeParam();
    }

    /**
     * Opens only when the home page is enabled, instInfo is present and homeUrl is not empty.
     * Unlike the custom logo page, sharing and editing are allowed here.
     */
    private void openHomePage() {
        if (AppInitializer.commonAppConfig.isHomePageEnabled()) {
            if (AppInitializer.userSession.instInfo != null && !TextUtils.isEmpty(AppInitializer.userSession.instInfo.homeUrl)) {
                Intent intent = new Intent(this, HomePageActivity.class);
                intent.putExtra("canShare", true);
                intent.putExtra("canEdit", true);
                intent.putExtra("url", AppInitializer.userSession.instInfo.homeUrl);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityFinish() {
        // Detaches the switcher with the same action type it was attached with.
        if (subjectSwitch != null) {
            subjectSwitch.detach(SwitchSubjectControl.eActionType.SchoolMoment);
        }
        super.onActivityFinish();
    }

    @Override
    protected void onDestroy() {
        // momentContent is null when the permission check finished the activity early, so release
        // only runs for a feed that was built.
        super.onDestroy();
        if (momentContent != null) {
            momentContent.release();
        }
    }

    /**
     * These helpers read the session and config each time they are called, so the URL reflects the
     * state at the moment it is opened.
     */
    private static String instIdParam() {
        return "?instId=" + AppInitializer.userSession.userInfo.instId;
    }

    private static String tokenParam() {
        return "&token=" + GlobalConfig.user.token;
    }

    private static String coreVersionParam() {
        return "&coreversion=" + AppInitializer.deviceEnv.coreVersion;
    }

    private static String languageParam() {
        return "&language=" + AppInitializer.kidsSetting.language;
    }

    private static String roleParam() {
        return "&role=" + AppInitializer.userSession.userInfo.role;
    }

    private static String domainParam() {
        return "&domain=" + GlobalConfig.getStartUpServer();
    }

    private static String appTypeParam() {
        String appType = AppInitializer.getUserTypeCode();
        return "&appType=" + appType;
    }

    private static String originParam() {
        return "&origin=android";
    }

}
