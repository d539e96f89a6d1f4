/*
 * Shows the system settings page: a titled header, a profile subview chosen by the session role,
 * and a right-hand exit button. The exit button opens a confirmation dialog, and only its confirm
 * button logs the user out through IntentExtras.
 */
package com.quanevan.tyty.inst.activity.main;

import android.os.Bundle;
import android.view.View;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;
import com.quanevan.tyty.inst.ui.user.TeacherInfoSubview;
import com.quanevan.tyty.inst.ui.user.mine.MyProfileSubview;

public class SystemSettingActivity extends ViewBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WorkcellHeader header = new WorkcellHeader(solid.ren.skinlibrary.b.g.c(R.string.title_xtsz));
        setHeader(header);

        // Teachers get the teacher info subview; every other role gets the profile subview, both
        // in system mode.
        if (AppInitializer.userSession.isTeacher()) {
            new TeacherInfoSubview(getActivity(), TeacherInfoSubview.eTeacherInfoType.system).attachTo(getContentContainer());
        } else {
            new MyProfileSubview(getActivity(), MyProfileSubview.eInfoType.system).attachTo(getContentContainer());
        }


        // exit button
        header.addRightButton(R.string.button_t_chu).setOnClickListener(this::onExitClicked);
    }


    private void onExitClicked(View view) {
        showExitConfirmDialog();
    }

    private void showExitConfirmDialog() {
        // Only the confirm button carries a listener that logs out with this activity; the cancel
        // button is given only its text.
        new ConfirmDialog(getActivity()).setTitle(solid.ren.skinlibrary.b.g.c(R.string.title_tcdl)).setMessage(solid.ren.skinlibrary.b.g.c(R.string.message_dig_confirm_exit_current_login)).setCancelText(solid.ren.skinlibrary.b.g.c(R.string.button_q_xiao)).setConfirmButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {

                IntentExtras.logout(SystemSettingActivity.this.getActivity());
            }
        }).show();
    }

}
