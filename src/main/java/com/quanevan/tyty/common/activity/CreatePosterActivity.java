/*
 * Builds a shareable poster for one piece of content and its author. onCreate gets a
 * PosterUtils.Paramter and closes if there is none. It then wires the views, applies the static
 * header, colours and QR code, and fires network requests whose callbacks fill the content card,
 * the star/flower/medal counts and the study-clock line. The PosterUtils singleton does all data
 * access and binding; the activity keeps the view references and chooses which content request
 * fits the content type. Tapping share passes the whole poster container to PosterUtils.
 */
package com.quanevan.tyty.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.AcResponse;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.StudyClockRecordResponse;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.tools.PosterUtils;
import com.quanevan.tyty.common.ui.ClickFilter;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.g;

public class CreatePosterActivity extends BaseActivity {

    /**
     * Set once in onCreate and read by bindPosterInfo and loadContent; it is non-null whenever
     * those run, because onCreate returns early otherwise.
     */
    private PosterUtils.Paramter paramter;

    /**
     * Root of the poster; it is passed whole to sharePoster, so whatever this layout contains is
     * what gets shared.
     */
    private AutoLinearLayout posterContainer;
    private AutoRelativeLayout backBtn;
    private ImageView shareBtn;
    private ImageView contentPicSnapshot;
    private ImageView contentVideoSnapshot;
    private AutoLinearLayout contentVideoSnapshotContainer;
    private TextView contentTitle;
    private TextView contentAuthor;
    private TextView userDesc;
    private TextView progressDesc;
    private TextView starNum;
    private TextView flowerNum;
    private TextView medalNum;

    private CircleImageView authorHeader;

    private ImageView instLogo;
    private TextView instName;

    private ImageView contentDetailQcode;

    /**
     * Puts the parameter into the intent under "kParamter" and launches through the caller's
     * result host, so resultCallback fires when this activity finishes; the parameter must
     * therefore be storable as an intent extra.
     */
    public static void start(BaseActivity activity, PosterUtils.Paramter paramter, ActivityResultHost.ActivityResultCallback resultCallback) {
        Intent intent = new Intent(activity, CreatePosterActivity.class);
        intent.putExtra("kParamter", paramter);
        activity.getResultHost().startForResult(intent, resultCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_poster);
        // The parameter comes back through PosterUtils rather than being read here from the extra
        // set in start.
        paramter = PosterUtils.getInstance().getParamter(getActivity());
        // With no parameter nothing can be requested or bound, so the activity closes before any
        // view lookup or listener setup.
        if (paramter == null) {
            finish();
            return;
        }
        // Order matters: views must be looked up before listeners and binding touch them, and
        // bindPosterInfo needs paramter.qcodeUrl.
        initViews();
        setListeners();
        bindPosterInfo();
        loadContent();
    }

    /**
     * Public, but meaningful only after setContentView, since each id is resolved against
     * activity_create_poster.
     */
    public void initViews() {
        posterContainer = (AutoLinearLayout) findView(R.id.poster_container);
        backBtn = (AutoRelativeLayout) findView(R.id.back_btn);
        shareBtn = (ImageView) findView(R.id.share_btn);

        contentPicSnapshot = (ImageView) findView(R.id.content_pic_snapshot);
        contentVideoSnapshot = (ImageView) findView(R.id.content_video_snapshot);
        contentVideoSnapshotContainer = (AutoLinearLayout) findView(R.id.content_video_snapshot_container);
        contentTitle = (TextView) findView(R.id.content_title);
        contentAuthor = (TextView) findView(R.id.content_author);
        userDesc = (TextView) findView(R.id.user_desc);
        progressDesc = (TextView) findView(R.id.progress_desc);
        starNum = (TextView) findView(R.id.star_num);
        flowerNum = (TextView) findView(R.id.flower_num);
        medalNum = (TextView) findView(R.id.medal_num);

        authorHeader = (CircleImageView) findView(R.id.author_header);

        instLogo = (ImageView) findView(R.id.inst_logo);
        instName = (TextView) findView(R.id.inst_name);

        contentDetailQcode = (ImageView) findView(R.id.content_detail_qcode);
    }

    private void setListeners() {
        backBtn.setOnClickListener(this::onBackClicked);
        shareBtn.setOnClickListener(this::onShareClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onShareClicked(View v) {
        // ClickFilter decides whether this tap counts, so quick repeated taps do not each start a
        // share.
        if (ClickFilter.allowClick()) {
            PosterUtils.getInstance().sharePoster(getActivity(), posterContainer);
        }
    }

    private void bindPosterInfo() {
        // Fills the parts that need no server data: institution header, number colours and the QR
        // code built from the parameter.
        PosterUtils.getInstance().bindPosterHeader(instLogo, instName);
        PosterUtils.getInstance().applyPosterTextColor(starNum, flowerNum, medalNum);
        PosterUtils.getInstance().setQrCode(contentDetailQcode, paramter.qcodeUrl);
    }

    /**
     * The content, achievement and study-record requests are issued back to back without waiting
     * on each other, and each callback writes only its own views. A content type other than Agc or
     * CustomAnswer skips the content request and leaves the content card as laid out.
     */
    private void loadContent() {
        if (paramter.contentType == eContentType.Agc) {
            PosterUtils.getInstance().requestAgcContent(paramter.contentType, paramter.contentId, new ServiceCallback<AgcResponse>() {
                @Override
                public void onFinish(AgcResponse agcResponse, Exception e) {
                    // Progress is hidden before the check, so it goes away on failure as well as
                    // on success.
                    hideProgress();
                    // Binding happens only when ResponseChecker accepts the response and error;
                    // otherwise the card stays unbound.
                    if (ResponseChecker.check(getActivity(), agcResponse, e, g.c(R.string.message_tst_get_content))) {
                        PosterUtils.getInstance().bindAgcPoster(agcResponse.content, contentPicSnapshot, contentVideoSnapshotContainer, contentVideoSnapshot, contentTitle,
                                contentAuthor, authorHeader, userDesc);
                    }
                }
            });
        } else if (paramter.contentType == eContentType.CustomAnswer) {
            PosterUtils.getInstance().requestAcContent(paramter.contentId, new ServiceCallback<AcResponse>() {
                @Override
                public void onFinish(AcResponse acResponse, Exception e) {
                    if (ResponseChecker.check(getActivity(), acResponse, e, g.c(R.string.description_hqzy))) {
                        PosterUtils.getInstance().bindAcPoster(acResponse.answer, contentPicSnapshot, contentVideoSnapshotContainer, contentVideoSnapshot, contentTitle,
                                contentAuthor, authorHeader, userDesc);
                    }
                }
            });
        }

        //get achievement
        PosterUtils.getInstance().requestAchievement(paramter.userId, new ServiceCallback<GetAchievementResponse>() {
            @Override
            public void onFinish(GetAchievementResponse getAchievementResponse, Exception e) {
                // Failure is silent here: counts are set only when a response arrived without an
                // exception, and the thumb count feeds the medal view.
                if (getAchievementResponse != null && e == null) {
                    PosterUtils.getInstance().setCountTexts(starNum, flowerNum, medalNum, getAchievementResponse.star, getAchievementResponse.flower, getAchievementResponse.thumb);
                }
            }
        });

        //get study record
        PosterUtils.getInstance().requestStudyClockRecord(paramter.userId, new ServiceCallback<StudyClockRecordResponse>() {
            @Override
            public void onFinish(StudyClockRecordResponse response, Exception e) {
                // Called before the check so the loading state ends whatever the outcome.
                hideLoading();
                if (ResponseChecker.checkResponse(getActivity(), response, e, g.c(R.string.message_tst_get_study_clock_record), false, true)) {
                    PosterUtils.getInstance().bindStudyClockText(progressDesc, response);
                }
            }
        });
    }
}
