/*
 * Builds GET requests for the social service's folder endpoints: a group's contents, standard
 * library categories with their papers and books, a user's resource directory, and live lecture
 * content. Each method chooses an endpoint and path segments, adds startPos/endPos paging and
 * optional filters, prepares the QueryRequest, and sends it through BaseService. Results arrive
 * through the callback as PapersResponse or LiveContentResponse. getPapers and searchPapers only
 * delegate to loadCategoryBooks and loadPapersByCategory.
 */
package com.quanevan.service.social;

import android.os.Handler;
import android.text.TextUtils;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.HttpMethod;
import com.quanevan.service.common.QueryRequest;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.course.LiveContentResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eSearchType;

/**
 * 组计划内容模块
 *
 */
public class FolderService extends BaseService {

    public FolderService(Handler handler) {
        super(handler);
    }

    /**
     * 组计划内容 基地址
     *
     * @return
     */
    public static String getFolderUrl() {
        // Static and read on each call, so a change to SocialServiceBaseUrl is seen by the next
        // request.
        return GlobalConfig.SocialServiceBaseUrl + "/folder";
    }

    /**
     * 加载组计划am试卷内容
     *
     * @param groupId
     * @param type
     * @param startPos
     * @param endPos
     * @param search
     * @param callback
     */
    public void loadGroupPapers(String groupId, eQueryMeidaType type, int startPos, int endPos, String search, ServiceCallback<PapersResponse> callback) {

        QueryRequest request = new QueryRequest(getFolderUrl(), "Group", PapersResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        // The path runs "Group", then "Contents", then the group id, then the media type when it
        // is given. A null type drops that last segment. search is sent even when null.
        request.addPath("Contents");
        request.addPath(groupId);
        if (type != null) request.addPath(type.toString());
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        request.addParam("search", search);
        request.setMethod(HttpMethod.get());
        request.prepare();

        sendRequest(request);
    }


    /**
     * 标准库目录
     * @param search
     * @param startPos
     * @param endPos
     * @param callback
     */
    public void loadCategoryPapers(eSearchType searchType, int startPos, int endPos,String search, ServiceCallback<PapersResponse> callback){
        QueryRequest request = new QueryRequest(getFolderUrl(), "Category", PapersResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        // The category id is fixed at "0" and followed by "Papers". searchType is not
        // null-checked, so a null value throws NullPointerException.
        request.addPath("0");
        request.addPath("Papers");
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        request.addParam("search", search);
        request.addParam("searchType",searchType.toString());
        request.setMethod(HttpMethod.get());
        request.prepare();

        sendRequest(request);

    }

    /**
     * 我的资源目录
     * @param search
     * @param categoryId
     * @param startPos
     * @param endPos
     * @param callback
     */
    public void loadV2Papers(eSearchType searchType, String categoryId, int startPos, int endPos,String search, ServiceCallback<PapersResponse> callback){
        QueryRequest request = new QueryRequest(getFolderUrl(), "V2", PapersResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        // Here the category id comes before the "Contents" segment, whereas loadGroupPapers puts
        // "Contents" first.
        request.addPath(categoryId);
        request.addPath("Contents");
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        request.addParam("search", search);
        request.addParam("searchType",searchType.toString());
        request.setMethod(HttpMethod.get());
        request.prepare();

        sendRequest(request);
    }

    /**
     * 目录试卷书籍
     *
     * @param categoryId
     * @param startPos
     * @param endPos
     * @param callback
     */
    public void loadPapersByCategory(eSearchType searchType, String categoryId,String search, int startPos, int endPos, ServiceCallback<PapersResponse> callback){
        QueryRequest request = new QueryRequest(getFolderUrl(), "Category", PapersResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setMethod(HttpMethod.get());
        request.addPath(categoryId);
        request.addPath("Papers");
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        // Both filters are optional here: an empty search and a null searchType are left out,
        // while loadCategoryPapers always sends both.
        if (!TextUtils.isEmpty(search)){
            request.addParam("search", search);
        }
        if (searchType != null) {
            request.addParam("searchType", searchType.toString());
        }
        request.prepare();

        sendRequest(request);
    }

    /**
     * 加载标准库为书籍的目录
     *
     * @param categoryId
     * @param startPos
     * @param endPos
     * @param search
     * @param callback
     */
    public void loadCategoryBooks(String categoryId, int startPos, int endPos, String search, ServiceCallback<PapersResponse> callback) {
        QueryRequest request = new QueryRequest(getFolderUrl(), "Category/books", PapersResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        // The category id is appended after the "Category/books" endpoint, so it is the last path
        // segment.
        request.addPath(categoryId);
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        // search is dropped when it is null or empty, so only the paging keys remain.
        if (!TextUtils.isEmpty(search)){
            request.addParam("search", search);
        }
        request.setMethod(HttpMethod.get());
        request.prepare();

        sendRequest(request);
    }

    /**
     * 加载标准库根目录
     *
     * @param categoryId
     * @param callback
     */
    public void loadCategoryRoot(String categoryId, ServiceCallback<PapersResponse> callback) {
        QueryRequest request = new QueryRequest(getFolderUrl(), "Category", PapersResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setMethod(HttpMethod.get());
        request.addPath(categoryId);
        // The paging bounds are fixed at 0 rather than taken from the caller.
        request.addParam("startPos", 0);
        request.addParam("endPos", 0);
        request.prepare();

        sendRequest(request);
    }

    /**
     * 加载直播课程
     *
     * @param lectureId
     * @param startPos
     * @param endPos
     * @param callback
     */
    public void loadLiveContent(String lectureId, String search, int startPos, int endPos, int sortType, String folderId, ServiceCallback<LiveContentResponse> callback) {
        // The lecture id is formatted into the endpoint path itself. For example, "42" gives
        // "Lecture/Live/Content/42", and a null id gives the text "null".
        String path = String.format("Lecture/Live/Content/%s", lectureId);

        QueryRequest request = new QueryRequest(getFolderUrl(), path, LiveContentResponse.class);
        request.setHandler(handler);
        // All five parameters are added without checks, with sortType sent as an int.
        request.addParam("search", search);
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        request.addParam("sortType", sortType);
        request.addParam("folderId", folderId);
        request.setCallback(callback);
        request.setMethod(HttpMethod.get());
        request.prepare();

        sendRequest(request);
    }

    /**
     * 加载我的课程
     *
     * @param userId
     * @param startPos
     * @param endPos
     * @param callback
     */
    public void loadUserLiveContent(String userId, String search, int startPos, int endPos, int sortType, String folderId, ServiceCallback<LiveContentResponse> callback) {
        QueryRequest request = new QueryRequest(getFolderUrl(), "Lecture/Live/Content/User", LiveContentResponse.class);
        request.setHandler(handler);
        // The user id is added with addPath after the fixed endpoint, whereas loadLiveContent
        // formats its id into the endpoint string.
        request.addPath(userId);
        request.addParam("search", search);
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        request.addParam("sortType", sortType);
        request.addParam("folderId", folderId);
        request.setCallback(callback);
        request.setMethod(HttpMethod.get());
        request.prepare();

        sendRequest(request);
    }

    /** A category's papers: the call loadCategoryBooks makes, under the name the book screens call it by. */
    public void getPapers(String categoryId, int startPos, int endPos, String search, ServiceCallback<PapersResponse> callback) {
        loadCategoryBooks(categoryId, startPos, endPos, search, callback);
    }

    /** Papers of a search type in a category: the call loadPapersByCategory makes. */
    public void searchPapers(eSearchType searchType, String categoryId, String search, int startPos, int endPos, ServiceCallback<PapersResponse> callback) {
        loadPapersByCategory(searchType, categoryId, search, startPos, endPos, callback);
    }
}
