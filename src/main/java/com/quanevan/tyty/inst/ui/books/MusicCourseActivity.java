/*
 * Lists the user's music from the server and, when started with canAdd, adds a tapped piece to the
 * audio player bound through MediaHelper. onCreate asks socialSearchService.getMusic for "all",
 * keeps each PlaylistItem in musics and shows its name. Row positions match musics indexes because
 * both are filled in the same loop. addToPlaylist then chooses between the player's local lesson
 * list and its current server playlist.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.musicplaylist.MusicPlaylistItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.model.audioplayer.playlist.AudioPlaylist;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.MediaHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The music library of the user: the music kept on the server; a tap adds a piece to the playing
 * list of the home's music player (when canAdd and a list is playing): the current server playlist,
 * or the local list where the subject has no server playlists.
 */
public class MusicCourseActivity extends BaseActivity {
    private static final String EXTRA_TITLES = "titles";
    private static final String EXTRA_CAN_ADD = "canAdd";
    /**
     * Filled only in the getMusic callback, in the same order as the adapter's names, so a click
     * position indexes it directly.
     */
    private final List<PlaylistItem> musics = new ArrayList<>();

    public static void start(BaseActivity activity, String[] titles, boolean canAdd) {
        Intent intent = new Intent(activity, MusicCourseActivity.class);
        intent.putExtra(EXTRA_TITLES, titles);
        intent.putExtra(EXTRA_CAN_ADD, canAdd);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        // Only the first title is shown; a null or empty array gives an empty title.
        String[] titles = getIntent().getStringArrayExtra(EXTRA_TITLES);
        ((TextView) findViewById(R.id.title_tv)).setText(titles != null && titles.length > 0 ? titles[0] : "");
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.list_view);
        // Without canAdd, the rows are not clickable.
        if (getIntent().getBooleanExtra(EXTRA_CAN_ADD, false)) {
            list.setOnItemClickListener((parent, view, position, id) -> addToPlaylist(musics.get(position)));
        }
        showLoading();
        ServiceLocator.socialSearchService.getMusic("all", (response, error) -> {
            hideLoading();
            List<String> names = new ArrayList<>();
            // Items are added only when the response passes ResponseChecker, which is given the
            // load-failure message. Entries that are not PlaylistItem are skipped and take no row.
            if (ResponseChecker.check(this, response, error, g.c(R.string.message_tst_get_data)) && response.musics != null) {
                for (Object music : response.musics) {
                    if (music instanceof PlaylistItem) {
                        musics.add((PlaylistItem) music);
                        names.add(((PlaylistItem) music).musicName);
                    }
                }
            }
            TextView empty = findViewById(R.id.empty_tv);
            empty.setText(g.c(R.string.description_dqmymedzy));
            // The empty message shows whenever no names were collected, whether the load failed or
            // returned nothing.
            empty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        });
    }

    private void addToPlaylist(PlaylistItem music) {
        AudioPlaylist player = MediaHelper.getBoundPlayer();
        // With no bound player, both player and playlist are null.
        MusicPlaylistItem playlist = player != null ? player.getCurrentPlaylist() : null;
        if (player != null && !player.isMusicMode()) { // no server playlists: the song joins the local list as a book's lesson does
            SSimpleLesson lesson = new SSimpleLesson();
            lesson.lessonId = music.lessonId;
            lesson.title = music.musicName;
            // Only the first URL is used, so musicUrls needs at least one entry.
            lesson.audioUrl = music.musicUrls.get(0);
            player.addLessons(Collections.singletonList(lesson), music.contentId, music.bookTitle, this, true);
            return;
        }
        // Reached with a null player, or with a music-mode player that has no current playlist;
        // both cases end in the failure toast.
        if (playlist == null) {
            ToastUtils.showToastShort(this, g.c(R.string.message_tst_add_failed));
            return;
        }
        // Adds the single piece to the current server playlist, and the callback toasts success or
        // failure.
        player.addMusicsToPlaylist(Collections.singletonList(playlist), Collections.singletonList(music), success ->
                ToastUtils.showToastShort(this, g.c(success ? R.string.message_tst_add_to_ear_list_success : R.string.message_tst_add_failed)));
    }
}
