package com.quanevan.service.media.model.evaluate;

public enum eEvaluateType {
    PageRead,
    PointRead,
    WholeRead;

    /** The type as text (its name), as the evaluation record gives it out. */
    public String toEnum() {
        return name();
    }
}
