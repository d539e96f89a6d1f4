package com.quanevan.tyty.inst.ui.select.user;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.user.model.SUser;

/**
 * Told which user was tapped in the user picker; true when it handles the tap itself.
 */
public interface iSelectUserListener {
    boolean onUserSelected(SUser user, FinishCallback callback);
}
