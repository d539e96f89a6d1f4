/*
 * Shows the user's favorite media in a three-column grid with pull-to-refresh and paging, and
 * opens or removes an item on tap. loadFavorites asks mediaVoiceService for one favorites page at
 * refreshHelper's startIndex and pageSize. onFavoritesLoaded appends that page to medias, the list
 * the adapter and refreshHelper both hold, and then shows or hides the empty-state group.
 * pageState is set by showNormalMode, showDeleteMode, search and refresh, and decides whether a
 * tap opens the book or asks to remove it. A removal, or event 114, resets the page index and
 * reloads. onInit has to run before any load or search, since it creates adapter and
 * refreshHelper.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.tracking.TimeTracker;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.media.model.GetMediaResponse;
import com.quanevan.service.media.model.MediasResponse;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.model.bookview.book.BookData;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.ui.base.CommonItemDivider;
import com.quanevan.tyty.common.ui.common.PullRefreshHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.bookopen.PlayOptionPolicy;
import com.quanevan.tyty.inst.ui.attainment.adapter.BookCollectAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import solid.ren.skinlibrary.b.g;

import java.util.ArrayList;
import java.util.List;

public class CollectContentSubView extends BaseMusicPlayerView {
    /**
     * One list object shared with the adapter and refreshHelper; loads append to it, and a click
     * position is used as an index into it.
     */
    private final List<SMedia> medias = new ArrayList<>();
    private BookCollectAdapter adapter;
    private PullRefreshHelper<SMedia> refreshHelper;
    private PageState pageState = PageState.normal;
    /**
     * Kept by loadFavorites so that load-more repeats the keyword of the last search; reload and
     * refresh set it back to an empty string.
     */
    private String lastKeyWord = "";

    private Group noContentGroup;

    public CollectContentSubView(BaseActivity activity) {
        super(activity, R.layout.subview_content_collect);
    }

    @Override
    protected void onInit() {
        RecyclerView rv = findView(R.id.rv_collect_content);
        SmartRefreshLayout slRefresh = findView(R.id.rl_collect_content);
        initNoContentView();

        // The adapter gets the state here. After that, it is updated through setState in
        // showNormalMode, showDeleteMode and after a search or refresh.
        adapter = new BookCollectAdapter(medias,pageState);
        rv.addItemDecoration(new CommonItemDivider(com.zhy.autolayout.c.b_2.d(0), com.zhy.autolayout.c.b_2.d(30)));
        rv.setAdapter(adapter);
        // Three items per row.
        rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // event 114 is posted when a book's collect state changes
        registerEvent(114, this::onRefreshEvent);
        adapter.a((BaseQuickAdapter.b_2) (adapter, view, position) -> onItemClick(adapter, view, position));
        // Pull-to-refresh calls reload; load-more loads with the last keyword. Which page is fetched depends only on
        // refreshHelper.startIndex and pageSize, which loadFavorites reads at call time.
        refreshHelper = new PullRefreshHelper<SMedia>(slRefresh, medias, new PullRefreshHelper.RefreshListener() {
            @Override
            public void onRefresh(j refreshLayout) {
                CollectContentSubView.this.reload();
            }

            @Override
            public void onLoadMore(j refreshLayout) {
                CollectContentSubView.this.loadFavorites(lastKeyWord, null);
            }
        });
    }
    /**
     * Resetting first makes reload ask for the first page rather than the page after the last one
     * loaded.
     */
    private void onRefreshEvent(int eventType, Object o) {
        refreshHelper.resetPage();
        reload();
    }

    /**
     * position indexes medias directly, so it relies on the adapter showing medias in the same
     * order.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (pageState) {
            case normal:
            case search:
                // An item whose parentId is "0" opens by its own mediaId; any other parentId is
                // opened instead, e.g. parentId "p7" with mediaId "m3" fetches "p7".
                openBook(medias.get(position).parentId.equals("0") ? medias.get(position).mediaId : medias.get(position).parentId,position);
                break;
            case delete:
                confirmDelete(medias.get(position).mediaId,medias.get(position).title);
                break;
        }
    }

    /**
     * The progress shown here is hidden first thing in onBookPrepared, whether the fetch succeeded
     * or not.
     */
    private void openBook(String mediaId,int position) {
        TimeTracker timeTracker = new TimeTracker(this, "preparebookforopen", 40000);
        getActivity().showProgress();
        ServiceLocator.mediaVoiceService.getMedia(mediaId, timeTracker, (getMediaResponse, e) -> onBookPrepared(mediaId,position,getMediaResponse, e));
    }

    /**
     * The fetched media decides the route. An attainment paidBookType goes to IntoBookActivity
     * with the fetched id and the clicked row's title and validDate. Anything else opens the
     * clicked SMedia itself through PlayOptionPolicy. medias is read at position after the request
     * returns.
     */
    private void onBookPrepared(String mediaId,int position,GetMediaResponse getMediaResponse, Exception e) {
        getActivity().hideProgress();
        if (ResponseChecker.check(getActivity(), getMediaResponse, e)) {
            if (getMediaResponse.media.paidBookType != null && PaidBookTypeConstant.isAttainmentType(getMediaResponse.media.paidBookType)) {
                IntoBookActivity.start(getActivity(), mediaId, medias.get(position).title,medias.get(position).validDate);
            } else {
                BookData bookData = new BookData();
                bookData.setMedia(medias.get(position));
                openBookView(bookData);
            }
        }
    }

    /**
     * Fills in the empty-state icon and text once; only its visibility changes later, in
     * onFavoritesLoaded.
     */
    private void initNoContentView() {
        noContentGroup = findView(R.id.group_no_content);
        ImageView ivNoContent = findView(R.id.img_no_content);
        ivNoContent.setImageDrawable(g.b(R.drawable.ls_default_collection_icon));
        TextView tvNoContent = findView(R.id.tv_no_content);
        tvNoContent.setText(g.c(R.string.nodata_message_header_no_favorite_content_yet));
    }

    private void openBookView(BookData bookData) {
        // The last argument is a callback whose boolean result is ignored.
        PlayOptionPolicy.openBook(getActivity(), bookData.getBookInfo(), bookData.getReadOption(), eLoadStoryType.noRecord, null,null,v -> doNothing(v));
    }

    private static void doNothing(boolean v) {

    }

    /**
     * Loads with no keyword at the current startIndex; callers that want the first page call
     * resetPage before it, as onRefreshEvent and onDeleted do.
     */
    public void reload() {
        loadFavorites("", null);
    }

    public void loadFavorites(String keyWord, FinishCallback finish) {
        // Stored before the request, so a load-more started while it runs already uses the new
        // keyword.
        lastKeyWord = keyWord;
        ServiceLocator.mediaVoiceService.getMyMedias(eBookType.all, eMyMediaQueryType.favorites,
                refreshHelper.startIndex, refreshHelper.pageSize, keyWord,
                (getMyMediasResponse, e) -> onFavoritesLoaded(finish, getMyMediasResponse, e));
    }

    /**
     * On success the new page is appended to medias, not swapped in, and then rebound. A null
     * medias field is passed to onLoadFinished as the last page. On failure finish is called
     * with false.
     */
    private void onFavoritesLoaded(FinishCallback finish, MediasResponse getMyMediasResponse, Exception e) {
        boolean b = ResponseChecker.check(getActivity(), getMyMediasResponse, e);
        if (b) {
            if (getMyMediasResponse.medias != null) {
                medias.addAll(getMyMediasResponse.medias);
            }
            adapter.a(medias);
            // Checked after the append, so the empty view appears only when no page loaded so far
            // has returned any item.
            if (medias.size() == 0){
                noContentGroup.setVisibility(View.VISIBLE);
            }else {
                noContentGroup.setVisibility(View.GONE);
            }
            // The second argument marks the last page, which here happens only when the response
            // carries no medias list.
            refreshHelper.onLoadFinished(true, getMyMediasResponse.medias == null);
            // finish is called here with true on success.
            if (finish != null){
                finish.onFinish(true);
            }
        } else {
            // A failed load also passes true as the last-page flag.
            refreshHelper.onLoadFinished(false, true);
            if (finish != null){
                finish.onFinish(false);
            }
        }
    }

    /**
     * Calls reset rather than resetPage before loading with the keyword. The view enters search
     * state only if the load succeeds; on failure it keeps its old state.
     */
    public void search(String keyword, FinishCallback finish) {
        refreshHelper.reset();
        loadFavorites(keyword, b -> onSearchDone(finish,b));
    }

    /**
     * finishCallback is called without a null check, so search needs a non-null callback.
     */
    private void onSearchDone(FinishCallback finishCallback,boolean finish){
        if (finish){
            pageState = PageState.search;
            adapter.setState(pageState);
        }
        finishCallback.onFinish(finish);
    }

    /**
     * Goes back to the first page with no keyword. The state returns to normal only when the load
     * succeeds, and finish must be non-null.
     */
    public void refresh(FinishCallback finish) {
        refreshHelper.resetPage();
        loadFavorites("",b -> onRefreshDone(finish,b));
    }

    private void onRefreshDone(FinishCallback finish,boolean done){
        if (done){
            pageState = PageState.normal;
            adapter.setState(pageState);
        }
        finish.onFinish(done);
    }

    /**
     * Changes tap behaviour and adapter state only; nothing is reloaded.
     */
    public void showNormalMode(){
        pageState = PageState.normal;
        adapter.setState(pageState);
    }

    public void showDeleteMode(){
        pageState = PageState.delete;
        adapter.setState(pageState);
    }
    /**
     * The title is put into the message with String.format; confirming calls onDeleteConfirmed
     * with the same mediaId.
     */
    private void confirmDelete(String mediaId,String title) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitleText(g.c(R.string.title_t_shi));
        confirmDialog.setMessageText(String.format(g.c(R.string.message_dig_delete_enq_s),title));
        confirmDialog.setCancelText(g.c(R.string.button_q_xiao));
        confirmDialog.setConfirmButton(g.c(R.string.button_q_ding), v -> onDeleteConfirmed(mediaId,v));
        confirmDialog.show();
    }
    private void onDeleteConfirmed(String mediaId,View view) {
        deleteCollect(mediaId);
    }

    private void deleteCollect(String mediaId) {
        getActivity().showProgress();
        ServiceLocator.mediaVoiceService.removeFavorite(mediaId, (result, e) -> onDeleted(result, e));
    }

    /**
     * On success the list is reloaded from the first page so the removed item disappears; on
     * failure nothing is reloaded.
     */
    private void onDeleted(ServiceResult result, Exception e) {
        getActivity().hideProgress();
        boolean br = ResponseChecker.check(getActivity(), result, e, g.c(R.string.message_delete_collect_book));
        if (br) {
            refreshHelper.resetPage();
            reload();
        }
    }
    /**
     * normal and search both open a book on tap; delete asks to remove the favorite.
     */
    public enum PageState{
        normal,delete,search
    }
}
