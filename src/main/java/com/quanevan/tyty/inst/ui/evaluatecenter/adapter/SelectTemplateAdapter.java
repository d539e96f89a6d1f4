/*
 * Binds a template card: its title, a cover title split over two lines, the cover image through
 * the shared image loader, and a two-line time text built from two label strings.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.evaluatecenter.TemplateInfo;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

public class SelectTemplateAdapter extends BaseQuickAdapter<TemplateInfo, BaseViewHolder> {

    public SelectTemplateAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void a(BaseViewHolder helper, TemplateInfo item) {
        helper.a(R.id.tv_title, item.tmpTitle);
        String cover = item.tmpCoverTitle;
        // 封面标题超过7个字符时换行
        if (cover.length() > 7) {
            String one = cover.substring(0, 7);
            String too = cover.substring(7);
            cover = one + "\n" + too;
        }
        helper.a(R.id.tv_cover_title, cover);

        AppInitializer.imageLoader.displayImage(item.coverImg, (ImageView) helper.b(R.id.template_img));


        StringBuilder date = new StringBuilder();
        date.append(g.c(R.string.description_cpsj_sub)).append("XXXX-XX-XX").append("\n")
                .append(g.c(R.string.description_cpls_sub)).append("XX");
        helper.a(R.id.tv_time, date.toString());
    }
}
