/*
 * Response carrying a list of SMedia in medias along with the ServiceResult fields.
 */
package com.quanevan.service.media.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class MediasResponse extends ServiceResult {
    public List<SMedia> medias;
}
