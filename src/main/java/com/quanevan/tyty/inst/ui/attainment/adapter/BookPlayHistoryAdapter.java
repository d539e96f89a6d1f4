/*
 * Binds play-history lessons into cards showing a cover, a title, a circular progress view with
 * matching progress text, a media-type tag and the last play time. An optional detail link opens
 * BookDetailDialog with the lesson's lessonDetails. The adapter context must be a BaseActivity for
 * that dialog.
 */
package com.quanevan.tyty.inst.ui.attainment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.CircularProgressView;
import com.quanevan.tyty.inst.ui.attainment.detail.BookDetailDialog;

import java.util.List;

import solid.ren.skinlibrary.b.g;

public class BookPlayHistoryAdapter extends BaseQuickAdapter<SSimpleLesson, BaseViewHolder> {

    public BookPlayHistoryAdapter(List<SSimpleLesson> data) {
        super(R.layout.item_play_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SSimpleLesson item) {
        TextView textView = helper.getView(R.id.tv_book_detail);

        // Visibility is reset in both branches because recycled rows keep earlier state.
        if (item.hasLessonDetails) {
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(v -> {
                openLessonDetail(item, v);
            });
        } else {
            textView.setVisibility(View.GONE);
        }

        // 播放进度
        helper.getView(R.id.ll_play_progress).setVisibility(View.VISIBLE);
        // The same progress value feeds both this view and the tv_progress text formatted from
        // description_gkz_s.
        CircularProgressView circularProgressView = helper.getView(R.id.pv_play);
        circularProgressView.setProgress(item.progress);

        // 类型
        ImageView ivTag = helper.getView(R.id.iv_flag);
        TextView tvTag = helper.getView(R.id.tv_book_mark);
        ivTag.setVisibility(View.VISIBLE);
        tvTag.setVisibility(View.VISIBLE);
        // Video takes priority when an item has both video and audio. With neither, the two tag
        // views, just made visible above, are hidden again.
        if (item.hasVideo) {
            ivTag.setImageDrawable(g.b(R.drawable.video_tag));
            tvTag.setText(g.c(R.string.description_s_pin));
        } else if (item.hasAudio) {
            ivTag.setImageDrawable(g.b(R.drawable.audio_tag));
            tvTag.setText(g.c(R.string.description_y_pin));
        } else {
            ivTag.setVisibility(View.GONE);
            tvTag.setVisibility(View.GONE);
        }

        // 播放时间
        helper.setText(R.id.tv_progress, String.format(g.c(R.string.description_gkz_s), item.progress));
        // Keeps the text before the last colon, so "10:25:40" becomes "10:25". lastPlayDate must
        // be non-null and contain a colon, or substring throws.
        helper.setText(R.id.tv_play_time, item.lastPlayDate.substring(0, item.lastPlayDate.lastIndexOf(":")));

        // 课程名称
        helper.setText(R.id.tv_book_desc, item.title);
        RoundImageView imageView = helper.getView(R.id.iv_item_book);
        AppInitializer.imageLoader.loadImage(item.snapshotUrl, imageView, R.drawable.ls_book_default);
    }

    /**
     * 打开绘本详情
     */
    private void openLessonDetail(SSimpleLesson item, View v) {
        // mContext is cast, so the adapter must be attached to a BaseActivity.
        new BookDetailDialog(((BaseActivity) mContext), item.lessonDetails).show();
    }
}
