/*
 * Shows a searchable, paged list in a popup on the right side and returns the tapped item. show
 * builds a new popup and a PagedRecyclerAdapter over the DataRequester, clears the keyword through
 * TextInputCallback and loads the first page. The class itself is the CellAdapter that creates and
 * binds the rows. Confirming the search box sends its text to TextInputCallback and reloads the
 * list. Tapping a row calls the ItemSelectCallback and closes the popup.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.PagedRecyclerAdapter;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

public class SelectListPopup<DATATYPE> implements CellAdapter<SearchPopItem, SearchPopViewHolder> {
    private BaseActivity activity;
    private PopupWindow popup;
    private DataRequester<DATATYPE> dataSource;
    private SelectListPopup.TextInputCallback inputCallback;
    /**
     * Replaced on every show, so a tap is reported to the caller of the latest show.
     */
    private ItemSelectCallback<DATATYPE> callback;

    public SelectListPopup(BaseActivity activity, DataRequester<DATATYPE> dataSource, SelectListPopup.TextInputCallback inputCallback) {
        this.activity = activity;
        this.dataSource = dataSource;
        this.inputCallback = inputCallback;
    }

    public void show(View targetView, String title, String hint, SelectListPopup.ItemSelectCallback<DATATYPE> callback) {
        this.callback = callback;
        View popContentView = this.activity.getLayoutInflater().inflate(R.layout.pop_select_list, null);
        this.popup = new PopupWindow(popContentView, -2, -1, true);
        TextView tvTitle = (TextView) popContentView.findViewById(R.id.cftvListTitle);
        EditText etKeyword = (EditText) popContentView.findViewById(R.id.etContentText);
        ColorFiltImageView surebtn = (ColorFiltImageView) popContentView.findViewById(R.id.search_sure_btn);
        RecyclerView rv = (RecyclerView) popContentView.findViewById(R.id.rvPopList);
        final PagedRecyclerAdapter adapter = new PagedRecyclerAdapter(this.activity, rv, null, 0, 1);
        // Asks dataSource for pages of 20 items, with this class creating and binding the rows.
        adapter.setup(this.dataSource, this, 20);
        AutoLinearLayout backButton = (AutoLinearLayout) popContentView.findViewById(R.id.llBack);
        backButton.setOnClickListener((v) -> {
            onBackClick(v);
        });
        tvTitle.setText(title);
        etKeyword.setVisibility(View.VISIBLE);
        etKeyword.setHint(hint);
        surebtn.setOnClickListener((v) -> {
            onConfirm(etKeyword, adapter, v);
        });
        // Clearing the keyword before load stops a previous search from filtering the new list.
        this.inputCallback.onTextConfirmed("");
        adapter.load();
        // Gravity 5 is Gravity.RIGHT. The popup is full height and focusable, so the search field
        // can take input.
        this.popup.showAtLocation(targetView, 5, 0, 0);
    }

    private void onBackClick(View v) {
        this.popup.dismiss();
    }

    private void onConfirm(EditText etKeyword, PagedRecyclerAdapter adapter, View view) {
        String keyword = etKeyword.getText().toString();
        if (SelectListPopup.this.inputCallback != null) {
            SelectListPopup.this.inputCallback.onTextConfirmed(keyword);
            // The keyword has to reach the data source before the reload, because the data source
            // reads it when fetching pages.
            adapter.reload();
        }

    }

    @Override
    public SearchPopViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new SearchPopViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_intention_pop_list, parent, false));
    }

    @Override
    public void bindItem(SearchPopViewHolder holder, int position, SearchPopItem data) {
        // Each row reports its SearchPopItem back through onItemSelected.
        holder.bind(data, (selectData) -> {
            onItemSelected(selectData);
        });
    }

    private void onItemSelected(SearchPopItem data) {
        // The callback runs first and the popup closes after it, so one tap both selects the item
        // and closes the list.
        if (SelectListPopup.this.callback != null) {
            SelectListPopup.this.callback.itemClick(data);
        }

        if (SelectListPopup.this.popup != null) {
            SelectListPopup.this.popup.dismiss();
        }

    }

    public interface ItemSelectCallback<D> {
        void itemClick(SearchPopItem data);
    }

    public interface TextInputCallback {
        void onTextConfirmed(String content);
    }
}
