package com.quanevan.tyty.inst.ui.group.content;

import android.view.View;
import android.widget.Button;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The moments tab of a class: the class feed, with buttons for staff to publish a class moment
 * or a class notice. With autoRefresh the feed reloads whenever the tab shows again.
 */
public class MomentSubview extends MomentContentView {

    public boolean autoRefresh;

    public MomentSubview(BaseActivity activity, String groupId, eMomentType momentType, eTargetType targetType) {
        super(activity, groupId, momentType, targetType);
    }

    @Override
    protected void initView() {
        super.initView();
        View bar = findViewById(R.id.moment_publish_bar);
        boolean staff = AppInitializer.userSession.isStaff();
        bar.setVisibility(staff ? View.VISIBLE : View.GONE);
        Button momentButton = (Button) findViewById(R.id.btn_publish_moment);
        momentButton.setText(g.c(R.string.title_publish_class_moment));
        momentButton.setOnClickListener(v -> publish(eMomentType.class_moment));
        Button noticeButton = (Button) findViewById(R.id.btn_publish_notice);
        noticeButton.setText(g.c(R.string.title_publish_notification));
        noticeButton.setOnClickListener(v -> publish(eMomentType.class_notice));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (autoRefresh) {
            refresh();
        }
    }
}
