/*
 * Shows the service agreement on the shared text page that PrivacyActivity.showDocument builds.
 */
package com.quanevan.tyty.common.activity;

import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/**
 * The service agreement, as a page of text.
 */
public class UserAgreementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The agreement's own title and text go in; the layout and back button are shared.
        PrivacyActivity.showDocument(this, R.string.title_user_agreement, R.string.description_user_agreement);
    }
}
