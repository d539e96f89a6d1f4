package com.quanevan.service.social.model;

import com.quanevan.service.R;

import solid.ren.skinlibrary.b.g;

public enum eSortType {
    defaultSort, // 默认排序，服务器最新
    periodSortASC, // 剩余天数 升序
    periodSortDESC, // 剩余天数 降序
    daySortASC, // 开课天数 升序
    daySortDESC; // 开课天数 降序

    /**
     * Period sorts order by remaining days and day sorts by days open. The default branch only
     * matters if constants are added, and it falls back to the default sort text.
     */
    public String getSortName() {
        switch (this) {
            case defaultSort:// 默认排序，服务器最新
                return g.c(R.string.description_default_sort);
            case periodSortASC:// 剩余天数 升序
                return g.c(R.string.description_period_sort_asc);
            case periodSortDESC:// 剩余天数 降序
                return g.c(R.string.description_period_sort_desc);
            case daySortASC:// 开课天数 升序
                return g.c(R.string.description_day_sort_asc);
            case daySortDESC:// 开课天数 降序
                return g.c(R.string.description_day_sort_desc);
            default:// 默认排序，服务器最新
                return g.c(R.string.description_default_sort);
        }
    }
}
