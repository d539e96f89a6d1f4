/*
 * Shows a split screen for one lecture type: scrolling type buttons on the left, each linked by
 * addSubview to a list on the right, with the first one selected. The type is read from the
 * "kIsOnlineCourse" extra as an eLectureType. The live type adds three sub-type buttons and, when
 * charging is enabled, a footer with charge help and the remaining live time loaded from the
 * service. The smart-classroom type shows series courses when series courses are enabled, taken
 * from a SeriesResponse passed in the extras or fetched asynchronously.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SurplusCourseLessonResponse;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ScrollButtonItem;
import com.quanevan.tyty.common.customView.ScrollButtonsView;
import com.quanevan.tyty.common.tools.MainPageConfigHelper;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.courselist.CourseListView;
import com.quanevan.tyty.inst.ui.course.progress.SeriesCourseList;
import com.quanevan.tyty.inst.ui.course.timetable.CourseChargeActivity;
import com.quanevan.tyty.inst.ui.opw.util.CourseListConverter;

import java.util.List;

public class CourseTypeActivity extends SubviewSplitActivity {
    private eLectureType lectureType;
    private TextView surplusLiveTimeView;
    private SeriesResponse seriesResponse;

    /**
     * The type is stored under "kIsOnlineCourse" and read back as a Serializable in onCreate.
     */
    public static void startCourseType(BaseActivity context, SGroupInfo groupInfo, eLectureType lectureType){
        Intent intent = new Intent(context, CourseTypeActivity.class);
        intent.putExtra("groupInfo", groupInfo);
        intent.putExtra("kIsOnlineCourse", lectureType);
        context.startActivity(intent);
    }
    /**
     * Like startCourseType, but it also passes a SeriesResponse, so the smart-classroom button can
     * be filled without a network call.
     */
    public static void startCourseTypeWithSeries(BaseActivity context, SGroupInfo groupInfo, eLectureType lectureType, SeriesResponse seriesResponse){
        Intent intent = new Intent(context, CourseTypeActivity.class);
        intent.putExtra("groupInfo", groupInfo);
        intent.putExtra("kIsOnlineCourse", lectureType);
        intent.putExtra("SeriesResponse",seriesResponse);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupButtons switches on this value, so the extra must be present.
        lectureType = (eLectureType)getIntent().getSerializableExtra("kIsOnlineCourse");
        seriesResponse= (SeriesResponse) getIntent().getSerializableExtra("SeriesResponse");

        // The left layout must be set before the scroll view it contains can be found.
        setLeftLayout(R.layout.view_left_button_list);
        setupButtons((ScrollButtonsView)findViewById(R.id.scrollview));
    }

    /**
     * Runs only for the live type when charging is enabled. The ViewStub can be inflated only
     * once, which holds because setupButtons calls this a single time. surplusLiveTimeView is
     * assigned before loadSurplusTime, since the response handler writes into it.
     */
    private void setupLiveCharge(boolean isLive){
        if(AppInitializer.userSession.isChargeEnabled() && isLive){
            ViewStub stub = (ViewStub) findLeftView(R.id.bottom_layout);
            stub.setLayoutResource(R.layout.layout_leftview_container);
            stub.inflate();
            ColorFiltButton chargeNoteBtn = (ColorFiltButton)findLeftView(R.id.charege_note_btn);
            ((ImageView)findLeftView(R.id.course_wh)).setVisibility(View.VISIBLE);
            setButtonText(chargeNoteBtn,R.string.description_ls_live_charge_help_no);
            chargeNoteBtn.setOnClickListener(v->{onChargeNoteClick(v);});
            surplusLiveTimeView = (TextView)findLeftView(R.id.surplus_live_time_long_tv);
            surplusLiveTimeView.setOnClickListener(v->{onSurplusTimeClick(v);});
            setPressEffect(chargeNoteBtn,true);
            setPressEffect(surplusLiveTimeView,true);
            loadSurplusTime();
            stub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The charge note and the remaining-time text both open CourseChargeActivity.
     */
    private void onChargeNoteClick(View view){
        startActivity(new Intent(this,CourseChargeActivity.class));
    }

    private void onSurplusTimeClick(View view){
        startActivity(new Intent(this,CourseChargeActivity.class));
    }

    /**
     * Live adds one-to-one, one-to-many and public-course buttons, offline and smartClassroom add
     * one each, and any other type adds none before the first subview is selected.
     */
    private void setupButtons(ScrollButtonsView buttonsView) {
        setupLiveCharge(lectureType == eLectureType.live);

        switch (lectureType) {
            case live:
                addTypeButton(buttonsView, eLectureType.one_to_one_live, solid.ren.skinlibrary.b.g.c(R.string.button_online_one_to_one));
                addTypeButton(buttonsView, eLectureType.one_to_many_live, solid.ren.skinlibrary.b.g.c(R.string.button_online_one_to_many));
                addTypeButton(buttonsView, eLectureType.public_course, solid.ren.skinlibrary.b.g.c(R.string.button_big_class_live));
                break;
            case offline:
                addTypeButton(buttonsView, eLectureType.offline, solid.ren.skinlibrary.b.g.c(R.string.button_offline));
                break;
            case smartClassroom:
                addTypeButton(buttonsView, eLectureType.smartClassroom, MainPageConfigHelper.getItemTitle(eMainItemActionType.seriesCourses));
                break;
            default:
                break;
        }

        selectSubview(0);
    }

    /**
     * The button item is added to the list at once, even before series data exists. The series
     * path is used only when series courses are enabled and the type is smartClassroom. With
     * preloaded series, no subview is attached if the converted list is null or empty. Without
     * them, the subview is attached when loadSeries returns.
     */
    private void addTypeButton(ScrollButtonsView buttonsView, eLectureType lectureType, String name) {
        if (AppInitializer.subjectModelConfig.hasSeriesCourses() && eLectureType.smartClassroom == lectureType) {
            final ScrollButtonItem buttonItem = (ScrollButtonItem) buttonsView.addButtonItem(getActivity());
            if (seriesResponse != null){
                List<SeriesResponse.Series> list= CourseListConverter.convert(seriesResponse.getSeriesList());
                if (list == null || list.size() == 0 ){
                    return;
                }
                addSubview(buttonItem, name, new SeriesCourseList(getActivity(), list,lectureType));
                selectSubview(0);
                return;
            }
            loadSeries((List<SeriesResponse.Series> list) -> {
                addSeriesButton(buttonItem, name, lectureType, list);
            });
        } else {
            // Every other type gets a CourseListView built for that type and button name.
            ScrollButtonItem buttonItem = (ScrollButtonItem) buttonsView.addButtonItem(this);
            addSubview(buttonItem, name, new CourseListView(getActivity(), lectureType, name));
        }
    }

    private void addSeriesButton(ScrollButtonItem buttonItem, String name, eLectureType lectureType, List<SeriesResponse.Series> seriesList) {
        addSubview(buttonItem, name, new SeriesCourseList(getActivity(), seriesList,lectureType));
        // Selects the first subview again, because the selection made in setupButtons ran before
        // this asynchronous subview existed.
        selectSubview(0);
    }

    private void loadSeries(FinishCallback2<List<SeriesResponse.Series>> callback) {
        ServiceLocator.socialEventService.getSeriesList(0, 0, (response, e) -> {
            onSeriesLoaded(callback, response, e);
        });
    }

    private void onSeriesLoaded(FinishCallback2<List<SeriesResponse.Series>> callback, SeriesResponse response, Exception e) {
        // When the check fails the callback is never called, so the smart-classroom button gets no
        // subview.
        if( ResponseChecker.checkQuietly(getActivity(), response, e)){
            List<SeriesResponse.Series> list = CourseListConverter.convert(response.getSeriesList());
            callback.onFinish(list);
        }
    }

    private void loadSurplusTime(){
        ServiceLocator.socialEventService.getSurplusCourseLesson((response, e) -> {
            onSurplusTimeLoaded(response, e);
        });
    }

    /**
     * available is split into hours and the remaining minutes, and the hour text is added only
     * when it is at least 1. For example, 135 gives an hour string with 2 followed by a minute
     * string with 15, while 45 gives only the minute string with 45.
     */
    private void onSurplusTimeLoaded(SurplusCourseLessonResponse response, Exception e) {
        if(ResponseChecker.checkResponse(getActivity(), response, e, solid.ren.skinlibrary.b.g.c(R.string.message_tst_get_live_time_long),false,true)){
            String hour = "";
            if (response.available/60 > 0){
                hour = String.format(solid.ren.skinlibrary.b.g.c(R.string.description_surplus_live_hour), response.available / 60);
            }
            String minute = String.format(solid.ren.skinlibrary.b.g.c(R.string.description_surplus_live_minute), (response.available % 60));
            surplusLiveTimeView.setText(hour+minute);
        }
    }
}
