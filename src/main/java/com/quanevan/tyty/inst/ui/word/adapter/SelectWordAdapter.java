/*
 * Shows word gates as expandable rows, each with a select-all checkbox and a flow layout of word
 * tags, and reports checkbox, expand-arrow and tag clicks to a SelectWordListener. The adapter
 * never edits the selected map: it only reads it, keyed by gateId, while the listener's owner
 * changes it and then asks for a rebind or a tag refresh. Each bind builds a fresh
 * SelectedWordTagAdapter holding the very word list stored in that map, or null when the gate has
 * no entry. Mutating that list and calling notifyDataChanged on the flow layout's adapter
 * therefore updates the tags without a rebind.
 */
package com.quanevan.tyty.inst.ui.word.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.media.model.WordItem;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.widget.flowlayout.FlowLayout;
import com.quanevan.tyty.inst.customView.widget.flowlayout.TagAdapter;
import com.quanevan.tyty.inst.customView.widget.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.Map;

public class SelectWordAdapter extends BaseRecyclerAdapter {

    /**
     * Shared with the caller, not copied; an entry holds the words picked for one gate, and a
     * missing key means nothing is picked there.
     */
    protected Map<String, WordItem> selectedItems;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder,position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
         // RecyclerView calls this overload. Handing it to the base implementation, which calls
         // onBindViewHolder(holder, position), turns every partial update into a full rebind.
         bindViewHolderWithPayloads((ViewHolder) holder,position,payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
           return inflateViewHolder(parent,viewType);
    }

    public interface SelectWordListener {
        void onGateToggled(boolean toggled, int position);

        void onGateExpanded(boolean expanded, int position);

        void onWordToggled(String word, int position);
    }

    private SelectWordListener selectListener;

    public SelectWordAdapter(Map<String, WordItem> selectedItems, SelectWordListener l) {
        this.selectedItems = selectedItems;
        selectListener = l;
    }

    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_word_whole_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(@NonNull ViewHolder holder, int position) {
        // The raw base class stores items untyped, so each is cast to WordItem; an out-of-range
        // position gives null, which bind ignores.
        holder.bind((WordItem) getItem(position));
    }

    public void bindViewHolderWithPayloads(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder,position,payloads);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View layoutGroup;
        private TextView gateNameView;
        private ImageView expandIcon;
        public CheckBox checkAll;

        public TagFlowLayout wordFlowLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            layoutGroup = itemView.findViewById(R.id.layout_group);
            gateNameView = itemView.findViewById(R.id.tv_gate);
            checkAll = itemView.findViewById(R.id.cb_check_all);
            expandIcon = itemView.findViewById(R.id.iv_expand);
            wordFlowLayout = itemView.findViewById(R.id.word_flow_layout);
        }

        void bind(WordItem item) {
            if (item == null) {
                return;
            }
            WordItem selectedItem = selectedItems.get(item.gateId);
            // The checkbox is on only when every word of the gate is picked: a gate of 5 words
            // with 5 selected shows checked, and with 4 it shows unchecked.
            checkAll.setChecked(selectedItem != null && selectedItem.words.size() == item.words.size());
            // Holders are reused, so listeners are set again on every bind, and the lambdas
            // capture this row's item.
            checkAll.setOnClickListener(v -> onCheckAllClick(item, v));
            expandIcon.setOnClickListener(v -> onExpandClick(item, v));
            gateNameView.setText(item.gateName);
            showExpanded(item);
            List<String> selectedWords = selectedItem != null ? selectedItem.words : null;
            // selectedWords is the list object inside the map entry, so later edits to it are
            // visible to this tag adapter.
            SelectedWordTagAdapter tagAdapter = new SelectedWordTagAdapter(item.words, selectedWords);
            wordFlowLayout.setAdapter(tagAdapter);
            wordFlowLayout.setOnTagClickListener((view, position, parent) -> onTagClick(tagAdapter, view, position, parent));
        }

        private void onCheckAllClick(WordItem item, View v) {
            // By the time this listener runs, the CheckBox has already flipped its own checked
            // state, so checkAll.isChecked() reports the state the user asked for.
            boolean checked = item.isChecked;
            item.isChecked = !checked;
            if (selectListener != null) {
                // getAdapterPosition is read at click time because the position given to bind can
                // be stale after inserts or removals.
                selectListener.onGateToggled(checkAll.isChecked(), getAdapterPosition());
            }
        }

        private void onExpandClick(WordItem item, View v) {
            boolean expand = item.isExpand;
            // Expansion is stored on the model item, so showExpanded restores it for whichever
            // holder later shows the row.
            item.isExpand = !expand;
            if (selectListener != null) {
                selectListener.onGateExpanded(item.isExpand, getAdapterPosition());
            }

            showExpanded(item);
        }

        /**
         * Shows the gate's words and turns its arrow and header as the item is expanded or not.
         */
        private void showExpanded(WordItem item) {
            if (item.isExpand) {
                expandIcon.setRotation(0);
                wordFlowLayout.setVisibility(View.VISIBLE);
                layoutGroup.setBackgroundResource(R.drawable.select_word_item_header_bg_half);
            } else {
                expandIcon.setRotation(180);
                wordFlowLayout.setVisibility(View.GONE);
                layoutGroup.setBackgroundResource(R.drawable.select_word_item_header_bg);
            }
        }

        private boolean onTagClick(SelectedWordTagAdapter tagAdapter, View view, int position, FlowLayout parent) {
            // The word is taken from the tag adapter's data, which is the gate's full word list,
            // not the selection.
            String word = tagAdapter.getItem(position);
            if (selectListener != null) {
                selectListener.onWordToggled(word, getAdapterPosition());
            }
            return true;
        }
    }

    class SelectedWordTagAdapter extends TagAdapter<String> {

        private List<String> selectedWords;

        public SelectedWordTagAdapter(List<String> datas, List<String> selectedWords) {
            super(datas);
            this.selectedWords = selectedWords;
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            // Each tag keeps its word in the view tag so onSelected can find the word again
            // without the position.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_word_child_item, parent, false);
            TextView wordView = view.findViewById(R.id.tv_word);
            wordView.setText(s);
            wordView.setTag(s);
            boolean selected = selectedWords != null && selectedWords.contains(s);
            wordView.setSelected(selected);
            wordView.setTextColor(ContextCompat.getColor(view.getContext(), selected ? R.color.ls_color_white : R.color.ls_color_deep_orange));
            return view;
        }

        @Override
        public void onSelected(int position, View view) {
            TextView wordView = view.findViewById(R.id.tv_word);
            String word = (String) wordView.getTag();
            boolean selected = selectedWords != null && selectedWords.contains(word);
            wordView.setSelected(selected);
            wordView.setTextColor(ContextCompat.getColor(view.getContext(), selected ? R.color.ls_color_white : R.color.ls_color_deep_orange));
        }

        @Override
        public void onUnselected(int position, View view) {
            TextView wordView = view.findViewById(R.id.tv_word);
            // Unlike onSelected, there is no lookup here: the tag always gets the unselected look.
            wordView.setSelected(false);
            wordView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.ls_color_deep_orange));
        }
    }
}
