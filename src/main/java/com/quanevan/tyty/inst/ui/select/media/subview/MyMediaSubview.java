/*
 * Lists the user's media of one query type as shares. The static myMedias loader, also used by the
 * courseware pages and PaperCategorySubview, fetches the media and turns each one into an SShare,
 * which the base page lists and hands to the picker on a tap.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;
import com.quanevan.tyty.inst.ui.user.info.userinfo.SubviewCloseListener;
import java.util.ArrayList;
import java.util.List;
import solid.ren.skinlibrary.b.g;

/**
 * The user's own media of one kind (favourites, or made by the user) to pick from.
 */
public class MyMediaSubview extends ContentPickSubview {

    public MyMediaSubview(SelectContentActivity picker, eMyMediaQueryType queryType, boolean showTitle, int type,
                          SelectContentActivity host, SubviewCloseListener closer) {
        super(picker, myMedias(queryType));
    }

    static Loader myMedias(eMyMediaQueryType queryType) {
        return (page, rows) -> {
            // The progress indicator stays up until the callback hides it, on success or failure
            // alike.
            page.showProgress();
            ServiceLocator.mediaVoiceService.getMyMediasByType(null, queryType, 0, 100, null, (response, e) -> {
                page.hideProgress();
                // Built even when the check fails, so the page gets a list (possibly empty) rather
                // than null.
                List<Object> shares = new ArrayList<>();
                if (ResponseChecker.check(page.getActivity(), response, e, g.c(R.string.message_tst_get_content)) && response.medias != null) {
                    for (SMedia media : response.medias) {
                        SShare share = new SShare();
                        share.mediaId = media.mediaId;
                        // Both ids get the media id; only the title reaches the page's list text.
                        share.shareId = media.mediaId;
                        share.title = media.title;
                        share.snapshotUrl = media.snapshotUrl;
                        shares.add(share);
                    }
                }
                rows.accept(shares);
            });
        };
    }
}
