/*
 * Draws one rate option: its title is tinted with the highlight color when its rateScore equals
 * the stored score, and its icon is chosen per score from 0 to 5 in a selected or default form.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.evaluatecenter.Rate;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.g;

public class PostureTestItemAdapter extends BaseQuickAdapter<Rate, BaseViewHolder> {
    /**
     * Held as a double and compared with the int rateScore, which is widened for the comparison.
     */
    private double score;

    public PostureTestItemAdapter(double score, List<Rate> data) {
        super(R.layout.item_posture_test, data);
        this.score = score;
    }

    @Override
    protected void a(BaseViewHolder holder, Rate item) {
        holder.a(R.id.tv, item.rateTitle);
        holder.d(R.id.tv, g.a(score == item.rateScore ? R.color.order_tag_roll_color : R.color.ls_color_lightgrey));

        // With score 2, the option scored 2 gets icon_posture_start2 and the others get their
        // default icons; a rateScore outside 0 to 5 matches no case and its image is not set.
        switch (item.rateScore) {
            case 0:
                holder.a(R.id.img, score == item.rateScore ? R.drawable.icon_posture_start0 : R.drawable.icon_posture_start0_default);
                break;
            case 1:
                holder.a(R.id.img, score == item.rateScore ? R.drawable.icon_posture_start1 : R.drawable.icon_posture_start1_default);
                break;
            case 2:
                holder.a(R.id.img, score == item.rateScore ? R.drawable.icon_posture_start2 : R.drawable.icon_posture_start2_default);
                break;
            case 3:
                holder.a(R.id.img, score == item.rateScore ? R.drawable.icon_posture_start3 : R.drawable.icon_posture_start3_default);
                break;
            case 4:
                holder.a(R.id.img, score == item.rateScore ? R.drawable.icon_posture_start4 : R.drawable.icon_posture_start4_default);
                break;
            case 5:
                holder.a(R.id.img, score == item.rateScore ? R.drawable.icon_posture_start5 : R.drawable.icon_posture_start5_default);
                break;

        }
    }
}
