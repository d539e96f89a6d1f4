package com.quanevan.tyty.inst.ui.course.deal.way;

/**
 * Helpers of the deal screens, as their callers name them: DealWayUtils.PriceFormatter is the one
 * formatter of prices and lesson counts (PriceFormatter).
 */
public final class DealWayUtils {
    public static final com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter.Companion PriceFormatter =
            com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter.Companion;

    private DealWayUtils() {
    }
}
