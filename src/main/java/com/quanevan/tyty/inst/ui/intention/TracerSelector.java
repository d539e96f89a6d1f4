package com.quanevan.tyty.inst.ui.intention;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.IntendTracerResponse;
import com.quanevan.service.social.model.SIntendTracers;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.subject.TracerModel;

import solid.ren.skinlibrary.b.g;

/**
 * Picks who follows up leads: one of the institution's tracers or the public pool. It also keeps
 * whether the public pool is switched on, as the last tracer list reported it.
 */
public class TracerSelector {

    public static final String TYPE_POOL = "pool";
    public static final String TYPE_TRACER = "tracer";

    private static final TracerSelector instance = new TracerSelector();
    private static boolean poolOn = true;

    public interface Callback {
        void selectTracerCallBack(TracerModel.TracerInfo tracerInfo);
    }

    public static TracerSelector getInstance() {
        return instance;
    }

    public static boolean isPoolOn() {
        return poolOn;
    }

    /**
     * Loads the tracer list (which also tells whether the pool is on) and reports it.
     */
    public static void loadPoolState(Runnable done) {
        ServiceLocator.userProfileService.getTracerList((response, e) -> {
            if (response != null && response.data != null) {
                poolOn = response.data.poolOn;
            }
            if (done != null) {
                done.run();
            }
        });
    }

    /**
     * Shows the tracers in a sheet, with the public pool first unless hidePool is set; showAll
     * adds an "all" entry with an empty id.
     */
    public void showSelector(boolean showAll, boolean hidePool, BaseActivity activity, Callback callback) {
        ServiceLocator.userProfileService.getTracerList((IntendTracerResponse response, Exception e) -> {
            if (!ResponseChecker.check(activity, response, e, g.c(R.string.button_fpgjr))) {
                return;
            }
            poolOn = response.data.poolOn;
            ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder();
            if (showAll) {
                builder.addItem(g.c(R.string.description_q_bu), v -> callback.selectTracerCallBack(new TracerModel.TracerInfo("", g.c(R.string.description_q_bu), TYPE_TRACER)));
            }
            if (!hidePool && poolOn) {
                builder.addItem(g.c(R.string.button_gyc), v -> callback.selectTracerCallBack(new TracerModel.TracerInfo("0", g.c(R.string.button_gyc), TYPE_POOL)));
            }
            if (response.data.list != null) {
                for (SIntendTracers.SIntendTracer tracer : response.data.list) {
                    builder.addItem(tracer.tracerName, (View v) -> callback.selectTracerCallBack(new TracerModel.TracerInfo(tracer.tracerId, tracer.tracerName, TYPE_TRACER)));
                }
            }
            builder.setStyle(LSSheetMenu.Style.itemStyle);
            builder.setWidth(300);
            builder.setAnchor(activity, activity.getWindow().getDecorView());
            builder.show();
        });
    }
}
