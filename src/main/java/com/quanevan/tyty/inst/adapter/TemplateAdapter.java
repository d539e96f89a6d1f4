/*
 * Shows Template items as tiles with a title. A check mark appears on templates whose hasUsing
 * flag is set. The tile at selectedPosition gets the selected background and white text, and every
 * other tile the unselected background and theme-coloured text. setSelected moves that highlight
 * and can refresh the list.
 */
package com.quanevan.tyty.inst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.apppages.model.Template;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

public class TemplateAdapter extends BaseQuickAdapter<Template, BaseViewHolder> {

    /**
     * Defaults to 0, so the first tile is highlighted until setSelected is called.
     */
    private int selectedPosition;

    public TemplateAdapter() {
        super(R.layout.item_template_ui);
    }

    @Override
    protected void convert(BaseViewHolder helper, Template item) {

        ConstraintLayout layout = helper.getView(R.id.cl_container);
        TextView title = helper.getView(R.id.item_template_title);
        ImageView checkBox =  helper.getView(R.id.item_module_select);
        title.setText(item.title);

        // Both branches set visibility so a recycled tile doesn't keep the previous template's
        // check mark.
        if (item.hasUsing)checkBox.setVisibility(View.VISIBLE);
        else checkBox.setVisibility(View.GONE);

        if (helper.getLayoutPosition() == selectedPosition){
            layout.setBackground(g.b(R.drawable.bg_style_change_select));
            title.setTextColor(g.a(R.color.white));
        }else {
            layout.setBackground(g.b(R.drawable.bg_style_change_unselect));
            title.setTextColor(g.a(R.color.ls_color_theme));
        }


    }

    /**
     * isNotify false stores the new index without redrawing; it is shown only when rows are next
     * bound.
     */
    public void setSelected(int position, boolean isNotify) {
        this.selectedPosition = position;
        if(isNotify){
            notifyDataSetChanged();
        }
    }
}
