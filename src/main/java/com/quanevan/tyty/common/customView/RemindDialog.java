package com.quanevan.tyty.common.customView;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A reminder (e.g. to take the level test): the message and one button that runs the action.
 */
public class RemindDialog extends MessageDialog {

    private Runnable confirmAction;

    public RemindDialog(BaseActivity activity, String message, boolean isStudent) {
        super(activity);
        setMessage(message);
        setSingleButton();
        setOnConfirmListener(() -> {
            if (confirmAction != null) {
                confirmAction.run();
            }
        });
    }

    public RemindDialog setConfirmAction(Runnable action) {
        this.confirmAction = action;
        return this;
    }
}
