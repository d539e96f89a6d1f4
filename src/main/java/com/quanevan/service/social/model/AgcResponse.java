/*
 * A service answer that carries one SAgcContent in the field content.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class AgcResponse extends ServiceResult {
    public SAgcContent content;
}
