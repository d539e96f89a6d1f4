package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "NicknameArgu".
 */
public class gson_NicknameArgu implements java.io.Serializable {
    public NicknameArgu NicknameArgu;

    public gson_NicknameArgu() {
    }

    public gson_NicknameArgu(NicknameArgu argu) {
        this.NicknameArgu = argu;
    }
}
