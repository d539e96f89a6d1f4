/*
 * Serializable intended-student entry with display texts, tracer and a selection flag;
 * toIntendUser turns it into the SIntendUser detail model.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SIntentionStudent implements java.io.Serializable {
    public String id;
    public boolean isSelected;
    public String intentionLevelDesc;
    public String city;
    public String avatar;
    public String studentName;
    public String deleteUser;
    public String deleteReasonDesc;
    public String tmCreate;
    public int gender;
    public String traceTypeDesc;
    public String traceType;
    public String tracerId;
    public String tracerName;
    public String traceTime;
    public String intentionSubjectStr;

    public String getIntentionSubjectStr() {
        return intentionSubjectStr;
    }

    /** The lead as an intended user (the detail screen's model). */
    public SIntendUser toIntendUser() {
        // Only id, name, trace type, tracer id, gender, city and avatar carry over. Phone, age,
        // school and the other SIntendUser fields stay null or 0, and this entry's description
        // texts are not copied.
        SIntendUser user = new SIntendUser();
        user.id = id;
        user.studentName = studentName;
        user.traceType = traceType;
        user.tracerId = tracerId;
        user.gender = gender;
        user.city = city;
        user.avatar = avatar;
        return user;
    }
}
