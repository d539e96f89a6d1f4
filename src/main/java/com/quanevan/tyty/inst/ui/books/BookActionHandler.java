/*
 * Turns a home entry into the screen that shows it. performAction sends series types to the
 * attainment navigator, the word screens or a bound paid series, and every other type to the
 * content manager by the type's name. The openX shortcuts search books by a title string.
 * openBindBook fetches the user's records of a paid series before opening it.
 */
package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.ui.ClickFilter;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.AttainmentNavigator;
import com.quanevan.tyty.inst.ui.attainment.MoreBookActivity;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;
import com.quanevan.tyty.inst.ui.word.WordBookActivity;

import solid.ren.skinlibrary.b.g;

/**
 * The home's book entries: opens the screen of a book module, a book category or a paid series.
 */
public class BookActionHandler {
    private final BaseActivity activity;

    public BookActionHandler(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Series open their own screens; any other module opens its content by module type.
     */
    public void performAction(eMainItemActionType actionType) {
        // A null actionType throws NullPointerException here, as any switch on an enum does.
        switch (actionType) {
            case amuseLearn:
            case enAmuseLearn:
            case chAmuseLearn:
                AttainmentNavigator.openAmuseLearn(activity, actionType);
                break;
            case bigCat:
                AttainmentNavigator.openBigCat(activity);
                break;
            case NGBook:
                AttainmentNavigator.openNationalGeographic(activity);
                break;
            case championBook:
                openBindBook("Champion_Book", eBindType.Champion_Book);
                break;
            case hulalaBook:
                openBindBook("Hulala_Book", eBindType.Hulala_Book);
                break;
            case loveWithWord:
            case reciteWord:
                WordBookActivity.startFromHome(activity);
                break;
            default:
                // actionType.name() is the enum constant's name, for example "course" for course.
                ContentManagerActivity.start(activity, actionType.name(), "");
                break;
        }
    }

    public void openLiteracy() {
        openBook(g.c(R.string.title_book_literacy));
    }

    public void openPicture() {
        openBook(g.c(R.string.title_book_picture));
    }

    public void openStory() {
        openBook(g.c(R.string.title_book_story));
    }

    public void openSong() {
        openBook(g.c(R.string.title_book_song));
    }

    public void openReading() {
        openBook(g.c(R.string.title_book_reading));
    }

    public void openExtra() {
        openBook(g.c(R.string.title_book_extra));
    }

    /**
     * The books whose title holds the name.
     */
    public void openBook(String titleName) {
        // The same string serves as both the screen title and the search text.
        MoreBookActivity.startSearch(activity, null, titleName, titleName);
    }

    /**
     * A bound paid series (a partner's books): opens at the user's last book of the series.
     */
    public void openBindBook(String paidBookType, eBindType bindType) {
        // Taps that ClickFilter rejects return before any loading state or request.
        if (!ClickFilter.isClickAllowed()) {
            return;
        }
        activity.showLoading();
        ServiceLocator.socialChannelService.getUserRecords(paidBookType, (response, e) -> onRecords(paidBookType, response, e));
    }

    private void onRecords(String paidBookType, UserRecordResponse response, Exception e) {
        // Loading hides on every answer, success or failure, before a screen opens.
        activity.hideLoading();
        // The first record gives the book and lesson to resume; a failed request or an empty
        // record list opens the series with empty ids instead.
        if (ResponseChecker.check(activity, response, e) && response.records != null && !response.records.isEmpty()) {
            NGMainActivity.start(activity, response.records.get(0).mediaId, response.records.get(0).lessonId, eActiveOrigin.paidBook, null, paidBookType);
        } else {
            NGMainActivity.start(activity, "", "", eActiveOrigin.paidBook, null, paidBookType);
        }
    }
}
