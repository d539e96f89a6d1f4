package com.quanevan.service.social.model.musicplaylist;

public class RemoveMusicArgu implements java.io.Serializable {
}
