/*
 * Response carrying one SMedia in the story field.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResult;

public class StoryInfoResponse extends ServiceResult {
    public SMedia story;
}
