/*
 * Argument type with no fields of its own.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class EditIntendUserInfoArgu implements java.io.Serializable {
}
