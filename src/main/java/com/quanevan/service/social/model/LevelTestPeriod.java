/*
 * Level-test period given as a unit plus a count; getTimeDurType turns the unit into text by
 * passing a string resource to g.c.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.user.model.eTimeDurType;

import com.quanevan.service.R;

import solid.ren.skinlibrary.b.g;

public class  LevelTestPeriod {
    public eTimeDurType timeDurType;//day,month
    public int timeDurValue;

    public String getTimeDurType() {
        if (timeDurType == eTimeDurType.day) {
            return g.c(R.string.description_tian);
        }
        if (timeDurType == eTimeDurType.month) {
            return g.c(R.string.description_yue);
        }

        // A null unit, or any unit other than day or month, gives an empty string.
        return "";

    }
}
