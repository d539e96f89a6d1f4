/*
 * Shows a pickable list of SelectItem entries in a popup with an optional search bar that narrows
 * the list by label. A caller passes items and a listener to showList, showListForType or
 * showListWithSearchOption. These append the items to the shared list, bind the inflated views and
 * wire the back row, but none of them displays the window. SelectAdapter renders either that full
 * list or a filtered copy made by onSearchClick, and each row's ItemViewHolder reports a tap to
 * the listener and closes the popup.
 */
package com.quanevan.tyty.inst.ui.warn;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class SelectListPopup extends PopupWindow {

    private final Activity activity;

    public SelectListPopup(Activity context, View contentView, int w, int h, boolean focusable) {
        super(contentView, w, h, focusable);
        activity = context;
    }

    /**
     * Inflates pop_select_list with no parent and sizes the popup to wrap its content horizontally
     * and fill vertically; it is focusable so the search field can take keyboard input.
     */
    public SelectListPopup(Activity context) {
        this(context,context.getLayoutInflater().inflate(R.layout.pop_select_list, null), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    private EditText etContentText;

    /**
     * Full, unfiltered list that every show method appends to; the adapter points at this same
     * list whenever the search text is empty.
     */
    private final List<SelectItem> items = new ArrayList<>();

    private AutoLinearLayout llBack;

    private OnItemSelectedListener listener;

    public void showList(String title, List<SelectItem> items, OnItemSelectedListener listener) {
        showListWithSearchOption(title, items, false, listener);
    }

    /**
     * Picks the title and search hint by type code 1 to 4. Any other code leaves both empty, so
     * the title shows blank and the layout's own hint stays.
     */
    public void showListForType(int type, List<SelectItem> items, OnItemSelectedListener listener) {
        String title = "";
        String inputTips = "";
        switch (type) {
            case 1:
                title = g.c(R.string.title_select_course);
                inputTips = g.c(R.string.message_tst_please_input_course_name);
                break;
            case 2:
                title = g.c(R.string.title_xzls);
                inputTips = g.c(R.string.description_qsrlsmc);
                break;
            case 3:
                title = g.c(R.string.title_xzbj);
                inputTips = g.c(R.string.description_qsrbjmc);
                break;
            case 4:
                title = g.c(R.string.title_xzgjr);
                inputTips = g.c(R.string.textinput_qsrgjrxm);
                break;
        }

        // Items are appended rather than replacing earlier ones, so calling a show method twice on
        // one popup lists the first batch followed by the second.
        this.items.addAll(items);
        this.listener = listener;

        View contentView = getContentView();

        // bindViews must come before bindBackClick, because it is what assigns llBack.
        bindViews(contentView, title, inputTips, false);
        bindBackClick();
    }

    public void showListWithSearchOption(String title, List<SelectItem> items, boolean hideSearchBar, OnItemSelectedListener listener) {
        this.items.addAll(items);
        this.listener = listener;

        View contentView = getContentView();

        // Goes through bindTitle, which passes no hint, so the search field keeps its layout hint;
        // bindBackClick then relies on the llBack that this call assigned.
        bindTitle(contentView, title, hideSearchBar);
        bindBackClick();
    }

    private void bindTitle(View contentView, String title, boolean hideSearchBar) {
        bindViews(contentView, title, null, hideSearchBar);
    }

    /**
     * Looks up every view in the popup layout and stores the back row and search field in fields
     * for later handlers. It builds a fresh SelectAdapter over the shared items list, and
     * hideSearchBar true removes the search row from the layout with GONE.
     */
    private void bindViews(View contentView, String title, String inputTips, boolean hideSearchBar) {
        llBack = contentView.findViewById(R.id.llBack);
        TextView tvTitle = contentView.findViewById(R.id.cftvListTitle);
        AutoLinearLayout llSearchBar = contentView.findViewById(R.id.search_container);
        etContentText = contentView.findViewById(R.id.etContentText);
        ColorFiltImageView cfiSearch = contentView.findViewById(R.id.search_sure_btn);
        cfiSearch.setOnClickListener(this::onSearchClick);
        RecyclerView rvItems = contentView.findViewById(R.id.rvPopList);

        tvTitle.setText(title);
        if (!TextUtils.isEmpty(inputTips)) {
            etContentText.setHint(inputTips);
        }
        llSearchBar.setVisibility(hideSearchBar ? View.GONE : View.VISIBLE);
        adapter = new SelectAdapter();
        adapter.setItems(this.items);
        rvItems.setAdapter(adapter);

    }

    private SelectAdapter adapter;

    /**
     * Runs when the search button is tapped, not on each keystroke.
     */
    private void onSearchClick(View v) {
        CharSequence searchChar = etContentText.getText();

        if (!TextUtils.isEmpty(searchChar)) {
            // filter by search text
            List<SelectItem> filteredItems = filterItems(items, searchChar.toString());
            adapter.setItems(filteredItems);
        } else {
            // empty search shows all items
            adapter.setItems(this.items);
        }
    }

    private void bindBackClick() {
        llBack.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        dismiss();
    }

    /**
     * Keeps, in original order, each item whose label contains the search text as a case-sensitive
     * substring; null labels never match. For example, the search "ma" keeps "Drama" but not
     * "Math".
     */
    private List<SelectItem> filterItems(List<SelectItem> items, String search) {
        List<SelectItem> filteredItems = new ArrayList<>();

        for (SelectItem item : items) {
            if (item.label != null && item.label.contains(search)) {
                filteredItems.add(item);
            }
        }

        return filteredItems;
    }

    /**
     * Both constructors set key and label, and only the three-argument one sets subtitle, taking
     * it before label. Only label is shown in a row or searched.
     */
    public static class SelectItem {
        public String key;
        public String label;
        public String subtitle;

        public SelectItem(String key, String label) {
            this.key = key;
            this.label = label;
        }

        public SelectItem(String key, String subtitle, String label) {
            this.key = key;
            this.subtitle = subtitle;
            this.label = label;
        }
    }

    static public interface OnItemSelectedListener {
        void onSelected(SelectItem item);
    }

    /**
     * The adapter's list is swapped by reference, not copied, and setItems then redraws all rows;
     * getItemCount returns 0 until the first setItems.
     */
    class SelectAdapter extends RecyclerView.Adapter{

        private List<SelectItem> items;

        public void setItems(List<SelectItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((ItemViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public ItemViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates each row with attachToRoot false so the RecyclerView adds the row itself.
            return new ItemViewHolder(
                    LayoutInflater.from(activity).inflate(R.layout.item_intention_pop_list, parent, false)
            );
        }


        public void bindItemHolder(@NonNull ItemViewHolder holder, int position) {
            holder.bind(items.get(position));
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ColorFilterTextView cftvContentText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            cftvContentText = itemView.findViewById(R.id.cftvContentText);
        }

        public void bind(@NonNull SelectItem value) {
            cftvContentText.setText(value.label);
            // The click listener is replaced on every bind because recycled holders are reused for
            // other items.
            cftvContentText.setOnClickListener(v -> onItemClick(value, v));
        }

        private void onItemClick(SelectItem value, View v) {
            // With no listener set, a tap neither reports the item nor closes the popup.
            if (listener != null) {
                listener.onSelected(value);
                dismiss();
            }
        }
    }
}
