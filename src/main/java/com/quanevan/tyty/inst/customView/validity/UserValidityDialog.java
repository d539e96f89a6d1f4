/*
 * Lets the user pick a validity kind (no limit, end date, days or months) with a value, and
 * reports the choice through a ValidityCallback. Setters keep the role, title, colour and starting
 * kind and value in fields. onCreate inflates the layout, applies them and wires the radio group,
 * date text and buttons, which all read and write the shared type and value fields. The role is
 * only passed through to the callback.
 */
package com.quanevan.tyty.inst.customView.validity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.eChoice;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.pickerView.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Sets how long users stay valid: without limit, until a date, or for a number of days or
 * months. OK or cancel is reported to the ValidityCallback with the chosen kind and value.
 */
public class UserValidityDialog extends Dialog {
    private ValidityCallback callback;
    private eGroupRole role;
    /**
     * Starts as no limit with an empty value; setValidity and the radio group replace both.
     */
    private eValidityType type = eValidityType.noLimit;
    private String value = "";
    private String title;
    private String validityText;
    private Integer backgroundColor;

    public UserValidityDialog(BaseActivity activity) {
        super(activity);
    }

    public UserValidityDialog(BaseActivity activity, int theme) {
        super(activity, theme);
    }

    public void setUser(SUser user, boolean editRole) {
        // A null user clears the role, as multi-select does, so the callback then receives null.
        role = user == null ? null : user.role;
    }

    public void initSingleUser(SUser user, boolean editRole) {
        setUser(user, editRole);
    }

    public void setMultiSelect(boolean editRole) {
        role = null;
    }

    public void initMultipleUsers(boolean editRole) {
        setMultiSelect(editRole);
    }

    public void setMultiple(boolean editRole) {
        setMultiSelect(editRole);
    }

    public void setRoleOption(eGroupRole role, boolean hideRole) {
        this.role = role;
    }

    public void setValidityCallback(ValidityCallback callback) {
        this.callback = callback;
    }

    public void setCallback(ValidityCallback callback) {
        setValidityCallback(callback);
    }

    public void setOnResultListener(ValidityCallback callback) {
        setValidityCallback(callback);
    }

    public void setOnChoiceListener(ValidityCallback callback) {
        setValidityCallback(callback);
    }

    /**
     * Read only in onCreate, so it takes effect only when set before the dialog is first shown.
     */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setTitleText(String title) {
        this.title = title;
        // Before the layout is inflated the view is not found and only the field is kept; onCreate
        // applies it then.
        TextView titleView = findViewById(R.id.validity_title_tv);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setValidityText(String text) {
        validityText = text;
    }

    /** Opens on the given kind and value. */
    public void setValidity(eValidityType type, String value) {
        this.type = type == null ? eValidityType.noLimit : type;
        this.value = value == null ? "" : value;
        // Before onCreate this finds no radio group and does nothing; onCreate calls bindChoice
        // again, so setValidity works before or after show.
        bindChoice();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_validity);
        if (backgroundColor != null) {
            findViewById(R.id.validity_root).setBackgroundColor(backgroundColor);
        }
        if (title != null) {
            setTitleText(title);
        }
        RadioGroup group = findViewById(R.id.validity_type_group);
        EditText valueEt = findViewById(R.id.validity_value_et);
        TextView dateTv = findViewById(R.id.validity_date_tv);
        // Registered before bindChoice runs, so the check() made there goes through this listener
        // and sets the field visibility for the starting kind.
        group.setOnCheckedChangeListener((g, checkedId) -> {
            eValidityType checked = typeOf(checkedId);
            // Moving to end date from another kind clears the value, so a day or month count is
            // never shown or returned as a date; staying on end date keeps a picked date.
            if (checked == eValidityType.endDate && type != eValidityType.endDate) {
                value = "";
                dateTv.setText(value);
            }
            type = checked;
            valueEt.setVisibility(type == eValidityType.days || type == eValidityType.months ? View.VISIBLE : View.GONE);
            dateTv.setVisibility(type == eValidityType.endDate ? View.VISIBLE : View.GONE);
        });
        dateTv.setOnClickListener(v -> TimePickerDialog.show(getContext(), "", (date, view) -> {
            // Locale.US keeps the digits and separators fixed whatever the device locale.
            value = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            dateTv.setText(value);
        }));
        findViewById(R.id.validity_ok_btn).setOnClickListener(v -> {
            // Only counts are read from the text field; an end date already sits in value from the
            // picker.
            if (type == eValidityType.days || type == eValidityType.months) {
                value = valueEt.getText().toString().trim();
            } else if (type == eValidityType.noLimit) {
                value = "";
            }
            // Any kind but no limit with an empty value makes OK do nothing, and the dialog stays
            // open. With days and 30 typed, the callback gets ok, the role, days and "30".
            if (type != eValidityType.noLimit && TextUtils.isEmpty(value)) {
                return;
            }
            dismiss();
            if (callback != null) {
                callback.onResult(eChoice.ok, role, type, value);
            }
        });
        // Cancel reports the current kind and stored value; text typed into the count field is not
        // read on cancel.
        findViewById(R.id.validity_cancel_btn).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onResult(eChoice.cancel, role, type, value);
            }
        });
        bindChoice();
    }

    private void bindChoice() {
        RadioGroup group = findViewById(R.id.validity_type_group);
        if (group == null) {
            return;
        }
        group.check(idOf(type));
        if (type == eValidityType.endDate) {
            ((TextView) findViewById(R.id.validity_date_tv)).setText(value);
        } else if (type != eValidityType.noLimit) {
            ((EditText) findViewById(R.id.validity_value_et)).setText(value);
        }
    }

    private static eValidityType typeOf(int id) {
        // Any unmatched id, including -1 when no button is checked, maps to no limit.
        if (id == R.id.validity_end_date_rb) {
            return eValidityType.endDate;
        } else if (id == R.id.validity_days_rb) {
            return eValidityType.days;
        } else if (id == R.id.validity_months_rb) {
            return eValidityType.months;
        }
        return eValidityType.noLimit;
    }

    private static int idOf(eValidityType type) {
        switch (type) {
            case endDate:
                return R.id.validity_end_date_rb;
            case days:
                return R.id.validity_days_rb;
            case months:
                return R.id.validity_months_rb;
            default:
                return R.id.validity_no_limit_rb;
        }
    }
}
