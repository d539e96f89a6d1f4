/*
 * Shows recommended evaluation remarks in a popup list, passes the remark the user taps to a
 * listener, then closes. The popup is both the data source and the cell adapter of a
 * PagedRecyclerAdapter. The adapter calls onRequesterData to fetch a page, then createViewHolder
 * and bindItem to draw each row. Content is built and the first page is requested inside the
 * constructor, so the request starts before the popup is shown.
 */
package com.quanevan.tyty.inst.ui.opw.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.remark.RecommendRemarkListResponse;
import com.quanevan.service.social.model.remark.SRecommendRemark;
import com.quanevan.service.social.model.remark.eCommentType;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.PagedRecyclerAdapter;
import com.quanevan.tyty.common.ui.base.RecyclerAdapterBase;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendRemarkPopup extends PopupWindow implements DataRequester<String>, CellAdapter<String, RecommendRemarkPopup.RemarkViewHolder> {
    /**
     * Popup size, computed once when the instance is created and applied in initContent.
     */
    public final int width = com.zhy.autolayout.c.b_2.d(288);
    public final int height = com.zhy.autolayout.c.b_2.d(228);

    private OnRemarkSelectListener listener;
    private BaseActivity activity;
    private PagedRecyclerAdapter adapter;
    /**
     * Buffer rebuilt on each successful response; the same list object is handed to the receiver
     * every time.
     */
    private List<String> remarkTexts = new ArrayList<>();

    public interface OnRemarkSelectListener {
        void onRemarkSelected(String remark);
    }

    /**
     * One row: inflates the item layout and keeps its text view for bindItem.
     */
    class RemarkViewHolder extends ViewHolderBase {
        TextView textView;

        public RemarkViewHolder(ViewGroup parentView, int viewType) {
            super(R.layout.item_comment_content_pop, parentView, viewType);

            textView = (TextView) findView(R.id.item_textView);
        }
    }

    public RecommendRemarkPopup(BaseActivity activity, OnRemarkSelectListener listener) {
        super(activity, null, R.style.common_dialog_style);

        this.activity = activity;
        this.listener = listener;

        // Runs before the constructor returns, so the first remark request is already sent when
        // the caller gets the popup.
        initContent();
    }

    private void initContent() {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_commect_content_pop, null);
        setContentView(view);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(false);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new PagedRecyclerAdapter<>(activity, recyclerView, null, 0, 1);
        // The popup serves as both the page requester and the row adapter.
        adapter.bind(this, this, -1);
        adapter.setOnItemClickListener(new RecyclerAdapterBase.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position, Object data) {
                String selectedRemark = (String) data;
                // With a null listener a tap neither reports nor dismisses, so the popup stays
                // open.
                if (listener != null ) {
                    listener.onRemarkSelected(selectedRemark);
                    dismiss();
                }
            }
        });
        // Starts the first page load, which reaches onRequesterData.
        adapter.refresh();
    }


    @Override
    public RemarkViewHolder createViewHolder(ViewGroup parentView, int viewType) {
        return new RemarkViewHolder(parentView, viewType);
    }

    @Override
    public void bindItem(RemarkViewHolder holder, int position, String remark) {
        holder.textView.setText(remark);
    }

    @Override
    public void onRequesterData(int pageCount, int pageSize, final ArrayReceiver<String> receiver) {
        // Page number and size come from the adapter; the comment type is fixed to evaluate and
        // the remaining arguments are constants.
        ServiceLocator.socialService.getRecommendRemarks(pageCount, pageSize, eCommentType.evaluate, false, "", new ServiceCallback<RecommendRemarkListResponse>() {
            @Override
            public void onFinish(RecommendRemarkListResponse recommendRemarkResponse, Exception ex) {
                if (ResponseChecker.checkResponse(activity, recommendRemarkResponse, ex, solid.ren.skinlibrary.b.g.c(R.string.description_get_remarks))) {
                    // Cleared so a new response never mixes with remarks from an earlier one.
                    remarkTexts.clear();
                    if (recommendRemarkResponse.remarkCategorys != null) {
                        // Only the first two categories are read, and a shorter category list is
                        // covered by the size check. Example: categories [a, b], [b, c], [d] give
                        // [a, b, c], because the third category is skipped and the second b is a
                        // duplicate.
                        for (int i = 0; i < 2; i++) {
                            if (i < recommendRemarkResponse.remarkCategorys.size()) {
                                SRecommendRemark remarkEvaluations = recommendRemarkResponse.remarkCategorys.get(i);
                                if (remarkEvaluations != null && remarkEvaluations.remarkList != null) {
                                    for (int j = 0; j < remarkEvaluations.remarkList.size(); j++) {
                                        String remarkText = remarkEvaluations.remarkList.get(j).getContent();
                                        // Duplicates are dropped while first-seen order is kept.
                                        if (!remarkTexts.contains(remarkText)) {
                                            remarkTexts.add(remarkText);
                                        }

                                    }
                                }
                            }
                        }
                    }
                    receiver.receiveArray(remarkTexts, null);
                } else {
                    // On failure the receiver gets no list and an error that wraps both the
                    // response and the exception.
                    receiver.receiveArray(null, new ExceptionWrapper(recommendRemarkResponse, ex));
                }
            }
        });
    }

}
