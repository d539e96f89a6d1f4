package com.quanevan.tyty.common.ui;

import android.content.Context;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Applies the theme (skin) pack of the current subject. The app's skin comes with it, so there is
 * nothing to download: apply reports success at once.
 */
public class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private boolean showDialog = true;
    private boolean forceUpdate;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether a progress dialog shows while a pack is applied.
     */
    public ThemeManager setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    /**
     * Whether the pack is applied again even when it is the current one.
     */
    public ThemeManager setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    public static boolean isApplying() {
        return false;
    }

    /**
     * Asks the language among the institution's languages (or the default and the current one)
     * and keeps the choice in the settings; the callback is told whether it changed.
     */
    public static void selectLanguage(BaseActivity activity, FinishCallback callback) {
        List<eLan> lans = new ArrayList<>();
        if (AppInitializer.userSession.campusInfo.lans != null) {
            for (String name : AppInitializer.userSession.campusInfo.lans) {
                for (eLan lan : eLan.values()) {
                    if (lan.name().equalsIgnoreCase(name) && !lans.contains(lan)) lans.add(lan);
                }
            }
        }
        if (lans.size() < 2) {
            lans.clear();
            lans.add(AppInitializer.kidsSetting.getDefaultLan());
            if (AppInitializer.kidsSetting.language != null && AppInitializer.kidsSetting.language != lans.get(0)) lans.add(AppInitializer.kidsSetting.language);
        }
        String[] names = new String[lans.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = g.c(lans.get(i) == eLan.en ? R.string.description_y_wen : lans.get(i) == eLan.jp ? R.string.description_r_wen : R.string.description_z_wen);
        }
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(g.c(R.string.description_y_yan));
        dialog.setOptions(names);
        dialog.setSelection(Math.max(lans.indexOf(AppInitializer.kidsSetting.language), 0));
        dialog.setNegativeButton(g.c(R.string.button_q_xiao), null);
        dialog.setConfirmButton(g.c(R.string.button_q_ding), view -> {
            eLan chosen = lans.get(Math.max(dialog.getSelection(), 0));
            boolean changed = chosen != AppInitializer.kidsSetting.language;
            AppInitializer.kidsSetting.language = chosen;
            callback.onFinish(changed);
        });
        dialog.show();
    }

    public void apply(Context context, FinishCallback callback) {
        if (callback != null) {
            callback.onFinish(true);
        }
    }
}
