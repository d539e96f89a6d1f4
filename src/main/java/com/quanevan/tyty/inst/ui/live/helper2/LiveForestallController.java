/*
 * Runs the student side of a quick-answer round on top of LiveForestallStuView. startForestall
 * clears any earlier round, asks the view to show, and arms a 15 s timeout. The view then calls
 * back into startCountdownTask, which runs a three-step countdown at random screen spots before
 * the answer button appears. A tap sends a responder call to the teacher. The teacher's result
 * arrives in onAnswer, is shown centered, and is hidden 3 s later. The countdown, timeout and hide
 * tasks live on the shared scheduler and are held in fields so stopForestall can cancel them.
 */
package com.quanevan.tyty.inst.ui.live.helper2;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.ui.live.controller.LiveRoomController;
import com.quanevan.tyty.inst.ui.live.onlinelist.RoomCommand;
import com.quanevan.tyty.inst.ui.live.ui.LiveRoomView;
import com.quanevan.thread.ThreadPools;

import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveForestallController extends BaseLiveHelper {
    private LiveForestallStuView forestallView;
    private final ScheduledExecutorService scheduler;
    private final Random random;
    private ScheduledFuture<?> countdownTask;
    private ScheduledFuture<?> timeoutTask;
    private ScheduledFuture<?> hideTask;

    public LiveForestallController(BaseActivity activity, LiveRoomController<LiveRoomView, RoomCommand> roomController) {
        super(activity, roomController);
        this.scheduler = ThreadPools.getScheduler();
        this.random = new Random();
    }

    @Override
    protected void createView(BaseActivity activity) {
        // The view's show request is routed to startCountdownTask, and the view skips it while the
        // popup is already up, so no second countdown starts.
        forestallView = new LiveForestallStuView(activity, () -> startCountdownTask());
        bindListeners();
    }

    @Override
    protected void bindListeners() {
        // 抢答事件
        forestallView.setQuickBtnListener(view -> onAnswerClick(view));
    }

    /**
     * Click handlers run on the UI thread. The call goes out first, then the popup switches to the
     * waiting message and is re-shown centered instead of at the random countdown spot.
     */
    private void onAnswerClick(View view) {
        // 学生点击答题
        sendResponderCall();
        // 更新答题状态
        forestallView.setViewState(LiveForestallStuView.EViewState.ANSWERED);
        // 显示成功答题
        forestallView.showAnswered();
        // 显示
        forestallView.showAtPosition(Gravity.CENTER, 0, 0, null);
    }

    /** 开始抢答模式 */
    public void startForestall() {
        // 重置抢答状态
        stopForestall();
        // 显示可抢题
        forestallView.setVisible(true);
        // 添加一个超时任务
        scheduleTimeout();
    }

    /** 停止抢答模式 */
    public void stopForestall() {
        // 隐藏抢答界面
        forestallView.setVisible(false);
        // 取消更新倒计时的任务
        if (countdownTask != null) {
            // cancel(true) may interrupt a task that is already running. Setting the field to null
            // marks that nothing is pending.
            countdownTask.cancel(true);
            countdownTask = null;
        }
        // 取消超时的任务
        if (timeoutTask != null) {
            timeoutTask.cancel(true);
            timeoutTask = null;
        }
        if (hideTask != null) {
            hideTask.cancel(true);
            hideTask = null;
        }
    }

    private void startCountdown() {
        // 3s后隐藏
        hideTask = scheduler.schedule(() -> onCountdownEnd(), 3, TimeUnit.SECONDS);
    }

    private void onCountdownEnd() {
        forestallView.setVisible(false);
    }

    /** 启动超时倒计时 */
    private void scheduleTimeout() {
        // 取消旧的超时任务
        if (timeoutTask != null) {
            timeoutTask.cancel(true);
            timeoutTask = null;
        }

        // Fires 15 s after startForestall. A popup that has already closed is left alone.
        this.timeoutTask = scheduler.schedule(() -> onTimeout(), 15, TimeUnit.SECONDS);
    }

    private void onTimeout() {
        // 如果还在显示状态, 那么隐藏
        if (forestallView.isShowing()) {
            forestallView.setVisible(false);
        }
    }

    /** 老师的抢答结果反馈 */
    public void onAnswer(String userId) {
        // An empty id means nobody answered, and the no-one message uses the ANSWERED layout. For
        // a user not found online, the text and layout stay as they were, but the popup is still
        // shown and then hidden.
        if (TextUtils.isEmpty(userId)) {
            forestallView.showNoOneAnswer();
            forestallView.setViewState(LiveForestallStuView.EViewState.ANSWERED);
        } else {
            SLiveOnlineUser onlineUser = roomController.findOnlineUser(userId);
            if (onlineUser != null) {
                forestallView.showTargetUser(onlineUser.username, onlineUser.photourl);
                forestallView.setViewState(LiveForestallStuView.EViewState.ENDING);
            }
        }
        // 显示
        forestallView.showAtPosition(Gravity.CENTER, 0, 0, null);
        // 启动倒计时
        startCountdown();
    }

    /** 开始抢答倒计时 */
    private void startCountdownTask() {
        // Both early returns leave the popup unshown, because only showCountdown displays it.
        if (roomController.isAnswerBlocked()) {
            // 不允许作答
            return;
        }
        if (roomController.isUserOnStage(AppInitializer.userSession.user.txImUserId)) {
            // 上台用户不允许作答
            return;
        }
        // 倒计时规则
        final AtomicInteger count = new AtomicInteger(3);
        // 更新倒计时显示
        showCountdown(String.valueOf(count.getAndDecrement()));
        // 定时任务(每秒更新一次)
        countdownTask = scheduler.scheduleAtFixedRate(() -> tickCountdown(count), 1000, 1000, TimeUnit.MILLISECONDS);
    }

    // 显示倒计时
    private void tickCountdown(AtomicInteger count) {
        // The counter starts at 3, and the first display already used 3. The ticks at 1 s and 2 s
        // read 2 and 1. The tick at 3 s reads 0, ends the countdown, and cancels this repeating
        // task from inside itself.
        int cur = count.getAndDecrement();
        // The end still calls showCountdown, so the answer button appears at a fresh random spot.
        // The null message keeps the old text.
        if (cur <= 0) {
            // 隐藏倒计时显示
            showCountdown(null);
            // 倒计时结束, 如果还没有抢到题, 可以显示按钮了
            forestallView.setViewState(LiveForestallStuView.EViewState.ANSWERING);
            countdownTask.cancel(true);
        } else {
            showCountdown(String.valueOf(cur));
        }
    }

    // 显示倒计时
    private void showCountdown(String countdownMessage) {
        // The sizes come back as strings and are parsed here. A missing entry fails in
        // requireNonNull.
        Map<String, String> sizeMap = forestallView.getParentSize();
        int maxWidth = Integer.parseInt(Objects.requireNonNull(sizeMap.get("parentViewWidth")));
        int maxHeight = Integer.parseInt(Objects.requireNonNull(sizeMap.get("parentViewHeight")));
        // 预期的 X 和 Y 坐标
        int expectedX = random.nextInt(maxWidth);
        // nextInt needs a positive bound, so a measured size of zero throws
        // IllegalArgumentException.
        int expectedY = random.nextInt(maxHeight);
        // 与边缘的最小距离
        int minDistanceFromEdge = com.zhy.autolayout.c.b_2.a(220);
        // 调整 X 和 Y 坐标
        if (expectedX < minDistanceFromEdge) {
            // Each axis is pushed one margin away from the edge it is near. If the margin came out
            // as 220 with a width of 1080: x 100 becomes 320, x 1000 (past 860) becomes 780, and x
            // 500 stays.
            expectedX += minDistanceFromEdge;
        } else if (expectedX > maxWidth - minDistanceFromEdge) {
            expectedX -= minDistanceFromEdge;
        }
        if (expectedY < minDistanceFromEdge) {
            expectedY += minDistanceFromEdge;
        } else if (expectedY > maxHeight - minDistanceFromEdge) {
            expectedY -= minDistanceFromEdge;
        }

        // With NO_GRAVITY, x and y are offsets from the top-left of the window that holds
        // mainView.
        forestallView.showAtPosition(Gravity.NO_GRAVITY, expectedX, expectedY, countdownMessage);
    }

    /** 向老师发送抢答请求 */
    private void sendResponderCall() {
        // The call is addressed to the teacher's IM user id and carries no payload.
        String txImUserId = roomController.getTeacher().txImUserId;
        roomController.sendCommand(txImUserId, eCmdType.LIVE_RESPONDER_CALL, null);
    }
}
