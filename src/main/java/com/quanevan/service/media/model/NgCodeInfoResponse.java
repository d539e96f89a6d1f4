/*
 * Response of getCodeInfo: the code's details, its eSubType, two activation flags and elementName.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResult;

public class NgCodeInfoResponse extends ServiceResult {
    public NgActiveCodeInfo activeCodeInfo;
    public eSubType subType;
    public boolean hasActiveContent;
    public boolean paidLectureHasActive;
    public String elementName;
}
