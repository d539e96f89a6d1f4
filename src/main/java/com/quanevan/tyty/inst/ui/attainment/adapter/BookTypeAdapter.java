/*
 * Shows book categories as a list in which one row is highlighted. selectedPosition holds the
 * highlighted index. convert compares it with each row's layout position to pick which of two
 * images gets the category logo, and whether the flag bar is shown. setSelectedPosition moves the
 * highlight and redraws. setSelectedPositionSilent moves it without redrawing.
 */
package com.quanevan.tyty.inst.ui.attainment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * 绘本分类
 */
public class BookTypeAdapter extends BaseQuickAdapter<LSCategory, BaseViewHolder> {

    /**
     * Starts at 0, so the first category is highlighted until a caller changes it.
     */
    private int selectedPosition = 0;

    public BookTypeAdapter(List<LSCategory> data) {
        super(R.layout.item_book_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LSCategory item) {
        helper.setText(R.id.tv_item_book_type, item.title);

        ImageView selectImageView = helper.getView(R.id.img_type_select);
        ImageView unSelectImageView = helper.getView(R.id.img_type_unselect);

        // Exactly one row matches at a time; all others take the unselected branch.
        if (helper.getLayoutPosition() == selectedPosition) {
            selectImageView.setVisibility(View.VISIBLE);
            unSelectImageView.setVisibility(View.GONE);
            helper.getView(R.id.v_select_flag).setVisibility(View.VISIBLE);
            // An empty or null logo URL gets img_book_default instead of a loader call.
            if (!TextUtils.isEmpty(item.categoryLogoUrl)) {
                AppInitializer.imageLoader.loadImage(item.categoryLogoUrl, selectImageView, R.drawable.img_book_default);
            } else {
                selectImageView.setImageDrawable(g.b(R.drawable.img_book_default));
            }
        } else {
            // INVISIBLE still reserves the selected image's space, while the flag bar is removed
            // with GONE.
            selectImageView.setVisibility(View.INVISIBLE);
            unSelectImageView.setVisibility(View.VISIBLE);
            helper.getView(R.id.v_select_flag).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.categoryLogoUrl)) {
                AppInitializer.imageLoader.loadImage(item.categoryLogoUrl, unSelectImageView, R.drawable.img_book_default);
            } else {
                unSelectImageView.setImageDrawable(g.b(R.drawable.img_book_default));
            }
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Rows only show the new index when they are next bound, so the caller has to trigger that
     * refresh.
     */
    public void setSelectedPositionSilent(int position) {
        selectedPosition = position;
    }
}
