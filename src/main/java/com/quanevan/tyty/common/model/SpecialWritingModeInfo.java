package com.quanevan.tyty.common.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.GetInstitutionResponse;
import com.quanevan.service.user.model.InitSocialResponse;
import com.quanevan.service.user.model.Remind;
import com.quanevan.service.user.model.MyProfileResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.eMainMode;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.manager.UserStorage;

/**
 * The user session: who is logged in (user), the institution (campusInfo), the user's subjects
 * (subjectProvider), and what the user's role and mode allow. Both parts are kept across restarts;
 * AppInitializer.init loads them again.
 */
public class SpecialWritingModeInfo {

    /**
     * The user's social home (from the social set-up answer).
     */
    public static class Social {
        public boolean hasSocial;
        public String homeId;

        public void update(InitSocialResponse response) {
            if (response == null) return;
            hasSocial = response.hasSocial;
            homeId = response.homeId;
        }
    }

    /**
     * A reminder the home pops up (a level test to take); null when there is none.
     */
    public static class RemindState {
        public Remind remind;
    }

    /**
     * Switches of this session: enabled = the "my content" tab (the institution's own teaching
     * material) is shown where the subject has none of its own. Off until something turns it on.
     */
    public static class SessionFlags {
        public boolean enabled;
    }

    public final SessionFlags sessionFlags = new SessionFlags();
    public final Social social = new Social();
    public final RemindState remindState = new RemindState();
    private ServiceCallback<MyProfileResponse> profileCallback;
    public final SessionUser user;
    public final SessionCampus campusInfo;
    /** The logged-in user under the other names that callers reach it by. */
    public final SessionUser account, currentUser, userInfo, sessionUser, imAccount, returnBean;
    /** The logged-in user as the user's own profile (the same object as user). */
    public final com.quanevan.tyty.common.model.user.MyProfile profile;
    /** The institution (its settings and switches) under the other names that callers reach it by. */
    public final SessionCampus institution, config, schoolConfig, schoolSettings, settings, userSettings, userConfig, featureConfig, instInfo, instGroup;
    public final SubjectProvider subjectProvider;
    public UserStorage userStorage;
    public SGroupInfo currentGroup;
    /** The user's plays of works and music (counted on this device, per day). */
    public final PlayCounter playCounter = new PlayCounter(this);
    /** Reports to the server where the user is in what they play. */
    public final ProgressReporter progressReporter = new ProgressReporter();
    private final Context context;

    public SpecialWritingModeInfo(Context context) {
        this.context = context;
        profile = new com.quanevan.tyty.common.model.user.MyProfile(context);
        user = profile;
        campusInfo = new SessionCampus(context);
        account = currentUser = userInfo = sessionUser = imAccount = returnBean = user;
        institution = config = schoolConfig = schoolSettings = settings = userSettings = userConfig = featureConfig = instInfo = instGroup = campusInfo;
        subjectProvider = new SubjectProvider(this);
    }

    /**
     * A new session from a login answer: the user, the token and the subjects are taken and kept.
     */
    public SpecialWritingModeInfo(Context context, AuthResponse rsp) {
        this(context);
        user.clear();
        if (rsp.user != null) {
            Gson gson = new Gson();
            SessionUser received = gson.fromJson(gson.toJson(rsp.user), SessionUser.class);
            for (java.lang.reflect.Field f : SessionUser.class.getFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || java.lang.reflect.Modifier.isFinal(f.getModifiers())) continue;
                try {
                    Object v = f.get(received);
                    if (v != null) f.set(user, v);
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        user.token = rsp.token;
        user.tokenType = rsp.tokenType;
        if (rsp.courses != null) {
            user.courses = rsp.courses;
        }
        user.save();
        if (TextUtils.isEmpty(user.instId) || !user.instId.equals(campusInfo.id)) {
            campusInfo.clear();
        } else {
            campusInfo.load();
        }
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(user.userId) && !TextUtils.isEmpty(user.token);
    }

    /**
     * Logged in with an account whose validity has not ended.
     */
    public boolean isValid() {
        return isLoggedIn() && !user.isExpired();
    }

    /**
     * Makes the kept session current again after a restart: the feature switches of the
     * institution are read back.
     */
    public void restore() {
        campusInfo.instExtendConfig.load();
    }

    public boolean isCurrentUser(String userId) {
        return userId != null && userId.equals(user.userId);
    }

    public boolean isCurrentUser(SUser other) {
        return other != null && isCurrentUser(other.userId);
    }

    // roles (the role of the user in the institution)

    public eGroupRole getRole() {
        return user.role;
    }

    private boolean roleIs(String... names) {
        if (user.role == null) return false;
        for (String n : names) {
            if (user.role.name().equals(n)) return true;
        }
        return false;
    }

    public boolean isStudent() {
        return roleIs("groupMember");
    }

    public boolean isParent() {
        return roleIs("groupParent");
    }

    public boolean isGuest() {
        return roleIs("groupGuest");
    }

    /**
     * The institution's managers: they have the manage mode besides teaching.
     */
    public boolean isManager() {
        return roleIs("groupAdmin", "groupManager", "groupSuperAdmin");
    }

    public boolean isAdmin() {
        return isManager();
    }

    public boolean isSuperAdmin() {
        return roleIs("groupSuperAdmin");
    }

    public boolean isTeacher() {
        return roleIs("groupTeacher", "groupHeadTeacher", "groupEducator", "groupAssistant");
    }

    public boolean isEduAffairs() {
        return roleIs("groupEducator");
    }

    public boolean isAssistant() {
        return roleIs("groupAssistant");
    }

    public boolean isSaler() {
        return roleIs("groupSaler");
    }

    /**
     * Staff of an institution: everyone but students, parents and guests.
     */
    public boolean isStaff() {
        return isLoggedIn() && !isStudent() && !isParent() && !isGuest();
    }

    /**
     * Managing courses (create, arrange, price, delete, fix lessons): managers and educational
     * affairs staff.
     */
    public boolean canManageCourses() {
        return isManager() || isEduAffairs();
    }

    /**
     * An ordinary account (teachers, students...), not one of the institution's managers.
     */
    public boolean isSimpleUser() {
        return !isManager();
    }

    /**
     * The user may open a task's content from its status row: everyone but guests.
     */
    public boolean canOpenTask() {
        return !isGuest();
    }

    /**
     * A work's row offers sharing (rather than sending) when the user may share.
     */
    public boolean useShareButton() {
        return AppInitializer.canShare();
    }

    /**
     * Other users' phone numbers and user names are shown masked, with no call button: to
     * everyone but the institution's staff.
     */
    public boolean isPrivacyMode() {
        return !isStaff();
    }

    /**
     * Chatting with other users: where the institution has friends and chat.
     */
    public boolean canChat() {
        return campusInfo.hasFriend;
    }

    /**
     * Changing a member's validity: the institution's managers.
     */
    public boolean canEditValidity() {
        return isManager();
    }

    /**
     * The managers' mode of a member's page (class settings shown, the address read-only).
     */
    public boolean isSpecialMode() {
        return isManager();
    }

    // institution and modes

    /**
     * The user belongs to an institution (an id other than empty, "0" or "10").
     */
    public boolean isInstitutionUser() {
        return !TextUtils.isEmpty(user.instId) && !"0".equals(user.instId) && !"10".equals(user.instId);
    }

    /**
     * The personal version: a user of no institution.
     */
    public boolean isPersonalVersion() {
        return !isInstitutionUser();
    }

    /**
     * Managers can switch between the teach and the manage mode.
     */
    public boolean canSwitchMainMode() {
        return isManager();
    }

    /**
     * The home shows the teaching side: always for teachers, for managers when they chose it.
     */
    public boolean isTeacherMode() {
        if (!canSwitchMainMode()) return isTeacher();
        return AppInitializer.kidsSetting != null && AppInitializer.kidsSetting.lastMainMode == eMainMode.teach;
    }

    public boolean isSubjectSwitchable() {
        return user.courses != null && user.courses.size() > 1;
    }

    /**
     * Whether the screens turn to landscape for this user: never on a phone-sized screen.
     */
    public boolean isLandscapeEnabled() {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The user's own setting allows sharing, whatever the institution says: the personal version.
     */
    public boolean hasOwnShareConfig() {
        return isPersonalVersion();
    }

    // loading from the server

    /**
     * Loads the user's profile and takes its user data into the session.
     */
    public void loadMyProfile(ServiceCallback<MyProfileResponse> callback) {
        ServiceLocator.userService.getMyProfile((resp, e) -> {
            if (resp != null && resp.isSucess()) {
                takeProfile(resp);
            }
            if (callback != null) callback.onFinish(resp, e);
            ServiceCallback<MyProfileResponse> waiting = profileCallback;
            if (waiting != null && waiting != callback) waiting.onFinish(resp, e);
        });
    }

    /**
     * Who else hears of the next profile loads (null: nobody).
     */
    public void setProfileCallback(ServiceCallback<MyProfileResponse> callback) {
        profileCallback = callback;
    }

    private void takeProfile(MyProfileResponse resp) {
        Gson gson = new Gson();
        com.google.gson.JsonObject json = gson.toJsonTree(resp).getAsJsonObject();
        com.google.gson.JsonElement u = json.has("user") ? json.get("user") : json;
        SessionUser received = gson.fromJson(u, SessionUser.class);
        for (java.lang.reflect.Field f : SessionUser.class.getFields()) {
            int m = f.getModifiers();
            if (java.lang.reflect.Modifier.isStatic(m) || java.lang.reflect.Modifier.isFinal(m)) continue;
            if (!u.isJsonObject() || !u.getAsJsonObject().has(f.getName())) continue;
            try {
                f.set(user, f.get(received));
            } catch (IllegalAccessException ignored) {
            }
        }
        user.save();
    }

    /**
     * Loads the user's institution (by the user's instId) into campusInfo; a personal-version
     * user's too (its instId names the personal version's institution, whose switches the home reads).
     */
    public void loadInstitution(ServiceCallback<GetInstitutionResponse> callback) {
        if (TextUtils.isEmpty(user.instId)) {
            if (callback != null) callback.onFinish(null, null);
            return;
        }
        ServiceLocator.socialChatService.getInstitutionById(user.instId, (resp, e) -> {
            if (resp != null && resp.isSucess() && resp.institution != null) {
                campusInfo.update(resp.institution);
            }
            if (callback != null) callback.onFinish(resp, e);
        });
    }

    /**
     * Loads the institution's settings again (campusInfo and its switches).
     */
    public void refreshSettings(ServiceCallback<ServiceResult> callback) {
        loadInstitution((resp, e) -> {
            if (callback != null) callback.onFinish(resp, e);
        });
    }

    // the same roles and rights under the names that callers use

    public boolean isSelf(String userId) {
        return isCurrentUser(userId);
    }

    public boolean isSelf(SUser other) {
        return isCurrentUser(other);
    }

    /** Owners, principals, directors and the institution's or a campus's admins: its managers. */
    public boolean isInstAdmin() { return isAdmin(); }
    public boolean isAdminRole() { return isAdmin(); }
    public boolean isPrincipal() { return isManager(); }
    public boolean isDirector() { return isManager(); }
    public boolean isOwner() { return isManager(); }
    public boolean isInstOwner() { return isManager(); }
    public boolean isInstManager() { return isManager(); }
    public boolean isSchoolOwner() { return isManager(); }
    public boolean isSchoolManager() { return isManager(); }
    public boolean isSchoolAdmin() { return isManager(); }
    public boolean isCampusAdmin() { return isManager(); }
    public boolean isCampusManager() { return isManager(); }
    public boolean isCampusRole() { return isManager(); }
    public boolean isInstitutionAdmin() { return isManager(); }
    public boolean isTeacherAdmin() { return isManager(); }
    public boolean isGroupAdmin() { return isManager(); }
    public boolean isClassAdmin() { return isManager(); }
    public boolean canManage() { return isManager(); }
    public boolean hasAdminRight() { return isManager(); }
    public boolean hasManagerRight() { return isManager(); }
    public boolean hasManagePermission() { return isManager(); }

    /** A role other than the managers'. */
    public boolean isLimitedRole() { return !isManager(); }
    public boolean isReadOnlyUser() { return !isManager(); }

    public boolean isTeacherAccount() { return isTeacher(); }
    public boolean isTeacherRole() { return isTeacher(); }
    public boolean isTeacherUser() { return isTeacher(); }
    public boolean isInstTeacher() { return isTeacher(); }
    public boolean isClassTeacher() { return isTeacher(); }
    public boolean isHeadTeacherRole() { return isTeacher(); }
    public boolean isTrainingTeacher() { return isTeacher(); }
    public boolean hasTeacherRight() { return isTeacher(); }
    public boolean hasEditPermission() { return isTeacher(); }

    /** Educational affairs supervise the teaching. */
    public boolean isSupervisor() { return isEduAffairs(); }
    public boolean isAcademic() { return isEduAffairs(); }
    public boolean isAcademicAdmin() { return isEduAffairs(); }
    public boolean isEducatorRole() { return isEduAffairs(); }
    public boolean isSubAdmin() { return isAssistant(); }
    public boolean isManageAssistant() { return isAssistant(); }
    public boolean isSales() { return isSaler(); }
    public boolean isOperator() { return isSaler(); }
    public boolean isCourseConsultant() { return isSaler(); }

    /** Charging for courses: the managers and the sales staff. */
    public boolean hasChargeAccess() { return isManager() || isSaler(); }
    public boolean hasChargePermission() { return hasChargeAccess(); }

    /** The institution's members (students) and the things that only they see. */
    public boolean isMemberMode() { return isStudent(); }
    public boolean isMemberRole() { return isStudent(); }
    public boolean hasMemberRole() { return isStudent(); }
    public boolean isParticipant() { return isStudent(); }
    public boolean useMemberShowName() { return isStudent(); }
    public boolean filtersHiddenLectures() { return isStudent(); }
    /** A parent uses the app on behalf of the student. */
    public boolean isProxyStudent() { return isParent(); }
    public boolean isVisitor() { return isGuest(); }
    public boolean isGuestUser() { return isGuest(); }
    public boolean isLimited() { return isGuest(); }
    public boolean canRecord() { return !isGuest(); }
    public boolean hasLectureAccess() { return isStaff(); }
    /** The home's drawer of common functions is for the institution's staff. */
    public boolean hasCommonFunctions() { return isStaff(); }

    /**
     * The session may not open its own courses: the account's validity has ended.
     */
    public boolean isRestricted() {
        return user.isExpired();
    }

    /** Arranging, pricing, editing and deleting courses and lessons: see canManageCourses. */
    public boolean canArrange() { return canManageCourses(); }
    public boolean canArrangeCourses() { return canManageCourses(); }
    public boolean canApplyForLecture() { return canManageCourses(); }
    public boolean canSetCoursePrice() { return canManageCourses(); }
    public boolean canDelete() { return canManageCourses(); }
    public boolean isEditable() { return canManageCourses(); }
    public boolean isReadOnly() { return !canManageCourses(); }
    public boolean canViewAllClasses() { return isManager() || isEduAffairs(); }
    public boolean hasManageMode() { return canSwitchMainMode(); }

    public boolean isInstitution() { return isInstitutionUser(); }
    public boolean isInstitutionMode() { return isInstitutionUser(); }
    public boolean isInstitutionRole() { return isInstitutionUser(); }
    public boolean isInstitutionSchool() { return isInstitutionUser(); }
    public boolean isGroupMode() { return isInstitutionUser(); }
    public boolean isRegularSession() { return isInstitutionUser(); }
    public boolean useExtendedQuery() { return isInstitutionUser(); }
    public boolean isNonInstitution() { return isPersonalVersion(); }
    public boolean isPersonalMode() { return isPersonalVersion(); }
    public boolean isPersonalUser() { return isPersonalVersion(); }
    public boolean isPrivateCampus() { return isPersonalVersion(); }

    public boolean isRegularMode() { return AppInitializer.isRegularMode(); }
    public boolean isCodeRequestEnabled() { return AppInitializer.isRegularMode(); }
    public boolean isPhaseSeven() { return AppInitializer.isPhaseSeven(); }
    public boolean isSpecialAccount() { return AppInitializer.isSpecialAccount(); }
    public boolean canShare() { return AppInitializer.canShare(); }
    public boolean canOpenMall() { return !AppInitializer.isMallHidden(); }
    /** Music plays in a loop from the network: the app is online. */
    public boolean isRemoteCycle() { return AppInitializer.commonAppConfig.isOnline(); }
    public boolean isCardLayout() { return isLandscapeEnabled(); }

    // the institution's switches

    public boolean hasContacts() { return campusInfo.hasFriend; }
    public boolean isChatEnabled() { return campusInfo.hasFriend; }
    public boolean isOnlineUser() { return campusInfo.hasOnlineUsers; }
    public boolean isChargeEnabled() { return campusInfo.hasUseTytyLive; }
    /** The help on charging for live lessons is for institutions that use the app's live lessons. */
    public boolean isLiveChargeHelpHidden() { return !campusInfo.hasUseTytyLive; }
    public boolean isPreferredMall() { return campusInfo.instExtendConfig != null && campusInfo.instExtendConfig.optimizedShoppingMall; }

    /**
     * The teach/observe filter of a teacher's timetable sorts live lectures: hidden where the
     * institution prohibits live lessons.
     */
    public boolean isLectureFilterHidden() {
        return campusInfo.hasProhibitLive;
    }

    /** No setting hides the lecture's book column. */
    public boolean isLectureBookHidden() {
        return false;
    }

    /** No setting hides a teacher's "all courses" entry. */
    public boolean isAllCourseHidden() {
        return false;
    }

    /** The institution's special reward mode: points above the presets, confirmed above 15. */
    public boolean isSpecialRewardMode() {
        return campusInfo.specialRewardMode;
    }

    /** The institution's restricted reward setting: points are not capped at the presets. */
    public boolean isRewardRestricted() {
        return campusInfo.rewardRestricted;
    }

    // the user

    public boolean hasCourse() { return user.getCurrentSubject() != null; }
    public boolean canSwitchSubject() { return isSubjectSwitchable(); }
    public boolean hasMultiCampus() { return isSubjectSwitchable(); }

    /** 1 when the user can switch between several subjects, else 0. */
    public int getSubjectSwitchMode() {
        return isSubjectSwitchable() ? 1 : 0;
    }

    /** The user's stars, flowers and points shown in the profile's header. */
    public GetAchievementResponse getHeaderInfo() {
        return user.userAchievement;
    }

    public void loadProfile(ServiceCallback<MyProfileResponse> callback) {
        loadMyProfile(callback);
    }

    public void loadInstitutionInfo(ServiceCallback<GetInstitutionResponse> callback) {
        loadInstitution(callback);
    }
}
