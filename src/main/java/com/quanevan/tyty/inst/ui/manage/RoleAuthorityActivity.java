/*
 * Shows one of two role permission images, chosen by a boolean passed through start, and closes
 * through onBackPressed when its close button is tapped.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

public class RoleAuthorityActivity extends BaseActivity {
    private boolean isPayBranch;
    private ImageView iconView;

    /**
     * The flag travels as the IsPayBranchInst extra; onCreate reads it back with false as the
     * default.
     */
    public static void start(BaseActivity activity,boolean isPayBranchInst) {
        Intent intent = new Intent(activity, RoleAuthorityActivity.class);
        intent.putExtra("IsPayBranchInst",isPayBranchInst);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_authority);
        isPayBranch = getIntent().getBooleanExtra("IsPayBranchInst",false);
        iconView = (ImageView) findView(R.id.role_iv);
        // A true flag selects the haspaybranchinst drawable and anything else the plain one, so an
        // Intent without the extra gets the plain image.
        if (isPayBranch){
            g.a(iconView, R.drawable.haspaybranchinst_img_role_permission_phone);
        }else {
            g.a(iconView, R.drawable.img_role_permission_phone);
        }
        findView(R.id.role_authority_close_btn).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
