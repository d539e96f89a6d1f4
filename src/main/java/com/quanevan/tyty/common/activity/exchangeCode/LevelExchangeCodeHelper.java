/*
 * Handles code exchange for a level: fetchActiveCodes first shows a zero-count prompt, then asks
 * the media record service for active codes and, when any come back, replaces the prompt, sets a
 * default code and stores the list. Confirming in the inherited dialog reaches submitExchangeCode,
 * which activates the code, shows the success dialog and records the outcome. validateCodes
 * returns true for any input, so closing the success dialog always reports true to the view.
 * loadLevelName should run before fetchActiveCodes, since the prompts read levelName and levelId2.
 */
package com.quanevan.tyty.common.activity.exchangeCode;

import android.text.SpannableString;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.NgActiveResponse;
import com.quanevan.service.media.model.RazResponse;
import com.quanevan.service.media.model.eActionType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.HighlightText;
import solid.ren.skinlibrary.b.g;

import java.util.Arrays;

public class LevelExchangeCodeHelper extends ExchangeCodeHelper {

    /**
     * Filled only by loadLevelName from the "levelId" extra; this class's constructor leaves the
     * inherited levelId null.
     */
    private String levelId2;

    public void setLevelName(String levelName){
        this.levelName = levelName;
    }

    public LevelExchangeCodeHelper(BaseActivity context, ExchangeCodeArgs view){
        super(context,view);
    }

    @Override
    public void loadLevelName(){
        // super runs first so levelName is read before levelId2.
        super.loadLevelName();
        this.levelId2 = context.getIntent().getStringExtra("levelId");
    }

    @Override
    public void fetchActiveCodes(){
        // Shown with count 0 before the request returns and kept if no codes arrive; an unset
        // levelId2 prints "null".
        String prompt = String.format(AppInitializer.userSession.isCodeRequestEnabled() ? g.c(R.string.description_have_been_exchange_code_in_inst_ask_for_via_code_please) : g.c(R.string.description_have_been_exchange_code_in_inst_ask_for_manager_please), levelId2);
        SpannableString message = HighlightText.colorize(prompt, g.a(R.color.ls_color_theme), new String[]{levelId2, g.c(R.string.description_have_no_exchange_code_in_inst)});
        view.showCodePrompt(message, 0);
        context.showLoading();
        ServiceLocator.mediaRecordService.getRazActiveCodes(new ServiceCallback<RazResponse>() {
            @Override
            public void onFinish(RazResponse razResponse, Exception e) {
                // Loading is hidden on every response, whether it succeeded or not.
                context.hideLoading();
                if (ResponseChecker.isSuccess(context, razResponse, e, "")){
                    // A null or empty array leaves the first prompt and exchangeCodes as they
                    // were.
                    if (razResponse.activeCodes != null && razResponse.activeCodes.length > 0){
                        // One code puts that code in the prompt; more give the count, e.g. 3 codes
                        // show "3".
                        if (razResponse.activeCodes.length == 1) {
                            String prompt = String.format(g.c(R.string.description_have_one_raz_code_please_input), razResponse.activeCodes[0], levelName);
                            SpannableString message = HighlightText.colorize(prompt, g.a(R.color.ls_color_theme), new String[]{razResponse.activeCodes[0], levelName});
                            view.showCodePrompt(message, razResponse.activeCodes.length);
                        }
                        else if (razResponse.activeCodes.length > 1) {
                            String prompt = String.format(g.c(R.string.description_have_raz_code_please_select_input), String.valueOf(razResponse.activeCodes.length), levelName);
                            SpannableString message = HighlightText.colorize(prompt, g.a(R.color.ls_color_theme), new String[]{String.valueOf(razResponse.activeCodes.length), levelName});
                            view.showCodePrompt(message, razResponse.activeCodes.length);
                        }
                        // The first code becomes the default in both branches.
                        view.setDefaultCode(razResponse.activeCodes[0], g.c(R.string.description_please_select_or_input_code));
                        // A fixed-size list backed by the response array.
                        exchangeCodes = Arrays.asList(razResponse.activeCodes);
                    }
                }
            }
        });
    }

    @Override
    public void showConfirmDialog(final String code){
        super.showConfirmDialog(code);
    }

    @Override
    protected CharSequence buildSuccessMessage(String code, String srcTopic){
        String prompt = String.format(g.c(R.string.description_exchange_code_success), code);
        return HighlightText.highlight(prompt, code, g.a(R.color.ls_color_theme));
    }


    @Override
    protected boolean validateCodes(String[] codes){
        // Accepts any codes, including a null activeBookIds array.
        return true;
    }

    @Override
    public void submitExchangeCode(final String code, final String srcTopic) {
        // Passes the inherited contentType and contentId unchanged, with null as the fourth
        // argument.
        ServiceLocator.mediaDownloadService.activateCode(contentType, contentId, code, null, new ServiceCallback<NgActiveResponse>() {
            @Override
            public void onFinish(NgActiveResponse ngActiveResponse, Exception e) {

                if (ResponseChecker.isSuccess(context, ngActiveResponse, e, "")) {
                    // Formats with levelName rather than the code, so the success text highlights
                    // the level name.
                    CharSequence message = buildSuccessMessage(levelName, srcTopic);
                    showSuccessDialog(message, ngActiveResponse.activeBookIds);
                    onExchangeRecorded(code, eActionType.purchaseAfter,"success","","", null);
                }
                else {
                    // statusCode joins the response code and message with "_", e.g. code 40 and
                    // message "bad" give "40_bad".
                    onExchangeRecorded(code, eActionType.purchaseAfter,"fail",ngActiveResponse.message,ngActiveResponse.code+"_"+ngActiveResponse.message,null);
                }
            }
        });
    }

    @Override
    public String getSourceType(){
        // Empty, so getExchangeUrl leaves out the srcCode parameter.
        return "";
    }
}
