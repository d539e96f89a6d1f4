/*
 * Activation flow for the HmKeTang book type, with its own no-code prompt and success text.
 * Confirmation goes through the code lookup, so activeType is known before the exchange. Codes are
 * accepted only when one of them equals contentId.
 */
package com.quanevan.tyty.common.activity.exchangeCode;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eActiveType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.HighlightText;

import solid.ren.skinlibrary.b.g;

public class HmKeTangExchangeCode extends ExchangeCodeController {

    public HmKeTangExchangeCode(BaseActivity activity, String levelId, ExchangeCodeArgs args) {
        super(activity, levelId, args);
    }

    @Override
    protected CharSequence buildExchangePrompt(boolean hasActiveContent) {
        String content;
        if (AppInitializer.userSession.isRegularMode()) {
            content = g.c(R.string.description_have_been_exchange_code_ask_for_via_code_please_hmketang);
        } else {
            content = g.c(R.string.description_have_been_exchange_code_ask_for_manager_please_hmketang);
        }
        return HighlightText.highlight(content, g.a(R.color.ls_natgeo_activecode_blue_color),
                new String[]{g.c(R.string.description_have_no_exchange_ng_code)});
    }

    @Override
    public void showConfirmDialog(final String inputCode) {
        loadCodeInfo(inputCode);
    }

    @Override
    protected CharSequence buildSuccessMessage(String title, String hint) {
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
