package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.tyty.common.customView.pen.PenManager;

/**
 * A pen offered in the paint popup: its name, its icon and the paint type it draws with.
 */
public class PenStyleBean {
    private final String name;
    private final int imageRes;
    private final PenManager.ePaintType paintType;

    public PenStyleBean(String name, int imageRes, PenManager.ePaintType paintType) {
        this.name = name;
        this.imageRes = imageRes;
        this.paintType = paintType;
    }

    public String getName() {
        return name;
    }

    public int getImageRes() {
        return imageRes;
    }

    public PenManager.ePaintType getPaintType() {
        return paintType;
    }
}
