/*
 * Order sources; generalClassPeriod is the only one declared.
 */
package com.quanevan.service.order.model;

public enum eOrderSource {
    generalClassPeriod;
}
