/*
 * Serializable type that declares no fields, constructors or methods of its own.
 */
package com.quanevan.service.ai.model;

import java.io.Serializable;

public class DialogueItemInfo implements java.io.Serializable {
}
