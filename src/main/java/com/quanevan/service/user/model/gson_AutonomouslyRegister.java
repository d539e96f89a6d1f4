package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "data".
 */
public class gson_AutonomouslyRegister implements java.io.Serializable {
    public AutonomouslyRegisterReq data;

    public gson_AutonomouslyRegister() {
    }

    public gson_AutonomouslyRegister(AutonomouslyRegisterReq argu) {
        this.data = argu;
    }
}
