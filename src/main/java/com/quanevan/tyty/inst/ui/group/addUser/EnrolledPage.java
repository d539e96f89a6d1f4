package com.quanevan.tyty.inst.ui.group.addUser;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The enrolled-students page of AddStudentsActivity: the institution's students, a tapped one
 * added to the class (the page that AddStudentsNewActivity calls FirstPage).
 */
public class EnrolledPage extends FirstPage {

    public EnrolledPage(BaseActivity activity, String groupId) {
        super(activity, groupId);
    }
}
