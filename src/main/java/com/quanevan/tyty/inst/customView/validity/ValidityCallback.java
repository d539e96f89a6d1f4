package com.quanevan.tyty.inst.customView.validity;

import com.quanevan.common.cominterface.eChoice;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.tyty.common.model.eValidityType;

/**
 * The answer of the validity dialog: the button chosen, the role, the kind of validity and its
 * value (an end date yyyy-MM-dd, or a count of days or months; empty without limit).
 */
public interface ValidityCallback {
    void onResult(eChoice choice, eGroupRole role, eValidityType type, String value);
}
