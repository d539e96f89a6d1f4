package com.quanevan.service.media.model;

/**
 * The details of a show.
 */
public class SShowDetails extends SShow {
    public String title;
    public String date;
    public String audioUrl;
}
