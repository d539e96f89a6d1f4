/*
 * A ServiceResult that also reports one boolean, hasEnshrine.
 */
package com.quanevan.service.social.model.literacy;

import com.quanevan.service.common.ServiceResult;

public class Enshrine extends ServiceResult {
    public boolean hasEnshrine;
}
