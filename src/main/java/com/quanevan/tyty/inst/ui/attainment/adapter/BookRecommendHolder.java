/*
 * Creates and binds one recommended-book card for a list driven through AdapterCallback.
 * createView inflates item_recommend_add, creates a fresh holder, fills that holder's view fields,
 * sizes the content area from the screen width and stores the holder as the root view's tag.
 * bindView then sets the cover and title from an AttainmentBookItem, using the fields of the
 * instance it is called on.
 */
package com.quanevan.tyty.inst.ui.attainment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.model.devUtil.DevUtil;
import com.quanevan.tyty.common.ui.adapter.holder.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.model.AttainmentBookItem;

/**
 * 推荐绘本条目的holder。
 */
public class BookRecommendHolder implements AdapterCallback {

    public RoundImageView coverView;
    public ImageView deleteButton;
    public TextView descView;
    public View bgCover;
    public View contentLayout;
    public TextView detailView;

    @Override
    public View createView(LayoutInflater layoutInflaterFromContext, ViewGroup parent) {
        View rootView = layoutInflaterFromContext.inflate(R.layout.item_recommend_add, parent, false);
        // The views go into a new holder, not into this one. bindView reads the fields of whatever
        // holder it is called on, so it needs the holder stored in the tag.
        BookRecommendHolder holder = new BookRecommendHolder();
        holder.coverView = (RoundImageView) rootView.findViewById(R.id.iv_item_book);
        holder.deleteButton = (ImageView) rootView.findViewById(R.id.delete_btn);
        holder.descView = (TextView) rootView.findViewById(R.id.tv_book_desc);
        holder.bgCover = rootView.findViewById(R.id.bg_cover);
        holder.contentLayout = rootView.findViewById(R.id.rl_book_content);
        holder.detailView = (TextView) rootView.findViewById(R.id.tv_book_detail);

        // 计算封面图片大小
        int bookContentSize = DevUtil.getScreenWidth(((BaseActivity) parent.getContext())) / 4 - AppInitializer.appRuntime.densityUtil.scaleWidth(60);
        // The width is screenWidth / 4 - scaleWidth(60); with 1080 pixels and a scale result of
        // 60, that gives 210 wide and 210 + scaleHeight(10) high.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(bookContentSize, AppInitializer.appRuntime.densityUtil.scaleHeight(10) + bookContentSize);
        holder.contentLayout.setLayoutParams(layoutParams);

        // The tag is the only link from the returned view back to its filled holder.
        rootView.setTag(holder);
        return rootView;
    }

    @Override
    public void bindView(int position, Object obj, boolean isSelected) {
        // obj must be an AttainmentBookItem; any other type throws ClassCastException here.
        AttainmentBookItem item = (AttainmentBookItem) obj;
        AppInitializer.imageLoader.displayImage(item.coverUrl, coverView, R.drawable.ls_recommend_read);
        descView.setText(item.title);
    }

    @Override
    public void onStateChanged(boolean state) {

    }
}
