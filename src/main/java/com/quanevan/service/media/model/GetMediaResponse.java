/*
 * Response carrying one SMedia in media besides the ServiceResult fields.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResult;

public class GetMediaResponse extends ServiceResult {
    public SMedia media;
}
