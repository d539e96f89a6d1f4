/*
 * Builds a share card showing the user's name and avatar, the campus name, the prize name, a
 * content image and a QR code, then captures the card as an image, opens the share sheet and
 * closes itself. Three image loads run in parallel, and each sets its own flag and calls
 * dismissWhenReady, which proceeds only after all three flags are set. The loading indicator is
 * shown in populateContent and hidden in shareImage. Guest sessions take the name and photo from
 * PrizeShareInfo, and others take them from the session's user info.
 */
package com.quanevan.tyty.inst.ui.prize.reward;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.model.image.ImageLoadCallback;
import com.quanevan.tyty.common.tools.ViewSnapshot;
import com.quanevan.tyty.common.tools.share.ShareImage;
import com.quanevan.tyty.common.tools.share.ShareUtil;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.g;

public class SharePrizeDialog extends BaseDialog2 {
    private AutoRelativeLayout container;
    private TextView usernameTv;
    private TextView messageTv;
    private CircleImageView avatarView;
    private TextView prizeNameTv;
    private ImageView contentImg;
    private ImageView qrCodeImg;
    private PrizeShareInfo prizeShareInfo;

    /**
     * Each flag is set once its image load finishes, whether or not it succeeded, or at once when
     * there is no content image.
     */
    private boolean qrLoaded;
    private boolean photoLoaded;
    private boolean contentLoaded;

    public SharePrizeDialog(BaseActivity activity, PrizeShareInfo shareInfo) {
        super(activity, R.style.dialog_background_style);
        prizeShareInfo = shareInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the flag is already set when the base setup runs;
        // together with the outside-touch setting, the user cannot close the card while it
        // renders.
        setCancelableFlag(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_share_prize);
        setCanceledOnTouchOutside(false);
        bindViews();
        populateContent();
    }

    private void bindViews() {
        container = (AutoRelativeLayout) findView(R.id.dialog_share_container);
        usernameTv = (TextView) findView(R.id.dialog_username_tv);
        messageTv = (TextView) findView(R.id.dialog_message_tv);
        avatarView = (CircleImageView) findView(R.id.dialog_photo_div);
        contentImg = (ImageView) findView(R.id.dialog_content_img);
        prizeNameTv = (TextView) findView(R.id.dialog_prize_name_tv);
        qrCodeImg = (ImageView) findView(R.id.dialog_qr_code_iv);
    }

    private void populateContent() {
        getActivity().showLoading();
        if (AppInitializer.userSession.isGuest()){
            usernameTv.setText(prizeShareInfo.nickname);
        }else {
            usernameTv.setText(AppInitializer.userSession.userInfo.nickname);
        }

        String content = String.format(g.c(R.string.description_change_prize_s),AppInitializer.userSession.campusInfo.title);
        SpannableString titleSpan = HighlightText.highlight(content,AppInitializer.userSession.campusInfo.title, g.a(R.color.white), ViewUtils.getDimension(getContext(), R.dimen.font_text_t10));
        messageTv.setText(titleSpan);

        String name = prizeShareInfo.prizeName;
        String tag = g.c(R.string.description_change_prize_succed);
        String prizeName = tag + name;
        SpannableString namSpan = HighlightText.highlight(prizeName, name, g.a(R.color.white));
        prizeNameTv.setText(namSpan);

        // QR source: wcProgAddQrCodeUrl when it is non-empty, otherwise adQrCodeUrl.
        if (!TextUtils.isEmpty(AppInitializer.userSession.campusInfo.wcProgAddQrCodeUrl)){
            AppInitializer.imageLoader.load(AppInitializer.userSession.campusInfo.wcProgAddQrCodeUrl, qrCodeImg, R.drawable.img_scan_defult, new ImageLoadCallback() {
                @Override
                public void onFinish(boolean successed) {
                    qrLoaded = true;
                    dismissWhenReady();
                }
            });
        }else {
            AppInitializer.imageLoader.load(AppInitializer.userSession.campusInfo.adQrCodeUrl, qrCodeImg, R.drawable.img_scan_defult, new ImageLoadCallback() {
                @Override
                public void onFinish(boolean successed) {
                    qrLoaded = true;
                    dismissWhenReady();
                }
            });
        }

        String photoUrl = AppInitializer.userSession.isGuest() ? prizeShareInfo.photoUrl : AppInitializer.userSession.userInfo.photourl;
        AppInitializer.imageLoader.load(photoUrl, avatarView, R.drawable.ls_head, new ImageLoadCallback() {
            @Override
            public void onFinish(boolean successed) {
                photoLoaded = true;
                dismissWhenReady();
            }
        });

        // With no content image URL the default view is shown and the flag is set immediately, so
        // only the QR and avatar loads remain.
        if (TextUtils.isEmpty(prizeShareInfo.contentImageUrl)) {
            findView(R.id.dialog_content_default).setVisibility(View.VISIBLE);
            contentLoaded = true;
            dismissWhenReady();
        } else {
            AppInitializer.imageLoader.load(prizeShareInfo.contentImageUrl, contentImg, R.drawable.ls_prize_empty, new ImageLoadCallback() {
                @Override
                public void onFinish(boolean successed) {
                    contentLoaded = true;
                    dismissWhenReady();
                }
            });
        }
    }

    private void dismissWhenReady() {
        // Earlier callbacks return here and only the last of the three passes; e.g. if the avatar
        // finishes first, then content, then QR, the share is triggered from the QR callback.
        if (!(qrLoaded && photoLoaded && contentLoaded)) {
            return;
        }
        // Posting to the container defers the capture to the view's queue, after pending layout
        // and drawing of the views just updated.
        container.post(new Runnable() {
            @Override
            public void run() {
                shareImage();
                SharePrizeDialog.this.dismiss();
            }
        });
    }

    private void shareImage(){
        // The captured path is wrapped as a share image and handed, with the activity, to the
        // share utility.
        String path = ViewSnapshot.capture(container);
        getActivity().hideLoading();
        ShareImage content = new ShareImage(path);
        ShareUtil.share(getActivity(), content);
    }

    /**
     * Carries prize data from the caller; nickname and photoUrl are read only in guest sessions,
     * so callers need to set them there.
     */
    public static class PrizeShareInfo {
        String nickname;
        String photoUrl;
        String contentImageUrl;
        String prizeName;

        public PrizeShareInfo(String contentImageUrl, String prizeName) {
            this.contentImageUrl = contentImageUrl;
            this.prizeName = prizeName;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }
    }


}
