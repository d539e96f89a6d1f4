/*
 * Shows a filter panel on the right side that lists FilterItems in a RecyclerView, with revert and
 * save buttons, and dims the activity while the panel is open. show inflates a new panel each time
 * and asks the FilterCallback for the items. Dismissing the panel restores full window opacity.
 * Revert asks the callback to reset its state and redraws the list; save asks it to apply the
 * filters and then dismisses the panel.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.widget.DefDividerItemDecoration;
import com.quanevan.tyty.inst.ui.evaluatecenter.adapter.FilterItem;
import com.quanevan.tyty.inst.ui.evaluatecenter.adapter.FilterListAdapter;

import java.util.List;

public class FilterPopup {
    private FilterListAdapter filterAdapter;
    private BaseActivity activity;
    private FilterPopup.FilterCallback callback;

    public FilterPopup(BaseActivity activity, FilterPopup.FilterCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show(View targetView) {
        View popContentView = this.activity.getLayoutInflater().inflate(R.layout.pop_filter_list_view, null);
        // Width -2 and height -1 are WRAP_CONTENT and MATCH_PARENT; the last argument makes the
        // popup focusable.
        final PopupWindow popup = new PopupWindow(popContentView, -2, -1, true);
        this.setupList(popContentView, popup);
        popup.setBackgroundDrawable(new ColorDrawable(solid.ren.skinlibrary.b.g.a(R.color.ls_color_black)));
        // Gravity 5 is Gravity.RIGHT, which places the panel against the right edge of the window
        // that holds targetView.
        popup.showAtLocation(targetView, 5, 0, 0);
        this.filterAdapter.notifyDataSetChanged();
        // dim the activity while the popup is shown
        this.setWindowAlpha(0.5F);
        // Every dismissal, including the one in onSave, runs onDismiss and restores the window
        // alpha.
        popup.setOnDismissListener(() -> {
            onDismiss();
        });
    }

    private void onDismiss() {
        this.setWindowAlpha(1.0F);
    }

    private void setupList(View popContentView, final PopupWindow popup) {
        RecyclerView rv = (RecyclerView)popContentView.findViewById(R.id.pop_recycle_view);
        rv.setLayoutManager(new LinearLayoutManager(this.activity));
        rv.addItemDecoration(new DefDividerItemDecoration(this.activity, solid.ren.skinlibrary.b.g.a(com.quanevan.tyty.common.R.color.ls_color_theme_light_2), 2));
        // The items are fetched again from the callback's current state on each show.
        this.filterAdapter = new FilterListAdapter(this.callback.getFilterItems());
        rv.setAdapter(this.filterAdapter);
        ColorFilterTextView tvRevert = (ColorFilterTextView)popContentView.findViewById(R.id.tv_revert);
        ColorFilterTextView tvSave = (ColorFilterTextView)popContentView.findViewById(R.id.tv_save);
        tvRevert.setOnClickListener((v) -> {
            onRevert(v);
        });
        tvSave.setOnClickListener((v) -> {
            onSave(popup, v);
        });
    }

    private void onRevert(View v) {
        if (this.callback != null) {
            this.callback.resetFilters();
        }

        // The callback resets the items; notifying the adapter redraws them with their cleared
        // values.
        this.filterAdapter.notifyDataSetChanged();
    }

    private void onSave(PopupWindow popup, View view) {
        if (this.callback != null) {
            this.callback.applyFilters();
        }

        popup.dismiss();
    }

    /**
     * Changes the alpha of the whole activity window, which stays dimmed until this is called
     * again with 1.0.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
        lp.alpha = alpha;
        this.activity.getWindow().setAttributes(lp);
    }

    interface FilterCallback {
        void resetFilters();

        void applyFilters();

        List<FilterItem> getFilterItems();
    }
}
