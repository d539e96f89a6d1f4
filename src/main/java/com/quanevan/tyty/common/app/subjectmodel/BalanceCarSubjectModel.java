package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;

/**
 * Subject "balance_car": the base switches, read from /assets/subjectmode/balance_car.properties.
 */
public class BalanceCarSubjectModel extends SubjectModelConfig {
    public BalanceCarSubjectModel() {
        super(eSubjectType.balance_car);
    }
}
