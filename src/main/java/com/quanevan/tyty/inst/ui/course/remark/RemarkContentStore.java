package com.quanevan.tyty.inst.ui.course.remark;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.ali.oss.eUploadFileType;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.LectureRemarkContent;
import com.quanevan.service.social.model.course.MediaItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The remark being written: its content and its media (a voice recording, pictures, a video),
 * kept apart by kind while editing and put back into the content before it is submitted.
 */
public class RemarkContentStore {
    private static final String IMAGE = "image";
    private static final String AUDIO = "audio";
    private static final String VIDEO = "video";

    private LectureRemarkContent content;
    private final List<MediaItem> images = new ArrayList<>();
    private final List<MediaItem> audios = new ArrayList<>();
    private final List<MediaItem> videos = new ArrayList<>();

    public LectureRemarkContent getContent() {
        return content;
    }

    /**
     * Takes a loaded (or new) remark; its media are sorted into the three lists.
     */
    public void setContent(LectureRemarkContent content) {
        this.content = content;
        images.clear();
        audios.clear();
        videos.clear();
        if (content != null && content.medias != null) {
            for (MediaItem item : content.medias) {
                if (AUDIO.equals(item.type)) {
                    audios.add(item);
                } else if (VIDEO.equals(item.type)) {
                    videos.add(item);
                } else {
                    images.add(item);
                }
            }
        }
    }

    public List<MediaItem> getImages() {
        return images;
    }

    public List<MediaItem> getAudios() {
        return audios;
    }

    public List<MediaItem> getVideos() {
        return videos;
    }

    /**
     * The one voice recording of the remark, a local file until it is uploaded.
     */
    public void setAudioPath(String path) {
        audios.clear();
        if (path != null) {
            audios.add(new MediaItem("", path, AUDIO));
        }
    }

    /**
     * Puts the text and all media into the content.
     */
    public void updateContent(String text) {
        if (content == null) return;
        content.content = text;
        List<MediaItem> medias = new ArrayList<>();
        medias.addAll(audios);
        medias.addAll(images);
        medias.addAll(videos);
        content.medias = medias;
    }

    /**
     * Uploads every medium that is still a local file and replaces its path with the uploaded
     * address. The callback gets false as soon as one upload fails.
     */
    public void uploadMedia(BaseActivity activity, FinishCallback callback) {
        List<MediaItem> pending = new ArrayList<>();
        for (List<MediaItem> list : new List[]{audios, images, videos}) {
            for (MediaItem item : list) {
                if (FileUtils.isLocalPath(item.mediaUrl)) {
                    pending.add(item);
                }
            }
        }
        activity.showLoading();
        uploadNext(pending.iterator(), success -> {
            activity.hideLoading();
            callback.onFinish(success);
        });
    }

    private void uploadNext(Iterator<MediaItem> iterator, FinishCallback done) {
        if (!iterator.hasNext()) {
            done.onFinish(true);
            return;
        }
        MediaItem item = iterator.next();
        eUploadFileType type = AUDIO.equals(item.type) ? eUploadFileType.audio
                : VIDEO.equals(item.type) ? eUploadFileType.video : eUploadFileType.image;
        item.localPath = item.mediaUrl;
        ServiceLocator.storageCacheService.uploadByFileType(type, "remark", item.mediaUrl, null, (success, url) -> {
            if (success && url != null) {
                item.mediaUrl = url;
                uploadNext(iterator, done);
            } else {
                done.onFinish(false);
            }
        });
    }
}
