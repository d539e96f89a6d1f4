/*
 * Serializable rating level: a title, an int score and a description.
 */
package com.quanevan.service.social.model.evaluatecenter;

import java.io.Serializable;

public class Rate implements java.io.Serializable {
    public String rateTitle;
    public int rateScore;
    public String rateDescription;
}
