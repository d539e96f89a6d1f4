/*
 * Serializable value holding only the audio URL that an SAgcContent refers to.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SAgcAudio implements java.io.Serializable {
    public String audioUrl;
}
