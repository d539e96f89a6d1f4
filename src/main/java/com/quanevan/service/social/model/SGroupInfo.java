/*
 * Class (group) record as delivered by the service, with public fields, bean-style accessors, role
 * predicates and an in-place refresh. The role field decides which of amIAdmin, amIGroupEducator,
 * amITeacher and amIGuest holds, and isClass checks groupType. The count getters substitute "0"
 * for a missing count. updataGroup pulls selected fields from a fresher copy of the same group.
 */
package com.quanevan.service.social.model;

import android.text.TextUtils;

import com.quanevan.common.cominterface.Identifiable;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;

import java.io.Serializable;
import java.util.List;

/**
 * 班级信息类
 */
public class SGroupInfo implements Identifiable, Serializable {

    /**
     * "data": {
     * "id": "5662dbf4eafe2e37587516d1",
     * "title": "测试1号班",
     * "createDate": "1447216628739",
     * "photoUrl": null,
     * "instId": "5662dbf4eafe2e37587516cd",
     * "role": "groupAdmin",
     * "creatorId": null,
     * "creator": null,
     * "sidInGroup": false,
     * "userInGroup": false,
     * "studentCount": "8",
     * "classRegCode": "021024",
     * "studentMaxCount": "15",
     * "isSelect": false
     * }
     */
    public String id;
    public String title;
    public String createDate;
    public String photoUrl;
    public String instId;
    public String studentCount; //学生数
    public String studentMaxCount; //老师最多可选学生数
    public String creatorId;
    public String classRegCode; //学校给予的班级注册码
    public boolean sidInGroup; //该sid是否在此班级中
    public boolean userInGroup; // 加入班级的学生，才会有此属性
    public String hxGroupId;   //环信的群组
    public SUser creator;
    public eGroupRole role; //"groupAdmin",admin，"groupTeacher"班级中老师，“groupEducator”学校老师，"groupStudent"班级中学生
    /**
     * UI selection state: a group starts unselected and selectable, and updataGroup leaves both
     * values alone.
     */
    public boolean isSelect = false;
    public boolean isCanSelect = true;
    public eGroupType groupType;    // 班级类型

    private List<SUser> teachers;

    /**
     * Identity for Identifiable is the id field, the same value getId returns.
     */
    @Override
    public String getID() {
        return id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getInstId() {
        return instId;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

    /**
     * Counts stay strings: null or "" becomes "0", and anything else, even non-numeric text, is
     * returned unchanged. Example: a studentCount of "8" gives "8", and null gives "0".
     */
    public String getStudentCount() {
        if(TextUtils.isEmpty(studentCount)){
            return "0";
        }
        return studentCount;

    }

    public void setStudentCount(String studentCount) {
        this.studentCount = studentCount;
    }

    /**
     * Uses the same fallback as getStudentCount, so an empty or null maximum reads as "0".
     */
    public String getStudentMaxCount() {
        if(TextUtils.isEmpty(studentMaxCount)){
            return "0";
        }
        return studentMaxCount;
    }

    public void setStudentMaxCount(String studentMaxCount) {
        this.studentMaxCount = studentMaxCount;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public SUser getCreator() {
        return creator;
    }

    public void setCreator(SUser creator) {
        this.creator = creator;
    }

    public String getClassRegCode() {
        return classRegCode;
    }

    public void setClassRegCode(String classRegCode) {
        this.classRegCode = classRegCode;
    }

    /**
     * Declared mid-class; like teachers, it is private and reached only through its getter and
     * setter.
     */
    private List<SCourseArgu> courses;

    public List<SCourseArgu> getCourses() {
        return courses;
    }

    public void setCourses(List<SCourseArgu> courses) {
        this.courses = courses;
    }

    public List<SUser> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<SUser> teachers) {
        this.teachers = teachers;
    }

    /**
     * Each role check is an enum identity comparison, so a null role makes all four role checks
     * false.
     */
    public boolean amIAdmin() {
        return this.role == eGroupRole.groupAdmin;
    }

    public boolean amIGroupEducator(){
        return this.role == eGroupRole.groupEducator;
    }

    public boolean amITeacher() {
        return this.role == eGroupRole.groupTeacher;
    }

    /**
     * A null groupType returns false; only inst_class counts as a class.
     */
    public boolean isClass(){
        if (groupType == null){
            return false;
        }else {
            return groupType == eGroupType.inst_class;
        }
    }

    public boolean amIGuest() {
        return role==eGroupRole.groupGuest;
    }

    /**
     * Refreshes title, type, counts, courses, teachers and creator from classDto; id, instId,
     * role, photo, registration code and selection flags stay as they were. The lists and creator
     * are assigned by reference, so both objects share them afterwards. classDto must be non-null.
     */
    public void updataGroup(SGroupInfo classDto){
        setCourses(classDto.getCourses());
        this.title = classDto.title;
        this.groupType = classDto.groupType;
        this.studentCount = classDto.studentCount;
        this.studentMaxCount = classDto.studentMaxCount;
        setTeachers(classDto.getTeachers());
        setCreator(classDto.creator);
    }
}
