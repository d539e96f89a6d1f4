/*
 * Helpers that build and share promotional posters: opening the poster screen, fetching the
 * content, achievement and clock-in data it shows through ServiceLocator callbacks, and filling
 * its views. Styling depends on the type of AppInitializer.subjectModelConfig. Dance and model
 * configs get their own colors and backgrounds, while other configs get a shared default color and
 * keep their backgrounds. A caller opens the creator with a Paramter, reads it back in the new
 * activity with getParamter, requests and binds the data, then captures the finished layout with
 * sharePoster. The class keeps no state beyond its single instance.
 */
package com.quanevan.tyty.common.tools;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.AcResponse;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.StudyClockRecordResponse;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.activity.CreatePosterActivity;
import com.quanevan.tyty.common.activity.CreatePosturePosterActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.app.subjectmodel.ArtSubjectModel;
import com.quanevan.tyty.common.app.subjectmodel.DanceSubjectModel;
import com.quanevan.tyty.common.app.subjectmodel.ModelSubjectModel;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.tools.share.ShareContent;
import com.quanevan.tyty.common.tools.share.ShareUtil;
import com.quanevan.tyty.common.ui.HighlightText;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import solid.ren.skinlibrary.b.g;

/**
 * @description 创建海报工具类
 */

public class PosterUtils {

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile PosterUtils instance;

    private PosterUtils() {}

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static PosterUtils getInstance() {
        if (instance == null) {
            synchronized (PosterUtils.class) {
                if (instance == null) {
                    instance = new PosterUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the Paramter stored in the activity's intent under the "kParamter" extra; yields null
     * when the intent carries no such extra.
     */
    public Paramter getParamter(BaseActivity activity) {
        return (Paramter) activity.getIntent().getSerializableExtra("kParamter");
    }

    /**
     * Posture-style subject configs open CreatePosturePosterActivity and all others open
     * CreatePosterActivity. Both get the same Paramter and a result callback that does nothing, so
     * any result from the creator is dropped.
     */
    public void openPosterCreator(BaseActivity mActivity, String targetId, String contentId, eContentType contentType, String qCodeUrl) {
        if (AppInitializer.subjectModelConfig.isPostureStyle()) {
            CreatePosturePosterActivity.start(mActivity, new Paramter(targetId, contentId, contentType, qCodeUrl), new ActivityResultHost.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {
                }
            });
        } else {
            CreatePosterActivity.start(mActivity, new Paramter(targetId, contentId, contentType, qCodeUrl), new ActivityResultHost.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {
                }
            });
        }
    }

    /**
     * Results come only through the callback handed to the service; these request methods return
     * nothing themselves.
     */
    public void requestAgcContent(eContentType contentType, String paramId, final ServiceCallback<AgcResponse> callback) {
        ServiceLocator.socialCollectService.getAgcContent(contentType, paramId, callback);
    }

    public void requestAcContent(String contentId, final ServiceCallback<AcResponse> callback) {
        ServiceLocator.socialCollectService.getAcContent(contentId, callback);
    }

    // 获取成就统计
    public void requestAchievement(String targetId, final ServiceCallback<GetAchievementResponse> callback) {
        ServiceLocator.socialChannelService.getAchievement(targetId, callback);
    }

    // 获取打卡记录
    public void requestStudyClockRecord(String targetId, final ServiceCallback<StudyClockRecordResponse> callback) {
        // Only the current month on the device clock is requested. Both values go to the service
        // as decimal strings with no zero padding, so month 7 is sent as "7", not "07".
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;// +1，不然获取到得月时比现实少一个月
        ServiceLocator.socialChannelService.getStudyClockRecord(targetId, String.valueOf(year), String.valueOf(month), callback);
    }

    // 设置文本内容
    public void setCountTexts(TextView tv_1, TextView tv_2, TextView tv_3, int value1, int value2, int value3) {
        // Values are shown as plain decimal text in argument order, with no grouping or bounds
        // applied.
        tv_1.setText(String.valueOf(value1));
        tv_2.setText(String.valueOf(value2));
        tv_3.setText(String.valueOf(value3));
    }

    public void applyPosterTextColor(TextView tv_1, TextView tv_2, TextView tv_3) {
        // The same resource id from getPosterColorRes is passed to g.b for all three views; the
        // light variant below differs only in using getPosterLightColorRes.
        g.b(tv_1, getPosterColorRes());
        g.b(tv_2, getPosterColorRes());
        g.b(tv_3, getPosterColorRes());
    }

    public void applyPosterTextLightColor(TextView tv_1, TextView tv_2, TextView tv_3) {
        g.b(tv_1, getPosterLightColorRes());
        g.b(tv_2, getPosterLightColorRes());
        g.b(tv_3, getPosterLightColorRes());
    }

    public void applyPosterBackgrounds(AutoLinearLayout posterLayout, AutoLinearLayout posterInstLayout, AutoLinearLayout header) {
        // Only dance and model configs change backgrounds; for any other config all three layouts
        // keep what they have. Each layout may be null and is then skipped, so screens lacking one
        // of them can still call this.
        if (AppInitializer.subjectModelConfig instanceof DanceSubjectModel) {
            if (posterLayout != null) g.b(posterLayout, R.drawable.ls_poster_bg_pink);
            if (posterInstLayout != null) g.b(posterInstLayout, R.drawable.ls_poster_bg_inst_pink);
            if (header != null) g.b(header, R.drawable.ls_poster_bg_header_pink);
        } else if (AppInitializer.subjectModelConfig instanceof ModelSubjectModel) {
            if (posterLayout != null) g.b(posterLayout, R.drawable.ls_poster_bg_violet);
            if (posterInstLayout != null) g.b(posterInstLayout, R.drawable.ls_poster_bg_inst_violet);
            if (header != null) g.b(header, R.drawable.ls_poster_bg_header_violet);
        }
    }

    // 海报头部内容
    public void bindPosterHeader(ImageView ivLogo, TextView tvInstitution) {
        // A present, non-empty qrCodeUrl from the poster setting is shown in the logo view in
        // place of the campus logo. userSession.campusInfo must be non-null either way, because
        // the title is always read from it.
        if (AppInitializer.appRuntime.posterSetting != null && !TextUtils.isEmpty(AppInitializer.appRuntime.posterSetting.qrCodeUrl)) {
            AppInitializer.imageLoader.displayImage(AppInitializer.appRuntime.posterSetting.qrCodeUrl, ivLogo, false);
        } else {
            AppInitializer.imageLoader.displayImage(AppInitializer.userSession.campusInfo.logoUrl, ivLogo, false);
        }
        tvInstitution.setText(AppInitializer.userSession.campusInfo.title);
    }

    public void setQrCode(ImageView ivQCode, String code) {
        // 默认生成宽高50的二维码
        Bitmap qrBitmap = createQrBitmap(code, 50, 50);
        ivQCode.setImageBitmap(qrBitmap);
    }

    public void bindStudyClockText(TextView tvFloawerNum, StudyClockRecordResponse studyClockRecordResponse) {
        // The format string receives learnDays first and totalAgcNum second. Both numbers are then
        // given as text to highlightPair with the poster color, so 12 days and 30 works pass "12"
        // and "30".
        String showDesc = String.format(g.c(R.string.description_poster_cumulative_practice), studyClockRecordResponse.learnDays, studyClockRecordResponse.totalAgcNum);
        CharSequence style = HighlightText.highlightPair(showDesc, g.a(getPosterColorRes()),
                String.valueOf(studyClockRecordResponse.learnDays), String.valueOf(studyClockRecordResponse.totalAgcNum));
        tvFloawerNum.setText(style);
    }

    // 生成二维码
    private Bitmap createQrBitmap(String content, int width, int height) {
        try {
            // 生成二维码
            if (null == content || "".equals(content)) {
                return null;
            }
            // 配置参数
            Map<EncodeHintType, Object> hashMap = new HashMap<EncodeHintType, Object>();
            // 字符转码格式 支持中文
            hashMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 边距
            hashMap.put(EncodeHintType.MARGIN, 1);
            // 生成二维码
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hashMap);
            // Copies the bit matrix into an ARGB pixel array row by row at index y * width + x, so
            // in a 50-wide code the cell at x 3, y 2 lands at 103. Set cells become opaque black
            // and clear cells opaque white.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 分享海报
    public void sharePoster(final BaseActivity mActivity, final AutoLinearLayout posterLayout) {
        // The capture runs on the calling thread between showLoading and hideLoading, so the
        // loading view covers only the capture, not the share that follows.
        mActivity.showLoading();
        String imgPath = ViewCapture.captureView(posterLayout);
        mActivity.hideLoading();
        // The shared item is the image path returned by the capture, with local saving and upload
        // both switched off.
        ShareContent shareContent = new ShareContent(imgPath);
        shareContent.setSaveLocal(false);
        shareContent.setUploadEnabled(false);
        ShareUtil.share(mActivity, shareContent);
    }

    public void bindAgcPoster(SAgcContent agcContent, ImageView posterCover, final AutoLinearLayout posterVideoLayout, ImageView posterVideo,
                              TextView tvAgcTitle, TextView tvAgcAuthor, CircleImageView ivAvatar, TextView tvDesc) {
        // A work with a video puts the snapshot in the video layout and hides the plain cover.
        // Otherwise the snapshot goes to the cover and the video layout is hidden, so exactly one
        // of the two is visible.
        if (agcContent.agcVideo != null) {
            posterCover.setVisibility(View.GONE);
            posterVideoLayout.setVisibility(View.VISIBLE);
            AppInitializer.imageLoader.displaySnapshot(agcContent.snapshotUrl, posterVideo);
        } else {
            posterCover.setVisibility(View.VISIBLE);
            posterVideoLayout.setVisibility(View.GONE);
            AppInitializer.imageLoader.displaySnapshot(agcContent.snapshotUrl, posterCover);
        }
        // The title is wrapped in Chinese book-title marks. agcContent.user must be non-null,
        // because its name and photo are read without a check here and below.
        tvAgcTitle.setText(String.format("《%s》", agcContent.title));
        tvAgcAuthor.setText(String.format(g.c(R.string.description_poster_author), agcContent.user.getShowName()));

        AppInitializer.imageLoader.displayAvatar(agcContent.user.photourl, ivAvatar);

        String showDesc = String.format(g.c(R.string.description_zai), agcContent.user.getShowName(), AppInitializer.userSession.campusInfo.title);
        // Posture style colors the whole description with the poster color; other styles pass only
        // the author name and campus title to highlightWords.
        if (AppInitializer.subjectModelConfig.isPostureStyle()) {
            tvDesc.setText(showDesc);
            g.b(tvDesc, getPosterColorRes());
        } else {
            CharSequence style = HighlightText.highlightWords(showDesc, g.a(getPosterColorRes()),
                    new String[]{agcContent.user.getShowName(), AppInitializer.userSession.campusInfo.title});
            tvDesc.setText(style);
        }
    }

    /**
     * The poster of a custom answer (a user's answer to a custom task): the answer is a created
     * content like an AGC work (title, snapshot, video, author), so it is bound the same way.
     */
    public void bindAcPoster(SAgcContent answer, ImageView posterCover, final AutoLinearLayout posterVideoLayout, ImageView posterVideo,
                             TextView tvTitle, TextView tvAuthor, CircleImageView ivAvatar, TextView tvDesc) {
        // Returns without touching any view when the answer or its author is missing, since
        // bindAgcPoster reads answer.user directly.
        if (answer == null || answer.user == null) {
            return;
        }
        bindAgcPoster(answer, posterCover, posterVideoLayout, posterVideo, tvTitle, tvAuthor, ivAvatar, tvDesc);
    }

    /**
     * Art configs and any unlisted config resolve to the same default resource, so only dance and
     * model get their own color.
     */
    public int getPosterColorRes() {
        if (AppInitializer.subjectModelConfig instanceof DanceSubjectModel) {
            return R.color.ls_color_poster_pink;
        } else if (AppInitializer.subjectModelConfig instanceof ModelSubjectModel) {
            return R.color.ls_color_poster_violet;
        } else if (AppInitializer.subjectModelConfig instanceof ArtSubjectModel) {
            return R.color.ls_color_poster_progress_des;
        }
        return R.color.ls_color_poster_progress_des;
    }

    /**
     * Mirrors getPosterColorRes with lighter dance and model shades; every other config gets the
     * same default resource as the normal color.
     */
    public int getPosterLightColorRes() {
        if (AppInitializer.subjectModelConfig instanceof DanceSubjectModel) {
            return R.color.ls_color_poster_pink_light;
        } else if (AppInitializer.subjectModelConfig instanceof ModelSubjectModel) {
            return R.color.ls_color_poster_violet_light;
        } else if (AppInitializer.subjectModelConfig instanceof ArtSubjectModel) {
            return R.color.ls_color_poster_progress_des;
        }
        return R.color.ls_color_poster_progress_des;
    }

    /**
     * Serializable so it can travel in an Intent extra and be read back by getParamter.
     */
    public static class Paramter implements Serializable {
        public String contentId;
        public eContentType contentType;
        public String qcodeUrl;
        public String userId;

        public Paramter(String targetId, String contentId, eContentType contentType, String qCodeUrl) {
            this.contentId = contentId;
            this.contentType = contentType;
            this.qcodeUrl = qCodeUrl;
            // The target id passed in is stored as userId.
            this.userId = targetId;
        }
    }

}
