/*
 * Kinds of data operation, each turned by getName into a label from string resources.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.R;

import solid.ren.skinlibrary.b.g;

public enum eDataOper {
    set,
    append,
    reduce,
    consuming,
    change,
    revert,
    leave,
    absenteeism,
    leave_extra_done,
    absent_extra_done,
    missed_lesson,
    unlabeled;

    public String getName() {
        String name;
        // set and append share one label. consuming, leave, absenteeism and the two extra_done
        // constants use the same labels as the done, leave, absent and extra_done lecture statuses
        // in SConsumePeriod.
        switch (this) {
            case set: {
                name = g.c(R.string.description_g_ke);
                break;
            }

            case append: {
                name = g.c(R.string.description_g_ke);
                break;
            }

            case reduce: {
                name = g.c(R.string.description_t_ke);
                break;
            }

            case consuming: {
                name = g.c(R.string.description_c_qin);
                break;
            }

            case change: {
                name = g.c(R.string.description_h_ban_huan);
                break;
            }

            case leave: {
                name = g.c(R.string.description_q_jia);
                break;
            }

            case absenteeism: {
                name = g.c(R.string.description_k_ke);
                break;
            }

            case leave_extra_done: {
                name = g.c(R.string.description_qjyb);
                break;
            }

            case absent_extra_done: {
                name = g.c(R.string.description_kkyb);
                break;
            }

            case missed_lesson: {
                name = g.c(R.string.description_wsk);
                break;
            }

            case unlabeled: {
                name = g.c(R.string.description_wbj);
                break;
            }

            default:
                // Reached only by revert, the one constant without a case, which therefore shows a
                // dash.
                name = "—";
                break;

        }

        return name;
    }

}
