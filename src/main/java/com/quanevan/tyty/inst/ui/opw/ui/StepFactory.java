/*
 * Adapts a list of CourseStep objects to a ViewPager. Each step's page object is built on first
 * request and cached by position, so later lookups, lifecycle calls and the pager all get the same
 * instance. setSteps replaces the steps and the prepared pages, drops the cache and re-attaches
 * the adapter. Prepared picture pages are reused at most once each; other steps get a PaintStep,
 * SlidesPage, WebPage, VideoPage or a fresh PicAudioStep by kind. onShow, onHide, reset, release
 * and destroy forward lifecycle calls to the cached pages.
 */
package com.quanevan.tyty.inst.ui.opw.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.tyty.common.model.audioplayer.PlayerCallback;
import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.AgcPicAudio;
import com.quanevan.tyty.inst.ui.opw.ui.step.BaseStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.Flagged;
import com.quanevan.tyty.inst.ui.opw.ui.step.PaintStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.PicAudioStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.Step;
import com.quanevan.tyty.inst.ui.opw.whiteboard.BoardHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages of a view of the teaching flow, one per course step, as the pager shows them. A step
 * whose content the screen prepared (picture pages keyed by procedure) uses that page; other
 * steps get a page of their kind: a board to write on, slides on the teaching board, a web page
 * or a video.
 */
public class StepFactory extends PagerAdapter {
    private final BaseActivity activity;
    private final ViewPager viewPager;
    private final FlowControlCallback host;
    private PlayerCallback audioPlayer;
    private List<CourseStep> steps = new ArrayList<>();
    /**
     * Prepared pages keyed by procedure id. The entry under the null key serves steps whose
     * procedure id has no entry.
     */
    private Map<String, Step> resMap;
    /**
     * Page objects by pager position, filled by getStep and emptied by setSteps and destroy.
     */
    private final Map<Integer, BaseStep> pages = new HashMap<>();

    public StepFactory(BaseActivity activity, ViewPager viewPager, FlowControlCallback host) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.host = host;
    }

    public void setAudioPlayer(PlayerCallback audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public void setSteps(List<CourseStep> steps, Map<String, Step> resMap) {
        this.steps = steps;
        this.resMap = resMap;
        // Cached pages belong to the old step list, so they are dropped before the adapter is set
        // again. Setting it makes the pager ask for its visible items anew.
        pages.clear();
        viewPager.setAdapter(this);
    }

    /**
     * The page of the step at the position, made on first use.
     */
    public BaseStep getStep(int position) {
        // Out-of-range positions give null, and that includes every position while the list is
        // empty.
        if (position < 0 || position >= steps.size()) {
            return null;
        }
        BaseStep page = pages.get(position);
        if (page == null) {
            page = createPage(steps.get(position));
            // bind runs before the page is cached or its view is built, so createContent in the
            // pages below can read courseStep.
            page.bind(steps.get(position));
            pages.put(position, page);
        }
        return page;
    }

    /**
     * For example, MediaSelectDialog's photosAndRadio step is a picture step. Its exam step is
     * not, because it has a page URL.
     */
    private boolean isPictureStep(CourseStep step) {
        eCourseOpenType type = step.getOpenType();
        return type != eCourseOpenType.whiteBoard && type != eCourseOpenType.ppt && type != eCourseOpenType.lectureLiveContent
                && type != eCourseOpenType.video && step.getPageUrl() == null;
    }

    private BaseStep createPage(CourseStep step) {
        if (isPictureStep(step) && resMap != null) {
            String key = step.getPosition() != null ? step.getPosition().getProcedureId() : null;
            // Uses the step's procedure id, falling back to the null-key entry when the id has no
            // entry. A key that is present but mapped to null gives no prepared page.
            Step prepared = resMap.containsKey(key) ? resMap.get(key) : resMap.get(null);
            // A prepared page already cached at another position is not reused, so one view never
            // sits at two pager positions; such a step gets a new page below.
            if (prepared instanceof BaseStep && !pages.containsValue(prepared)) {
                return (BaseStep) prepared;
            }
        }
        eCourseOpenType type = step.getOpenType();
        if (type == eCourseOpenType.whiteBoard) {
            return new PaintStep(activity, host);
        }
        if (type == eCourseOpenType.ppt || type == eCourseOpenType.lectureLiveContent) {
            return new SlidesPage(activity, host);
        }
        // The page URL test comes before the video test. So any step with a page URL that is not a
        // board or slides, such as an exam step, gets a WebPage.
        if (step.getPageUrl() != null) {
            return new WebPage(activity, host);
        }
        if (type == eCourseOpenType.video) {
            return new VideoPage(activity, host);
        }
        // Fallback for picture steps with no usable prepared page and for any other type.
        return new PicAudioStep(viewPager, 0, -1, null, null, host);
    }

    public BaseStep getCurrentStep() {
        return getStep(viewPager.getCurrentItem());
    }

    public PicAudioStep getPicAudioStep() {
        BaseStep step = getCurrentStep();
        return step instanceof PicAudioStep ? (PicAudioStep) step : null;
    }

    public AgcPicAudio getAgcPicAudio() {
        BaseStep step = getCurrentStep();
        return step instanceof AgcPicAudio ? (AgcPicAudio) step : null;
    }

    /**
     * Resumes the page at the position, creating it if needed. onHide pauses whichever page is the
     * pager's current item at the moment it is called.
     */
    public void onShow(int position) {
        BaseStep step = getStep(position);
        if (step != null) step.resume();
    }

    public void onHide() {
        BaseStep step = getCurrentStep();
        if (step != null) step.pause();
    }

    /**
     * Clears drawings only on pages already created. release frees pages but keeps them cached;
     * destroy also empties the cache, so a later getStep builds new pages.
     */
    public void reset() {
        for (BaseStep page : pages.values()) {
            page.clearDoodle();
        }
    }

    public void release() {
        for (BaseStep page : pages.values()) {
            page.release();
        }
    }

    public void destroy() {
        release();
        pages.clear();
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached page may hand back a view still attached from an earlier call. It is detached
        // first, because adding a view that already has a parent throws IllegalStateException.
        View view = getStep(position).getView(container);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        // The view itself is the key object, which isViewFromObject compares by identity and
        // destroyItem removes.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * A slides page: the teaching board, showing the step's transcoded slides.
     */
    private static class SlidesPage extends BaseStep implements Flagged {
        private final FlowControlCallback flow;
        private FrameLayout frame;
        /**
         * Set once the step's transcode file has been given to the board, so later visits only
         * move the board view back.
         */
        private boolean added;

        SlidesPage(Context context, FlowControlCallback flow) {
            super(context, flow);
            this.flow = flow;
        }

        @Override
        protected View createContent(ViewGroup parent) {
            frame = new FrameLayout(context);
            return frame;
        }

        @Override
        public void onEnter(int position) {
            showBoard();
        }

        /**
         * Shown again (the view over the lesson closed, or picked slides shown): the board comes
         * back to this page.
         */
        @Override
        public void resume() {
            showBoard();
        }

        private void showBoard() {
            getView(null); // the page's frame, before the pager lays the page out
            BoardHelper board = flow.getFlowHelper().getBoardHelper();
            if (board == null || frame == null) return;
            // One teaching board view serves every slides page. It is taken from any other parent
            // before being added here, since a view can have only one parent.
            View boardView = board.getBoardView();
            if (boardView != null && boardView.getParent() != frame) {
                if (boardView.getParent() != null) {
                    ((ViewGroup) boardView.getParent()).removeView(boardView);
                }
                frame.addView(boardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (!added && courseStep != null && courseStep.getTranscodeResult() != null) {
                added = true;
                // The callback ignores the result and only tells the board that a file was added.
                board.addTranscodeFile(courseStep.getTranscodeResult(), ok -> board.onTranscodeFileAdded());
            }
        }
    }

    /**
     * A web page step (a word game, an exam).
     */
    private static class WebPage extends BaseStep {
        WebPage(Context context, FlowControlCallback flow) {
            super(context, flow);
        }

        @Override
        protected View createContent(ViewGroup parent) {
            WebView webView = new WebView(context);
            // courseStep is set by bind before the view is first built, so the URL loads once at
            // creation. A null URL leaves a blank WebView.
            if (courseStep != null && courseStep.getPageUrl() != null) {
                webView.loadUrl(courseStep.getPageUrl());
            }
            return webView;
        }
    }

    /**
     * A video step.
     */
    private static class VideoPage extends BaseStep implements Flagged {
        /**
         * Play state shared by every controller returned below; toggle flips it and pause clears
         * it.
         */
        private boolean playing;

        VideoPage(Context context, FlowControlCallback flow) {
            super(context, flow);
        }

        @Override
        protected View createContent(ViewGroup parent) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.BLACK);
            view.setTextColor(Color.WHITE);
            // Shows the content id as white text on black, or empty text when there is no step or
            // id.
            view.setText(courseStep != null && courseStep.getContentId() != null ? courseStep.getContentId() : "");
            return view;
        }

        @Override
        public PlayController getVideoController() {
            // Each call returns a new controller, and all of them read and flip the same playing
            // flag.
            return new PlayController() {
                @Override
                public void toggle() {
                    playing = !playing;
                }

                @Override
                public boolean isPlaying() {
                    return playing;
                }
            };
        }

        @Override
        public boolean needsStart() {
            // True while not playing, for example right after pause.
            return !playing;
        }

        @Override
        public void pause() {
            playing = false;
        }
    }
}
