/*
 * Shows a single PaperGridPage for one category inside a TabPage, with the tab bar hidden and a
 * transparent background. One skinned button toggles a name filter. While no filter is active, a
 * press asks for a name, switches the button label and passes the name to PaperGridPage.search.
 * The next press clears the filter by searching with "" and restores the label. The named flag is
 * the only state that decides which of the two a press does.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.TabPage;
import solid.ren.skinlibrary.b.g;

public class BookCollectPanel extends TabPage {

    private final String category;
    private final String title;
    private PaperGridPage bookPage;
    /**
     * True from the moment a name is entered until the next press clears it, and it selects the
     * branch in toggleLock.
     */
    private boolean named;
    private boolean paid;

    public BookCollectPanel(BaseActivity activity, String category, String name, boolean paidMode) {
        super(activity);
        this.category = category;
        this.title = name;
        this.paid = paidMode;
    }

    @Override
    public void setupContent() {
        // 背景
        setRootBackground(new ColorDrawable(Color.TRANSPARENT));
        // 隐藏标签栏
        getTabMenu().setVisibility(View.GONE);
        // 内容
        bookPage = new PaperGridPage(getActivity(), category, paid);

        addTab(title, bookPage);
        ColorFiltButton lockButton = addSkinButton(R.string.button_s_suo);
        lockButton.setOnClickListener(view -> onLockClicked(lockButton, view));
    }

    private void onLockClicked(ColorFiltButton lockButton, View view) {
        toggleLock(lockButton);
    }

    protected void toggleLock(ColorFiltButton lockButton) {
        if (named) {
            unlock(lockButton);
        } else { // 输入名称
            // The entered name is applied as given, without an emptiness check, so even an empty
            // entry flips the button into its filtered state.
            new InputDialog(getActivity(), "", g.c(R.string.description_qsrkbmc), (name) -> onNameEntered(lockButton, name)).show();
        }
    }

    private void onNameEntered(ColorFiltButton lockButton, String name) {
        named = true;

        g.a(lockButton, R.string.button_q_xiao);

        // PaperGridPage only sends the keyword in its non-paid request, so in paid mode this
        // changes the label but the loaded items stay unfiltered.
        bookPage.search(name);
    }

    private void unlock(ColorFiltButton lockButton) {
        named = false;
        g.a(lockButton, R.string.button_s_suo);

        bookPage.search("");
    }
}
