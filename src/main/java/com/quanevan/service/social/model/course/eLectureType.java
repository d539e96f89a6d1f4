/*
 * Lists lecture delivery types. isOffline groups the two offline forms, and getTypeName maps each
 * constant to a display string resource. The all constant uses description_q_bu, the same resource
 * as eLectureStatus.all.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.R;

import solid.ren.skinlibrary.b.g;

public enum eLectureType {
    offline,         //线下课
    interact,        //互动课
    live,            //线上直播课
    public_course,   //公开课
    one_to_many_live,//线上1v多
    one_to_one_live, //线上1v1
    foreign_teacher_offline, //线下外教
    all,
    smartClassroom; //智慧课堂

    /**
     * True only for offline and foreign_teacher_offline; smartClassroom, interact and every other
     * type count as not offline.
     */
    public boolean isOffline() {
        if (this == offline || this == foreign_teacher_offline) {
            return true;
        }
        return false;
    }

    /**
     * Each of the nine constants has a case, so the empty default is reached only by a new
     * constant without one.
     */
    public String getTypeName() {
        switch (this) {
            case offline:
                return g.c(R.string.description_x_xia);
            case interact:
                return g.c(R.string.button_x_shang);
            case live:
                return g.c(R.string.button_online);
            case public_course:
                return g.c(R.string.description_x_shang);
            case one_to_many_live:
                return g.c(R.string.title_online_one_to_many);
            case one_to_one_live:
                return g.c(R.string.title_online_one_to_one);
            case foreign_teacher_offline:
                return g.c(R.string.title_dual_teacher);
            case smartClassroom:
                return g.c(R.string.title_series_zhkt);
            case all:
                return g.c(R.string.description_q_bu);
            default:
                return "";
        }
    }
}
