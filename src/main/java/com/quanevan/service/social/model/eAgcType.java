package com.quanevan.service.social.model;

/**
 * The kind of a user-made work (AGC): a music score, a tutorial, a drawing.
 */
public enum eAgcType {
    music_score,
    tutorial,
    drawing
}
