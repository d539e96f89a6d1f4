/*
 * Lets the user choose between two point-read modes and hands the choice back to the host
 * activity. The current mode is read from the persisted kidsSetting.isNewReadPoint flag, and each
 * mode is paired with one radio button through a RadioGroupManager. Every change of the checked
 * button writes the flag back and saves it, so the setting is stored even if the caller ignores
 * the result. Tapping either option container selects it and closes the page with the chosen type
 * as a result extra.
 */
package com.quanevan.tyty.inst.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupManager;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.SelectRoomLayoutActivity;
import com.zhy.autolayout.AutoLinearLayout;

public class ReadPointModeSettingSubview extends BaseMusicPlayerView implements View.OnClickListener{

    public ReadPointModeSettingSubview(BaseActivity activity) {
        // Passes the point-read layout to the base view, which inflates it before onViewCreated
        // runs.
        super(activity, R.layout.activity_point_read_setting_layout);
    }

    private RadioButton sentenceRadio;
    private RadioButton chapterRadio;
    /**
     * Mirrors the persisted flag, is updated by the radio listener, and is the value returned in
     * the result.
     */
    private ePointReadType pointReadType;
    RadioGroupManager<ePointReadType> modeSelector;

    @Override
    protected void onViewCreated() {
        // A true flag maps to New and false maps to Old.
        pointReadType = AppInitializer.kidsSetting.isNewReadPoint?ePointReadType.New:ePointReadType.Old;

        ((AutoLinearLayout) findView(R.id.select_room_color_container)).setVisibility(View.VISIBLE);
        initPageViews();

    }

    private void initPageViews() {
        AutoLinearLayout room_layout_container_0 = (AutoLinearLayout) findView(R.id.room_layout_container_0);
        AutoLinearLayout room_layout_container_1 = (AutoLinearLayout) findView(R.id.room_layout_container_1);

        room_layout_container_0.setOnClickListener(this);
        room_layout_container_1.setOnClickListener(this);

        RoundImageView room_layout_img_0 = (RoundImageView) findView(R.id.room_layout_img_0);
        RoundImageView room_layout_img_1 = (RoundImageView) findView(R.id.room_layout_img_1);

        sentenceRadio = (RadioButton) findView(R.id.room_layout_radio_0);
        chapterRadio =(RadioButton)findView(R.id.room_layout_radio_1);
        // The sentence button is bound to New and the chapter button to Old, so the checked button
        // and the flag stay paired.
        modeSelector = new RadioGroupManager<>();
        modeSelector.addButton(sentenceRadio, ePointReadType.New);
        modeSelector.addButton(chapterRadio, ePointReadType.Old);
        modeSelector.setOnCheckedChangeListener(new RadioGroupManager.ChangeListener<ePointReadType>() {
            @Override
            public void onCheckedChanged(ePointReadType type) {
                pointReadType = type;
                // Each branch sets the flag and saves at once; there is no separate save step on
                // exit.
                if (pointReadType == ePointReadType.New){
                    AppInitializer.kidsSetting.isNewReadPoint = true;
                    AppInitializer.kidsSetting.save();
                } else if (pointReadType == ePointReadType.Old){
                    AppInitializer.kidsSetting.isNewReadPoint = false;
                    AppInitializer.kidsSetting.save();
                }
            }
        });

        solid.ren.skinlibrary.b.g.a(room_layout_img_0,R.drawable.ls_ox_new_pointread_preview);
        sentenceRadio.setText(solid.ren.skinlibrary.b.g.c(R.string.button_pointread_sentence));

        solid.ren.skinlibrary.b.g.a(room_layout_img_1,R.drawable.ls_ox_old_pointread_preview);
        chapterRadio.setText(solid.ren.skinlibrary.b.g.c(R.string.button_pointread_chapter));

        // Runs after the listener is registered, so the saved mode is checked when the page opens.
        if (pointReadType == ePointReadType.New){
            sentenceRadio.setChecked(true);
        } else if (pointReadType == ePointReadType.Old){
            chapterRadio.setChecked(true);
        }

    }


    @Override
    public void onClick(View view) {
       // Tapping a container checks its radio and then always finishes. A single tap both selects
       // and closes the page; any other clicked id just closes it.
       switch (view.getId()) {
           case R.id.room_layout_container_0:
               sentenceRadio.setChecked(true);
               break;
           case R.id.room_layout_container_1:
               chapterRadio.setChecked(true);
               break;
           default:
               break;
       }

       finishWithResult();
    }



    public void finishWithResult() {

        Intent intent = new Intent();
        // The enum is passed as a Serializable extra under SelectRoomLayoutActivity's result key,
        // and the result is always RESULT_OK.
        intent.putExtra(SelectRoomLayoutActivity.EXTRA_RESULT_TYPE, pointReadType);
        getHostActivity().setResult(Activity.RESULT_OK, intent);
        getHostActivity().finish();
    }

    /**
     * Declared order is Old, then New.
     */
    public enum ePointReadType{
        Old,
        New,
    }
}
