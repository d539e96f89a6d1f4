package com.quanevan.tyty.inst.activity.paging;

import java.util.HashMap;
import java.util.List;

/**
 * What a detail screen needs to page through a list from the item that was tapped: the item's
 * position and the number of items.
 */
public class PageInfoBuilder {
    public static HashMap<String, Object> build(int position, List<?> items) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("position", position);
        info.put("count", items == null ? 0 : items.size());
        return info;
    }
}
