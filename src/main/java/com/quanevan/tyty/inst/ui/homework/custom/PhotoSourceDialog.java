/*
 * Options must be added with addOption before the dialog is created, because onCreate turns them
 * into buttons only once, in the order they were added. The subtitle also becomes the dialog's
 * title in onCreate. Each button closes the dialog and then runs the action added with its label.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.BaseDialog2;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Where a picture comes from: one button per option (album, camera...); a tap closes the dialog
 * and runs the option.
 */
public class PhotoSourceDialog extends BaseDialog2 {

    /**
     * Parallel lists: the label and the action at the same position belong to the same option.
     */
    private final List<Integer> labels = new ArrayList<>();
    private final List<View.OnClickListener> actions = new ArrayList<>();
    private String subTitle;

    public PhotoSourceDialog(BaseActivity activity) {
        super(activity);
    }

    public PhotoSourceDialog setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public PhotoSourceDialog addOption(int labelRes, View.OnClickListener action) {
        labels.add(labelRes);
        actions.add(action);
        return this;
    }

    /**
     * onCreate sets the title from subTitle, so a title given here before the dialog is created is
     * replaced by it.
     */
    public void setTitleText(String title) {
        setDialogTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogTitle(subTitle);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < labels.size(); i++) {
            Button button = new Button(getContext());
            button.setText(g.c(labels.get(i)));
            // Taken out per iteration so that each button's lambda runs its own option's action.
            View.OnClickListener action = actions.get(i);
            button.setOnClickListener(v -> {
                // The dialog closes before the action runs, so an action that opens another dialog
                // or screen starts with this one already going away.
                dismiss();
                action.onClick(v);
            });
            list.addView(button);
        }
        getContentContainer().addView(list);
    }
}
