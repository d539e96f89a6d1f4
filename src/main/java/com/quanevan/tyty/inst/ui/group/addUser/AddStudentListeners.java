/*
 * Groups the callback interface that AddStudentPage uses to report taps on its help button.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

public class AddStudentListeners {

    interface OnHelpClickListener {
        void onHelpClick();
    }
}
