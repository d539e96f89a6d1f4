/*
 * Shows a dialog with an image and a title that both come from the session config's wechatProg
 * fields. A long press on the image asks ShareUtil to save it. The outcome comes back through a
 * callback registered on the hosting BaseActivity under request code 48. A tap on the root layout
 * dismisses the dialog. onCreate sets the content view first, because initViews and
 * initCloseListener look up views in that layout.
 */
package com.quanevan.tyty.inst.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.BaseDialog;
import com.quanevan.tyty.common.tools.share.ShareUtil;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

public class PhotoSaveDialog extends BaseDialog {

    /**
     * Copied from the same config field the image is loaded from, so the saved image is the one on
     * screen. While it is null, the long-press handler skips saving.
     */
    private String imageUrl;

    public PhotoSaveDialog(BaseActivity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_save);
        // Lets a touch outside the dialog cancel it, alongside the explicit root-layout tap
        // handler.
        setCanceledOnTouchOutside(true);
        ViewUtils.setupDialog(this);
        initViews();
        registerSaveCallback();
        initCloseListener();
    }

    private void initCloseListener(){
        findView(R.id.rl_root).setOnClickListener(this::onRootClick);
    }

    private void onRootClick(View v){
        dismiss();
    }

    private void initViews() {
        ImageView imageView = (ImageView) findView(R.id.min_long_iv);
        imageView.setLongClickable(true);
        imageView.setOnLongClickListener(this::onImageLongClick);
        TextView tv = (TextView) findView(R.id.min_d_tv);
        AppInitializer.imageLoader.displayImageUrl(AppInitializer.userSession.config.wechatProgUrl, imageView);
        imageUrl = AppInitializer.userSession.config.wechatProgUrl;
        // The title is replaced only when the config value is non-empty; otherwise the layout's
        // own text stays.
        if (!TextUtils.isEmpty(AppInitializer.userSession.config.wechatProgTitle)){
            tv.setText(AppInitializer.userSession.config.wechatProgTitle);
        }
    }

    private boolean onImageLongClick(View v){
        if (imageUrl != null){
            ShareUtil.saveImage(getBaseActivity(), imageUrl);
        }
        // Returning false reports the long click as not consumed.
        return false;
    }

    // 保存图片的结果回调
    private void registerSaveCallback(){
        // The save result must be delivered under request code 48 to reach onSaveResult. There,
        // null data means failure and any other value is cast to Uri.
        getBaseActivity().registerResultCallback(48, this::onSaveResult);
    }

    private void onSaveResult(int request, Object data){
        if (data == null){
            getBaseActivity().showToast(g.c(R.string.message_tst_save_failed));
        }else {
            Uri uri = (Uri) data;
            // Broadcasting a media-scan request for the saved file's Uri lets gallery apps pick it
            // up; the cast requires the result producer to pass a Uri.
            Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            getBaseActivity().sendBroadcast(intentBc);
            getBaseActivity().showToast(g.c(R.string.message_tst_save_success));
        }

    }

}
