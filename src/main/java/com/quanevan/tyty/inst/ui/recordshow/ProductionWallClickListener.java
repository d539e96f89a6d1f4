package com.quanevan.tyty.inst.ui.recordshow;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Child clicks on the works wall: a work's delete mark opens the work, where it is deleted.
 */
public class ProductionWallClickListener implements BaseQuickAdapter.a_2 {
    @Override
    public void a(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof ProductionWallItem && ((ProductionWallItem) item).share != null
                && view.getContext() instanceof com.quanevan.common.UI.activity.BaseActivity) {
            ProductionDetailHelper.show((com.quanevan.common.UI.activity.BaseActivity) view.getContext(), ((ProductionWallItem) item).share);
        }
    }
}
