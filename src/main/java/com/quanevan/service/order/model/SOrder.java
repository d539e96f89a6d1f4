package com.quanevan.service.order.model;

import java.io.Serializable;

public class SOrder implements java.io.Serializable {
}
