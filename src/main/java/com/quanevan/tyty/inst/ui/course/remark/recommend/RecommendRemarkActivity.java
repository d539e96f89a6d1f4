/*
 * Hosts the common-remark picker for one comment type. start puts the type into the intent and
 * registers the caller's result callback, and onCreate reads the type back. The activity adds
 * RecommendRemarkListFragment as its page and a header button that opens group setup for the same
 * type. The fragment sets the result and closes the activity when the user saves.
 */
package com.quanevan.tyty.inst.ui.course.remark.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.PageItem;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.remark.eCommentType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.SetRecommendRemarkGroupActivity;

import solid.ren.skinlibrary.b.g;

public class RecommendRemarkActivity extends HeaderTopMenuActivity {
    private RecommendRemarkListFragment recommendRemarkList;//常用评价
    private ColorFiltButton setRemarkButton;

    private eCommentType commentType;

    public static void start(BaseActivity activity, eCommentType commentType,ActivityResultHost.ActivityResultCallback resultCallback) {
        Intent activityIntent = new Intent(activity, RecommendRemarkActivity.class);
        // This key must match the one read in onCreate, or commentType comes back null.
        activityIntent.putExtra("current_comment_type", commentType);
        activity.startActivityWithCallback(activityIntent, resultCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity was started without this extra.
        commentType= (eCommentType) getIntent().getSerializableExtra("current_comment_type");

        initListView();
        // The button must be created before bindSetButtonClick uses it.
        initSetButton();
        bindSetButtonClick();
    }

    private void initSetButton(){
        setRemarkButton=getHeaderBar().addTextButton(R.string.button_set_recommend_remark);
    }

    private void initListView() {
        // The fragment gets the same type, so it loads remarks for that type.
        recommendRemarkList = new RecommendRemarkListFragment(activity,commentType);
        this.setTitle(g.c(R.string.description_recommend_remark));
        addPage((PageItem) recommendRemarkList);
    }

    private void bindSetButtonClick(){
        setRemarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetRecommendRemarkGroupActivity.start(activity,commentType);
            }
        });
    }

}
