/*
 * Holds the widgets of the answer-race panel and switches them between the start screen, the
 * answering screen with the progress ring, and the result screen that shows the winner or that
 * nobody answered. The helper may call showPanel, setProgress, showUser, showIdle,
 * showAnswerState, showCount and showState from other threads, so these post to the activity's UI
 * thread. The plain setters touch views directly and belong on the UI thread. The start button's
 * tag doubles as the helper's state number: setStartTag writes it and getTagValue reads it back.
 */
package com.quanevan.tyty.inst.ui.live.helper2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.CircleProgressBar;
import com.quanevan.tyty.inst.ui.live.ui.common.DragLayout;
import com.zhy.autolayout.c.b_2;
import solid.ren.skinlibrary.b.a_2;

public class ForestallAnswerView extends BaseLivePanel {

    private DragLayout dragLayout;

    private TextView nameText;
    private ImageView headImage;
    private TextView statusText;

    private TextView closeButton;
    private LinearLayout startBigButton;
    private RelativeLayout startSmallButton;
    private CircleProgressBar progressBar;
    private ImageView startSmallIcon;

    private TextView startBtnText;
    private ImageView innerIcon;

    public ForestallAnswerView(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        // Later methods use these fields without null checks, so each id must exist in the
        // activity's layout.
        dragLayout = (DragLayout) findView(R.id.live_forestall_answer_container);
        nameText = (TextView) findView(R.id.tv_forestall_stu_name);
        headImage = (ImageView) findView(R.id.iv_forestall_head_portrait);
        closeButton = (TextView) findView(R.id.btn_close_panel);

        startBigButton = (LinearLayout) findView(R.id.ll_start_big_btn);
        innerIcon = (ImageView) findView(R.id.iv_inner_icon_btn);
        startBtnText = (TextView) findView(R.id.tv_start_btn_text);

        startSmallButton = (RelativeLayout) findView(R.id.rl_start_small_btn);
        startSmallIcon = (ImageView) findView(R.id.iv_start_small_btn);

        progressBar = (CircleProgressBar) findView(R.id.circle_progress_bar);
        statusText = (TextView) findView(R.id.tv_forestall_status);

        progressBar.setCircleColor(a_2.a(R.color.live_btn_enable_color));
        progressBar.setCircleWidth(b_2.a(5));

        a_2.b(nameText, R.color.live_theme_text_color);
    }

    /**
     * Returns to the start screen with tag 0, which the helper reads as a request to begin a
     * round.
     */
    private void resetState(){
        setStartTextRes(R.string.button_start_to_answer);
        setProgress(0);
        setNameText("");
        setStartTag(0);
        setHeadImageRes(R.drawable.tool_live_random_header);
        setStartBigVisible(true);
        setCloseVisible(true);
        setStartButtonEnabled(true);
        setStatusVisible(false);
        setInnerIconVisible(false);

        setSmallButtonVisible(false);
        setSmallButtonEnabled(false);
    }

    public void showPanel(boolean show) {
        activity.runOnUiThread(() -> applyVisibility(show));
    }

    private void applyVisibility(boolean show){
        boolean shown = isPanelVisible();
        // need2Init is true only when a panel that is already visible is shown again; then nothing
        // changes, so a running round keeps its screen. Any hide, or showing a hidden panel, sets
        // the visibility and resets to the start screen.
        boolean need2Init = show && shown;
        if (!need2Init) {
            dragLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            resetState();
        }
    }

    public boolean isPanelVisible(){
        return (dragLayout.getVisibility() == View.VISIBLE) ? true : false;
    }
    
    public void setStartClickListener(View.OnClickListener listener){
        startBigButton.setOnClickListener(listener);
    }

    public void setSmallClickListener(View.OnClickListener listener){
        // The icon and its container both take the listener, so a click on either one triggers it.
        startSmallIcon.setOnClickListener(listener);
        startSmallButton.setOnClickListener(listener);
    }

    public void setCloseClickListener(View.OnClickListener listener){
        closeButton.setOnClickListener(listener);
    }

    public void setStartBigVisible(boolean show){
        startBigButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setSmallButtonVisible(boolean show){
        startSmallButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCloseVisible(boolean show){
        closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setProgressVisible(boolean show){
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setProgressValue(int progress){
        progressBar.setProgress(progress);
    }

    public void setProgress(int progress) {
        // Posted because the helper calls this from its scheduler thread on every tick.
        activity.runOnUiThread(() -> setProgressValue(progress));
    }

    public int getProgressMax(){
        return progressBar.getProgressMax();
    }

    public void setStatusVisible(boolean show){
        statusText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setNameText(String name){
        nameText.setText(name);
    }
    
    public void setHeadImageRes(int resId){
        a_2.a(headImage, resId);
        // postInvalidate requests a redraw and may be called from any thread.
        headImage.postInvalidate();
    }

    public void setStartTextRes(int resId){
        a_2.a(startBtnText, resId);
    }

    public void setStatusTextRes(int resId){
        a_2.a(statusText, resId);
    }

    public void setSmallButtonEnabled(boolean enable){
        // Enabled and clickable are set together on the icon and its container, and the background
        // switches to the disabled drawable when off.
        startSmallIcon.setEnabled(enable);
        startSmallIcon.setClickable(enable);

        startSmallButton.setEnabled(enable);
        startSmallButton.setClickable(enable);

        Drawable bg = a_2.b(enable ? R.drawable.live_round_btn_bg :
                R.drawable.live_round_btn_disabled);
        startSmallButton.setBackground(bg);
    }

    public void setStartButtonEnabled(boolean enable){
        startBigButton.setEnabled(enable);
        startBigButton.setClickable(enable);

        Drawable hand = a_2.b(enable ? R.drawable.live_random_btn_bg :
                R.drawable.live_random_btn_disabled);
        startBigButton.setBackground(hand);
    }

    public void setHeadImage(Bitmap headIcon, String headIconUrl){
        if (headIcon == null) {
            // Without a bitmap, the image is loaded from headIconUrl with user_head as the
            // fallback; the helper passes a null bitmap, so it always takes this branch.
            AppInitializer.imageLoader.loadImage(headIconUrl, headImage, R.drawable.user_head);
        } else {
            headImage.setImageBitmap(headIcon);
        }
    }

    public void setInnerIconVisible(boolean show){
        innerIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showUser(String name, Bitmap headIcon, String headIconUrl){
        activity.runOnUiThread(() -> applyUser(name, headIcon, headIconUrl));
    }

    private void applyUser(String name, Bitmap headIcon, String headIconUrl){
        setNameText(name);

        setHeadImage(headIcon, headIconUrl);
    }

    private void setStartTag(Object tag){
        startBigButton.setTag(tag);
    }

    public int getTagValue(){
        Object tagObj = startBigButton.getTag();
        // An unset tag reads as 0, the begin-round state; setStartTag stores boxed ints, so the
        // cast unboxes them.
        if (tagObj == null) {
            return 0;
        }

        return (int) tagObj;
    }
    
    public void showIdle(){
        activity.runOnUiThread(() -> resetToIdle());
    }

    private void resetToIdle(){
        // Hides or disables every button so no click can interrupt the countdown, and shows the
        // progress ring with the answering message.
        setSmallButtonVisible(false);
        setInnerIconVisible(false);

        setStartBigVisible(false);
        setStartButtonEnabled(false);
        setSmallButtonEnabled(false);

        setProgressVisible(true);

        setHeadImageRes(R.drawable.tool_live_bg_img);
        setStatusVisible(true);
        setStatusTextRes(R.string.message_answering);
    }

    public void showAnswerState(boolean showUser, String name, Bitmap headIcon, String headIconUrl){
        activity.runOnUiThread(() -> applyAnswerState(showUser, name, headIcon, headIconUrl));
    }

    private void applyAnswerState(boolean showUser, String name, Bitmap headIcon, String headIconUrl){
        if (showUser) {
            // runOnUiThread runs the action at once when already on the UI thread, so the name and
            // head are set before the rest of this method runs.
            showUser(name, headIcon, headIconUrl);

            setStartTextRes(R.string.button_sjt);
            setInnerIconVisible(true);

            setSmallButtonVisible(true);
            setSmallButtonEnabled(true);

            setStatusVisible(false);

            // Tag 1 makes the next start click bring this user up; tag 0 in the other branch makes
            // it begin a new round.
            setStartTag(1);
        } else {
            setStartTextRes(R.string.button_live_tool_cxks);

            setSmallButtonVisible(false);
            setSmallButtonEnabled(false);

            setStatusVisible(true);
            setStatusTextRes(R.string.message_no_one_answer);
            setNameText("");

            setStartTag(0);
        }

        setCloseVisible(true);
        setStartBigVisible(true);
        setStartButtonEnabled(true);
    }

    public void showCount(int count, int total){
        activity.runOnUiThread(() -> applyCount(count, total));
    }

    private void applyCount(int count, int total){
        // For example, count 3 and total 20 give 3/20 with the 3 highlighted; this goes into
        // nameText, which the winner's name later replaces.
        String result = String.format("%s/%s", count, total);

        int style = a_2.a(R.color.live_btn_enable_color);
        SpannableString spanResult = HighlightText.highlight(result, String.valueOf(count), style);
        nameText.setText(spanResult);
    }

    public void showState(int flag){
        activity.runOnUiThread(() -> applyStateText(flag));
    }

    private void applyStateText(int flag){
        // An unknown flag keeps the default text but is still stored as the tag, and the helper
        // ignores start clicks with such a tag.
        int resId = R.string.button_start_random;
        switch(flag) {
            case 0:
                resId = R.string.button_start_random;
                break;
            case 1:
                resId = R.string.button_sjt;
                break;
            case 2:
                resId = R.string.button_xjt;
                break;
        }

        setStartTag(flag);
        setStartTextRes(resId);
    }

    public void showToast(int resId){
        // Shown without posting; the helper calls it from its click handler, which runs on the UI
        // thread.
        Toast.makeText(activity, a_2.c(resId), Toast.LENGTH_SHORT).show();
    }
}
