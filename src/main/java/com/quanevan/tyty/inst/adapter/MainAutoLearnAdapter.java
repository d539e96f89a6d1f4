/*
 * Binds BookItem entries into rows inflated from item_main_autolearn, each showing an icon, a
 * title and a click action. onCreateViewHolder and onBindViewHolder only delegate to typed
 * helpers. Those helpers cast the generic holder and item, so every item supplied through
 * BaseRecyclerAdapter must be a BookItem. The item's onClickListener is shared by the icon and the
 * row container, so either tap triggers the same action.
 */
package com.quanevan.tyty.inst.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.base.BaseRecyclerAdapter;
import com.quanevan.tyty.inst.ui.books.BookItem;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.g;

public class MainAutoLearnAdapter extends BaseRecyclerAdapter {
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, redDot;
        private ImageView icon;
        private AutoRelativeLayout parent;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.content_manager_item_imgv);
            title = (TextView) itemView.findViewById(R.id.content_manager_item_title_tv);
            redDot =  (TextView) itemView.findViewById(R.id.content_manager_item_redot_tv);
            parent = (AutoRelativeLayout) itemView.findViewById(R.id.content_manager_item_parent);
        }

        /**
         * The same listener goes on both icon and container. A null listener clears whatever a
         * recycled row held before, so stale actions never carry over between items.
         */
        void bindItem(BookItem item){


            AppInitializer.imageLoader.displayImage(item.iconUrl, icon, g.b(item.iconRes));
            title.setText(item.title);
            icon.setOnClickListener(item.onClickListener);
            parent.setOnClickListener(item.onClickListener);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        // Throws ClassCastException if the backing data holds anything other than BookItem at this
        // position.
        BookItem item = (BookItem) getItem(position);
        holder.bindItem(item);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params used to size it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_autolearn, parent, false);
        return new ViewHolder(itemView);
    }

}
