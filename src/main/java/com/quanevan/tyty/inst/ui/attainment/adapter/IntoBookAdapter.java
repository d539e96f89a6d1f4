/*
 * Binds story books into cards with a cover, a title, a media-type tag, a detail link and a center
 * overlay. continuePosition marks at most one row for continued play. The lock state decides
 * whether the detail link responds and which overlay icon appears. When a row is both the continue
 * row and locked, the lock overlay wins. The adapter context must be a BaseActivity for the detail
 * dialog.
 */
package com.quanevan.tyty.inst.ui.attainment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.detail.BookDetailDialog;

import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * 分类进入绘本
 */
public class IntoBookAdapter extends BaseQuickAdapter<BVStoryBook, BaseViewHolder> {

    // 续播的position
    private int continuePosition = -1;

    public IntoBookAdapter(List<BVStoryBook> data) {
        super(R.layout.item_into_book, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BVStoryBook item) {
        TextView textView = helper.getView(R.id.tv_book_detail);

        // Books without lesson details hide the link entirely, whatever their lock state.
        if (item.hasLessonDetails()) {
            textView.setVisibility(View.VISIBLE);
            // A locked item gets the gray background, and its click listener is cleared here.
            if(item.isLocked()) {
                // Clearing is needed because a recycled view may still hold the listener from an
                // unlocked row.
                textView.setOnClickListener(null);
                textView.setBackground(g.b(R.drawable.attainment_gray_detail));
            }else {
                textView.setOnClickListener(v -> {
                    openLessonDetail(item, v);
                });
                textView.setBackground(g.b(R.drawable.attainmnet_detail));
            }
        } else {
            textView.setVisibility(View.GONE);
        }

        // 绘本内容
        helper.a(R.id.parent_book_cover);

        // 课程名称
        ImageView ivTag = helper.getView(R.id.iv_flag);
        TextView tvTag = helper.getView(R.id.tv_book_mark);
        ivTag.setVisibility(View.VISIBLE);
        tvTag.setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_book_desc, item.getTitle());
        // Video is checked before audio; an item with neither hides both tag views again.
        if (item.hasVideo()) {
            ivTag.setImageDrawable(g.b(R.drawable.video_tag));
            tvTag.setText(g.c(R.string.description_s_pin));
        } else if (item.hasAudio()) {
            ivTag.setImageDrawable(g.b(R.drawable.audio_tag));
            tvTag.setText(g.c(R.string.description_y_pin));
        } else {
            ivTag.setVisibility(View.GONE);
            tvTag.setVisibility(View.GONE);
        }
        RoundImageView imageView = helper.getView(R.id.iv_item_book);
        AppInitializer.imageLoader.loadImage(item.getCoverUrl(), imageView, R.drawable.ls_book_default);

        // -1 marks that no row is set for continued play.
        if (continuePosition != -1 && helper.getLayoutPosition() == continuePosition) {
            // 是续播的
            helper.b(R.id.ll_continue_play, true);
            helper.b(R.id.cover_lock_top, false);
            helper.b(R.id.img_center_display, false);
            // A locked continue row passes true again for img_center_display and cover_lock_top
            // and gets icon_book_lock. An unlocked continue row keeps the false values from just
            // above.
            if(item.isLocked()) {
                helper.b(R.id.img_center_display, true);
                helper.b(R.id.cover_lock_top, true);
                helper.setImageDrawable(R.id.img_center_display, g.b(R.drawable.icon_book_lock));
            }
        } else if (item.isLocked()) {
            // 是上锁的
            helper.b(R.id.ll_continue_play, false);
            // Locked rows outside the continue position get the lock icon and pass false for
            // ll_continue_play.
            helper.b(R.id.img_center_display, true);
            helper.b(R.id.cover_lock_top, true);
            helper.setImageDrawable(R.id.img_center_display, g.b(R.drawable.icon_book_lock));
        } else {
            helper.b(R.id.ll_continue_play, false);
            // Unlocked ordinary rows pass true for img_center_display with icon_book_play and
            // false for cover_lock_top.
            helper.b(R.id.img_center_display, true);
            helper.b(R.id.cover_lock_top, false);
            helper.setImageDrawable(R.id.img_center_display, g.b(R.drawable.icon_book_play));
        }
    }


    /**
     * 打开绘本详情
     */
    private void openLessonDetail(BVStoryBook item, View v) {
        new BookDetailDialog(((BaseActivity) mContext), item.getLessonDetails()).show();
    }

    /**
     * Only stores the index; a row reflects it the next time convert runs for it.
     */
    public void setContinuePosition(int position) {
        continuePosition = position;
    }
}
