/*
 * Lists posture items, each with a title, a horizontal list of rate options and a label for the
 * chosen rate. The choice lives in the Item's itemScore string, where empty counts as 0. Picking a
 * rate writes its score back into the Item, updates the label, marks the app state modified and
 * asks for the row to be redrawn, and that redraw builds a fresh inner adapter from the new score.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.evaluatecenter.Item;
import com.quanevan.service.social.model.evaluatecenter.Rate;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;

import java.util.List;

public class PostureTestAdapter extends BaseQuickAdapter<Item, BaseViewHolder> {


    public PostureTestAdapter(List<Item> list) {
        super(R.layout.item_posture_head, list);
    }

    @Override
    protected void a(final BaseViewHolder holder, Item item) {
        holder.a(R.id.tv_title, item.itemTitle);

        RecyclerView item_recycler_view = (RecyclerView) holder.b(R.id.item_recycler_view);
        LinearLayoutManager ms = new LinearLayoutManager(k);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        item_recycler_view.setLayoutManager(ms);
        item_recycler_view.setHasFixedSize(true);
        item_recycler_view.setNestedScrollingEnabled(false);

        // A new inner adapter is made on each bind; a non-numeric itemScore makes Integer.parseInt
        // throw NumberFormatException.
        PostureTestItemAdapter testItemAdapter = new PostureTestItemAdapter(
                Integer.parseInt(TextUtils.isEmpty(item.itemScore) ? "0" : item.itemScore), item.rates);
        item_recycler_view.setAdapter(testItemAdapter);
        testItemAdapter.a((BaseQuickAdapter.b_2) (adapter, view, position) -> {
            onRateSelected(holder, testItemAdapter, adapter, view, position);
        });

        // Shows the title of the first rate matching the score. With no match, tv_type is cleared.
        holder.a(R.id.tv_type, "");
        for (Rate rate : item.rates) {
            if (Integer.parseInt(TextUtils.isEmpty(item.itemScore) ? "0" : item.itemScore) == rate.rateScore) {
                holder.a(R.id.tv_type, rate.rateTitle);
                break;
            }
        }
    }

    private void onRateSelected(BaseViewHolder holder,
                                PostureTestItemAdapter testItemAdapter,
                                BaseQuickAdapter adapter,
                                View view,
                                int position) {
        // The modified mark is skipped when no uiHelper is set.
        if (AppInitializer.uiHelper != null)
            AppInitializer.uiHelper.markModified();
        ((Item) i().get(holder.getLayoutPosition())).itemScore = "" + ((Rate) testItemAdapter.i().get(position)).rateScore;
        holder.a(R.id.tv_type, ((Rate) testItemAdapter.i().get(position)).rateTitle);
        notifyItemChanged(holder.getLayoutPosition(), R.id.recycler_view);
    }
}
