package com.quanevan.tyty.common.activity.exchangeCode;

/**
 * What an exchange-code screen asks of its controller: load what it exchanges for, fetch the
 * user's codes, confirm an entered code and then submit it.
 */
public interface ExchangeCodeContract {
    void loadLevelName();

    void fetchActiveCodes();

    void showConfirmDialog(String code);

    void submitExchangeCode(String code, String srcTopic);

    String getExchangeUrl();
}
