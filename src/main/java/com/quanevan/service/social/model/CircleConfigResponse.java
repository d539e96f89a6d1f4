/*
 * A service answer that adds a single boolean, allowUseApp, to ServiceResult.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class CircleConfigResponse extends ServiceResult {
    public boolean allowUseApp;
}
