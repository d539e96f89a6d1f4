/*
 * Hosts a CollectContentSubView in a tab with two skinned buttons. The first button runs a name
 * search and, once the search succeeds, turns into a reset that refreshes the full list. The
 * second button switches the sub view between normal and delete mode. Both flags change only in
 * the callbacks and handlers below. collected is set only after the sub view reports a successful
 * search and cleared only after a successful refresh, so a failed request leaves the button's
 * label and role unchanged.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.TabPage;
import solid.ren.skinlibrary.b.g;

public class CollectContentPanel extends TabPage {

    /**
     * True after a successful search and until a successful refresh. It decides whether the first
     * button searches or refreshes.
     */
    private boolean collected;
    /**
     * Tracks which mode the delete button last switched the sub view into.
     */
    private boolean removing;

    public CollectContentPanel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void setupContent() {
        // 内容
        CollectContentSubView collectSubView = new CollectContentSubView(getActivity());
        addTab(g.c(R.string.button_scnr_shou), collectSubView);
        ColorFiltButton saveButton = addSkinButton(R.string.button_s_suo);
        saveButton.setOnClickListener(view -> onSaveClicked(collectSubView, saveButton, view));
        // 删除按钮
        ColorFiltButton deleteButton = addSkinButton(R.string.button_s_chu);
        deleteButton.setOnClickListener(view -> onRemoveClicked(collectSubView, deleteButton, view));
    }

    private void onSaveClicked(CollectContentSubView collectSubView, ColorFiltButton saveButton, View view) {
        // After a successful search, the next press reloads the whole list and resets the button only
        // if that succeeds. Before that, the press asks for a name.
        if (collected) {
            collectSubView.refresh((success) -> onSaved(saveButton, success));
        } else { // 弹出输入框
            new InputDialog(getActivity(), "", g.c(R.string.description_please_input_content_name),
                    name -> saveCollection(collectSubView, saveButton, name)).show();
        }
    }

    private void onSaved(ColorFiltButton saveButton, boolean success) {
        if (success) {
            collected = false;
            saveButton.setText(g.c(R.string.button_s_suo));
        }
    }

    private void saveCollection(CollectContentSubView collectSubView, ColorFiltButton saveButton, String name) {
        // An empty or null name is dropped silently, and both the flag and the label stay as they
        // were.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        collectSubView.search(name, (success) -> onCollected(saveButton, success));
    }

    private void onCollected(ColorFiltButton saveButton, boolean success) {
        if (success) {
            collected = true;
            saveButton.setText(g.c(R.string.button_q_xiao));
        }
    }

    private void onRemoveClicked(CollectContentSubView collectSubView, ColorFiltButton deleteButton, View view) {
        if (removing) {
            collectSubView.showNormalMode();

            deleteButton.setText(g.c(R.string.button_s_chu));
        } else {
            collectSubView.showDeleteMode();

            deleteButton.setText(g.c(R.string.button_q_xiao));
        }
        // The flip comes after the branch, so the next press takes the opposite branch. For
        // example, a first press enters delete mode and a second press returns to normal mode.
        removing = !removing;
    }
}
