/*
 * An empty Serializable model type with no fields.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class InstSubject implements java.io.Serializable {
}
