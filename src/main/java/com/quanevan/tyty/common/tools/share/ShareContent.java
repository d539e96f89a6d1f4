package com.quanevan.tyty.common.tools.share;

/**
 * What is shared: a picture file, or a text with a title and a link.
 */
public class ShareContent {
    public String imagePath;
    public String title;
    public String text;
    public String url;
    /**
     * Whether the picture is also kept in the gallery, and whether it is uploaded for a link.
     */
    public boolean saveLocal;
    public boolean uploadEnabled;

    public ShareContent(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSaveLocal(boolean saveLocal) {
        this.saveLocal = saveLocal;
    }

    public void setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }

    public ShareContent(String title, String text, String url) {
        this.title = title;
        this.text = text;
        this.url = url;
    }
}
