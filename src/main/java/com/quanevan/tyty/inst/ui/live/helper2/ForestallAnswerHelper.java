/*
 * Runs a classroom answer race. A start click takes a snapshot of eligible online users, sends the
 * start command and runs a countdown on a single scheduler thread, while enqueueUser collects the
 * user ids that arrive during the countdown. When the countdown reaches zero, showNextUser takes
 * the first queued id, shows that user and sends the end command with the id, or shows that nobody
 * answered. The start button's tag, kept by ForestallAnswerView, decides the next start click: 0
 * begins a round, 1 brings currentUser up to the stage, 2 takes them down. startTimer must run
 * before a round so the scheduler exists; stopTimer shuts it down.
 */
package com.quanevan.tyty.inst.ui.live.helper2;

import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.helper.LiveCallbacks;
import com.quanevan.tyty.inst.ui.live.controller.LiveRoomController;
import com.quanevan.tyty.inst.ui.live.controller.room.StudentRoomController;
import com.quanevan.tyty.inst.ui.live.controller.onetomany.OneToManyContract;
import com.quanevan.tyty.inst.ui.live.onlinelist.RoomCommand;
import com.quanevan.tyty.inst.ui.live.ui.LiveRoomView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ForestallAnswerHelper extends BaseLiveHelper {

    /**
     * Ids in arrival order; only the head is read, so the first user to answer wins. The queue is
     * unbounded and is cleared at each round start.
     */
    private final LinkedBlockingQueue<String> userQueue = new LinkedBlockingQueue<>();
    /**
     * Snapshot of eligible users keyed by IM user id, rebuilt at each round start; a queued id
     * missing from it is never shown.
     */
    private final Map<String, SLiveOnlineUser> onlineUsers = new HashMap<>();

    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> scheduleFuture;
    /**
     * Set on the scheduler thread when the countdown ends and read by enqueueUser, which drops ids
     * while it is true.
     */
    private volatile boolean finished;
    /* 当前学生信息 */
    private SLiveOnlineUser currentUser;
    
    private ForestallAnswerView view;

    public ForestallAnswerHelper(BaseActivity context, LiveRoomController<LiveRoomView, RoomCommand> controller) {
        super(context, controller);
    }

    @Override
    protected void initView(BaseActivity context){
        // Listeners are bound right after the view is created because bindListeners dereferences
        // it.
        view = new ForestallAnswerView(context);

        bindListeners();
    }

    @Override
    protected void bindListeners(){
        view.setCloseClickListener(this::onCloseClick);
        view.setStartClickListener(this::onStartClick);
        view.setSmallClickListener(this::onNextClick);
    }

    private void onCloseClick(View v){
        // Hides the panel and shuts down the scheduler before telling the room that the answer
        // race is closed.
        stopTimer();

        sendCommand(eCmdType.LIVE_RESPONDER_CLOSE, null);
    }

    private void onStartClick(View v){
        if (AppInitializer.uiHelper != null){
            AppInitializer.uiHelper.onButtonClick();
        }

        // The view's state methods write this tag; an unset tag reads as 0, and any value other
        // than 0, 1 or 2 does nothing.
        int flag = view.getTagValue();
        switch(flag) {
            case 0:
                beginRound();
                break;
            case 1:
                bringUserUp(currentUser);
                break;
            case 2:
                bringUserDown(currentUser);
                break;
        }
    }

    private void onNextClick(View v){
        //直接下一轮
        beginRound();
    }

    /**
     * A user who has left only gets a toast. In a one-to-many room where the user is not yet on
     * the carousel, this takes two steps: the callback is stored on the controller, and once the
     * carousel step reports back through onStageDone, requestUpStage is sent. A controller of
     * neither type does nothing.
     */
    private void bringUserUp(SLiveOnlineUser currentUser){
        if(currentUser == null){
            return;
        }

        boolean exist = controller.hasLeft(currentUser.txImUserId);
        if (exist) {
            view.showToast(R.string.message_the_user_has_left_live_room);
            return ;
        }

        if(controller instanceof OneToManyContract){
            OneToManyContract contract = (OneToManyContract) controller;
            if(controller.isOnCarousel(currentUser.txImUserId)){
                //已经在轮播台上
                requestUpStage(contract, currentUser);
            }else {
                //不在轮播台上，先上轮播台
                LiveCallbacks.SuccessCallback webCallback = success -> onStageDone(contract, currentUser, success);
                this.controller.setCarouselCallback(webCallback);

                contract.setOnCarousel(true, currentUser, webCallback);
            }
        }else if(controller instanceof StudentRoomController){
            ((StudentRoomController) controller).upStage(currentUser, success -> onUpStageResult(currentUser, success));
        }
    }

    private void onStageDone(OneToManyContract contract, SLiveOnlineUser currentUser, String s){
        //上台
        LSLogUtils.dLive("抢答器 上轮播台完成");
        requestUpStage(contract, currentUser);
    }

    private void onUpStageResult(SLiveOnlineUser currentUser, boolean isSucc){
        LSLogUtils.dLive("抢答器 上讲台Success：%s, target: %s", isSucc, currentUser.txImUserId);
        // The view moves to state 2 whatever isSucc is; the result is only logged.
        view.showState(2);
    }

    private void bringUserDown(SLiveOnlineUser currentUser){
        if(currentUser == null){
            return;
        }

        if(controller instanceof OneToManyContract){
            requestOffStage((OneToManyContract) controller, currentUser);
        }else if(controller instanceof StudentRoomController){
            ((StudentRoomController) controller).downStage(currentUser, success -> onDownStageResult(currentUser, success));
        }
    }

    private void onDownStageResult(SLiveOnlineUser currentUser, boolean isSucc){
        LSLogUtils.dLive("抢答器 下讲台Success：%s, target: %s", isSucc, currentUser.txImUserId);
        // With a current user held, the button returns to state 1 so that user can be brought up
        // again; with none, the tag becomes 2.
        int flag = (this.currentUser != null) ? 1 : 2;
        view.showState(flag);
    }

    private void requestUpStage(OneToManyContract contract, SLiveOnlineUser currentUser){
        contract.upStage(currentUser, success -> onUpStageCallback(currentUser, success));
    }

    private void onUpStageCallback(SLiveOnlineUser currentUser, boolean isSucc){
        LSLogUtils.dLive("抢答器 上讲台Success：%s, target: %s", isSucc, currentUser.txImUserId);
        view.showState(2);
    }

    private void requestOffStage(OneToManyContract contract, SLiveOnlineUser currentUser){
        //下台
        contract.downStage(currentUser, true, success -> onDownStageCallback(currentUser, success));
    }

    private void onDownStageCallback(SLiveOnlineUser currentUser, boolean isSucc){
        LSLogUtils.dLive("抢答器 下讲台Success：%s, target: %s", isSucc, currentUser.txImUserId);
        int flag = (this.currentUser != null) ? 1 : 2;
        view.showState(flag);
    }

    public void startTimer() {
        // Shows the panel and creates the scheduler once; beginRound depends on it, since
        // tickCountdown schedules on it.
        if (view != null) {
            view.showPanel(true);

            if (scheduler == null) {
                scheduler = Executors.newSingleThreadScheduledExecutor();
            }
        }
    }

    public void stopTimer(){
        if (view != null) {
            view.showPanel(false);

            // shutdownNow interrupts a running countdown and the field is cleared, so the next
            // startTimer builds a new executor.
            shutdownScheduler();
        }
    }

    private void shutdownScheduler(){
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    private void loadOnlineUsers(){
        // Clearing currentUser and both collections here keeps ids queued in an earlier round from
        // carrying over.
        this.currentUser = null;
        
        userQueue.clear();
        onlineUsers.clear();

        for (SLiveOnlineUser user : controller.getOnlineUserList().getUsers()) {
            // Teachers, assistants and users whose online flag is false are left out, so their ids
            // are never shown even if queued.
            if(!controller.isTeacher(user.txImUserId) && !controller.isAssistant(user.txImUserId) && user.online){
                onlineUsers.put(user.txImUserId, user);
            }
        }
    }

    public void enqueueUser(String userId) {
        if (TextUtils.isEmpty(userId)){
            return ;
        }
        // Ids that arrive after the countdown ends are dropped; finished goes back to false when
        // the next countdown starts.
        if (finished){
            return ;
        }

        // offer on an unbounded queue succeeds, so every accepted call updates the count and a
        // repeated id is counted again; for example, the third id among 20 eligible users shows
        // 3/20.
        if (userQueue.offer(userId)) {
            view.showCount(userQueue.size(), onlineUsers.size());
        }
    }

    private void beginRound(){
        loadOnlineUsers();

        // The answering screen and a 0/total count go up before the start command is sent.
        view.showIdle();

        int size = onlineUsers.size();
        view.showCount(0, size);

        sendCommand(eCmdType.LIVE_RESPONDER_START, null);

        // showNextUser runs on the scheduler thread when the countdown ends; the view methods it
        // calls post their work to the UI thread.
        tickCountdown(success -> showNextUser(success));
    }

    private void showNextUser(boolean match){
        SLiveOnlineUser currentUser = null;
        // An empty queue means nobody answered in time; otherwise the head is peeked, not removed.
        boolean stared = userQueue.isEmpty();
        if (stared) {
            view.showAnswerState(false, null, null, null);
        } else {
            String userId = userQueue.peek();
            if (userId != null) {
                currentUser = onlineUsers.get(userId);
                // A head id missing from the snapshot ends the method here, so no end command is
                // sent and currentUser stays null.
                if (currentUser == null) {
                    return;
                }

                //name & icon
                view.showAnswerState(true, currentUser.getShowName(), null, currentUser.photourl);

                SUser stageUser = null;
                if (controller instanceof OneToManyContract) {
                    stageUser = ((OneToManyContract) controller).getStageUser();
                }else if(controller instanceof StudentRoomController) {
                    stageUser = ((StudentRoomController) controller).getStageUser();
                }

                // The button starts in state 2 if the winner is already the stage user, else in
                // state 1 to offer bringing them up.
                boolean onStage = (stageUser != null) && TextUtils.equals(stageUser.txImUserId, currentUser.txImUserId);
                int state = onStage ? 2 : 1;
                view.showState(state);
            }
        }

        // currentUser is replaced only by a found user; in a round with no answer it stays null
        // from loadOnlineUsers, and the end command carries a null id.
        if (currentUser != null) {
            this.currentUser = currentUser;
        }
        sendCommand(eCmdType.LIVE_RESPONDER_END, (currentUser != null) ? currentUser.txImUserId : null);
    }

    private void tickCountdown(FinishCallback endCallback) {
        int max = view.getProgressMax();

        AtomicInteger current = new AtomicInteger(max);
        view.setProgress(current.get());

        // Each 20 ms tick subtracts max/500 with integer division; for example, max 1000 gives a
        // step of 2, so the bar empties after 500 ticks, about 10 seconds.
        int decrement = max / 500;

        finished = false;
        // A countdown still scheduled from an earlier round is cancelled without interrupting it,
        // so one countdown drives the bar.
        if (scheduleFuture != null) {
            scheduleFuture.cancel(false);
        }
        scheduleFuture =scheduler.scheduleAtFixedRate(()->tickCountdown(current, decrement, endCallback), 20, 20, TimeUnit.MILLISECONDS);
    }

    private void tickCountdown(AtomicInteger current, int decrement, FinishCallback endCallback){
        // The counter lives in the AtomicInteger made for this countdown, so each round restarts
        // from max.
        current.set(current.get() - decrement);
        view.setProgress(current.get());

        // At zero or below, the task cancels itself, marks the round finished so enqueueUser stops
        // taking ids, and then reports the end.
        if (current.get() <= 0) {
            scheduleFuture.cancel(true);

            finished = true;

            endCallback.onFinish(true);
        }
    }

    private void sendCommand(eCmdType cmd, String arg){
        controller.sendCmd(cmd, arg, null);
    }
}
