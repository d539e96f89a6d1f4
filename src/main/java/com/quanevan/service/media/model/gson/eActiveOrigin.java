/*
 * The four origins an activity can come from: bookMark, group, listenTrain and paidBook.
 */
package com.quanevan.service.media.model.gson;

public enum eActiveOrigin {
    bookMark,
    group,
    listenTrain,
    paidBook;
}
