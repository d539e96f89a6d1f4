/*
 * Holds the student's quick-answer popup and its four containers: countdown, answer button, chosen
 * user, and the answered or no-one message. EViewState picks which single container is visible.
 * Most public setters post their work through runOnUiThread. setVisible(true) only sets the START
 * layout and hands off to the RandomShowListener; the actual showing is done by showAtPosition,
 * which moves the popup by dismissing and reopening it. getParentSize reports the main view's
 * measured size so the caller can place the popup.
 */
package com.quanevan.tyty.inst.ui.live.helper2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import solid.ren.skinlibrary.b.a_2;

import java.util.HashMap;
import java.util.Map;

public class LiveForestallStuView extends BaseLivePanel {
    private View mainView;
    /**
     * Called when a hidden popup is asked to show. Without it, setVisible(true) does nothing.
     */
    private final RandomShowListener randomShowListener;

    private PopupWindow popupWindow;
    private RelativeLayout rlCountdownTimeContainer;
    private RelativeLayout rlQuickBtnContainer;
    private RelativeLayout rlResultContainer;
    private RelativeLayout rlAnsweredContainer;

    // 倒计时
    private TextView tvCountdownTime;
    // 抢答按钮
    private Button btnQuickAnswer;
    // 答题用户信息
    private ImageView ivTargetUserIcon;
    private TextView tvUsernameText;
    private TextView tvResultStatus;
    // 你已经答过了
    private TextView tvAnsweredMessage;

    // 状态
    private EViewState viewState;

    public LiveForestallStuView(BaseActivity activity, RandomShowListener randomShowListener) {
        super(activity);
        this.randomShowListener = randomShowListener;
    }

    @Override
    protected void initViews() {
        // The popup anchors to this view and is sized against it, so it must be found before any
        // show or size call.
        mainView = findView(R.id.live_main_contain);

        // The popup must exist before its content view is searched for the inner views below.
        createPopup();
        View contentView = popupWindow.getContentView();
        rlCountdownTimeContainer = contentView.findViewById(R.id.rl_countdown_time_container);
        rlQuickBtnContainer = contentView.findViewById(R.id.rl_quick_btn_container);
        rlResultContainer = contentView.findViewById(R.id.rl_result_container);
        rlAnsweredContainer = contentView.findViewById(R.id.rl_answered_container);
        tvCountdownTime = contentView.findViewById(R.id.tv_countdown_time);
        btnQuickAnswer = contentView.findViewById(R.id.btn_quick_answer);
        ivTargetUserIcon = contentView.findViewById(R.id.iv_target_user_icon);
        tvUsernameText = contentView.findViewById(R.id.tv_username_text);
        tvResultStatus = contentView.findViewById(R.id.tv_result_status);
        tvAnsweredMessage = contentView.findViewById(R.id.tv_answered_message);
    }

    /**
     * The container gets the same listener, so a tap anywhere in it counts as an answer, not just
     * a tap on the button.
     */
    public void setQuickBtnListener(View.OnClickListener listener) {
        btnQuickAnswer.setOnClickListener(listener);
        rlQuickBtnContainer.setOnClickListener(listener);
    }

    /**
     * Each state makes exactly one of the four containers visible and hides the other three.
     */
    private void updateLayout(EViewState viewState) {
        switch (viewState) {
            case START:
                rlCountdownTimeContainer.setVisibility(View.VISIBLE);
                rlQuickBtnContainer.setVisibility(View.GONE);
                rlResultContainer.setVisibility(View.GONE);
                rlAnsweredContainer.setVisibility(View.GONE);
                break;
            case ANSWERING:
                rlCountdownTimeContainer.setVisibility(View.GONE);
                rlQuickBtnContainer.setVisibility(View.VISIBLE);
                rlResultContainer.setVisibility(View.GONE);
                rlAnsweredContainer.setVisibility(View.GONE);
                break;
            case ANSWERED:
                rlCountdownTimeContainer.setVisibility(View.GONE);
                rlQuickBtnContainer.setVisibility(View.GONE);
                rlResultContainer.setVisibility(View.GONE);
                rlAnsweredContainer.setVisibility(View.VISIBLE);
                break;
            case ENDING:
                rlCountdownTimeContainer.setVisibility(View.GONE);
                rlQuickBtnContainer.setVisibility(View.GONE);
                rlResultContainer.setVisibility(View.VISIBLE);
                rlAnsweredContainer.setVisibility(View.GONE);
                break;
        }
    }

    public void setViewState(EViewState viewState) {
        // runOnUiThread runs at once when already on the UI thread and otherwise posts, so calls
        // from one thread apply in the order they were made.
        activity.runOnUiThread(() -> applyViewState(viewState));
    }

    private void applyViewState(EViewState viewState) {
        this.viewState = viewState;
        updateLayout(viewState);
    }

    public void showTargetUser(String username, String picUrl) {
        activity.runOnUiThread(() -> applyTargetUser(username, picUrl));
    }

    private void applyTargetUser(String username, String picUrl) {
        tvUsernameText.setText(username);
        AppInitializer.imageLoader.loadImage(picUrl, ivTargetUserIcon, R.drawable.user_head);
        a_2.a(tvResultStatus, R.string.message_answered_successfully);
    }

    private void applyNoOneAnswer() {
        // This writes into the answered container's text view, so it is seen only in the ANSWERED
        // layout.
        a_2.a(tvAnsweredMessage, R.string.message_no_one_answer);
    }

    public void showNoOneAnswer() {
        activity.runOnUiThread(() -> applyNoOneAnswer());
    }

    public void showAnswered() {
        activity.runOnUiThread(() -> applyAnswered());
    }

    private void applyAnswered() {
        // Two strings separated by a blank line: the answered notice, then the waiting-for-results
        // text.
        String format = "%s\n\n%s";
        String message = String.format(format, a_2.c(R.string.message_answered),
                a_2.c(R.string.message_waiting_for_results));
        tvAnsweredMessage.setText(message);
    }

    public void setVisible(boolean visible) {
        if (visible) {
            // A second show request while open returns here, so the state is not reset to START
            // and the listener does not run again.
            if (isShowing()) {
                // 已经显示中, 不再显示
                return;
            }
            if (randomShowListener != null) {
                // Unlike setViewState, this updates the layout on the calling thread.
                viewState = EViewState.START;
                updateLayout(viewState);
                randomShowListener.randomShow();
            }
        } else {
            // Hiding only dismisses the popup. The layout state stays as it was until the next
            // show.
            activity.runOnUiThread(() -> dismissPopup());
        }
    }

    private void dismissPopup() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    private void createPopup() {
        int popWidth = com.zhy.autolayout.c.b_2.a(220);
        int popHeight = com.zhy.autolayout.c.b_2.d(220);
        // 创建PopupWindow对象
        View contentView = LayoutInflater.from(activity).inflate(R.layout.live_tool_forestall_answer_stu, null);
        popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(popWidth);
        popupWindow.setHeight(popHeight);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
        // Not focusable and not outside-touchable, so the popup neither takes key focus nor reacts
        // to taps outside it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    public void showAtPosition(int gravity, int x, int y, String countdownTime) {
        activity.runOnUiThread(() -> applyPosition(gravity, x, y, countdownTime));
    }

    private void applyPosition(int gravity, int x, int y, String countdownTime) {
        // showAtLocation does nothing while the popup is already showing, so it is dismissed
        // first, letting every call move it to the new spot.
        popupWindow.dismiss();
        popupWindow.showAtLocation(mainView, gravity, x, y);
        // A null or empty countdown keeps the previous text, so result and button re-shows leave
        // it untouched.
        if (!TextUtils.isEmpty(countdownTime)) {
            tvCountdownTime.setText(countdownTime);
        }
    }

    public enum EViewState {
        START,
        ANSWERING,
        ANSWERED,
        ENDING,
    }

    public interface RandomShowListener {
        void randomShow();
    }

    public Map<String, String> getParentSize() {
        // The 1080 by 720 defaults apply only while mainView is null. Once it is found, its
        // measured size is used, even when that is still 0 before layout.
        int height = 720;
        int width = 1080;

        if (mainView != null) {
            height = mainView.getMeasuredHeight();
            width = mainView.getMeasuredWidth();
        }

        Map<String, String> map = new HashMap<>();
        // The numbers travel as strings under these keys, which
        // LiveForestallController.showCountdown reads back by name.
        map.put("parentViewWidth", String.valueOf(width));
        map.put("parentViewHeight", String.valueOf(height));

        return map;
    }
}
