/*
 * Argument type with no fields of its own.
 */
package com.quanevan.service.social.model.remark;

import java.io.Serializable;

public class RemarkCategoryArgu implements java.io.Serializable {
}
