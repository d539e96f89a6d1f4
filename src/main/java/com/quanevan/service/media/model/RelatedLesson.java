/*
 * A related lesson that carries only the URL of its video.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class RelatedLesson implements java.io.Serializable {
    public String videoUrl;
}
