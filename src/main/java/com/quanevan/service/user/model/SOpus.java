/*
 * Serializable record of one opus: id, title, snapshot URL, content and record types, video flag,
 * date and redo status. Three boolean fields each have a plain getter that returns the field as
 * is. The fields stay public, so a caller may set them directly without going through any method.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.course.eRecordType;
import com.quanevan.service.social.model.eRedoStatus;

public class SOpus implements java.io.Serializable {
    public String id;
    public String title;
    public String snapshotUrl;
    public eContentType contentType;
    public eRecordType recordType;
    public boolean hasVideo;
    public String date;
    public eRedoStatus redoStatus;
    public boolean coursewareGroup;

    public boolean isCoursewareGroup() {
        return coursewareGroup;
    }
    public boolean review;

    public boolean hasReview() {
        return review;
    }
    public boolean folder;

    public boolean isFolder() {
        return folder;
    }
}
