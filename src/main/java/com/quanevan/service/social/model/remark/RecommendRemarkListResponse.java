/*
 * Service result listing remark groups, each an SRecommendRemark with its phrases.
 */
package com.quanevan.service.social.model.remark;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class RecommendRemarkListResponse extends ServiceResult {
    public List<SRecommendRemark> remarkCategorys;
}
