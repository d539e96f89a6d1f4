/*
 * A ServiceResult that adds one string token to the result.
 */
package com.quanevan.service.social.model.external;

import com.quanevan.service.common.ServiceResult;

public class ExternalResponse extends ServiceResult {
    public String token;
}
