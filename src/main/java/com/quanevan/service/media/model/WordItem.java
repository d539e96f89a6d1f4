package com.quanevan.service.media.model;

import java.util.List;

public class WordItem implements java.io.Serializable {
    public String gateId;
    public List<String> words;
    public String gateName;
    public boolean isChecked;
    public boolean isExpand;
    public int gateIndex;
}
