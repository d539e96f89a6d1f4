package com.quanevan.service.order.model;

import java.io.Serializable;

public class PayInfo implements java.io.Serializable {
}
