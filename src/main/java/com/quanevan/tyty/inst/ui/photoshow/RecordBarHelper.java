/*
 * Looks up the record bar's buttons, labels and two text panels under a root view and keeps three
 * flags: whether the read-along text is asked for, whether the translation is toggled on, and
 * whether animations run. The translation panel shows only when the toggle is on, the caller asks
 * for it and there is text; the translation comes from the page info given at construction.
 */
package com.quanevan.tyty.inst.ui.photoshow;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/**
 * The buttons of the read-along record bar (play the original, play back, record, evaluate,
 * translate) and its text panels (the text read along, the translation under it).
 */
public class RecordBarHelper {
    public final ImageView readButton;
    public final TextView readLabel;
    public final ImageView playRecordButton;
    public final TextView playRecordLabel;
    public final ImageView recordButton;
    public final TextView recordLabel;
    public final ImageView evaluateButton;
    public final ImageView translateButton;
    public final TextView translateLabel;
    private final TextView readPanel;
    private final TextView bottomPanel;
    private final PhotoShowInfo info;
    /**
     * Follows what the caller asked for, not what is visible: it is true even when the text was
     * empty and the panel stayed hidden.
     */
    private boolean reading;
    private boolean translationShown;
    private boolean animating;

    public RecordBarHelper(View root, PhotoShowInfo info) {
        this.info = info;
        readButton = root.findViewById(R.id.record_bar_read_btn);
        readLabel = root.findViewById(R.id.record_bar_read_label);
        playRecordButton = root.findViewById(R.id.record_bar_play_record_btn);
        playRecordLabel = root.findViewById(R.id.record_bar_play_record_label);
        recordButton = root.findViewById(R.id.record_bar_record_btn);
        recordLabel = root.findViewById(R.id.record_bar_record_label);
        evaluateButton = root.findViewById(R.id.record_bar_evaluate_btn);
        translateButton = root.findViewById(R.id.record_bar_translate_btn);
        translateLabel = root.findViewById(R.id.record_bar_translate_label);
        readPanel = root.findViewById(R.id.record_bar_read_panel);
        bottomPanel = root.findViewById(R.id.record_bar_bottom_panel);
    }

    public boolean isReading() {
        return reading;
    }

    /**
     * Shows (or hides) the text to read along.
     */
    public void setReadPanelState(boolean show, String text) {
        reading = show;
        readPanel.setText(text);
        // An empty or null text hides the panel whatever show says.
        readPanel.setVisibility(show && !TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
    }

    public void setReadPanelVisible(boolean visible, String text) {
        setReadPanelState(visible, text);
    }

    public void setBottomPanelState(boolean show, String translation) {
        bottomPanel.setText(translation);
        // For example show true with the toggle off keeps the panel gone; the toggle on, show true
        // and a non-empty translation make it visible.
        bottomPanel.setVisibility(show && translationShown && !TextUtils.isEmpty(translation) ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the translation under the text, or hides it again.
     */
    public void toggleTranslation() {
        translationShown = !translationShown;
        translateButton.setSelected(translationShown);
        // Passes show as true so only the new toggle state and the text decide; a null info gives
        // a null translation, which hides the panel.
        setBottomPanelState(true, info != null ? info.getTranslation() : null);
    }

    public boolean isTranslationShown() {
        return translationShown;
    }

    public void setReadEnabled(boolean enabled) {
        // Button and label are enabled together so the label's look follows the button.
        readButton.setEnabled(enabled);
        readLabel.setEnabled(enabled);
    }

    public void setPlayEnabled(boolean enabled) {
        playRecordButton.setEnabled(enabled);
        playRecordLabel.setEnabled(enabled);
    }

    public void setRecordEnabled(boolean enabled) {
        recordButton.setEnabled(enabled);
        recordLabel.setEnabled(enabled);
    }

    public void setEvaluateEnabled(boolean enabled) {
        evaluateButton.setEnabled(enabled);
    }

    /**
     * While the buttons may be used, their animations run.
     */
    public void setAnimating(boolean animating) {
        // Only stored here; the caller reads it back through isAnimating.
        this.animating = animating;
    }

    public boolean isAnimating() {
        return animating;
    }
}
