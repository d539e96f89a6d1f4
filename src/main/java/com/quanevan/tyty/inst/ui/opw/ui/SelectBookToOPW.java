/*
 * Acts as the selection listener that picks one lesson or share for the caller and reports each
 * outcome through a FinishCallback. State lives in a Parameter object that holds the chosen share,
 * lesson and select type. The same Parameter is the creator passed to the lesson picker and the
 * value written back into the result intent. onOpenShare routes by content type: Agc shares become
 * a lesson directly, and several types are refused with a toast. Single-lesson non-book shares
 * fetch their first lesson over the network, and every other share opens SelectLessonsActivity,
 * whose returned Parameter replaces the current one.
 */
package com.quanevan.tyty.inst.ui.opw.ui;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ChaptersResponse;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.SimpleLessonResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.SelectLessonsActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectMediaParam;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;
import com.quanevan.tyty.inst.ui.select.media.iListener.iLessonSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.iMediaSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.iSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.iShareSelectListener;

import java.util.List;
import java.util.Map;

public class SelectBookToOPW implements iMediaSelectListener, iSelectListener, iShareSelectListener, iLessonSelectListener {

    /**
     * Shared selection state; replaced as a whole when the lesson picker returns RESULT_OK.
     */
    private Parameter parameter;
    private BaseActivity activity;
    private ActivityResultHost host;

    /**
     * Each call yields a fresh, empty Parameter; the listener it later creates works directly on
     * that Parameter.
     */
    public static iActivityListenerCreator<iSelectListener> createListenerCreator() {
        return new Parameter();
    }

    public static class Parameter implements iActivityListenerCreator<iSelectListener> {

        public SShare share;
        public SSimpleLesson lesson;
        public SelectType selectType;

        @Override
        public iSelectListener create(ActivityResultHost host) {
            // Passes itself in, so selections made by the new listener land on this instance's
            // fields.
            return new SelectBookToOPW(host, this);
        }

    }

    private SelectBookToOPW(ActivityResultHost host, Parameter parameter) {
        this.parameter = parameter;
        this.host = host;
        this.activity = host.getActivity();
    }

    @Override
    public boolean isSingleSelect() {
        return true;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public boolean showSearch() {
        return false;
    }

    @Override
    public boolean showPreview() {
        return false;
    }

    @Override
    public boolean showSelectAll() {
        return false;
    }

    @Override
    public boolean onSelectMedia(SMedia media, FinishCallback callback) {

        // Choosing a media item opens the lesson picker. The return value is false in every case,
        // and the real outcome comes through callback when the picker closes.
        SelectMediaParam param = SelectMediaParam.from(media);
        startLessonSelect(param, callback);
        return false;
    }

    @Override
    public boolean onSelectShare(SShare share, FinishCallback callback) {
        // A share is stored only when supported. A null share counts as supported, so it sets
        // parameter.share to null and reports true.
        boolean supported = isShareSupported(share);
        if(supported) {
            parameter.share = share;
        }
        callback.onFinish(supported);
        return false;
    }

    /**
     * Refuses AgcShow content and any share with dubbing, showing a toast; every other share, and
     * null, passes.
     */
    private boolean isShareSupported(SShare sShare){
       if(sShare == null) return true;

        if(sShare.contentType == eContentType.AgcShow || sShare.hasDubbing){
            ToastUtils.showToastResLong(host.getActivity(), R.string.message_tst_not_support_this_type);
            return false;
        }
        return true;
    }
    @Override
    public boolean onOpenShare(SShare share, FinishCallback callback) {

        //不能直接显示科普动画,绘本,配音
        if (share.contentType == eContentType.Agc) {
            if(isShareSupported(share)) {
                // The Agc share is turned into a single lesson and recorded as index 0 of 1 with
                // the default select type.
                SSimpleLesson simpleLesson = share.toAgcSimpleLesson();
                onSelectLesson(simpleLesson, SelectType.Def, 0, 1, callback);
            }
            return false;
        }else if (share.contentType == eContentType.EduShow ||
                share.contentType == eContentType.AgcShow ||
                share.contentType == eContentType.EduStory ){
            ToastUtils.showToastResLong(host.getActivity(), R.string.message_tst_not_support_this_type);
            return false;
        }else if(share.contentType == eContentType.Dubbing){
            ToastUtils.showToastResLong(host.getActivity(), R.string.message_tst_not_support_this_type);
            return false;
        }

        // A share with at most one lesson and a known non-book type skips the picker. Example:
        // lessonCount 1 with a non-book bookType loads its first lesson; lessonCount 1 with a null
        // bookType, or with bookType book, opens the picker instead.
        if(share.lessonCount <= 1 &&  share.bookType != null && share.bookType != eBookType.book ){
            loadFirstLesson(share, callback);
            return false;
        }

        return startLessonSelect(SelectMediaParam.from(share), callback);
    }

    /**
     * Fetches up to 100 chapters and takes the first chapter's id. It then fetches up to 100
     * lessons of that chapter and stores the first one as the selection before reporting true. The
     * two requests are chained: the lesson request is sent only from inside the chapter callback.
     */
    private void loadFirstLesson( SShare share, FinishCallback callback ) {

        //get first chapter
        ServiceLocator.mediaService.getChapters(share.mediaId, 0, 100, new ServiceCallback<ChaptersResponse>() {
            @Override
            public void onFinish(ChaptersResponse chaptersResponse, Exception e) {

                // Continues only on a successful response with at least one chapter.
                if( ResponseChecker.checkResponse(activity, chaptersResponse, e, solid.ren.skinlibrary.b.g.c(R.string.message_tst_hqnrzjlb))
                                    && chaptersResponse.chapters != null && chaptersResponse.chapters.size() !=0){

                    String chapterID = chaptersResponse.chapters.get(0).chapterId;
                    ServiceLocator.mediaService.getSimpleLessons(chapterID, null, 0, 100, new ServiceCallback<SimpleLessonResponse>() {
                        @Override
                        public void onFinish(SimpleLessonResponse simpleLessonResponse, Exception e1) {

                            if( ResponseChecker.checkResponse(activity, simpleLessonResponse, e1, solid.ren.skinlibrary.b.g.c(R.string.message_tst_get_content))){

                                if(simpleLessonResponse.simpleLessons.size() > 0 ){
                                    SSimpleLesson lesson = simpleLessonResponse.simpleLessons.get(0);
                                    parameter.lesson = lesson;
                                    // The lesson is stamped with the share's bookType, so readers
                                    // of parameter.lesson get the type along with the lesson.
                                    parameter.lesson.bookType = share.bookType;
                                    callback.onFinish(true);
                                }
                            }else {
                                // Logs the failed lesson request with the exception message, or
                                // with nothing extra when the exception is null.
                                LSLogUtils.smartClassroom("选择内容，API返回失败, " + (e1 != null ? e1.getMessage(): ""));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens SelectLessonsActivity for the media, passing its id, the voice assess type when set,
     * its book type as text and the current Parameter as the listener creator. When the picker
     * ends with RESULT_OK, parameter is replaced by the one read from the result intent. callback
     * gets true only for RESULT_OK, and the method returns false in every case.
     */
    public boolean startLessonSelect(final SelectMediaParam param, final FinishCallback callback) {
        Intent intent = new Intent(activity, SelectLessonsActivity.class);
        intent.putExtra("mediaId", param.mediaId);
        if (param.voiceAssessType != null) {
            intent.putExtra("kVoiceAssessType", String.valueOf(param.voiceAssessType));
        }
        intent.putExtra("bookType", String.valueOf(param.bookType));
        intent.putExtra("kActivityLisstenerCreator", parameter);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        activity.startActivityForCallback(intent, new ActivityResultHost.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // Read with the same Parameter class key that onFillResult writes with.
                    Parameter parameter = IntentExtras.get(data, Parameter.class);
                    SelectBookToOPW.this.parameter = parameter;
                }
                callback.onFinish(resultCode == Activity.RESULT_OK);
            }
        });
        return false;
    }



    @Override
    public void onSelectLesson(SSimpleLesson simpleLesson, SelectType msg, int currentIndex, int size, FinishCallback callback) {


        // Records the lesson and select type; callback may be null because onClickLesson passes
        // none.
        parameter.lesson = simpleLesson;
        parameter.selectType = msg;
        if (callback != null)
            callback.onFinish(true);
    }

    @Override
    public eShowSelectType getShowSelectType() {
        return null;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFillResult(Intent intent) {
        // Writes the current selection into the result intent under the class key that
        // startLessonSelect reads back.
        IntentExtras.put(intent, parameter);
    }

    @Override
    public void onUnselectLesson(SSimpleLesson simpleLesson, int currentIndex) {

    }

    @Override
    public void onCheckLesson(SSimpleLesson simpleLesson, int currentIndex, FinishCallback callback) {
        // isLessonValid returns true for every lesson, so each check reports true.
        if (isLessonValid(simpleLesson)) {
            callback.onFinish(true);
        } else {
            callback.onFinish(false);
        }
    }

    @Override
    public void onClickLesson(SSimpleLesson simpleLesson, int currentIndex) {
        // A tap records the lesson as the single selection with the default type and no completion
        // callback.
        onSelectLesson(simpleLesson, SelectType.Def, currentIndex, 1, null);
    }

    @Override
    public void onSelectedDict(Map<String, Integer[]> selectedDict) {

    }

    @Override
    public void onPreviewMode(boolean isPreview) {

    }


    @Override
    public void onSelectShares(List<SShare> sShareList, FinishCallback callback) {

    }

    private boolean isLessonValid(SSimpleLesson simpleLesson) {
        return true;
    }


}
