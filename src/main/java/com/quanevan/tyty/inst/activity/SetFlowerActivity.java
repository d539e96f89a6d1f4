/*
 * Shows a full-window rating picker with three options. Tapping an option sets its own result code
 * and finishes. The close button finishes without setting a result, so the caller gets the default
 * cancelled result.
 */
package com.quanevan.tyty.inst.activity;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

public class SetFlowerActivity extends BaseActivity {

    private ColorFiltImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_layout);
        initWindow();

    }

    private void initWindow() {
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // The window is stretched to the full display height and width.
        wl.height = d.getHeight();
        wl.width = d.getWidth(); // 宽度
        getWindow().setAttributes(wl);

        setViewImage(R.id.comment_title_imgv, R.drawable.ls_like_icon);
        initCloseButton();
        initOptions();
    }

    private void initCloseButton() {
        closeButton = (ColorFiltImageView) findViewById(R.id.close_comment);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes without calling setResult.
                mActivity.finish();
            }
        });

    }

    private void initOptions() {
        TextView very_good_15_flower = (TextView) this.findViewById(R.id.very_good_15_flower);
        TextView good_10_flower = (TextView) this.findViewById(R.id.good_10_flower);
        TextView good_5_flower = (TextView) this.findViewById(R.id.good_5_flower);
        // One format string is filled with 15, 10 and 5 for the three labels.
        very_good_15_flower.setText(String.format(g.c(R.string.description_duo_enq_s), 15));
        good_10_flower.setText(String.format(g.c(R.string.description_duo_enq_s), 10));
        good_5_flower.setText(String.format(g.c(R.string.description_duo_enq_s), 5));

        LinearLayout very_good = (LinearLayout) this.findViewById(R.id.very_good);
        LinearLayout good = (LinearLayout) this.findViewById(R.id.good);
        LinearLayout not_bad = (LinearLayout) this.findViewById(R.id.not_bad);
        TextView very_good_tv = (TextView) this.findViewById(R.id.very_good_tv);
        TextView good_tv = (TextView) this.findViewById(R.id.good_tv);
        TextView not_bad_tv = (TextView) this.findViewById(R.id.not_bad_tv);
        very_good_tv.setText(g.c(R.string.description_fcbdyg));
        good_tv.setText(g.c(R.string.description_hhjy));

        not_bad_tv.setText(g.c(R.string.description_hjxnl));

        ViewUtils.adjustLayout(this, very_good);
        ViewUtils.adjustLayout(this, good);
        ViewUtils.adjustLayout(this, not_bad);

        very_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option returns its own code: very_good gives 192, good gives 193 and
                // not_bad gives 194.
                setResult(192);
                mActivity.finish();
            }
        });

        good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(193);
                mActivity.finish();
            }
        });

        not_bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(194);
                mActivity.finish();
            }
        });
    }
}
