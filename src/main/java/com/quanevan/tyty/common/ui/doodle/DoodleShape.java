package com.quanevan.tyty.common.ui.doodle;

/**
 * What a handwriting board draws with a stroke: a free line or a shape.
 */
public enum DoodleShape {
    HAND_WRITE,
    LINE,
    ARROW,
    RECT,
    CIRCLE
}
