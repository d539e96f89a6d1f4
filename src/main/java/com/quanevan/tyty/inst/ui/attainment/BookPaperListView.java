/*
 * Shows the papers of one content id in a three-column pull-to-refresh grid, where a tap either
 * opens the paper or toggles it into a selection reported to a listener. The pager asks this view
 * for each page through onRequesterData, which calls the social praise service with the requested
 * start index and count and hands back either the paper list or a wrapped exception. Each cell is
 * built by a PaperRecommendHolder and bound in bindItemView. With no listener a tap opens the
 * paper; otherwise a tap flips its isSelected flag and the grid is redrawn through the pager.
 * initView must run before any binding or tap, since it creates both the opener and the pager.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.BookOpener;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.attainment.adapter.PaperRecommendHolder;

import java.util.ArrayList;
import java.util.List;

public class BookPaperListView extends BaseSubview implements DataRequester<Paper>, ItemViewFactory<Paper> {
    private PullToRefreshPager<Paper, GridView> pager;
    public List<Paper> papers = new ArrayList<>();
    private BookOpener helper;
    private final String contentId;
    /**
     * May be null. Null puts the grid in open-on-tap mode, and any other value puts it in
     * selection mode; bindItemView checks it on every bind.
     */
    private final PaperSelectListener listener;

    public BookPaperListView(BaseActivity activity, String contentId, PaperSelectListener listener) {
        super(activity);
        this.contentId = contentId;
        this.listener = listener;
    }

    @Override
    protected void initView() {
        super.initView();
        helper = new BookOpener(getActivity());

        PullToRefreshGridView contentView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        GridView gridView = contentView.getRefreshableView();
        // The grid always has exactly three columns, whatever the screen width.
        gridView.setNumColumns(3);

        // This view serves as both the data requester and the item view factory for the pager.
        pager = new PullToRefreshPager<>(getActivity(), this, this, contentView, -1);
        pager.setEmptyState(R.drawable.ls_default_teaching_material_icon, solid.ren.skinlibrary.b.g.c(R.string.nodata_message_book_list), "");
        // The first page is requested right away, so the service call starts as soon as the view
        // is built.
        pager.refresh();
    }

    @Override
    public Class<?> getHolderClass() {
        return PaperRecommendHolder.class;
    }

    @Override
    public View createItemView(ViewGroup parentView) {
        PaperRecommendHolder holder = new PaperRecommendHolder();
        return holder.createView(getActivity().getLayoutInflater(), parentView);
    }

    @Override
    public void bindItemView(int position, View itemView, Paper data) {
        Object tag = itemView.getTag();
        if (tag instanceof PaperRecommendHolder) {
            PaperRecommendHolder holder = (PaperRecommendHolder) tag;
            // setup view
            holder.bind(position, data,false);

            // holder.bind has already run, even for null data, but a null paper gets no click
            // handler and no button state.
            if(null == data)return;
            if (listener == null){
                holder.bgCover.setOnClickListener(v -> sharePaper(data, v));
                return;
            }

            // Shared papers always show the selected icon and stay visible, whatever their
            // isSelected flag. Papers that aren't shared show the plus icon, and only while
            // isSelected is true; with isSelected false the button is GONE.
            if(listener.isShared(data.toShare().shareId)){
                solid.ren.skinlibrary.b.g.a(holder.deleteButton, R.drawable.icon_selected_multiple);
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                solid.ren.skinlibrary.b.g.a(holder.deleteButton, R.drawable.ls_plus_btn);
                holder.deleteButton.setVisibility(data.isSelected?View.VISIBLE:View.GONE);
            }

            holder.bgCover.setOnClickListener(v -> toggleSelection(data, v));
        }
    }

    private void sharePaper( Paper paper,  View v) {
        helper.open(paper.toShare(),false);
    }

    private void toggleSelection(Paper paper, View v) {

        // Shared papers can't be toggled, which keeps them in step with the fixed selected icon
        // shown in bindItemView.
        if(listener.isShared(paper.toShare().shareId))return;

        paper.isSelected = !paper.isSelected;
        listener.onPaperSelected(paper,paper.isSelected);

        // Redrawing runs bindItemView again, so the button picks up the new isSelected value.
        pager.notifyDataChanged();
    }

    @Override
    public void onRequesterData(int startIndex, int loadCount, ArrayReceiver<Paper> arrayReceiver) {
        ServiceLocator.socialPraiseService.getPapers(contentId,startIndex,loadCount,"", (papersResponse, exception) -> onPapersReceived(arrayReceiver, papersResponse, exception));
    }

    private void onPapersReceived(ArrayReceiver arrayReceiver, PapersResponse papersResponse, Exception exception) {
        // There are three outcomes. If the check passes with a list, the list is delivered. If it
        // passes with a null list, or the check fails, the receiver gets null plus an
        // ExceptionWrapper, and in the first of these the wrapped exception may itself be null.
        if (ResponseChecker.checkWithToast(getActivity(),papersResponse,exception, solid.ren.skinlibrary.b.g.c(R.string.message_tst_get_book))){
            if(papersResponse.papers != null) {
                arrayReceiver.receiveArray(papersResponse.papers, null);
            } else {
                arrayReceiver.receiveArray(null, new ExceptionWrapper(exception));
            }
        }else{
            arrayReceiver.receiveArray(null, new ExceptionWrapper(exception));
        }
    }

    @Override
    public void onItemFocusChanged(View itemView, boolean isFocused) {
    }

    /**
     * isShared is keyed by the shareId from Paper.toShare(). onConfirm is only called from the
     * confirm button of BookSelectPage.
     */
    public interface PaperSelectListener{
        void onPaperSelected(Paper paper,boolean selected);
        boolean isShared(String id);
        void onConfirm();
    }
}
