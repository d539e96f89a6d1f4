/*
 * Static page showing the notice content rules. onCreate inflates the layout, binds the back
 * button, and fills the title and four rule text views from string resources. start opens it with
 * no extras and no result.
 */
package com.quanevan.tyty.inst.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

public class PublishContentDocActivity extends ViewBaseActivity {

    TextView titleView;
    TextView chargeNoteDescView;
    TextView chargeNoteView;
    TextView countTimeDescView;
    TextView countTimeView;

    /**
     * Launches with a plain startActivity, so the caller gets no result back.
     */
    public static void start(BaseActivity context){
        Intent intent = new Intent(context,PublishContentDocActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_content_doc);

        bindBackButton(R.id.back_iv);
        titleView = (TextView) findView(R.id.title_publish_content_dec);
        setTextRes(titleView,R.string.title_notice_content_rules);
        chargeNoteDescView = (TextView) findView(R.id.charge_note_desc_tv);
        chargeNoteView = (TextView) findView(R.id.charge_note_tv);
        countTimeDescView = (TextView) findView(R.id.count_time_desc_tv);
        countTimeView = (TextView) findView(R.id.count_time_tv);

        setTextRes(chargeNoteDescView,R.string.description_notice_content_rule_1);
        setTextRes(chargeNoteView,R.string.description_notice_content_rule_2);
        setTextRes(countTimeDescView,R.string.description_notice_content_rule_3);
        setTextRes(countTimeView,R.string.description_notice_content_rule_4);
    }
}
