package com.quanevan.tyty.common.ui.doodle;

/**
 * A photo taken (or drawn on) for a doodle: its file path.
 */
public class DoodleImage {
    public String path;

    public DoodleImage(String path) {
        this.path = path;
    }
}
