package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.service.media.model.eTaskType;

import java.io.Serializable;

/**
 * Picking the content of a new homework; the book picker leaves out the attainment tab for
 * recording and exam homework.
 */
public class SelectBookCreateHomework {

    /** The picker's creator for a homework of the task type. */
    public static class Parameter implements Serializable {
        public eTaskType taskType;
    }
}
