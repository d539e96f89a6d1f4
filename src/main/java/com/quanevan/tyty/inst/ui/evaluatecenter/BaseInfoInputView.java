/*
 * Shows and edits the basic profile fields of an evaluation (height, weight, birthday and gender),
 * bound to an EvaluateInputModel. initView finds the views, registers the view as the model's
 * data-change listener and calls refreshViews. refreshViews copies model.info into the views and
 * hides each field whose has* flag is false. Birthday and gender are chosen in picker dialogs,
 * while height and weight are typed and clamped by a text watcher. checkInput validates the shown
 * fields and writes height, weight, birthday and age back to model.info; the gender picker writes
 * gender to the model as soon as it is picked.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ClickFilter;
import com.quanevan.tyty.common.ui.StringUtils2;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.GenderSelectDialog;
import com.quanevan.tyty.inst.customView.pickerView.TimePickerDialog;
import com.quanevan.tyty.inst.customView.pickerView.TimePickerView;

import java.util.Calendar;
import java.util.Date;

public class BaseInfoInputView extends EvaluateInputView implements EvaluateInputModel.OnDataChangeListener {
    private TextView birthdayView;
    private TextView genderView;
    private EditText heightInput;
    private EditText weightInput;
    private TextView heightLabel;
    private TextView heightLimitLabel;
    private TextView weightLabel;
    private TextView kgLabel;
    private TextView sexLabel;
    private TextView dateLabel;
    /**
     * Latest birthday string, taken from the model or the date picker; it only seeds the picker's
     * initial date and is not itself written to the model.
     */
    private String birthday;
    /**
     * Gender text currently shown, passed to GenderSelectDialog as the current choice.
     */
    private String genderText;
    private EvaluateInputModel model;
    /**
     * Used by checkInput to compute age. The picker sets it, or it is parsed from the model
     * birthday, and it keeps its old value when the model birthday is empty.
     */
    private Date selectedDate;
    /**
     * True while the range watcher rewrites a field, so the setText call inside the watcher does
     * not run the clamp logic again.
     */
    private boolean updating = false;

    public BaseInfoInputView(BaseActivity activity, String title, EvaluateInputModel model) {
        super(activity, R.layout.layout_input_base_information, title, model);
        this.model = model;
    }

    @Override
    protected void initView() {
        this.birthdayView = (TextView)this.findView(R.id.layout_date);
        this.genderView = (TextView)this.findView(R.id.layout_sex);
        this.heightInput = (EditText)this.findView(R.id.et_height);
        this.weightInput = (EditText)this.findView(R.id.et_weight);
        this.heightLabel = (TextView)this.findView(R.id.tv_height);
        this.heightLimitLabel = (TextView)this.findView(R.id.tv_lim);
        this.weightLabel = (TextView)this.findView(R.id.tv_weight);
        this.kgLabel = (TextView)this.findView(R.id.tv_kg);
        this.sexLabel = (TextView)this.findView(R.id.tv_sex);
        this.dateLabel = (TextView)this.findView(R.id.tv_date);
        // Registering here means later model changes redraw the form through onDataChanged.
        this.model.setOnDataChangeListener(this);
        // In read-only mode the birthday and gender views get no click listeners, so neither
        // picker can open; the typed fields still get range watchers.
        if (!this.model.readOnly) {
            this.birthdayView.setOnClickListener((v) -> {
                onBirthdayClick(v);
            });
            this.genderView.setOnClickListener((v) -> {
                onGenderClick(v);
            });
        }

        // The watchers are attached before refreshViews, so model values outside 1 to 999.99 are
        // clamped as they are loaded into the fields.
        this.addRangeWatcher(this.heightInput, 1, 999.99F);
        this.addRangeWatcher(this.weightInput, 1, 999.99F);
        this.refreshViews();
    }

    private void onBirthdayClick(View v) {
        if (ClickFilter.canClick()) {
            this.showDatePicker();
        }
    }

    private void onGenderClick(View v) {
        if (ClickFilter.canClick()) {
            this.showGenderPicker();
        }
    }

    @Override
    public boolean checkInput() {
        String height = this.heightInput.getText().toString();
        String weight = this.weightInput.getText().toString();
        String birthday = this.birthdayView.getText().toString();
        String gender = this.genderView.getText().toString();
        // Each of the four fields passes when it has text or when its has* flag marks it as not
        // shown. One missing required field rejects the whole form with a toast.
        if ((!TextUtils.isEmpty(height) || !this.model.info.hasHeight) && (!TextUtils.isEmpty(weight) || !this.model.info.hasWeight) && (!TextUtils.isEmpty(birthday) || !this.model.info.hasBirthday) && (!TextUtils.isEmpty(gender) || !this.model.info.hasGender)) {
            // A result of zero or more from compareWithToday rejects the birthday and keeps the
            // model unchanged.
            if (DateUtils.INSTANCE.compareWithToday(birthday) >= 0) {
                this.showToast(solid.ren.skinlibrary.b.g.c(R.string.message_tst_cannot_greater_than_today));
                return false;
            } else {
                // Age is recomputed only when a Date is known; otherwise model.info.age keeps its
                // previous value.
                if (this.selectedDate != null) {
                    int age = DateUtils.getAge(this.selectedDate);
                    this.model.info.age = age;
                }

                // Gender is not copied here because showGenderPicker already wrote
                // model.info.gender.
                this.model.info.height = height;
                this.model.info.weight = weight;
                this.model.info.birthday = birthday;
                return true;
            }
        } else {
            this.showToast(solid.ren.skinlibrary.b.g.c(R.string.description_qwscpxx));
            return false;
        }
    }

    public void refreshViews() {
        if (this.model.info != null) {
            this.heightInput.setText(!StringUtils2.isNullOrEmpty(this.model.info.height) ? this.model.info.height : "");
            this.weightInput.setText(!StringUtils2.isNullOrEmpty(this.model.info.weight) ? this.model.info.weight : "");
            this.birthdayView.setText(!StringUtils2.isNullOrEmpty(this.model.info.birthday) ? this.model.info.birthday : "");
            // Gender code "0" selects the button_nan string, and any other non-empty code selects
            // button_nv; an empty code shows nothing.
            this.genderView.setText(!TextUtils.isEmpty(this.model.info.gender) ? solid.ren.skinlibrary.b.g.c(TextUtils.equals(this.model.info.gender, "0") ? R.string.button_nan : R.string.button_nv) : "");
            this.birthday = this.model.info.birthday;
            this.genderText = this.genderView.getText().toString();
            // The model birthday is parsed as yyyy-MM-dd, the same format the picker writes.
            if (!StringUtils2.isNullOrEmpty(this.birthday)) {
                this.selectedDate = DateUtils.stringToDate(this.birthday, "yyyy-MM-dd");
            }

            // 0 and 8 are View.VISIBLE and View.GONE. Each field is hidden together with its
            // labels when its has* flag is false, and checkInput then does not require it.
            this.heightInput.setVisibility(this.model.info.hasHeight ? 0 : 8);
            this.heightLabel.setVisibility(this.model.info.hasHeight ? 0 : 8);
            this.heightLimitLabel.setVisibility(this.model.info.hasHeight ? 0 : 8);
            this.weightInput.setVisibility(this.model.info.hasWeight ? 0 : 8);
            this.weightLabel.setVisibility(this.model.info.hasWeight ? 0 : 8);
            this.kgLabel.setVisibility(this.model.info.hasWeight ? 0 : 8);
            this.birthdayView.setVisibility(this.model.info.hasBirthday ? 0 : 8);
            this.dateLabel.setVisibility(this.model.info.hasBirthday ? 0 : 8);
            this.genderView.setVisibility(this.model.info.hasGender ? 0 : 8);
            this.sexLabel.setVisibility(this.model.info.hasGender ? 0 : 8);
        }
    }

    @Override
    public void onDataChanged() {
        this.refreshViews();
    }

    // keeps the typed number within [min, max]
    private void addRangeWatcher(final EditText editText, final int min, final float max) {
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is left alone, so the user can clear a field.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (BaseInfoInputView.this.updating) {
                        return;
                    }

                    // The setText calls below fire onTextChanged again; the flag makes that nested
                    // call return at once.
                    BaseInfoInputView.this.updating = true;
                    float val;
                    try {
                        // A partial entry such as "." fails to parse; the flag is reset so later
                        // keystrokes are still checked.
                        val = Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        // partial input such as "." is not a number yet
                        BaseInfoInputView.this.updating = false;
                        return;
                    }
                    // Example: typing 1000 gives 1000 > 999.99, so the text becomes "999.99" and
                    // the cursor moves to position 6. Typing 0 gives 0 < 1, so the text becomes
                    // "1".
                    if (val > max) {
                        editText.setText(String.valueOf(max));
                        editText.setSelection(String.valueOf(max).length());
                    } else if (val < min) {
                        editText.setText(String.valueOf(min));
                        editText.setSelection(String.valueOf(min).length());
                    }

                    BaseInfoInputView.this.updating = false;
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showDatePicker() {
        // A stored birthday seeds the picker; with none, the picker opens at its own default.
        if (!TextUtils.isEmpty(this.birthday)) {
            String startTime = this.birthday;
            // A yyyy-MM value (7 characters) gets "-01" appended so it parses as the first day of
            // that month.
            if (this.birthday.length() < 10) {
                startTime = startTime + "-01";
            }

            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTime(DateUtils.INSTANCE.parseDate(startTime));
            // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH.
            TimePickerDialog.showWithDate(this.getActivity(), "", selectedDate.get(1), selectedDate.get(2), selectedDate.get(5), new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // A pick updates only the local date, the field and the label. The model
                    // birthday changes in checkInput, which reads the label text.
                    BaseInfoInputView.this.selectedDate = date;
                    String dateStr = DateUtils.INSTANCE.format(date, "yyyy-MM-dd");
                    BaseInfoInputView.this.birthday = dateStr;
                    BaseInfoInputView.this.birthdayView.setText(dateStr);
                }
            });
        } else {
            TimePickerDialog.show(this.getActivity(), "", new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    BaseInfoInputView.this.selectedDate = date;
                    String dateStr = DateUtils.INSTANCE.format(date, "yyyy-MM-dd");
                    BaseInfoInputView.this.birthday = dateStr;
                    BaseInfoInputView.this.birthdayView.setText(dateStr);
                }
            });
        }

    }

    private void showGenderPicker() {
        GenderSelectDialog genderPicker = new GenderSelectDialog(this.getActivity(), this.genderText, new GenderSelectDialog.OnGenderSelectListener() {
            @Override
            public void selectGenderCallback(int pos, String gender) {
                // The list position is stored as the gender code, so position 0 matches the "0"
                // check in refreshViews.
                BaseInfoInputView.this.model.info.gender = String.valueOf(pos);
                BaseInfoInputView.this.genderView.setText(solid.ren.skinlibrary.b.g.c(pos == 0 ? R.string.button_nan : R.string.button_nv));
                BaseInfoInputView.this.genderText = BaseInfoInputView.this.genderView.getText().toString();
            }
        });
        genderPicker.show();
    }
}
