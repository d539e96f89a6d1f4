package com.quanevan.service.social.model;

import java.io.Serializable;

public class SContentPage implements java.io.Serializable {
}
