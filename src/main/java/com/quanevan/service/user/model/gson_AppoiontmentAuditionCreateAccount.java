/*
 * Wraps an AppoiontmentAuditionCreateAccount under data. The no-argument constructor starts with a
 * fresh empty argument, while the other constructor keeps the caller's object as is, null
 * included.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "data".
 */
public class gson_AppoiontmentAuditionCreateAccount implements java.io.Serializable {
    public AppoiontmentAuditionCreateAccount data = new AppoiontmentAuditionCreateAccount();

    public gson_AppoiontmentAuditionCreateAccount() {
    }

    public gson_AppoiontmentAuditionCreateAccount(AppoiontmentAuditionCreateAccount argu) {
        this.data = argu;
    }
}
