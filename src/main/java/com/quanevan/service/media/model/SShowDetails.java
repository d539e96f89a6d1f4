package com.quanevan.service.media.model;

import java.io.Serializable;

public class SShowDetails implements java.io.Serializable {
    public String id;
}
