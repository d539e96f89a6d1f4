package com.quanevan.tyty.inst.ui.intention;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.service.common.ServiceLocator;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.TopMenuHeader;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.intention.trace.TraceManageActivity;
import com.quanevan.tyty.inst.ui.intention.trace.TraceTodayActivity;

import solid.ren.skinlibrary.b.g;

/**
 * Lead management: the lead tabs of IntentionMenuController, with header buttons for today's
 * follow-ups, the follow-up management, the current tab's filter and a keyword search of the
 * public pool. Opening it loads the enrolment sources and trace stages the filters offer.
 */
public class ClueManageActivity extends HeaderTopMenuActivity {

    private IntentionMenuController menuController;
    private ColorFiltButton searchButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ClueManageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getHeader().setTitleText(g.c(R.string.title_xsgl));
        loadEnrollOptions();

        menuController = new IntentionMenuController(getActivity());
        setContentPage(menuController);

        TopMenuHeader headerBuilder = getHeader();
        headerBuilder.addRightButton(R.string.button_dgj).setOnClickListener(v -> TraceTodayActivity.start(getActivity()));
        headerBuilder.addRightButton(R.string.button_gjgl).setOnClickListener(v -> TraceManageActivity.start(getActivity()));
        headerBuilder.addRightButton(R.string.button_shai_xuan).setOnClickListener(v -> menuController.showCurrentMenu());
        searchButton = headerBuilder.addRightButton(R.string.button_s_suo);
        searchButton.setOnClickListener(v -> {
            if (menuController.followMenu != null) {
                menuController.followMenu.toggleFilter();
            }
        });
    }

    private void loadEnrollOptions() {
        ServiceLocator.userProfileService.getSourceList((response, e) -> {
            if (response != null && response.data != null) {
                AppInitializer.appRuntime.enrollSources = response;
            }
        });
        ServiceLocator.userProfileService.getEnumList((response, e) -> {
            if (response != null && response.data != null) {
                AppInitializer.appRuntime.traceStageList = response.data.traceStage;
            }
        });
        TracerSelector.loadPoolState(null);
    }

    /**
     * The search button: its label is switched between search and cancel by the pool list.
     */
    public ColorFiltButton getSearchButton() {
        return searchButton;
    }
}
