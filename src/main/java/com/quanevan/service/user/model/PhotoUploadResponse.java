/*
 * Service result carrying the uploaded file's URL string.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResult;

public class PhotoUploadResponse extends ServiceResult {
    public String fileurl;
}
