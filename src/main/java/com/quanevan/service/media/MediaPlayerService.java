/*
 * Client for the mediaPlayer calls on the media service base URL, covering word books. The calls
 * add and select books, page through the user's own books or a type's books, and read a book's
 * word list. Each method forwards a method name, response class, callback and name/value pairs to
 * the inherited call.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.media.model.WordBooksResponse;
import com.quanevan.service.media.model.WordListResponse;
import java.util.List;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the mediaPlayer service: POST MediaServiceBaseUrl/mediaPlayer/<method> with the arguments as a JSON object.
 */
public class MediaPlayerService extends BaseService {
    public MediaPlayerService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.MediaServiceBaseUrl + "/mediaPlayer";
    }

    // CALLS-BEGIN
    public void addWordBooks(List<Integer> bookIds, ServiceCallback<ServiceResult> callback) {
        // bookIds goes as one list-valued argument, not one call per id.
        call("addWordBooks", ServiceResult.class, callback, "bookIds", bookIds);
    }

    public void getMyWordBooks(int startPos, int endPos, ServiceCallback<WordBooksResponse> callback) {
        // The range is passed as startPos and endPos, not as a start and count like the community
        // calls.
        call("getMyWordBooks", WordBooksResponse.class, callback, "startPos", startPos, "endPos", endPos);
    }

    public void getWordBooksByType(String wordBookType, int startPos, int endPos, ServiceCallback<WordBooksResponse> callback) {
        call("getWordBooksByType", WordBooksResponse.class, callback, "wordBookType", wordBookType, "startPos", startPos, "endPos", endPos);
    }

    public void selectWordBook(int wordBookId, ServiceCallback<ServiceResult> callback) {
        call("selectWordBook", ServiceResult.class, callback, "wordBookId", wordBookId);
    }

    public void getWordList(int wordBookId, ServiceCallback<WordListResponse> callback) {
        // The word list comes back as WordItem gates in WordListResponse.wordList.
        call("getWordList", WordListResponse.class, callback, "wordBookId", wordBookId);
    }
    // CALLS-END
}
