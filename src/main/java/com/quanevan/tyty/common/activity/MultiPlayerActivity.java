/*
 * Plays a book's lessons in order. The launcher packs the lessons into an intent as serializable
 * parameters, and onCreate rebuilds them. Before the first lesson opens, the screen loads the
 * server's records of the book. open switches to a lesson: it drops stale load results and either
 * plays the lesson's video or makes a SingleAudioPlayer. The shared playerCallback reports each
 * finished lesson and moves to the next. After the last lesson it starts the reward screen, using
 * the two record flags.
 */
package com.quanevan.tyty.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.audioplayer.PlayerCallback;
import com.quanevan.tyty.common.model.audioplayer.SingleAudioPlayer;
import com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.ui.ngbook.BookPlayHelper;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The book player: plays a book's lessons one after the other from the given lesson (its audio, or
 * its video in the video player when it has no audio), with the lessons listed to pick from.
 */
public class MultiPlayerActivity extends BaseActivity {
    /**
     * Extra keys that start writes and onCreate reads back; the two sides must agree.
     */
    private static final String EXTRA_LESSONS = "lessons";
    private static final String EXTRA_MEDIA_ID = "mediaId";
    private static final String EXTRA_INDEX = "index";
    private static final String EXTRA_PROGRESS = "progress";

    /**
     * Rebuilt in onCreate from the intent; index is the lesson open at the moment.
     */
    private final List<BookItem> lessons = new ArrayList<>();
    private int index;
    /**
     * Null until an audio lesson has loaded, and again after releasePlayer.
     */
    private SingleAudioPlayer player;
    private ListView listView;
    private Button playButton;
    /** What the server had recorded of the book before this play: any play, a play today. */
    private boolean playedBefore, playedToday;

    /**
     * index: the lesson to start with (a negative one starts with the first); progress: where to
     * start in it (ms).
     */
    public static void start(BaseActivity activity, List<? extends BookItem> lessons, String mediaId, int index, int progress) {
        // The lessons travel as a serializable ArrayList of parameters, which onCreate turns back
        // into lessons with createPhotoshow.
        ArrayList<BVPhotoshowParameter> parameters = new ArrayList<>();
        for (BookItem lesson : lessons) {
            parameters.add(lesson.asParameter());
        }
        Intent intent = new Intent(activity, MultiPlayerActivity.class);
        intent.putExtra(EXTRA_LESSONS, parameters);
        intent.putExtra(EXTRA_MEDIA_ID, mediaId);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_PROGRESS, progress);
        activity.startActivity(intent);
    }

    public static void startPlayer(BaseActivity activity, List<? extends BookItem> lessons, String mediaId, int index, int progress) {
        start(activity, lessons, mediaId, index, progress);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_player);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        // A missing extra leaves lessons empty: the list shows nothing and no lesson opens.
        ArrayList<BVPhotoshowParameter> parameters = (ArrayList<BVPhotoshowParameter>) getIntent().getSerializableExtra(EXTRA_LESSONS);
        List<String> titles = new ArrayList<>();
        if (parameters != null) {
            for (BVPhotoshowParameter parameter : parameters) {
                BookItem lesson = parameter.createPhotoshow();
                lessons.add(lesson);
                titles.add(lesson.getTitle());
            }
        }
        listView = findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, titles));
        listView.setOnItemClickListener((parent, view, position, id) -> open(position, 0));
        playButton = findViewById(R.id.play_btn);
        playButton.setOnClickListener(v -> togglePlay());
        // At the first or last lesson, the index goes out of range and open ignores it.
        findViewById(R.id.prev_btn).setOnClickListener(v -> open(index - 1, 0));
        findViewById(R.id.next_btn).setOnClickListener(v -> open(index + 1, 0));
        if (!lessons.isEmpty()) {
            // The records load before anything plays, so both flags are set before a lesson can
            // finish. A negative index is clamped to 0, for example -1 opens the first lesson; an
            // index past the end opens nothing.
            loadRecords(() -> open(Math.max(0, getIntent().getIntExtra(EXTRA_INDEX, 0)), getIntent().getIntExtra(EXTRA_PROGRESS, 0)));
        }
    }

    /**
     * What the server has recorded of the book so far (before this play reports its lessons),
     * then the play starts.
     */
    private void loadRecords(Runnable then) {
        // The content type of the first lesson stands for the whole book.
        ServiceLocator.socialChannelService.getUserRecords(AppInitializer.userSession.user.userId, getIntent().getStringExtra(EXTRA_MEDIA_ID),
                lessons.get(0).getContentType(), (response, e) -> {
                    // When the response fails, both flags stay false, yet the play still starts.
                    if (response != null && response.isSucess() && response.records != null) {
                        for (SUserUsageRecord record : response.records) {
                            playedBefore = true;
                            // Once any record has a modify date that begins with today's date,
                            // playedToday stays true because of the |=.
                            playedToday |= record.modifyDate != null && record.modifyDate.startsWith(DateUtils.today());
                        }
                    }
                    // If the screen is closing when the records arrive, playback is not started.
                    if (!isFinishing()) {
                        then.run();
                    }
                });
    }

    public int getIndex() {
        return index;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void open(int position, int progress) {
        // Out-of-range positions do nothing, so the player and the index stay as they were.
        if (position < 0 || position >= lessons.size()) {
            return;
        }
        // The current player stops before the switch, so two lessons never sound at once.
        releasePlayer();
        index = position;
        BookItem lesson = lessons.get(position);
        listView.setItemChecked(position, true);
        ((TextView) findViewById(R.id.title_tv)).setText(lesson.getTitle());
        ((TextView) findViewById(R.id.lesson_title_tv)).setText(lesson.getTitle());
        AppInitializer.imageLoader.loadImage(lesson.getCoverUrl(), (ImageView) findViewById(R.id.cover_iv), R.drawable.ls_book_default);
        // A locked lesson still shows its title and cover, but playback has already been stopped
        // and nothing plays.
        if (lesson.isLocked()) {
            ToastUtils.showToastShort(this, g.c(R.string.message_tst_content_locked));
            return;
        }
        showLoading();
        lesson.downloadStroy(false, null, null, (ok, loaded) -> {
            hideLoading();
            // A load can finish after the user has moved on. For example, open(2) starts a load,
            // the user taps row 3, and index becomes 3, so the result for lesson 2 is dropped.
            if (isFinishing() || index != position) {
                return;
            }
            if (!ok) {
                ToastUtils.showToastShort(this, g.c(R.string.message_tst_lesson_load_failed));
            } else if (!lesson.hasAudio() && lesson.hasVideo()) {
                // No audio player is made here, so playerCallback's move to the next lesson does
                // not fire for this lesson.
                lesson.playVideo(this, null);
            } else {
                // Opening the same lesson twice passes the index check both times, so this release
                // stops the player that the earlier callback made.
                releasePlayer();
                player = new SingleAudioPlayer(lesson.getAudio(), playerCallback, progress, 1);
                player.play();
                lesson.setListened(this);
            }
            updateButton();
        });
    }

    /**
     * The whole book was played: the reward celebration, once per play of the book. The first play
     * the server records of the book earns the flowers; a book it already recorded today earns
     * none more today.
     */
    private void celebrate() {
        // Only when the last lesson is a BVStoryBook whose takeGiveStar returns false is the
        // celebration skipped; a last lesson of any other type always celebrates.
        BookItem last = lessons.get(lessons.size() - 1);
        if (last instanceof BVStoryBook && !((BVStoryBook) last).takeGiveStar()) {
            return;
        }
        Intent intent = new Intent(this, RewardActivity.class);
        // If the server had no record, this is a first time. For example, a record modified today
        // gives isFirstTime false and exceedDayLimit true.
        intent.putExtra(RewardActivity.isFirstTimeKey, !playedBefore);
        intent.putExtra(RewardActivity.exceedDayLimitKey, playedToday);
        intent.putExtra(RewardActivity.showStarKey, true);
        startActivity(intent);
    }

    private void togglePlay() {
        // There is no player before the first load, or after a locked, failed or video lesson; the
        // current lesson then reloads from its start.
        if (player == null) {
            open(index, 0);
        } else if (player.isPlaying()) {
            player.pause();
        } else {
            player.play();
        }
        // While a lesson is still loading the player is null, so the button shows play until the
        // load callback updates it.
        updateButton();
    }

    private void updateButton() {
        playButton.setText(g.c(isPlaying() ? R.string.button_pause : R.string.button_play));
    }

    private void releasePlayer() {
        // Nulling the player lets isPlaying and togglePlay see that no lesson is loaded.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * One callback serves every SingleAudioPlayer this screen makes, and it reads the current
     * index when it is called.
     */
    private final PlayerCallback playerCallback = new PlayerCallback() {
        @Override
        public void onCompleted() {
            // the played lesson goes into the user's play history and reading records
            new BookPlayHelper(MultiPlayerActivity.this).reportPaper(lessons.get(index).getLessonId());
            // Playback moves on to the next lesson; after the last one the player is kept (paused
            // at its end) and the reward screen opens.
            if (index + 1 < lessons.size()) {
                open(index + 1, 0);
            } else {
                updateButton();
                celebrate();
            }
        }

        @Override
        public String getTitle() {
            // The guard covers an index that is past the end of the list.
            return index < lessons.size() ? lessons.get(index).getTitle() : "";
        }

        @Override
        public void onStatusChanged(int currentPosition, ePlayerStatus playerStatus) {
        }
    };

    @Override
    protected void onDestroy() {
        // The audio is released before the screen goes away, so it does not keep playing.
        releasePlayer();
        super.onDestroy();
    }
}
