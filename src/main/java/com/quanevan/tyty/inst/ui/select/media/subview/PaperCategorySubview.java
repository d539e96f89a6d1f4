/*
 * Lists papers from one of three sources, chosen by the constructor: the user's usage records via
 * loadRecent, the categories of a PaperDataFactory tag via categoriesByTag, or the user's media
 * via MyMediaSubview.myMedias. Each source's loader feeds the base page, so rows, category
 * drill-down, taps and reloads work as in ContentPickSubview.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.SubviewStock;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.service.social.model.eUseType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;
import com.quanevan.tyty.inst.ui.user.info.userinfo.SubviewCloseListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Papers to pick from, by source: the user's recent reading (eUseType), a series of papers
 * (PaperDataFactory's categories), or the user's own media of one kind (eMyMediaQueryType).
 */
public class PaperCategorySubview extends ContentPickSubview {

    /** The user's recently read books (newest first). */
    public PaperCategorySubview(BaseActivity activity, eUseType useType, SelectContentActivity picker, SubviewCloseListener closer,
                                SubviewStock holder, SubviewCloseListener onClose) {
        // The records are read again on each reload, so a tab tap shows the latest reading.
        super(activity, PaperCategorySubview::loadRecent);
    }

    /** The categories of a series (a category opens its papers). */
    public PaperCategorySubview(BaseActivity activity, String title, PaperDataFactory.PaperData data, SelectContentActivity picker,
                                SubviewCloseListener closer, SubviewStock recentHistory, SubviewCloseListener onClose) {
        // data must not be null; its tag picks the categories, and a tapped category loads its
        // papers through loadCategoryBooks.
        super(activity, categoriesByTag(data.tag, false));
    }

    /** The user's own media of the kind. */
    public PaperCategorySubview(BaseActivity activity, eMyMediaQueryType queryType, boolean showTitle, int recordType,
                                SelectContentActivity picker, SubviewCloseListener closer, SubviewStock holder,
                                boolean isOnlySearchBook, SubviewCloseListener onClose) {
        // Uses the same loader as MyMediaSubview, so the rows are SShares built from the user's
        // media of queryType.
        super(activity, MyMediaSubview.myMedias(queryType));
    }

    private static void loadRecent(ContentPickSubview page, java.util.function.Consumer<List<?>> rows) {
        page.showProgress();
        // Needs a signed-in user in AppInitializer.userSession when the page loads, since that
        // user's id names whose records are read.
        ServiceLocator.socialChannelService.getUserRecords(AppInitializer.userSession.user.userId, 0, 20, (response, e) -> {
            page.hideProgress();
            List<Object> shares = new ArrayList<>();
            if (ResponseChecker.check(page.getActivity(), response, e, g.c(R.string.message_tst_get_content)) && response.records != null) {
                for (SUserUsageRecord record : response.records) {
                    SShare share = new SShare();
                    share.mediaId = record.mediaId;
                    share.shareId = record.mediaId;
                    share.title = record.mediaTitle;
                    // Copying contentType lets the page drop exam-paper records when
                    // setExamVisible(false) is set; the media id fills both ids, and mediaTitle
                    // gives the row text.
                    share.contentType = record.contentType;
                    shares.add(share);
                }
            }
            rows.accept(shares);
        });
    }
}
