package com.quanevan.service.social.model.evaluatecenter;

public class Rate {
    public String rateTitle;
    public boolean rateScore;
    public String rateDescription;
}
