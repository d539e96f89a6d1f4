/*
 * Queues music and playlist requests against the social service's sampleReels endpoint and returns
 * the parsed responses through a ServiceCallback. Writes take a ready-made argument object as the
 * request body. Reads use GetServiceRequest with a path segment or fixed range parameters. Every
 * request is marked with requireAuth before enqueue. Several operation paths are shared: "music",
 * "music/playlist" and "music/record" each serve more than one method, which differ in request
 * class, policy, body type or response class. The last four methods only forward to earlier ones.
 */
package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.GetServiceRequest;
import com.quanevan.service.common.PostServiceRequest;
import com.quanevan.service.common.RequestPolicy;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.musicplaylist.AddMusicArgu;
import com.quanevan.service.social.model.musicplaylist.AddMusicPlayListArgu;
import com.quanevan.service.social.model.musicplaylist.AddMusicResponse;
import com.quanevan.service.social.model.musicplaylist.DeleteMusicArgu;
import com.quanevan.service.social.model.musicplaylist.DeleteMusicPlaylistArgu;
import com.quanevan.service.social.model.musicplaylist.EditMusicPlaylistArgu;
import com.quanevan.service.social.model.musicplaylist.MusicPlayHistoryResponse;
import com.quanevan.service.social.model.musicplaylist.MusicPlaylistResponse;
import com.quanevan.service.social.model.musicplaylist.MusicResponse;
import com.quanevan.service.social.model.musicplaylist.PlayRecordArgu;
import com.quanevan.service.social.model.musicplaylist.RemoveMusicArgu;
import com.quanevan.service.social.model.musicplaylist.SyncOldMusicArgu;

public class MusicService extends BaseService {
    public MusicService(Handler mainThreadHandler) {
        super(mainThreadHandler);
    }

    /**
     * Read on each call from GlobalConfig; a base of B gives B + "/sampleReels".
     */
    public String getMusicServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/sampleReels";
    }

    public void syncOldMusic(SyncOldMusicArgu argu, ServiceCallback<ServiceResult> serviceResult) {
        // Posts to the same "music" operation as addMusic with the same create policy; only the
        // body type and the ServiceResult reply differ.
        PostServiceRequest<ServiceResult> getServiceRequest = new PostServiceRequest<>(getMusicServiceUrl(),
                "music",
                ServiceResult.class);

        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceResult);
        // The caller's argument object becomes the body unchanged; nothing here checks it, so a
        // null argu reaches setBody as null.
        getServiceRequest.setBody(argu);
        getServiceRequest.setPolicy(RequestPolicy.forCreate());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    public void addMusic(AddMusicArgu argu, ServiceCallback<AddMusicResponse> serviceResult) {
        // Same path and policy as syncOldMusic, but the reply is read as AddMusicResponse instead
        // of ServiceResult.
        PostServiceRequest<AddMusicResponse> getServiceRequest = new PostServiceRequest<>(getMusicServiceUrl(),
                "music",
                AddMusicResponse.class);

        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceResult);
        getServiceRequest.setBody(argu);
        getServiceRequest.setPolicy(RequestPolicy.forCreate());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    public void deleteMusic(DeleteMusicArgu argu, ServiceCallback<ServiceResult> serviceResult) {
        // Deletion is a POST to "delMusic" under the create policy, and removal and playlist
        // deletion below follow the same pattern.
        PostServiceRequest<ServiceResult> getServiceRequest = new PostServiceRequest<>(getMusicServiceUrl(),
                "delMusic",
                ServiceResult.class);

        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceResult);
        getServiceRequest.setBody(argu);
        getServiceRequest.setPolicy(RequestPolicy.forCreate());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    public void removeMusicFromPlaylist(RemoveMusicArgu argu, ServiceCallback<ServiceResult> serviceResult) {
        // Posts the RemoveMusicArgu to "remove/playlist"; the argument object alone says which
        // musics and which playlist.
        PostServiceRequest<ServiceResult> getServiceRequest = new PostServiceRequest<>(getMusicServiceUrl(),
                "remove/playlist",
                ServiceResult.class);

        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceResult);
        getServiceRequest.setBody(argu);
        getServiceRequest.setPolicy(RequestPolicy.forCreate());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    public void addMusicPlaylist(AddMusicPlayListArgu argu, ServiceCallback<ServiceResult> serviceResult) {
        // Shares "music/playlist" with editMusicPlaylist and getMusicPlaylists; here the create
        // policy and AddMusicPlayListArgu body mark it as an add.
        PostServiceRequest<ServiceResult> getServiceRequest = new PostServiceRequest<>(getMusicServiceUrl(),
                "music/playlist",
                ServiceResult.class);

        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceResult);
        getServiceRequest.setBody(argu);
        getServiceRequest.setPolicy(RequestPolicy.forCreate());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    public void deleteMusicPlaylist(DeleteMusicPlaylistArgu argu, ServiceCallback<ServiceResult> serviceResult) {
        // Playlist deletion uses its own "delMusic/playlist" path but the same create policy as
        // the other posts.
        PostServiceRequest<ServiceResult> getServiceRequest = new PostServiceRequest<>(getMusicServiceUrl(),
                "delMusic/playlist",
                ServiceResult.class);

        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceResult);
        getServiceRequest.setBody(argu);
        getServiceRequest.setPolicy(RequestPolicy.forCreate());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    public void editMusicPlaylist(EditMusicPlaylistArgu argu, ServiceCallback<ServiceResult> serviceResult) {
        PostServiceRequest<ServiceResult> getServiceRequest = new PostServiceRequest<>(getMusicServiceUrl(),
                "music/playlist",
                ServiceResult.class);

        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceResult);
        getServiceRequest.setBody(argu);
        // Same path as addMusicPlaylist; the update policy and EditMusicPlaylistArgu body are what
        // set it apart.
        getServiceRequest.setPolicy(RequestPolicy.forUpdate());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    public void getMusic(String type, ServiceCallback<MusicResponse> serviceResult) {
        GetServiceRequest<MusicResponse> getServiceRequest = new GetServiceRequest<>(getMusicServiceUrl(),
                "music",
                MusicResponse.class);
        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceResult);
        // type becomes a path segment after "music", and startPos and endPos are both sent as 0,
        // so the caller cannot choose a range.
        getServiceRequest.addPath(type);
        getServiceRequest.addParam("startPos", 0);
        getServiceRequest.addParam("endPos", 0);
        getServiceRequest.setPolicy(RequestPolicy.forRead());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    public void getMusicPlaylists(ServiceCallback<MusicPlaylistResponse> serviceResult) {
        GetServiceRequest<MusicPlaylistResponse> getServiceRequest = new GetServiceRequest<>(getMusicServiceUrl(),
                "music/playlist",
                MusicPlaylistResponse.class);
        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceResult);
        // The same fixed pair of zeros as getMusic; no path segment or filter is added.
        getServiceRequest.addParam("startPos", 0);
        getServiceRequest.addParam("endPos", 0);
        getServiceRequest.setPolicy(RequestPolicy.forRead());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    public void recordPlay(PlayRecordArgu argu, ServiceCallback<ServiceResult> serviceResult) {
        // Shares "music/record" with getPlayHistory; this one posts the PlayRecordArgu body under
        // the create policy.
        PostServiceRequest<ServiceResult> getServiceRequest = new PostServiceRequest<>(getMusicServiceUrl(),
                "music/record",
                ServiceResult.class);

        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceResult);
        getServiceRequest.setBody(argu);
        getServiceRequest.setPolicy(RequestPolicy.forCreate());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    public void getPlayHistory(ServiceCallback<MusicPlayHistoryResponse> serviceResult) {
        GetServiceRequest<MusicPlayHistoryResponse> getServiceRequest = new GetServiceRequest<>(getMusicServiceUrl(),
                "music/record",
                MusicPlayHistoryResponse.class);
        getServiceRequest.setHandler(handler);
        getServiceRequest.setCallback(serviceResult);
        getServiceRequest.setPolicy(RequestPolicy.forRead());
        getServiceRequest.requireAuth();
        enqueue(getServiceRequest);
    }

    /** The musics of a playlist: the call getMusic makes with the playlist's id. */
    public void getMusics(Integer musicPlaylistId, ServiceCallback<MusicResponse> serviceResult) {
        // String.valueOf on a null Integer returns "null", so a null id requests the segment
        // "null" instead of throwing; id 12 gives "12".
        getMusic(String.valueOf(musicPlaylistId), serviceResult);
    }

    /** Removes musics from a playlist: the call removeMusicFromPlaylist makes. */
    public void removeMusic(RemoveMusicArgu argu, ServiceCallback<ServiceResult> serviceResult) {
        removeMusicFromPlaylist(argu, serviceResult);
    }

    /** Deletes playlists: the call deleteMusicPlaylist makes. */
    public void deleteMusicPlaylists(DeleteMusicPlaylistArgu argu, ServiceCallback<ServiceResult> serviceResult) {
        deleteMusicPlaylist(argu, serviceResult);
    }

    /** Records a play: the call recordPlay makes. */
    public void addPlayRecord(PlayRecordArgu argu, ServiceCallback<ServiceResult> serviceResult) {
        recordPlay(argu, serviceResult);
    }
}
