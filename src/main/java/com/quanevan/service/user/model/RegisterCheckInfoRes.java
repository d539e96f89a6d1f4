/*
 * Service result with the hasCanRegister flag.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResult;

public class RegisterCheckInfoRes extends ServiceResult {
    public boolean hasCanRegister;
}
