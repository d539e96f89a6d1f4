/*
 * Shows a page of text with a title and a back button. showDocument builds that page on any
 * activity, and UserAgreementActivity uses it too.
 */
package com.quanevan.tyty.common.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The privacy policy, as a page of text.
 */
public class PrivacyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The document layout replaces the content, so it is set after super.onCreate.
        showDocument(this, R.string.title_privacy_policy, R.string.description_privacy_policy);
    }

    /**
     * It sets the layout on the given activity, fills the title and the text from the two string
     * resources, and the back button finishes that activity.
     */
    static void showDocument(BaseActivity activity, int titleRes, int textRes) {
        activity.setContentView(R.layout.activity_document);
        ((TextView) activity.findViewById(R.id.title_tv)).setText(g.c(titleRes));
        ((TextView) activity.findViewById(R.id.document_text)).setText(g.c(textRes));
        activity.findViewById(R.id.back_iv).setOnClickListener(v -> activity.finish());
    }
}
