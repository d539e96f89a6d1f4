/*
 * The five payment kinds that a PayInfo entry can name.
 */
package com.quanevan.service.order.model;

public enum ePayType {
    ALiPay,
    EBank,
    POS,
    ReadyMoney,
    WeChatPay;
}
