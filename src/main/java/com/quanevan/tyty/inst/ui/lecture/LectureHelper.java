/*
 * Decides whether the current user may open a lecture. Live lectures qualify only as patrol
 * lectures. Other lectures qualify only if they are not public courses, the session has lecture
 * access, and the user is neither the teacher nor the assistant.
 */
package com.quanevan.tyty.inst.ui.lecture;

import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.tyty.common.app.AppInitializer;

public class LectureHelper {

    public static boolean isLectureEnabled(SLecture lecture) {
        if (lecture == null) {
            return false;
        }

        // 观课规则：如果是直播课，只有巡课观才能进入；否则只有非老师或助教才能观课
        if (lecture.liveLectureType != null) {
            // Any other non-null live type returns false, whatever the user's role.
            return eLiveLectureType.patrolLecture == lecture.liveLectureType;
        } else {
            // 不是课程老师或助教
            if (eLectureType.public_course == lecture.lectureType
                    || !AppInitializer.userSession.hasLectureAccess()
                    || AppInitializer.userSession.isSelf(lecture.teacher)
                    || AppInitializer.userSession.isSelf(lecture.assistant)) {
                return false;
            }
        }

        return true;
    }

}
