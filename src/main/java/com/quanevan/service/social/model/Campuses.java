/*
 * An empty Serializable type, sent as the campuses argument of createGroup.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class Campuses implements java.io.Serializable {
}
