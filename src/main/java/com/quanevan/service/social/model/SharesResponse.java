/*
 * Service result carrying a list of SShare entries.
 */
package com.quanevan.service.social.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class SharesResponse extends ServiceResult {
    public List<SShare> shares;
}
