package com.quanevan.tyty.common.activity.exchangeCode;

/**
 * What an exchange-code screen asks of its controller: load what it exchanges for, fetch the
 * user's codes, confirm an entered code and then submit it.
 */
public interface ExchangeCodeContract {
    void loadLevelName();

    void fetchActiveCodes();

    void showConfirmDialog(String code);

    /** A controller overrides one of the two; each hands on to the other. */
    default void submitExchangeCode(String code, String srcTopic) {
        onExchangeCode(code, srcTopic);
    }

    default void onExchangeCode(String code, String srcTopic) {
        submitExchangeCode(code, srcTopic);
    }

    String getExchangeUrl();
}
