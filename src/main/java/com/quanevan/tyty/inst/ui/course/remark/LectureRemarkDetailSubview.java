/*
 * Runs the screen for adding, viewing or editing a remark about a student's lecture. The remark
 * can hold text, an audio recording, images, a video, star-rated template items and a flower
 * choice. The view finds its widgets and wires their listeners. Each user action goes to
 * LectureRemarkDetailPresenter, which calls back into the public update methods here to redraw. A
 * single mode field (add, review or modify) and the isRecording flag decide what is editable.
 * refreshViews re-applies both across every widget after either one changes.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtil;
import com.quanevan.common.Utils.PermissionUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.course.LectureRemarkContent;
import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.service.social.model.course.eDataOper;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.CustomRatingBar;
import com.quanevan.tyty.common.customView.EditTextLimiter;
import com.quanevan.tyty.common.customView.LayoutRadioButton;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.tools.share.ShareUtil;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.PagedRecyclerAdapter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.HeaderMenu;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.g;

/**
 * One screen object that owns all the widgets and forwards user actions to the presenter. Public
 * methods like updateVideoPreview, setTimeProgress and startRecording are the presenter's way back
 * in.
 */
public class LectureRemarkDetailSubview extends BaseSubview {

    private AutoLinearLayout recordContainer, imageContainer;
    private AutoRelativeLayout videoContainer;
    private AutoLinearLayout recordPreContainer;
    private ImageView recordImg;
    private TextView recordStateTv;
    private AutoLinearLayout recordPlayContainer;
    private ColorFiltButton recordPlayBtn;
    private SeekBar recordPlaySeekBar;
    private TextView recordPlayTimeTv, recordTotalTimeTv;
    private ColorFiltButton recordDelBtn;
    private RecyclerView imgRecycle;
    private ImageView videoTagImg, videoThumbnailImg;
    private AnimationDrawable recordAnimation;
    /**
     * Set only by startRecording and stopRecording. While true, text, ratings, the template and
     * review switches, and the submit button are all disabled.
     */
    private boolean isRecording;
    private ColorFiltButton submitBtn;
    private ColorFiltButton shareBtn;

    private ImageView recordSpreadView;

    private AutoLinearLayout allUserStatus, allAnswer, allClassTime;
    private TextView tvStatus, tvFlowerCount, tvAnswer, tvClassTime;

    public ColorFiltImageView imageAddImg, videoAddImg, videoDelImg;
    private AutoLinearLayout sendFlowerContainer;
    private TextView flowerIndexTv;
    /**
     * Holds the three flower option layouts in display order, tagged 5, 10 and 15. The index math
     * in updateFlowerSelection depends on this order.
     */
    private ArrayList<AutoLinearLayout> flowerLayouts = new ArrayList<>();
    /**
     * Sentinel of -1 that matches no real flower count. Passing it to updateFlowerSelection hides
     * the flower section entirely.
     */
    private int selectedFlower = -1;

    private AutoLinearLayout switchTemplateContainer;
    private TextView switchTemplateTv;
    private ImageView templateImg;

    private AutoLinearLayout reviewContainer;
    private AutoRelativeLayout editReviewContainer;
    private AutoLinearLayout switchReviewContainer;
    private TextView switchReviewTv;
    private ImageView switchReviewImg;
    private EditText textEdit;
    private TextView textEditCount;

    private RecyclerView vdoingRecycle;
    private PagedRecyclerAdapter<SRemarkTemplate.VdoingsBean, VdoItemHolder> vdoingAdapter;
    private AutoLinearLayout switchBtnContainer;

    /**
     * add and modify are editable; review is read-only. See isEditable.
     */
    enum eModel {
        add,
        review,
        modify
    }

    //初始状态是点评状态
    private eModel mode = eModel.add;

    @Override
    protected void initLayout() {
        // Content must be inflated before initPageViews looks up its views. The mode must be set
        // before the presenter loads data, because its callbacks check isEditable.
        super.initLayout();


        //header menu create
        HeaderMenu headerMenu = new HeaderMenu();
        setHeaderMenu(headerMenu);
        //inflate content layout and init views
        inflateContent(R.layout.subview_lecture_remark_detail);
        initPageViews();
        //header menu
        String title;
        // A new remark starts in add mode, and batchAdd picks a generic title instead of the
        // student's name. An existing remark opens read-only in review mode.
        if (remarkParameter.isAdd()) {
            title = remarkParameter.batchAdd ? g.c(R.string.title_batch_comment_stu) : String.format(g.c(R.string.title_comment_stu_name), remarkParameter.userName);
            setMode(eModel.add);
        } else {
            title = String.format(g.c(R.string.title_view_comment_stu_name), remarkParameter.userName);
            setMode(eModel.review);
        }
        View titleView = headerMenu.addTextLabel(title);
        //init button
        submitBtn = headerMenu.addTextButton(remarkParameter.isAdd() ? R.string.button_submit : R.string.description_xgdp);
        submitBtn.setOnClickListener(v -> onSubmit(titleView, v));


        //get content info
        if (remarkParameter.isAdd()) {
            // Add mode only needs the default template. Review mode fetches the saved remark for
            // this user.
            controller.loadDefaultTemplate(activity);
        } else {
            controller.loadRemarkDetail(activity, remarkParameter.userId);
        }


        //share
        shareBtn = headerMenu.addTextButton(R.string.button_f_xiang);
        shareBtn.setOnClickListener(v -> onShareClick(v));

        // Opened from a class, the screen shows submit but hides sharing and the student status
        // panel. Opened from user info, it is a share-only view, and offline lectures also hide
        // the answer-rate and class-time rows.
        if (remarkParameter.remarkFromType == eRemarkFromType.fromClass) {
            allUserStatus.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
            submitBtn.setVisibility(View.VISIBLE);
        } else if (remarkParameter.remarkFromType == eRemarkFromType.fromUserInfo) {
            shareBtn.setVisibility(View.VISIBLE);
            submitBtn.setVisibility(View.GONE);
            allUserStatus.setVisibility(View.VISIBLE);
            if (remarkParameter.lecture.lectureType == eLectureType.offline) {
                allAnswer.setVisibility(View.GONE);
                allClassTime.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Audio playback is paused first in either branch. In an editable mode the remark is
     * submitted. In review mode the first press only switches to modify mode, renames the title
     * and button, and refreshes so the fields become editable; the next press submits.
     */
    private void onSubmit(View titleView, View v) {
        controller.pauseAudio();

        if (isEditable()) {
            controller.submitRemark(getActivity(), isAddMode(), b -> handleSubmitResult(b));
        } else {
            setMode(eModel.modify);
            ((TextView) titleView).setText(String.format(g.c(R.string.title_edit_comment_stu_name), remarkParameter.userName));
            submitBtn.setText(g.c(R.string.button_submit));

            refreshViews();
        }
    }


    /**
     * Failure leaves the screen open for a retry. On success the activity finishes. A newly added
     * remark also posts an event with no payload on the app event bus.
     */
    private void handleSubmitResult(boolean success) {
        if (success) {
            getActivity().finish();
            if (isAddMode()) {
                AppInitializer.appRuntime.eventBus.post(105, null);
            }
        }
    }

    /*更新视图*/
    public void refreshViews() {
        // Focus is granted only when text editing is allowed. The cursor goes to the end of the
        // existing text, so the user keeps typing after it.
        if (isTextEditable()) {
            textEdit.setFocusable(true);
            textEdit.setFocusableInTouchMode(true);
            textEdit.requestFocus();
            textEdit.setSelection(textEdit.getText().toString().length());
        } else {

            textEdit.setFocusable(false);
            textEdit.setFocusableInTouchMode(false);
        }

        //switch template
        setReviewEnabled(isTextEditable());
        setTemplateEnabled(isTextEditable());
        //submit button
        ViewUtils.setEnabled(submitBtn, !isRecording);

        //vdoing recycle
        vdoingAdapter.notifyDataSetChanged();
        //switch button
        switchBtnContainer.setVisibility(isEditable() ? View.VISIBLE : View.GONE);
        //del audio button
        recordDelBtn.setVisibility(isEditable() ? View.VISIBLE : View.GONE);
        //input word count
        textEditCount.setVisibility(isEditable() ? View.VISIBLE : View.GONE);

        //resource
        controller.updateAddVideoButton();
        controller.updateAddPhotoButton();
        controller.showVideoThumb();
        // Entering modify mode starts on the audio panel and forces the review section visible, so
        // the flower heading number becomes "3".
        if (eModel.modify == mode) {
            setMediaType("audio");
            reviewContainer.setVisibility(View.VISIBLE);
            editReviewContainer.setVisibility(View.VISIBLE);
            flowerIndexTv.setText(reviewContainer.getVisibility() == View.VISIBLE ? "3" : "2");
        }

        //flower select
        updateFlowerSelection(!isEditable() && controller.getEvaluateFlower() == 0 ? selectedFlower : controller.getEvaluateFlower());
    }

    public boolean isTextEditable() {
        // Editable mode alone is not enough; an active recording also blocks text and rating
        // edits.
        return isEditable() && !isRecording;
    }

    public boolean isEditable() {
        return mode == eModel.add || mode == eModel.modify;
    }

    private boolean isAddMode() {
        return mode == eModel.add;
    }

    private void onShareClick(View v) {
        share();
    }


    private void initPageViews() {
        allUserStatus = findView(R.id.allUserStatus);
        tvStatus = findView(R.id.tvStatus);
        tvFlowerCount = findView(R.id.tvFlowerCount);
        allAnswer = findView(R.id.allAnswer);
        tvAnswer = findView(R.id.tvAnswer);
        allClassTime = findView(R.id.allClassTime);
        tvClassTime = findView(R.id.tvClassTime);


        recordSpreadView = findView(R.id.record_spread_view);
        g.a(recordSpreadView, R.drawable.ls_icon_read_speak);


        switchTemplateContainer = findView(R.id.remark_switch_template_container);
        switchTemplateTv = findView(R.id.remark_switch_template_tv);
        templateImg = findView(R.id.remark_template_img);
        vdoingRecycle = findView(R.id.remark_detail_vdoing_recycle);


        reviewContainer = findView(R.id.remark_review_container);
        editReviewContainer = findView(R.id.remark_edit_review_container);
        switchReviewContainer = findView(R.id.switch_review_container);
        switchReviewTv = findView(R.id.remark_switch_review_tv);
        switchReviewImg = findView(R.id.remark_switch_review_img);

        textEdit = findView(R.id.remark_text_edit);
        // With more than four lines, the parent is told not to intercept touches until ACTION_UP,
        // so a drag scrolls inside the box. Returning false still lets the EditText handle the
        // touch itself.
        textEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.remark_text_edit) {
                    // let a long text scroll inside the edit box instead of the page
                    if (isLongText(textEdit)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        textEditCount = findView(R.id.remark_text_edit_count);
        switchTemplateContainer.setOnClickListener(v -> onTemplateSwitchClick(v));
        switchReviewContainer.setOnClickListener(v -> onReviewSwitchClick(v));

        vdoingAdapter = new PagedRecyclerAdapter<>(getActivity(), vdoingRecycle, null, 2, 2);
        // The requester ignores pageOffset and pageSize and returns the whole vdoings list of the
        // current content in one call.
        vdoingAdapter.init(new DataRequester<SRemarkTemplate.VdoingsBean>() {
            @Override
            public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SRemarkTemplate.VdoingsBean> receiver) {
                receiver.receiveArray(controller.getContent().vdoings, null);
            }
        }, new CellAdapter<SRemarkTemplate.VdoingsBean, VdoItemHolder>() {
            @Override
            public VdoItemHolder createViewHolder(ViewGroup parent, int viewType) {
                return new VdoItemHolder(parent, viewType);
            }

            @Override
            public void bindViewHolder(VdoItemHolder vdoItemHolder, int i, SRemarkTemplate.VdoingsBean vdoingsBean) {
                final SRemarkTemplate.VdoingsBean vdoing = vdoingsBean;

                vdoItemHolder.ratingBar.setStar(vdoing.score, false);
                vdoItemHolder.titleTv.setText(vdoing.vdoingTitle);
                // Ratings change only while text is editable. Each new rating is written straight
                // into the bound VdoingsBean, which is the same object in the presenter's content
                // list.
                vdoItemHolder.ratingBar.setClickable(isTextEditable());
                vdoItemHolder.ratingBar.setOnRatingListener(new CustomRatingBar.OnRatingListener() {
                    @Override
                    public void onRating(Object tag, int rating) {
                        vdoing.score = rating;
                    }
                });
            }
        }, -1);


        // Text is capped at 1000 characters. On every length change the counter is redrawn and the
        // text is copied into the presenter's content. The null check skips the copy while content
        // has not loaded yet.
        EditTextLimiter.bind(textEdit).setMaxLength(1000, new EditTextLimiter.TextLengthListener() {
            @Override
            public void getTextLength(int hasNumber, int length) {
                textEditCount.setText(String.format("%d/%d", length, hasNumber));
                if (controller.getContent() != null) {
                    controller.getContent().content = textEdit.getText().toString();
                }
            }
        });


        //switch mode
        switchBtnContainer = findView(R.id.remark_switch_btn_container);

        RadioButton recordRadio = findView(R.id.remark_record_radio_btn);
        RadioButton imageRadio = findView(R.id.remark_image_radio_btn);
        RadioButton videoRadio = findView(R.id.remark_video_radio_btn);

        // Each radio button carries its panel tag. Checking one routes the tag through
        // setMediaType, which shows the matching container.
        LayoutRadioButton.RadioGroupManager<String> manager = new LayoutRadioButton.RadioGroupManager<>();
        manager.addButton(recordRadio, "audio");
        manager.addButton(imageRadio, "image");
        manager.addButton(videoRadio, "video");
        manager.setOnCheckedChangeListener(new LayoutRadioButton.RadioGroupManager.ChangeListener<String>() {
            @Override
            public void onCheckedChanged(String tag) {
                setMediaType(tag);
            }
        });

        //record view
        recordContainer = findView(R.id.remark_record_container);
        recordPreContainer = findView(R.id.remark_record_pre_container);
        recordImg = findView(R.id.remark_record_img);
        recordAnimation = (AnimationDrawable) g.b(R.drawable.animation_record_remark);
        recordStateTv = findView(R.id.remark_record_state_tv);
        recordPlayContainer = findView(R.id.remark_record_play_container);
        recordPlayBtn = findView(R.id.remark_record_play_btn);
        recordPlaySeekBar = findView(R.id.remark_record_play_seek_bar);
        recordPlaySeekBar.setEnabled(true);
        recordPlaySeekBar.setProgress(0);
        // Progress runs from 0 to 100. The seek is sent only when the user releases the thumb, so
        // dragging does not seek repeatedly.
        recordPlaySeekBar.setMax(100);
        recordPlaySeekBar.setThumb(g.b(R.drawable.ls_listen_thumb));
        recordPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                controller.seekAudio(seekBar, seekBar.getProgress());
            }
        });
        recordPlayTimeTv = findView(R.id.remark_record_play_time_tv);
        recordTotalTimeTv = findView(R.id.remark_record_total_time_tv);
        recordDelBtn = findView(R.id.remark_record_del_btn);

        recordImg.setOnClickListener(v -> onRecordClick(v));
        recordPlayBtn.setOnClickListener(v -> onRecordPlayClick(v));
        recordDelBtn.setOnClickListener(v -> onRecordDeleteClick(v));

        //image view
        imageContainer = findView(R.id.remark_image_container);
        imageAddImg = findView(R.id.remark_image_add_img);
        imgRecycle = findView(R.id.remark_img_recycle);

        imageAddImg.setOnClickListener(v -> onImageAddClick(v));
        // The presenter owns the image list and its adapter on imgRecycle. This view only supplies
        // the RecyclerView.
        controller.initImageList(getActivity(), imgRecycle);

        //video view
        videoContainer = findView(R.id.remark_video_container);
        videoAddImg = findView(R.id.remark_video_add_img);

        videoAddImg.setOnClickListener(v -> onVideoAddClick(v));

        videoTagImg = findView(R.id.remark_video_tag_img);
        videoThumbnailImg = findView(R.id.remark_video_thumbnail_img);
        videoThumbnailImg.setOnClickListener(v -> onVideoThumbClick(v));

        videoDelImg = findView(R.id.remark_video_del_img);

        videoDelImg.setOnClickListener(v -> onVideoDeleteClick(v));

        sendFlowerContainer = findView(R.id.remark_send_flower_container);
        flowerIndexTv = findView(R.id.reamrk_send_flower_index_tv);
        String flowerFormat = g.c(R.string.description_duo_enq_s);
        ((TextView) findView(R.id.remark_send_flower_tv0)).setText(String.format(flowerFormat, 5));
        ((TextView) findView(R.id.remark_send_flower_tv1)).setText(String.format(flowerFormat, 10));
        ((TextView) findView(R.id.remark_send_flower_tv2)).setText(String.format(flowerFormat, 15));
        // Each tag holds the flower count an option stands for. getSelectedFlower returns it, and
        // updateFlowerSelection maps counts back to list positions.
        AutoLinearLayout flower0 = findView(R.id.remark_send_flower_0);
        flower0.setTag(5);
        AutoLinearLayout flower1 = findView(R.id.remark_send_flower_1);
        flower1.setTag(10);
        AutoLinearLayout flower2 = findView(R.id.remark_send_flower_2);
        flower2.setTag(15);
        flowerLayouts.add(flower0);
        flowerLayouts.add(flower1);
        flowerLayouts.add(flower2);
    }

    private void onTemplateSwitchClick(View v) {
        controller.chooseTemplate(getActivity());
    }

    private void onReviewSwitchClick(View v) {
        controller.chooseRecommendRemark(getActivity());
    }

    private void onRecordClick(View v) {
        // Recording starts or stops only when both permissions are granted. On denial the click
        // does nothing.
        PermissionUtils.instance.requestPermissions(getActivity(), new String[]{"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE"}, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    controller.toggleRecording(getActivity());
                }
            }
        });
    }

    private void onRecordPlayClick(View v) {
        controller.toggleAudioPlay(getActivity());
    }

    private void onRecordDeleteClick(View v) {
        // The presenter clears the recorded audio. The view then redraws through the presenter's
        // callbacks.
        controller.resetRemark();
    }

    private void onImageAddClick(View v) {
        // updateAddPhotoButton both refreshes the add button and returns whether another photo may
        // be added. The picker opens only when it returns true; false asks for photos, true for a
        // video.
        if (controller.updateAddPhotoButton()) {
            controller.showAddMediaDialog(getActivity(), false);
        }
    }

    private void onVideoAddClick(View v) {
        if (controller.updateAddVideoButton()) {
            controller.showAddMediaDialog(getActivity(), true);
        }
    }

    private void onVideoThumbClick(View v) {
        controller.playVideo(getActivity());
    }

    private void onVideoDeleteClick(View v) {
        // The presenter's video is cleared first. The empty path then returns the panel to showing
        // only the add button.
        controller.clearVideo();
        updateVideoPreview("");
    }

    private LectureRemarkDetailPresenter controller;
    private LectureRemarkDetailActivity.RemarkParameter remarkParameter;


    /**
     * The presenter receives the same RemarkParameter and this view as its target, so both sides
     * read the same request settings.
     */
    public LectureRemarkDetailSubview(BaseActivity activity, LectureRemarkDetailActivity.RemarkParameter remarkParameter) {
        super(activity);

        controller = new LectureRemarkDetailPresenter(this, remarkParameter);
        this.remarkParameter = remarkParameter;
    }

    /*更新打花选项*/
    private void setFlowerEnabled(boolean enabled) {
        for (AutoLinearLayout linearLayout : flowerLayouts) {
            linearLayout.setEnabled(enabled);
            linearLayout.setClickable(enabled);
            if (enabled) {
                linearLayout.setOnClickListener(v -> onFlowerClick(v));
            }
        }
    }

    private void onFlowerClick(View v) {
        AppInitializer.uiHelper.notifyClick();
        selectFlower(v);
    }

    /**
     * Clicking an option toggles it and clears the other two, so at most one stays selected. A
     * view that is not in flowerLayouts, such as the container, clears all three.
     */
    private void selectFlower(View v) {
        for (AutoLinearLayout linearLayout : flowerLayouts) {
            if (!linearLayout.equals(v)) {
                linearLayout.setSelected(false);
                linearLayout.setBackground(g.b(R.drawable.background_hui_short));
            } else {
                linearLayout.setSelected(!linearLayout.isSelected());
                if (linearLayout.isSelected()) {
                    linearLayout.setBackground(g.b(R.drawable.background_theme_stroke_short));
                } else {
                    linearLayout.setBackground(g.b(R.drawable.background_hui_short));
                }
            }
        }
    }

    /*更新打花显示*/
    public void updateFlowerSelection(int flower) {
        // Matching the -1 sentinel hides the section. A count of 0 means nothing given yet, so all
        // options are offered and none is selected. Any other count shows just its own option: 15
        // gives index 15/5-1 = 2, the third layout.
        if (flower == selectedFlower) {
            sendFlowerContainer.setVisibility(View.GONE);
        } else {
            sendFlowerContainer.setVisibility(View.VISIBLE);
            if (flower == 0) {
                selectFlower(sendFlowerContainer);
                setFlowerEnabled(true);
            } else {
                setFlowerEnabled(false);
                // flower counts are 5, 10, 15 -> index 0, 1, 2
                int index = flower / 5 - 1;
                for (int i = 0; i < flowerLayouts.size(); i++) {
                    flowerLayouts.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
                }
            }

        }
    }

    public int getSelectedFlower() {

        // Returns the tag of the selected option (5, 10 or 15), or 0 when none is selected.
        for (AutoLinearLayout linearLayout : flowerLayouts) {
            if (linearLayout.isSelected()) {
                return ((int) linearLayout.getTag());
            }
        }


        return 0;
    }

    private boolean isLongText(EditText et) {
        return et.getLineCount() > 4;
    }

    /*更新视频显示*/
    public void updateVideoPreview(String path) {
        // An empty or null path resets the panel to the add button. Otherwise the thumbnail is
        // shown, loaded from a local file or a remote address depending on the path. The delete
        // icon appears only in an editable mode.
        if (TextUtils.isEmpty(path)) {
            videoAddImg.setVisibility(View.VISIBLE);
            videoThumbnailImg.setVisibility(View.GONE);
            videoDelImg.setVisibility(View.GONE);
            videoTagImg.setVisibility(View.GONE);
        } else {
            videoAddImg.setVisibility(View.GONE);
            videoThumbnailImg.setVisibility(View.VISIBLE);
            if (FileUtil.isLocalFile(path)) {
                AppInitializer.imageLoader.loadLocalThumbnail(path, videoThumbnailImg, false, false);
            } else {
                AppInitializer.imageLoader.loadThumbnail(path, videoThumbnailImg);
            }

            videoDelImg.setVisibility(isEditable() ? View.VISIBLE : View.GONE);
            videoTagImg.setVisibility(View.VISIBLE);
        }
    }

    public void setPlayIcon(boolean isPlaying) {
        recordPlayBtn.setBackground(g.b(isPlaying ? R.drawable.ls_comment_audio_play : R.drawable.ls_comment_audio_pause));
    }

    /*设置视觉效果*/
    public void updateMediaVisibility(boolean hasRecord, boolean hasImage, boolean hasVideo, boolean hasVdoings) {
        // Editable screens show one panel at a time, with image first, then video, then audio. For
        // example, a remark with audio and video opens on the video panel. Read-only screens show
        // every panel that has content, and hide the review section if there is none.
        if (isEditable()) {
            setMediaType(hasImage ? "image" : (hasVideo ? "video" : "audio"));
        } else {
            recordContainer.setVisibility(hasRecord ? View.VISIBLE : View.GONE);
            imageContainer.setVisibility(hasImage ? View.VISIBLE : View.GONE);
            videoContainer.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
            reviewContainer.setVisibility(hasRecord || hasImage || hasVideo || hasVdoings ? View.VISIBLE : View.GONE);

            // Renumbers the flower heading to match whether the review section above it is shown:
            // "3" if it is, "2" if not.
            flowerIndexTv.setText(reviewContainer.getVisibility() == View.VISIBLE ? "3" : "2");
        }
        // A remark with a recording shows the player. Without one it shows the record prompt.
        showRecordPlay(hasRecord);

    }

    public void showRecordPlay(boolean show) {
        if (show) {
            recordPlayContainer.setVisibility(View.VISIBLE);
            recordPreContainer.setVisibility(View.GONE);
        } else {
            recordPreContainer.setVisibility(View.VISIBLE);
            recordPlayContainer.setVisibility(View.GONE);
        }
    }

    /*设置播放进度*/
    public void setPlayProgress(String currentTimeStr, int progress) {
        recordPlayTimeTv.setText(currentTimeStr);
        recordPlaySeekBar.setProgress(progress);
    }

    /*设置总时长、当前时间和进度*/
    public void setTimeProgress(String durationStr, String currentTimeStr, int progress) {
        recordTotalTimeTv.setText(durationStr);
        recordPlayTimeTv.setText(currentTimeStr);
        recordPlaySeekBar.setProgress(progress);
    }

    /*设置显示类别*/
    public void setMediaType(String type) {
        // Switching panels always pauses audio first, so playback does not keep running behind a
        // hidden player.
        controller.pauseAudio();
        recordContainer.setVisibility(type.equals("audio") ? View.VISIBLE : View.GONE);
        imageContainer.setVisibility(type.equals("image") ? View.VISIBLE : View.GONE);
        videoContainer.setVisibility(type.equals("video") ? View.VISIBLE : View.GONE);
    }

    public void setMode(eModel mode) {
        this.mode = mode;
    }


    public void setContent(String content) {

        textEdit.setText(content);
        // The text block is hidden only when it is both empty and read-only. An editable screen
        // keeps it visible so text can be typed.
        editReviewContainer.setVisibility(TextUtils.isEmpty(content) && !isEditable() ? View.GONE : View.VISIBLE);

    }

    public void bindContent(LectureRemarkContent remarkCotent) {

        // A missing status shows "-". A missing achievement record shows zeros. For example, an
        // answerRightRate of 85 is shown as "85%".
        if (remarkCotent.lectureStatus != null) {
            tvStatus.setText(remarkCotent.lectureStatus.getName());
            g.b(tvStatus, getFlowerColor(remarkCotent.lectureStatus));

        } else {
            tvStatus.setText("-");
        }

        if (remarkCotent.userLiveAchieve != null) {
            tvFlowerCount.setText(String.valueOf(remarkCotent.userLiveAchieve.flower));
            tvAnswer.setText(String.format("%d%%", remarkCotent.userLiveAchieve.answerRightRate));
            tvClassTime.setText(String.format(g.c(R.string.description_surplus_live_minute), remarkCotent.userLiveAchieve.studyMinute));
        } else {
            tvFlowerCount.setText("0");
            tvAnswer.setText("0%");
            tvClassTime.setText(String.format(g.c(R.string.description_surplus_live_minute), 0));
        }
    }

    public String getContent() {
        return textEdit.getText().toString();
    }


    public void setTemplateName(String name) {
        switchTemplateTv.setText(name);
        // Reloads the rating list after the template changes, so the new template's items are
        // shown.
        vdoingAdapter.refresh();
    }

    public void setTemplateEnabled(boolean enabled) {
        // Visibility follows the mode, while the enabled state, text color and arrow icon follow
        // the argument. The switch can therefore be visible but inactive during a recording.
        switchTemplateContainer.setVisibility(isEditable() ? View.VISIBLE : View.GONE);
        switchTemplateContainer.setEnabled(enabled);
        switchTemplateTv.setTextColor(g.a(enabled ? R.color.ls_color_theme : R.color.ls_color_gray));
        g.a(templateImg, enabled ? R.drawable.arrows : R.drawable.ls_arrow_icon);
    }

    public void setReviewEnabled(boolean enabled) {
        switchReviewContainer.setVisibility(isEditable() ? View.VISIBLE : View.GONE);
        switchReviewContainer.setEnabled(enabled);
        switchReviewTv.setTextColor(g.a(enabled ? R.color.ls_color_theme : R.color.ls_color_gray));
        g.a(switchReviewImg, enabled ? R.drawable.arrows : R.drawable.ls_arrow_icon);
    }

    /**
     * The flag is set before refreshViews so the refresh disables editing and the submit button
     * for the whole recording.
     */
    public void startRecording() {
        recordStateTv.setText(g.c(R.string.description_comment_record_ing));
        recordStateTv.setTextColor(g.a(R.color.ls_button_stroke));
        recordImg.setBackground(recordAnimation);
        recordAnimation.start();
        this.isRecording = true;

        refreshViews();
    }

    /**
     * The flag is cleared before refreshViews, which gives back editing and the submit button.
     */
    public void stopRecording() {
        recordStateTv.setText(g.c(R.string.description_comment_record));
        recordStateTv.setTextColor(g.a(R.color.ls_color_theme));
        recordAnimation.stop();
        this.isRecording = false;
        recordImg.setBackground(g.b(R.drawable.ls_comment_record));

        refreshViews();
    }


    public void hideSpreadView() {
        // Any running view animation on the spread image is cancelled first. The view is hidden
        // when the one-second fade-out ends or is cancelled.
        if (recordSpreadView.getAnimation() != null) {
            recordSpreadView.getAnimation().cancel();
        }


        ObjectAnimator animator = ObjectAnimator.ofFloat(recordSpreadView, "alpha", 1, 0);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                recordSpreadView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                recordSpreadView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                recordSpreadView.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    public void share() {
        // The share text uses the student name, lecture title and lesson index. The share title
        // uses the institution and student name. The student id and lecture id are passed along
        // for the share target.
        String content = String.format(g.c(R.string.description_khdp_share_content), remarkParameter.userName, remarkParameter.lecture.title, remarkParameter.lecture.lessonIndex);
        String title = String.format(g.c(R.string.title_share_class_report), AppInitializer.userSession.institution.title, remarkParameter.userName);
        ShareUtil.share(getActivity(), remarkParameter.userId, String.valueOf(remarkParameter.lecture.id), content, title);
    }

    public void resetRecord() {
        controller.pauseAudio();
    }

    /**
     * Picks a color resource from the lecture status for the status label, falling back to gray
     * for null or for statuses not listed.
     */
    private int getFlowerColor(eDataOper eDataOper) {
        int color = R.color.ls_color_gray;
        if (eDataOper != null) {
            switch (eDataOper) {
                case consuming:
                case leave_extra_done:
                case absent_extra_done:
                    color = R.color.text_warming_good;
                    break;
                case leave:
                    color = R.color.text_stress_color;
                    break;
                case absenteeism:
                    color = R.color.ls_color_red_100;
                    break;
                case unlabeled:
                    color = R.color.ls_color_light;
                    break;
                default:
                    break;
            }
        }

        return color;
    }
}
