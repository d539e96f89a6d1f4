/*
 * Binds collected media entries into book cards with a cover, a title, an optional detail link and
 * a delete button. One shared PageState decides whether every card shows its delete button.
 * setState swaps that state and redraws all rows. Tapping the detail link opens BookDetailDialog
 * with the entry's bookDetails. The adapter context must be a BaseActivity, because both the card
 * sizing and the dialog cast it.
 */
package com.quanevan.tyty.inst.ui.attainment.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.model.devUtil.DevUtil;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.CollectContentSubView;
import com.quanevan.tyty.inst.ui.attainment.detail.BookDetailDialog;

import java.util.List;

public class BookCollectAdapter extends BaseQuickAdapter<SMedia, BaseViewHolder> {

    /**
     * Shared by all rows; only PageState.delete shows the delete button.
     */
    private CollectContentSubView.PageState state;

    public BookCollectAdapter(List<SMedia> data, CollectContentSubView.PageState state) {
        super(R.layout.item_book_collect, data);
        this.state = state;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SMedia item) {
        TextView textView = helper.getView(R.id.tv_book_detail);

        // Visibility is set in both branches because recycled rows keep the previous item's state;
        // the listener is attached only when details exist.
        if (item.hasBookDetails) {
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(v -> {
                openBookDetail(item, v);
            });
        } else {
            textView.setVisibility(View.GONE);
        }

        // 绘本内容
        RelativeLayout rlBookContent = helper.getView(R.id.rl_book_content);
        // Width is the screen width divided by 4 (integer division) minus scaleWidth(60). On a
        // 1080-pixel screen where scaleWidth(60) gives 60, that is 270 - 60 = 210. The height adds
        // scaleHeight(10), so the card is a little taller than wide.
        int bookContentSize = DevUtil.getScreenWidth(((BaseActivity) mContext)) / 4 - AppInitializer.appRuntime.densityUtil.scaleWidth(60);
        rlBookContent.setLayoutParams(new ConstraintLayout.LayoutParams(bookContentSize, AppInitializer.appRuntime.densityUtil.scaleHeight(10) + bookContentSize));

        helper.setText(R.id.tv_book_desc, item.title);
        RoundImageView imageView = helper.getView(R.id.iv_item_book);
        AppInitializer.imageLoader.loadImage(item.snapshotUrl, imageView, R.drawable.ls_book_default);

        if (state == CollectContentSubView.PageState.delete) {
            helper.getView(R.id.delete_btn).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.delete_btn).setVisibility(View.GONE);
        }
    }

    /**
     * 打开绘本详情
     */
    private void openBookDetail(SMedia item, View v) {
        new BookDetailDialog(((BaseActivity) mContext), item.bookDetails).show();
    }

    /**
     * Redraws every row, because each card's delete button depends on this one shared state.
     */
    public void setState(CollectContentSubView.PageState state) {
        this.state = state;
        notifyDataSetChanged();
    }
}
