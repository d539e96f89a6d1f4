package com.quanevan.tyty.inst.ui.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/**
 * The left panel of the older group info screen: the group's photo and name, and the four
 * buttons whose jobs the screen gives them by group type. Its views exist from construction on,
 * as the screen sets them up right away.
 */
public class GroupInfoViews extends BaseMusicPlayerView {

    private final View panel;
    public ImageView avatarView;
    public TextView titleText;
    public Button addStudentsButton;
    public Button editNameButton;
    public Button deleteOrQuitButton;
    public Button exitButton;

    public GroupInfoViews(BaseActivity activity) {
        super(activity);
        panel = activity.getLayoutInflater().inflate(R.layout.view_group_info_left, null);
        avatarView = (ImageView) panel.findViewById(R.id.group_info_avatar);
        titleText = (TextView) panel.findViewById(R.id.group_info_title);
        addStudentsButton = (Button) panel.findViewById(R.id.group_info_btn_add);
        editNameButton = (Button) panel.findViewById(R.id.group_info_btn_edit);
        deleteOrQuitButton = (Button) panel.findViewById(R.id.group_info_btn_delete);
        exitButton = (Button) panel.findViewById(R.id.group_info_btn_exit);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return panel;
    }
}
