package com.quanevan.tyty.inst.customView.model;

/**
 * One grade that the grade picker offers.
 */
public class SubjectItem {
    private final String name;

    public SubjectItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
