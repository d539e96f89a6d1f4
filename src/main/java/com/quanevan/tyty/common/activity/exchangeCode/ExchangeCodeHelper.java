/*
 * Drives the code-exchange flow for one screen, keeping the screen, its ExchangeCodeArgs callback,
 * the level id and name, and any fetched codes in shared fields. Prompt builders format resource
 * templates with levelName and highlight parts of them, so loadLevelName or a subclass setter must
 * run before any prompt is built. showConfirmDialog opens a dialog whose confirm button records a
 * purchaseBefore event and then calls the contract's submitExchangeCode, which subclasses
 * implement; the level subclass calls showSuccessDialog on success, and that dialog's button runs
 * validateCodes and passes the result to view.onExchangeFinished. The static URL builders assemble
 * the shop link from global config and the logged-in account.
 */
package com.quanevan.tyty.common.activity.exchangeCode;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.PackageUtils;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eActionType;
import com.quanevan.service.media.model.eActiveType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.ui.HighlightText;
import solid.ren.skinlibrary.b.g;

import java.util.List;

public abstract class ExchangeCodeHelper implements ExchangeCodeContract {

    /**
     * Neither constructor sets contentType or contentId; the level subclass passes both to
     * activateCode as they stand.
     */
    protected eContentType contentType;
    protected String contentId;
    protected ExchangeCodeArgs view;
    protected String levelId;
    protected BaseActivity context;
    /** The same screen, under the name the controllers use. */
    protected BaseActivity activity;
    /**
     * Starts empty, so a prompt built before loadLevelName fills that slot with nothing; if the
     * intent lacks the extra, getStringExtra returns null and later prompts print "null".
     */
    protected String levelName = "";
    /**
     * Null until a subclass stores fetched codes, so getExchangeCodes can return null.
     */
    protected List<String> exchangeCodes;

    public List<String> getExchangeCodes() {
        return exchangeCodes;
    }

    public String getLevelId() {
        return levelId;
    }

    public ExchangeCodeHelper(BaseActivity context,String levelId, ExchangeCodeArgs view){
        this.context = context;
        this.activity = context;
        this.levelId = levelId;
        this.view = view;
    }

    /**
     * Leaves levelId null, so getExchangeUrl then writes "null" into the URL's type parameter,
     * since String.format prints a null argument that way.
     */
    public ExchangeCodeHelper(BaseActivity activity, ExchangeCodeArgs exchangeCodeArgs) {
        this.context = activity;
        this.activity = activity;
        this.view = exchangeCodeArgs;
    }

    public void loadLevelName(){
        this.levelName = context.getIntent().getStringExtra("levelName");
    }

    /**
     * No-op here; the level subclass overrides it to request codes and update the prompt.
     */
    public void fetchActiveCodes(){

    }

    protected CharSequence buildNgCodePrompt(String code, boolean fullView){
        // The template takes the code first, then the level name; only the code is coloured.
        String prompt = String.format(g.c(R.string.description_champion_book_have_one_ng_code_please_input), code,levelName);
        return HighlightText.colorize(prompt, g.a(R.color.ls_natgeo_activecode_blue_color), new String[]{code});
    }

    protected CharSequence buildSelectCodePrompt(int count,  boolean fullView){
        // The count is turned into text once for the template and again as the part to colour,
        // e.g. a count of 3 colours the "3".
        String prompt = String.format(g.c(R.string.description_champion_book_have_ng_code_please_select_input), String.valueOf(count),levelName);
        return HighlightText.colorize(prompt, g.a(R.color.ls_natgeo_activecode_blue_color), new String[]{String.valueOf(count)});
    }

    protected CharSequence buildExchangePrompt(boolean fullView){
        // The session flag chooses between two templates; both colour the level name and the fixed
        // no-code phrase.
        String prompt = String.format(AppInitializer.userSession.isCodeRequestEnabled() ? g.c(R.string.description_champion_book_have_been_exchange_code_ask_for_via_code_please) : g.c(R.string.description_champion_book_have_been_exchange_code_ask_for_manager_please), levelName);
        return HighlightText.colorize(prompt, g.a(R.color.ls_natgeo_activecode_blue_color), new String[]{levelName, g.c(R.string.description_have_no_exchange_ng_code)});
    }

    public void showConfirmDialog(final String code){
        String prompt = String.format(g.c(R.string.description_event_book_confirm_active_message), levelName);

        SpannableString message = HighlightText.highlight(prompt, levelName, g.a(R.color.ls_natgeo_activecode_blue_color));

        // Always a level activation with an empty source topic.
        showActivationDialog(message, code, eActiveType.Level, "");
    }

    protected abstract boolean validateCodes(String[] codes);

    protected void showActivationDialog(final SpannableString message, final String code, final eActiveType activeType, final String srcTopic){
        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setDialogTitle(g.c(R.string.dialog_exchangecode_title));
        confirmDialog.setMessage(message);
        confirmDialog.setCancelButton(g.c(R.string.button_q_xiao));
        confirmDialog.setConfirmButton(g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View button) {
                // The purchaseBefore record runs before submit, so it precedes the purchaseAfter
                // record the subclass makes when the request finishes.
                onExchangeRecorded(code, eActionType.purchaseBefore,"","","",null);
                submitExchangeCode(code, srcTopic);
            }
        });
        confirmDialog.show();
    }

    /**
     * Empty hook for subclasses; every call shown passes a null callback.
     */
    protected void onExchangeRecorded(String parizeCode, eActionType actionTyp, String exchangeResult, String businessCode, String statusCode, ServiceCallback callback){

    }

    protected CharSequence buildSuccessMessage(String code, String srcTopic){
        String prompt = String.format(g.c(R.string.description_champion_book_exchange_ng_code_success), code);
        return HighlightText.highlight(prompt, code, g.a(R.color.ls_natgo_tapitem_lable_border));
    }

    protected void showSuccessDialog(CharSequence showMessage, final String[] codes){
        MessageDialog.showMessage(context, showMessage, g.c(R.string.button_zdl), new MessageDialog.OnButtonClickListener() {
            @Override
            public void onClick() {
                // validateCodes runs only when the user taps the button, not when the dialog
                // opens.
                boolean useCode = validateCodes(codes);
                view.onExchangeFinished(useCode);
            }
        });
    }

    public abstract String getSourceType();

    public String getExchangeUrl(){
        // Uses the subclass's source type, so an empty one drops the srcCode parameter.
        return buildExchangeUrl(context, getLevelId(), getSourceType());
    }

    public static String buildDefaultExchangeUrl(Context context){
        // Fixed level id and empty srcCode, so the URL ends at the wxpayType parameter.
        return buildExchangeUrl(context, "Watermelon","");
    }

    // Without WeChat installed the shop page falls back to paying via QR code
    public static String buildExchangeUrl(Context context, String levelId, String srcCode){
        // Sixteen positional slots; the last holds "&srcCode=..." only when srcCode is non-empty.
        // wxpayType is "qrcode" when the package check fails, and when it passes the phase check
        // picks "qrcode" or "wxapp". Example: level "L1" with srcCode "" gives
        // ...&type=L1&wxpayType=wxapp when installed outside that phase.
        return String.format("%1$s?m=%2$s&v=%3$s&from=%4$s&c=%5$s&a=%6$s&d=%7$s&b=%8$s&do=%9$s&server_id=%10$s&inst_id=%11$s&user_id=%12$s&token=%13$s&type=%14$s&wxpayType=%15$s%16$s",
                GlobalConfig.WechatMarketingUrl,
                "yb_shopv2_video",
                "1.0.0",
                "wxapp",
                "entry",
                "wxapp",
                "1",
                "1",
                "Goods_getGoodsDetailUrl",
                GlobalConfig.user.serverIdUser,
                AppInitializer.userSession.account.instId,
                AppInitializer.userSession.account.userId,
                AppInitializer.userSession.account.token,
                levelId,
                PackageUtils.isAppInstalled(context, "com.tencent.mm")? (AppInitializer.isPhaseSeventeen() ? "qrcode" : "wxapp") : "qrcode",
                TextUtils.isEmpty(srcCode)? "" : "&srcCode="+srcCode);
    }

}
