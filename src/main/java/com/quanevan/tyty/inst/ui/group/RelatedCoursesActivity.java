/*
 * Screen for choosing the courses related to a group. It reads the SGroupInfo passed as a
 * serializable extra under "group_info" and gives it, with the search button, to a
 * GroupCourseFragment attached to the container. When the user leaves and the manager reports a
 * change, the edited course list is returned under "related_courses".
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.g;

public class RelatedCoursesActivity extends BaseActivity {

    private TextView titleView;
    private ColorFiltImageView backButton;
    private ColorFiltButton searchButton;
    private ColorFiltButton sureButton;
    private AutoRelativeLayout container;

    private SGroupInfo groupInfo;
    private GroupCourseFragment coursesManager;

    public static void startForResult(ActivityResultHost host, SGroupInfo groupInfo, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(host.getHostActivity(), RelatedCoursesActivity.class);
        intent.putExtra("group_info", groupInfo);
        host.startForResult(intent, callback);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_courses);
        // If there is no intent, groupInfo stays null and is passed on to the course manager as it
        // is.
        if (getIntent() != null) {
            groupInfo = (SGroupInfo) getIntent().getSerializableExtra("group_info");
        }
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findView(R.id.tv_courses_title);
        backButton = (ColorFiltImageView) findView(R.id.iv_courses_back);
        searchButton = (ColorFiltButton) findView(R.id.search);
        sureButton = (ColorFiltButton) findView(R.id.sure_btn);
        container = (AutoRelativeLayout) findView(R.id.rl_container);

        titleView.setText(g.c(R.string.title_glkc));
        // The header's back button always goes through finishWithCourses, unlike the system back
        // key, which does so only when something changed.
        backButton.setOnClickListener(this::onBackClick);

        coursesManager = new GroupCourseFragment(getBaseActivity(),searchButton,groupInfo);
        coursesManager.attachTo(container);
    }

    private void onBackClick(View view){
        finishWithCourses();
    }

    /**
     * The changed list travels with RESULT_CANCELED, so a caller detects a change from the
     * related_courses extra rather than from the result code. When nothing changed, no result is
     * set before finish.
     */
    public void finishWithCourses(){
        if (coursesManager.isChanged()) {
            Intent intent = new Intent();
            intent.putExtra("related_courses",coursesManager.getCourseList());
            setResult(Activity.RESULT_CANCELED,intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // When nothing changed, the default back handling closes the screen.
        if (coursesManager.isChanged())
            finishWithCourses();
        else super.onBackPressed();
    }
}
