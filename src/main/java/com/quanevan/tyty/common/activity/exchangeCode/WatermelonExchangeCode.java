/*
 * Activation flow for the Watermelon book type that bypasses the shared code lookup and exchange.
 * Confirmation shows the code's element name, and activation uses the activateCode form that takes
 * a fixed book type and srcCode. A successful activation opens a message dialog whose button
 * refreshes the view. When srcCode is empty, the no-code prompt is a fixed text with three
 * activation-code labels highlighted.
 */
package com.quanevan.tyty.common.activity.exchangeCode;

import android.text.SpannableString;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.NgActiveResponse;
import com.quanevan.service.media.model.NgCodeInfoResponse;
import com.quanevan.service.media.model.eActionType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.ui.HighlightText;

import solid.ren.skinlibrary.b.g;

public class WatermelonExchangeCode extends ExchangeCodeController {
    /**
     * Sent with every activation as the book type, in place of contentType and contentId.
     */
    private final String bookType = "Watermelon";

    public WatermelonExchangeCode(BaseActivity activity, String levelId, ExchangeCodeArgs args) {
        super(activity, levelId, args);
    }

    @Override
    protected CharSequence buildExchangePrompt(boolean hasActiveContent) {
        if (TextUtils.isEmpty(srcCode)) {
            String dyjhm = g.c(R.string.description_dyjhm);
            String xtjhm = g.c(R.string.description_xtjhm);
            String rwjhm = g.c(R.string.description_rwjhm);
            String content = g.c(R.string.description_watermelon_full_level_activation_code_text);
            return HighlightText.highlight(content, g.a(R.color.ls_natgeo_activecode_blue_color), new String[]{dyjhm, xtjhm, rwjhm});
        } else {
            return super.buildExchangePrompt(hasActiveContent);
        }
    }

    @Override
    public void showConfirmDialog(final String inputCode) {
        ServiceLocator.mediaDownloadService.getCodeInfo(inputCode, contentType, contentId, new ServiceCallback<NgCodeInfoResponse>() {
            @Override
            public void onFinish(NgCodeInfoResponse response, Exception e) {
                SpannableString content = null;

                if (ResponseChecker.check(activity, response, e, "")) {
                    content = HighlightText.highlight(String.format(g.c(R.string.description_event_book_confirm_active_message), response.elementName),
                            g.a(R.color.ls_natgeo_activecode_blue_color), new String[]{response.elementName});
                    showActivationDialog(content, inputCode, response.activeCodeInfo.activeType, response.activeCodeInfo.type);
                }
            }
        });
    }

    @Override
    public void onExchangeCode(final String inputCode, String hint) {
        ServiceCallback<NgActiveResponse> callback = new ServiceCallback<NgActiveResponse>() {
            @Override
            public void onFinish(NgActiveResponse response, Exception e) {
                if (ResponseChecker.check(activity, response, e, "")) {
                    String template = g.c(R.string.description_champion_book_exchange_ng_code_success);
                    SpannableString content = HighlightText.highlight(String.format(template, response.elementName), response.elementName, g.a(R.color.ls_natgo_tapitem_lable_border));
                    MessageDialog.show(activity, content, g.c(R.string.button_zdl), new MessageDialog.ButtonListener() {
                        @Override
                        public void onClick() {
                            view.refreshView(true);
                        }
                    });
                    onExchangeRecorded(inputCode, eActionType.purchaseAfter, "success", "", "", null);
                } else {
                    onExchangeRecorded(inputCode, eActionType.purchaseAfter, "fail", response.message, response.code + "_" + response.message, null);
                }
            }
        };

        // This overload takes the code first, then origin, book type and srcCode, unlike the
        // inherited call that starts with contentType and contentId.
        ServiceLocator.mediaDownloadService.activateCode(inputCode, activeOrigin, bookType, srcCode, callback);
    }
}
