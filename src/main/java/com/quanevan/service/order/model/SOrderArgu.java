package com.quanevan.service.order.model;

import java.io.Serializable;

public class SOrderArgu implements java.io.Serializable {
}
