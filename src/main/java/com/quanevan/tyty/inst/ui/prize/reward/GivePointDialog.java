/*
 * Shows a dialog for awarding points to a prize target, with three preset radio buttons (5, 10,
 * 15) kept in step with a numeric field. The confirm button sends that number and an optional
 * comment through the social channel service. Checking a radio writes its value into the field.
 * Editing the field checks the matching radio or clears them all, and both routes redraw the radio
 * labels through setRadioLabels. In special reward mode a value above 15 needs a second
 * confirmation before sendPoints runs. A successful response reports the new total to the
 * registered listener and closes the dialog.
 */
package com.quanevan.tyty.inst.ui.prize.reward;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.eRewardType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.EditTextLimiter;
import com.quanevan.tyty.common.customView.EditTextLimiter2;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupManager;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

public class GivePointDialog extends BaseDialog2 {

    /**
     * Optional; notified with the response's total points only after a successful send.
     */
    private OnPointsAwardedListener listener;
    /**
     * Taken from the constructor's prizeUrl argument and passed unchanged as the target id of
     * sendReward.
     */
    private String prizeId;
    private EditText customPointEt, commentsEt;
    RadioGroupManager<Integer> pointsRadioGroup;
    /**
     * Last chosen amount; a radio change sets it, but the confirm button re-reads it from the text
     * field, so the field holds the value that is actually sent.
     */
    private int points;

    public interface OnPointsAwardedListener {
        void onPointsAwarded(int totalPoints);
    }

    public GivePointDialog(BaseActivity activity, String prizeUrl) {
        super(activity);
        prizeId = prizeUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.dialog_give_award);
        final RadioButton radio5 = findViewById(R.id.give_point_radio_1);
        final RadioButton radio10 = findViewById(R.id.give_point_radio_2);
        final RadioButton radio15 = findViewById(R.id.give_point_radio_3);

        g.a(radio5, R.drawable.checkbox_give_point_1);
        g.a(radio10, R.drawable.checkbox_give_point_2);
        g.a(radio15, R.drawable.checkbox_give_point_3);
        customPointEt = (EditText) findViewById(R.id.give_point_custom_point_et);
        // Starts at 10 with the middle radio checked, matching the text written into the field.
        points = 10;
        customPointEt.setText("10");
        radio5.setChecked(false);
        radio10.setChecked(true);
        radio15.setChecked(false);
        setTitle(g.c(R.string.title_jljf));
        pointsRadioGroup = new RadioGroupManager<>();
        pointsRadioGroup.add(radio5, 5);
        pointsRadioGroup.add(radio10, 10);
        pointsRadioGroup.add(radio15, 15);
        // Runs when the group's checked radio changes; the field text and labels follow the
        // radio's value, e.g. checking radio15 sets points to 15, writes "15" into the field and
        // draws radio15 as selected.
        pointsRadioGroup.setChangeListener(new RadioGroupManager.ChangeListener<Integer>() {
            @Override
            public void onCheckedChanged(Integer checkedValue) {
                applyPoints(checkedValue);
            }

            void applyPoints(Integer newPoints) {
                points = newPoints;
                customPointEt.setText(String.valueOf(points));
                setRadioLabels(radio5, radio10, radio15, String.valueOf(points));
            }
        });
        boolean limitPoints;

        // Either session flag widens the limiter bounds below.
        limitPoints = (AppInitializer.userSession.isSpecialRewardMode() || AppInitializer.userSession.isRewardRestricted());

        TextView textView = findViewById(R.id.give_point_show_tv);
        textView.setTextColor(g.a(R.color.ls_color_gray));
        // Labels are first drawn with the description_10 string as the value, so radio10 gets the
        // selected look only if that string equals "10"; otherwise all three are drawn unselected.
        setRadioLabels(radio5, radio10, radio15, g.c(R.string.description_10));
        customPointEt.setTypeface(ViewUtils.typeface);
        EditTextLimiter2 editTextLimiter = EditTextLimiter2.create(customPointEt);
        // Non-institution users and restricted or special reward sessions get bounds of 1 and
        // 9999; everyone else gets 1 and 15.
        if (limitPoints || AppInitializer.userSession.isNonInstitution()) {
            editTextLimiter.setMinLength(1).setMaxLength(9999);
        } else {
            editTextLimiter.setMinLength(1).setMaxLength(15);
        }
        editTextLimiter.setListener(new EditTextLimiter2.TextChangeListener() {
            @Override
            public void onTextChanged(Editable s) {
                // Non-empty text is parsed after trimming; 5, 10 or 15 checks the matching radio,
                // which in turn runs the group listener, while any other number such as 7 clears
                // all three radios and redraws their labels unselected.
                if (!TextUtils.isEmpty(s)) {
                    String str = s.toString().trim();
                    switch (Integer.valueOf(str)) {
                        case 5:
                            radio5.setChecked(true);
                            break;
                        case 10:
                            radio10.setChecked(true);
                            break;
                        case 15:
                            radio15.setChecked(true);
                            break;
                        default:
                            updateRadioSelection(s, radio5, radio10, radio15);
                            break;
                    }
                } else {
                    // Empty text also clears the radios, leaving no preset selected.
                    updateRadioSelection(s, radio5, radio10, radio15);
                }
            }
        }).apply();

        commentsEt = ((EditText) findViewById(R.id.give_point_comments));
        commentsEt.setHint(g.c(R.string.description_qsrbz));
        // The comment is capped at 100 characters without trimming, and the counter shows
        // current/maximum, e.g. 12/100.
        EditTextLimiter.create(commentsEt).setTrimEnabled(false)
                .setMaxLength(100, new EditTextLimiter.TextLengthListener() {
                    @Override
                    public void getTextLength(int max, int currLength) {
                        TextView textView = (TextView) findViewById(R.id.give_point_comments_count);
                        textView.setText(String.format("%d/%d", currLength, max));
                    }
                });


        // The back key does not close the dialog; only the two buttons do.
        setBackCancelable(false);
        setNegativeButton(g.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setPositiveButton(g.c(R.string.button_q_ding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field stops here with a toast and nothing is sent.
                if (TextUtils.isEmpty(customPointEt.getText())) {
                    ToastUtils.makeToast(getActivity(), g.c(R.string.message_tst_please_select_the_number_of_points), Toast.LENGTH_SHORT).show();
                    return;
                }
                points = Integer.valueOf(customPointEt.getText().toString());

                // Only special reward mode checks the amount: 20 opens a confirmation whose
                // message and note highlight the number and the note value, while 12, or any
                // amount outside this mode, is sent at once.
                if (AppInitializer.userSession.isSpecialRewardMode()) {
                    if (points > 15) {

                        String title = g.c(R.string.title_t_shi);

                        String message = String.format(g.c(R.string.message_dig_already_beyond_normal_range_confirm_send_integration), points);
                        String note = String.format(g.c(R.string.message_dig_student_get_max_point_by_flower_start), g.c(R.string.message_alt_prize_content_note_tip_num));

                        // 段落
                        SpannableString mString = HighlightText.highlight(message, String.valueOf(points), g.a(R.color.text_stress_color));

                        // 提示
                        SpannableString nString = HighlightText.highlight(note, g.c(R.string.message_alt_prize_content_note_tip_num), g.a(R.color.text_stress_color));

                        // Cancel in the confirmation does nothing and leaves this dialog open;
                        // only confirm sends the points.
                        ConfirmDialog.show(getActivity(), title, mString, nString, g.c(R.string.button_q_xiao), new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendPoints(prizeId, points, commentsEt.getText().toString());
                            }
                        });

                    } else {
                        sendPoints(prizeId, points, commentsEt.getText().toString());
                    }
                } else {
                    sendPoints(prizeId, points, commentsEt.getText().toString());
                }
            }
        });
    }

    /**
     * Clears every radio and redraws the labels with the trimmed text, which matches a preset case
     * in setRadioLabels only when it is exactly 5, 10 or 15.
     */
    private void updateRadioSelection(Editable s, RadioButton radio5, RadioButton radio10, RadioButton radio15) {


        radio5.setChecked(false);
        radio10.setChecked(false);
        radio15.setChecked(false);
        setRadioLabels(radio5, radio10, radio15, s.toString().trim());

    }

    /**
     * Builds each label as its description plus the points suffix, highlighting the description
     * and colouring one fixed character. The radio whose value equals the given string then gets
     * plain text in white, and the others get the coloured spans in black. An unmatched value
     * leaves all three in the black, spanned form.
     */
    private void setRadioLabels(RadioButton radio5, RadioButton radio10, RadioButton radio15, String value) {
        int highlightColor = g.a(R.color.ls_new_style_left_button_color);
        int highlightTextColor = g.a(R.color.ls_color_black);

        String desc5 = g.c(R.string.description_5);
        String desc10 = g.c(R.string.description_10);
        String desc15 = g.c(R.string.description_15);

        String text5 = desc5 + g.c(R.string.description_j_fen);
        String text10 = desc10 + g.c(R.string.description_j_fen);
        String text15 = desc15 + g.c(R.string.description_j_fen);

        SpannableString spannableString5 = new HighlightText().highlight(text5, desc5, highlightColor);
        // Fixed ranges: index 1 to 2 for the 5 label, and 2 to 3 for the 10 and 15 labels.
        spannableString5.setSpan(new ForegroundColorSpan(highlightTextColor), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString10 = new HighlightText().highlight(text10, desc10, highlightColor);
        spannableString10.setSpan(new ForegroundColorSpan(highlightTextColor), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString15 = new HighlightText().highlight(text15, desc15, highlightColor);
        spannableString15.setSpan(new ForegroundColorSpan(highlightTextColor), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set here and again in the switch below; the text the switch sets is what remains.
        radio5.setText(spannableString5);
        radio10.setText(spannableString10);
        radio15.setText(spannableString15);

        switch (value) {
            case "5":
                radio5.setText(text5);
                radio5.setTextColor(g.a(R.color.ls_color_white));
                radio10.setText(spannableString10);
                radio10.setTextColor(g.a(R.color.ls_color_black));
                radio15.setText(spannableString15);
                radio15.setTextColor(g.a(R.color.ls_color_black));
                break;
            case "10":
                radio5.setText(spannableString5);
                radio5.setTextColor(g.a(R.color.ls_color_black));
                radio10.setText(text10);
                radio10.setTextColor(g.a(R.color.ls_color_white));
                radio15.setText(spannableString15);
                radio15.setTextColor(g.a(R.color.ls_color_black));
                break;
            case "15":
                radio5.setText(spannableString5);
                radio5.setTextColor(g.a(R.color.ls_color_black));
                radio10.setText(spannableString10);
                radio10.setTextColor(g.a(R.color.ls_color_black));
                radio15.setText(text15);
                radio15.setTextColor(g.a(R.color.ls_color_white));
                break;
            default:
                radio5.setText(spannableString5);
                radio5.setTextColor(g.a(R.color.ls_color_black));
                radio10.setText(spannableString10);
                radio10.setTextColor(g.a(R.color.ls_color_black));
                radio15.setText(spannableString15);
                radio15.setTextColor(g.a(R.color.ls_color_black));
                break;
        }

    }

    public void setListener(OnPointsAwardedListener listener) {
        this.listener = listener;
    }

    /**
     * 发送积分奖励
     */
    private void sendPoints(String prizeId, int amount, String remark) {

        // Sends a points reward of the given amount and remark for prizeId; the callback hands the
        // result to handleResponse.
        ServiceLocator.socialChannelService.sendReward(eRewardType.points, prizeId, amount, remark, new ServiceCallback<GetAchievementResponse>() {
            @Override
            public void onFinish(com.quanevan.service.social.model.GetAchievementResponse response, Exception exception) {
                handleResponse(response, exception);
            }

            public void handleResponse(com.quanevan.service.social.model.GetAchievementResponse response, Exception exception) {
                // ResponseChecker decides success from the response and exception and is passed
                // the success message; on failure nothing else happens and the dialog stays open.
                if (ResponseChecker.check(getContext(), response, exception, g.c(R.string.message_tst_send_integration), true, true)) {
                    if (listener != null) {
                        listener.onPointsAwarded(response.totalPoints);
                    }
                    closeDialog();
                }
            }
        });
    }
}
