package com.quanevan.service.social.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user's role in a group or the institution (managers are groupAdmin).
 */
public enum eGroupRole {
    groupSuperAdmin,
    groupAdmin,
    groupHeadTeacher,
    groupTeacher,
    groupEducator,
    groupAssistant,
    groupSaler,
    /** A group's member: a student. The server names it "groupStudent", in JSON and in parameters. */
    @SerializedName("groupStudent")
    groupMember {
        @Override
        public String toString() {
            return "groupStudent";
        }
    },
    groupParent,
    groupGuest;
}
