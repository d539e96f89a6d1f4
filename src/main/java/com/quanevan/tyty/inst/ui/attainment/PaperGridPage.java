/*
 * A paged three-column grid of AttainmentBookItem that serves as both the data source and the item
 * view factory for its PullToRefreshPager. paidMode decides everything downstream. Paid pages load
 * categories, and tapping an item routes its paid-book key through AttainmentNavigator. Other
 * pages load papers filtered by the current keyword, and tapping an item opens it with BookOpener.
 * In multi-select, non-paid tiles show an add button instead, which creates the media once and
 * remembers the id so the tile shows as selected. search replaces the keyword and reloads the
 * pager, which calls onRequesterData again.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.CreateMediaResponse;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.adapter.BookRecommendHolder;
import com.quanevan.tyty.inst.ui.attainment.adapter.PaperRecommendHolder;
import com.quanevan.tyty.inst.ui.attainment.detail.BookDetailDialog;
import com.quanevan.tyty.inst.ui.attainment.model.AttainmentBookItem;
import com.quanevan.tyty.inst.ui.books.BookOpener;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import solid.ren.skinlibrary.b.g;

import java.util.ArrayList;
import java.util.List;

public class PaperGridPage extends BaseSubview
        implements DataRequester<AttainmentBookItem>, ItemViewFactory<AttainmentBookItem> {

    public List<Paper> papers = new ArrayList<>();
    /**
     * Media ids confirmed added by the server in this page's lifetime. It stops repeat requests
     * and picks the selected icon in bindItemView.
     */
    private final List<String> addedMediaIds = new ArrayList<>();
    private PullToRefreshPager<AttainmentBookItem, GridView> gridPage;
    private final String categoryKey;
    private boolean multiSelect;
    private boolean paidMode;
    private BookOpener bookOpener;
    private String keyword = "";

    public PaperGridPage(BaseActivity context, String lessonIds, boolean paidMode) {
        super(context);
        this.categoryKey = lessonIds;
        this.paidMode = paidMode;
    }

    @Override
    protected void init() {
        super.init();

        bookOpener = new BookOpener(getActivity());
        PullToRefreshGridView gridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        gridView.getRefreshableView().setNumColumns(3);
        // This object is passed twice because it implements both the requester and the item
        // factory that the pager calls back into.
        gridPage = new PullToRefreshPager<>(getActivity(), this, this, gridView, -1);
        gridPage.setEmptyView(R.drawable.ls_default_teaching_material_icon, g.c(R.string.nodata_message_book_list), "");
        // Triggers the first onRequesterData call, with no keyword.
        gridPage.startLoad();
    }

    @Override
    public void setupBackground(View bgView, boolean containerFillWithParent) {
    }

    @Override
    public Class<?> getHolderClass() {
        return PaperRecommendHolder.class;
    }

    @Override
    public View createItemView(ViewGroup viewGroup) {
        return new BookRecommendHolder().createView(getActivity().getLayoutInflater(), viewGroup);
    }

    @Override
    public void bindItemView(int position, View contentView, AttainmentBookItem bookItem) {
        // Views whose tag is not a BookRecommendHolder are left untouched. bind runs before the
        // null check, so a null item is still bound, but it gets no detail or click handling.
        if (contentView.getTag() instanceof BookRecommendHolder) {
            BookRecommendHolder holder = (BookRecommendHolder) contentView.getTag();
            holder.bind(position, bookItem, false);

            if (null == bookItem) {
                return;
            }

            if (bookItem.hasDetails) {
                holder.detailView.setVisibility(View.VISIBLE);
                holder.detailView.setOnClickListener(view -> showDetail(bookItem, view));
            } else {
                holder.detailView.setVisibility(View.GONE);
            }

            // Outside multi-select, every tile hides the add button and opens its item on tap. In
            // multi-select, only non-paid tiles are reconfigured here.
            if (!multiSelect) {
                holder.deleteButton.setVisibility(View.GONE);
                holder.bgCover.setOnClickListener(view -> openBook(bookItem, view));
            } else {

                if (!paidMode) {
                    // The icon follows addedMediaIds, so a tile switches to the selected icon once
                    // its media has been added and the grid is redrawn.
                    g.a(holder.deleteButton, (addedMediaIds.contains(bookItem.paper.mediaId)
                            ? R.drawable.icon_selected_multiple : R.drawable.ls_plus_btn));
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.bgCover.setOnClickListener(view -> onAddClicked(bookItem, view));
                }
            }

        }
    }

    private void showDetail(AttainmentBookItem bookItem, View view) {
        BookDetailDialog dialog = new BookDetailDialog(getActivity(), bookItem.details);
        dialog.show();
    }

    private void openBook(AttainmentBookItem bookItem, View view) {
        if (paidMode) {
            // The category's paid-book key must be one of the names that
            // AttainmentNavigator.openCategory recognises, otherwise the tap does nothing.
            AttainmentNavigator.openCategory(getActivity(), bookItem.category.paidBookTypeKey);
        } else {
            bookOpener.open(bookItem.paper.toShare(), false);
        }
    }

    private void onAddClicked(AttainmentBookItem bookItem, View view) {
        addBook(bookItem.paper.mediaId);
    }

    private void addBook(String mediaId) {
        // An id is recorded only after a successful response, so an add that failed can be tried
        // again. An id that already succeeded returns here before any request.
        if (addedMediaIds.contains(mediaId)) {
            return;
        }
        getActivity().showLoading();
        ServiceLocator.mediaVoiceService.createMedia(mediaId, "0", (response, e) -> onBookAdded(mediaId, response, e));
    }

    private void onBookAdded(String mediaId, CreateMediaResponse response, Exception e) {
        getActivity().hideLoading();
        // On success the id is stored and the grid is redrawn, so the tile re-binds with the
        // selected icon.
        if (ResponseChecker.checkResponse(getActivity(), response, e, g.c(R.string.button_s_cang), true, true)) {
            addedMediaIds.add(mediaId);
            gridPage.notifyDataChanged();
        }
    }

    @Override
    public void onRequesterData(int pageIndex, int pageSize, ArrayReceiver<AttainmentBookItem> arrayReceiver) {
        // categoryKey is sent as the key in both modes, while the keyword is sent only with paper
        // requests.
        if (paidMode) {
            ServiceLocator.shareService.getCategories(categoryKey, pageIndex, pageSize, (response, e) -> onCategoriesLoaded(arrayReceiver, response, e));
        } else {
            ServiceLocator.socialPraiseService.getPapers(categoryKey, pageIndex, pageSize, keyword, (response, e) -> onPapersLoaded(arrayReceiver, response, e));
        }
    }

    private void onCategoriesLoaded(ArrayReceiver<AttainmentBookItem> arrayReceiver, CategoriesResponse response, Exception e) {
        // A failed check or a null category list both hand the receiver a null array, together
        // with the exception wrapped as it was received.
        if (ResponseChecker.checkResponse(getActivity(), response, e, g.c(R.string.message_tst_get_book))
                && response.categories != null) {
            arrayReceiver.receiveArray(AttainmentBookItem.fromCategories(response.categories), null);
        } else {
            arrayReceiver.receiveArray(null, new ExceptionWrapper(e));
        }
    }

    private void onPapersLoaded(ArrayReceiver<AttainmentBookItem> arrayReceiver, PapersResponse response, Exception e) {
        if (ResponseChecker.checkResponse(getActivity(), response, e, g.c(R.string.message_tst_get_book))
                && response.papers != null) {
            // Same contract as onCategoriesLoaded, applied to papers.
            arrayReceiver.receiveArray(AttainmentBookItem.fromPapers(response.papers), null);
        } else {
            arrayReceiver.receiveArray(null, new ExceptionWrapper(e));
        }
    }

    public void search(String filterText) {
        this.keyword = filterText;
        // The keyword is stored before the reload so that the reload's requests carry it.
        gridPage.reload();
    }
}
