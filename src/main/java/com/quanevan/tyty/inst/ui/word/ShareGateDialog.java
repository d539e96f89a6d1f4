/*
 * Shows a share card built from a ShareInfo (user name, avatar, date, word count, learning days,
 * book count and institution logo), then shares a snapshot of it and closes itself. The
 * constructor stores the ShareInfo; onCreate inflates the layout, and then bindViews and fillData
 * run, in that order, because fillData writes into the views that bindViews looks up. The share is
 * started only from the institution logo load callback. That callback posts to the container,
 * which snapshots the container to an image file, passes the path to ShareUtil and dismisses the
 * dialog.
 */
package com.quanevan.tyty.inst.ui.word;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.model.image.ImageLoadListener;
import com.quanevan.tyty.common.tools.ViewSnapshotUtil;
import com.quanevan.tyty.common.tools.share.ShareContent;
import com.quanevan.tyty.common.tools.share.ShareUtil;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.g;

public class ShareGateDialog extends BaseDialog2 {

    HighlightText spans = new HighlightText();

    private TextView usernameText;
    private TextView timeText;
    private TextView wordCountText;
    private TextView learnDaysText;
    private TextView institutionNameText;
    private ImageView institutionLogo;
    private AutoRelativeLayout container;
    private CircleImageView avatar;
    /**
     * Read only by fillData; when it is null the card keeps its layout defaults and no share is
     * started.
     */
    private ShareInfo info;


    public ShareGateDialog(BaseActivity baseActivity, ShareInfo info) {
        super(baseActivity, R.style.dialog_background_style);
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_gate);

        bindViews();

        fillData();
    }

    private void bindViews() {
        container = (AutoRelativeLayout) findView(R.id.dialog_share_container);
        usernameText = (TextView) findView(R.id.dialog_username_tv);
        timeText = (TextView) findView(R.id.dialog_time_tv);
        wordCountText = (TextView) findView(R.id.dialog_word_count_tv);
        learnDaysText = (TextView) findView(R.id.dialog_des_learn_days_tv);
        institutionNameText = (TextView) findView(R.id.dialog_institutions_name_tv);
        institutionLogo = (ImageView) findView(R.id.dialog_institutions_logo_imv);
        avatar = (CircleImageView) findView(R.id.dialog_use_avatars_imv);
    }

    /**
     * Every text here comes from ShareInfo; wordCount, learnDays and allBookCount are already
     * defaulted to "0" when empty, but date and startDay are stored as given.
     */
    private void fillData() {
        // Returning here also skips the logo load, which is the only thing that triggers
        // shareContainer, so a null info means the dialog stays open and nothing is shared.
        if (info == null) {
            return;
        }
        usernameText.setText(info.userName);
        // The result of the avatar load is ignored; the share is not tied to this load, only to
        // the logo load below.
        AppInitializer.imageLoader.loadAvatar(info.avatarUrl, avatar, new ImageLoadListener() {
            @Override
            public void onFinish(boolean isOK) {
            }
        });

        // An empty or null date is shown as "0"; otherwise each "-" becomes "/", for example
        // "a-b-c" is shown as "a/b/c".
        timeText.setText(TextUtils.isEmpty(info.date) ? "0" : info.date.replace("-", "/"));

        // info.wordCount is both the format argument and the substring passed to highlightSized,
        // together with a colour and a dimension read from font_text_t1.
        SpannableString spannableString = HighlightText.highlightSized(String.format(g.c(R.string.description_jryldcg), info.wordCount), info.wordCount, g.a(R.color.ls_color_theme_yellow), ViewUtils.getDimenSize(getContext(), R.dimen.font_text_t1));
        wordCountText.setText(spannableString);

        // startDay and learnDays fill the template in that order and are then both passed to
        // highlightPair with the same colour.
        SpannableString learnDays = HighlightText.highlightPair(String.format(g.c(R.string.description_jcxxdays), info.startDay, info.learnDays), g.a(R.color.ls_color_theme_yellow), info.startDay, info.learnDays);
        learnDaysText.setText(learnDays);

        SpannableString instName = HighlightText.highlight(String.format(g.c(R.string.description_has_learn_all_wordbook), info.allBookCount), info.allBookCount, g.a(R.color.ls_color_theme_yellow));
        institutionNameText.setText(instName);

        String url = TextUtils.isEmpty(info.institutionLogoUrl) ? info.institutionName : info.institutionLogoUrl;

        // onFinish ignores isOK, so the card is snapshotted and shared whether or not the logo
        // loaded.
        AppInitializer.imageLoader.loadImage(url, institutionLogo, new ImageLoadListener() {
            @Override
            public void onFinish(boolean isOK) {
                // View.post queues the snapshot on the UI thread's message queue instead of
                // running it inside the loader callback.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        shareContainer();
                    }
                });
            }
        });
    }

    /**
     * The snapshot must be taken before dismiss(), because it captures the dialog's own container
     * view.
     */
    private void shareContainer() {
        String imagePath = ViewSnapshotUtil.saveSnapshot(container);
        ShareContent shareContent = new ShareContent(imagePath);
        ShareUtil.shareImage(getBaseActivity(), shareContent);

        dismiss();
    }

    /**
     * Plain holder for the card's values; the constructor and setAllBookCount replace empty counts
     * with "0" so the highlight calls always have text to format.
     */
    public static class ShareInfo{
        public String userName;
        public String avatarUrl;
        public String shareText;
        public String date;
        public String wordCount;
        public String learnDays;
        public String startDay;
        public String institutionLogoUrl;
        public String institutionName;
        public String allBookCount;


        /**
         * wordCount and learnDays fall back to "0" for null or empty input; date is kept raw and
         * its empty case is handled in fillData.
         */
        public ShareInfo( String date, String wordCount, String learnDays){
            this.wordCount = (TextUtils.isEmpty(wordCount) ? "0" : wordCount);
            this.learnDays = (TextUtils.isEmpty(learnDays) ? "0" : learnDays);
            this.date = date;
        }

        public void setUserName(String userName){
            this.userName = userName;
        }

        public void setAvatarUrl(String avatarUrl){
            this.avatarUrl = avatarUrl;
        }

        public void setShareText(String shareText){
            this.shareText = shareText;
        }

        public void setStartDay(String startDay){
            this.startDay = startDay;
        }

        public void setInstitutionLogoUrl(String institutionLogoUrl){
            this.institutionLogoUrl = institutionLogoUrl;
        }

        public void setInstitutionName(String institutionName){
            this.institutionName = institutionName;
        }

        /**
         * Same "0" fallback as the constructor applies to counts; the other setters store their
         * value unchanged.
         */
        public void setAllBookCount(String allBookCount){
            this.allBookCount = TextUtils.isEmpty(allBookCount) ? "0" : allBookCount;
        }
    }
}
