/*
 * Drives an editable lecture remark: it loads either an existing remark from the evaluation
 * service or a default template, keeps the text, flower count and media lists in a
 * RemarkContentStore, and pushes them into the subview. Images, at most one video and one recorded
 * or downloaded audio clip are gathered through pickers, the recorder and the player helper, all
 * sharing contentStore, audioPath and audioPlayHelper. initImageList must run before refreshView,
 * and loadRemarkDetail or loadDefaultTemplate must run before submitting, because the isNewRemark
 * flag they set decides whether sendRemark adds or updates the record. After a successful submit,
 * flowers are sent on a background executor.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.PathUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.BiFinishCallback;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.downloader.DownloadListener;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.LikeShareResponse;
import com.quanevan.service.social.model.course.DefaultTemplateResponse;
import com.quanevan.service.social.model.course.LectureRemarkContent;
import com.quanevan.service.social.model.course.MediaItem;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureRemarkArgu;
import com.quanevan.service.social.model.course.SLectureRemarkContentArgu;
import com.quanevan.service.social.model.course.SLectureRemarkSubmitResponse;
import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.service.social.model.remark.RecommendRemarkDet;
import com.quanevan.service.social.model.remark.SelectedRemarksBean;
import com.quanevan.service.social.model.remark.eCommentType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.manager.download.DownloadTask;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.photoshow.RecordListener;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.PagedRecyclerAdapter;
import com.quanevan.tyty.common.ui.common.MediaUploader;
import com.quanevan.tyty.common.ui.doodle.DoodleImage;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.MediaPickUtils;
import com.quanevan.tyty.inst.customView.review.PauseablePageRecorder;
import com.quanevan.tyty.inst.ui.course.remark.recommend.RecommendRemarkActivity;
import com.quanevan.tyty.inst.ui.course.remark.template.SelectRemarkTemplateActivity;
import com.quanevan.tyty.inst.ui.homework.custom.AudioPlayHelper;
import com.quanevan.tyty.inst.ui.homework.custom.AudioPlayListener;
import com.quanevan.tyty.inst.ui.homework.custom.CustomAttachesActivity;
import com.quanevan.tyty.inst.ui.homework.custom.FrameLayoutHelper;
import com.quanevan.tyty.inst.ui.homework.custom.SelectMediaDialog;
import com.quanevan.tyty.inst.ui.homework.custom.ePlayAudioActionType;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Registers itself with each PauseablePageRecorder as its RecordListener, but the recording UI is
 * driven by toggleRecording and the dialog callbacks, not by those listener calls.
 */
public class LectureRemarkDetailPresenter implements RecordListener {

    /**
     * Screen-side view that receives all display updates; it is also the source of the edited text
     * and selected flower count read at submit time.
     */
    private LectureRemarkDetailSubview subview;

    /**
     * Single owner of the remark being edited: content fields plus the image, video and audio
     * lists that every method here reads and mutates in place.
     */
    private RemarkContentStore contentStore;

    /**
     * Created lazily by refreshAudioPlayer and then reused; it stays null until a clip has been
     * downloaded or recorded.
     */
    private AudioPlayHelper audioPlayHelper;

    /**
     * Assigned only in initImageList; every refresh of the image grid goes through it.
     */
    private PagedRecyclerAdapter listHelper;

    // 上传
    private MediaUploader uploader;

    // 录音对象
    private PauseablePageRecorder audioRecorder;

    /**
     * Local path of the clip to play, set either from a finished download of the first stored
     * audio or from a finished recording, and cleared to empty by resetRemark.
     */
    private String audioPath;

    //判断本次点评是覆盖还是新增 isNewRemark = false是覆盖已有点评  isNewRemark =true 为新增点评
    private boolean isNewRemark;

    /**
     * Supplies the lecture id for loading a remark and the source course id for loading the
     * default template.
     */
    private SLecture lecture;

    /**
     * refreshView calls fillArgu on it with the current content before binding.
     */
    LectureRemarkDetailActivity.RemarkParameter parameter;

    public LectureRemarkDetailPresenter(LectureRemarkDetailSubview subview, LectureRemarkDetailActivity.RemarkParameter parameter) {
        this.subview = subview;
        this.contentStore = new RemarkContentStore();
        this.uploader = new MediaUploader();
        this.parameter = parameter;
        this.lecture = parameter.lecture;
    }

    //视图刷新
    public void refreshView() {

        //填充model里的参数
        parameter.fillArgu(getContent());

        //bind点评内容
        subview.bindContent(getContent());
        // refreshView expects initImageList to have run already, since it reloads the image grid
        // through listHelper below.
        subview.setTemplateName(getContent().templateTitle);
        subview.setContent(getContent().content);

        // 图片列表
        listHelper.load();

        // Only the first audio item is played; its remote file is downloaded first, and the player
        // is wired up only if the download succeeds, so a failed download leaves the player
        // untouched.
        List<MediaItem> audios = contentStore.getAudios();
        if (audios.size() > 0) {
            downloadFile(audios.get(0).mediaUrl, (isSuccess, obj) -> {
                if (isSuccess) {
                    audioPath = (String) obj;
                    refreshAudioPlayer();
                }
            });
        }

        //子视图显示与隐藏
        List<MediaItem> videos = contentStore.getVideos();
        // Only the first video's thumbnail is shown, matching the one-video limit in
        // updateAddVideoButton.
        boolean hasVideo = false;
        if (videos.size() > 0) {
            hasVideo = true;
            subview.updateVideoPreview(videos.get(0).thumbnailUrl);
        }

        // 图片列表
        List<MediaItem> images = contentStore.getImages();
        boolean hasImg = (images.size() > 0);

        // The text section counts as present only when the content string is non-empty.
        subview.updateMediaVisibility(audios.size() > 0, hasImg, hasVideo, !TextUtils.isEmpty(getContent().content));

        subview.refreshViews();
    }

    /**
     * Always delegates to the store, so a setContent call there is seen here at once.
     */
    public LectureRemarkContent getContent() {
        return contentStore.getContent();
    }

    public void setEvaluateFlower(int evaluateFlower) {
        contentStore.getContent().evaluateFlower = evaluateFlower;
    }

    public int getEvaluateFlower() {
        return contentStore.getContent().evaluateFlower;
    }

    // 图片控件初始化
    public void initImageList(BaseActivity ctx, RecyclerView rv) {
        // The requester below hands back the whole image list in one call, whatever index and
        // count are asked for.
        listHelper = new PagedRecyclerAdapter(ctx, rv, null, 1, 1);
        listHelper.setup(new DataRequester() {
            @Override
            public void onRequesterData(int index, int count, ArrayReceiver arrayReceiver) {
                // 图片列表
                arrayReceiver.receiveArray(contentStore.getImages(), null);
            }
        }, new CellAdapter() {
            @Override
            public void onBindCell(RecyclerView.ViewHolder viewHolder, int position, Object item) {
                bindCell((RemarkContentImageCell) viewHolder, position, (MediaItem) item);
            }

            @Override
            public RecyclerView.ViewHolder onCreateCell(ViewGroup viewGroup, int viewType) {
                return createCell(viewGroup, viewType);
            }

            public RemarkContentImageCell createCell(ViewGroup viewGroup, int viewType) {
                return new RemarkContentImageCell(viewGroup, viewType);
            }

            private void bindCell(RemarkContentImageCell holder, int position, MediaItem item) {
                solid.ren.skinlibrary.b.g.a(holder.imageView, R.drawable.ls_book_default);
                // Images picked this session hold local paths until uploaded, so they are shown
                // from disk; stored remote ones go through the network loader.
                if (PathUtils.isLocalFile(item.mediaUrl)) {
                    AppInitializer.imageLoader.displayImage(item.mediaUrl, holder.imageView, false, false);
                } else {
                    AppInitializer.imageLoader.loadImage(item.mediaUrl, holder.imageView);
                }
                // Delete buttons appear only in editable mode, the same condition that gates the
                // add buttons.
                holder.deleteView.setVisibility(subview.isEditable() ? View.VISIBLE : View.GONE);

                holder.deleteView.setOnClickListener(view -> onDeleteClick(item, view));
                // The position is captured at bind time and becomes the starting index of the
                // preview pager.
                holder.imageView.setOnClickListener(view -> onImageClick(position, view));
            }

            private void onDeleteClick(MediaItem item, View v) {
                // Removes by object, so after a refresh the add button can reappear once the count
                // drops below nine.
                contentStore.getImages().remove(item);
                listHelper.refresh();
                updateAddPhotoButton();
            }

            // 图片详情
            private void onImageClick(int position, View view) {
                previewImages(subview.getBaseActivity(), position);
            }

        }, -1);
    }

    /**
     * Only ever shows the video delete icon; hiding it is left to the view.
     */
    public void showVideoThumb() {
        if (contentStore.getVideos().size() > 0 && subview.isEditable()) {
            subview.videoDelImg.setVisibility(View.VISIBLE);
        }
    }

    // 添加图片的”+“
    public boolean updateAddPhotoButton() {
        // Nine images is the cap; for example, with nine stored images the plus button hides even
        // in editable mode.
        boolean can = (contentStore.getImages().size() < 9 && subview.isEditable());
        subview.imageAddImg.setVisibility(can ? View.VISIBLE : View.GONE);
        return can;
    }

    public boolean updateAddVideoButton() {
        // At most one video is allowed: the button hides as soon as the list holds one.
        boolean can = contentStore.getVideos().size() < 1 && subview.isEditable();
        subview.videoAddImg.setVisibility(can ? View.VISIBLE : View.GONE);
        return can;
    }

    //    查看图片
    public void previewImages(BaseActivity ctx, int position) {
        // Every stored image, local or remote, is wrapped as a page photo so the preview can page
        // through all of them; the result callback ignores what comes back.
        CustomAttachesActivity.AttachList list = new CustomAttachesActivity.AttachList();
        if (contentStore.getImages() != null) {
            for (MediaItem media : contentStore.getImages()) {
                CustomAttachesActivity.AttachItem item = new CustomAttachesActivity.AttachItem();
                item.url = media.mediaUrl;
                item.fileType = eFileType.PagePhoto;
                list.add(item);
            }
        }
        CustomAttachesActivity.start(ctx, position, list, (resultCode, data) -> {
        });
    }

    //    播放视频
    public void playVideo(BaseActivity activity) {
        // Stops any playing remark audio first so the clip and the video do not play over each
        // other.
        pauseAudio();
        // Plays the first video, the only one the store is meant to hold.
        FrameLayoutHelper.playVideo(activity, contentStore.getVideos().get(0).mediaUrl, true);
    }

    //    清除视频
    public void clearVideo() {
        // Clears only the data list; updating the preview and buttons is up to the caller.
        contentStore.getVideos().clear();
    }

    //选择添加图片，视频的对话框
    public void showAddMediaDialog(BaseActivity activity, boolean addVideo) {
        SelectMediaDialog dialog = new SelectMediaDialog(activity, addVideo ? SelectMediaDialog.videoOptions() : SelectMediaDialog.imageOptions(false));
        dialog.setTitles(solid.ren.skinlibrary.b.g.c(R.string.title_xzmslx), solid.ren.skinlibrary.b.g.c(R.string.description_tplx_sub), null, solid.ren.skinlibrary.b.g.c(R.string.description_splx_sub));
        // Indices 0 to 2 add images and 5 and 6 add a video; any other index falls through the
        // switch and does nothing.
        dialog.setOnSelectListener(new SelectMediaDialog.OnSelectListener() {
            @Override
            public void onClick(int i) {
                switch (i) {
                    case 0:
                        //选择相册图片
                        MediaPickUtils.pickImages(activity, 9, contentStore.getImages().size(), 9, String.format(solid.ren.skinlibrary.b.g.c(R.string.mesage_tst_selected_img_limit_size_enq_s), 9), new FinishCallback2<List<String>>() {
                            @Override
                            public void onFinish(List<String> images) {
                                // New images are stored with their local paths only and are
                                // uploaded later by contentStore.uploadMedia during submitRemark.
                                if (images != null && images.size() > 0) {
                                    for (String uri : images) {
                                        contentStore.getImages().add(new MediaItem("", uri, "image"));
                                    }
                                    listHelper.refresh();
                                    updateAddPhotoButton();
                                }
                            }
                        });
                        break;
                    case 1:
                        MediaPickUtils.pickImage(activity, 9, new FinishCallback2<String>() {
                            @Override
                            public void onFinish(String path) {
                                contentStore.getImages().add(new MediaItem("", path, "image"));
                                listHelper.refresh();
                                updateAddPhotoButton();
                            }
                        });
                        break;
                    case 2:
                        //拍照
                        MediaPickUtils.takePhoto(activity, new ResultCallback<DoodleImage>() {
                            @Override
                            public void onFinish(boolean success, DoodleImage photo) {
                                // A null photo, such as a cancelled capture, adds nothing.
                                if (photo != null) {
                                    contentStore.getImages().add(new MediaItem("", photo.path, "image"));
                                    listHelper.refresh();
                                    updateAddPhotoButton();
                                }
                            }
                        });
                        break;
                    // The video branches dismiss the dialog here themselves before starting their
                    // pickers.
                    case 5:
                        //视频选择
                        dialog.dismiss();
                        MediaPickUtils.pickVideo(activity, new FinishCallback2<String>() {
                            @Override
                            public void onFinish(final String path) {
                                // Videos are uploaded right away, unlike images, so the stored
                                // item carries both the local path and the remote URL.
                                uploader.upload(path, new BiFinishCallback<Boolean, String>() {
                                    @Override
                                    public void onFinish(Boolean success, String remoteUrl) {
                                        //上传完成
                                        if (success == null || !success) {
                                            // A null or false result counts as failure and nothing
                                            // is added, so the add button stays available.
                                            return;
                                        }
                                        contentStore.getVideos().add(new MediaItem("", path, remoteUrl, "video"));
                                        subview.updateVideoPreview(contentStore.getVideos().get(0).thumbnailUrl);

                                    }
                                });
                            }
                        });
                        break;
                    // Same upload-then-store flow as case 5, but the video comes from the album
                    // instead of the camera.
                    case 6:
                        //从相册选择
                        dialog.dismiss();
                        MediaPickUtils.pickVideoFromAlbum(activity, new FinishCallback2<String>() {
                            @Override
                            public void onFinish(final String path) {

                                uploader.upload(path, new BiFinishCallback<Boolean, String>() {
                                    @Override
                                    public void onFinish(Boolean success, String remoteUrl) {
                                        //上传完成
                                        if (success == null || !success) {
                                            return;
                                        }
                                        contentStore.getVideos().add(new MediaItem("", path, remoteUrl, "video"));
                                        subview.updateVideoPreview(contentStore.getVideos().get(0).thumbnailUrl);
                                    }
                                });
                            }
                        });
                        break;
                }
            }
        });
        dialog.show();
    }

    //    录制/停止录音
    public void toggleRecording(BaseActivity activity) {
        // A running recording is paused, not stopped, so the dialog can either resume into the
        // same file or finish it.
        if (audioRecorder != null && audioRecorder.isRecording()) {
            audioRecorder.pause();
            subview.stopRecording();
            //弹出Dialog 继续/完成录制

            RemarkRecordDialog recordDialog = new RemarkRecordDialog(activity);
            // The dialog's cancel action resumes recording, and its ok action finishes and saves
            // the clip.
            recordDialog.setCancelListener(v -> resumeRecording(recordDialog, v));
            recordDialog.setOkListener(v -> onStopRecordingClick(recordDialog, v));
            recordDialog.show();

        } else {
            //隐藏示范点评界面
            subview.hideSpreadView();
            subview.startRecording();

            // Each fresh start writes a new uniquely named file in the audio cache directory; a
            // recorder that exists but is not recording is replaced here rather than resumed.
            String path = AppInitializer.appRuntime.audioCacheDir + "audio_" + UUID.randomUUID().toString() + PauseablePageRecorder.FILE_EXTENSION;
            audioRecorder = new PauseablePageRecorder(activity, path, this, false, 1);
            audioRecorder.start(0, null);
        }
    }

    private void resumeRecording(RemarkRecordDialog dialog, View v) {
        dialog.dismiss();
        //开始继续录制
        subview.startRecording();

        // Restarts the same recorder, so the new audio continues the paused file instead of
        // opening a new one.
        audioRecorder.start(0, null);
    }

    private void onStopRecordingClick(RemarkRecordDialog dialog, View v) {
        dialog.dismiss();

        // The recorder may already be paused by toggleRecording; pausing again is skipped then,
        // and saveRecording then stops it.
        if (audioRecorder.isRecording()) {
            audioRecorder.pause();
        }
        saveRecording();
    }

    // 停止录制，保存录音-logic和data
    private void saveRecording() {
        if (audioRecorder != null) {
            // Stopping is asynchronous; the path is read and stored only when the recorder reports
            // success, and a failure changes nothing.
            audioRecorder.stop(new FinishCallback() {
                @Override
                public void onFinish(boolean isSuccess) {
                    if (isSuccess) {
                        // 文件路径
                        audioPath = audioRecorder.getFilePath();

                        // Stores the local recording in the content store so the audio list
                        // matches what will be uploaded at submit time.
                        contentStore.setAudioPath(audioPath);

                        subview.showRecordPlay(true);
                        refreshAudioPlayer();
                    }
                }
            });
        }
    }

    // 播放器刷新
    private void refreshAudioPlayer() {
        // The helper is built once, and later calls only swap the clip path, so its listener
        // callbacks stay attached across clips.
        if (audioPlayHelper == null) {
            audioPlayHelper = new AudioPlayHelper(new AudioPlayListener() {
                @Override
                public void onPlayComplete() {
                    //播放完成
                    subview.setPlayIcon(true);
                }

                @Override
                public void onPlayAction(ePlayAudioActionType actionType) {
                    subview.setPlayIcon(false);

                }

                @Override
                public void onProgress(String str) {
                    //播放进度
                    if (audioPlayHelper != null)
                        subview.setPlayProgress(formatDuration(audioPlayHelper.getCurrentPosition()), audioPlayHelper.getProgress());

                }
            }, audioPath);
        } else {
            audioPlayHelper.setAudioPath(audioPath);
        }

        // Pushes the total length, current position and progress right after the path is set, so
        // the labels update before any playback.
        subview.setTimeProgress(
                formatDuration(audioPlayHelper.getDuration()),
                formatDuration(audioPlayHelper.getCurrentPosition()),
                audioPlayHelper.getProgress());
    }

    /**
     * Rounds milliseconds to whole seconds: 75400 gives 75, which becomes "01:15"; 59600 rounds up
     * to 60 and gives "01:00"; -600 rounds to -1 and returns an empty string.
     */
    public String formatDuration(int duration) {
        int seconds = Math.round(((float) duration / 1000f));
        if (seconds < 0) {
            return "";
        }
        if (seconds < 60) {
            return String.format("00:%s", padTwoDigits(seconds));
        } else {
            // Minutes are not wrapped into hours, so 6000 seconds gives "100:00".
            int min = seconds / 60;
            seconds = seconds % 60;
            return String.format("%s:%s", padTwoDigits(min), padTwoDigits(seconds));
        }
    }

    public String padTwoDigits(int src) {
        String result = String.valueOf(src);
        // Values below 10 get a leading zero, so 7 becomes "07" and 12 stays "12".
        return src < 10 ? "0" + result : result;
    }

    // 开始播放/暂停录音
    public void toggleAudioPlay(BaseActivity activity) {
        // Without a helper, no clip was ever downloaded or recorded, so the user gets the
        // download-failure toast instead.
        if (audioPlayHelper != null) {
            if (audioPlayHelper.isPlaying()) {
                audioPlayHelper.pause();
            } else {
                audioPlayHelper.play();
            }
        } else {
            ToastUtils.makeToast(activity, solid.ren.skinlibrary.b.g.c(R.string.message_tst_download_record_fail), Toast.LENGTH_SHORT).show();
            LSLogUtils.d("mPlayHelper == null");
        }
    }

    //停止播放录音
    public void pauseAudio() {
        // Used before opening other screens or the video; it stops only when something is playing.
        if (audioPlayHelper != null && audioPlayHelper.isPlaying()) {
            audioPlayHelper.stop();
        }
    }

    /**
     * 重置点评
     */
    public void resetRemark() {
        if (audioPlayHelper != null && audioPlayHelper.isPlaying()) {
            audioPlayHelper.stop();
        }

        // Drops the stored audio so it is not submitted; the helper itself is kept and is
        // repointed by the next refreshAudioPlayer.
        contentStore.getAudios().clear();
        audioPath = "";

        //显示示范点评界面
        subview.showRecordPlay(false);
    }

    // seekbar改变，调节播放进度
    public void seekAudio(SeekBar seekBar, int progress) {
        // progress is a percentage of the clip: 50 on a 90000 ms clip seeks to 45000 ms. audioPlayHelper
        // must already exist, which is only true once refreshAudioPlayer has run.
        audioPlayHelper.seekTo(audioPlayHelper.getDuration() * progress / 100, audioPlayHelper.getDuration(), false);
        // Read after seeking so the icon reflects whether playback is still running.
        subview.setPlayIcon(audioPlayHelper.isPlaying());
    }

    //执行网络请求，加载点评详情
    public void loadRemarkDetail(final BaseActivity activity, String studentId) {

        // Marks this session as an edit, so sendRemark later builds an update request.
        isNewRemark = false;
        activity.showLoading();
        ServiceLocator.evaluationService.loadLectureRemarkDetail(String.valueOf(lecture.id), studentId, (response, e) -> {
            activity.hideLoading();
            // A null record is treated like a failed call: the screen is closed, since there is
            // nothing to edit.
            if (ResponseChecker.checkResponse(activity, response, e, "", false, true) && response.record != null) {
                // Replaces the whole content, so the media lists come from the loaded record.
                contentStore.setContent(response.record);
                refreshView();
            } else {
                LSLogUtils.d("获取点评详情失败" + e);
                activity.finish();
            }
        });
    }

    //加载默认点评模板
    public void loadDefaultTemplate(BaseActivity activity) {
        // Marks this session as a new remark, so sendRemark later builds a create request with the
        // student ids.
        isNewRemark = true;
        ServiceLocator.evaluationService.loadDefaultTemplate(lecture.sourceCourseId, (response, e) -> onDefaultTemplateLoaded(activity, response, e));
    }

    /**
     * 获取默认模板后执行
     */
    private void onDefaultTemplateLoaded(BaseActivity activity, DefaultTemplateResponse response, Exception e) {
        // On failure this only logs; unlike loadRemarkDetail it leaves the screen open with
        // whatever content the store already held.
        if (ResponseChecker.checkResponse(activity, response, e, "", false, true)) {
            LectureRemarkContent content = new LectureRemarkContent();
            // Starts from an empty content object filled from the template, so a new remark has no
            // prior text or media.
            content.setVdoings(response.template);
            contentStore.setContent(content);
            refreshView();
        } else {
            LSLogUtils.d("获取默认模板失败" + e);
        }
    }

    /**
     * 打开选择模板页面
     */
    public void chooseTemplate(BaseActivity activity) {
        // 暂停试听
        pauseAudio();

        // Falls back to an empty id when there is no content yet.
        String templateId = "";
        if(getContent() != null){
            templateId = getContent().templateId;
        }

        SelectRemarkTemplateActivity.start(activity, templateId , (resultCode, data) -> {
            // Only this result code applies the chosen template; any other result leaves the
            // content unchanged.
            if (resultCode == 43970) {
                SRemarkTemplate template = IntentExtras.getExtra(data, SRemarkTemplate.class);
                if (template != null) {
                    getContent().setVdoings(template);
                    // This flag is passed into the edit request in sendRemark, so the server is
                    // told the template changed.
                    getContent().hasUpdTemplate = true;
                    subview.setTemplateName(getContent().templateTitle);
                }
            }
        });
    }

    /**
     * 选择评语库
     */
    public void chooseRecommendRemark(BaseActivity activity) {
        // 暂停试听
        pauseAudio();

        RecommendRemarkActivity.start(activity, eCommentType.evaluate, (resultCode, data) -> {
            if (resultCode == 43969) {
                SelectedRemarksBean bean = IntentExtras.getExtra(data, SelectedRemarksBean.class);
                if (bean != null) {
                    StringBuilder builder = new StringBuilder();
                    // Selected entries are appended after the existing text, not put in its place.
                    builder.append(getContent().content);

                    // 构造String
                    for(RecommendRemarkDet det : bean.remarkList){
                        builder.append(det.getContent());
                    }

                    String remark = builder.toString();
                    // The combined text is capped at 1000 characters: for example, 950 existing
                    // plus 60 selected gives 1010, so the toast shows and the old text is kept
                    // unchanged.
                    if (remark.length() > 1000) {
                        // 提示
                        ToastUtils.makeToast(activity, solid.ren.skinlibrary.b.g.c(R.string.descrip_zscgxz), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    getContent().content = remark;
                    subview.setContent(getContent().content);
                }
            }
        });
    }

    /**
     * 提交点评
     */
    public void submitRemark(BaseActivity activity, boolean isReleased, FinishCallback finishCallback) {
        //检查是否有对勾
        if (getContent().emptyVdoing()) {
            // Submission needs at least one checked template item, so it stops here before any
            // upload starts.
            ToastUtils.makeToast(activity, solid.ren.skinlibrary.b.g.c(R.string.message_tst_set_score_first), Toast.LENGTH_SHORT).show();
            return;
        }

        // Media upload runs first; on failure nothing is sent and finishCallback is not called.
        contentStore.uploadMedia(activity, new FinishCallback() {
            @Override
            public void onFinish(boolean isSuccess) {
                if (isSuccess) {
                    // The flower count and edited text are read from the view only after the
                    // upload, just before sending.
                    setEvaluateFlower(subview.getSelectedFlower());
                    contentStore.updateContent(subview.getContent());
                    sendRemark(getContent(), isReleased, finishCallback);
                }
            }
        });
    }

    /**
     * 执行评点操作
     */
    public void sendRemark(LectureRemarkContent content, boolean isReleased, FinishCallback callback) {

        SLectureRemarkContentArgu contentArgu = new SLectureRemarkContentArgu();

        SLectureRemarkArgu recordArgu;
        // isNewRemark comes from whichever of loadRemarkDetail or loadDefaultTemplate ran last.
        if (isNewRemark) {

            //新点评
            recordArgu = new SLectureRemarkArgu(content.studentIds, content.studentId, content.attendType, content.isHasAllRemark);

            //打包点评内容
            contentArgu.addFromContent(content);

        } else {

            //编辑点评
            recordArgu = new SLectureRemarkArgu(content.hasUpdTemplate);

            //打包点评内容
            contentArgu.updateFromContent(content);

        }

        // The content payload is attached to the record argument in both branches before the
        // request is made.
        recordArgu.setRecord(contentArgu);

        ServiceLocator.evaluationService.submitLectureRemark(recordArgu, isReleased, new ServiceCallback<SLectureRemarkSubmitResponse>() {
            @Override
            public void onFinish(SLectureRemarkSubmitResponse response, Exception e) {
                // A null response counts as failure even if isSuccess would accept it.
                if (response != null && ResponseChecker.isSuccess(response, e, "")) {
                    // 送出小红花
                    if (isNewRemark) {
                        // For a new remark the server response carries the record and user ids
                        // that receive flowers.
                        sendFlowers(response, content.evaluateFlower);
                    } else {
                        // For an edit, a flower goes to the stored record and student only when
                        // the content allows it.
                        if (content.canSendFlowerInEditRemark()) {
                            sendFlowerAsync(content.recordId, content.studentId, content.evaluateFlower);
                        }
                    }

                    // Success is reported right away; flower requests run on the executor and
                    // their results do not affect this callback.
                    callback.onFinish(true);
                } else {
                    callback.onFinish(false);
                }
            }
        });
    }

    private void sendFlowers(SLectureRemarkSubmitResponse response, int flower) {
        // Returns quietly when the response has no record-to-user map.
        if (response == null || response.evaluateUser == null) {
            return;
        }
        AppInitializer.appRuntime.executor.execute(() -> sendFlowersToUsers(response, flower));
    }

    private void sendFlowersToUsers(SLectureRemarkSubmitResponse response, int flower) {
        // Each map key is a record id and each value the user id to reward; entries with an empty
        // side are skipped.
        for (Map.Entry<String, String> item : response.evaluateUser.entrySet()) {
            String recordId = item.getKey();
            String userId = item.getValue();
            if (!TextUtils.isEmpty(recordId) && !TextUtils.isEmpty(userId)) {
                sendFlowerRequest(recordId, userId, flower);
            }
        }
    }

    private void sendFlowerAsync(String recordId, String userId, int flower) {
        AppInitializer.appRuntime.executor.execute(() -> sendFlower(recordId, userId, flower));
    }

    /**
     * Only forwards to sendFlowerRequest; it is what sendFlowerAsync runs on the executor thread.
     */
    private void sendFlower(String recordId, String userId, int flower) {
        sendFlowerRequest(recordId, userId, flower);
    }

    private void sendFlowerRequest(String recordId, String userId, int flower) {
        // A zero flower count sends nothing, so remarks without a flower make no share-service
        // call.
        if (!TextUtils.isEmpty(recordId) && !TextUtils.isEmpty(userId) && flower != 0) {
            ServiceLocator.shareService.giveFlower(recordId, userId, flower, new ServiceCallback<LikeShareResponse>() {
                @Override
                public void onFinish(LikeShareResponse response, Exception e) {
                    // Failures are only logged, and only when a response with a message exists;
                    // the user is not told.
                    if (!ResponseChecker.isSuccess(response, e, "") && response != null) {
                        LSLogUtils.d("课后评价送红花失败： " + response.message);
                    }
                }
            });
        }
    }

    private void downloadFile(String fileUrl, BiFinishCallback<Boolean, String> finishCallback) {
        // The download goes into the priority queue of the shared lesson manager.
        AppInitializer.lessonManager.download(fileUrl, eDownloadQuene.priority, null, null, new DownloadListener<DownloadTask>() {
            @Override
            public void onFinish(boolean success, DownloadTask download) {
                // The local path is passed even when the download failed, so callers must check
                // the success flag first, as refreshView does.
                finishCallback.onFinish(success, download.localPath);
            }
        });
    }

    /**
     * Volume updates from the recorder are ignored.
     */
    @Override
    public void onVolumeChanged(int volumn) {
        // 录音时的音量
    }

    /**
     * Start is shown by toggleRecording and resumeRecording, so this callback does nothing.
     */
    @Override
    public void onRecordStart(boolean success) {
        //开始录制
    }

    /**
     * Elapsed recording time is not displayed from this callback.
     */
    @Override
    public void onRecordTimeChanged(int record_time) {
        //录音进行中

    }

    /**
     * Saving is handled by the stop callback in saveRecording, so this one does nothing.
     */
    @Override
    public void onRecordStop(boolean success) {
        //停止录制
    }
}
