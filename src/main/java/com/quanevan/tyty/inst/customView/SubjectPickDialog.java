/*
 * Shows the subjects by name in an AlertDialog, as check boxes or as radio rows according to
 * multiChoice, and keeps the choices in a local array until OK is pressed. OK writes that array
 * back into each SubjectItem's checked flag and reports the checked items. Cancel leaves the items
 * as they were.
 */
package com.quanevan.tyty.inst.customView;

import android.app.AlertDialog;
import android.content.Context;

import com.quanevan.tyty.inst.customView.subject.SubjectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks subjects from a list (several when multiChoice is set); OK reports the checked ones.
 */
public class SubjectPickDialog {

    public interface OnSubjectsPickedListener {
        void onPicked(ArrayList<SubjectItem> selected);
    }

    public boolean multiChoice;
    private final Context context;
    private final List<SubjectItem> subjects;
    private final OnSubjectsPickedListener listener;
    private String headerTitle;
    private AlertDialog dialog;

    public SubjectPickDialog(Context context, List<SubjectItem> subjects, boolean multiChoice, OnSubjectsPickedListener listener) {
        this.context = context;
        this.subjects = subjects;
        this.multiChoice = multiChoice;
        this.listener = listener;
    }

    public void setHeaderTitle(String title) {
        headerTitle = title;
        // A title set while the dialog is open is applied at once; otherwise show uses it the next
        // time.
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }

    public void show() {
        String[] names = new String[subjects.size()];
        // Seeded from each item's current flag, so earlier picks start ticked in multi mode.
        boolean[] checked = new boolean[subjects.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = subjects.get(i).getName();
            checked[i] = subjects.get(i).isChecked();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(headerTitle);
        if (multiChoice) {
            builder.setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked);
        } else {
            // No row starts highlighted (-1), yet checked keeps the earlier flags until a row is
            // tapped; a tap leaves exactly that index true.
            builder.setSingleChoiceItems(names, -1, (d, which) -> {
                for (int i = 0; i < checked.length; i++) {
                    checked[i] = (i == which);
                }
            });
        }
        builder.setPositiveButton(android.R.string.ok, (d, which) -> {
            ArrayList<SubjectItem> selected = new ArrayList<>();
            for (int i = 0; i < checked.length; i++) {
                SubjectItem item = subjects.get(i);
                item.setChecked(checked[i]);
                if (item.isChecked()) {
                    selected.add(item);
                }
            }
            listener.onPicked(selected);
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        // Keeps the dialog so that setHeaderTitle can retitle it while it is showing.
        dialog = builder.show();
    }
}
