/*
 * Base of a show, holding only its id; SShowDetails extends it.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

public class SShow implements java.io.Serializable {
    public String id;
}
