/*
 * Builds the display text of a validity period, either from a user's stored fields or from a type
 * and value chosen in the validity dialog. Both format methods fall back to the same no-limit
 * string. The user form calls isValidDate to decide whether the stored endDate is shown as it is.
 */
package com.quanevan.tyty.inst.ui.manage.validily;

import android.text.TextUtils;

import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.eTimeDurType;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.inst.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import solid.ren.skinlibrary.b.g;

/**
 * Texts of a validity period: a user's (an end date, a period that starts at activation, or no
 * limit) and a choice of the validity dialog.
 */
public class ValidityFormatter {

    public static String format(SUser user) {
        if (user == null) {
            return "";
        }
        // A user who is not yet activated and has a positive duration gets the after-activation
        // text. For example, a duration of 3 with timeDurType month fills in 3 and the month unit;
        // any other timeDurType takes the day unit. A duration of 0 falls through to the end-date
        // branch.
        if (!user.isvalidate && user.timeDurType != null && user.duration > 0) {
            return String.format(g.c(R.string.description_validity_after_activation), user.duration,
                    g.c(eTimeDurType.month.name().equals(String.valueOf(user.timeDurType)) ? R.string.description_y_yue : R.string.description_t_tian));
        }
        return isValidDate(user.endDate) ? user.endDate : g.c(R.string.description_bxsj);
    }

    public static String format(eValidityType type, String value) {
        if (type == null || type == eValidityType.noLimit) {
            return g.c(R.string.description_bxsj);
        }
        if (type == eValidityType.endDate) {
            return value;
        }
        // Days and months append their unit to the raw value. For example, "30" with a type other
        // than months becomes 30 followed by the day unit.
        return value + g.c(type == eValidityType.months ? R.string.description_y_yue : R.string.description_t_tian);
    }

    /**
     * True for a date written yyyy-MM-dd (a time may follow).
     */
    public static boolean isValidDate(String date) {
        if (TextUtils.isEmpty(date) || date.length() < 10) {
            return false;
        }
        // Strict parsing rejects out-of-range fields such as a 30th of February instead of rolling
        // them over. Only the first ten characters are parsed, so a trailing time is ignored.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            format.parse(date.substring(0, 10));
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
