package com.quanevan.service.social.model.musicplaylist;

public class PlayRecordArgu implements java.io.Serializable {
}
