/*
 * Shows an action sheet anchored to the activity's window. Its first item clears the source filter
 * by passing an empty id. The other items list the enrolment sources cached in
 * AppInitializer.appRuntime. A pick goes to the onSource consumer; the public constructor's
 * consumer sets the subview's sourceId and reloads its list.
 */
package com.quanevan.tyty.inst.ui.intention;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SEnrollSource;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.inst.R;

import java.util.function.Consumer;

import solid.ren.skinlibrary.b.g;

/**
 * Filter of a lead list tab by enrolment source; "all" clears it.
 */
public class IntentionFilterMenu {

    /**
     * Not final so release can drop it; after release, show returns at once.
     */
    private BaseActivity activity;
    private final Consumer<String> onSource;

    public IntentionFilterMenu(BaseActivity activity, IntentionListSubview subview) {
        this(activity, sourceId -> {
            subview.sourceId = sourceId;
            subview.reload();
        });
    }

    protected IntentionFilterMenu(BaseActivity activity, Consumer<String> onSource) {
        this.activity = activity;
        this.onSource = onSource;
    }

    public void show() {
        if (activity == null) {
            return;
        }
        ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder();
        builder.addItem(g.c(R.string.description_q_bu), v -> onSource.accept(""));
        // If the sources are not cached yet, only the "all" item is offered.
        if (AppInitializer.appRuntime.enrollSources != null && AppInitializer.appRuntime.enrollSources.data != null) {
            for (SEnrollSource source : AppInitializer.appRuntime.enrollSources.data) {
                builder.addItem(source.title, v -> onSource.accept(source.id));
            }
        }
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(300);
        builder.setAnchor(activity, activity.getWindow().getDecorView());
        builder.show();
    }

    public void release() {
        activity = null;
    }
}
