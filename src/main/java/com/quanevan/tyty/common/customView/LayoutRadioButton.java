package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio button made of a layout (an icon and texts): checked is shown as the selected state of
 * the layout and its children. RadioGroupManager keeps one of several buttons checked.
 */
public class LayoutRadioButton extends LinearLayout implements Checkable {

    private boolean checked;

    public LayoutRadioButton(Context context) {
        this(context, null);
    }

    public LayoutRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * The layout radio button that screens name in their layouts.
     */
    public static class CustomLayoutRadioButton extends LayoutRadioButton {
        public CustomLayoutRadioButton(Context context) {
            super(context);
        }

        public CustomLayoutRadioButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * The button's label (a text view added at its end the first time).
         */
        public void setText(CharSequence text) {
            if (label == null) {
                label = new android.widget.TextView(getContext());
                label.setTextColor(new android.content.res.ColorStateList(
                        new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xFF1565C0, 0xFF333333}));
                label.setDuplicateParentStateEnabled(true);
                addView(label);
            }
            label.setText(text);
        }

        private android.widget.TextView label;
    }

    /**
     * Keeps one of its buttons checked, each standing for a value; a click checks it and tells
     * the listener its value.
     */
    public static class RadioGroupManager<T> {

        /**
         * Told the value of the button that was checked.
         */
        public interface ChangeListener<T> {
            void onCheckedChanged(T value);
        }

        private final List<View> buttons = new ArrayList<>();
        private final List<T> values = new ArrayList<>();
        private ChangeListener<T> listener;
        private int checkedIndex = -1;
        /** Set while check() sets the buttons, which is not a change to tell. */
        private boolean checking;
        /** Set when a click's own checking has told the listener already. */
        private boolean told;

        /**
         * Adds a button (a view that is Checkable) standing for the value. The listener is told when
         * the button is clicked, and when a button that checks itself (a CompoundButton) is checked
         * by a call of its setChecked(true).
         */
        public void addOption(final View button, T value) {
            final int index = buttons.size();
            buttons.add(button);
            values.add(value);
            button.setOnClickListener(v -> {
                if (told) {
                    told = false;
                    return;
                }
                check(index);
                notifyChecked(index);
            });
            if (button instanceof CompoundButton) {
                ((CompoundButton) button).setOnCheckedChangeListener((b, isChecked) -> {
                    if (isChecked && !checking) {
                        check(index);
                        notifyChecked(index);
                        // a click checks the button before its click listener runs: that one
                        // skips; the mark goes once the click is done
                        told = true;
                        b.post(() -> told = false);
                    }
                });
            }
            if (button instanceof Checkable && ((Checkable) button).isChecked()) {
                check(index);
            }
        }

        private void notifyChecked(int index) {
            if (listener != null) {
                listener.onCheckedChanged(values.get(index));
            }
        }

        public void setOnChangeListener(ChangeListener<T> listener) {
            this.listener = listener;
        }

        /**
         * Checks the button of the value (no listener call).
         */
        public void select(T value) {
            int index = values.indexOf(value);
            if (index >= 0) {
                check(index);
            }
        }

        public T getSelected() {
            return checkedIndex < 0 ? null : values.get(checkedIndex);
        }

        // The names the screens call for the members above.

        public void add(View button, T value) {
            addOption(button, value);
        }

        public void addButton(View button, T value) {
            addOption(button, value);
        }

        public void register(View button, T value) {
            addOption(button, value);
        }

        /**
         * A button with its label, standing for the value.
         */
        public void add(View button, String label, T value) {
            if (button instanceof CustomLayoutRadioButton) {
                ((CustomLayoutRadioButton) button).setText(label);
            } else if (button instanceof android.widget.TextView) {
                ((android.widget.TextView) button).setText(label);
            }
            addOption(button, value);
        }

        public void addButton(View button, String label, T value) {
            add(button, label, value);
        }

        public void setOnCheckedChangeListener(ChangeListener<T> listener) {
            setOnChangeListener(listener);
        }

        public void setChangeListener(ChangeListener<T> listener) {
            setOnChangeListener(listener);
        }

        public void setOnCheckedListener(ChangeListener<T> listener) {
            setOnChangeListener(listener);
        }

        private void check(int index) {
            checkedIndex = index;
            checking = true;
            for (int i = 0; i < buttons.size(); i++) {
                View button = buttons.get(i);
                if (button instanceof Checkable) {
                    ((Checkable) button).setChecked(i == index);
                } else {
                    button.setSelected(i == index);
                }
            }
            checking = false;
        }
    }
}
