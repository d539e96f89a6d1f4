/*
 * Keeps a slice of picture urls, fills it once on bind from the course content (through the social
 * service for a creation, through a LessonPage otherwise), and shows one picture at a time with an
 * index label; a tap on the picture advances the index and wraps. Loaders hand results to
 * showLoaded, which posts to the image view when it exists, and refresh does nothing until
 * createContent has built the views. Playing is only a flag toggled by the audio controller and
 * reported to the host.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SContentPage;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.audio.AudioInfo;
import com.quanevan.tyty.common.model.audioplayer.PlayerCallback;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;
import com.quanevan.tyty.inst.ui.opw.beans.ProcedureItem;
import com.quanevan.tyty.inst.ui.whitebord.LessonPage;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that shows the pictures of a book lesson (or of a creation) one at a time, with the
 * lesson's audio; a tap turns to the next picture.
 */
public class PicAudioStep extends BaseStep implements Refreshable {
    /**
     * Start and count pick the slice of the loaded urls the page keeps; a negative count keeps
     * everything from start to the end.
     */
    protected final int start;
    protected final int count;
    protected final AudioInfo audioInfo;
    protected final List<?> pagePointReads;
    protected final List<String> pictureUrls = new ArrayList<>();
    protected int pictureIndex;
    protected boolean playing;
    protected PlayerCallback player;
    private ImageView imageView;
    private TextView pageText;

    public PicAudioStep(ViewPager stepContext, int start, int count, AudioInfo audioInfo, List<?> pagePointReads, StepHost host) {
        super(stepContext.getContext(), host);
        this.start = start;
        this.count = count;
        this.audioInfo = audioInfo;
        this.pagePointReads = pagePointReads;
    }

    public static PicAudioStep newInstance(ViewPager viewPager, ProcedureItem item, PlayerCallback player) {
        PicAudioStep step = new PicAudioStep(viewPager, 0, -1, item.getAudioInfo(), null, null);
        step.player = player;
        return step;
    }

    public void setPictures(List<String> urls) {
        pictureUrls.clear();
        // For example start 2, count 3 and 10 urls keep indexes 2 to 4; with count -1 they keep 2
        // to 9, and a start past the list keeps nothing.
        int end = count < 0 ? urls.size() : Math.min(urls.size(), start + count);
        for (int i = Math.max(start, 0); i < end; i++) {
            pictureUrls.add(urls.get(i));
        }
        // The index goes back to the first picture because the old one may lie past the new list.
        pictureIndex = 0;
        refresh();
    }

    public List<String> getPictures() {
        return pictureUrls;
    }

    public int getPictureIndex() {
        return pictureIndex;
    }

    /**
     * A lesson page loads the lesson's pictures; a page of a creation (pictures with the audio of
     * each page) loads the creation's.
     */
    @Override
    public void bind(CourseStep step) {
        super.bind(step);
        // Loads only while the list is empty, so binding again does not fetch the pictures a
        // second time.
        if (step != null && !TextUtils.isEmpty(step.getContentId()) && pictureUrls.isEmpty()) {
            if (step.getOpenType() == eCourseOpenType.photoAndPageAudio) {
                loadCreationPictures(step.getContentId());
            } else {
                loadPictures(step.getContentId());
            }
        }
    }

    private void loadCreationPictures(String contentId) {
        ServiceLocator.socialCollectService.getAgcContent(eContentType.Agc, contentId, (response, e) -> {
            // A failed or empty response leaves the page as it was.
            if (response == null || !response.isSucess() || response.content == null || response.content.pages == null) return;
            List<String> urls = new ArrayList<>();
            for (SContentPage page : response.content.pages) {
                urls.add(page.contentUrl);
            }
            showLoaded(urls);
        });
    }

    private void loadPictures(String contentId) {
        LessonPage lesson = new LessonPage(contentId, false, null);
        lesson.setBoardListener(ok -> {
            if (!ok) return;
            List<String> urls = new ArrayList<>();
            // The lesson's current page number serves as the count of page urls taken, from index
            // 0.
            for (int i = 0; i < lesson.getCurrentPage(); i++) {
                urls.add(lesson.getPageUrl(i));
            }
            showLoaded(urls);
        });
    }

    /**
     * Pictures loaded off the UI thread are shown on it.
     */
    private void showLoaded(List<String> urls) {
        // Before createContent there is no view to post to, so the list is set directly and shown
        // when the views are built.
        if (imageView != null) {
            imageView.post(() -> setPictures(urls));
        } else {
            setPictures(urls);
        }
    }

    @Override
    protected View createContent(ViewGroup parent) {
        FrameLayout content = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> nextPicture());
        content.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageText = new TextView(context);
        content.addView(pageText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        refresh();
        return content;
    }

    public void nextPicture() {
        if (pictureUrls.size() > 1) {
            // With 3 pictures the index runs 0, 1, 2, 0; with a single picture the tap is ignored.
            pictureIndex = (pictureIndex + 1) % pictureUrls.size();
            refresh();
        }
    }

    @Override
    public void refresh() {
        if (imageView == null) return;
        if (pictureIndex < pictureUrls.size()) {
            AppInitializer.imageLoader.loadImage(pictureUrls.get(pictureIndex), imageView, R.drawable.ls_book_default);
            // Index 0 of 5 pictures shows 1/5; an empty list clears the label.
            pageText.setText(String.format("%d/%d", pictureIndex + 1, pictureUrls.size()));
        } else {
            pageText.setText("");
        }
    }

    @Override
    public PlayController getAudioController() {
        return new PlayController() {
            @Override
            public void toggle() {
                playing = !playing;
                if (host != null) {
                    // Toggling only flips the flag and tells the host, with a file count of 1; no
                    // audio is started here.
                    host.onPlayerStatusChanged(1, playing ? ePlayerStatus.Playing : ePlayerStatus.Pause);
                }
            }

            @Override
            public boolean isPlaying() {
                return playing;
            }
        };
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void pause() {
        // The host is told only when something was playing, so pausing a silent page sends
        // nothing.
        if (playing) {
            playing = false;
            if (host != null) host.onPlayerPaused();
        }
    }

    @Override
    public void stop() {
        playing = false;
    }
}
