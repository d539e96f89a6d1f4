/*
 * Describes one content source by content type, id, open mode and snapshot URL, and gives it value
 * semantics. equals and hashCode use all four fields, while getSourceId builds a key from only the
 * first two. Fields start null, and each setter replaces one field without checks.
 */
package com.quanevan.service.social.model.offlineCourse;

import android.text.TextUtils;

import com.quanevan.service.common.model.eContentType;

public class SourceHelper {
    private eContentType contentType;
    private String contentId;
    private eCourseOpenType openType;
    private String snapshotUrl;

    /**
     * Returns null unless contentType is set and contentId is non-empty. A type whose toString is
     * X with id 42 gives X_42. Two helpers that differ only in openType or snapshotUrl share this
     * id yet are not equal.
     */
    public String getSourceId() {
        if (contentType == null || TextUtils.isEmpty(contentId)) {
            return null;
        }
        return contentType.toString() + "_" + contentId;
    }

    public eContentType getContentType() {
        return contentType;
    }

    public void setContentType(eContentType contentType) {
        this.contentType = contentType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public eCourseOpenType getOpenType() {
        return openType;
    }

    public void setOpenType(eCourseOpenType openType) {
        this.openType = openType;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain SourceHelper.
        if (o == null || getClass() != o.getClass())
            return false;

        SourceHelper that = (SourceHelper) o;

        if (contentType != null ? !contentType.equals(that.contentType)
                : that.contentType != null)
            return false;
        if (contentId != null ? !contentId.equals(that.contentId) : that.contentId != null)
            return false;
        if (openType != null ? !openType.equals(that.openType) : that.openType != null)
            return false;
        if (snapshotUrl != null ? !snapshotUrl.equals(that.snapshotUrl)
                : that.snapshotUrl != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Any null field gives 0. This keeps equal objects on equal hashes, since equal objects
        // have the same fields null. Otherwise the four hashes are summed, wrapping on int
        // overflow.
        if (contentType == null || snapshotUrl == null || contentId == null || openType == null) {
            return 0;
        }
        return contentType.hashCode() + contentId.hashCode() + openType.hashCode() + snapshotUrl.hashCode();
    }
}
