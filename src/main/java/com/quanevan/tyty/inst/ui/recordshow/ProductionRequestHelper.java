/*
 * Loads pages of product shares for the production wall from one of several sources and turns them
 * into wall items. loadProductions advances the shared offset/endIndex window, and dispatchRequest
 * picks the service call for the production type. Each response handler hides the loading
 * indicator and reports success or failure. buildItems then prepends a header item on the first
 * page. Because the window lives in fields, each request reads whatever offset and endIndex were
 * set last.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.service.social.model.eUserShareRankType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

public class ProductionRequestHelper {
    public enum ProductionType {
        star,
        school,
        mine,
        growUp,
        manager,
    }

    /**
     * offset and endIndex are kept 19 apart, and each following page starts one past the previous
     * endIndex.
     */
    public final int pageSize = 19;
    private int offset = 0, endIndex = pageSize;

    private final BaseActivity activity;

    public ProductionRequestHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Example: first=true gives offset 0, endIndex 19; the next call gives offset 20, endIndex 39,
     * then 40 and 59. Passing first=true resets to the start whatever pages came before.
     */
    public void loadProductions(ProductionType productionType, boolean first, ResultCallback<List<ProductionWallItem>> callback) {
        if (first) {
            offset = 0;
        } else {
            offset = endIndex + 1;
        }
        endIndex = offset + pageSize;
        dispatchRequest(productionType, (isLoadCompleted, data) -> deliverResult(callback, first, isLoadCompleted, data));
    }

    private void deliverResult(ResultCallback<List<ProductionWallItem>> callback, boolean first, boolean isLoadCompleted, List<SShare> data) {
        callback.onFinish(isLoadCompleted, buildItems(data, first));
    }

    /**
     * A first page always begins with a type-0 header item that has no share, even when shares is
     * null, so a failed first load still yields one item. Later pages hold only type-1 share items
     * and are empty on failure.
     */
    private List<ProductionWallItem> buildItems(List<SShare> shares, boolean first) {
        List<ProductionWallItem> items = new ArrayList<>();
        if (first) {
            items.add(0, new ProductionWallItem(null, 0));
        }
        if (shares != null) {
            for (int i = 0; i < shares.size(); i++) {
                items.add(new ProductionWallItem(shares.get(i), 1));
            }
        }
        return items;
    }

    /**
     * manager and any unlisted type start no request, so the callback is never invoked for them.
     */
    private void dispatchRequest(ProductionType productionType, ResultCallback<List<SShare>> callback) {
        switch (productionType) {
            case star:
                loadStarProductions(callback);
                break;
            case school:
                loadSchoolProductions(callback);
                break;
            case mine:
                loadMineProductions(callback);
                break;
            case growUp:
                loadGrowUp(callback);
                break;

            default:
                break;
        }
    }

    /**
     * Grow-up makes no request here: it at once reports false with no shares, so its first page is
     * just the header item.
     */
    private void loadGrowUp(ResultCallback<List<SShare>> callback) {
        callback.onFinish(false, null);
    }

    private void loadStarProductions(ResultCallback<List<SShare>> callback) {
        getActivity().showLoading();
        // offset and endIndex are read now, after loadProductions has updated them. The loading
        // indicator shown here is hidden in the handler on both outcomes.
        ServiceLocator.shareService.getRecommendShares(eQueryMeidaType.product, offset, endIndex, (response, exception) -> handleStarResponse(callback, response, exception));
    }

    private void handleStarResponse(ResultCallback<List<SShare>> callback, SharesResponse response, Exception exception) {
        getActivity().hideLoading();
        // The boolean passed on is true only when the response passed the check; failures forward
        // false and null.
        if (ResponseChecker.check(getActivity(), response, exception, solid.ren.skinlibrary.b.g.c(R.string.message_tst_get_data))) {
            callback.onFinish(true, response.shares);
        } else {
            callback.onFinish(false, null);
        }
    }

    private void loadSchoolProductions(ResultCallback<List<SShare>> callback) {
        // Requests the newest shares dated this month in the signed-in user's campus group, with
        // crowd scope all.
        eTimeScope timeScope = eTimeScope.newest;
        String sharedDate = DateUtils.dayUtil.thisMonth();
        getActivity().showLoading();
        ServiceLocator.shareService.getGroupShares(eQueryMeidaType.product, eCrowdScope.all, timeScope, AppInitializer.userSession.campusInfo.groupId, sharedDate, offset, endIndex, (response, exception) -> handleSchoolResponse(callback, response, exception));
    }

    private void handleSchoolResponse(ResultCallback<List<SShare>> callback, SharesResponse response, Exception exception) {
        getActivity().hideLoading();
        // Unlike the star and mine handlers, this check uses checkResponse, which is not given the
        // activity.
        if (ResponseChecker.checkResponse(response, exception, solid.ren.skinlibrary.b.g.c(R.string.message_tst_get_product))) {
            callback.onFinish(true, response.shares);
        } else {
            callback.onFinish(false, null);
        }
    }

    private void loadMineProductions(ResultCallback<List<SShare>> callback) {
        getActivity().showLoading();
        // Requests the signed-in user's own product shares, ranked latest.
        ServiceLocator.shareService.getUserShares(AppInitializer.userSession.userInfo.userId, eUserShareRankType.latest, eQueryMeidaType.product, offset, endIndex, (response, exception) -> handleMineResponse(callback, response, exception));
    }

    private void handleMineResponse(ResultCallback<List<SShare>> callback, SharesResponse response, Exception exception) {
        getActivity().hideLoading();
        if (ResponseChecker.check(getActivity(), response, exception, solid.ren.skinlibrary.b.g.c(R.string.message_tst_my_record))) {
            callback.onFinish(true, response.shares);
        } else {
            callback.onFinish(false, null);
        }
    }

    public BaseActivity getActivity() {
        return activity;
    }
}
