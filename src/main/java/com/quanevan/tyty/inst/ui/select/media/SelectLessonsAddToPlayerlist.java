package com.quanevan.tyty.inst.ui.select.media;

import java.io.Serializable;

/**
 * Picking lessons for a music playlist; the book picker leaves out its amuse-learn tab for it.
 */
public class SelectLessonsAddToPlayerlist {

    /** The picker's creator when lessons are picked for a playlist. */
    public static class Parameter implements Serializable {
    }
}
