/*
 * Response of CommunityService.getMoments, adding the moment list to ServiceResult.
 */
package com.quanevan.service.community.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class MomentListResponse extends ServiceResult {
    public List<SMoment> moments;
}
