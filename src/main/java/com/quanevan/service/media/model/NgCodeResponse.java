/*
 * Response of getNgCodes: the book type, the titles, an activeCodes array and a hasBindPaidLecture
 * flag.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResult;

public class NgCodeResponse extends ServiceResult {
    public String paidBookType;
    public String contentTitle;
    public String typeTitle;
    public String[] activeCodes;
    public boolean hasBindPaidLecture;
}
