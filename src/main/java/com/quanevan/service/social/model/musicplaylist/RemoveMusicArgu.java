package com.quanevan.service.social.model.musicplaylist;

import java.io.Serializable;

public class RemoveMusicArgu implements java.io.Serializable {
}
