/*
 * Hosts the point-read mode picker: a header with a back icon above a ReadPointModeSettingSubview
 * placed in the content container. start launches this activity through the caller's
 * activity-result host, so the callback receives the result that the subview sets. The header back
 * button and the back key both end through finishWithResult, never a plain finish.
 */
package com.quanevan.tyty.inst.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.OnHeaderBackListener;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;

public class ReadPointModeSettingActivity extends ViewBaseActivity {

    /**
     * Uses the caller's result host rather than startActivity, so the given callback is the one
     * that receives the chosen mode.
     */
    public static void start(BaseActivity activity, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, ReadPointModeSettingActivity.class);
        activity.getActivityResultHost().launch(intent, callback);
    }

    /**
     * Created in initHeaderAndSubview and cleared in onDestroy; the back handlers call it in
     * between.
     */
    ReadPointModeSettingSubview readPointSubview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHeaderAndSubview();
    }

    private void initHeaderAndSubview() {
        WorkcellHeader header = new WorkcellHeader(solid.ren.skinlibrary.b.g.c(R.string.title_pointread_set));
        setHeader(header);
        header.setBackIcon(R.drawable.ls_new_style_back_btn);
        // Header back goes through the subview so a result is set before the activity finishes.
        header.setOnBackListener(new OnHeaderBackListener() {
            @Override
            public void onBack() {
                readPointSubview.finishWithResult();
            }
        });
        readPointSubview = new ReadPointModeSettingSubview(baseActivity);
        // Attached to the content container of the base activity, after the header is set.
        readPointSubview.attachTo(getContentContainer());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is dropped only after the base teardown.
        readPointSubview = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through the subview's result path; every other key
        // goes to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            readPointSubview.finishWithResult();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
