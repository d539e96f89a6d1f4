/*
 * Drives the app's screens in Robolectric from login through taps, waits and started activities,
 * checking what each screen shows or starts next. Every step follows the same pattern: tap a view
 * found by its text, then call next() to build, create and resume the activity that the tap
 * started. Each screen built by next() is recorded in the shared static OPENED list, and
 * closeScreens() finishes and destroys them after each test so nothing carries into the next one.
 * The helpers are public and static so other test classes can call them, and they rely on the same
 * OPENED list.
 */
package com.quanevan.tyty.inst.ui.attainment;

import static com.quanevan.testing.AppHarness.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.common.activity.MultiPlayerActivity;
import com.quanevan.tyty.common.activity.RewardActivity;
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.MainPageConfigHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.AmuseLearnActivity;
import com.quanevan.tyty.inst.ui.evaluatecenter.EvaluateCenterActivity;
import com.quanevan.tyty.inst.ui.evaluatecenter.MeasureListActivity;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;
import com.quanevan.tyty.inst.ui.word.WordBookActivity;
import com.quanevan.tyty.inst.ui.word.view.RememberWordsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The books (a paid one behind its exchange code), word books and the evaluation of the home's tiles, from the app's start on the stand-in's data. Its helpers (find,
 * tap, next, openTile) serve the other books and profile job tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class BooksJobsTest {


    /** Taps the view showing the text (waiting for it), or the nearest view around it that takes taps. */
    public static void tap(View root, String text) {
        // Content arrives asynchronously, so the method waits until find locates the text before
        // tapping; tapping straight away could hand AppHarness.tap a null view while the screen is
        // still loading.
        AppHarness.idleUntil(() -> find(root, text) != null);
        AppHarness.tap(find(root, text));
    }

    /** Taps the button showing buttonText in the list row that shows rowText. */
    public static void tapInRow(View root, String rowText, String buttonText) {
        // The wait covers only the row's text; the button is looked up once that text is on
        // screen.
        AppHarness.idleUntil(() -> find(root, rowText) != null);
        View row = find(root, rowText);
        // The loop climbs from the view that holds the row text to its first ancestor that also
        // holds the button. It stops at the top-most View, where getParent is no longer a View.
        // For example, with a title TextView inside a LinearLayout inside the row, the loop
        // settles on the row and not the whole list, so the button tapped belongs to that row.
        while (find(row, buttonText) == null && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        tap(row, buttonText);
    }

    /** The view of that id in the list row that shows the text (waiting for it). */
    public static View rowOf(View root, String text, int id) {
        AppHarness.idleUntil(() -> find(root, text) != null);
        View row = find(root, text);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        return row.findViewById(id);
    }

    /**
     * Every controller that next() builds, in order of opening. The list is static, so it spans
     * tests until closeScreens() empties it; screens reached in other ways, such as the home from
     * loginAs, are not in it.
     */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    /** Closes the screens that next() opened, so that none (a player) goes on into the next test. */
    @After
    public void closeScreensAfter() {
        // JUnit runs this after every test, pass or fail, so no screen opened by next() outlives
        // its test.
        closeScreens();
    }

    /**
     * This is public so other test classes that open screens through next() can close them the
     * same way.
     */
    public static void closeScreens() {
        for (ActivityController<? extends Activity> screen : OPENED) {
            if (screen.get() instanceof BaseActivity) { // what it loads would land in the next test's app
                AppHarness.idleUntil(() -> !((BaseActivity) screen.get()).isLoading());
            }
            // finish() marks the activity as finishing, and pause().stop().destroy() then walks
            // the controller through the rest of its lifecycle in order.
            screen.get().finish();
            screen.pause().stop().destroy();
        }
        // Cleared so the next test begins with no recorded screens and a second call does not
        // close them again.
        OPENED.clear();
    }

    /** The screen that the activity starts next, created and resumed. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        // peekNextStartedActivity waits without consuming the intent. getNextStartedActivity then
        // removes it, so a later call to next() on the same activity waits for a new start instead
        // of returning the same screen twice.
        AppHarness.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The intent must name an explicit component. Its class name is loaded and cast
            // unchecked, which is why the method carries @SuppressWarnings.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() creates, starts and resumes the activity with the very intent that was
            // started, so the screen receives the extras its caller put in.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            OPENED.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test as an assertion rather than as a
            // checked exception that every caller would have to declare.
            throw new AssertionError(e);
        }
    }

    /** The screen that the tile of the account's home opens (in the home's teaching mode). */
    public static Activity openTile(String phone, int tile) {
        // Every account used by these tests shares the same password.
        return openTile(AppHarness.loginAs(phone, "123456"), tile);
    }

    /** The screen that the tile of this home opens. */
    public static Activity openTile(Activity home, int tile) {
        View root = home.getWindow().getDecorView();
        // Only a home that shows this mode tab gets it tapped first, so homes without the tab
        // reach their tiles directly.
        if (find(root, "教学") != null) tap(root, "教学");
        // The tile is matched by the text it displays, not by its id, so the tile must be visible
        // on the home's current tab.
        tap(root, g.c(tile));
        return next(home);
    }

    /** Plays the book to its end from the list; returns the reward's text. */
    private static String playToTheReward(Activity books, String book, String lastLesson) {
        tap(books.getWindow().getDecorView(), book);
        // Tapping a book in the list always opens the multi-lesson player.
        Activity player = next(books);
        assertEquals(MultiPlayerActivity.class, player.getClass());
        // the lessons play one after the other (this machine plays none of the audio); after the last, the reward
        Activity reward = next(player);
        assertEquals(RewardActivity.class, reward.getClass());
        // The title is read from the player after the reward has started, which shows the player
        // stopped on the book's last lesson and did not skip to the reward.
        assertEquals(lastLesson, ((TextView) player.findViewById(R.id.lesson_title_tv)).getText().toString());
        return ((TextView) reward.findViewById(R.id.reward_info_tv)).getText().toString();
    }

    @Test
    public void aBookPlayedToTheRewardGoesIntoTheReadingRecordsAndEarnsFlowersOnceADay() {
        Activity home = AppHarness.loginAs("13800000002", "123456");
        Activity books = openTile(home, R.string.home_tile_amuse_learn);
        assertEquals(AmuseLearnActivity.class, books.getClass());
        AppHarness.idleUntil(() -> find(books.getWindow().getDecorView(), "The Hungry Cat") != null);
        // The same book gives three different reward texts depending on its play history. The
        // first play formats the message with 10 flowers, a replay on the same day returns the
        // already-played message, and a book played on an earlier day returns a third message.
        assertEquals("never played: the flowers", String.format(g.c(R.string.description_gxnhddxhh_s), 10),
                playToTheReward(books, "Rainy Day", "Rainy Day - part 2"));
        assertEquals("played today already", g.c(R.string.description_jrhhydsx), playToTheReward(books, "Rainy Day", "Rainy Day - part 2"));
        assertEquals("played before today", g.c(R.string.description_bzpnyjhdghh), playToTheReward(books, "The Hungry Cat", "The Hungry Cat - part 3"));
        // The same home is reused; openTile starts the user centre from it, and its
        // reading-records entry must then list the book that was just played.
        Activity center = openTile(home, R.string.home_tile_user_center);
        tap(center.getWindow().getDecorView(), g.c(R.string.title_ydsq));
        AppHarness.idleUntil(() -> find(center.getWindow().getDecorView(), "Rainy Day") != null);
    }

    @Test
    public void aSearchFromTheBooksHomeListsOnlyTheMatchingBooks() {
        Activity home = AppHarness.loginAs("13800000003", "123456");
        AppHarness.idleUntil(() -> find(home.getWindow().getDecorView(), "The Hungry Cat") != null);
        AppHarness.forgetLastTap();
        home.findViewById(R.id.img_search_literacy).performClick();
        // The search icon opens a dialog rather than a screen, so the test waits for that dialog
        // to be showing before typing into it.
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_confirm_input)).setText("Hungry");
        dialog.findViewById(R.id.dialog_confirm_ok).performClick();
        // Confirming the dialog starts the results screen from the home itself.
        Activity found = next(home);
        assertEquals(MoreBookActivity.class, found.getClass());
        AppHarness.idleUntil(() -> find(found.getWindow().getDecorView(), "The Hungry Cat") != null);
        // The absence check comes only after the matching book has appeared, so an empty,
        // still-loading list cannot pass it.
        assertNull(find(found.getWindow().getDecorView(), "Rainy Day"));
    }

    /** Amy's play history, from her home's history button. */
    private static Activity openPlayHistory() {
        Activity home = AppHarness.loginAs("13800000003", "123456");
        // The wait makes sure the home has loaded its books before the history button is clicked.
        AppHarness.idleUntil(() -> find(home.getWindow().getDecorView(), "The Hungry Cat") != null);
        AppHarness.forgetLastTap();
        home.findViewById(R.id.img_history_literacy).performClick();
        return next(home);
    }

    @Test
    public void playHistoryListsTheLastLessonAndReopensItInThePlayer() {
        Activity history = openPlayHistory();
        assertEquals(PlayHistoryActivity.class, history.getClass());
        androidx.recyclerview.widget.RecyclerView rows = history.findViewById(R.id.rv_play_history);
        AppHarness.idleUntil(() -> rows.getChildCount() > 0 && find(rows.getChildAt(0), "Rainy Day - part 1") != null); // played this morning: first
        // The RecyclerView may bind only the rows it lays out, so scrolling to the second entry
        // makes its row exist before the tap searches for it.
        rows.scrollToPosition(1);
        tap(history.getWindow().getDecorView(), "The Hungry Cat - part 2");
        assertEquals(MultiPlayerActivity.class, next(history).getClass());
    }

    /** The books' reading records are deleted while the history is away (as the user centre does): back on it, no old row is left to tap. */
    @Test
    public void playHistoryEmptiedMeanwhileShowsNoOldRows() {
        Activity history = openPlayHistory();
        // The history screen was the last one next() built, so its controller is the last entry of
        // OPENED.
        ActivityController<? extends Activity> screen = OPENED.get(OPENED.size() - 1);
        AppHarness.idleUntil(() -> find(history.getWindow().getDecorView(), "Rainy Day - part 1") != null);
        // Pausing and stopping the screen stands for the user leaving it while the records change
        // elsewhere.
        screen.pause().stop();
        // The counter is an array so the callbacks can change it from inside a lambda, which may
        // only capture effectively final locals.
        int[] deleted = {0};
        for (String book : new String[]{"901", "902", "909"}) {
            ServiceLocator.socialChannelService.deleteRecord(AppInitializer.userSession.userInfo.userId, book, eContentType.EduBook, (r, e) -> deleted[0]++);
        }
        // All three deletions must report back, one callback each, before the screen returns;
        // otherwise it could reload a list that still holds rows.
        AppHarness.idleUntil(() -> deleted[0] == 3);
        // restart().resume() brings the screen back through its lifecycle, and it is expected to
        // reload its list then.
        screen.restart().resume();
        AppHarness.idleUntil(() -> find(history.getWindow().getDecorView(), "Rainy Day - part 1") == null);
        // Besides the vanished row, an adapter count of zero shows that no stale item is still
        // held off screen.
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) history.findViewById(R.id.rv_play_history)).getAdapter().getItemCount());
    }

    @Test
    public void evaluationListsTheStudentsAndOpensOnesEvaluation() {
        Activity students = openTile("13800000002", R.string.home_tile_measure);
        assertEquals(MeasureListActivity.class, students.getClass());
        View root = students.getWindow().getDecorView();
        // The evaluation button is taken from the student's own row, not from any row that happens
        // to show the same label.
        tapInRow(root, "Amy", "去测评");
        Activity evaluation = next(students);
        assertEquals(EvaluateCenterActivity.class, evaluation.getClass());
        // The started screen must receive the chosen student as an SUser extra; the nickname
        // identifies which one was passed.
        assertEquals("Amy", IntentExtras.get(evaluation.getIntent(), SUser.class).nickname);
    }

    /** The tile opens the books of its category (looked up by the tile's name, 绘本: the seed names its categories in English): each cover shows with its title under it. */
    @Test
    public void aBookTileOpensTheBooksOfItsCategory() {
        Activity grid = openTile("13800000002", R.string.home_tile_picture);
        assertEquals(MoreBookActivity.class, grid.getClass());
        View root = grid.getWindow().getDecorView();
        TextView tab = (TextView) find(root, g.c(R.string.title_book_picture));
        // the selected tab's label reads on its fill (laid over the light header)
        int fill = ColorUtils.compositeColors(((GradientDrawable) tab.getBackground()).getColor().getDefaultColor(), Color.WHITE);
        // A ratio of at least 3 to 1 between the label colour and the composited fill is required.
        assertTrue(ColorUtils.calculateContrast(tab.getCurrentTextColor(), fill) >= 3);
        // each book's cover shows at the size the grid gives it (not 40dp), and its title under it
        View cover = rowOf(root, "Little Bear", R.id.iv_item_book);
        ViewGroup.LayoutParams size = rowOf(root, "Little Bear", R.id.rl_book_content).getLayoutParams();
        // The cover is sized by layout, so the test waits until its height matches the height set
        // in the cell's layout params.
        AppHarness.idleUntil(() -> cover.getHeight() == size.height);
        assertEquals(size.width, cover.getWidth());
        // 40dp is converted to pixels through the display density; at a density of 2, for example,
        // the width must exceed 80 px.
        assertTrue(size.width > 40 * grid.getResources().getDisplayMetrics().density);
        int[] at = new int[2];
        cover.getLocationOnScreen(at);
        // Screen coordinates of the cover's bottom edge, compared below with the top of the
        // title's view.
        int coverBottom = at[1] + cover.getHeight();
        find(root, "Little Bear").getLocationOnScreen(at);
        // A title top at or below the cover's bottom means the title sits under the cover and does
        // not overlap it.
        assertTrue(at[1] >= coverBottom);
    }

    @Test
    public void aSchoolWordBookIsAddedAndOpensToLearnItsWords() {
        Activity home = AppHarness.loginAs("13800000002", "123456");
        tap(home.getWindow().getDecorView(), g.c(R.string.title_remember_words));
        Activity books = next(home);
        assertEquals(WordBookActivity.class, books.getClass());
        AppHarness.idleUntil(() -> find(books.getWindow().getDecorView(), "First 50 Words") != null);
        AppHarness.forgetLastTap(); // its last tap may stem from an earlier test's clock
        tap(books.getWindow().getDecorView(), "First 50 Words");
        Activity learn = next(books);
        assertEquals(RememberWordsActivity.class, learn.getClass());
        AppHarness.idleUntil(() -> find(learn.getWindow().getDecorView(), "cat") != null);
        // Once a word book is picked, the list closes itself while the learning screen opens.
        assertTrue("the picked book closes", books.isFinishing());
    }

    private static void tapDialog(String button) {
        // The wait needs both a showing dialog and the button inside it, because the latest dialog
        // can be an earlier or loading one before the wanted dialog replaces it.
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), button);
    }

    private static void submitCode(Activity exchange, String code) {
        ((EditText) exchange.findViewById(R.id.exchange_code_et)).setText(code);
        exchange.findViewById(R.id.exchange_confirm_btn).performClick();
    }

    @Test
    public void aPaidBookStaysLockedUntilAHeldExchangeCodeUnlocksIt() {
        Activity books = openTile("13800000002", R.string.home_tile_amuse_learn);
        View root = books.getWindow().getDecorView();
        tap(root, "Big Cat Reader 1");
        Activity book = next(books);
        assertEquals(NGMainActivity.class, book.getClass());
        tap(book.getWindow().getDecorView(), "Big Cat Reader 1 - part 1");
        // The locked lesson opens a dialog instead of the player, and its exchange-code button
        // leads on to the code screen.
        tapDialog(g.c(R.string.message_dig_exchange_code));
        Activity exchange = next(book);
        assertEquals("a locked lesson leads to the exchange code, not the player", ExchangeCodeActivity_V2.class, exchange.getClass());
        TextView prompt = exchange.findViewById(R.id.exchange_prompt_tv);
        // Codes can only be checked once the screen has loaded them, which is signalled by the
        // prompt text appearing.
        AppHarness.idleUntil(() -> prompt.length() > 0); // the book's codes are loaded

        // Toasts are reset so that the next toast seen can only be the reply to this submission.
        ShadowToast.reset();
        submitCode(exchange, "NO-SUCH-CODE");
        AppHarness.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A refused code leaves the exchange screen open.
        assertFalse("an unknown code is refused", exchange.isFinishing());

        // The code is registered on the harness server only at this point, so the first submission
        // has nothing to match and the second does.
        AppHarness.server().addExchangeCode("BC-907", "907");
        submitCode(exchange, "BC-907");
        // A successful exchange asks for two confirmations, taken in order.
        tapDialog(g.c(R.string.button_q_ding));
        tapDialog(g.c(R.string.button_zdl));
        AppHarness.idleUntil(exchange::isFinishing);
        // RESULT_OK tells the caller the book is now unlocked.
        assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());

        // The original book list's root is reused, so the book opens again from the same list.
        tap(root, "Big Cat Reader 1");
        Activity reopened = next(books);
        tap(reopened.getWindow().getDecorView(), "Big Cat Reader 1 - part 1");
        // The same lesson that led to the code before must now start the player.
        assertEquals("the held code unlocked the book: its lesson plays", MultiPlayerActivity.class, next(reopened).getClass());
    }

    @Test
    public void aPastLessonsRecordPlaysInTheVideoPlayer() {
        Activity subjects = AppHarness.loginAs("13800000001", "123456");
        // This account logs in to a list of subjects; a subject must be picked before its home
        // opens.
        tap(subjects.getWindow().getDecorView(), "English");
        Activity home = next(subjects);
        tap(home.getWindow().getDecorView(), "教学");
        tap(home.getWindow().getDecorView(), g.c(R.string.home_tile_course));
        Activity hub = next(home);
        tap(hub.getWindow().getDecorView(), "往期课节");
        Activity history = next(hub);
        // Clicking the record's row opens the player directly, with no intermediate choice.
        rowOf(history.getWindow().getDecorView(), "Lesson 1", R.id.cl_record_live).performClick(); // its one record plays at once
        Activity player = next(history);
        assertEquals(TxVideoPLayerActivity.class, player.getClass());
        // Only the end of the URL is compared, so the check holds whatever host the harness serves
        // the video from.
        assertTrue(player.getIntent().getStringExtra("url").endsWith("/files/video/1.mp4"));
    }

    @Test
    public void anAttainmentBookIsCollectedAndALockedLessonAsksForACode() {
        Activity home = AppHarness.loginAs("13800000003", "123456");
        View root = home.getWindow().getDecorView();
        AppHarness.idleUntil(() -> find(root, "The Hungry Cat") != null);
        // The subject tab is tapped first so that the book's tile is shown.
        tap(root, "Geography");
        tap(root, "Ocean Explorers");
        Activity book = next(home);
        assertEquals(IntoBookActivity.class, book.getClass());
        tap(book.getWindow().getDecorView(), g.c(R.string.button_s_cang));
        AppHarness.idleUntil(() -> find(book.getWindow().getDecorView(), g.c(R.string.button_ysc)) != null); // collected
        // The book screen is closed by hand so the next tap opens a fresh screen that must read
        // the collected state back.
        book.finish();
        tap(root, "Ocean Explorers");
        Activity reopened = next(home);
        View again = reopened.getWindow().getDecorView();
        AppHarness.idleUntil(() -> find(again, g.c(R.string.button_ysc)) != null); // the server keeps it
        tap(again, g.c(R.string.button_ysc));
        // A second tap on the collected button toggles the book back to not collected.
        AppHarness.idleUntil(() -> find(again, g.c(R.string.button_s_cang)) != null); // uncollected
        rowOf(again, "Ocean Explorers - part 2", R.id.parent_book_cover).performClick(); // a tap on the book's cover
        assertEquals("a locked lesson leads to the exchange code", ExchangeCodeActivity_V2.class, next(reopened).getClass());
    }

    @Test
    public void aSongGoesToAnotherPlaylistAndLeavesThePlayingOne() {
        Activity home = AppHarness.loginAs("13800000033", "123456"); // dance: the server's playlists
        // The permissions are granted up front so that checks for them pass and no prompt
        // interrupts the taps.
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        tap(home.getWindow().getDecorView(), MainPageConfigHelper.getItemTitle(eMainItemActionType.listenMusic));
        View songs = home.findViewById(R.id.rv_music), lists = home.findViewById(R.id.rv_playlist);
        AppHarness.idleUntil(() -> find(songs, "ABC Song") != null);
        // edit: tick Twinkle Star, add it to Bedtime
        home.findViewById(R.id.playlist_edit).performClick();
        tap(songs, "Twinkle Star");
        home.findViewById(R.id.add_to_playlist).performClick();
        tap(lists, "Bedtime");
        home.findViewById(R.id.complete_or_confirm).performClick();
        // The edit button showing again marks the end of the add step and the return to the song
        // list.
        AppHarness.idleUntil(() -> home.findViewById(R.id.playlist_edit).isShown()); // back on the songs once added
        // edit: tick ABC Song, remove it from the playing list (Morning)
        home.findViewById(R.id.playlist_edit).performClick();
        tap(songs, "ABC Song");
        home.findViewById(R.id.delete_music_playlist).performClick();
        // Removing songs asks for confirmation before anything is removed.
        tapDialog(g.c(R.string.button_q_ding));
        AppHarness.idleUntil(() -> find(songs, "ABC Song") == null);
        assertNotNull(find(songs, "Twinkle Star"));
        // Bedtime now holds Twinkle Star beside its own song
        home.findViewById(R.id.playlist_name).performClick();
        tap(lists, "Bedtime");
        AppHarness.idleUntil(() -> find(songs, "Rain Rain Go Away") != null);
        assertNotNull(find(songs, "Twinkle Star"));
        // the all-songs list (hasAll) keeps ABC Song, which left only Morning
        home.findViewById(R.id.playlist_name).performClick();
        // The all-songs entry is picked by its displayed text.
        tap(lists, "我的音乐");
        AppHarness.idleUntil(() -> find(songs, "ABC Song") != null);
        assertNotNull(find(songs, "Rain Rain Go Away"));
    }

    /** Types the text into the input dialog that shows and confirms it. */
    private static void enterInDialog(String text) {
        // The wait ensures typing goes into the dialog that is actually showing, not into an
        // earlier one.
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_confirm_input)).setText(text);
        dialog.findViewById(R.id.dialog_confirm_ok).performClick();
    }

    @Test
    public void aPlaylistIsCreatedRenamedAndDeletedFromTheMusicPanel() {
        Activity home = AppHarness.loginAs("13800000033", "123456"); // dance: the server's playlists
        tap(home.getWindow().getDecorView(), MainPageConfigHelper.getItemTitle(eMainItemActionType.listenMusic));
        View lists = home.findViewById(R.id.rv_playlist);
        AppHarness.idleUntil(() -> find(home.findViewById(R.id.rv_music), "ABC Song") != null);
        home.findViewById(R.id.playlist_name).performClick();
        AppHarness.idleUntil(() -> find(lists, "Bedtime") != null);
        AppHarness.forgetLastTap();
        // New-playlist creation asks for a name through the input dialog.
        home.findViewById(R.id.playlist_add_btn_new).performClick();
        enterInDialog("Road Trip");
        AppHarness.idleUntil(() -> find(lists, "Road Trip") != null);
        home.findViewById(R.id.playlist_edit).performClick();
        AppHarness.forgetLastTap();
        // In edit mode each playlist row has its own rename button, found in the row that shows
        // the current name.
        rowOf(lists, "Road Trip", R.id.playlist_name_edit).performClick();
        enterInDialog("Long Trip");
        AppHarness.idleUntil(() -> find(lists, "Long Trip") != null);
        // In edit mode a tap on the playlist ticks it for deletion.
        tap(lists, "Long Trip"); // ticked
        home.findViewById(R.id.delete_music_playlist).performClick();
        tapDialog(g.c(R.string.button_q_ding));
        AppHarness.idleUntil(() -> find(lists, "Long Trip") == null);
        // Deleting one playlist leaves the other playlists in place.
        assertNotNull(find(lists, "Bedtime"));
    }

    @Test
    public void theEvaluationsStudentFilterKeepsOnlyTheChosenKind() {
        Activity students = openTile("13800000002", R.string.home_tile_measure);
        View root = students.getWindow().getDecorView();
        AppHarness.idleUntil(() -> find(root, "Amy") != null);
        tap(root, g.c(R.string.description_xyzt));
        // The filter opens a popup window, not a dialog, so its content is taken from the
        // application shadow's latest popup window.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(menu, g.c(R.string.button_s_tin)); // auditions only: the seeded students are all formal
        // After the filter is chosen, the list must drop the seeded students.
        AppHarness.idleUntil(() -> find(root, "Amy") == null);
    }

    @Test
    public void aSeriesOfTheAttainmentHomeOpensByItsKey() {
        Activity home = AppHarness.loginAs("13800000003", "123456");
        View root = home.getWindow().getDecorView();
        AppHarness.idleUntil(() -> find(root, "The Hungry Cat") != null);
        // Switching to the series tab shows the series by name.
        tap(root, "Series");
        tap(root, "English Amuse");
        assertEquals(AmuseLearnActivity.class, next(home).getClass());
    }
    @Test
    public void aPaidSeriesOpensAtTheUsersLastBookWhoseLockedLessonAsksForACode() {
        Activity home = AppHarness.loginAs("13800000003", "123456");
        View root = home.getWindow().getDecorView();
        AppHarness.idleUntil(() -> find(root, "The Hungry Cat") != null);
        tap(root, "Series");
        tap(root, "National Geographic"); // paidBookTypeKey NationalGeographic: Amy's last book of the series
        Activity book = next(home);
        assertEquals(NGMainActivity.class, book.getClass());
        View page = book.getWindow().getDecorView();
        // The wait is for the resumed book's lesson list, since the screen opens at the user's
        // last book rather than the first one in the series.
        AppHarness.idleUntil(() -> find(page, "Explorer Kids 1 - part 2") != null);
        assertEquals("Explorer Kids 1", ((TextView) book.findViewById(R.id.title_tv)).getText().toString());
        tapDialog(g.c(R.string.message_dig_exchange_code)); // it resumes at her locked lesson: a code is asked for
        assertEquals(ExchangeCodeActivity_V2.class, next(book).getClass());
    }
}
