/*
 * Keeps one process-wide map from area type to BindingAreasModel and fills it lazily. The first
 * lookup of a type builds a model over just that type. Later lookups return that same object until
 * reset() empties the map, after which a fresh model is built.
 */
package com.quanevan.service.apppages.model;

import java.io.Serializable;

import java.util.HashMap;
import java.util.Map;

/**
 * The home page's areas by type, as the page configuration binds them.
 */
public class BindingAreasHelper implements java.io.Serializable {
    private static final BindingAreasHelper instance = new BindingAreasHelper();
    private final Map<eAreaType, BindingAreasModel> models = new HashMap<>();

    public static BindingAreasHelper getInstance() {
        return instance;
    }

    public void reset() {
        models.clear();
    }

    public BindingAreasModel getBindingAreasModel(eAreaType areaType) {
        BindingAreasModel model = models.get(areaType);
        if (model == null) {
            model = new BindingAreasModel(new eAreaType[]{areaType});
            models.put(areaType, model);
        }
        return model;
    }
}
