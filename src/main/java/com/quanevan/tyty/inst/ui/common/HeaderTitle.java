/*
 * A header bar with a title and a rank spinner: leftBackStyle picks header_title_left_back,
 * otherwise header_title_select is inflated into the base header slot. The title given to the
 * constructor is shown, or the title view is hidden with GONE when the title is null or empty. Its
 * addTextLabel overrides return ColorFiltButton views from addButton instead of plain labels.
 */
package com.quanevan.tyty.inst.ui.common;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;

public class HeaderTitle extends HeaderBar {

    private TextView titleView;
    private String titleText;
    private boolean leftBackStyle;
    public SheetMenuControllerView rankSpinner;


    /**
     * Leaves titleText null and leftBackStyle false, so the select layout is used and the title is
     * hidden.
     */
    public HeaderTitle() {

    }

    public HeaderTitle(String title, boolean leftBackStyle) {
        this.titleText = title;
        this.leftBackStyle = leftBackStyle;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        if (!leftBackStyle) {
            inflateHeader(R.layout.header_title_select);
        } else {
            inflateHeader(R.layout.header_title_left_back);
        }

        titleView = (TextView) findView(R.id.header_title_tv);

        // Looked up on the created view directly; both header layouts must contain rank_spinner,
        // or the next line throws NullPointerException.
        rankSpinner = (SheetMenuControllerView) view.findViewById(R.id.rank_spinner);
        rankSpinner.setTextColor(R.color.ls_color_theme);
        rankSpinner.setspinnerIcon(R.drawable.opw_arrange_course);

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getTextSize(view.getContext(), R.dimen.text_tab_top_title_font));
    }

    @Override
    public TextView addTextView() {
        return super.addTextView();
    }

    @Override
    public ColorFiltImageView addImageButton(int resId) {
        return super.addImageButton(resId);
    }

    @Override
    public ColorFiltImageView addCircleImage(int resId, int leftmargin) {
        return super.addCircleImage(resId, leftmargin);
    }


    @Override
    public TextView addTextLabel(String text) {
        return super.addButton(text);
    }

    @Override
    public TextView addTextLabel(String text, int topmargin) {
        return super.addButton(text, topmargin);
    }

    @Override
    public SheetMenuControllerView addSheetMenu() {
        return super.addSheetMenu();
    }

    @Override
    public SheetMenuControllerView addSheetMenu(int topmargin) {
        return super.addSheetMenu(topmargin);
    }

}
