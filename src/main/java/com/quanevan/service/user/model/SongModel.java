/*
 * Serializable description of a song file: file name, title, duration, singer, album, year, type,
 * size and file URL, each a public field with a plain setter. Only the file name has a getter; the
 * other values are read from the public fields. Year and size are kept as strings, and duration as
 * an int.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class SongModel implements java.io.Serializable {
    public String fileName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public String title;

    public void setTitle(String title) {
        this.title = title;
    }
    public int duration;

    public void setDuration(int duration) {
        this.duration = duration;
    }
    public String singer;

    public void setSinger(String singer) {
        this.singer = singer;
    }
    public String album;

    public void setAlbum(String album) {
        this.album = album;
    }
    public String year;

    public void setYear(String year) {
        this.year = year;
    }
    public String type;

    public void setType(String type) {
        this.type = type;
    }
    public String size;

    public void setSize(String size) {
        this.size = size;
    }
    public String fileUrl;

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }
}
