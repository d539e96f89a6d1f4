package com.quanevan.service.social.model.musicplaylist;

import java.io.Serializable;

public class PlayRecordArgu implements java.io.Serializable {
}
