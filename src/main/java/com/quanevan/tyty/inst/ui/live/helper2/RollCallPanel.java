/*
 * Renders the roll-call panel and its role-dependent controls: the teacher sees a start button
 * whose tag holds the next action, plus re-draw and close buttons, while a student mostly sees the
 * rolling name and avatar. RollCallHelper calls the show methods from its scheduler thread, so
 * those post their view changes to the UI thread. The start button's tag moves between states 0 to
 * 2 through resetPanel, showRollResult and showState, and the helper's click handler reads it back
 * to choose its action.
 */
package com.quanevan.tyty.inst.ui.live.helper2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.ui.common.DragLayout;

import solid.ren.skinlibrary.b.a_2;

public class RollCallPanel extends BaseLivePanel {
    private DragLayout dragLayout;
    private TextView nameView;
    private ImageView headView;
    private TextView closeButton;
    private LinearLayout startContainer;
    private ImageView iconView;
    private RelativeLayout startRandomContainer;
    private ImageView startRandomIcon;
    private TextView tipView;

    /**
     * Fixed at construction; decides which controls are shown and whether showState does anything.
     */
    private final boolean isTeacher;

    public RollCallPanel(BaseActivity activity, boolean isTeacher) {
        super(activity);
        this.isTeacher = isTeacher;
    }

    /**
     * Looks up the panel's views once; the other methods use these fields directly.
     */
    @Override
    protected void bindViews() {
        this.dragLayout = (DragLayout) findView(R.id.live_random_container);
        this.nameView = (TextView) findView(R.id.tv_stu_name);
        this.headView = (ImageView) findView(R.id.iv_head_portrait);
        this.closeButton = (TextView) findView(R.id.btn_close_random_panel);
        this.startContainer = (LinearLayout) findView(R.id.ll_random_btn_container);
        this.iconView = (ImageView) findView(R.id.iv_random_icon);
        this.tipView = (TextView) findView(R.id.tv_random_text);
        this.startRandomContainer = (RelativeLayout) findView(R.id.rl_start_random_container);
        this.startRandomIcon = (ImageView) findView(R.id.iv_start_random);

        a_2.b(this.nameView, R.color.live_theme_text_color);
    }

    /**
     * Always resets the content as well, so reopening starts from the idle start state.
     */
    public void setPanelVisible(final boolean visible) {
        this.activity.runOnUiThread(() -> {
            this.dragLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            this.startContainer.setVisibility(this.isTeacher ? View.VISIBLE : View.GONE);
            this.setCloseVisible(this.isTeacher);
            this.resetPanel();
        });
    }

    /**
     * Reads visibility directly, so a setPanelVisible call still queued on the UI thread is not
     * yet reflected.
     */
    public boolean isPanelVisible() {
        return this.dragLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Touches views without posting, so it must run on the UI thread, as it does inside
     * setPanelVisible.
     */
    public void resetPanel() {
        this.setNameText("");
        this.setHeadDrawable(a_2.b(R.drawable.tool_live_random_header));
        this.setTipText(a_2.c(R.string.button_start_random));
        // Tag 0 makes the next start-button click begin a draw.
        this.setStartTag(0);
        this.setStartEnabled(true);
        this.setIconRes(R.drawable.tool_live_refresh);
        this.setIconVisible(true);
        this.setStartRandomVisible(false);
    }

    private void setStartTag(Object tag) {
        this.startContainer.setTag(tag);
    }

    public void setStartClickListener(View.OnClickListener startClickListener) {
        this.startContainer.setOnClickListener(startClickListener);
    }

    public void setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeButton.setOnClickListener(closeClickListener);
    }

    public void setCloseVisible(boolean visible) {
        this.closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNameText(String nameText) {
        this.nameView.setText(nameText);
    }

    public void setHeadDrawable(Drawable drawable) {
        this.headView.setImageDrawable(drawable);
    }

    public void setTipText(String tipText) {
        this.tipView.setText(tipText);
    }

    /**
     * The listener is set on both the icon and its container, so a tap on either starts a re-draw.
     */
    public void setStartRandomClickListener(View.OnClickListener listener) {
        this.startRandomIcon.setOnClickListener(listener);
        this.startRandomContainer.setOnClickListener(listener);
    }

    public void setStartRandomVisible(boolean visible) {
        this.startRandomContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Disabling also swaps in the disabled background, so the button looks inactive.
     */
    public void setStartRandomEnabled(boolean enabled) {
        this.startRandomIcon.setEnabled(enabled);
        this.startRandomIcon.setClickable(enabled);

        this.startRandomContainer.setEnabled(enabled);
        this.startRandomContainer.setClickable(enabled);
        this.startRandomContainer.setBackground(a_2.b(enabled
                ? R.drawable.live_round_btn_bg : R.drawable.live_round_btn_disabled));
    }

    public void setStartEnabled(boolean enabled) {
        this.startContainer.setEnabled(enabled);
        this.startContainer.setClickable(enabled);
        this.startContainer.setBackground(a_2.b(enabled
                ? R.drawable.live_random_btn_bg : R.drawable.live_random_btn_disabled));
    }

    /**
     * Without a cached bitmap the image is loaded from photourl, with the default head as
     * placeholder.
     */
    public void setHeadImage(Bitmap bitmap, String photourl) {
        if (bitmap == null)
            AppInitializer.imageLoader.displayImage(photourl, this.headView, R.drawable.user_head);
        else this.headView.setImageBitmap(bitmap);
    }

    public void setIconVisible(boolean visible) {
        this.iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setIconRes(int icon) {
        a_2.a(this.iconView, icon);
    }

    public void showUser(final String name, final Bitmap avatar, final String photourl) {
        this.activity.runOnUiThread(() -> {
            this.setNameText(name);
            this.setHeadImage(avatar, photourl);
        });
    }

    /**
     * Shown while rolling: the re-draw button appears but both buttons are disabled, so no draw or
     * stage action can start until a result arrives.
     */
    public void showIdle() {
        this.activity.runOnUiThread(() -> {
            this.setStartRandomVisible(true);
            this.setIconVisible(false);
            this.setTipText(a_2.c(R.string.button_live_tool_sjcq));
            this.setStartEnabled(false);
            this.setStartRandomEnabled(false);
        });
    }

    /**
     * For the teacher, an empty name restores the start tip and hides re-draw; otherwise the drawn
     * user is shown with the stage icon. Either way the tag becomes 1 and both buttons are
     * re-enabled. A student sees only the name and avatar.
     */
    public void showRollResult(final String name, final Bitmap avatar, final String photourl) {
        this.activity.runOnUiThread(() -> {
            this.setCloseVisible(true);
            if (this.isTeacher) {
                String tip = a_2.c(R.string.button_sjt);
                if (TextUtils.isEmpty(name)) {
                    tip = a_2.c(R.string.button_start_random);
                    this.setStartRandomVisible(false);
                } else {
                    this.showUser(name, avatar, photourl);
                    this.setIconRes(R.drawable.tool_live_platform);
                }
                this.setIconVisible(true);
                this.setTipText(tip);
                this.setStartEnabled(true);
                this.setStartRandomEnabled(true);
                this.setStartTag(1);

            } else {
                this.showUser(name, avatar, photourl);
            }
        });
    }

    /**
     * Teacher only. 0 shows the start tip, 1 the on-stage tip, 2 the off-stage tip, and 1 and 2
     * also show the stage icon. Any other value keeps the start tip but is still stored as the
     * tag.
     */
    public void showState(final int state) {
        if (!this.isTeacher) return;

        this.activity.runOnUiThread(() -> {
            String tip = a_2.c(R.string.button_start_random);
            switch (state) {
                case 0:
                    tip = a_2.c(R.string.button_start_random);
                    break;
                case 1:
                    tip = a_2.c(R.string.button_sjt);
                    this.setIconRes(R.drawable.tool_live_platform);
                    this.setIconVisible(true);
                    break;
                case 2:
                    tip = a_2.c(R.string.button_xjt);
                    this.setIconRes(R.drawable.tool_live_platform);
                    this.setIconVisible(true);
                    break;
            }

            // RollCallHelper reads this tag on the next start-button click.
            this.setStartTag(state);
            this.setTipText(tip);
            this.setStartEnabled(true);
        });
    }

    /**
     * Not posted to the UI thread; the helper calls it from its click handling.
     */
    public void showToast(int stringRes) {
        Toast.makeText(this.activity, a_2.c(stringRes), Toast.LENGTH_SHORT).show();
    }
}
