package com.quanevan.tyty.common.tools.share;

/**
 * A picture file to share.
 */
public class ShareImage extends ShareContent {

    public ShareImage(String imagePath) {
        super(imagePath);
    }
}
