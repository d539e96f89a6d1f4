/*
 * Enum of external systems, with watermelon as its only constant.
 */
package com.quanevan.service.social.model.external;

public enum eExternalType {
    watermelon;
}
