/*
 * Stand-in for the Aliyun player's UrlSource (com.aliyun.player.source): the address of a video to play.
 */
package com.aliyun.player.source;

public class UrlSource {
    private String uri;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
