package com.quanevan.service.social.model.course;

import java.util.List;

public class SLectureArgu {
    public List<String> arrangeTimes;
    public String arrangeCourseId;
    public String teacherId;
    public String title;
    public boolean needRecord;
}
