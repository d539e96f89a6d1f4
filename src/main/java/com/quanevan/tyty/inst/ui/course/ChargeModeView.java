/*
 * Shows one fee-collection mode as a header with an on/off switch, a table whose column titles
 * follow the period type, and an add-item footer. All three constructors inflate the layout and
 * cache the child views through initViews. After that, the switch's change listener shows or hides
 * the body. Callers set the period with setPeriodType, which picks the header icon, the header
 * text and one of three title arrays, and also sets the switch so the body matches. The help icon
 * opens a dialog worded for the current period. The header's width can be measured after layout
 * and then set back through setHeaderWidth.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.order.model.ePeriodType;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.g;

public class ChargeModeView extends AutoRelativeLayout {

    private Switch switchMode;

    private RecyclerView recyclerView;
    private View bodyContainer;
    private View addItemView;

    private ImageView addIcon;
    private TextView footerText;

    private TextView headerTitle;
    private ImageView modeFlag;

    /**
     * Null until setPeriodType runs; while it is null, the help icon does nothing.
     */
    private ePeriodType periodType;

    private View rootView;
    private TextView tableTitleName, tableTitleNumber, tableTitleUnitPrice, tableTitleTotalPrice, tableTitleOperation;

    /**
     * Five titles in the order setTableTitle reads them: name, count, total price, unit price,
     * operation. The three arrays differ only in the count and unit-price entries, and each view
     * instance builds its own copy.
     */
    private final String[] ordinaryTableTitles = {
            g.c(R.string.description_m_cheng),
            g.c(R.string.description_num_ordinary),
            g.c(R.string.description_total_price_yuan),
            g.c(R.string.description_price_yuan_per_ordinary),
            g.c(R.string.description_c_zuo_cao)
    };
    private final String[] monthTableTitles = {
            g.c(R.string.description_m_cheng),
            g.c(R.string.description_num_month),
            g.c(R.string.description_total_price_yuan),
            g.c(R.string.description_price_yuan_per_month),
            g.c(R.string.description_c_zuo_cao)
    };
    private final String[] dayTableTitles = {
            g.c(R.string.description_m_cheng),
            g.c(R.string.description_num_day),
            g.c(R.string.description_total_price_yuan),
            g.c(R.string.description_price_yuan_per_day),
            g.c(R.string.description_c_zuo_cao)
    };

    public ChargeModeView(Context context) {
        super(context);
        initViews();
    }

    public ChargeModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChargeModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout to this view, so the returned view
        // is this view itself and every later lookup searches the inflated children.
        rootView = inflate(getContext(), R.layout.charge_mode_layout, this);

        recyclerView = rootView.findViewById(R.id.rv_table_content);
        switchMode = rootView.findViewById(R.id.switch_mode);

        headerTitle = rootView.findViewById(R.id.tv_header_title);
        modeFlag = rootView.findViewById(R.id.iv_mode_flag);
        footerText = rootView.findViewById(R.id.tv_footer);

        tableTitleName = rootView.findViewById(R.id.tv_table_title_name);
        tableTitleNumber = rootView.findViewById(R.id.tv_table_title_number);
        tableTitleTotalPrice = rootView.findViewById(R.id.tv_table_title_total_price);
        tableTitleUnitPrice = rootView.findViewById(R.id.tv_table_title_unit_price);
        tableTitleOperation = rootView.findViewById(R.id.tv_table_title_operation);

        bodyContainer = rootView.findViewById(R.id.ll_body_container);
        addItemView = rootView.findViewById(R.id.ll_add_item);

        addIcon = findViewById(R.id.iv_financial_charge_add);

        ImageView helpView = rootView.findViewById(R.id.iv_table_number_help);

        // Brings the body in line with the switch's starting state, because the listener added
        // below only reacts to later changes.
        setBodyVisible(switchMode.isChecked());

        switchMode.setTrackDrawable(g.b(R.drawable.default_track_selector));

        // From here on, every change of the checked state shows or hides the body, whether the
        // user taps the switch or setModeTitle sets it.
        switchMode.setOnCheckedChangeListener((buttonView, isChecked) -> onModeSwitched(buttonView, isChecked));

        // 点击帮助按钮
        helpView.setOnClickListener(this::onHelpClicked);
    }

    // 点击切换收费模式
    private void onModeSwitched(CompoundButton buttonView, boolean isChecked) {
        setBodyVisible(isChecked);
    }

    // 点击帮助按钮
    private void onHelpClicked(View view) {
        showChargeNumTip();
    }

    // 弹出上课次数提示
    private void showChargeNumTip() {
        // No period has been set yet, so no tip is shown.
        if (periodType == null)
            return;

        String periodName = "";
        // Picks the same count label that the period's table uses in its second column, so the tip
        // names the unit the table counts in.
        switch (periodType) {
            case ordinary:
                periodName = g.c(R.string.description_num_ordinary);
                break;
            case month:
                periodName = g.c(R.string.description_num_month);
                break;
            case day:
                periodName = g.c(R.string.description_num_day);
                break;
        }

        String message = String.format(g.c(R.string.message_tips_for_charge_num), periodName);

        // The cast requires this view to be hosted in a BaseActivity.
        ConfirmDialog helpDlg = new ConfirmDialog((BaseActivity) getContext());
        helpDlg.setTitleText(g.c(R.string.title_t_shi)).setMessageText(message)
                .setMessageTextSize(R.dimen.font_text_t4)
                .setPositiveButton(g.c(R.string.button_q_ding), view -> dismissTip(helpDlg, view))
                .setMessageGravity(Gravity.CENTER);
        helpDlg.show();
    }

    private static void dismissTip(ConfirmDialog dialog, View v) {
        dialog.dismiss();
    }

    private void setBodyVisible(boolean visible) {
        // Guards calls made before initViews has found both views.
        if (switchMode == null || bodyContainer == null)
            return;

        bodyContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // 按周期类型更新
    private void updateForPeriodType(ePeriodType periodType, boolean modeChecked) {
        // Each case sets the header flag icon, the header text, the switch state and the matching
        // title array. An ePeriodType value outside these three changes nothing.
        switch (periodType) {
            case ordinary:
                setModeTitle(R.drawable.ic_financial_charge_time,
                        R.string.description_collect_fees_by_ordinary, modeChecked);
                setTableTitle(ordinaryTableTitles);
                break;

            case month:
                setModeTitle(R.drawable.ic_financial_charge_month,
                        R.string.description_collect_fees_by_month, modeChecked);
                setTableTitle(monthTableTitles);
                break;

            case day:
                setModeTitle(R.drawable.ic_financial_charge_day,
                        R.string.description_collect_fees_by_day, modeChecked);
                setTableTitle(dayTableTitles);
                break;
        }
    }

    // 收费周期
    public ePeriodType getPeriodType() {
        return periodType;
    }

    // 设置收费周期
    public void setPeriodType(ePeriodType periodType, boolean modeChecked) {
        // Stores the period before updating, so the help tip, which reads periodType, matches the
        // new header and titles.
        this.periodType = periodType;
        updateForPeriodType(periodType, modeChecked);
    }

    // 设置模式头部的 title
    public void setModeTitle(int flagResId, int titleResId, boolean modeChecked) {
        modeFlag.setBackground(g.b(flagResId));
        headerTitle.setText(g.c(titleResId));
        // The switch listener fires only when the state actually changes, and it then shows or
        // hides the body.
        switchMode.setChecked(modeChecked);
    }

    // 设置表头
    public void setTableTitle(String[] titles) {
        // Expects at least five entries. Index 2 goes to the total-price column and index 3 to the
        // unit-price column, matching the order of the arrays above.
        tableTitleName.setText(titles[0]);
        tableTitleNumber.setText(titles[1]);
        tableTitleTotalPrice.setText(titles[2]);
        tableTitleUnitPrice.setText(titles[3]);
        tableTitleOperation.setText(titles[4]);
    }

    public RecyclerView getRecyclerView() {
        // Falls back to a fresh lookup when the cached field is null but the layout exists.
        if (recyclerView == null && rootView != null) {
            return rootView.findViewById(R.id.rv_table_content);
        }

        return recyclerView;
    }

    public Switch getSwitchBtn() {
        if (recyclerView == null) {
            if (rootView != null) {
                return rootView.findViewById(R.id.switch_mode);
            }
            return null;
        }

        return switchMode;
    }

    public void setAddItemOnClick(View.OnClickListener onClickListener) {
        // The click is taken by the whole add row, not only its icon.
        addItemView.setOnClickListener(onClickListener);
    }

    public void setAddClickable(boolean clickable) {
        // Turning clickability off stops the row from reacting, and the icon and footer text
        // switch to their disabled drawable and gray color. Turning it on restores the active
        // drawable and theme color.
        addItemView.setClickable(clickable);
        g.a(addIcon, clickable ? R.drawable.btn_financial_charge_add : R.drawable.btn_financial_charge_add_disabled);
        g.b(footerText, clickable ? R.color.ls_color_theme : R.color.ls_color_light_gray);
    }

    public void setFooterText(String footerText) {
        // With neither a cached footer nor a layout there is nothing to write to, so the text is
        // dropped.
        if (this.footerText == null && rootView == null) {
            return;
        }

        if (this.footerText == null && rootView != null) {
            // Recovers the footer view lazily when the cached field is null.
            this.footerText = rootView.findViewById(R.id.tv_footer);
        }

        this.footerText.setText(footerText);
    }

    public void measureHeaderWidth(FinishCallback2<Integer> callback) {
        // Posting to the header's queue defers the read until after the pending layout pass, so
        // the width is read once the view has been measured rather than before.
        headerTitle.post(() -> reportHeaderWidth(callback));
    }

    private void reportHeaderWidth(FinishCallback2<Integer> callback) {
        int width = headerTitle.getMeasuredWidth();
        callback.onFinish(width);
    }

    public void setHeaderWidth(int width) {
        // The cast assumes the header's parent in the layout is a LinearLayout. Only the width is
        // changed; the other layout parameters are kept.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerTitle.getLayoutParams();
        params.width = width;
        headerTitle.setLayoutParams(params);
    }

}
