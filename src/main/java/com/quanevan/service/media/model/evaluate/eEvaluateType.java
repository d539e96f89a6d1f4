package com.quanevan.service.media.model.evaluate;

public enum eEvaluateType {
    PageRead,
    PointRead,
    WholeRead;
}
