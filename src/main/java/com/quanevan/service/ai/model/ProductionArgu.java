package com.quanevan.service.ai.model;

public class ProductionArgu implements java.io.Serializable {
}
