/*
 * The exchange-code screen. start packs the paper and the origin into the intent and waits for the
 * result; onCreate builds a controller with this screen as its ExchangeCodeArgs, then loads the
 * level name and the user's codes. A typed code goes to the controller's confirm dialog. The
 * controller answers through the ExchangeCodeArgs methods, and only a successful exchange sets
 * RESULT_OK and closes the screen.
 */
package com.quanevan.tyty.common.activity.exchangeCode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.activity.MallActivity;

import solid.ren.skinlibrary.b.g;

/**
 * Unlocks a paid paper with an exchange code: shows the codes the user holds (or how to get one),
 * takes a code, confirms and activates it through the controller of the paper's book type. The
 * caller hears true once a code was activated.
 */
public class ExchangeCodeActivity_V2 extends BaseActivity implements ExchangeCodeArgs {
    private ExchangeCodeController controller;
    private TextView promptView;
    private EditText codeEdit;

    public static void start(BaseActivity activity, Paper paper, eActiveOrigin origin, FinishCallback callback) {
        Intent intent = new Intent(activity, ExchangeCodeActivity_V2.class);
        // The paper goes into the intent as a Serializable extra.
        intent.putExtra("paper", (java.io.Serializable) paper);
        intent.putExtra("activeOrigin", origin);
        // With no paper, the level name is empty.
        intent.putExtra("levelName", paper != null ? paper.title : "");
        activity.startForResult(intent, (resultCode, data) -> {
            if (callback != null) {
                // The caller hears true only for RESULT_OK, which only onExchangeFinished(true)
                // sets; leaving by back reports false.
                callback.onFinish(resultCode == RESULT_OK);
            }
        });
    }

    public static void startExchange(BaseActivity activity, Paper paper, eActiveOrigin origin, FinishCallback callback) {
        start(activity, paper, origin, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_code);
        ((TextView) findViewById(R.id.title_tv)).setText(g.c(R.string.dialog_exchangecode_title));
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        promptView = findViewById(R.id.exchange_prompt_tv);
        codeEdit = findViewById(R.id.exchange_code_et);
        findViewById(R.id.exchange_confirm_btn).setOnClickListener(v -> onConfirm());
        findViewById(R.id.exchange_buy_btn).setOnClickListener(v -> MallActivity.start(activity, controller.getExchangeUrl(), "", null));
        // This screen is the controller's ExchangeCodeArgs, so the controller's prompts, default
        // code and results come back to the methods below.
        controller = new ExchangeCodeController(this, this);
        controller.loadLevelName();
        controller.fetchActiveCodes();
    }

    private void onConfirm() {
        // Surrounding spaces are trimmed, so a code of only spaces counts as empty and shows the
        // toast.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(g.c(R.string.description_please_select_or_input_code));
            return;
        }
        controller.showConfirmDialog(code);
    }

    @Override
    public void showPrompt(CharSequence prompt, int codeCount) {
        // The code count is not shown on this screen.
        promptView.setText(prompt);
    }

    @Override
    public void setCodeHint(String code, String hint) {
        // The controller's default code fills the input, and the hint shows when it is empty.
        codeEdit.setText(code);
        codeEdit.setHint(hint);
    }

    @Override
    public void setBackgroundRes(int drawableRes) {
        findViewById(R.id.exchange_root).setBackgroundResource(drawableRes);
    }

    @Override
    public void onExchangeFinished(boolean success) {
        // A failed exchange leaves the screen open, so the user can enter another code.
        if (success) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
