package com.quanevan.tyty.inst.ui.course.remark;

import com.quanevan.service.social.model.course.eLectureType;

/**
 * View for a lecture remark screen. All lecture details come as strings except the lecture type,
 * and editability can be switched at any time.
 */
public interface LectureRemarkView {

    /**
     * 更新课程相关信息
     *
     * @param courseName    课程
     * @param lectureType   课程类型
     * @param sourceId      课程sourceId
     * @param className     班级
     * @param teacherName   老师
     * @param lessonTitle   课程标题
     * @param lessonIndex   课节
     * @param lessonDate    上课日期
     * @param publishDate   发布日期
     */
    void updateLectureInfo(String courseName, eLectureType lectureType, String sourceId, String className
                            , String teacherId, String teacherName, String lessonTitle, String lessonIndex
                            , String lessonDate, String publishDate);

    /**
     * 重置数据
     */
    void onReset();

    /**
     * view 设置成可编辑或者不可编辑状态
     */
    void setEditable(boolean isEditable);
}
