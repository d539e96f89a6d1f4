/*
 * Opens the remark list of one category in its own screen. start packs the comment type and the
 * chosen category into the Intent, and onCreate reads both back under the same keys. onCreate then
 * builds a GroupRemarkListSubview from them, titles the page with the category name and installs
 * the subview as the page content.
 */
package com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.remarklist;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.PageItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.remark.SRecommendRemark;
import com.quanevan.service.social.model.remark.eCommentType;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;

/**
 * 推荐评语
 */

public class GroupRemarkListActivity extends HeaderTopMenuActivity {
    private GroupRemarkListSubview remarkListSubview;
    private static String groupDataKey = "group_data";

    private eCommentType commentType;

    /**
     * The group and type travel as Serializable extras; onCreate calls methods on the group, so a
     * null group makes the screen fail as it opens.
     */
    public static void start(BaseActivity activity, eCommentType type,
                             SRecommendRemark group) {
        Intent intent = new Intent(activity, GroupRemarkListActivity.class);
        intent.putExtra(groupDataKey, group);
        intent.putExtra("current_comment_type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match the ones written in start, or the extras come back null.
        commentType = (eCommentType) getIntent().getSerializableExtra("current_comment_type");
        SRecommendRemark group = (SRecommendRemark) getIntent()
                .getSerializableExtra(groupDataKey);
        remarkListSubview = new GroupRemarkListSubview(activity, commentType, group);
        setTitleText(group.getCategoryName());
        setPageItem((PageItem) remarkListSubview);
    }
}
