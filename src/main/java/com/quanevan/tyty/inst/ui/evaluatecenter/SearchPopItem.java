package com.quanevan.tyty.inst.ui.evaluatecenter;

import com.quanevan.service.user.model.SUser;

/**
 * An entry of a search-and-pick popup: the object picked and the title it shows.
 */
public class SearchPopItem {
    private final Object data;

    public SearchPopItem(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public String getTitle() {
        if (data instanceof SUser) {
            return ((SUser) data).getShowName();
        }
        return data != null ? data.toString() : "";
    }
}
