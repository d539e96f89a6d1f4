/*
 * Shows a dialog with a title over a RecyclerView of FailItem rows, and each row is drawn by the
 * caller's ItemBinder into an item_failed holder. The list, title and binder are fixed at
 * construction. The confirm listener is read at click time, so it can be set at any point before
 * the button is pressed.
 */
package com.quanevan.tyty.inst.ui.books.dialog;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.FailItem;
import com.quanevan.tyty.common.customView.BaseDialog;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

import java.util.List;

/**
 * Lists the items an operation failed for (each bound by the caller into a row with a name and a
 * reason) under a title; the confirm button closes it and tells the caller.
 */
public class FailedItemsDialog extends BaseDialog {
    /**
     * Fills one row; it gets the row's holder, its position and the matching item.
     */
    public interface ItemBinder {
        void bindItem(ViewHolderBase vh, int index, FailItem item);
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Read by the adapter for the count and for each row, so it must not be null.
     */
    private final List<FailItem> items;
    private final String title;
    private final ItemBinder binder;
    private ConfirmCallback confirmCallback;

    public FailedItemsDialog(BaseActivity activity, List<FailItem> items, String title, ItemBinder binder) {
        super(activity);
        this.items = items;
        this.title = title;
        this.binder = binder;
    }

    /**
     * Optional; without it the confirm button only dismisses the dialog.
     */
    public void setOnConfirmListener(ConfirmCallback callback) {
        this.confirmCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_failed_items);
        ((TextView) findView(R.id.failed_items_title)).setText(title);
        RecyclerView list = findView(R.id.failed_items_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<ViewHolderBase>() {
            @NonNull
            @Override
            public ViewHolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolderBase(R.layout.item_failed, parent, viewType);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolderBase holder, int position) {
                // The row position passes straight through as the index argument.
                binder.bindItem(holder, position, items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        findView(R.id.failed_items_confirm).setOnClickListener(v -> {
            // Dismisses first and then calls back, so the callback runs with the dialog already
            // closed.
            dismiss();
            if (confirmCallback != null) {
                confirmCallback.onConfirm();
            }
        });
    }
}
