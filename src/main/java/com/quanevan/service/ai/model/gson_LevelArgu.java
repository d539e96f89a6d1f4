package com.quanevan.service.ai.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "LevelArgu".
 */
public class gson_LevelArgu implements java.io.Serializable {
    public SLevelArgu LevelArgu = new SLevelArgu();

    public gson_LevelArgu() {
    }

    public gson_LevelArgu(SLevelArgu argu) {
        this.LevelArgu = argu;
    }
}
