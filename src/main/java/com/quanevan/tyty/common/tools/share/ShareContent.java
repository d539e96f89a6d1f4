package com.quanevan.tyty.common.tools.share;

/**
 * What is shared: a picture file, or a text with a title and a link.
 */
public class ShareContent {
    public String imagePath;
    public String title;
    public String text;
    public String url;

    public ShareContent(String imagePath) {
        this.imagePath = imagePath;
    }

    public ShareContent(String title, String text, String url) {
        this.title = title;
        this.text = text;
        this.url = url;
    }
}
