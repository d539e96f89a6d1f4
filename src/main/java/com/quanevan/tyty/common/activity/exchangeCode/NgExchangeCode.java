/*
 * Prompt and success texts for book types matched by PaidBookTypeConstant.isNGbook. There are
 * prompts for one code, several codes or none, each with an essential-course variant when the
 * response reports a bound paid lecture. Confirmation goes through loadCodeInfo. The success text
 * depends on the activeType that lookup stored and on whether the hint equals ngExplainTag.
 */
package com.quanevan.tyty.common.activity.exchangeCode;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eActiveType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.HighlightText;

import solid.ren.skinlibrary.b.g;

public class NgExchangeCode extends ExchangeCodeController {
    public NgExchangeCode(BaseActivity activity, String levelId, ExchangeCodeArgs args) {
        super(activity, levelId, args);
    }

    @Override
    protected CharSequence buildNgCodePrompt(String firstCode, boolean hasActiveContent) {
        if (hasActiveContent) {
            String content = String.format(g.c(R.string.description_have_one_ng_code_please_input_essential_course), firstCode);
            return HighlightText.highlight(content, g.a(R.color.ls_natgeo_activecode_blue_color), new String[]{firstCode});
        } else {
            String content = String.format(g.c(R.string.description_have_one_ng_code_please_input), firstCode);
            return HighlightText.highlight(content, g.a(R.color.ls_natgeo_activecode_blue_color), new String[]{firstCode});
        }
    }

    @Override
    protected CharSequence buildSelectCodePrompt(int codeSize, boolean hasActiveContent) {
        if (hasActiveContent) {
            String content = String.format(g.c(R.string.description_have_ng_code_please_select_input_essential_course), codeSize);
            return HighlightText.highlight(content, g.a(R.color.ls_natgeo_activecode_blue_color), new String[]{String.valueOf(codeSize)});
        } else {
            String content = String.format(g.c(R.string.description_have_ng_code_please_select_input), String.valueOf(codeSize));
            return HighlightText.highlight(content, g.a(R.color.ls_natgeo_activecode_blue_color), new String[]{String.valueOf(codeSize)});
        }
    }

    @Override
    protected CharSequence buildExchangePrompt(boolean hasActiveContent) {
        if (hasActiveContent) {
            String temple;
            if (AppInitializer.userSession.isRegularMode()) {
                temple = g.c(R.string.description_have_essential_course_been_exchange_code_ask_for_manager_please_student);
            } else {
                temple = g.c(R.string.description_have_essential_course_been_exchange_code_ask_for_manager_please);
            }
            String content = String.format(temple, levelName, typeTitle, levelName, levelName);
            return HighlightText.highlightWithLink(content, g.a(R.color.ls_natgeo_activecode_blue_color),
                    levelName, typeTitle, levelName, levelName, g.c(R.string.description_have_no_exchange_ng_code));
        } else {
            String temple;
            if (AppInitializer.userSession.isRegularMode()) {
                temple = g.c(R.string.description_have_been_exchange_code_ask_for_via_code_please);
            } else {
                temple = g.c(R.string.description_have_been_exchange_code_ask_for_manager_please);
            }
            String content = String.format(temple, levelName, typeTitle);
            return HighlightText.highlight(content, g.a(R.color.ls_natgeo_activecode_blue_color),
                    new String[]{g.c(R.string.description_have_no_exchange_ng_code), levelName, typeTitle});
        }
    }

    @Override
    public void showConfirmDialog(final String inputCode) {
        loadCodeInfo(inputCode);
    }

    @Override
    protected CharSequence buildSuccessMessage(String title, String levelId) {
        String content = null;
        if (activeType == eActiveType.Level) {
            if (levelId.equals(ngExplainTag)) {
                content = String.format(g.c(R.string.description_single_exchange_ng_code_success_essential_course), title);
            } else {
                content = String.format(g.c(R.string.description_single_exchange_ng_code_success), title);
            }
        } else if (activeType == eActiveType.Category) {
            content = String.format(g.c(R.string.description_all_exchange_ng_code_success), title);
        } else if (activeType == eActiveType.BindLecture) {
            content = String.format(g.c(R.string.description_all_exchange_ng_code_success_essential_course), title);
        }
        return HighlightText.highlight(content, title, g.a(R.color.ls_natgo_tapitem_lable_border));
    }

}
