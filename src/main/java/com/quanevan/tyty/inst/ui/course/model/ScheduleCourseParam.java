package com.quanevan.tyty.inst.ui.course.model;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.eScheduleCourseType;
import com.quanevan.service.user.model.SUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the scheduling screen (ScheduleToCourseActivity / ScheduleCourseView) schedules: the course,
 * the one class or the list of classes it goes to, and how. It travels as a Serializable extra.
 */
public class ScheduleCourseParam implements Serializable {
    public String mClassId;
    public String mClassName;
    public String mCourseId;
    public String mCourseName;
    public int mNumber;
    public boolean mIsPublic;
    /** The class is fixed (a one-person class): the teacher picker shows all teachers. */
    public boolean mScheduleToPerson;
    /** Students to add to a class that is created before scheduling. */
    public ArrayList<SUser> mAddUsers;
    public eLectureType mLectureType;
    /** Several classes (or the whole school) instead of one class. */
    public boolean mCanBatchSelect;
    public List<SGroupInfo> mGroupInfoLists;
    public boolean mIsSchedule2AllSchool;
    public eScheduleCourseType mScheduleCourseType;
    public boolean isSmartClassroom;
    public boolean hasGratis;
    public boolean hasLiveBroadcast;

    public ScheduleCourseParam() {
    }

    public ScheduleCourseParam(String courseId, String courseName, int number, eLectureType lectureType) {
        this.mCourseId = courseId;
        this.mCourseName = courseName;
        this.mNumber = number;
        this.mLectureType = lectureType;
    }

    public ScheduleCourseParam(String courseId, String courseName, List<SGroupInfo> groupInfos, int number, boolean canBatchSelect, boolean isPublic, eLectureType lectureType) {
        this(courseId, courseName, number, lectureType);
        this.mGroupInfoLists = groupInfos;
        this.mCanBatchSelect = canBatchSelect;
        this.mIsPublic = isPublic;
        // No class list means the whole school.
        this.mIsSchedule2AllSchool = canBatchSelect && groupInfos == null;
    }

    public ScheduleCourseParam(String classId, String className, String courseId, String courseName, int number, boolean isPublic, boolean scheduleToPerson, ArrayList<SUser> addUsers, eLectureType lectureType) {
        this(courseId, courseName, number, lectureType);
        this.mClassId = classId;
        this.mClassName = className;
        this.mIsPublic = isPublic;
        this.mScheduleToPerson = scheduleToPerson;
        this.mAddUsers = addUsers;
    }
}
