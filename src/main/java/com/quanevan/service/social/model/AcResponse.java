/*
 * A service answer whose one added field, answer, holds an SAgcContent.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class AcResponse extends ServiceResult {
    public SAgcContent answer;
}
