/*
 * Builds the profile screen as a pull-to-refresh list whose rows are rebuilt from the current user
 * session and app settings. The person variant has a header and account rows; the system variant
 * has settings rows. loadItems fills the items list, the pager pulls that list through
 * onRequesterData, and bindItemView styles each row; refreshList repeats the first two steps after
 * any change. A row click is routed by comparing its title with label texts in onItemAction, which
 * opens dialogs or activities whose callbacks save settings, send profile updates through the user
 * service, and then call refreshList. When there is no new version, a burst of quick taps on the
 * version row zips local log folders and uploads them.
 */
package com.quanevan.tyty.inst.ui.user.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.ActivityResultHost.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FinishAggregator;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.downloader.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.UserLevel;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.storage.OssUploadHelper;
import com.quanevan.service.user.UserService;
import com.quanevan.service.user.model.SLocation;
import com.quanevan.tyty.common.activity.PrivacyActivity;
import com.quanevan.tyty.common.activity.UserAgreementActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.app.ZipUtil;
import com.quanevan.tyty.common.customView.LoadingDialog.LoadingProgressDialog;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.EyeCareModeDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.SpecialWritingModeInfo;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.FileUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.adapter.factory.HolderFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.ThemeManager;
import com.quanevan.tyty.common.ui.DateChecker;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ClassCodeActivity;
import com.quanevan.tyty.inst.activity.HomePageActivity;
import com.quanevan.tyty.inst.activity.SelectAccountActivity;
import com.quanevan.tyty.inst.activity.SelectRoleBySuperManagerActivity;
import com.quanevan.tyty.inst.activity.UserChangePwdActivity;
import com.quanevan.tyty.inst.activity.main.ReadPointModeSettingActivity;
import com.quanevan.tyty.inst.activity.main.PhotoSaveDialog;
import com.quanevan.tyty.inst.customView.pickerView.TimePickerDialog;
import com.quanevan.tyty.inst.customView.pickerView.TimePickerView.OnTimeSelectListener;
import com.quanevan.tyty.inst.customView.GivePraiseDialog;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.mine.ProfileHeaderHolder;
import com.quanevan.tyty.inst.ui.user.info.holder.ProfileItemHolder;
import com.quanevan.tyty.inst.ui.user.info.holder.ProfileOptionHolder;
import solid.ren.skinlibrary.b.g;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyProfileSubview extends BaseSubview implements DataRequester<ProfileItem>, ItemViewFactory<ProfileItem> {
    /**
     * Each label id is used twice: once to build a row title in loadItems and once to recognise
     * that title in onItemAction. If two labels had the same text, clicks on either row would go
     * to whichever branch is tested first.
     */
    private static final int changePwdLabel = R.string.description_m_ma;
    private static final int nicknameLabel = R.string.description_n_cheng;
    private static final int mobileLabel = R.string.description_sjh;
    private static final int validityLabel = R.string.description_yxq;
    private static final int genderLabel = R.string.description_x_bie;
    private static final int birthdayLabel = R.string.description_csrq;
    private static final int cityLabel = R.string.description_c_shi;
    private static final int eyeCareLabel = R.string.description_hyms;
    private static final int switchRoleLabel = R.string.description_switch_role;
    private static final int languageLabel = R.string.description_y_yan;
    private static final int cacheLabel = R.string.description_qchc;
    private static final int notifyLabel = R.string.description_ltxxmdr;
    private static final int levelLabel = R.string.description_level;
    private static final int soundLabel = R.string.title_operating_sound;
    private static final int classLabel = R.string.description_b_ji_ban;
    private static final int changeAccountLabel = R.string.description_change_app_account;

    /**
     * Chooses which rows loadItems builds: person adds the header and account rows, and system
     * adds the settings rows on a plain background.
     */
    public enum eInfoType {person, system}

    /**
     * The rows currently shown. loadItems clears and refills this list, and onRequesterData hands
     * the same list object to the pager.
     */
    private List<ProfileItem> items = new ArrayList<>();
    private PullToRefreshListView listView;
    private PullToRefreshPager<ProfileItem, ListView> adapter;
    private String birthdayText;
    private SpecialWritingModeInfo userInfoHolder;
    /**
     * Key and value of the profile update in flight. onProfileUpdated reads these fields rather
     * than its own arguments, so an update started before the previous reply arrives replaces
     * them.
     */
    private UserService.eUpdateProfileKey pendingKey;
    private String pendingValue;
    private LoadingProgressDialog loadingDialog;
    /**
     * Set only after a profile update the server accepted, and read through isProfileChanged.
     */
    private boolean profileChanged = false;
    /**
     * Title of the version row. It differs depending on whether a new version exists, so it is
     * kept here for onItemAction to match, because it is not one of the fixed labels.
     */
    private String versionLabel;
    /**
     * Counts quick taps on the version row. A value of -1 means a log upload has started and
     * further taps are ignored until onUploadResult sets it back to 0.
     */
    private int tapCount = 0;
    /**
     * Time of the previous version-row tap in milliseconds, used for the 500 ms check. It starts
     * at 0, so the first tap always counts as slow.
     */
    private long lastTapTime;
    private eInfoType infoType = eInfoType.person;
    private MyProfileSubview parentSubview;

    public MyProfileSubview(BaseActivity context) {
        super(context);
    }

    /**
     * Without this constructor the variant stays person, which is the field's initial value.
     */
    public MyProfileSubview(BaseActivity context, eInfoType infoType) {
        this(context);
        this.infoType = infoType;
    }

    public void setParentSubview(MyProfileSubview parentSubview) {
        this.parentSubview = parentSubview;
    }

    @Override
    protected void initView() {
        super.initView();
        // Rows are built before the list and pager exist, so the load request at the end of this
        // method already finds them.
        this.loadItems();
        this.listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.eSimpleList);
        // A transparent selector and zero divider height leave the look of each row to the
        // backgrounds set in bindItemView.
        this.listView.getRefreshableView().setSelector(new ColorDrawable(0));
        this.listView.setDividerHeight(0);

        setContentPadding(40, 15, 40, 15);

        // This object is passed twice, as the pager's data requester and as its item view factory.
        adapter = new PullToRefreshPager<>(getActivity(), this, this, listView, -1);
        // Only the person variant gets the header; the system variant gets a list background
        // instead.
        if (infoType == eInfoType.person) {
            adapter.addHeader(new HolderFactory<ProfileHeaderHolder>() {
                @Override
                public Class<ProfileHeaderHolder> getHolderClass() {
                    return ProfileHeaderHolder.class;
                }

                @Override
                public View createView(LayoutInflater inflater, ViewGroup group) {
                    return ProfileHeaderHolder.createView(getContext(), group);
                }

                @Override
                public void bindView(int position, Object data, ProfileHeaderHolder holder, boolean isScrolling) {
                    // The header reads the session user and header info on every bind, so each
                    // refresh shows current values.
                    holder.bind(AppInitializer.userSession.user, AppInitializer.userSession.getHeaderInfo());
                    holder.setOnButtonClickListener(view -> onItemClick(view));
                }

                private void onItemClick(View view) {
                    GivePraiseDialog givePraiseDialog = new GivePraiseDialog(getActivity());
                    givePraiseDialog.show();
                    // Dismissing the praise dialog rebuilds the rows, so anything changed while it
                    // was open is displayed.
                    givePraiseDialog.setOnDismissListener(di -> onDismiss(di));
                }

                private void onDismiss(DialogInterface di) {
                    refreshList();
                }
            }, (position, data) -> neverHandle(position, data));
        } else {
            listView.setBackground(g.b(R.drawable.bg_user_info_qing));
        }
        adapter.init();
        // Clicks count only on clickable rows. A row's own listener runs first, then onItemAction
        // also runs with the row title, so a row with a listener can still match a label branch.
        adapter.setOnItemClickListener((position, data) -> {
            if (data.clickable) {
                if (data.onItemClickListener != null) data.onItemClickListener.onItemClick();
                onItemAction(data.title, position);
            }

            return false;
        });
        // Triggers the first onRequesterData call, which delivers the rows built above.
        adapter.load();
    }

    private boolean isSpecialAccount() {
        return AppInitializer.userSession.isSpecialAccount();
    }

    private boolean isWaterMelonTheme() {
        return AppInitializer.subjectModelConfig.isWaterMelonStyle();
    }

    private boolean isAttainmentTheme() {
        return AppInitializer.subjectModelConfig.isAttainmentStyle();
    }

    /**
     * Rebuilds the rows in display order on every call. Optional rows depend on the account type,
     * theme flags and session config as they are at call time.
     */
    private void loadItems() {
        // Re-read each time because the update callbacks write user fields through this reference.
        userInfoHolder = AppInitializer.userSession;
        this.items.clear();
        if (infoType == eInfoType.person) {
            // The class row is hidden for special accounts, for either of the two themes tested
            // here, and when hasStudyByMyself is true.
            if (!isSpecialAccount() && !isWaterMelonTheme() && !isAttainmentTheme() && !AppInitializer.hasStudyByMyself())
                this.items.add(new ProfileItem(g.c(classLabel), g.c(R.string.button_jrbj), true, true));
            // 我的等级
            if (!isSpecialAccount() && AppInitializer.userSession.user.userAchievement != null && AppInitializer.userSession.user.userAchievement.userLevel != null && !isWaterMelonTheme() && !isAttainmentTheme() && AppInitializer.subjectModelConfig.isHasAchievement()) {
                // The level row is added with an empty value. Its condition guarantees the
                // non-null level that showLevelTip reads without checking.
                this.items.add(new ProfileItem(g.c(levelLabel), "", true));
            }

            // 年度报告
            if (!isSpecialAccount() && !isWaterMelonTheme() && !isAttainmentTheme() && !TextUtils.isEmpty(AppInitializer.userSession.user.annualReportUrl) && AppInitializer.subjectModelConfig.isHasAchievement()) {
                // This row carries its own click action. Its red dot state is kept per user id,
                // and openAnnualReport clears it.
                this.items.add(new ProfileItem(g.c(R.string.description_annual_report), g.c(R.string.button_c_kan), true, AppInitializer.appRuntime.redDots.annualReport.isNew(AppInitializer.userSession.user.userId), () -> openAnnualReport()));
            }

            this.items.add(new ProfileItem(g.c(changePwdLabel), g.c(R.string.description_xgmm), true, true, AppInitializer.appRuntime.redDots.password.isNew()));
            // fillCity is true only when the config has a payment URL, the same condition
            // openPaymentAd checks before opening the payment page.
            boolean fillCity = AppInitializer.userSession.config.hasPaymentUrl();
            String validityText = AppInitializer.userSession.user.getValidityMessage();
            // The trailing 1 or 0 comes from needRemindUserExpire. The version rows pass the same
            // kind of value: 1 when a new version exists, otherwise 0.
            this.items.add(new ProfileItem(g.c(validityLabel), validityText, fillCity, AppInitializer.userSession.user.needRemindUserExpire() ? 1 : 0));

            // 微信小程序 家长助手
            if (!TextUtils.isEmpty(AppInitializer.userSession.config.wechatProgUrl) && !TextUtils.isEmpty(AppInitializer.userSession.config.wechatProgTitle) && AppInitializer.subjectModelConfig.isHasAchievement() && !isWaterMelonTheme()) {
                this.items.add(new ProfileItem(g.c(R.string.button_parent_communication_small_routine), g.c(R.string.description_c_kan), true, () -> showWechatProgram()));
            }
        }

        // Settings rows. Their order here is their order on screen.
        if (this.infoType == eInfoType.system) {
            this.items.add(new ProfileItem(g.c(changeAccountLabel), AppInitializer.userSession.user.username, true, true));
            // The role-switch row needs both a non-empty admin token and enterMainSuccess.
            if (!TextUtils.isEmpty(AppInitializer.kidsSetting.adminToken) && AppInitializer.kidsSetting.enterMainSuccess) {
                this.items.add(new ProfileItem(g.c(switchRoleLabel), getRoleText(AppInitializer.userSession.user.role), true, true));
            }

            // 点读设置
            if (AppInitializer.subjectModelConfig.isEnglishSubject()) {
                // The value names the stored read-point mode. openReadPointSetting refreshes the
                // list when that activity returns, so the value follows any change.
                String value = g.c(AppInitializer.kidsSetting.isNewReadPoint ? R.string.button_pointread_sentence : R.string.button_pointread_chapter);
                this.items.add(new ProfileItem(g.c(R.string.title_pointread_set), value, true, new ProfileOptionHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick() {
                        openReadPointSetting();
                    }
                }));
            }

            // Example: with two entries in lans, change1 is true and the language row appears.
            // With lans null or holding one entry, change2 needs a stored language different from
            // getDefaultLan(). If neither holds, the row is left out.
            boolean change1 = AppInitializer.userSession.config.lans != null && AppInitializer.userSession.config.lans.length > 1;
            boolean change2 = (AppInitializer.userSession.config.lans == null || AppInitializer.userSession.config.lans.length == 1) && AppInitializer.kidsSetting.language != null && AppInitializer.kidsSetting.language != AppInitializer.kidsSetting.getDefaultLan();
            if (change1 || change2) {
                this.items.add(new ProfileItem(g.c(languageLabel), AppInitializer.kidsSetting.getCurLanguageDesc(), true, true));
            }

            String notifyText = g.c(AppInitializer.userStateManager.isNoDisturbEnabled() ? R.string.button_k_qi : R.string.button_g_bi);
            this.items.add(new ProfileItem(g.c(notifyLabel), notifyText, true, true));
            String eyeCareText;
            // Modes 1, 2 and 3 have their own texts. Any other value, including 0, shows the
            // default text.
            switch (AppInitializer.kidsSetting.eyeCareMode) {
                case 1:
                    eyeCareText = g.c(R.string.description_swfz);
                    break;
                case 2:
                    eyeCareText = g.c(R.string.description_ssfz);
                    break;
                case 3:
                    eyeCareText = g.c(R.string.description_sswfz);
                    break;
                default:
                    eyeCareText = g.c(R.string.description_wxz);
                    break;
            }
            this.items.add(new ProfileItem(g.c(eyeCareLabel), eyeCareText, true, true));
            String soundText = g.c(AppInitializer.kidsSetting.click_voice ? R.string.button_k_qi : R.string.button_g_bi);
            this.items.add(new ProfileItem(g.c(soundLabel), soundText, true, true));
            // These two rows use literal titles, and onItemAction matches the same literals to
            // open the matching activities.
            if (AppInitializer.isThirdPartyChannel(getActivity())) {
                this.items.add(new ProfileItem("隐私政策", "", true));
                this.items.add(new ProfileItem("服务使用协议", "", true));
            }
            String cacheSize = "";
            if (AppInitializer.appRuntime.showCacheSize) {
                // Example: a getCacheSize result of 5,242,880 becomes 5120.0 after the first
                // division and 5.0 after the second, and that value fills the format. When
                // showCacheSize is false the row value stays empty.
                double size = AppInitializer.cacheManager.getCacheSize() / 1024.0;
                cacheSize = String.format(g.c(R.string.button_dqyyM), size / 1024);
            }
            this.items.add(new ProfileItem(g.c(cacheLabel), cacheSize, true));
            // The new version name is appended to the label text through the extra %s, and the
            // result is stored in versionLabel so the click can be matched.
            if (AppInitializer.appRuntime.hasNewVersion()) {
                versionLabel = String.format(g.c(R.string.description_fxxbb_sub) + "%s", AppInitializer.appRuntime.getNewVersion().versionName);

                this.items.add(new ProfileItem(versionLabel, g.c(R.string.description_djsj), true, true, 1));
            } else {
                versionLabel = g.c(R.string.description_dqbb);
                this.items.add(new ProfileItem(versionLabel, AppInitializer.appRuntime.currentVersion.versionName + g.c(R.string.description_yszxbb), true, true, 0));
            }
        }
    }

    /**
     * Marks the red dot read before opening the page, then rebuilds the rows so the dot is gone on
     * return.
     */
    private void openAnnualReport() {
        AppInitializer.appRuntime.redDots.annualReport.markRead(AppInitializer.userSession.user.userId);
        HomePageActivity.start(getActivity(), AppInitializer.userSession.user.annualReportUrl, AppInitializer.userSession.user.userId);
        this.refreshList();
    }

    private void showWechatProgram() {
        new PhotoSaveDialog(getActivity()).show();
    }

    /**
     * A null role shows "-", and a role outside the three handled cases shows an empty string.
     */
    private String getRoleText(eGroupRole role) {
        if (role == null) {
            return "-";
        }
        switch (role) {
            case groupAdmin:
                return g.c(R.string.description_school_master);
            case groupTeacher:
                return g.c(R.string.description_teacher_experience);
            case groupMember:
                return g.c(R.string.description_student);
            default:
                return "";
        }
    }

    /**
     * The list is refreshed for any result code the settings activity returns.
     */
    private void openReadPointSetting() {
        ReadPointModeSettingActivity.start(getActivity(), new ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                refreshList();
            }
        });
    }

    /**
     * With birthdayText set, the picker opens on that date; without it, the picker opens with its
     * own default. In both cases an update is sent only when the picked date differs from the
     * stored birthday or none is stored.
     */
    private void pickBirthday(final int itemIndex) {
        if (!TextUtils.isEmpty(birthdayText)) {
            String checkTestBirthday = this.birthdayText;
            // Text shorter than 10 characters is treated as year and month. For example, "2010-05"
            // becomes "2010-05-01", which can be parsed as a full date.
            if (checkTestBirthday.length() < 10) {
                checkTestBirthday += "-01";
            }
            Calendar cal = Calendar.getInstance();
            Date refDate = DateUtils.Companion.parseDate(checkTestBirthday);
            cal.setTime(refDate);
            TimePickerDialog.showWithDate(getActivity(), "", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
                    new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            String newBirthday = DateUtils.Companion.formatDate(date, "yyyy-MM-dd");
                            // The date is compared as a yyyy-MM-dd string, so picking the stored
                            // date again sends nothing.
                            if (userInfoHolder.user.birthday == null || !userInfoHolder.user.birthday.equals(newBirthday)) {
                                updateProfile(UserService.eUpdateProfileKey.birthday, newBirthday, itemIndex);
                            }
                        }
                    });
        } else {
            TimePickerDialog.show(getActivity(), "",
                    new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            String newBirthday = DateUtils.Companion.formatDate(date, "yyyy-MM-dd");
                            if (userInfoHolder.user.birthday == null || !userInfoHolder.user.birthday.equals(newBirthday)) {
                                updateProfile(UserService.eUpdateProfileKey.birthday, newBirthday, itemIndex);
                            }
                        }
                    });
        }
    }

    /**
     * Order matters: the items are rebuilt first, and only then does the pager refresh and request
     * them again.
     */
    public void refreshList() {
        loadItems();
        adapter.refresh();
    }

    /**
     * Ignores skip and size and delivers the whole list in one call, so the list is a single page.
     */
    @Override
    public void onRequesterData(int skip, final int size, ArrayReceiver<ProfileItem> receiver) {
        receiver.receiveArray(items, null);
    }

    @Override
    public Class<?> getItemClass() {
        return ProfileItemHolder.class;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return ProfileItemHolder.createView(getContext(), parent);
    }

    /**
     * In the person variant, position 0 gets the top drawable, the last position (getCount minus
     * 1) gets the bottom drawable, and every other row gets a solid colour. With getCount 5, that
     * is positions 0 and 4, and 1 to 3 in between. System rows are transparent.
     */
    @Override
    public void bindItemView(int position, View convertView, ProfileItem data) {
        ProfileItemHolder holder = (ProfileItemHolder) convertView.getTag();
        holder.bind(position, data);
        // When the user has a level, it is passed to every row's holder, not only the level row.
        if (AppInitializer.userSession.user.userAchievement != null && AppInitializer.userSession.user.userAchievement.userLevel != null) {
            holder.setUserLevel(AppInitializer.userSession.user.userAchievement.userLevel);
        }
        if (infoType == eInfoType.person) {
            if (position == 0) {
                holder.container.setBackground(g.b(R.drawable.top_user_info_qing));
            } else if (adapter.getCount() - 1 == position) {
                holder.container.setBackground(g.b(R.drawable.bottom_user_info_qing));
            } else {
                holder.container.setBackgroundColor(g.a(R.color.list_separate_line_color));
            }
        } else {
            holder.container.setBackground(new ColorDrawable(0));
        }
    }

    @Override
    public void onCheckChanged(View v, boolean isChecked) {
    }

    /**
     * Compares the clicked title with each label's current text; the first match wins and
     * unmatched titles do nothing. The title must be non-null, because equals is called on it.
     */
    private void onItemAction(String key, int position) {
        if (key.equals(g.c(changePwdLabel))) {
            openChangePwd();
        } else if (key.equals(g.c(nicknameLabel))) {
            editNickname(position);
        } else if (key.equals(g.c(mobileLabel))) {
            callMobile();
        } else if (key.equals(g.c(validityLabel))) {
            openPaymentAd();
        } else if (key.equals(g.c(genderLabel))) {
            showGenderDialog(position);
        } else if (key.equals(g.c(birthdayLabel))) {
            pickBirthday(position);
        } else if (key.equals(g.c(cityLabel))) {
            pickLocation(position);
        } else if (key.equals(g.c(cacheLabel))) {
            clearCache();
        } else if (key.equals(g.c(notifyLabel))) {
            showNotifyDialog();
        } else if (key.equals(versionLabel)) {
            if (AppInitializer.appRuntime.hasNewVersion()) {
                this.checkUpdate();
            } else {
                handleVersionTap();
            }
        } else if (key.equals(g.c(languageLabel))) {
            showLanguageDialog();
        } else if (key.equals(g.c(eyeCareLabel))) {
            // 护眼模式设置
            showEyeCareDialog();
        } else if (key.equals(g.c(switchRoleLabel))) {
            // Passes the stored admin token and the current role to the role selection screen.
            SelectRoleBySuperManagerActivity.start(getActivity(), null, AppInitializer.kidsSetting.adminToken, AppInitializer.userSession.user.role, false, true);
        } else if (key.equals(g.c(levelLabel))) {
            showLevelTip();
        } else if (key.equals(g.c(soundLabel))) {
            showSoundSettings();
        } else if (key.equals(g.c(classLabel))) {
            ClassCodeActivity.start(getActivity());
        } else if (key.equals("隐私政策")) {
            Intent privacyIntent = new Intent(getActivity(), PrivacyActivity.class);
            getActivity().startActivity(privacyIntent);
        } else if (key.equals("服务使用协议")) {
            Intent privacyIntent = new Intent(getActivity(), UserAgreementActivity.class);
            getActivity().startActivity(privacyIntent);
        } else if (key.equals(g.c(changeAccountLabel))) {
            // 打开切换账号
            SelectAccountActivity.start(getActivity());
        }
    }


    /**
     * Option 0 is on and option 1 is off, preselected from click_voice. Cancel leaves every
     * setting untouched.
     */
    private void showSoundSettings() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleText(g.c(R.string.title_operating_sound_settings));
        dialog.setOptions(g.c(R.string.button_k_qi), g.c(R.string.button_g_bi));

        if (AppInitializer.kidsSetting.click_voice) {
            dialog.setSelection(0);
        } else {
            dialog.setSelection(1);
        }

        dialog.setNegativeButton(g.c(R.string.button_q_xiao), view -> onSoundCancel(view));
        dialog.setPositiveButton(g.c(R.string.button_q_ding), view -> saveSoundSetting(dialog, view));
        dialog.show();
    }

    /**
     * The choice is written in three places: to uiHelper as 1 or 0, to the click_voice flag, then
     * saved. The rows are rebuilt so the row text follows.
     */
    private void saveSoundSetting(ConfirmDialog dialog, View v) {
        if (dialog.getSelection() == 0) {
            //打开声音
            AppInitializer.uiHelper.setClickVoice(1);
            AppInitializer.kidsSetting.click_voice = true;
            AppInitializer.kidsSetting.save();
            refreshList();
        } else {
            AppInitializer.uiHelper.setClickVoice(0);
            AppInitializer.kidsSetting.click_voice = false;
            AppInitializer.kidsSetting.save();
            refreshList();
        }
    }

    /**
     * This row exists only when userAchievement and userLevel are non-null, so they are not
     * checked again here. endExp and currentExp are numeric strings, and an empty one counts as 0.
     * For example, endExp "300" and currentExp "120" show 120 current and 180 to go.
     */
    private void showLevelTip() {
        UserLevel userLevel = AppInitializer.userSession.user.userAchievement.userLevel;
        // Text that is not an integer makes Integer.valueOf throw NumberFormatException here.
        int currentExp = TextUtils.isEmpty(userLevel.currentExp) ? 0 : Integer.valueOf(userLevel.currentExp);
        int toUpgradLevel = (TextUtils.isEmpty(userLevel.endExp) ? 0 : Integer.valueOf(userLevel.endExp)) - currentExp;
        MessageDialog.show(getActivity(), String.format(g.c(R.string.description_user_level_tip_enq_s),
                currentExp, toUpgradLevel), g.c(R.string.button_zdl), () -> doNothing());
    }

    /**
     * The mode dialog opens only after the permission request returns RESULT_OK. Any other result
     * does nothing.
     */
    private void showEyeCareDialog() {
        AppInitializer.appHelper.permissionRequester.request(getActivity(), g.c(R.string.title_wqbnsjzqxh), new ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    EyeCareModeDialog d = new EyeCareModeDialog(getActivity());
                    d.setOnModeSelectedListener(eyeCareMode -> onEyeCareModeChanged(eyeCareMode));
                    d.show();
                }
            }

            private void onEyeCareModeChanged(int newEyeCareMode) {
                // Rows are rebuilt for every reported mode. The success toast is skipped when the
                // mode is -1, and both steps are skipped when there is no adapter.
                loadItems();
                if (adapter != null) {
                    adapter.refresh();
                    if (newEyeCareMode != -1) {
                        showToast(String.format("%s", String.format(g.c(R.string.message_tst_set_eye_care_mode_enq_s), g.c(R.string.message_tst_success))));
                    }
                }
            }
        });
    }

    /**
     * Whatever the success flag, the callback marks the language as modified, saves it and posts
     * notification 39. The toast then picks the success or fail text, and the host activity is
     * finished.
     */
    private void showLanguageDialog() {
        ThemeManager.selectLanguage(getActivity(), new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                AppInitializer.kidsSetting.languageModified = true;
                AppInitializer.kidsSetting.save();
                AppInitializer.appRuntime.notificationCenter.post(39, null);
                showToast(String.format("%s", String.format(g.c(R.string.message_tst_change_language_enq_s),
                        g.c(success ? R.string.message_tst_success : R.string.message_tst_fail))));
                getActivity().finish();
            }
        });
    }

    /**********************************changePwdLabel*********************************************/

    private void openChangePwd() {
        // The list is refreshed for any result code, which also updates the password row's red
        // dot.
        startActivityForResult(new Intent(getActivity(), UserChangePwdActivity.class), (resultCode, data) -> onChangePwdResult(resultCode, data));
    }

    private void onChangePwdResult(int resultCode, Intent data) {
        refreshList();
    }
    /**********************************changePwdLabel*********************************************/

    /**********************************nicknameLabel*********************************************/

    private void editNickname(final int listItemIndex) {
        // The input starts with the current nickname and accepts at most 50 characters.
        InputDialog inputDialog = new InputDialog(getActivity(), AppInitializer.userSession.user.nickname, g.c(R.string.description_set_nickname_num_limit),
                text -> saveNickname(listItemIndex, text)).setMaxLength(50).setHint(g.c(R.string.description_ncgcqkzzzy));
        inputDialog.show();
    }

    private void saveNickname(final int listItemIndex, String val) {
        // Trimmed before comparing, so " Tom " against a stored "Tom" sends nothing. A
        // whitespace-only input becomes "" and is sent if the stored name is not empty.
        String newName = val.trim();
        if (!AppInitializer.userSession.user.nickname.equals(newName)) {
            updateProfile(UserService.eUpdateProfileKey.nickname, newName, listItemIndex);
        }
    }

    /**
     * The loading dialog is shown before the request, and onProfileUpdated hides it whatever the
     * outcome.
     */
    private void updateProfile(UserService.eUpdateProfileKey key, String newValue, int listItemIndex) {
        pendingKey = key;
        pendingValue = newValue;
        showLoading();
        ServiceLocator.userService.updateProfile(key, newValue,
                (result, ex) -> onProfileUpdated(listItemIndex, result, ex));
    }

    /**
     * Only when ResponseChecker accepts the reply: the pending value is copied into the matching
     * user field, written into the row at listItemIndex, and the user is saved. The rows are then
     * rebuilt, the changed flag is set and the event is posted. On failure only the loading dialog
     * is hidden.
     */
    private void onProfileUpdated(final int listItemIndex, ServiceResult result, Exception ex) {
        hideLoading();
        if (ResponseChecker.check(getActivity(), result, ex, g.c(R.string.message_tst_alert_user_info))) {
            if (pendingKey == UserService.eUpdateProfileKey.birthday) {
                userInfoHolder.user.birthday = pendingValue;
            } else if (pendingKey == UserService.eUpdateProfileKey.gender) {
                userInfoHolder.user.gender = pendingValue;
                // The gender code is stored on the user, but the row shows a label: "1" shows the
                // second dialog option's text, and any other code shows the first.
                pendingValue = g.c(pendingValue.equals("1") ? R.string.button_nv : R.string.button_nan);
            } else if (pendingKey == UserService.eUpdateProfileKey.nickname) {
                userInfoHolder.user.nickname = pendingValue;
            } else if (pendingKey == UserService.eUpdateProfileKey.wxUsername) {
                userInfoHolder.user.wxUsername = pendingValue;
            } else if (pendingKey == UserService.eUpdateProfileKey.wxTip) {
                userInfoHolder.user.wxTip = pendingValue;
            } else if (pendingKey == UserService.eUpdateProfileKey.grade) {
                userInfoHolder.user.grade = pendingValue;
            } else if (pendingKey == UserService.eUpdateProfileKey.school) {
                userInfoHolder.user.school = pendingValue;
            } else if (pendingKey == UserService.eUpdateProfileKey.homeAddress) {
                userInfoHolder.user.homeAddress = pendingValue;
            }
            // listItemIndex must be a valid index into items, or get throws.
            items.get(listItemIndex).setValue(pendingValue);
            userInfoHolder.user.save();
            refreshList();
            profileChanged = true;
            AppInitializer.appRuntime.eventBus.post(EventKeys.profileChanged, null);
        }
    }
    /**********************************nicknameLabel*********************************************/

    /**********************************mobileLabel*********************************************/
    private void callMobile() {
        // Dials the mobile number stored on the session user.
        IntentExtras.dial(AppInitializer.userSession.user.mobile);
    }
    /**********************************mobileLabel*********************************************/

    /**********************************validityLabel*********************************************/
    private void openPaymentAd() {
        // Without a payment URL, this row does nothing.
        if (AppInitializer.userSession.config.hasPaymentUrl()) {
            Intent intent = new Intent(getActivity(), HomePageActivity.class);
            intent.putExtra("url", AppInitializer.userSession.config.tytyPaymentAdUrl);
            startActivity(intent);
        }
    }
    /**********************************validityLabel*********************************************/

    /**********************************genderLabel*********************************************/

    private void showGenderDialog(final int listItemIndex) {
        // The two options are listed in the same order as the stored gender codes, 0 then 1.
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleText(g.c(com.quanevan.tyty.common.R.string.title_s_zhi));
        dialog.setOptions(g.c(R.string.button_nan), g.c(R.string.button_nv));
        // The stored code is used directly as the option index, so "1" preselects the second
        // option. A non-numeric code makes parseInt throw.
        if (!TextUtils.isEmpty(userInfoHolder.user.gender)) {
            dialog.setSelection(Integer.parseInt(userInfoHolder.user.gender));
        }
        dialog.setNegativeButton(g.c(R.string.button_q_xiao), view -> onGenderCancel(view));
        dialog.setPositiveButton(g.c(R.string.button_q_ding), view -> onGenderSelected(dialog, listItemIndex, view));
        dialog.show();
    }

    private void onGenderSelected(ConfirmDialog dialog, int listItemIndex, View v) {
        // The selected index is sent as a string, the same code format that showGenderDialog
        // parses.
        updateProfile(UserService.eUpdateProfileKey.gender, "" + dialog.getSelection(), listItemIndex);
    }
    /**********************************genderLabel*********************************************/

    /**********************************cityLabel***************************************************/
    private void pickLocation(final int listItemIndex) {
        ProfileHelper.pickLocation(getActivity(), (success, location) -> onLocationPicked(listItemIndex, success, location));
    }

    private void onLocationPicked(int listItemIndex, Boolean success, SLocation location) {
        // The row value changes only when the pick succeeded and returned a city.
        if (success && location != null && location.city != null) {
            items.get(listItemIndex).setValue(location.city);
            refreshList();
        }
    }
    /**********************************cityLabel***************************************************/

    public void showLoading() {
        // One dialog is created on first use and reused by every later call.
        if (loadingDialog == null)
            loadingDialog = new LoadingProgressDialog(getActivity());
        loadingDialog.show();
    }

    /**
     * showLoading must have run first, because the dialog is created there.
     */
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**********************************cacheLabel*********************************************/
    private void refreshAfterCallback(boolean success) {
        refreshList();
    }

    /**
     * The rows are rebuilt after clearing, whether or not it succeeded, so the cache size text is
     * recomputed.
     */
    public void clearCache() {
        ProfileHelper.clearCache(getActivity(), success -> refreshAfterCallback(success));
    }

    /**********************************cacheLabel*********************************************/

    /**********************************notifyLabel*********************************************/
    private void showNotifyDialog() {
        // Option 0 enables no-disturb and option 1 disables it. Each option has its own tip text.
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleText(g.c(com.quanevan.tyty.common.R.string.title_s_zhi));
        dialog.setOptions(g.c(R.string.button_k_qi), g.c(R.string.button_g_bi));
        dialog.setOptionTips(new String[]{g.c(R.string.message_dig_when_close_start_chat_message_send_setting_on), g.c(R.string.message_dig_when_close_start_chat_message_send_setting_off)});

        // Preselects from the enableNoDusturb setting flag.
        if (AppInitializer.kidsSetting.enableNoDusturb) {
            dialog.setSelection(0);
        } else {
            dialog.setSelection(1);
        }

        dialog.setNegativeButton(g.c(R.string.button_q_xiao), view -> onNotifyCancel(view));
        dialog.setPositiveButton(g.c(R.string.button_q_ding), view -> saveNotifySetting(dialog, view));
        dialog.show();
    }

    /**
     * Mirrors saveSoundSetting: the state manager is updated, then the setting flag, then it is
     * saved and the rows are rebuilt.
     */
    private void saveNotifySetting(ConfirmDialog dialog, View v) {
        if (dialog.getSelection() == 0) {
            AppInitializer.userStateManager.setNoDisturbEnabled(true);
            AppInitializer.kidsSetting.enableNoDusturb = true;
            AppInitializer.kidsSetting.save();
            refreshList();
        } else {
            AppInitializer.userStateManager.setNoDisturbEnabled(false);
            AppInitializer.kidsSetting.enableNoDusturb = false;
            AppInitializer.kidsSetting.save();
            refreshList();
        }
    }
    /**********************************notifyLabel*********************************************/

    /**********************************versionLabel*********************************************/

    private void checkUpdate() {
        // Passes the new version's details and update notes. The completion callback does nothing.
        IntentExtras.checkUpdate(activity, false, AppInitializer.appRuntime.getNewVersion(),
                AppInitializer.appRuntime.updateInfo,
                AppInitializer.appRuntime.updateNotes,
                success -> onUploadFinished(success));
    }

    /**
     * Returns true once any profile update has succeeded on this view.
     */
    public boolean isProfileChanged() {
        return this.profileChanged;
    }

    /**********************************versionLabel*********************************************/

    /******************************** 生命周期**************************************************/

    @Override
    public void onRelease() {
        super.onRelease();
    }
    /******************************** 生命周期**************************************************/

    // Tapping the version entry quickly several times in a row uploads the log files.
    private void handleVersionTap() {
        // While an upload is running, every tap is ignored.
        if (tapCount == -1)
            return;
        // Reached on the tap after the count hits 5. The three log sources are checked separately,
        // and each existing one registers its own waiter.
        if (tapCount == 5) {
            // Set before any work starts, so taps during the upload return at once.
            tapCount = -1;
            ToastUtils.showToastLong(getActivity(), "开始上传");
            FinishAggregator finishAggregator = new FinishAggregator("uploadLog");
            OssUploadHelper ossUploadHelper = new OssUploadHelper();
            String timLogThirdPartyPath = AppInitializer.appRuntime.rootPath + "thirdparty" + File.separator + "tim";
            ZipUtil ziputil = new ZipUtil();

            // Zip names combine the root path, a prefix and DateChecker's date string.
            String livezipFileName = AppInitializer.appRuntime.rootPath + "live_" + DateChecker.getDateString() + ".zip";

            // The IM log folder is zipped and uploaded on the executor. Its imTask waiter is
            // finished on the UI thread once that call returns; the upload outcome goes to a
            // separate waiter created inside uploadImLogs.
            if (new File(timLogThirdPartyPath).exists()) {
                FinishCallback imTaskWaiter = finishAggregator.createWaiter("imTask");
                AppInitializer.appRuntime.executor.execute(() -> {
                    uploadImLogs(ziputil, timLogThirdPartyPath, finishAggregator, ossUploadHelper);
                    getActivity().runOnUiThread(() -> imTaskWaiter.onFinish(true));
                });
            }

            // The live log folder sits under the app's own files directory on external storage.
            String logitavPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "Android"
                    + File.separator + "data"
                    + File.separator + getActivity().getPackageName()
                    + File.separator + "files"
                    + File.separator + "log"
                    + File.separator + "liteav";
            if (new File(logitavPath).exists()) {
                FinishCallback liveTaskWaiter = finishAggregator.createWaiter("liveTask");
                // Same pattern as the IM task: work on the executor, then the liveTask waiter is
                // finished on the UI thread.
                AppInitializer.appRuntime.executor.execute(() -> {
                    uploadLiveLogs(ziputil, logitavPath, livezipFileName, finishAggregator, ossUploadHelper);
                    getActivity().runOnUiThread(() -> liveTaskWaiter.onFinish(true));
                });
            }

            String loggerFile = AppInitializer.appRuntime.loggerPath;
            // The logger path is zipped and uploaded through ProfileHelper, which receives the
            // uploadLog waiter directly.
            if (new File(loggerFile).exists()) {
                FinishCallback finishCallback = finishAggregator.createWaiter("uploadLog");
                ProfileHelper.zipAndUpload(ossUploadHelper, ziputil, loggerFile, AppInitializer.appRuntime.rootPath
                        + "logger" + "_" + DateChecker.getDateString() + ".zip", finishCallback);
            }

            // The result callback is attached after all three top-level waiters have been created
            // on this thread.
            finishAggregator.setCallback(success -> onUploadResult(success));
        } else {
            // Trace: the first tap resets the count to 0 and each later tap within 500 ms adds 1,
            // so the sixth quick tap reaches 5 and the seventh starts the upload whatever its
            // timing. Any slower tap resets the count to 0.
            if (System.currentTimeMillis() - lastTapTime < 500) {
                tapCount++;
            } else {
                tapCount = 0;
            }
            lastTapTime = System.currentTimeMillis();
        }
    }

    /**
     * A toast appears only on success, but the count is reset to 0 in both cases, so another burst
     * of taps can start a new upload.
     */
    private void onUploadResult(boolean success) {
        if (success) {
            ToastUtils.showToastLong(getActivity(), "上传成功");
        }
        tapCount = 0;
    }

    private static void onUploadFinished(boolean success) {
    }

    /**
     * Runs on an executor thread. If zipping throws IOException, the exception is printed and no
     * im waiter is created.
     */
    private static void uploadImLogs(ZipUtil ziputil, String timLogThirdPartyPath, FinishAggregator finishAggregator, OssUploadHelper ossUploadHelper) {
        String zipFileName = AppInitializer.appRuntime.rootPath + "im" + "_" + DateChecker.getDateString() + ".zip";
        try {
            ziputil.zip(timLogThirdPartyPath, zipFileName);
            FinishCallback finishCallback = finishAggregator.createWaiter("im");
            // The upload callback deletes the zip and then reports the outcome.
            ossUploadHelper.uploadNormalFile("log", zipFileName, (success, result) -> onImLogUploaded(zipFileName, finishCallback, success, result));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The zip is deleted before the result is passed on, whatever the outcome.
     */
    private static void onImLogUploaded(String zipFileName, FinishCallback finishCallback, boolean success, String text) {
        FileUtils.deleteFile(zipFileName);
        if (success) {
            finishCallback.onFinish(true);
        } else {
            finishCallback.onFinish(false);
        }
    }

    /**
     * Like uploadImLogs, but the zip path is passed in, and the callback reports before deleting
     * the zip.
     */
    private void uploadLiveLogs(ZipUtil ziputil, String logitavPath,
                                String zipFileName, FinishAggregator finishAggregator, OssUploadHelper ossUploadHelper) {
        try {
            ziputil.zip(logitavPath, zipFileName);
            FinishCallback finishCallback = finishAggregator.createWaiter("live");
            ossUploadHelper.uploadNormalFile("log", zipFileName, new ResultCallback() {
                @Override
                public void onFinish(boolean success, Object result) {
                    // The upload result object is cast to String, and finishLiveLog receives it
                    // but does not use it.
                    finishLiveLog(success, (String) result);
                }

                public void finishLiveLog(boolean success, String text) {
                    if (success) {
                        finishCallback.onFinish(true);
                    } else {
                        finishCallback.onFinish(false);
                    }
                    FileUtils.deleteFile(zipFileName);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    // empty callback methods
    ///////////////////////////////////////////////////////////////////////////

    private static void doNothing() {
    }

    /**
     * Click handler for the header row; it always returns false.
     */
    private static boolean neverHandle(int listItemIndex, Object data) {
        return false;
    }

    private static void onNotifyCancel(View v) {
    }

    private static void onGenderCancel(View v) {
    }

    private static void onSoundCancel(View v) {
    }
}
