/*
 * Holds the views of one editable price row: name, quantity and total price inputs, a read-only
 * unit price, and a delete icon. The constructor finds the views, passes the numeric inputs
 * through InputFilters.rangeFilters, and turns off full-screen extract editing. bind fills the
 * views from a CoursePrice, shows hints where values are empty or null, and, when the price is
 * flagged as warning, highlights the fields that are still missing. The getters hand the views to
 * the code that owns the holder.
 */
package com.quanevan.tyty.inst.ui.course.courselist.model;

import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.order.model.ePeriodType;
import com.quanevan.service.social.model.course.CoursePrice;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilters;
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter;

import solid.ren.skinlibrary.b.g;

public class CoursePriceHolder extends ViewHolderBase {

    private final EditText nameView;
    private final EditText numberView;
    private final EditText totalPriceView;
    private final TextView unitPriceView;
    private final ImageView deleteView;

    public CoursePriceHolder(ViewGroup parent, int layoutId) {
        super(R.layout.item_charge_mode, parent, layoutId);
        nameView = (EditText) findView(R.id.tv_table_item_name);
        numberView = (EditText) findView(R.id.tv_table_item_number);
        totalPriceView = (EditText) findView(R.id.tv_table_item_total_price);
        unitPriceView = (TextView) findView(R.id.tv_table_item_unit_price);
        deleteView = (ImageView) findView(R.id.iv_delete_item);

        // Quantity uses bounds 0 and 10000, and total price uses 0 and 1000000.
        numberView.setFilters(InputFilters.rangeFilters(0, 10000));
        totalPriceView.setFilters(InputFilters.rangeFilters(0, 1000000));

        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen editor in
        // landscape, so the row stays visible while typing.
        nameView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        numberView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        totalPriceView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    public void bind(CoursePrice it){
        // For month and day prices, the quantity field accepts only the digits 0 to 9. Ordinary
        // prices keep whatever key listener the field already has.
        if (ePeriodType.ordinary != it.getPriceType()){
            numberView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }

        // The text is cleared explicitly because the holder may be rebound, and leftover text
        // would hide the hint.
        if (TextUtils.isEmpty(it.getPriceName())){
            nameView.setHint(g.c(R.string.description_please_enter_the_name));
            nameView.setText("");
        }else {
            nameView.setText(it.getPriceName());
        }

        // A null quantity shows a hint. Otherwise PriceFormatter turns the number into display
        // text.
        if (it.getQuantity()==null){
            numberView.setHint(g.c(R.string.description_please_enter_num));
            numberView.setText("");
        }else{
            String quantity = PriceFormatter.Companion.formatNumber(it.getQuantity());
            numberView.setText(quantity);
        }

        if (it.getTotalPrice()==null){
            totalPriceView.setHint(g.c(R.string.description_please_enter_totalprice));
            totalPriceView.setText("");
        }else{
            String totalPrice = PriceFormatter.Companion.formatNumber(it.getTotalPrice());
            totalPriceView.setText(totalPrice);
        }

        if (it.getPrice()==null){
            //不自动计算，就显示自动计算
            unitPriceView.setHint(g.c(R.string.description_automatic_calculation));
            unitPriceView.setText("");

        }else{
            //自动计算，显示单价
            unitPriceView.setText( PriceFormatter.Companion.formatNumber(it.getPrice()));
        }

        // The checks read the text just written to the views, not the model. A quantity counts as
        // missing when it is empty or parses to zero, such as "0" or "0.0". Without the warning
        // flag, the backgrounds are left as they were.
        if (it.isWarning()){
            setWarningStyle(nameView,TextUtils.isEmpty(nameView.getText()));
            setWarningStyle(numberView,TextUtils.isEmpty(numberView.getText()) || Double.parseDouble(numberView.getText().toString())==0);
            setWarningStyle(totalPriceView,TextUtils.isEmpty(totalPriceView.getText()));
        }
    }

    /**
     * Switches both the background and the hint colour, so an empty field in warning state stands
     * out through its hint.
     */
    public void setWarningStyle(EditText view, boolean warning) {
        view.setBackground(warning ? g.b(R.drawable.shape_table_item_warning_bg) : g.b(R.drawable.shape_table_item_bg));
        view.setHintTextColor(warning ? g.a(R.color.ls_notice_create_tip_text_color) : g.a(R.color.ls_color_light));
    }


    public EditText getNameView() {
        return nameView;
    }

    public EditText getNumberView() {
        return numberView;
    }

    public EditText getTotalPriceView() {
        return totalPriceView;
    }

    public TextView getUnitPriceView() {
        return unitPriceView;
    }

    public ImageView getDeleteView() {
        return deleteView;
    }
}
