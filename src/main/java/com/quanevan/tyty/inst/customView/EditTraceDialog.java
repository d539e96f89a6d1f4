/*
 * Adds a two-field form to a ConfirmDialog: a label showing the plan date, which opens a date
 * picker when tapped, and an edit field holding the content. Confirming passes the label's text
 * and the field's text to OnSaveListener exactly as they stand, without checking either.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.pickerView.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

import solid.ren.skinlibrary.b.g;

/**
 * Edits a follow-up trace: its planned date (picked) and its content; saving hands both back.
 */
public class EditTraceDialog extends ConfirmDialog {

    public interface OnSaveListener {
        void onSave(String planTime, String content);
    }

    public EditTraceDialog(Context context, String planTime, String content, OnSaveListener listener) {
        super(context);
        setTitle(g.c(R.string.home_edit_trace));
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        TextView timeView = new TextView(context);
        timeView.setPadding(16, 16, 16, 16);
        timeView.setText(planTime);
        timeView.setHint(g.c(R.string.home_validity_pick_date));
        // A picked date replaces the label text as yyyy-MM-dd; Locale.US keeps the digits ASCII
        // whatever the device language.
        timeView.setOnClickListener(v -> TimePickerDialog.show(context, "", (date, view) ->
                timeView.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date))));
        form.addView(timeView);
        EditText contentView = new EditText(context);
        contentView.setText(content);
        form.addView(contentView);
        android.view.ViewGroup root = (android.view.ViewGroup) getContentView();
        // The form goes in just before the content view's last child, so it sits above that child.
        root.addView(form, root.getChildCount() - 1);
        setNegativeButton(g.c(R.string.button_q_xiao), null);
        // If no date was ever picked, planTime is the text the dialog opened with; the hint is not
        // part of getText, so an empty starting date stays empty.
        setConfirmButton(g.c(R.string.button_q_ding), v ->
                listener.onSave(timeView.getText().toString(), contentView.getText().toString()));
    }
}
