package com.quanevan.tyty.common.model.photoshow;

/**
 * How a read-along recording moves over the pages: on to the next page, or one page at a time.
 */
public enum ePhotoShowRecordMode {
    continueRecord,
    singleRecord
}
