package com.quanevan.service.order.model;

import com.quanevan.service.R;

import solid.ren.skinlibrary.b.g;

/**
 * How a course is charged: by day, by month, or by lesson hours (ordinary).
 */
public enum ePeriodType {
    day,
    month,
    ordinary;

    /** The unit's name: day, month or lesson hour. */
    public String getTypeName() {
        switch (this) {
            case day:
                return g.c(R.string.description_tian);
            case month:
                return g.c(R.string.description_yue);
            default:
                return g.c(R.string.service_period_hour);
        }
    }
}
