/*
 * Serializable location that holds only a city name, wrapped by gson_Location.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class SLocation implements java.io.Serializable {
    public String city;
}
