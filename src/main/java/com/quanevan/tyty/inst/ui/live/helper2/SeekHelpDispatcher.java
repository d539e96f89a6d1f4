/*
 * Builds a new help dialog on every show from the callback's help items, lets the user mark at
 * most one item, and passes the marked item and the typed text back through the callback.
 * setCallback must be called before show, because both show and submit call it without a check.
 */
package com.quanevan.tyty.inst.ui.live.helper2;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The "ask for help" dialog of the live room: pick the member who has the problem (or nobody, for
 * oneself), describe it and send the report.
 */
public class SeekHelpDispatcher {
    private final BaseActivity activity;
    private SeekHelpManager.SeekHelpCallback callback;
    /**
     * When false, no items are requested and the list is hidden, so submit can only report no
     * member.
     */
    private boolean userListEnabled = true;
    private Dialog dialog;

    /**
     * The dialog opens from the room's help button.
     */
    public SeekHelpDispatcher(BaseActivity activity) {
        this.activity = activity;
        View button = activity.findViewById(R.id.live_help_btn);
        if (button != null) {
            button.setOnClickListener(v -> show());
        }
    }

    public void setCallback(SeekHelpManager.SeekHelpCallback callback) {
        this.callback = callback;
    }

    public void setUserListEnabled(boolean enabled) {
        this.userListEnabled = enabled;
    }

    public void show() {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_live_seek_help);
        ListView listView = dialog.findViewById(R.id.seek_help_user_list);
        EditText descView = dialog.findViewById(R.id.seek_help_desc);
        // The click and submit handlers below both read this same item list.
        final List<SeekHelpManager.SeekHelpItem> items = userListEnabled ? callback.getHelpItems() : new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (SeekHelpManager.SeekHelpItem item : items) {
            names.add(item.name);
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names));
        listView.setVisibility(userListEnabled ? View.VISIBLE : View.GONE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Every flag is cleared before the tapped one is set, so at most one item is selected.
            for (SeekHelpManager.SeekHelpItem item : items) {
                item.selected = false;
            }
            items.get(position).selected = true;
        });
        dialog.findViewById(R.id.seek_help_submit).setOnClickListener(v -> {
            // picked stays null when no item is marked.
            SeekHelpManager.SeekHelpItem picked = null;
            for (SeekHelpManager.SeekHelpItem item : items) {
                if (item.selected) {
                    picked = item;
                }
            }
            callback.onHelpReport(picked, descView.getText().toString());
            // The dialog closes after the callback returns.
            dialog.dismiss();
        });
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
