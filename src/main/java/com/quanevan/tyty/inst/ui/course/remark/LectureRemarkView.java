package com.quanevan.tyty.inst.ui.course.remark;

import com.quanevan.service.social.model.course.eLectureType;

/**
 * View for a lecture remark screen. All lecture details come as strings except the lecture type,
 * and editability can be switched at any time.
 */
public interface LectureRemarkView {

    /**
     * 更新课程相关信息（筛选条件）
     *
     * @param courseTypeName 所选课程的课程类型名
     * @param lectureType    课程类型
     * @param courseId       课程 id
     * @param courseName     课程
     * @param className      班级
     * @param groupId        班级 id
     * @param teacherId      老师 id
     * @param teacherName    老师
     * @param startDate      开始日期
     * @param endDate        结束日期
     */
    void updateLectureInfo(String courseTypeName, eLectureType lectureType, String courseId, String courseName
                            , String className, String groupId, String teacherId, String teacherName
                            , String startDate, String endDate);

    /**
     * 重置数据
     */
    void onReset();

    /**
     * view 设置成可编辑或者不可编辑状态
     */
    void setEditable(boolean isEditable);
}
