package com.quanevan.service.order.model;

public class SOrderArgu implements java.io.Serializable {
}
