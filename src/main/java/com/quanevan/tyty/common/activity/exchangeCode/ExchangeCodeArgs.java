package com.quanevan.tyty.common.activity.exchangeCode;

/**
 * The screen an exchange-code controller talks to: it shows the prompt (and how many codes the
 * user holds), fills the input with a code, takes a background, and hears when an exchange ends.
 */
public interface ExchangeCodeArgs {
    void showPrompt(CharSequence prompt, int codeCount);

    void setCodeHint(String code, String hint);

    void setBackgroundRes(int drawableRes);

    void onExchangeFinished(boolean success);

    // The names the controllers call for the members above.

    default void showCodePrompt(CharSequence prompt, int codeCount) {
        showPrompt(prompt, codeCount);
    }

    default void setDefaultCode(String code, String hint) {
        setCodeHint(code, hint);
    }

    default void refreshView(boolean success) {
        onExchangeFinished(success);
    }
}
