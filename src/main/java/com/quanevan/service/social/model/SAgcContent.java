/*
 * Serializable model of one agc content: text, picture, video, snapshot, audio, pages, author, and
 * the group and workcell ids it carries. Fields are public and set directly; createDrawAgc is its
 * only helper.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

import java.util.List;

import com.quanevan.service.user.model.SUser;

public class SAgcContent implements java.io.Serializable {
    public String description;
    public String imagePath;
    public String groupId;
    public String workcellId;
    public String agcVideo;
    public String snapshotUrl;
    public String title;
    public SUser user;
    public String id;
    public SAgcAudio agcAudio;
    public eAgcType agcType;
    public List<SContentPage> pages;

    /** Makes this a drawing with the given title, description and picture; returns this. */
    public SAgcContent createDrawAgc(String title, String description, String imagePath) {
        // Only four fields are set here, so id, user, pages and the rest keep whatever they held
        // before.
        this.title = title;
        this.description = description;
        this.imagePath = imagePath;
        this.agcType = eAgcType.drawing;
        return this;
    }
}
