package com.quanevan.service.order.model;

public class SOrder implements java.io.Serializable {
}
