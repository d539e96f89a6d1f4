/*
 * Runs the live-room random roll call: it draws a student from the online list, flashes random
 * names and avatars on a RollCallPanel, then lands on the drawn student. On the teacher side a
 * panel click picks the target, broadcasts LIVE_ROLLCALL_START with its id, and then drives
 * putting that student on or off stage through the room controller. On the student side, start
 * receives the drawn id and only replays the animation up to it. Avatars download in the
 * background into a cache that the animation frames read, and all frames run on one scheduled
 * thread that start creates and stop shuts down.
 */
package com.quanevan.tyty.inst.ui.live.helper2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.BitmapUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.helper.LiveCallbacks;
import com.quanevan.tyty.inst.ui.live.controller.LiveRoomController;
import com.quanevan.tyty.inst.ui.live.controller.onetomany.OneToManyContract;
import com.quanevan.tyty.inst.ui.live.controller.onetoone.OneToOneController;
import com.quanevan.tyty.inst.ui.live.onlinelist.RoomCommand;
import com.quanevan.tyty.inst.ui.live.ui.LiveRoomView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import solid.ren.skinlibrary.b.a_2;

/**
 * 随机提问
 */
public class RollCallHelper {
    private static final String TAG = RollCallHelper.class.getSimpleName();

    /**
     * Room controller shared with the live room; role checks, the online list, stage moves and
     * commands all go through it.
     */
    private final LiveRoomController<LiveRoomView,RoomCommand> controller;
    private RollCallPanel panel;

    /**
     * Single-threaded, so animation frames and the finishing step never run at once; null until
     * start and again after stop.
     */
    private ScheduledExecutorService scheduler;
    private Random random;
    /**
     * Students eligible for a draw, rebuilt by each loadOnlineUsers call and deduplicated in place
     * by pickRandomUser.
     */
    private List<SLiveOnlineUser> onlineUsers;
    /**
     * Ids the teacher has already drawn in the current round; see pickRandomUser for when it is
     * cleared.
     */
    private List<String> pickedIds;
    /**
     * Scaled avatars keyed by txImUserId, written by downloads while the scheduler thread reads
     * them.
     */
    private Map<String, Bitmap> avatarCache;
    /**
     * Resolves a received result id on the student side; entries are only added, so users from
     * earlier loads stay resolvable.
     */
    private Map<String, SLiveOnlineUser> userMap;
    /**
     * The teacher's last drawn user: the target of the stage buttons and excluded from the next
     * draw.
     */
    private SLiveOnlineUser currentUser;
    private boolean isTeacher;

    public RollCallHelper(BaseActivity activity, LiveRoomController<LiveRoomView,RoomCommand> controller) {
        this.controller = controller;
        this.initState();
        this.initPanel(activity);
    }

    private void initState() {
        this.random = new Random();
        this.onlineUsers = new ArrayList<>();
        this.pickedIds = new ArrayList<>();
        this.avatarCache = new ConcurrentHashMap<>();
        this.userMap = new HashMap<>();

        // Read once here, so the role decides the panel controls and code paths for this helper's
        // whole life.
        this.isTeacher = this.controller.isLecturer(AppInitializer.userSession.user.txImUserId);
    }

    private void initPanel(BaseActivity activity) {
        this.panel = new RollCallPanel(activity, this.isTeacher);
        this.bindPanelListeners();
    }

    /**
     * 加载在线列表
     */
    private void loadOnlineUsers() {
        this.onlineUsers.clear();
        for (SLiveOnlineUser user : this.controller.getOnlineUserList().getUsers()) {
            // Lecturers, assistants and offline users are skipped; a room of a teacher, an
            // assistant and three online students yields three entries.
            if (!this.controller.isLecturer(user.txImUserId)
                    && !this.controller.isAssistant(user.txImUserId)
                    && user.online) {
                this.onlineUsers.add(user);
                this.userMap.put(user.txImUserId, user);
            }
        }
    }

    /**
     * resultId is the drawn student's id on the student side and is ignored for the teacher, who
     * starts a draw with the panel button. The scheduler is created lazily, so start works again
     * after stop.
     */
    public void start(String resultId) {
        if (this.scheduler == null) this.scheduler = Executors.newSingleThreadScheduledExecutor();
        this.loadOnlineUsers();
        // No completion callback, so early frames may run before an avatar is cached and fall back
        // to loading by URL.
        if (this.onlineUsers.size() > 0) this.preloadAvatars(this.onlineUsers, null);

        // setPanelVisible also resets the panel content, so it is skipped when the panel is
        // already open.
        if (!this.panel.isPanelVisible()) {
            this.panel.setPanelVisible(true);
        }

        if (!this.isTeacher) {
            this.rollCall(resultId);
        }
    }

    /**
     * shutdownNow cancels pending frames and the finishing step of any running roll.
     */
    public void stop() {
        this.panel.setPanelVisible(false);
        this.shutdownScheduler();
    }

    private void shutdownScheduler() {
        if (this.scheduler != null) {
            this.scheduler.shutdownNow();
            this.scheduler = null;
        }
    }

    /**
     * Only the teacher gets the start and re-draw buttons; both roles get the close button.
     */
    private void bindPanelListeners() {
        if (this.isTeacher) {
            this.panel.setStartClickListener(this::onPanelTagClick);
            this.panel.setStartRandomClickListener(this::onRandomClick);
        }

        this.panel.setCloseClickListener(this::onEndClick);
    }

    private void onPanelTagClick(View view) {
        if (AppInitializer.uiHelper != null) {
            AppInitializer.uiHelper.notifyClick();
        }

        // The tag is the panel's current state: 0 starts a draw, 1 puts the drawn student on
        // stage, 2 takes them off. Other values do nothing.
        Object tag = view.getTag();
        if (tag == null) {
            this.rollCall(null);
            return;
        }

        int intValue = (int) tag;
        switch (intValue) {
            case 0:
                this.rollCall(null);
                break;
            case 1: // 上台
                this.pushUserToStage(this.currentUser);
                break;
            case 2: // 下台
                this.pullUserOffStage(this.currentUser);
                break;
        }
    }

    private void onRandomClick(View view) {
        this.rollCall(null);
    }

    /**
     * Only the teacher broadcasts the end; a student closing the panel just hides it locally.
     */
    private void onEndClick(View view) {
        if (this.isTeacher) {
            this.sendCommand(eCmdType.LIVE_ROLLCALL_END, null);
        }

        this.stop();
    }

    private void pushUserToStage(SLiveOnlineUser user) {
        if (user == null) return;

        if (this.controller.hasLeftRoom(user.txImUserId)) {
            this.panel.showToast(R.string.message_the_user_has_left_live_room);
            return;
        }

        // In a one-to-many room a student must be on the carousel first; if not, the carousel is
        // requested, and its success callback, also registered on the controller, then requests
        // the stage.
        if (this.controller instanceof OneToManyContract) {
            OneToManyContract contract = (OneToManyContract) this.controller;
            // 判断是否可以上讲台
            LiveCallbacks.SuccessCallback successCallback = success -> {
                LSLogUtils.dLive("随机提问 上轮播台完成");
                this.requestUpStage(contract, user);
            };
            if (this.controller.isOnCarousel(user.txImUserId)) {
                this.requestUpStage(contract, user);
            } else {
                this.controller.setCarouselCallback(successCallback);
                contract.requestCarousel(true, user, successCallback);
            }
        } else if (this.controller instanceof OneToOneController) {
            ((OneToOneController) this.controller).upStage(user, success -> {
                // One-to-one rooms move to the stage directly, and the panel then offers the
                // off-stage action.
                LSLogUtils.dLive("随机提问 上讲台Success：%s, target: %s", success, user.txImUserId);
                this.panel.showState(2);
            });
        }
    }

    private void pullUserOffStage(SLiveOnlineUser user) {
        if (user == null) return;
        if (this.controller instanceof OneToManyContract) {
            this.requestOffStage((OneToManyContract) this.controller, user);
        } else if (this.controller instanceof OneToOneController) {
            ((OneToOneController)this.controller).downStage(user, success -> {
                LSLogUtils.dLive("随机提问 下讲台Success：%s, target: %s", success, user.txImUserId);
                // While a drawn user is held, the button returns to state 1, so the same student
                // can be put back up.
                int state = this.currentUser != null ? 1 : 2;
                this.panel.showState(state);
            });
        }
    }

    /**********************
     * 学生上讲台
     **********************/

    private void requestUpStage(OneToManyContract controller, SLiveOnlineUser user) {
        // The success flag is only logged; the panel moves to state 2 in either case.
        controller.upStage(user, success -> {
            LSLogUtils.dLive("随机提问 上讲台Success：%s, target: %s", success, user.txImUserId);

            this.panel.showState(2);
        });
    }

    /**********************
     * 学生下讲台
     **********************/

    private void requestOffStage(OneToManyContract controller, SLiveOnlineUser user) {
        controller.downStage(user, true, success -> {
            LSLogUtils.dLive("随机提问 下讲台Success：%s, target: %s", success, user.txImUserId);

            int state = this.currentUser != null ? 1 : 2;
            this.panel.showState(state);
        });
    }

    /**********************
     * 随机提问相关
     **********************/

    private void sendCommand(eCmdType cmdType, String userId) {
        this.controller.sendCommand(cmdType, userId, null);
    }

    /**
     * The teacher draws, broadcasts and animates. A student only animates when a result id has
     * arrived; a null or empty id does nothing.
     */
    private void rollCall(String resultId) {
        this.loadOnlineUsers();

        if (this.isTeacher) {
            // With no online students, the panel shows a no-students message instead of drawing.
            if (this.onlineUsers.size() == 0) {
                this.panel.resetPanel();
                this.panel.setNameText(a_2.c(R.string.message_live_tool_zwzxxy));
                return;
            }

            SLiveOnlineUser target = this.pickRandomUser(this.onlineUsers, true);
            this.currentUser = target;

            // The start command carries the target id, so each student's start call animates to
            // the same result.
            this.sendCommand(eCmdType.LIVE_ROLLCALL_START, target.txImUserId);

            this.startRollAnimation(target, this.onlineUsers);
            // Both buttons stay disabled until finishRoll re-enables them, so no second draw
            // starts mid-roll.
            this.panel.showIdle();

        } else {
            if (!TextUtils.isEmpty(resultId)) {
                LSLogUtils.dLive("随机提问 结果: %s", resultId);

                this.panel.setCloseVisible(false);
                // If resultId is not among the loaded users the target is null, and finishRoll
                // then only stops the frames.
                this.startRollAnimation(this.userMap.get(resultId), this.onlineUsers);
            }
        }
    }

    private void startRollAnimation(SLiveOnlineUser user, List<SLiveOnlineUser> dataList) {
        // Frames use a copy, so later reloads of onlineUsers do not change the list being
        // animated.
        List<SLiveOnlineUser> snapshot = new ArrayList<>(dataList);
        // Frames fall at 0, 375, …, 2625 ms, about eight names before the 3000 ms result.
        ScheduledFuture schedule = scheduler.scheduleAtFixedRate(() -> onRollTick(snapshot), 0,
                375, TimeUnit.MILLISECONDS);
        scheduler.schedule(() -> finishRoll(schedule, user), 3000, TimeUnit.MILLISECONDS);
    }

    private void onRollTick(List dataList) {
        SLiveOnlineUser user = this.pickRandomUser(dataList, false);
        this.panel.showUser(user.getShowName(), this.avatarCache.get(user.txImUserId), user.photourl);
    }

    private void finishRoll(ScheduledFuture schedule, SLiveOnlineUser user) {
        // cancel(true) stops the repeating frames before the result is drawn.
        schedule.cancel(true);
        if (user != null) {
            this.panel.showRollResult(user.getShowName(), this.avatarCache.get(user.txImUserId), user.photourl);

            SUser currentStageUser = null;
            if (this.controller instanceof OneToManyContract) {
                currentStageUser = ((OneToManyContract) this.controller).getStageUser();
            } else if (this.controller instanceof OneToOneController) {
                currentStageUser = ((OneToOneController) this.controller).getStageUser();
            }

            // State 2 (offer off-stage) when the drawn user is already the stage user, otherwise
            // state 1; drawing the student already up shows the off-stage action.
            int state = (currentStageUser != null && TextUtils.equals(currentStageUser.txImUserId, user.txImUserId))
                    ? 2: 1;
            this.panel.showState(state);
        }
    }

    /**
     * Returns null for a null or empty list. Only the teacher's real draw passes needFilter true,
     * which skips picked ids and the current user and records the result; animation frames pass
     * false and leave the history alone.
     */
    private SLiveOnlineUser pickRandomUser(List<SLiveOnlineUser> dataList, boolean needFilter) {
        if (dataList == null || dataList.size() == 0) return null;
        // Rewrites the caller's list in place using SLiveOnlineUser equality, so its order may
        // change.
        dataList = this.removeDuplicates(dataList);

        // A single candidate is returned unfiltered and unrecorded, even if it is the current
        // user.
        if (dataList.size() == 1) return dataList.get(0);
        SLiveOnlineUser target;
        while (true) {
            target = dataList.get(this.random.nextInt(dataList.size()));
            if (!needFilter) return target;

            // pickedIds is cleared only when it holds every id in the list but the current user's,
            // starting a new round.
            // Example: students A, B, C already picked in that order; the next draw clears the
            // history and any student but C may follow.
            if (this.pickedIds.contains(target.txImUserId)) {
                if (this.allPicked(dataList)) this.pickedIds.clear();
            } else if (this.currentUser == null
                    || !TextUtils.equals(target.txImUserId, this.currentUser.txImUserId)) {
                break;
            }
        }

        this.pickedIds.add(target.txImUserId);
        return target;
    }

    /**
     * True once every candidate except currentUser is in pickedIds; with students A and B and
     * current C, it is true once A and B are recorded.
     */
    private boolean allPicked(List<SLiveOnlineUser> dataList) {
        for (SLiveOnlineUser user : dataList) {
            if (!this.pickedIds.contains(user.txImUserId) && (this.currentUser == null
                    || !TextUtils.equals(user.txImUserId, this.currentUser.txImUserId))) return false;
        }
        return true;
    }

    private List<SLiveOnlineUser> removeDuplicates(List<SLiveOnlineUser> limitedDataList) {
        HashSet<SLiveOnlineUser> set = new HashSet<>(limitedDataList);
        limitedDataList.clear();
        limitedDataList.addAll(set);
        return limitedDataList;
    }

    /**********************
     * 数据处理与下载
     **********************/

    private void preloadAvatars(List<SLiveOnlineUser> dataList, FinishCallback finishCallback) {
        CopyOnWriteArrayList<SLiveOnlineUser> limitedDataList
                = new CopyOnWriteArrayList<>(dataList);
        // Runs off the calling thread because downloadAvatars blocks for up to three seconds.
        AppInitializer.appRuntime.executor.execute(() -> this.downloadAvatars(limitedDataList, finishCallback));
    }

    private void downloadAvatars(CopyOnWriteArrayList<SLiveOnlineUser> dataList,
                                 FinishCallback finishCallback) {
        // One count per user; users without a photo URL count down at once so the latch can still
        // reach zero.
        final CountDownLatch countDown = new CountDownLatch(dataList.size());
        for (SLiveOnlineUser user : dataList) {
            if (TextUtils.isEmpty(user.photourl)) {
                countDown.countDown();
                continue;
            }

            AppInitializer.imageLoader.loadBitmap(user.photourl, bitmap ->
                    this.onAvatarLoaded(countDown, user, bitmap));
        }

        try {
            // The callback gets true whether or not every load finished in time, and false only if
            // the wait is interrupted.
            countDown.await(3, TimeUnit.SECONDS);
            if (finishCallback != null) finishCallback.onFinish(true);
        } catch (InterruptedException e) {
            e.printStackTrace();
            LSLogUtils.d("%s:随机提问下载异常, 异常信息:%s", TAG, e.getMessage());
            if (finishCallback != null) finishCallback.onFinish(false);
        }
    }

    private void onAvatarLoaded(CountDownLatch countDown, SLiveOnlineUser user, Bitmap bitmap) {
        // Counted down first so failed loads also release the latch.
        countDown.countDown();
        if (bitmap == null) {
            LSLogUtils.d("%s:随机提问下载失败, url: %s", TAG, user.photourl);
            return;
        }

        // A failed load leaves no cache entry, and the panel then loads the photo URL itself.
        bitmap = BitmapUtils.resize(bitmap, 50);
        this.avatarCache.put(user.txImUserId, bitmap);
    }
}
