/*
 * Shows a grid of labelled options, lets one be chosen at a time and reports the choice through
 * PlanListener. The adapter reads the options and selected fields directly at bind time, so
 * setOptions and setSelected supply its data; neither of them notifies the adapter. Tapping a row
 * replaces selected and redraws the whole list. The right button reports selected, which may be
 * null, and the left button reports null only when the title equals one particular string
 * resource; both then dismiss.
 */
package com.quanevan.tyty.inst.ui.user.subject;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.inst.R;

import java.util.List;

public class SingleChoiceDialog extends BaseDialog2 {
    private final String title;
    private final int spanCount;
    private final PlanListener listener;

    /**
     * Null until an option is tapped or setSelected is called; rows are matched against it by
     * label, not by identity.
     */
    private OptionItem selected;

    private RecyclerView.Adapter<OptionViewHolder> adapter;
    private List<OptionItem> options;

    public SingleChoiceDialog(BaseActivity context, String title, int spanCount, PlanListener listener) {
        super(context);
        this.title = title;
        this.spanCount = spanCount;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.dialog_single_type);
        setDialogTitle(title);
        showCloseButton(false);
        setupAdapter();

        RecyclerView planRV = (RecyclerView) findView(R.id.list);
        planRV.setAdapter(adapter);
        planRV.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

        setLeftButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_xiao), this::onClearClicked);
        setRightButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), this::onConfirmClicked);
    }

    /**
     * For the one title that matches, this reports null as the choice before closing; under any
     * other title it only dismisses.
     */
    private void onClearClicked(View view) {
        if (solid.ren.skinlibrary.b.g.c(R.string.description_xzjsr).equals(title)) {
            listener.onSelected(this, null);
        }
        dismiss();
    }

    private void onConfirmClicked(View view) {
        if (listener != null) {
            listener.onSelected(this, selected);
        }
        dismiss();
    }

    private void setupAdapter() {
        adapter = new RecyclerView.Adapter<OptionViewHolder>() {

            @Override
            public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_selected,null);
                return new OptionViewHolder(view);
            }

            @Override
            public void onBindViewHolder(OptionViewHolder holder, int position) {

                OptionItem option = options.get(position);
                holder.nameView.setText(option.label);
                // Rows with an empty label get no radio image set; otherwise the row is drawn
                // selected when its label equals the selected label.
                if (!TextUtils.isEmpty(option.label)) {
                    boolean isSelected = selected != null && option.label.equals(selected.label);
                    solid.ren.skinlibrary.b.g.a(holder.radioView, isSelected ? R.drawable.ls_alone_select_p : R.drawable.ls_alone_select_n);
                }
                holder.container.setOnClickListener((v) -> onOptionClicked(option, v));
            }

            private void onOptionClicked(OptionItem option, View view) {
                // notifyDataSetChanged rebinds every row so the previously chosen row's radio
                // image turns off.
                selected = option;
                notifyDataSetChanged();
            }

            @Override
            public int getItemCount() {
                // A null options list shows no rows.
                return options == null ? 0 : options.size();
            }
        };
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView nameView;
        public ImageView radioView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            nameView = itemView.findViewById(R.id.tv_name);
            radioView = itemView.findViewById(R.id.iv_radio);
        }
    }

    public void setSelected(OptionItem v) {
        this.selected = v;
    }

    public void setOptions(List<OptionItem> options) {
        this.options = options;
    }

    /**
     * label is what rows display and what selection is compared by; value is carried through to
     * the listener untouched.
     */
    public static class OptionItem {
        public String value;
        public String label;

        public OptionItem(String value, String label) {
            this.value = value;
            this.label = label;
        }
    }

    public interface PlanListener {
        void onSelected(SingleChoiceDialog dialog, OptionItem selected);
    }
}
