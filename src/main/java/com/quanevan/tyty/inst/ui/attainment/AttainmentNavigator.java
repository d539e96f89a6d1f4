/*
 * Routes a category key to the screen that belongs to it. The keys "EnTeaseLearn" and
 * "ChTeaseLearn" go to the amuse-learn flow. "NationalGeographic" and "BigCat" each fetch the
 * user's records and always end in NGMainActivity, either at the first record's media and lesson
 * or with empty ids. The amuse-learn flow is a chain of service calls: fetch categories, then
 * either list them or fetch papers for all of their ids, then open a single paper directly or list
 * several. Each request shows loading on the passed activity before it is sent, and the callbacks
 * route back through the static methods below.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.config.ConfigStore;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.AmuseLearnCategoriesResponse;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.manager.BookManager;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.ui.ClickFilter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.bookopen.PlayOptionPolicy;
import com.quanevan.tyty.inst.ui.books.AmuseLearnActivity;
import com.quanevan.tyty.inst.ui.books.BookOpener;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;
import solid.ren.skinlibrary.b.g;

public class AttainmentNavigator {

    /**
     * Matching is exact and case-sensitive, so an empty or null name returns at once and any
     * unlisted name falls through to the default and does nothing. For example, "BigCat" reaches
     * openBigCat, while "bigcat" opens nothing.
     */
    public static void openCategory(BaseActivity activity, String categoryName) {
        if (TextUtils.isEmpty(categoryName)) {
            return;
        }
        switch (categoryName) {
            case "EnTeaseLearn": // 英文
                openAmuseLearn(activity, eMainItemActionType.enAmuseLearn);
                break;
            case "ChTeaseLearn": // 中文
                openAmuseLearn(activity, eMainItemActionType.chAmuseLearn);
                break;
            case "NationalGeographic":
                openNationalGeographic(activity);
                break;
            case "BigCat":
                openBigCat(activity);
                break;
            default:
                break;
        }
    }

    public static void openNationalGeographic(BaseActivity activity) {
        // When ClickFilter refuses the click, nothing happens at all: no loading is shown and no
        // request is sent.
        if (ClickFilter.isClickAllowed()) {
            activity.showLoading();
            ServiceLocator.socialChannelService.getUserRecords("NationalGeographic", (response, e) -> onNationalGeographicLoaded(activity, response, e));
        }
    }

    private static void onNationalGeographicLoaded(BaseActivity activity, UserRecordResponse response, Exception e) {
        activity.hideLoading();
        // Only the first record is used. A failed check or an empty or null record list still
        // opens NGMainActivity, with empty media and lesson ids, so the user reaches the screen
        // either way.
        if (ResponseChecker.checkResponse(activity, response, e) && response.records != null && response.records.size() > 0) {
            NGMainActivity.start(activity, response.records.get(0).mediaId,
                    response.records.get(0).lessonId, eActiveOrigin.paidBook, null, "NationalGeographic");
        } else {
            NGMainActivity.start(activity, "", "", eActiveOrigin.paidBook, null, "NationalGeographic");
        }
    }

    public static void openBigCat(BaseActivity activity) {
        if (ClickFilter.isClickAllowed()) {
            // The stored "big_cat_category" value, read with the current username, picks the
            // record type. An empty value skips the request and opens NGMainActivity straight away
            // with a null last argument.
            String bigCatCategory = ConfigStore.getString(activity, "big_cat_category", AppInitializer.userSession.user.username);
            if ("".equals(bigCatCategory)) {
                NGMainActivity.start(activity, "", "", eActiveOrigin.paidBook, null, null);
            } else {
                activity.showLoading();
                String url = "Big_Cat_Grading";
                // Any non-empty value other than "Big_Cat_Grading" maps to "Big_Cat_Spelling". For
                // example, "Spelling" requests "Big_Cat_Spelling".
                if (!"Big_Cat_Grading".equals(bigCatCategory)){
                    url = "Big_Cat_Spelling";
                }
                // url is reassigned above, so it is not effectively final and cannot be captured
                // by the lambda. This copy is what the callback receives.
                String url2 = url;
                ServiceLocator.socialChannelService.getUserRecords(url, (response, e) -> onBigCatLoaded(activity, url2, response, e));
            }
        }
    }

    private static void onBigCatLoaded(BaseActivity activity, String url2, UserRecordResponse response, Exception e) {
        activity.hideLoading();
        // Same fallback as the National Geographic path, except that the chosen record type is
        // passed on as the last argument in both branches.
        if (ResponseChecker.checkResponse(activity, response, e) && response.records != null && response.records.size() > 0) {
            NGMainActivity.start(activity, response.records.get(0).mediaId,
                    response.records.get(0).lessonId, eActiveOrigin.paidBook, null, url2);
        } else {
            NGMainActivity.start(activity, "", "", eActiveOrigin.paidBook, null, url2);
        }
    }

    public static void openAmuseLearn(BaseActivity activity, eMainItemActionType amuseLearnType) {
        activity.showLoading();
        // Unlike the other two openers, this path is not gated by ClickFilter.
        ServiceLocator.shareService.getAmuseLearnCategories(amuseLearnType, (response, e) -> onAmuseLearnCategoriesLoaded(activity, response, e));
    }

    private static void onAmuseLearnCategoriesLoaded(BaseActivity activity, AmuseLearnCategoriesResponse response, Exception e) {
        activity.hideLoading();
        if (ResponseChecker.checkResponse(activity, response, e, g.c(R.string.message_tst_hqfl))) {
            // When the server reports more categories, the whole response goes to
            // AmuseLearnActivity to be listed. Otherwise the papers of every returned category are
            // fetched in one request.
            if (response.hasmore) {
                AmuseLearnActivity.start(activity, response);
            } else {
                StringBuilder strbuilder = new StringBuilder();
                // Joins the category ids with commas and puts no separator after the last one. For
                // example, ids 3, 7 and 9 become "3,7,9", and an empty category list gives "".
                for (int i = 0; i < response.categories.size(); i++) {
                    strbuilder.append(response.categories.get(i).id);

                    if (response.categories.size() != (i + 1)) {
                        strbuilder.append(",");
                    }
                }

                // The joined ids are sent as the category key, with page index and page size 0 and
                // an empty keyword.
                ServiceLocator.socialPraiseService.getPapers(strbuilder.toString(), 0, 0, "", (response1, e1) -> onPapersLoaded(activity, response1, e1));
            }
        }
    }

    private static void onPapersLoaded(BaseActivity activity, PapersResponse response, Exception e) {
        if (ResponseChecker.checkResponse(activity, response, e, g.c(R.string.message_tst_hqkwxx))) {
            // Exactly one paper opens directly, more than one opens the list, and zero papers
            // leads to no further action. A null single entry shows a failure toast instead.
            if (response.papers.size() == 1) {
                Paper paper = response.papers.get(0);
                if (null == paper) {
                    ToastUtils.showToastShort(activity, g.c(R.string.message_tst_get_book) + g.c(R.string.message_tst_fail));
                    return;
                }
                openShare(activity, paper.toShare());
            } else if (response.papers.size() > 1) {
                AmuseLearnActivity.start(activity, response);
            }
        }
    }

    private static void openShare(BaseActivity activity, SShare share) {
        BookOpener bookOpener = new BookOpener(activity);

        BVStoryBook bvStoryBook = BookManager.createStoryBook(share);
        // isRecord comes from the share itself, given whether speech is available and the user may
        // record. The two flags below are both false unless it holds.
        boolean isRecord = share.showPlayRecord(AppInitializer.subjectModelConfig.isMeHasAgcSpeech() && AppInitializer.userSession.canRecord());
        // A book that is not downloaded yet counts as possibly having pictures or recordable
        // content, because its contents cannot be inspected until it is.
        boolean showPicBook = isRecord && (!bvStoryBook.isDownloaded() || bvStoryBook.hasPictures());
        boolean showRecBook = isRecord && (!bvStoryBook.isDownloaded() || bvStoryBook.canUserRecord());
        boolean showExam = share.showExam();
        boolean showPayBook = BookManager.canShowPay(share, bvStoryBook);
        boolean showDown = BookManager.canShowDownload(share, bvStoryBook);
        boolean showPractice = AppInitializer.subjectModelConfig.hasPractice && !AppInitializer.userSession.isParent();

        // A share with more than one lesson is opened with false. A single lesson whose only
        // option is playing goes straight to the Play view, but only when the book is not
        // downloaded or has pictures; otherwise that branch opens nothing. Every other single
        // lesson is opened with true.
        if (share.lessonCount > 1) {
            bookOpener.open(share, false);
        } else if (PlayOptionPolicy.isPlayOnly(showPicBook, showRecBook, showPayBook, showExam, showDown, showPractice)) {
            if (!bvStoryBook.isDownloaded() || bvStoryBook.hasPictures()) {
                bookOpener.open(share, eBVShowType.Play, null);
            }
        } else {
            bookOpener.open(share, true);
        }
    }

}
