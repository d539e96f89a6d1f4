/*
 * Shows one book in a page with a header title, an exchange button that calls the IntoBookView
 * presenter, and a collect button that adds or removes the book from favorites. start packs
 * mediaId, the title and an optional valid date into the intent; onCreate reads them, builds the
 * header and adds the presenter page. Each onStart fetches the favorite state, which sets
 * isEnshrined and the button text. A collect click removes or adds depending on isEnshrined. A
 * success updates the button and posts event 114 so favorite lists reload.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.media.model.CreateMediaResponse;
import com.quanevan.service.social.model.literacy.Enshrine;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.common.header.TopMenuHeader;
import solid.ren.skinlibrary.b.g;

public class IntoBookActivity extends HeaderTopMenuActivity {

    /**
     * Last known favorite state, from getEnshrine or a successful add or remove; it decides which
     * call a collect click makes.
     */
    private boolean isEnshrined;
    private ColorFiltButton collectButton;
    private IntoBookView presenter;
    private String mediaId,bookTitle,validDate;



    public static void start(Context context, String mediaId, String bookTitle,String validDate) {
        Intent intent = new Intent(context, IntoBookActivity.class);
        intent.putExtra("MEDIA_ID_KEY", mediaId);
        intent.putExtra("TITLE_KEY", bookTitle);
        // Skipped when empty, so onCreate then reads null for it and buildTitle shows the plain
        // title.
        if (!TextUtils.isEmpty(validDate)){
            intent.putExtra("VALID_DATE_KEY",validDate);
        }
        context.startActivity(intent);
    }
    public static void start(Context context, String mediaId, String bookTitle) {
        start(context,mediaId,bookTitle,null);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaId = getIntent().getStringExtra("MEDIA_ID_KEY");
        bookTitle = getIntent().getStringExtra("TITLE_KEY");
        validDate = getIntent().getStringExtra("VALID_DATE_KEY");

        initHeader();
        // The presenter gets mediaId and a callback that rewrites the header title.
        presenter = new IntoBookView(mActivity, mediaId, title -> showTitle(title));
        addPage(presenter);
    }

    /**
     * The string goes to buildTitle as its date argument, so a non-empty value is cut to its first
     * ten characters and shown as a suffix after bookTitle.
     */
    private void showTitle(String title) {
        setHeaderTitle(buildTitle(title));
    }

    @Override
    protected void onStart() {
        // Runs on every return to the foreground, so the button reflects changes made while the
        // page was hidden.
        super.onStart();
        loadEnshrine();
    }

    private void loadEnshrine() {
        showProgress();
        ServiceLocator.mediaVoiceService.getEnshrine(mediaId, (enshrine, e) -> onEnshrineLoaded(enshrine, e));
    }

    private void onEnshrineLoaded(Enshrine enshrine, Exception e) {
        hideProgress();
        boolean b = ResponseChecker.check(mActivity, enshrine, e, "", false, true);
        // Only on success; after a failure the button and flag keep their previous values.
        if (b) {
            updateCollectButton(enshrine.hasEnshrine);
        }
    }

    private void initHeader() {
        setHeaderTitle(buildTitle(validDate));
        TopMenuHeader header = getTopMenuHeader();
        // The collect button is kept in a field so updateCollectButton can change its label.
        header.addMenuButton(R.string.button_d_huan).setOnClickListener(v -> onChangeClick(v));
        collectButton = header.addMenuButton(R.string.button_s_cang);
        collectButton.setOnClickListener(v -> onCollectClick(v));
    }

    private void onChangeClick(View v) {
        presenter.exchangeBook();
    }


    /**
     * Both branches show progress, and each callback hides it before checking the result.
     */
    private void onCollectClick(View v) {
        if (isEnshrined) {
            showProgress();
            ServiceLocator.mediaVoiceService.removeFavorite(mediaId, (result, e) -> onCancelCollect(result, e));
        } else {
            showProgress();
            ServiceLocator.mediaVoiceService.addFavorite(mediaId, "0", (createMediaResponse, e) -> onCollectDone(createMediaResponse, e));
        }
    }

    /**
     * On success the button reads as not collected and event 114 is posted; on failure nothing
     * changes.
     */
    private void onCancelCollect(ServiceResult result, Exception e) {
        hideProgress();
        boolean b = ResponseChecker.check(mActivity, result, e, g.c(R.string.button_qxs_cang), true, true);
        if (b) {
            updateCollectButton(false);
            // event 114: collect state changed
            AppInitializer.appRuntime.eventBus.post(114, null);
        }
    }

    private void onCollectDone(CreateMediaResponse createMediaResponse, Exception e) {
        hideProgress();
        boolean b = ResponseChecker.check(mActivity, createMediaResponse, e, g.c(R.string.button_s_cang), true, true);
        if (b) {
            updateCollectButton(true);
            AppInitializer.appRuntime.eventBus.post(114, null);
        }
    }

    /**
     * date needs at least ten characters or substring throws. The part after bookTitle (the
     * brackets, the label and the date) is what goes to HighlightText.createSpan with the mini
     * font size; for bookTitle "ABC" that part starts at index 3.
     */
    private SpannableString buildTitle(String date){
        if (TextUtils.isEmpty(date)){
            return new SpannableString(bookTitle);
        }else {
            String s = g.c(R.string.title_sub_dqkcyxq)+date.substring(0,10);
            String title = bookTitle+"（"+s+"）";
            return HighlightText.createSpan(title,title.substring(bookTitle.length()),-1,ViewUtils.getDimenSize(getActivity(),R.dimen.text_button_name_mini_font));

        }
    }

    /**
     * Keeps flag and label in step: collected shows one label, not collected shows the collect
     * label.
     */
    private void updateCollectButton(boolean enshrined) {
        IntoBookActivity.this.isEnshrined = enshrined;
        collectButton.setText(g.c(enshrined ? R.string.button_ysc : R.string.button_s_cang));
    }

    /**
     * Callback type carrying a single title string.
     */
    public interface TitleListener{
        void updateTitle(String title);
    }

}
