package com.quanevan.tyty.inst.ui.user.info;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * Opens a student's pages (ShowUserInfoActivity) on the student's courses.
 */
public class StudentInfoActivity {

    public static void start(BaseActivity activity, String userId) {
        ShowUserInfoActivity.startForResult(activity, userId, ShowUserInfoActivity.eOpenType.COURSE, 0, null);
    }
}
