/*
 * Serializable user account record holding identity, profile, address, validity, membership flags
 * and placement (institution, server, campus, group). The role checks are all derived from the
 * single eGroupRole field and build on one another: isAdmin includes the super admin, and
 * isTeacher covers plain teachers, head teachers, educators, assistants and every admin. A null
 * role makes each role check false.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

import com.quanevan.service.social.model.eGroupRole;

import java.util.List;

public class SUser implements java.io.Serializable {
    public String userId;
    public String nickname;
    public String photourl;
    public String txImUserId;
    public String hxUsername;
    public eGroupRole role;
    public String level;
    public boolean isvalidate;
    public String mobile;
    public String username;
    public String endDate;
    public eTimeDurType timeDurType;
    public int duration;
    public List<String> courses;
    public SUserDress dress;
    public String gender;
    public String birthday;
    public SLocation location;
    public String nicknameNote;
    public String school;
    public String grade;
    public String homeAddress;
    public String remark;
    public String province;
    public String city;
    public String district;
    public String receiveAddress;
    public String instId;
    public String serverId;
    public String campusId;
    public String groupId;
    public String usersig;
    public boolean member;
    public boolean trial;
    public boolean audition;
    public boolean sample;
    /** The account must change its password before going on (the institution set it). */
    public boolean needUpdatepwd;

    public String getID() {
        return userId;
    }

    /** The name to show: the note given to the user, else the nickname, else the user name. */
    public String getShowName() {
        // An empty note counts as absent, so a note of "" falls through to the nickname the same
        // way null does.
        if (nicknameNote != null && !nicknameNote.isEmpty()) {
            return nicknameNote;
        }
        // The user name is returned without a check, so with note and nickname both null or empty
        // the result is whatever username holds, null included.
        return nickname != null && !nickname.isEmpty() ? nickname : username;
    }

    /**
     * Gives exactly the same value as getShowName.
     */
    public String getMemberShowName() {
        return getShowName();
    }

    public boolean isSupperAdmin() {
        return role == eGroupRole.groupSuperAdmin;
    }

    public boolean isAdmin() {
        return isSupperAdmin() || role == eGroupRole.groupAdmin;
    }

    public boolean isOnlyTeacher() {
        return role == eGroupRole.groupTeacher;
    }

    public boolean isTeacher() {
        // Admins pass this test too, so code that must tell teachers from admins has to use
        // isOnlyTeacher or isAdmin; a saler is never counted as a teacher.
        return isOnlyTeacher() || isGroupHeadTeacher() || isGroupEducator() || role == eGroupRole.groupAssistant || isAdmin();
    }

    public boolean isSaler() {
        return role == eGroupRole.groupSaler;
    }

    public boolean isGroupHeadTeacher() {
        return role == eGroupRole.groupHeadTeacher;
    }

    public boolean isGroupEducator() {
        return role == eGroupRole.groupEducator;
    }

    public boolean isMember() {
        return member;
    }

    public boolean isTrial() {
        return trial;
    }

    public boolean isAudition() {
        return audition;
    }

    public boolean isSampleStudentOrTeacher() {
        return sample;
    }
}
