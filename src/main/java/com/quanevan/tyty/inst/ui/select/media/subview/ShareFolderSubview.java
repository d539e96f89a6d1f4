package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;
import java.util.List;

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
        ServiceLocator.socialPraiseService.loadPapersByCategory(null, page.folderId, null, 0, 0, papersAsShares(page, rows));
    }
}
