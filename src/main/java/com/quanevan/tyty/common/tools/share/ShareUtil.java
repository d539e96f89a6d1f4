package com.quanevan.tyty.common.tools.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppInitializer;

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
     * Shares the invitation of a class: its text with the class's code.
     */
    public static void shareClassCode(Activity activity, SGroupInfo group, String message) {
        share(activity, new ShareContent(group == null ? null : group.title, message, null));
    }
}
