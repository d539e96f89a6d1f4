/*
 * Serializable type with no fields or methods.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class UsersArgu implements java.io.Serializable {
}
