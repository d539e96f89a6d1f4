package com.quanevan.service.social.model.evaluatecenter;

public class Rate {
    public String rateTitle;
    public int rateScore;
    public String rateDescription;
}
