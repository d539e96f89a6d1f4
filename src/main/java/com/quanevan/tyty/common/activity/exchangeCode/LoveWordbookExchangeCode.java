/*
 * Activation flow for the LoveWordbook book type, with its own background and success text chosen
 * by activeType. Codes are accepted only when one of them equals contentId. Confirmation is left
 * to the inherited showConfirmDialog.
 */
package com.quanevan.tyty.common.activity.exchangeCode;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eActiveType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.ui.HighlightText;

import solid.ren.skinlibrary.b.g;

public class LoveWordbookExchangeCode extends ExchangeCodeController {
    public LoveWordbookExchangeCode(BaseActivity activity, String levelId, ExchangeCodeArgs args) {
        super(activity, levelId, args);
    }

    @Override
    protected void setupView() {
        view.setBackgroundRes(R.drawable.ls_amuse_learn_bg);
    }


    @Override
    protected CharSequence buildSuccessMessage(String title, String bookType) {
        if (activeType == eActiveType.Level) {
            String content = String.format(g.c(R.string.description_single_exchange_ng_code_success), title);
            return HighlightText.highlight(content, title, g.a(R.color.ls_natgo_tapitem_lable_border));
        } else {
            String content = String.format(g.c(R.string.description_all_exchange_ng_code_success), title);
            return HighlightText.highlight(content, title, g.a(R.color.ls_natgo_tapitem_lable_border));
        }
    }

    @Override
    protected boolean validateCodes(String[] activeCodes) {
        boolean good = false;
        if (activeCodes != null) {
            for (String code : activeCodes) {
                if (code.equals(contentId)) {
                    good = true;
                }
            }
        }

        boolean can = super.validateCodes(activeCodes);

        return can && good;
    }
}
