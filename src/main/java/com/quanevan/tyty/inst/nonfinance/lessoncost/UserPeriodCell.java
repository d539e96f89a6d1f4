/*
 * Builds and fills one row of the per-student lesson-hour list: name, total, consumed and
 * remaining hours. createView lays out the columns, and the layout depends on the edit permission.
 * bind then copies an SUserPeriod into the text views, rounding each amount to two decimals.
 */
package com.quanevan.tyty.inst.nonfinance.lessoncost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SUserPeriod;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilters;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

import java.math.BigDecimal;

import solid.ren.skinlibrary.b.g;

/**
 *   机构版  学生课时列表 cell
 */
public class UserPeriodCell implements AdapterCallback {

    public    TextView nameText;
    public    TextView lessonText;
    public    TextView consumedText;
    public    TextView surplusText;
    public ImageView editButton;


    /**
     * Widths by index: 0 name, 1 total, 2 consumed, 3 remaining.
     */
    private static final int[] columnWidths = new int[]{7, 8, 8, 7};

    public static int[] getColumnWidths() {
        return columnWidths;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup container) {
        CellBuilder builder = new CellBuilder(container.getContext());

        nameText = builder.addColumn(getColumnWidths()[0]);


        // With edit permission, the total column is built from weighted columns that end in the
        // lesson text at weight 4 and an edit image at weight 2. Without it, the total column uses
        // fixed width index 1.
        if (com.quanevan.tyty.inst.ui.manage.ManagePermissions.canEditPeriods()){
            int   lessonTextWidth=getColumnWidths()[2];
             builder.addColumnByWeight(2.0F);

            lessonText = builder.addColumnByWeight(4.0F);
            // editButton is assigned only on this path and stays null otherwise, so callers must
            // repeat the permission check before they touch it.
            editButton = builder.addImageColumn(2.0F,R.drawable.ls_class_management_edit);
        } else{
            lessonText = builder.addColumn(getColumnWidths()[1]);
        }



        consumedText = builder.addColumn(getColumnWidths()[2]);
        surplusText = builder.addColumn(getColumnWidths()[3]);

        builder.getView().setTag(this);
        g.a(builder.getView(), R.drawable.bg_btn_press);
        return builder.getView();
    }

    @Override
    public void bind(int position, Object obj, boolean isSelected) {
        // Objects of any other type are ignored, and the row keeps its previous text.
        if(obj instanceof SUserPeriod){
            SUserPeriod period = (SUserPeriod) obj;
            nameText.setText(UserNameFormatter.format(period.user));


            lessonText.setFilters(InputFilters.defaultFilters());
            surplusText.setFilters(InputFilters.defaultFilters());
            consumedText.setFilters(InputFilters.defaultFilters());


            // setScale(2, ROUND_HALF_UP) fixes two decimals, so 3.456 shows as 3.46 and 2.5 shows
            // as 2.50. A null amount throws here.
            consumedText.setText(period.consuming.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
            lessonText.setText(period.total.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
            surplusText.setText(period.available.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
            surplusText.setTextColor(g.a(R.color.text_stress_color));

        }
    }

    @Override
    public void onSelectChanged(boolean isSelected) {
    }
}
