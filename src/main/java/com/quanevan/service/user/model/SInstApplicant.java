package com.quanevan.service.user.model;

import java.io.Serializable;

/**
 * A person to add to the institution by name and phone.
 */
public class SInstApplicant implements Serializable {
    public String name;
    public String phone;
}
