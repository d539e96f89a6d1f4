package com.quanevan.tyty.inst.ui.manage.validily;

import com.quanevan.service.user.model.eTimeDurType;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.model.eValidityType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Turns a validity chosen in the validity dialog into what is sent for a user. A fixed end date
 * (or no limit) is a calendar period. A number of days or months counts from today for a user
 * who is already activated (a calendar period ending that many days or months later); for one
 * who is not activated yet it counts from the activation (an active-day period).
 */
public class ValidityPeriod {

    public eTimeType timeType;
    public String endDate = "";
    public int activeDays;
    public String activeStart;
    public String activeStartDate;
    public String startDate;
    public eTimeDurType timeDurType;
    public int duration;

    public ValidityPeriod(eValidityType type, String value, boolean isValidate) {
        if (type == null || type == eValidityType.noLimit) {
            return;
        }
        if (type == eValidityType.endDate) {
            endDate = value;
            return;
        }
        int count = parse(value);
        boolean months = type == eValidityType.months;
        timeDurType = months ? eTimeDurType.month : eTimeDurType.day;
        duration = count;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar start = Calendar.getInstance();
        Calendar end = (Calendar) start.clone();
        end.add(months ? Calendar.MONTH : Calendar.DAY_OF_MONTH, count);
        if (isValidate) {
            endDate = format.format(end.getTime());
        } else {
            timeType = eTimeType.active_day;
            activeStart = format.format(start.getTime());
            activeStartDate = activeStart;
            startDate = activeStart;
            activeDays = months ? (int) ((end.getTimeInMillis() + end.get(Calendar.ZONE_OFFSET) + end.get(Calendar.DST_OFFSET)
                    - start.getTimeInMillis() - start.get(Calendar.ZONE_OFFSET) - start.get(Calendar.DST_OFFSET)) / 86400000L) : count;
        }
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
