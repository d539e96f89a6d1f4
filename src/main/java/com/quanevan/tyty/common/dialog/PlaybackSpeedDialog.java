/*
 * Shows a vertical list with one tappable row per entry of SPEEDS, built in code when the dialog
 * is created. A tap on a row passes that row's speed to the SpeedListener given to the constructor
 * and then closes the dialog.
 */
package com.quanevan.tyty.common.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.BaseDialog;

import java.util.Locale;

/**
 * Picks the playback speed of the music player: one row per speed; a tap hands the speed to the
 * listener and closes the dialog.
 */
public class PlaybackSpeedDialog extends BaseDialog {

    public interface SpeedListener {
        void onSpeedSelected(float speed);
    }

    /**
     * One row is made per entry, top to bottom in this order.
     */
    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    private final SpeedListener listener;

    public PlaybackSpeedDialog(BaseActivity activity, SpeedListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // Turns 16 dp into pixels for the row padding; at density 2.0 that is 32 px.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        for (float speed : SPEEDS) {
            TextView row = new TextView(getContext());
            // Locale.US keeps a dot as the decimal mark, so 0.75 shows as "0.75x" and 2.0 as
            // "2.00x".
            row.setText(String.format(Locale.US, "%.2fx", speed));
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            // Each lambda captures its own loop value of speed. The listener is called before
            // dismiss.
            row.setOnClickListener(v -> {
                listener.onSpeedSelected(speed);
                dismiss();
            });
            list.addView(row);
        }
        setContentView(list);
    }
}
