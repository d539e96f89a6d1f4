/*
 * Builds a profile page for one user inside a host subview. It fills labels from the user the data
 * provider returns, loads achievement counts, level progress and the user's group list from social
 * services, and shows or hides action buttons and rows according to the viewer's session role, app
 * phase and subject style. initViews is the entry point: it inflates the layout and looks up every
 * view, then runs contact-button setup, visibility rules, data filling and click binding in that
 * order. Edits to the nickname note, remark and validity go through dialogs to a service and, on
 * success, update both the label and the user object. Two message listeners schedule a delayed
 * reload of the group list.
 */
package com.quanevan.tyty.inst.ui.user.info.userinfo;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.SubviewHost;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.eChoice;
import com.quanevan.common.message.MessageListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.RelationResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserLevel;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.GetUserResponse;
import com.quanevan.service.user.model.NicknameArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SUserTimeArgu;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.app.subjectmodel.SubjectModelRegistry;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.HomePageActivity;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.customView.validity.UserValidityDialog;
import com.quanevan.tyty.inst.customView.validity.ValidityCallback;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFGroupListActivityNew;
import com.quanevan.tyty.inst.ui.common.ActionBarItem;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.group.assign.GroupAssigner;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityFormatter;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityPeriod;
import com.quanevan.tyty.inst.ui.prize.reward.GivePointDialog;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectBookShareToFriend;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity;
import com.quanevan.tyty.inst.ui.user.info.UserInfoDataProvider;
import com.quanevan.tyty.inst.ui.user.mine.AddressDialog;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Works on the SUser that dataProvider returns; the constructor only stores its collaborators, and
 * all views are created later in initViews.
 */
public class UserInfoView extends BaseSubview {
    private DisguiseImageView headImage;
    private TextView nicknameText, starText, flowerText, medalText, levelText, levelNameText;
    private ProgressBar levelProgressBar;
    private AutoRelativeLayout levelProgressLayout;
    private TextView levelNumText;
    private AutoLinearLayout baseUserInfoLayout;
    private TextView genderText;
    private ImageView genderImage;
    private TextView ageText, classText;
    private TextView makeGroupButton, sendMessageButton, makeFriendButton, pointEncourageButton, shareStoryButton;
    /**
     * The constructor stores this id and initViews uses it only for the ActionBarItem; every other
     * place reads the id from getUser().userId.
     */
    private String userId;
    private TextView phoneText, usernameText, birthdayText, cityText;
    private TextView remarkAvictorText, remarkText, validPeriodText, addressText;

    /**
     * Clickable rows; which of them get click listeners depends on the session checks in
     * bindClickListeners.
     */
    private AutoRelativeLayout remarkAvictorLayout, studyInfoLayout, remarkLayout, validPeriodLayout, addressLayout;

    //学校、年级、home地址
    private TextView gradeText, schoolText, homeAddressText;
    private AutoLinearLayout gradeLayout, schoolLayout, homeAddressLayout;

    /**
     * Source of the SUser for every getUser() call; successful edits write back into the object it
     * returns.
     */
    private UserInfoDataProvider dataProvider;
    private UserInfoListener listener;

    /**
     * Host that displays the chat panel; when it is null, showChatDialog builds the panel but
     * never shows it.
     */
    private SubviewHost parentCallback;
    /**
     * Created on the first send-message click and reused afterwards, like groupDialog below.
     */
    private ChatPanel chatPanel;
    private GroupAssigner groupDialog;

    private HorizontalScrollView actionContainer;
    private AutoLinearLayout topOperationLayout;
    private AutoLinearLayout bottomSettingLayout;
    private AutoLinearLayout honorLayout;
    private AutoLinearLayout scoreLayout;
    private AutoLinearLayout classSettingLayout;
    private AutoLinearLayout phoneNumLayout;
    private AutoLinearLayout birthdayLayout;
    /**
     * Dividers that updateButtonVisibility shows or hides together with the action button they
     * belong to (line1 send message, line2 points, line3 share story, line4 add friend).
     */
    private View line1;
    private View line2;
    private View line3;
    private View line4;
    private ImageView validPeriodArrow;
    private ImageView addressArrow;


    /**
     * Stores arguments only; nothing may touch views here because findView results are assigned in
     * initViews.
     */
    public UserInfoView(BaseActivity context, String userId, UserInfoDataProvider dataProvider, UserInfoListener listener, SubviewHost callback) {
        super(context);
        this.dataProvider = dataProvider;
        this.listener = listener;
        this.parentCallback = callback;
        this.userId = userId;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Messages 101 and 104 both lead to scheduleRefresh, which reloads only the group list
        // after a delay, not the rest of the profile.
        addMessageListener(101, new MessageListener() {
            @Override
            public void onNotifyMessage(int nMsgID, Object messageValue) {
                scheduleRefresh();
            }
        });
        addMessageListener(104, new MessageListener() {
            @Override
            public void onNotifyMessage(int nMsgID, Object messageValue) {
                scheduleRefresh();
            }
        });
        // The same ActionBarItem is later passed to addContactButton, so the contact button lands
        // in this top bar.
        ActionBarItem actionBarItem = new ActionBarItem(userId);
        setTopBar(actionBarItem);

        // Must run before any findView call below, since those ids live in this layout.
        inflateLayout(R.layout.subview_works_user_child);

        actionContainer = (HorizontalScrollView) findView(R.id.user_baseinfo_action_container);
        topOperationLayout = findView(R.id.user_info_top_operation);
        makeGroupButton = findView(R.id.baseinfo_make_fpbj);
        sendMessageButton = findView(R.id.baseinfo_sendmessage);
        pointEncourageButton = findView(R.id.baseinfo_point_encourage);
        shareStoryButton = findView(R.id.baseinfo_share_story);
        makeFriendButton = findView(R.id.baseinfo_make_friend);

        baseUserInfoLayout = findView(R.id.base_user_info);
        nicknameText = findView(R.id.baseinfo_achive);
        starText = findView(R.id.baseinfo_star);
        flowerText = findView(R.id.baseinfo_flower);
        medalText = findView(R.id.baseinfo_medal);
        levelText = findView(R.id.baseinfo_lv);
        levelProgressLayout = findView(R.id.student_level_progress_container);
        levelProgressBar = findView(R.id.level_progress);
        levelNumText = findView(R.id.baseinfo_lv_num);
        levelNameText = findView(R.id.baseinfo_lv_name);
        ageText = findView(R.id.baseinfo_age);
        classText = findView(R.id.baseinfo_class);
        headImage = findView(R.id.baseinfo_head);

        remarkAvictorLayout = findView(R.id.rlRemarkAvictor);
        remarkAvictorText = findView(R.id.baseinfo_remark_avictor);
        studyInfoLayout = findView(R.id.rlStudyInfo);
        validPeriodLayout = findView(R.id.rlValidPeriod);
        remarkLayout = findView(R.id.rlRemarkInfo);
        addressLayout = findView(R.id.rlAddress);
        validPeriodText = findView(R.id.tvValidPeriod);
        remarkText = findView(R.id.tvRemark);
        addressText = findView(R.id.tvAddress);
        addressArrow = findView(R.id.iv_arrow_address);
        birthdayText = findView(R.id.baseinfo_birthday);
        phoneText = findView(R.id.baseinfo_phone);
        usernameText = findView(R.id.baseinfo_username);
        cityText = findView(R.id.baseinfo_city);
        honorLayout = findView(R.id.llCzz);
        scoreLayout = findView(R.id.llCj);
        classSettingLayout = findView(R.id.llSzbj);
        bottomSettingLayout = findView(R.id.bottomSettinglayout);
        line1 = findView(R.id.vLine1);
        line2 = findView(R.id.vLine2);
        line3 = findView(R.id.vLine3);
        line4 = findView(R.id.vLine4);
        validPeriodArrow = findView(R.id.iv_arrow_valid_period);
        genderImage = findView(R.id.ivGender);
        phoneNumLayout = findView(R.id.llPhoneNum);
        birthdayLayout = findView(R.id.llBirthday);
        //学校、年级,home地址
        schoolText = findView(R.id.baseinfo_school);
        gradeText = findView(R.id.baseinfo_grade);
        genderText = findView(R.id.baseinfo_gender);
        homeAddressText = findView(R.id.baseinfo_address);
        schoolLayout = findView(R.id.ll_school);
        gradeLayout = findView(R.id.ll_grade);
        homeAddressLayout = findView(R.id.ll_homeAddress);

        // Order matters: all view fields must be assigned before these four calls, and
        // updateButtonVisibility and fillUserInfo both dereference getUser(), so the provider must
        // already hold a user.
        addContactButton(actionBarItem);
        updateButtonVisibility();
        fillUserInfo();
        bindClickListeners();
    }

    /**
     * Adds a call button to the top bar; privacy mode returns early so no button is added, and
     * phase-seven builds add it but hide it.
     */
    private void addContactButton(ActionBarItem actionBarItem) {
        if (AppInitializer.userSession.isPrivacyMode()) {
            return;
        }

        String contactText;
        // Members get the contact-user label and everyone else gets the other label; a null user
        // also falls to the second label.
        if (getUser() != null && getUser().isMember()) {
            contactText = g.c(R.string.button_contact_user);
        } else {
            contactText = g.c(R.string.button_lxls);
        }
        ColorFiltButton button = actionBarItem.addButton(getActivity(), contactText);
        button.setOnClickListener(this::onContactClick);

        if (AppInitializer.isPhaseSeven()) {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when there is no user; otherwise it requires a valid phone number before
     * opening the dialer.
     */
    private void onContactClick(View view) {
        if (getUser() != null) {
            // An unbound or malformed mobile number shows a toast and returns, so no intent is
            // started.
            if (!IntentExtras.isPhoneNumber(getUser().mobile)) {
                ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_bind_phoneNum), Toast.LENGTH_SHORT).show();
                return;
            }
            // ACTION_DIAL only opens the dialer with the number filled in as a tel: URI; the user
            // still has to place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + getUser().mobile));
            startActivity(intent);
        }
    }


    /**
     * Rules run in sequence and later ones can only hide what earlier ones left visible, except
     * honorLayout, which is set both ways, and the action container. Changing the order changes
     * what is finally shown.
     */
    private void updateButtonVisibility() {
        makeGroupButton.setVisibility(isInRelationView() ? View.VISIBLE : View.GONE);
        //发消息
        sendMessageButton.setVisibility(shouldShowShare() ? View.VISIBLE : View.GONE);
        line1.setVisibility(shouldShowShare() ? View.VISIBLE : View.GONE);
        //积分鼓励
        pointEncourageButton.setVisibility(shouldShowAchievement() ? View.VISIBLE : View.GONE);
        line2.setVisibility(shouldShowAchievement() ? View.VISIBLE : View.GONE);
        //分享故事  添加好友
        boolean shouldShowShareStory = SubjectModelRegistry.isEnabled() && AppInitializer.userSession.isTeacherMode() && AppInitializer.subjectModelConfig.hasShareToOther
                && !getUser().userId.equals(AppInitializer.userSession.user.userId);
        // Share story needs subject models enabled, teacher mode, sharing configured and a profile
        // that is not the viewer's own, and is never shown for a sales account.
        boolean showShareStory = shouldShowShareStory && !isSalerUser();
        shareStoryButton.setVisibility(showShareStory ? View.VISIBLE : View.GONE);
        line3.setVisibility(showShareStory ? View.VISIBLE : View.GONE);

        //与该用户无关系 && 用户不是自己
        boolean shouldShowMakeFriend = !AppInitializer.appRuntime.relationCache.isRelated(getUser().userId) && !getUser().userId.equals(AppInitializer.userSession.user.userId);
        // Add friend appears only when the relation cache has no relation with this user and the
        // profile is not the viewer's own; sales accounts never see it.
        boolean showMakeFriend = shouldShowMakeFriend && !isSalerUser();
        makeFriendButton.setVisibility(showMakeFriend ? View.VISIBLE : View.GONE);
        line4.setVisibility(showMakeFriend ? View.VISIBLE : View.GONE);

        // This id is the same one already bound to actionContainer, so this toggles the horizontal
        // action bar itself; INVISIBLE keeps its space in the layout.
        View vBackLine = findView(R.id.user_baseinfo_action_container);
        if(AppInitializer.isPhaseSevenPersonal()){
            vBackLine.setVisibility(View.INVISIBLE);
        }else {
            vBackLine.setVisibility(View.VISIBLE);
        }

        //非老师、非销售用户才显示底部操作栏
        if (!isBottomSettingVisible()) {
            // Only hides; when the check passes, the layout keeps whatever visibility the inflated
            // XML gave it.
            bottomSettingLayout.setVisibility(View.GONE);
        }

        //销售账号隐藏手机号、生日、成绩及设置班级
        if (isSalerUser()) {
            // Sales accounts lose phone, birthday, score and class-setting rows even if later
            // rules would not touch them.
            phoneNumLayout.setVisibility(View.GONE);
            birthdayLayout.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.GONE);
            classSettingLayout.setVisibility(View.GONE);
        }

        //老师用户或特定版本隐藏
        if (getUser().isTeacher() || AppInitializer.isPhaseSeven()) {
            // The else branch re-shows honorLayout, but the watermelon/attainment rule below can
            // still hide it again.
            honorLayout.setVisibility(View.GONE);
        } else {
            honorLayout.setVisibility(View.VISIBLE);
        }

        //不显示设置班级
        if (AppInitializer.isPhaseSeven()) {
            classSettingLayout.setVisibility(View.GONE);
        }

        //西瓜 各种都隐藏不显示
        if (AppInitializer.subjectModelConfig.isWaterMelonStyle() || AppInitializer.subjectModelConfig.isAttainmentStyle()) {
            // Watermelon and attainment styles hide the whole top operation bar, which contains
            // the action buttons set above, so their earlier visibility no longer matters.
            topOperationLayout.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.GONE);
            honorLayout.setVisibility(View.GONE);
            classSettingLayout.setVisibility(View.GONE);
        }
        //自学隐藏“设置班级”
        if (AppInitializer.hasStudyByMyself()) {
            classSettingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the viewer is in teacher or special mode and the viewed user is neither a
     * teacher nor sales.
     */
    private boolean isBottomSettingVisible() {
        return (isTeacherMode() || isSpecialMode()) && !isTeacherUser() && !isSalerUser();
    }

    /**
     * Send message requires the session to allow chat plus one of: an existing relation, a teacher
     * profile, or a viewer in teacher mode. Sales profiles are always excluded.
     */
    private boolean shouldShowShare() {
        if (isSalerUser()) {
            return false;
        }
        boolean isInRelation = AppInitializer.appRuntime.relationCache.isRelated(getUser().userId);
        return AppInitializer.userSession.canChat() && (isInRelation || isTeacherUser() || AppInitializer.userSession.isTeacherMode());
    }

    /**
     * Sets up every click handler; it runs once from initViews, after visibility has been decided,
     * so hidden buttons still get listeners.
     */
    private void bindClickListeners() {
        makeGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ordinary-course builds open a group list screen; otherwise a GroupAssigner is
                // created on first use and kept for later clicks.
                if (AppInitializer.isOrdinaryCourseVersion()) {
                    NFGroupListActivityNew.start(getActivity(), getUser());
                } else {
                    if (groupDialog == null) {
                        groupDialog = new GroupAssigner(getActivity());
                    }
                    groupDialog.assign(getUser(), isTeacherUser());
                }
            }
        });

        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChatDialog();
            }
        });

        pointEncourageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAndGivePoints();
            }
        });

        shareStoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectBookDialog();
            }
        });

        makeFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddFriendDialog();
            }
        });

        remarkAvictorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editRemarkNickname();
            }
        });
        studyInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomePageActivity.start(getActivity(), AppInitializer.userSession.config.homePageType, getUser().userId);
            }
        });

        // Validity is editable only when the session allows it; the arrow and the theme color
        // signal that, and without permission the row has no listener at all.
        if (AppInitializer.userSession.canEditValidity()) {
            validPeriodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showValidityDialog();
                }
            });
            validPeriodArrow.setVisibility(View.VISIBLE);
            validPeriodText.setTextColor(g.a(R.color.ls_color_theme));
        } else {
            validPeriodArrow.setVisibility(View.GONE);
            validPeriodText.setTextColor(g.a(R.color.ls_color_black));
        }

        remarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRemarkDialog();
            }
        });

        // In special mode the address row gets no listener, matching fillUserInfo, which hides its
        // arrow or the whole row in that mode.
        if (!isSpecialMode()) {
            addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAddressDialog(getUser());
                }
            });
        }
    }

    /**
     * Both role helpers read the current user each time, so they throw if the provider has no
     * user.
     */
    private boolean isTeacherUser() {
        return getUser().isTeacher();
    }

    private boolean isSalerUser() {
        return getUser().isSaler();
    }

    /**
     * Fills every static label from the current user and starts two asynchronous loads
     * (achievements and groups) whose results arrive later on their callbacks.
     */
    private void fillUserInfo() {
        headImage.setSourceUrl(getUser().photourl, true);
        if (getUser().dress != null && getUser().isMember()) {
            // The head pendant is applied only to members who have dress data.
            headImage.setDisguise(getUser().dress.headPendant);
        }

        nicknameText.setText(getUser().nickname);

        // In privacy mode phone and username are masked with maskString; other fields are shown as
        // stored.
        boolean hideInfo = AppInitializer.userSession.isPrivacyMode();
        phoneText.setText(hideInfo ? maskString(getUser().mobile) : getUser().mobile);
        loadAchievement();
        // Gender "0" shows the boy icon and label; any other value, including empty, shows the
        // girl ones.
        if (getUser().gender.equals("0")) {
            g.a(genderImage, R.drawable.ls_userinfo_gender_boy);
            genderText.setText(g.c(R.string.description_nan));
        } else {
            g.a(genderImage, R.drawable.ls_userinfo_gender_girl);
            genderText.setText(g.c(R.string.description_nv));
        }
        // Age is computed from the birthday string by IntentExtras.getAge and inserted into a
        // format resource.
        String age = String.valueOf(IntentExtras.getAge(getUser().birthday));
        ageText.setText(String.format(g.c(R.string.description_sui_enq_s), age));
        // The city label falls back to the placeholder when location is missing or its city is
        // empty.
        cityText.setText((getUser().location != null && !TextUtils.isEmpty(getUser().location.city)) ? getUser().location.city : g.c(R.string.description_wsz));

        loadGroups();

        usernameText.setText(hideInfo ? maskString(getUser().username) : getUser().username);
        remarkAvictorText.setText(TextUtils.isEmpty(getUser().nicknameNote) ? g.c(R.string.description_wsz) : getUser().nicknameNote);
        // Stored dates use "-" and are shown with "/", e.g. "2010-05-01" becomes "2010/05/01".
        birthdayText.setText(TextUtils.isEmpty(getUser().birthday) ? g.c(R.string.description_wsz) : getUser().birthday.replace("-", "/"));

        // Teacher profiles hide school, grade and home address rows instead of filling them.
        if (!isTeacherUser()) {
            schoolText.setText(TextUtils.isEmpty(getUser().school) ? g.c(R.string.description_wsz) : getUser().school);
            gradeText.setText(TextUtils.isEmpty(getUser().grade) ? g.c(R.string.description_wsz) : getUser().grade);
            homeAddressText.setText(TextUtils.isEmpty(getUser().homeAddress) ? g.c(R.string.description_wsz) : getUser().homeAddress);
        } else {
            schoolLayout.setVisibility(View.GONE);
            gradeLayout.setVisibility(View.GONE);
            homeAddressLayout.setVisibility(View.GONE);
        }

        validPeriodText.setText(ValidityFormatter.format(getUser()));

        remarkText.setText(TextUtils.isEmpty(getUser().remark) ? g.c(R.string.description_s_zhi) : getUser().remark);
        // Each part counts as empty when null or the literal text "null"; city and district get a
        // "-" prefix so the parts join into one region string.
        String province = getUser().province != null && !getUser().province.equals("null") ? getUser().province : "";
        String city = getUser().city != null && !getUser().city.equals("null") ? "-" + getUser().city : "";
        String district = getUser().district != null && !getUser().district.equals("null") ? "-" + getUser().district : "";
        String receiveAddress = getUser().receiveAddress != null && !getUser().receiveAddress.equals("null") ? getUser().receiveAddress : "";

        // Example: province "P", city "C", district null, receiveAddress "Road 1" gives "P-C Road
        // 1"; with no province, the string would start with "-C".
        String address = province + city + district + " " + receiveAddress;

        // The placeholder is chosen by receiveAddress alone, so a region with no detail address
        // still shows the placeholder.
        addressText.setText(TextUtils.isEmpty(receiveAddress) ? g.c(R.string.description_wtx) : address);
        // In special mode the address is read-only: an empty one hides the row, a filled one turns
        // black and loses its arrow; the study-info row is hidden either way.
        if (isSpecialMode()) {
            if (TextUtils.isEmpty(receiveAddress)) {
                addressLayout.setVisibility(View.GONE);
            } else {
                addressText.setTextColor(g.a(R.color.ls_color_black));
                addressArrow.setVisibility(View.GONE);
            }
            studyInfoLayout.setVisibility(View.GONE);
        }
        if (AppInitializer.subjectModelConfig.isWaterMelonStyle()) {
            studyInfoLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Masks four middle characters and keeps the rest; empty input gives "" and inputs of four or
     * fewer characters become all stars, e.g. "abcd" gives "****".
     */
    private String maskString(String orign) {
        if (TextUtils.isEmpty(orign)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        if (orign.length() <= 4) {
            for (int i = 0; i < orign.length(); i++) {
                builder.append("*");
            }
            return builder.toString();
        }

        // The masked window is [startMask, startMask+3]. Example: an 11-digit "13812345678" gives
        // startMask 3 and endMask 6, so the result is "138****5678"; a 5-character "abcde" gives
        // startMask 0 and "****e".
        int startMask = (orign.length() - 4) / 2;
        int endMask = startMask + 3;
        for (int i = 0; i < orign.length(); i++) {
            if (i < startMask) {
                builder.append(orign.charAt(i));
            } else if (i <= endMask) {
                builder.append("*");
            } else {
                builder.append(orign.charAt(i));
            }
        }

        return builder.toString();
    }

    /**
     * Reads from the provider on every call instead of caching the user in a field, so later calls
     * see whatever object the provider currently holds.
     */
    private SUser getUser() {
        return dataProvider.getUser();
    }

    /**
     * Decides whether the group-assignment button shows; the checks run from the highest viewer
     * role down, and the first match wins.
     */
    private boolean isInRelationView() {
        if (isSalerUser()) {
            return false;
        }

        // A super admin can assign anyone who is not also a super admin.
        if (AppInitializer.userSession.isSuperAdmin() && !getUser().isSupperAdmin()) {
            return true;
        }

        // An admin can assign only teachers or members.
        if (AppInitializer.userSession.isAdmin() && (getUser().isOnlyTeacher() || getUser().isMember())) {
            return true;
        }

        // A group admin can assign group educators who are not super admins.
        if (AppInitializer.userSession.isGroupAdmin() && !getUser().isSupperAdmin() && getUser().isGroupEducator()) {
            return true;
        }
        return false;
    }

    /**
     * Points encouragement needs achievements enabled in the subject config, a non-teacher profile
     * and a viewer in teacher mode; sales profiles are excluded.
     */
    private boolean shouldShowAchievement() {
        if (isSalerUser()) {
            return false;
        }
        return AppInitializer.subjectModelConfig.isHasAchievement() && !isTeacherUser() && isTeacherMode();
    }


    private boolean isTeacherMode() {
        return AppInitializer.userSession.isTeacherMode();
    }

    private boolean isSpecialMode() {
        return AppInitializer.userSession.isSpecialMode();
    }


    /**
     * Asks for an optional request message (empty input is allowed) and sends a friend request
     * with it.
     */
    private void showAddFriendDialog() {
        new InputDialog(getActivity(), "", g.c(R.string.description_fjxx), new InputDialog.OnAcceptListener() {
            @Override
            public void OnAcceptClick(String text) {
                ServiceLocator.socialStarService.addFriend(getUser().userId, text, new ServiceCallback() {
                    @Override
                    public void onFinish(Object o, Exception e) {
                        handleAskResult((ServiceResult) o, e);
                    }

                    public void handleAskResult(ServiceResult result, Exception e) {
                        // Success requires a non-null result marked successful and no exception; a
                        // failure with a result shows the server message, and a null result shows
                        // nothing.
                        if (result != null && result.isSucess() && (e == null)) {
                            String text = String.format(g.c(R.string.message_tst_send_friend_ask_success), UserNameFormatter.format(getUser()));
                            ToastUtils.makeToast(getActivity(), text, Toast.LENGTH_SHORT).show();
                        } else {
                            if (result != null) {
                                String text = result.message;
                                ToastUtils.makeToast(getActivity(), text, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }).setAllowEmpty(true).setShowCount(false).show();

    }

    /**
     * Both branches open a picker for sharing material to this user; which picker is used depends
     * only on whether myMaterialLibrary is configured.
     */
    private void showSelectBookDialog() {
        if (AppInitializer.subjectModelConfig.myMaterialLibrary == null) {
            SelectBookActivity.startMultiSelect(getActivity(), true, SelectBookShareToFriend.forUser(getUser()), SelectBookShareToFriend.defaultOptions(), new ActivityResultHost.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int requestCode, Intent data) {
                }
            });
        } else {
            SelectMusicCourseActivity.start(host.getBaseActivity(), SelectBookShareToFriend.forUser(getUser()), new SelectMusicCourseActivity.Parameter(true, "eFromShareFriend", false, false), new ActivityResultHost.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int requestCode, Intent data) {
                }
            });
        }
    }

    /**
     * The user must be validated first. Super and group admins then award directly; other viewers
     * must pass a server relation check.
     */
    private void checkAndGivePoints() {
        if (!getUser().isvalidate) {
            ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_student_not_activate), 0).show();
            return;
        }
        if (AppInitializer.userSession.isSuperAdmin() || AppInitializer.userSession.isGroupAdmin()) {
            showPrizeDialog();
            return;
        }

        // Asynchronous: the dialog opens later, only if the response passes ResponseChecker and
        // reports the user as the viewer's own student.
        ServiceLocator.socialChannelService.getRelation(getUser().userId, new ServiceCallback() {
            @Override
            public void onFinish(Object o, Exception e) {
                handleRelationResult((RelationResponse) o, e);
            }

            public void handleRelationResult(RelationResponse response, Exception e) {
                if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.message_tst_send_integration))) {
                    if (response.isMyStudent) {
                        showPrizeDialog();
                    } else {
                        // 不是老师自己的bb
                        ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_can_only_give_their_students_to_send_points), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The owner activity is set so the dialog is tied to the current activity.
     */
    private void showPrizeDialog() {
        GivePointDialog dialog = new GivePointDialog(getActivity(), getUser().userId);
        dialog.setOwnerActivity(getActivity());
        dialog.setListener(new GivePointDialog.OnPointsAwardedListener() {
            @Override
            public void onPointsAwarded(int points) {
                // Broadcasts the points change with a null payload so other screens can refresh;
                // the awarded amount itself is not forwarded.
                AppInitializer.appRuntime.eventBus.post(EventKeys.pointsChanged, null);
            }
        });
        dialog.show();
    }

    //设置地址
    private void showAddressDialog(final SUser user) {
        // Opens a non-cancelable dialog pre-filled with the user's region, detail and contact.
        new AddressDialog.Builder()
                .setTitle(g.c(R.string.title_shdz))
                .setRegion(AddressDialog.getRegion(user))
                .setDetail(AddressDialog.getDetail(user))
                .setContact(AddressDialog.getContact(user))
                .setButtonText(g.c(R.string.button_g_bi))
                .setCancelable(false)
                .create(getActivity()).show();

    }

    /**
     * Pre-fills the dialog only when a remark exists; confirming passes the new text to
     * updateRemark.
     */
    public void showRemarkDialog() {
        RemarkDialog remarkDialog = new RemarkDialog(getActivity());
        if (!TextUtils.isEmpty(getUser().remark)) {
            remarkDialog.setRemark(getUser().remark);
        }
        remarkDialog.setOnRemarkClickListener(new RemarkDialog.OnRemarkClickListener() {
            @Override
            public void onClick(View v, String remark) {
                updateRemark(remark);
            }
        });
        remarkDialog.show();
    }

    /**
     * The update request also carries the nickname note, which is read back from the label on
     * screen.
     */
    public void updateRemark(final String remark) {
        String nicknameRemark = remarkAvictorText.getText().toString().trim();
        // If the label shows the placeholder, an empty note is sent so the placeholder text is not
        // saved as the note.
        nicknameRemark = TextUtils.equals(g.c(R.string.description_wsz), nicknameRemark) ? "" : nicknameRemark;
        NicknameArgu argu = new NicknameArgu(getUser().userId, nicknameRemark, remark);
        ServiceLocator.userService.updateNickname(argu, new ServiceCallback<GetUserResponse>() {
            @Override
            public void onFinish(GetUserResponse result, Exception e) {
                handleUpdateResult(result, e);
            }

            public void handleUpdateResult(GetUserResponse response, Exception e) {
                if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.message_tst_modify_remark_info))) {
                    // The label and the cached user change only after the server accepts the
                    // update; a failure leaves both unchanged.
                    remarkText.setText(remark);
                    getUser().remark = remark;
                }
            }
        });
    }

    /**
     * The chosen validity is converted into a request for this single user, and the label is
     * reformatted only after the server accepts it.
     */
    public void showValidityDialog() {
        UserValidityDialog dialog = new UserValidityDialog(getActivity());
        SUser user = getUser();
        dialog.setUser(user, false);
        dialog.setCallback(new ValidityCallback() {
            @Override
            public void onResult(eChoice choice, eGroupRole role, eValidityType type, String date) {
                List<String> userIds = new ArrayList<>();
                userIds.add(user.userId);
                SUserTimeArgu argu = new SUserTimeArgu(userIds);

                // ValidityPeriod turns the dialog choice into either an active-day duration or an
                // end date; the request carries exactly one of the two, chosen by timeType.
                ValidityPeriod validityPeriod = new ValidityPeriod(type, date, user.isvalidate);
                if (validityPeriod.timeType == eTimeType.active_day) {
                    argu.setActiveDay(validityPeriod.timeDurType, validityPeriod.duration);
                } else {
                    argu.setEndDate(validityPeriod.endDate);
                }

                ServiceLocator.userAddressService.setUserTime(argu, new ServiceCallback() {
                    @Override
                    public void onFinish(Object result, Exception exception) {
                        applyValidity(validityPeriod, (ServiceResult) result, exception);
                    }
                });
            }

            private void applyValidity(ValidityPeriod validityPeriod, ServiceResult result, Exception e) {
                if (ResponseChecker.check(getActivity(), result, e, g.c(R.string.message_tst_set_validity_date), true)) {
                    // All three fields are copied into the user so that ValidityFormatter, which
                    // reads the user, shows the new period.
                    getUser().endDate = validityPeriod.endDate;
                    getUser().timeDurType = validityPeriod.timeDurType;
                    getUser().duration = validityPeriod.duration;
                    validPeriodText.setText(ValidityFormatter.format(getUser()));
                }
            }
        });
        // Clears any cancel listener, so cancelling only closes the dialog.
        dialog.setOnCancelListener(null);
        dialog.show();
    }

    /**
     * The dialog starts empty when the label is empty or shows the placeholder, so the placeholder
     * is never offered as editable text.
     */
    public void editRemarkNickname() {
        new InputDialog(getActivity(), TextUtils.isEmpty(remarkAvictorText.getText().toString()) || TextUtils.equals(remarkAvictorText.getText().toString(), g.c(R.string.description_wsz)) ? "" : remarkAvictorText.getText().toString(), g.c(R.string.description_set_remark_nickname_num_limit), new InputDialog.OnAcceptListener() {
            @Override
            public void OnAcceptClick(String text) {
                // Empty input is refused with a toast and no request is sent; the dialog limits
                // input to 50 characters.
                if (!TextUtils.isEmpty(text)) {
                    updateNicknameNote(text);
                } else {
                    ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_remark_not_null), Toast.LENGTH_SHORT).show();
                }
            }
        }).setMaxLength(50).setTip(g.c(R.string.description_bzncgcqkzz)).show();
    }

    /**
     * Sends only the nickname note; on success it updates both the label and the cached user, so a
     * later updateRemark reads the new value from the label.
     */
    public void updateNicknameNote(final String text) {
        NicknameArgu argu = new NicknameArgu(getUser().userId, text);
        ServiceLocator.userService.updateNickname(argu, new ServiceCallback<GetUserResponse>() {
            @Override
            public void onFinish(GetUserResponse result, Exception exception) {
                handleNicknameResult(result, exception);
            }

            public void handleNicknameResult(GetUserResponse response, Exception e) {
                if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.description_xgbzm))) {
                    remarkAvictorText.setText(text);
                    getUser().nicknameNote = text;
                }
            }
        });
    }

    /**
     * Loaded once from fillUserInfo; a null response or any exception leaves the counters and
     * level as inflated.
     */
    private void loadAchievement() {
        ServiceLocator.socialChannelService.getAchievement(getUser().userId, new ServiceCallback() {
            @Override
            public void onFinish(Object result, Exception exception) {
                handleAchievementResult((GetAchievementResponse) result, exception);
            }

            public void handleAchievementResult(GetAchievementResponse response, Exception e) {
                if (response != null && (e == null)) {

                    flowerText.setText(TextUtils.isEmpty(String.valueOf(response.flower)) ? "0" : String.valueOf(response.flower));
                    starText.setText(TextUtils.isEmpty(String.valueOf(response.star)) ? "0" : String.valueOf(response.star));
                    medalText.setText(!TextUtils.isEmpty(String.valueOf(response.thumb)) ? String.valueOf(response.thumb) : "0");

                    // The level bar is filled only for non-teacher profiles.
                    if (!getUser().isTeacher()) {
                        showLevel(response.userLevel);
                    }
                }
            }
        });
    }

    public void showLevel(UserLevel lvInfo) {
        if (lvInfo != null) {
            // Integer percentage of the current level. Empty exp strings count as 0, and a zero
            // endExp gives 0. Example: currentExp "30", endExp "120" gives 25.
            int currentExp = TextUtils.isEmpty(lvInfo.currentExp) ? 0 : Integer.valueOf(lvInfo.currentExp);
            int endExp = TextUtils.isEmpty(lvInfo.endExp) ? 0 : Integer.valueOf(lvInfo.endExp);
            int progress = endExp == 0 ? 0 : (currentExp * 100) / endExp;
            // Progress above 12 uses the regular bar drawable, and 12 or below uses the second
            // one. Example: "10" of "100" gives 10, so the second drawable is used.
            if (progress > 12) {
                levelProgressBar.setProgressDrawable(g.b(R.drawable.student_level_processbar));
            } else {
                levelProgressBar.setProgressDrawable(g.b(R.drawable.student_level_progressbartwo));
            }
            levelProgressBar.setProgress(progress);
            // These empty-string fallbacks affect the "current/end" label; the percentage above
            // has already parsed both values.
            levelNumText.setText(String.format("%s/%s", TextUtils.isEmpty(lvInfo.currentExp) ? "0" : lvInfo.currentExp, TextUtils.isEmpty(lvInfo.endExp) ? "0" : lvInfo.endExp));
            levelText.setText(String.format("Lv%s", TextUtils.isEmpty(lvInfo.level) ? "-" : lvInfo.level));
            levelNameText.setText(lvInfo.levelName);
        } else {
            // With no level data, the bar and labels show zero values and dashes.
            levelProgressBar.setProgressDrawable(g.b(R.drawable.student_level_progressbartwo));
            levelNumText.setText(String.format("%s/%s", "0", "0"));
            levelText.setText(String.format("Lv%s", "-"));
            levelNameText.setText("-");
        }
    }

    /**
     * Does nothing once the activity is gone, so no reload is queued for a closed screen.
     */
    private void scheduleRefresh() {
        if ((getActivity() != null) && getActivity().isAlive()) {
            // The 2000 ms delay runs on the shared main handler; the aliveness check happens only
            // when the reload is queued, not when it runs.
            AppInitializer.appRuntime.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadGroups();
                }
            }, 2000);
        }
    }

    /**
     * Asks for the user's groups with arguments 0 and 19 and joins their titles into the class
     * label.
     */
    public void loadGroups() {
        ServiceLocator.socialNoteService.getUserGroups(getUser().userId, 0, 19, new ServiceCallback<GroupsResponse>() {
            @Override
            public void onFinish(GroupsResponse result, Exception exception) {
                handleGroupsResult(result, exception);
            }

            public void handleGroupsResult(GroupsResponse response, Exception e) {
                if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.description_hqszbj))) {
                    // An empty or missing list leaves the label's current text unchanged.
                    if (response.groups != null && (response.groups.size() > 0)) {
                        StringBuffer sb = new StringBuffer();
                        for (SGroupInfo i : response.groups) {
                            sb.append(i.title);
                            sb.append("、");
                        }
                        // Removes the trailing "、" after the last title; example: titles "A" and
                        // "B" give "A、B".
                        sb.deleteCharAt(sb.length() - 1);
                        String msg = sb.toString();
                        classText.setText(msg);
                    }
                }
            }
        });
    }

    /**
     * Builds the chat panel once with this user's hxUsername and reuses it on every click.
     */
    public void showChatDialog() {
        if (chatPanel == null) {
            chatPanel = new ChatPanel(host, listener, 1, getUser().hxUsername);
            // Auto-loading is turned off so the panel loads only after it has been shown.
            chatPanel.setAutoLoad(false);
        }

        SubviewHost callback = parentCallback;
        // load() is called on each show, after showSubview, so the chat refreshes every time the
        // panel opens.
        if (callback != null) {
            callback.showSubview(chatPanel);
            chatPanel.load();
        }
    }

}
