package com.quanevan.service.user.model;

import java.io.Serializable;

public class AddTracerArgu implements java.io.Serializable {
}
