/*
 * Builds a template row in code with CellBuilder: a check box, the title and the item list, in
 * that order. It then tags the row with the cell. bind writes the template's title, its items'
 * titles joined into one line and the checked state; setSelected changes the checked state alone.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;

/**
 * A scoring template to pick: its title, its items, and whether it is the picked one.
 */
public class SelectRemarkTemplateCell implements AdapterCallback {
    public TextView titleView;
    public TextView itemsView;
    public CheckBox checkBox;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext());
        checkBox = builder.addCheckBox(1);
        // The box does not take clicks, so a tap does not toggle it by itself; its state comes
        // only from setSelected.
        checkBox.setClickable(false);
        titleView = builder.addTextView(3, 2);
        itemsView = builder.addTextView(6, 2);
        builder.getView().setTag(this);
        return builder.getView();
    }

    public void bind(SRemarkTemplate template, boolean selected) {
        titleView.setText(template.templateTitle);
        StringBuilder items = new StringBuilder();
        // A null item list leaves the items text empty.
        if (template.vdoings != null) {
            for (SRemarkTemplate.VdoingsBean item : template.vdoings) {
                // The separator goes only between titles: items A, B, C give A、B、C.
                if (items.length() > 0) {
                    items.append("、");
                }
                items.append(item.vdoingTitle);
            }
        }
        itemsView.setText(items);
        setSelected(selected);
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {
        // Casts without a check, so the list must give this cell only SRemarkTemplate items.
        bind((SRemarkTemplate) data, selected);
    }

    @Override
    public void setSelected(boolean selected) {
        checkBox.setChecked(selected);
    }
}
