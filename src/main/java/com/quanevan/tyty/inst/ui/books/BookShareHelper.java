/*
 * Builds share links for a student's homework and hands each one, with a title and description
 * from skin strings, to ShareUtil. Both public methods build their URL through shareUrl, which
 * appends query parameters to the runtime's share URL. shareUrl reads
 * AppInitializer.userSession.user, so a logged-in user must be set before either is called.
 */
package com.quanevan.tyty.inst.ui.books;

import android.net.Uri;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.tools.share.ShareContent;
import com.quanevan.tyty.common.tools.share.ShareUtil;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Shares a student's homework: as a punch card (the day's task done) or as the work made for it,
 * by their link on the app's share page.
 */
public class BookShareHelper {

    public static void sharePunchCard(BaseActivity activity, String contentId, eContentType contentType, String taskId) {
        ShareUtil.share(activity, new ShareContent(g.c(R.string.button_share_punch_card), g.c(R.string.description_share_punch_card),
                shareUrl("punchCard", contentId, contentType, taskId)));
    }

    public static void shareProduction(BaseActivity activity, String snapshotUrl, String contentId, eContentType contentType, String taskId) {
        ShareContent content = new ShareContent(g.c(R.string.button_share_production), g.c(R.string.description_share_production),
                shareUrl("production", contentId, contentType, taskId));
        ShareUtil.share(activity, content);
    }

    private static String shareUrl(String type, String contentId, eContentType contentType, String taskId) {
        // A null base URL, contentId, contentType or taskId becomes an empty value, so every
        // parameter is always present. The ids are Uri-encoded, while the type and the enum name
        // are not. Every parameter starts with "&", and nothing here adds a "?". For example, type
        // "production", contentId "a b" and taskId null give base +
        // "&type=production&c=a%20b&ct=...&t=&u=...".
        return (AppInitializer.appRuntime.shareUrl == null ? "" : AppInitializer.appRuntime.shareUrl)
                + "&type=" + type + "&c=" + Uri.encode(contentId == null ? "" : contentId)
                + "&ct=" + (contentType == null ? "" : contentType.name()) + "&t=" + Uri.encode(taskId == null ? "" : taskId)
                + "&u=" + Uri.encode(AppInitializer.userSession.user.userId);
    }
}
