/*
 * Shows a dialog titled from description_detail_introduce that lists the given book details as a
 * vertical column of images. onCreate first sets the content layout, then the title, then builds
 * the RecyclerView. Its nested adapter loads each BookDetail's detailsContent as an image into one
 * row.
 */
package com.quanevan.tyty.inst.ui.attainment.detail;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.BookDetail;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * 绘本详情
 */
public class BookDetailDialog extends BaseDialog2 {

    /**
     * Passed straight to the nested adapter as its data list.
     */
    private final List<BookDetail> bookDetails;

    public BookDetailDialog(BaseActivity context, List<BookDetail> bookDetails) {
        super(context);
        this.bookDetails = bookDetails;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initRecyclerView, which looks up rv_attainment_book_detail
        // inside it.
        setContentLayout(R.layout.dialog_attainment_book_detail);
        setTitleText(g.c(R.string.description_detail_introduce));
        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView rvBookDetail = (RecyclerView) findView(R.id.rv_attainment_book_detail);
        // A LinearLayoutManager stacks the detail images vertically, one per BookDetail.
        rvBookDetail.setLayoutManager(new LinearLayoutManager(getHostContext()));
        BookDetailAdapter adapter = new BookDetailAdapter(bookDetails);
        rvBookDetail.setAdapter(adapter);
    }


    static class BookDetailAdapter extends BaseQuickAdapter<BookDetail, BaseViewHolder> {

        public BookDetailAdapter(List<BookDetail> bookDetails) {
            super(R.layout.item_attainment_book_detail, bookDetails);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, BookDetail bookDetail) {
            ImageView imageView = baseViewHolder.getView(R.id.iv_book_detail);
            // detailsContent is used as the image address, with
            // ls_attainment_detail_placeholder_phone passed alongside.
            AppInitializer.imageLoader.loadImage(bookDetail.detailsContent, imageView, R.drawable.ls_attainment_detail_placeholder_phone);
        }
    }
}
