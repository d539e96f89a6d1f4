package com.quanevan.tyty.inst.customView.model;

import java.util.ArrayList;

/**
 * A titled group of grades in the grade picker.
 */
public class SubjectGroup {
    public String name;
    public ArrayList<SubjectItem> items = new ArrayList<>();

    public SubjectGroup(String name) {
        this.name = name;
    }
}
