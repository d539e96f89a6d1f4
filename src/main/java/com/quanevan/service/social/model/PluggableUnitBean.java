/*
 * A Serializable type that declares no fields.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class PluggableUnitBean implements java.io.Serializable {
}
