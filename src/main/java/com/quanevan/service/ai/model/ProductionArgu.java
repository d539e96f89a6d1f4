/*
 * Serializable argument type with no fields; gson_CreateProductionArgu wraps an instance.
 */
package com.quanevan.service.ai.model;

import java.io.Serializable;

public class ProductionArgu implements java.io.Serializable {
}
