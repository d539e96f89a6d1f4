package com.quanevan.tyty.common.ui.doodle;

/**
 * What a drawing board hands back: the saved picture's path, and the title and description the
 * user typed.
 */
public class DoodleResult {
    public String imagePath;
    public String title;
    public String description;

    public DoodleResult(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
