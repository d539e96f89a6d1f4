package com.quanevan.tyty.common.tools.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.tools.BitmapFileUtils;

import java.io.File;

/**
 * Shares pictures, links and texts through the apps of the device (the system's share sheet).
 */
public class ShareUtil {

    /**
     * Shares the content: its picture when it has one, else its title, text and link.
     */
    public static void share(Activity activity, ShareContent content) {
        Intent send = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(content.imagePath)) {
            File file = new File(content.imagePath);
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
            if (content.title != null) send.putExtra(Intent.EXTRA_SUBJECT, content.title);
            String text = content.text == null ? "" : content.text;
            if (content.url != null) text = text.isEmpty() ? content.url : text + "\n" + content.url;
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(Intent.createChooser(send, content.title));
    }

    /**
     * Shares a student's class report of a lesson: the report's link on the app's share page.
     */
    public static void share(Activity activity, String userId, String lectureId, String content, String title) {
        String url = (AppInitializer.appRuntime.shareUrl == null ? "" : AppInitializer.appRuntime.shareUrl)
                + "&type=classReport&u=" + Uri.encode(userId) + "&l=" + Uri.encode(lectureId);
        share(activity, new ShareContent(title, content, url));
    }

    /**
     * Shares a user's work by its link on the app's share page, with its title and the guide
     * text. The other values (the sharer's name, roles, achievements, picture) are for the share
     * page's own cards; the system's share sheet carries only the link and the texts.
     */
    public static void share(Activity activity, String contentId, String title, String snapshotUrl, eContentType contentType,
                             String nickname, String guideText, boolean hasAchievement, boolean isTeacher, boolean teacherView,
                             boolean teacherShare, boolean isManager, String extra, boolean fromReview) {
        String url = (AppInitializer.appRuntime.shareUrl == null ? "" : AppInitializer.appRuntime.shareUrl)
                + "&type=opus&c=" + Uri.encode(contentId) + "&ct=" + (contentType == null ? "" : contentType.name());
        share(activity, new ShareContent(title, guideText, url));
    }

    /**
     * Saves the picture at the URL into the app's pictures folder and hands the file's Uri back
     * to the screen (result 48; null when it could not be saved).
     */
    public static void saveImage(BaseActivity activity, String imageUrl) {
        AppInitializer.imageLoader.loadBitmap(imageUrl, bitmap -> {
            Uri uri = null;
            if (bitmap != null) {
                File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir == null) dir = new File(activity.getFilesDir(), "pictures");
                File file = new File(dir, "image_" + System.currentTimeMillis() + ".png");
                if (BitmapFileUtils.save(file, bitmap, Bitmap.CompressFormat.PNG)) uri = Uri.fromFile(file);
            }
            activity.deliverResult(48, uri);
        });
    }

    /**
     * Shares the invitation of a class: its text with the class's code.
     */
    public static void shareClassCode(Activity activity, SGroupInfo group, String message) {
        share(activity, new ShareContent(group == null ? null : group.title, message, null));
    }

    public static void shareImage(Activity activity, ShareContent content) {
        share(activity, content);
    }

    public static void shareClassReport(Activity activity, String userId, String lectureId, String content, String title) {
        share(activity, userId, lectureId, content, title);
    }
}
