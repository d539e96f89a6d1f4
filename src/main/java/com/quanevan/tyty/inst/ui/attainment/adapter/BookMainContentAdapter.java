/*
 * Binds AttainmentBookItem entries into book cards that show a cover, a title and an optional
 * detail link. Unlike the other book adapters, it leaves the card size to the layout and handles a
 * missing cover itself. Tapping the detail link opens BookDetailDialog with the item's details.
 */
package com.quanevan.tyty.inst.ui.attainment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.detail.BookDetailDialog;
import com.quanevan.tyty.inst.ui.attainment.model.AttainmentBookItem;

import java.util.List;

/**
 * 类型内容
 */
public class BookMainContentAdapter extends BaseQuickAdapter<AttainmentBookItem, BaseViewHolder> {

    public BookMainContentAdapter(List<AttainmentBookItem> data) {
        super(R.layout.item_book_main_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AttainmentBookItem item) {
        TextView textView = helper.getView(R.id.tv_book_detail);
        // Set in both branches so a recycled row never shows the link for an item without details.
        if (item.hasDetails) {
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(v -> {
                openBookDetail(item, v);
            });
        } else {
            textView.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_book_desc, item.title);
        RoundImageView imageView = helper.getView(R.id.iv_item_book);
        // A null or empty coverUrl skips the loader and sets ls_book_default directly.
        // TextUtils.isEmpty treats null and the empty string alike.
        if (TextUtils.isEmpty(item.coverUrl)){
            imageView.setImageResource(R.drawable.ls_book_default);
        }else {
            AppInitializer.imageLoader.loadImage(item.coverUrl, imageView, R.drawable.ls_book_default);
        }
    }

    /**
     * 打开绘本详情
     */
    private void openBookDetail(AttainmentBookItem item, View v) {
        // Requires mContext to be a BaseActivity; any other context makes this cast throw.
        new BookDetailDialog(((BaseActivity) mContext), item.details).show();
    }
}
