package com.quanevan.service.social.model.evaluatecenter;

public class Rate implements java.io.Serializable {
    public String rateTitle;
    public int rateScore;
    public String rateDescription;
}
