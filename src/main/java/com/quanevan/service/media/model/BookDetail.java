/*
 * One detail entry as text, listed by SMedia and SSimpleLesson.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class BookDetail implements java.io.Serializable {
    public String detailsContent;
}
