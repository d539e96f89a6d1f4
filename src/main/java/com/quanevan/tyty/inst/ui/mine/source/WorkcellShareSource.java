package com.quanevan.tyty.inst.ui.mine.source;

/**
 * Where a homework list's works come from: the class share (its id) the homework was sent as.
 */
public class WorkcellShareSource {
    public final String shareId;

    public WorkcellShareSource(String shareId) {
        this.shareId = shareId;
    }
}
