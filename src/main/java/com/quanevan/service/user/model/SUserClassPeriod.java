package com.quanevan.service.user.model;

import java.io.Serializable;

public class SUserClassPeriod implements java.io.Serializable {
}
