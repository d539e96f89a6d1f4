package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;
import java.util.ArrayList;
import java.util.List;
import solid.ren.skinlibrary.b.g;

/**
 * The content of an opened folder or courseware group of a class to pick from.
 */
public class ShareFolderSubview extends ContentPickSubview {

    public ShareFolderSubview(SelectContentActivity picker, BaseActivity activity, boolean single) {
        super(activity, ShareFolderSubview::loadFolder);
    }

    /** The content of the page's folder (none before one is set). */
    static void loadFolder(ContentPickSubview page, java.util.function.Consumer<List<?>> rows) {
        if (page.folderId == null) {
            rows.accept(null);
            return;
        }
        page.showLoading();
        ServiceLocator.socialPraiseService.loadPapersByCategory(null, page.folderId, null, 0, 0, (response, e) -> {
            page.hideLoading();
            List<Object> shares = new ArrayList<>();
            if (ResponseChecker.check(page.getActivity(), response, e, g.c(R.string.message_tst_get_content)) && response.papers != null) {
                for (Paper paper : response.papers) {
                    shares.add(paper.toShare());
                }
            }
            rows.accept(shares);
        });
    }
}
