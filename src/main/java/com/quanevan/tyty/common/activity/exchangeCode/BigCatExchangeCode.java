package com.quanevan.tyty.common.activity.exchangeCode;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eActiveType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.ui.HighlightText;

import solid.ren.skinlibrary.b.g;

/**
 * Controller for Big Cat book types: an entered code is looked up before it is confirmed, and
 * the success names the level or the whole series.
 */
public class BigCatExchangeCode extends ExchangeCodeController {
    public BigCatExchangeCode(BaseActivity activity, String levelId, ExchangeCodeArgs args) {
        super(activity, levelId, args);
    }

    @Override
    public void showConfirmDialog(final String inputCode) {
        loadCodeInfo(inputCode);
    }

    @Override
    protected CharSequence buildSuccessMessage(String title, String hint) {
        int template = activeType == eActiveType.Level ? R.string.description_single_exchange_ng_code_success : R.string.description_all_exchange_ng_code_success;
        String content = String.format(g.c(template), title);
        return HighlightText.highlight(content, title, g.a(R.color.ls_natgo_tapitem_lable_border));
    }
}
