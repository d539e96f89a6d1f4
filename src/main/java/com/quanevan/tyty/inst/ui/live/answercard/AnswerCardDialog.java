/*
 * Modal form where the teacher chooses a question type (single choice, multiple choice or
 * judgement), edits the answer options held by an OptionsAdapter in a RecyclerView, marks the
 * answers and confirms. Each type button carries its eQuestionType as a view tag. One shared click
 * listener reads that tag, rebuilds the adapter and shows or hides the add and delete buttons. On
 * confirm, the adapter's type, its selected answers (converted by AnswerConverter) and its option
 * texts are copied into one SQuestionArgu, created with the room id in the constructor. That
 * object goes to the OnConfirmListener, and the dialog does not dismiss itself.
 */
package com.quanevan.tyty.inst.ui.live.answercard;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.social.model.answercard.Option;
import com.quanevan.service.social.model.answercard.SQuestionArgu;
import com.quanevan.service.social.model.answercard.eQuestionType;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AnswerCardDialog extends BaseDialog2 {

    /**
     * Receives the same SQuestionArgu instance on every confirm, refilled each time.
     */
    public interface OnConfirmListener {
        void onConfirm(SQuestionArgu questionArgu);
    }

    private RadioButton singleChoiceRadio;
    private RadioButton multiChoiceRadio;
    private RadioButton judgeRadio;

    private AutoLinearLayout singleSettingLine;
    private AutoLinearLayout multiSettingLine;
    private AutoLinearLayout judgeSettingLine;

    private ColorFiltButton addButton;
    private ColorFiltButton deleteButton;
    private ColorFiltButton cancelButton;
    private ColorFiltButton confirmButton;

    private RadioButton judgeOptionA;
    private RadioButton judgeOptionB;

    private OptionsAdapter optionsAdapter;
    private OnConfirmListener confirmListener;
    /**
     * The three type buttons, used by the type click listener to keep exactly one of them checked.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();
    private SQuestionArgu questionArgu;

    public AnswerCardDialog(BaseActivity context, String roomId, eClassColorType colorType) {
        super(context);
        // Only the cartoon color type changes the dialog style; every other type keeps the base
        // style.
        if (colorType == eClassColorType.cartoon) {
            setColorStyle(solid.ren.skinlibrary.base.c.a());
        }
        questionArgu = new SQuestionArgu();
        questionArgu.roomId = roomId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOutsideCancelable(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_answer_card);

        initViews();
    }


    private void initViews() {
        // Each type button is added to radioButtons and tagged with its question type, which the
        // shared listener below depends on.
        singleChoiceRadio = (RadioButton) findView(R.id.select_radio_btn);
        radioButtons.add(singleChoiceRadio);
        singleChoiceRadio.setTag(eQuestionType.singleChoice);

        multiChoiceRadio = (RadioButton) findView(R.id.select_multi_btn);
        radioButtons.add(multiChoiceRadio);
        multiChoiceRadio.setTag(eQuestionType.multipleChoice);

        judgeRadio = (RadioButton) findView(R.id.select_judge_btn);
        radioButtons.add(judgeRadio);
        judgeRadio.setTag(eQuestionType.judgement);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the type that is already active returns early, so the current options
                // and marks survive. The reference comparison is valid because the tags are enum
                // constants.
                if (questionArgu.questionType == v.getTag()) return;

                questionArgu.questionType = (eQuestionType) v.getTag();
                // Switching type rebuilds the adapter with 4 options. Any options added or removed
                // and any answers marked are discarded.
                optionsAdapter.setup(questionArgu.questionType, 4);

                for (RadioButton radioButton : radioButtons) {
                    // Checks only the tapped button and unchecks the other two.
                    radioButton.setChecked(v.equals(radioButton));
                }

                // Judgement options cannot be added or removed from this dialog. The buttons use
                // INVISIBLE, so they keep their layout space and the button row does not shift.
                if (questionArgu.questionType == eQuestionType.judgement) {
                    addButton.setVisibility(View.INVISIBLE);
                    deleteButton.setVisibility(View.INVISIBLE);
                } else {
                    addButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                }

            }
        };
        singleChoiceRadio.setOnClickListener(clickListener);
        multiChoiceRadio.setOnClickListener(clickListener);
        judgeRadio.setOnClickListener(clickListener);

        singleSettingLine = (AutoLinearLayout) findView(R.id.setting_radio_line);
        multiSettingLine = (AutoLinearLayout) findView(R.id.setting_multi_line);
        judgeSettingLine = (AutoLinearLayout) findView(R.id.setting_judge_line);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.dialog_answer_car_ry);
        optionsAdapter = new OptionsAdapter(getContext(), recyclerView);
        optionsAdapter.setItemWidthPercent(10);
        // The adapter starts as single choice with 4 options, the same count every type switch
        // uses.
        optionsAdapter.setup(eQuestionType.singleChoice, 4);

        addButton = (ColorFiltButton) findView(R.id.add_btn);
        deleteButton = (ColorFiltButton) findView(R.id.del_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addOption and removeOption act on the adapter's current type; their limits are
                // left to OptionsAdapter.
                optionsAdapter.addOption();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsAdapter.removeOption();
            }
        });

       judgeOptionA = (RadioButton) findView(R.id.judge_rb_a);
       judgeOptionB = (RadioButton) findView(R.id.judge_rb_b);

        // Both judge buttons forward their clicks to this one shared instance, so the pair always
        // behaves the same way.
        final ExclusiveCheckListener judgeCheckListener = new ExclusiveCheckListener();
       judgeOptionA.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               judgeCheckListener.onClick(v);
           }
       });
       judgeOptionB.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               judgeCheckListener.onClick(v);
           }
       });

        cancelButton = (ColorFiltButton) findView(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; the listener is not called, so the
                // coordinator's callback gets no result.
                dismiss();
            }
        });

        confirmButton = (ColorFiltButton) findView(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // With no listener set, confirm does nothing. With no marked answer, a toast
                    // is shown and the dialog stays open.
                    if (optionsAdapter.getSelectedAnswers().size() == 0) {
                        ToastUtils.showToastRes(getContext(), R.string.message_tst_select_ans);
                        return;
                    }
                    // The type is read from the adapter rather than from the type buttons, so it
                    // matches the options on screen even when no type button was ever tapped.
                    questionArgu.questionType = optionsAdapter.getQuestionType();
                    // answer and items are replaced with new lists on every confirm. A second
                    // confirm after a failed submit therefore does not carry over entries from the
                    // first.
                    questionArgu.answer = new ArrayList<>();
                    questionArgu.answer.addAll(AnswerConverter.toAnswerValues(optionsAdapter.getSelectedAnswers()));
                    questionArgu.items = new ArrayList<>();
                    for (String s : optionsAdapter.getOptions()) {
                        Option option = new Option();
                        option.option = s;
                        questionArgu.items.add(option);
                    }

                    confirmListener.onConfirm(questionArgu);
                }
            }
        });

    }

    /**
     * Makes judgeOptionA and judgeOptionB exclusive: any click clears both and checks the clicked
     * one. Clicking the already checked button leaves it checked.
     */
    class ExclusiveCheckListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            judgeOptionA.setChecked(false);
            judgeOptionB.setChecked(false);

            RadioButton button = (RadioButton) v;
            button.setChecked(true);
        }
    }

    ;


    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

}
