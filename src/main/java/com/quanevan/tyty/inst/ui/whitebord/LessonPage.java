/*
 * Adapts one lesson to the WhiteBoardDocument interface. setBoardListener fetches the lesson
 * record through the media speech service, and applyLesson copies its photo pages, video URLs,
 * audio track, exam URL and optional transcode result into fields. Callers wait for that callback
 * before loadPageBitmap, getPageUrl, getPageUrls or loadAudio, because those read the fields it
 * fills. Page images and the audio file are downloaded on demand through the lesson manager and
 * kept in per-page CachedBitmap slots and in downloadeAudio, so repeated requests reuse them.
 */
package com.quanevan.tyty.inst.ui.whitebord;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quanevan.common.app.AppGlobals;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.RelatedLesson;
import com.quanevan.service.media.model.SLesson;
import com.quanevan.service.social.model.course.LectureLiveContent;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.audio.AudioDurationHelper;
import com.quanevan.tyty.common.model.audio.AudioInfo;
import com.quanevan.tyty.common.model.bookview.book.Lesson;
import com.quanevan.tyty.common.model.cache.bitmap.CachedBitmap;
import com.quanevan.tyty.common.model.cache.bitmap.ImageRequirement;
import com.quanevan.tyty.common.model.cache.bitmap.eLoadBitmapResult;
import com.quanevan.tyty.common.model.image.cache.BitmapCacheFactory;
import com.quanevan.tyty.common.model.log.loadlesson.FailLoadLessonLog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.tencent.teduboard.TEduBoardController.TEduBoardTranscodeFileResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class LessonPage implements WhiteBoardDocument {

    private String lessonId;
    private Lesson lesson;

    eContentType contentType;

    /**
     * Used both as the value of getCurrentPage and as the upper bound in loadPageBitmap; it stays
     * 0 until applyLesson runs.
     */
    private int photoCount = 0;
    private ArrayList<String> photoUrls;
    /**
     * Starts as an empty list so applyLesson and loadRelatedLessons can append single URLs; a
     * server-sent list replaces it outright.
     */
    private List<String> videoUrls = new ArrayList<>();
    private AudioInfo audioInfo;
    private String examUrl;


    /**
     * When isFreeLesson is true, setBoardListener finishes at once without a request, so the page
     * holds only the exam URL given here.
     */
    public LessonPage(String sLessonId, boolean isFreeLesson , String mExamUrl) {
        lessonId = sLessonId;
        isLocal=isFreeLesson;
        examUrl=mExamUrl;
    }

    @Override
    public int getCurrentPage(){
        return photoCount;
    }

    private TEduBoardTranscodeFileResult transcodeResult;
    @Override
    public TEduBoardTranscodeFileResult getTranscodeResult(){
        return transcodeResult;
    }

    /**
     * Runs inside the getLesson callback. It rebuilds bitmaps with one null slot per photo, so
     * loadPageBitmap can index by page and treat null as not yet downloaded. For example, 3 photo
     * URLs give [null, null, null].
     */
    private void applyLesson(SLesson lesson){
        if( lesson.lectureContent != null ){
            transcodeResult = toTranscodeResult(lesson.lectureContent);
        }

        photoUrls = lesson.photoUrls;

        if (photoUrls != null){
            photoCount = photoUrls.size();
        }
        else {
            photoCount = 0;
        }

        // A list from the server wins; otherwise the single videoUrl is appended to whatever list
        // is already held.
        if( lesson.videoUrls != null ){
            videoUrls = lesson.videoUrls;
        }
        else {
            if( lesson.videoUrl != null ){
                videoUrls.add( lesson.videoUrl );
            }
        }

        //加载音频信息
        audioInfo = buildAudioInfo(lesson);

        //用来加载到图片Bitmap
        this.bitmaps = new ArrayList<>();
        while (this.bitmaps.size() < photoCount) {
            this.bitmaps.add(null);
        }
        // Replaces the exam URL passed to the constructor with the server's value, even when that
        // value is null.
        examUrl=lesson.examUrl;
    }

    /**
     * Returns null when the lesson has no audio URL. Marks come from the lesson config; without
     * them, one mark equal to the measured audio length is used. The last mark becomes the
     * duration: marks [5, 12, 30] give a duration of 30.
     */
    private AudioInfo buildAudioInfo(SLesson lesson) {
        AudioInfo audioInfo = null;
        if (!TextUtils.isEmpty(lesson.audioUrl)) {
            int[] mark = IntentExtras.parseIntArray(lesson.config);

            audioInfo = new AudioInfo();
            audioInfo.setType(AudioInfo.AudioType.SINGLE);
            audioInfo.setPath(lesson.audioUrl);
            if (mark == null || mark.length <= 0) {
                mark = new int[]{(int) AudioDurationHelper.getDuration(lesson.audioUrl)};
            }
            int len = mark[mark.length - 1] ;
            audioInfo.setMarks( mark );
            audioInfo.setDuration(len);
        }
        return audioInfo;
    }



    @Override
    public String getTitle() {
        return lessonId;
    }

    /**
     * Copies only pages, url, title and resolution; other result fields keep their defaults.
     */
    static private TEduBoardTranscodeFileResult toTranscodeResult(LectureLiveContent livePhoto){
        TEduBoardTranscodeFileResult r = new TEduBoardTranscodeFileResult();

        r.pages = livePhoto.pages;
        r.url = livePhoto.txTranscodeUrl;
        r.title = livePhoto.title;
        r.resolution = livePhoto.resolution;

        return r;
    }

    /**
     * Success is reported without a request for a free lesson, when lesson is set, or when
     * photoUrls is already filled by an earlier fetch.
     */
    @Override
    public void setBoardListener(FinishCallback finishCallback) {

        if( isLocal){
            finishCallback.onFinish(true);
            return;
        }
        if( lesson != null ){
            finishCallback.onFinish(true);
            return;
        }

        if (photoUrls != null){
            finishCallback.onFinish(true);
            return;
        }

        ServiceLocator.mediaSpeechService.getLesson(lessonId, null, (sLessonResponse, exception) -> {
            // A successful response with an empty lessons list still reports true with nothing
            // applied; a null or failed response reports false.
            if (sLessonResponse != null && sLessonResponse.isSucess()) {
                if (sLessonResponse.lessons != null && sLessonResponse.lessons.size() >= 1) {
                    SLesson sLesson = sLessonResponse.lessons.get(0);
                    this.applyLesson(sLesson);


                    // The related-video lookup runs only for a video-related, unlocked lesson, and
                    // then loadRelatedLessons makes the callback.
                    if( ! sLesson.isVideoRelated ){
                        finishCallback.onFinish(true);
                        return;
                    }
                    else {
                        if( sLesson.isRelatedLock ){
                            finishCallback.onFinish(true);
                            return;
                        }else{
                            loadRelatedLessons(sLesson, finishCallback);
                            return;
                        }
                    }
                }
                finishCallback.onFinish(true);
            } else {
                finishCallback.onFinish(false);
            }
        });
    }


    /**
     * Holds one slot per photo page, null until that page has been downloaded.
     */
    private ArrayList<CachedBitmap> bitmaps;

    @Override
    public void loadPageBitmap(int pageIndex, FinishCallback2<Bitmap> finishCallback2) {

        // Checks run in this order: an out-of-range index gives null, an empty slot list gives
        // null, a filled slot is reloaded from its holder, and anything else falls through to a
        // download.
        if (pageIndex >= 0 && pageIndex < photoCount) {

            if (bitmaps != null) {
                if (bitmaps.size() == 0) {
                    finishCallback2.onFinish(null);
                    return;
                } else {
                    CachedBitmap holder = bitmaps.get(pageIndex);
                    if (holder != null) {
                        //已经加载过的直接传给客户回调
                        ImageRequirement imageRequirement = new ImageRequirement();
                        holder.load(imageRequirement, (bitmap, result) -> {
                            notifyBitmap(finishCallback2, bitmap, result);
                        });
                        return;
                    }
                }
            }
        }
        else {
            //如果下标越界,会失败
            finishCallback2.onFinish(null);
            return;
        }

        //开始下载
           String photoUrl = photoUrls.get(pageIndex);
        // On success the local file is wrapped and stored in its slot, so the next request for
        // this page takes the cached branch above.
        AppInitializer.lessonManager.download(photoUrl, eDownloadQuene.priority, null, null, (b, downloadItem) -> {
            if (b) {
                //下载成功下，加载到指定的位置，并手动存入映射表
                CachedBitmap holder = BitmapCacheFactory.create(downloadItem.localPath, downloadItem.url);
                bitmaps.set(pageIndex, holder);

                ImageRequirement imageRequirement = new ImageRequirement();

                holder.load(imageRequirement, (bitmap, e)->{bitmapsListener(holder,finishCallback2, bitmap, e);});

            } else {
                //此处算加载失败了，回调null
                finishCallback2.onFinish(null);
            }
        });
    }

    /**
     * When decoding gives no bitmap and the holder reports invalidfile, the stored lesson is
     * logged as a failed load (if dataSyncManager still has it) and deleted as an EduLesson. The
     * caller still receives the bitmap, which is then null.
     */
    private void bitmapsListener(CachedBitmap holder,FinishCallback2<Bitmap> finishCallback2, Bitmap bitmap, eLoadBitmapResult result) {
        boolean isInvalid=false;
        if(bitmap==null&&holder.getLoadResult()==eLoadBitmapResult.invalidfile){
            isInvalid=true;
        }
        if(isInvalid&&lessonId!=null){
            Lesson lesson= AppInitializer.dataSyncManager.getLesson(lessonId,0);
            if(lesson!=null){
                FailLoadLessonLog.log(lesson);
            }
            AppInitializer.dataSyncManager.deleteLesson(lessonId,eContentType.EduLesson);
        }
        finishCallback2.onFinish(bitmap);
    }

    /**
     * The load result is ignored here, so the cached-slot path skips the invalid-file handling in
     * bitmapsListener.
     */
    private static void notifyBitmap(FinishCallback2<Bitmap> finishCallback, Bitmap bitmap, eLoadBitmapResult e){
        finishCallback.onFinish(bitmap);
    }



    @Override
    public String getPageUrl(int pageIndex) {
        String path = photoUrls.get(pageIndex);
        return resolveImageUrl( path);
    }

    @Override
    public List<String> getPageUrls() {

        // Rewrites the list in place and returns that same list, so callers share the resolved
        // values; null entries are left as they are.
        for (int i=0;i<videoUrls.size();i++){
            if(videoUrls.get(i)!=null)
            videoUrls.set(i,resolveUrl(videoUrls.get(i)));
        }

        return videoUrls;
    }


    public static String resolveUrl(String url) {
        if (url != null) {
            url = url.replace("http:", "https:");
        }
        if (!TextUtils.isEmpty(url) && url.startsWith("https://res.iiiview.net")) {
            return AppGlobals.app.cdnMapper.mapUrl(url);
        }
        return url;
    }

    /**
     * Strips the resize suffix built from the runtime image size, maps the URL through the CDN,
     * then appends a fixed 1024x1024 resize if the checker allows it. With an 800x600 runtime
     * size, "?x-oss-process=image/resize,w_800,h_600" is removed first. The path must be non-null.
     */
    public static String resolveImageUrl(String path) {
        String staticPath = path
                .replace("http:", "https:")
                .replace(String.format("?x-oss-process=image/resize,w_%d,h_%d", AppInitializer.appRuntime.imageSize.width, AppInitializer.appRuntime.imageSize.height),"");
        String downloadUrl = AppGlobals.app.cdnMapper.mapUrl(staticPath);
        if( AppInitializer.commonAppConfig.urlChecker.supportsResize(downloadUrl) ){
            return String.format("%s?x-oss-process=image/resize,w_%d,h_%d",downloadUrl, 1024, 1024);
        }
        return downloadUrl;
    }

    /**
     * Set once the audio file is on disk or has been downloaded; later loadAudio calls return it
     * directly.
     */
    private AudioInfo downloadeAudio;

    @Override
    public void loadAudio(FinishCallback2<AudioInfo> finishCallback2) {

        //如果已经有下载成功的音频，那么直接传递
        if (downloadeAudio != null) {
            finishCallback2.onFinish(downloadeAudio);
            return;
        }

        if (audioInfo == null) {
            finishCallback2.onFinish(null);
            return;
        }
        // The stored path is first tried as a local file; if a file exists there, it is used
        // unchanged.
        String cdnUrl = audioInfo.getPath();
        File f = new File(cdnUrl);
        //音频文件已经存在
        if( f.exists()) {
            downloadeAudio = audioInfo;
            finishCallback2.onFinish(downloadeAudio);
            return;
        }
        //音频文件并不存在，开始下载
        AppInitializer.lessonManager.download(cdnUrl, eDownloadQuene.priority, null, null, (b, downloadItem) -> {
            // On success the shared audioInfo object's path is switched to the local file.
            // downloadeAudio and audioInfo are the same object, so getAudioInfo then also reports
            // the local path.
            if (b) {
                if(audioInfo!=null){
                    downloadeAudio = audioInfo;
                    downloadeAudio.setPath(downloadItem.localPath);
                }else {
                    finishCallback2.onFinish(null);
                    return;
                }

                finishCallback2.onFinish(downloadeAudio);
            } else {
                finishCallback2.onFinish(null);
            }
        });
    }


    public int pageIndex=0;


    /**
     * True only when the lesson had an audio URL and buildAudioInfo created audio info for it.
     */
    @Override
    public boolean isReady() {
        return audioInfo != null && !TextUtils.isEmpty(audioInfo.getPath());
    }



    @Override
    public AudioInfo getAudioInfo(){
        return audioInfo;
    }

    public int retryCount=0;
    public int cursor = 0;
    private boolean isLocal=false;


    /**
     * Returns the free-lesson flag passed to the constructor.
     */
    @Override
    public boolean hasAudio() {
        return isLocal;
    }


    /**
     * True once a non-empty exam URL is known, either from the constructor or from applyLesson.
     */
    @Override
    public boolean isLoaded(){
        return !TextUtils.isEmpty(examUrl);
    }


    @Override
    public String getFilePath(){
        return examUrl;
    }

    /**
     * getPageCount always returns 1, so a match needs the same lesson id and page 1.
     */
    @Override
    public boolean matchesUrl(String params, int page) {
        return this.lessonId != null && this.lessonId.equals(params) &&
                page == this.getPageCount();
    }


    /**
     * Appends the first related lesson's video URL when the check passes. The callback reports
     * true even when the request fails or returns no lessons.
     */
    private void loadRelatedLessons(SLesson lesson, FinishCallback finishCallback) {
        ServiceLocator.mediaVoiceService.getRelatedLessons(lesson.lessonId, (response, e) -> {
            if (ResponseChecker.check(response, e, g.c(R.string.message_tst_hqkwxx))) {
                if(response.lessons!=null&&response.lessons.size()>0){
                    RelatedLesson relatedLesson=response.lessons.get(0);
                    videoUrls.add(relatedLesson.videoUrl);
                }
            }
            finishCallback.onFinish(true);
        });
    }

    @Override
    public eContentType getContentType() {
        return contentType;
    }

    @Override
    public void setContentType(eContentType contentType) {
        this.contentType=contentType;
    }

    /**
     * Returns the value last stored by setCurrentPage, which starts at 0.
     */
    @Override
    public int getPageSize() {
        return pageIndex;
    }

    @Override
    public void setCurrentPage(int currentPage) {
        pageIndex=currentPage;
    }

    @Override
    public int getPageCount() {
        int count=1;

        return count;
    }

}
