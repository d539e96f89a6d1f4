/*
 * Names ten lecture states, each tied to a string resource passed through g.c. That happens once
 * when the constants are created, into statusString, and again on every getStatusString call
 * through the switch. The last three constants use the same description_bkywc resource as
 * extra_done, so their text cannot tell those four apart.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.R;

import solid.ren.skinlibrary.b.g;

public enum eLectureStatus {
    all(g.c(R.string.description_q_bu)),
    not_start(g.c(R.string.description_wks)),
    done(g.c(R.string.description_yjs)),
    absent(g.c(R.string.description_k_ke)),
    leave(g.c(R.string.description_q_jia)),
    doing(g.c(R.string.description_skz)),
    extra(g.c(R.string.description_b_ke)),
    extra_done(g.c(R.string.description_bkywc)),
    absent_extra_done(g.c(R.string.description_bkywc)),
    leave_extra_done(g.c(R.string.description_bkywc));

    private String statusString;

    eLectureStatus(String status) {
        statusString = status;
    }

    /**
     * Every constant has its own case, so the empty-string default is reached only by a new
     * constant given no case. The resource each case picks matches the one passed to that
     * constant's constructor.
     */
    public String getStatusString() {
        switch (this) {
            case all:
                return g.c(R.string.description_q_bu);
            case not_start:
                return g.c(R.string.description_wks);
            case done:
                return g.c(R.string.description_yjs);
            case absent:
                return g.c(R.string.description_k_ke);
            case leave:
                return g.c(R.string.description_q_jia);
            case doing:
                return g.c(R.string.description_skz);
            case extra:
                return g.c(R.string.description_b_ke);
            case extra_done:
                return g.c(R.string.description_bkywc);
            case absent_extra_done:
                return g.c(R.string.description_bkywc);
            case leave_extra_done:
                return g.c(R.string.description_bkywc);
            default:
                return "";
        }
    }
}
