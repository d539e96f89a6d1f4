package com.quanevan.tyty.common.model.agc;

import com.quanevan.service.social.model.SContentPage;

/**
 * One page of a creation (courseware): its id, how long it plays (seconds, as text) and its audio.
 */
public class AgcPageItem {
    public final String id;
    public final String duration;
    public final Audio audio;

    public AgcPageItem(SContentPage page) {
        this.id = page.id;
        this.duration = page.duration;
        this.audio = page.audioUrl == null ? null : new Audio(page.audioUrl);
    }

    public static class Audio {
        public final String url;

        public Audio(String url) {
            this.url = url;
        }
    }
}
