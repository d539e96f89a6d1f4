/*
 * Screen for writing and posting a notice or moment to a group or to the institution. The
 * launchers put a target id and the two enum types into the intent, and onCreate reads them back.
 * setupViews picks the header title and a category number from the moment type, then gives the
 * content area to a ContentPublisher. The send button runs publish: class notices pass
 * confirmation, a validity check and a group picker before publishToGroups, while every other type
 * is published directly for the id from the intent.
 */
package com.quanevan.tyty.inst.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.g;

public class PublishContentActivity extends ViewBaseActivity {

    /**
     * Created in setupViews, so it is null until onCreate has run.
     */
    ContentPublisher publisher;
    public String groupId;

    private eMomentType momentType;
    private eTargetType targetType;

    public static void launchForGroup(ActivityResultHost host, String groupId, eTargetType targetType, eMomentType momentType, ActivityResultHost.ActivityResultCallback callback) {

        Intent intent = new Intent(host.getHostActivity(), PublishContentActivity.class);
        intent.putExtra("PUBLISHGROUPID", groupId);
        IntentExtras.putEnum(intent, momentType);
        IntentExtras.putEnum(intent, targetType);
        host.startForResult(intent, callback);
    }

    /**
     * Stores the session's institution id under the same extra key as a group id, so onCreate
     * reads the target the same way whichever launcher started the screen.
     */
    public static void launchForInst(ActivityResultHost host, ActivityResultHost.ActivityResultCallback callback,eTargetType targetType, eMomentType momentType) {

        Intent intent = new Intent(host.getHostActivity(), PublishContentActivity.class);
        intent.putExtra("PUBLISHGROUPID", AppInitializer.userSession.user.instId);
        IntentExtras.putEnum(intent, momentType);
        IntentExtras.putEnum(intent, targetType);
        host.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        groupId = getIntent().getStringExtra("PUBLISHGROUPID");
        momentType = IntentExtras.getEnum(getIntent(), eMomentType.class);
        targetType = IntentExtras.getEnum(getIntent(), eTargetType.class);

        setupViews();
    }

    private void setupViews() {

        String title = null;
        // For a moment type not handled below, the title stays null and the category stays 0. Both
        // notice types map to 1 and both moment types map to 9.
        int momentCatType = 0;

        if (momentType == eMomentType.inst_notice) {
            title = g.c(R.string.title_publish_notification);
            momentCatType = 1;
        } else if (momentType == eMomentType.class_notice) {
            title = g.c(R.string.title_publish_notification);
            momentCatType = 1;
        } else if (momentType == eMomentType.class_moment) {
            title = g.c(R.string.title_publish_class_moment);
            momentCatType = 9;
        } else if (momentType == eMomentType.inst_moment) {
            title = g.c(R.string.title_publish_school_moment);
            momentCatType = 9;
        }

        setViewBackground(findView(R.id.base_view_parentview), R.drawable.ls_new_style_universe_bg);

        WorkcellHeader header = new WorkcellHeader(title);
        setHeader(header);
        header.setBackVisible(true);
        header.setTitleColor(g.a(R.color.ls_color_white));

        ColorFiltButton btnClear = header.addRightButton(R.string.button_clear);
        ColorFiltButton btnSend = header.addRightButton(R.string.button_f_bu);

        // The publisher must exist before the button listeners below use it; its momentCategory is
        // set after it is attached.
        publisher = new ContentPublisher(this, groupId, targetType,momentType);
        publisher.attachTo(getContentContainer());
        publisher.momentCategory = momentCatType;
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publisher.clear();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publish();
            }
        });
    }

    /**
     * For a class notice, a pending confirmation is shown and this call stops; an invalid draft
     * returns silently; otherwise the group picker decides where the notice goes.
     */
    private void publish() {

        if (momentType == eMomentType.class_notice) {

            if (publisher.needsConfirm()) {
                publisher.showConfirm();
                return;
            }

            if (publisher.isInvalid()){
                return;
            }

            GroupPickerDialog groupPickerDialog = new GroupPickerDialog(getBaseActivity(), g.c(R.string.title_publish_notification_sendto), new GroupPickerDialog.GroupSelectListener() {

                @Override
                public void onGroupsSelected(ArrayList<SGroupInfo> groups) {
                    // A null or empty selection only shows a toast, and nothing is published.
                    if (groups != null && groups.size() > 0) {
                        publisher.publishToGroups(groups);
                    } else {
                        showToast(g.c(R.string.message_tst_no_select_class));
                    }
                }
            });
            groupPickerDialog.show();
        } else {
            // Every other type, including institution notices, skips the picker.
            publisher.publish();
        }
    }
}
