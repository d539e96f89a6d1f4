/*
 * Lets the user fill in a new work's title, description and picture, then uploads the picture and
 * publishes the work. The content object comes from the intent or starts empty. The fields are
 * prefilled from it, and a picture picked through MediaSelector is stored on it. publish copies
 * the fields back, checks the title and picture, and attaches the class and workcell ids from the
 * intent. It then uploads the local picture, swaps in the returned address, and publishes.
 * RESULT_OK reaches the caller's callback only when the editor was started for a result.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.eWayCreationType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaSelector;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The editor of a new work (a drawing or photos): its picture, title and description, then
 * publish. Publishing stores the work (with the class or homework it was made for) and closes the
 * editor with RESULT_OK; message 27 tells the work lists.
 */
public class CreateAgcActivity extends BaseActivity {

    /**
     * Intent keys for the content to edit, the class and workcell it belongs to, and the homework
     * flag.
     */
    private static final String EXTRA_CONTENT = "kAgcContent";
    private static final String EXTRA_GROUP = "kGroupId";
    private static final String EXTRA_WORKCELL = "kWorkcellId";
    private static final String EXTRA_HOMEWORK = "kForHomework";

    private SAgcContent content;
    private ImageView pictureView;
    private EditText titleEdit;
    private EditText descEdit;

    public static void start(BaseActivity activity, SAgcContent content, String groupId, String workcellId, boolean forHomework,
                             ActivityResultHost.ActivityResultCallback callback) {
        // Starts with no creation type and no heading texts, so the default heading is shown.
        start(activity, content, groupId, workcellId, forHomework, callback, false, null, null, null);
    }

    /**
     * title and subtitle, when given, head the editor.
     */
    public static void start(BaseActivity activity, SAgcContent content, String groupId, String workcellId, boolean forHomework,
                             ActivityResultHost.ActivityResultCallback callback, boolean edit, eWayCreationType creationType, String title, String subtitle) {
        Intent intent = new Intent(activity, CreateAgcActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_GROUP, groupId);
        intent.putExtra(EXTRA_WORKCELL, workcellId);
        intent.putExtra(EXTRA_HOMEWORK, forHomework);
        intent.putExtra("kTitle", title);
        // With a callback the editor is started for a result, so the RESULT_OK set on publish
        // reaches it; without one, no result is delivered.
        if (callback != null) {
            activity.startForResult(intent, callback);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_agc);
        content = (SAgcContent) getIntent().getSerializableExtra(EXTRA_CONTENT);
        // Without content in the intent, the editor starts blank.
        if (content == null) {
            content = new SAgcContent();
        }
        String title = getIntent().getStringExtra("kTitle");
        ((TextView) findViewById(R.id.tv_agc_title)).setText(TextUtils.isEmpty(title) ? g.c(R.string.title_create_product) : title);
        findViewById(R.id.iv_agc_back).setOnClickListener(v -> finish());
        pictureView = (ImageView) findViewById(R.id.iv_agc_picture);
        titleEdit = (EditText) findViewById(R.id.et_agc_title);
        descEdit = (EditText) findViewById(R.id.et_agc_desc);
        titleEdit.setHint(g.c(R.string.description_input_title));
        descEdit.setHint(g.c(R.string.description_input_content));
        titleEdit.setText(content.title);
        descEdit.setText(content.description);
        showPicture();
        pictureView.setOnClickListener(v -> MediaSelector.create().pickImage(this, path -> {
            // A null path, as when picking is cancelled, keeps the current picture.
            if (path != null) {
                content.imagePath = path;
                showPicture();
            }
        }));
        Button publish = (Button) findViewById(R.id.btn_agc_publish);
        publish.setText(g.c(R.string.button_f_bu));
        publish.setOnClickListener(v -> publish());
    }

    private void showPicture() {
        // While no picture is set nothing is loaded, and the view keeps the image from its layout.
        if (!TextUtils.isEmpty(content.imagePath)) {
            AppInitializer.imageLoader.loadImage(content.imagePath, pictureView);
        }
    }

    private void publish() {
        // The fields are read and trimmed at publish time, so they are stored on content even when
        // a check below stops the publish.
        content.title = titleEdit.getText().toString().trim();
        content.description = descEdit.getText().toString().trim();
        // The title is checked before the picture, so with both missing only the title hint shows.
        if (TextUtils.isEmpty(content.title)) {
            showToast(g.c(R.string.description_input_title));
            return;
        }
        if (TextUtils.isEmpty(content.imagePath)) {
            showToast(g.c(R.string.message_tst_select_picture_first));
            return;
        }
        // Read from the intent on every publish, so they always match the launch.
        content.groupId = getIntent().getStringExtra(EXTRA_GROUP);
        content.workcellId = getIntent().getStringExtra(EXTRA_WORKCELL);
        showLoading();
        // The picture is on this device: it is uploaded first, and the work is published with the
        // address the upload answers (the device's path is kept for another try).
        String localPath = content.imagePath;
        ServiceLocator.storageCacheService.uploadPhoto(localPath, null, (uploaded, url) -> {
            // On a failed upload imagePath has not been changed yet, so the next try uploads the
            // same local file.
            if (!uploaded) {
                hideLoading();
                showToast(getString(com.quanevan.service.R.string.service_check_failure, g.c(R.string.message_tst_upload_picture)));
                return;
            }
            // The uploaded address replaces the local path for the publish request.
            content.imagePath = url;
            ServiceLocator.communityService.publishAgc(content, (result, e) -> {
                hideLoading();
                if (ResponseChecker.check(this, result, e, g.c(R.string.button_f_bu))) {
                    AppInitializer.appRuntime.eventBus.post(27, null);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    content.imagePath = localPath;
                }
            });
        });
    }
}
