package com.quanevan.tyty.common.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quanevan.common.config.ConfigBase;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.tools.DateUtils;

import java.util.List;

/**
 * The logged-in user of the session, kept across restarts: who the user is, the institution and
 * role, the subjects (courses) and until when the account is valid.
 */
public class SessionUser extends ConfigBase {
    /**
     * Days before the end of the account's validity from which the user is reminded.
     */
    public static final int REMIND_DAYS = 7;

    public String userId;
    public String username;
    public String mobile;
    public String nickname;
    public String photourl;
    public String token;
    public String instId;
    public String serverId;
    public String campusId;
    public String groupId;
    public String code;
    public String txImUserId;
    public String usersig;
    public eGroupRole role;
    public int level;
    public String gender;
    public String birthday;
    public String school;
    public String grade;
    public String homeAddress;
    public String wxUsername;
    public String wxTip;
    public String annualReportUrl;
    /**
     * Last day the account is valid ("yyyy-MM-dd..."); empty: without end.
     */
    public String endDate;
    public boolean hasActiveCourse;
    /** The profile asks the user to change the password (needChangepwd) or, for an institution's role, to update it (needUpdatepwd). */
    public boolean needChangePassword;
    public boolean needUpdatepwd;
    /**
     * The subjects (courses) the user has.
     */
    public List<SSubject> courses;
    /**
     * The user's stars, flowers and points, as last loaded.
     */
    public GetAchievementResponse userAchievement;
    /**
     * What the user's avatar wears (the head pendant's picture), or null.
     */
    public com.quanevan.service.user.model.SUserDress dress;
    /**
     * How the user logged in (by phone, by user name...), from the login answer; null when it
     * does not say.
     */
    public com.quanevan.service.user.model.eTokenType tokenType;

    public SessionUser(Context context) {
        super(context);
    }

    /**
     * The user as the services describe one.
     */
    /** The name shown for the user (as SUser.getShowName). */
    public String getShowName() {
        return toSUser().getShowName();
    }

    public SUser toSUser() {
        Gson gson = new Gson();
        // The session's "courses" are its subjects; the services' user has course ids under that
        // name, another thing: they are left out.
        com.google.gson.JsonObject json = gson.toJsonTree(this).getAsJsonObject();
        json.remove("courses");
        return gson.fromJson(json, SUser.class);
    }

    /**
     * Whole days the account stays valid from today; Integer.MAX_VALUE without an end date, 0 or
     * less once expired.
     */
    public int surplusDay() {
        if (TextUtils.isEmpty(endDate)) return Integer.MAX_VALUE;
        long end = DateUtils.toMillis(endDate.length() <= 10 ? endDate + " 23:59:59" : endDate);
        if (end == 0) return Integer.MAX_VALUE;
        long left = end - DateUtils.nowMillis();
        return left < 0 ? (int) (left / 86400000L) - 1 : (int) (left / 86400000L) + 1;
    }

    public boolean isExpired() {
        return surplusDay() <= 0;
    }

    /**
     * True when the end of the validity is near (within REMIND_DAYS) but not passed.
     */
    public boolean needRemindUserExpire() {
        int days = surplusDay();
        return days > 0 && days <= REMIND_DAYS;
    }

    /**
     * The text that tells the user how long the account stays valid; "" without an end date.
     */
    public String getValidityMessage() {
        int days = surplusDay();
        if (days == Integer.MAX_VALUE) return "";
        if (days <= 0) return "账号已过期";
        return "账号有效期剩余" + days + "天";
    }

    /**
     * The home shows how long the account stays valid: its end is near or passed.
     */
    public boolean needShowValidOnMain() {
        return needRemindUserExpire() || isExpired();
    }

    /**
     * The account has expired: the home asks the user to renew it.
     */
    public boolean needPopRenewDialog() {
        return isExpired();
    }

    public boolean needChangepwd() {
        return needChangePassword;
    }

    public boolean needUpdatepwd() {
        return needUpdatepwd;
    }

    public boolean hasProfilePic() {
        return !TextUtils.isEmpty(photourl);
    }

    public boolean isSingleSubject() {
        return courses == null || courses.size() <= 1;
    }

    /**
     * The user's current subject: a subject belongs to an institution, and picking one switches
     * the login to it, so the subject of the user's institution comes first (of the current
     * subject model when the institution has several); else the subject of the current subject
     * model; else the first.
     */
    public SSubject getCurrentSubject() {
        if (courses == null || courses.isEmpty()) return null;
        eSubjectType current = AppInitializer.kidsSetting != null ? AppInitializer.kidsSetting.subjectModel : null;
        SSubject ofInstitution = null, ofModel = null;
        for (SSubject s : courses) {
            boolean sameModel = current != null && current.name().equals(s.courseType);
            if (instId != null && instId.equals(s.instId)) {
                if (sameModel) return s;
                if (ofInstitution == null) ofInstitution = s;
            }
            if (sameModel && ofModel == null) ofModel = s;
        }
        if (ofInstitution != null) return ofInstitution;
        return ofModel != null ? ofModel : courses.get(0);
    }

    public String getSubjectName() {
        SSubject s = getCurrentSubject();
        return s == null ? "" : s.courseName;
    }

    /**
     * The user's subject of the given type; null when the user has none (or, with
     * onlyValid, when the account has expired).
     */
    public SSubject getAppointSubject(eSubjectType type, boolean onlyValid) {
        if (courses == null || type == null) return null;
        if (onlyValid && isExpired()) return null;
        for (SSubject s : courses) {
            if (type.name().equals(s.courseType)) return s;
        }
        return null;
    }
}
