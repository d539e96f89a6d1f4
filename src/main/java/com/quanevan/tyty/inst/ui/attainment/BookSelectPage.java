/*
 * Puts a BookPaperListView in a single titled tab and adds a confirm button under it. One listener
 * is used for both, so it receives each selection change from the grid and, later, the confirm
 * tap.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.TabPage;

public class BookSelectPage extends TabPage {

    private final String contentId;
    private final String title;
    private final BookPaperListView.PaperSelectListener listener;

    public BookSelectPage(BaseActivity activity, String contentId, String title, BookPaperListView.PaperSelectListener listener) {
        super(activity);
        this.contentId = contentId;
        this.title = title;
        this.listener = listener;
    }

    @Override
    public void setupContent() {
        BookPaperListView subview_bookChildrenList = new BookPaperListView(getActivity(), contentId, listener);
        addTab(title, subview_bookChildrenList);
        addSkinButton(R.string.button_q_ding).setOnClickListener(v -> onConfirmClick(v));
    }

    private void onConfirmClick(View v) {
        // By the time confirm is tapped, each selection has already been reported to the listener
        // paper by paper.
        listener.onConfirm();
    }

}
