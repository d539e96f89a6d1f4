/*
 * Inflates one cover-image cell per URL string and loads its picture through the shared image
 * loader, as a group photo when circular is true or a user photo otherwise. getView reuses a
 * passed-in cell by reading its holder from the view tag. It then loads only when the image view's
 * tag differs from the URL at that position.
 */
package com.quanevan.tyty.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;

import java.util.List;

public class CoverImageAdapter{

    private List<String> items;
    private boolean circular = false;
    private LayoutInflater inflater;
    public CoverImageAdapter(Context context, List<String> items, boolean circular){
        // The inflater is created only for a non-null context, and getView needs it whenever
        // convertView is null.
        if (context != null) {
            inflater = LayoutInflater.from(context);
        }
        this.items = items;
        this.circular = circular;
    }

    public int getCount() {
        return items.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // 初始化holder
        CoverViewHolder holder = null;
        if(convertView == null)
        {
            holder = new CoverViewHolder();
            convertView = inflater.inflate(R.layout.cover_image_layout, parent, false);
            holder.photo = (ImageView)convertView.findViewById(R.id.cover_image);
            convertView.setTag(holder);
        } else {
            holder = (CoverViewHolder)convertView.getTag();
        }
        // The image view's tag records the URL it last received, so a recycled cell that already
        // shows this URL skips the loader.
        if (holder.photo.getTag() == null || !holder.photo.getTag().equals(items.get(position))) {
            holder.bindUrl(items.get(position));
            holder.photo.setTag(items.get(position));
        }
        return convertView;
    }

    private class CoverViewHolder {
        ImageView photo;
        String currentUrl;
        void bindUrl(String url){
            // currentUrl lives in the holder, which travels with the recycled cell, giving a
            // second guard against loading the same URL twice.
            if (currentUrl == null || !currentUrl.equals(url))
            {
                if (circular) {
                    AppInitializer.imageLoader.loadGroupPhoto(url, photo);
                } else {
                    AppInitializer.imageLoader.loadUserPhoto(url, photo);
                }
                currentUrl = url;
            }
        }
    }
}
