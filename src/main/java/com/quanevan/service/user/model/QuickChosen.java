/*
 * A title, a count kept as text, and a type.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class QuickChosen implements java.io.Serializable {
    public String title;
    public String count;
    public String type;
}
