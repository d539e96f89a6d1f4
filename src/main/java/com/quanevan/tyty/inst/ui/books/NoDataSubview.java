/*
 * Shows a centred text with a title and a message as a placeholder page inside a BaseSubview.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.Gravity;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.common.BaseSubview;

/**
 * A page that only tells that its source has nothing (title and message).
 */
public class NoDataSubview extends BaseSubview {
    private final String title;
    private final String message;

    public NoDataSubview(BaseActivity activity, String title, String message) {
        super(activity);
        this.title = title;
        this.message = message;
    }

    @Override
    protected void initView() {
        super.initView();
        // The text view is built in code and added to the content container after the superclass
        // has set up its view.
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        // Title and message are joined by a newline; a null one appears as "null".
        text.setText(title + "\n" + message);
        getContentContainer().addView(text);
    }
}
