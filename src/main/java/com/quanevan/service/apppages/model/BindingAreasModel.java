/*
 * Holds the areas bound to a fixed, ordered array of area types and derives a title bar title from
 * them. Callers store one model per type with setAreasModel. getAreasModel turns a position into
 * its type and then into the stored model, so positions follow the order of the array given to the
 * constructor.
 */
package com.quanevan.service.apppages.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 版块存储
 */

public class BindingAreasModel {
    /**
     * Index of the main area in mAreaTypes, fixed at 1. With an array of fewer than two types, no
     * main model is ever found.
     */
    private int mMainModelPos = 1;

    private eAreaType[] mAreaTypes;

    private Map<eAreaType, AreasModel> mAreasModels = new HashMap<>();

    public BindingAreasModel(eAreaType[] areaTypes) {
        mAreaTypes = areaTypes;
    }

    public void setAreasModel(eAreaType areaType, AreasModel model) {
        mAreasModels.put(areaType, model);
    }

    public eAreaType[] getAreaTypes() {
        return mAreaTypes;
    }

    public AreasModel getAreasModel(int pos) {
        // Only an index past the end is guarded, and a negative pos would throw. A type with no
        // stored model also gives null.
        if (pos >= mAreaTypes.length) {
            return null;
        }
        return mAreasModels.get(mAreaTypes[pos]);
    }

    /**
     * 返回显示TitleBar的Title
     * 默认取中间版块的title，如果没有，取其他版块中最后一个不为空的版块title
     */
    public String getItemTitle() {
        AreasModel mainModel = getAreasModel(mMainModelPos);
        if (mainModel == null) {
            // Fallback when there is no main model. Each later non-null model overwrites the
            // earlier one, so the last non-null model wins, whatever its title.
            for (int i = 0; i < mAreaTypes.length; i++) {
                if (i != mMainModelPos) {
                    AreasModel model = getAreasModel(i);
                    if (model != null) {
                        mainModel = model;
                    }
                }
            }
        }

        // With no model at all the result is the empty string. Otherwise areaTitle is returned as
        // it is, null included.
        String areaTitle = "";

        if (mainModel != null) {
            areaTitle = mainModel.areaTitle;
            if (TextUtils.isEmpty(areaTitle)) {

            }
        }
        return areaTitle;
    }
}
