package com.quanevan.service.media.model;

import java.util.List;

public class SPagePointRead {
    public List<SPointReadItem> items;
}
