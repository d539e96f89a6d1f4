package com.quanevan.tyty.inst.ui.user;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.user.mine.MyProfileSubview;

/**
 * A teacher's settings list: the personal section or the system section (see MyProfileSubview).
 */
public class TeacherInfoSubview extends MyProfileSubview {

    public enum eTeacherInfoType {person, system}

    public TeacherInfoSubview(BaseActivity context, eTeacherInfoType infoType) {
        super(context, infoType == eTeacherInfoType.system ? eInfoType.system : eInfoType.person);
    }
}
