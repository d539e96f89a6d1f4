/*
 * Binds the cells of a task-type row. Each cell shows its type's display name from a
 * TaskTypeSelector. The one type equal to selectedType is marked selected and uses the theme
 * color; every other type uses gray. The selection lives only in this adapter, so after
 * setSelectedType the cells must be bound again before the change shows.
 */
package com.quanevan.tyty.inst.ui.homework.workcell.item;

import android.view.ViewGroup;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.TaskTypeSelector;

import solid.ren.skinlibrary.b.g;

/**
 * The cells of the task-type row; the selected type is drawn marked.
 */
public class CategoryItemAdapter implements CellAdapter<eTaskType, TaskTypeViewHolder> {

    private final TaskTypeSelector names = new TaskTypeSelector();
    private eTaskType selectedType;

    public void setSelectedType(eTaskType type) {
        selectedType = type;
    }

    public eTaskType getSelectedType() {
        return selectedType;
    }

    @Override
    public TaskTypeViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new TaskTypeViewHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(TaskTypeViewHolder holder, int position, eTaskType type) {
        holder.nameText.setText(names.getTypeName(type));
        // Enum constants compare by reference here; a null selectedType matches no cell, so
        // nothing is marked.
        boolean selected = type == selectedType;
        holder.itemView.setSelected(selected);
        holder.nameText.setTextColor(g.a(selected ? R.color.ls_color_theme : R.color.ls_color_gray));
    }
}
