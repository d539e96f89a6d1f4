/*
 * An empty serializable argument type with no fields, which gson_EvaluateRecordArgu wraps.
 */
package com.quanevan.service.media.model.evaluate;

import java.io.Serializable;

public class EvaluateRecordArgu implements java.io.Serializable {
}
