/*
 * Shows a one-column list of course-type tiles and opens the matching course screen when a tile
 * image is tapped. The tiles are offline and live, plus a series tile when the subject config has
 * series courses. onInit builds the action bar and inflates a RecyclerView. It then gives this
 * object to a PagedRecyclerAdapter as both data requester and cell adapter, and refreshes. The
 * adapter pulls drawables from onRequesterData and calls onCreateCell and onBindCell per row.
 * Labels and clicks are chosen by row position, so the drawable order and the position switches
 * must agree. The series tile first fetches series data behind a progress indicator.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.MainPageConfigHelper;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.PagedRecyclerAdapter;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ActionBarItem;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.course.CourseTypeActivity;
import solid.ren.skinlibrary.b.g;

import java.util.ArrayList;
import java.util.List;

public class CourseTypeSubview extends BaseSubview implements DataRequester<Drawable>, CellAdapter {

    /**
     * Created in onInit; bindView reads each row's drawable back through it, so binding relies on
     * onInit having run.
     */
    private PagedRecyclerAdapter<Drawable, CourseTypeCell> cellLoader;

    /**
     * May be null. When null the action bar gets the live-now button. The value is passed
     * unchanged to every course screen started here.
     */
    private SGroupInfo groupInfo;

    public CourseTypeSubview(BaseActivity context, SGroupInfo group) {
        super(context);
        this.groupInfo = group;
    }

    @Override
    protected void onInit() {
        super.onInit();
        final ActionBarItem actionBarItem = new ActionBarItem(g.c(AppInitializer.isCourseTypeEnabled() ? R.string.button_course_type : R.string.title_course_scheduling));
        setActionBar(actionBarItem);
        if (groupInfo == null) {
            // English uses the spinner_7 width dimension; every other language uses spinner_6.
            actionBarItem.addButton(g.c(R.string.button_live_now), AppInitializer.kidsSetting.language == eLan.en ? R.dimen.spinner_7_length_w : R.dimen.spinner_6_length_w)
                    .setOnClickListener((view) -> onLiveNowClick(view));
        }
        ViewGroup viewGroup = getContentView();
        prepareContent(viewGroup);
        getLayoutInflater().inflate(R.layout.recyclerview_layout, viewGroup, true);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rc);
        cellLoader = new PagedRecyclerAdapter<Drawable, CourseTypeCell>(getActivity(), recyclerView, null, 1, 1);
        // setup hands this object over as requester and cell adapter, which is why it comes before
        // refresh.
        cellLoader.setup(this, this, -1);
        cellLoader.refresh();
    }

    private void onLiveNowClick(View v) {
        // A user barred from live courses only sees a toast, and neither dialog opens.
        if (AppInitializer.userSession.settings.hasProhibitLive) {
            showToast(R.string.description_xxdzbgnygt);
            return;
        }
        checkLiveNowRemind();
    }

    private void checkLiveNowRemind() {
        // When the stored flag is true the reminder is skipped and the live-now dialog opens
        // straight away.
        boolean show = AppInitializer.kidsSetting.getBooleanValueByKey("paramShowLiveNowAgain");
        if (show) {
            showLiveNowDialog();
        } else {
            final MessageDialog dialog = new MessageDialog(getActivity());
            dialog.setMessage(g.c(R.string.description_live_immediately_remind));
            dialog.setConfirmText(g.c(R.string.button_zdl));
            dialog.setCheckBoxEnabled(true);
            dialog.show();
            // The box starts unchecked on each showing. The change listener is attached only
            // afterwards, so this reset is never saved. Ticking it stores true, so later taps skip
            // the reminder.
            dialog.setChecked(false);
            dialog.setOnCheckedChangeListener((buttonView, isChecked) -> onRemindCheckedChanged(buttonView, isChecked));
            dialog.setOnConfirmListener(() -> showLiveNowDialog());
        }
    }

    private static void onRemindCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppInitializer.kidsSetting.saveByKey("paramShowLiveNowAgain", isChecked);
    }

    private void showLiveNowDialog() {
        String title = g.c(R.string.description_tea_live_course_enq_s);
        String userName = UserNameFormatter.getDisplayName(AppInitializer.userSession.user.toSUser());
        // The title format takes the user name first and then this parenthesised date, giving, for
        // example, a name followed by "(<today>)".
        String dateInfo = "(" + DateUtils.getTodayString() + ")";
        LiveNowDialog.launch(getActivity(), String.format(title, userName, dateInfo));
    }

    //data
    @Override
    public void onRequesterData(int start, int totalWillLoad, ArrayReceiver<Drawable> receiver) {
        // start and totalWillLoad are ignored. Each call delivers the whole list at once, two or
        // three drawables, with null as the second argument.
        List<Drawable> typeImages = new ArrayList<>();
        typeImages.add(g.b(R.drawable.btn_offline_course));
        typeImages.add(g.b(R.drawable.btn_live_course));

        // With series courses configured there are three rows, at positions 0, 1 and 2. These map
        // to offline, live and series in bindView and onItemClick.
        if (AppInitializer.subjectModelConfig.hasSeriesCourses()) {
            typeImages.add(g.b(R.drawable.btn_smart_course));
        }
        receiver.receiveArray(typeImages, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateCell(ViewGroup parent, int viewType) {
        return createCell(parent, viewType);
    }

    public CourseTypeCell createCell(ViewGroup parent, int viewType) {
        return new CourseTypeCell(parent, viewType);
    }

    @Override
    public void onBindCell(RecyclerView.ViewHolder viewHolder, int position, Object data) {
        // The casts assume the holder came from createCell and the data item is a Drawable from
        // onRequesterData.
        bindCell((CourseTypeCell)viewHolder, position, (Drawable) data);
    }

    public void bindCell(CourseTypeCell holder, int position, Drawable data) {
        // The data argument is not used; bindView fetches the same drawable from cellLoader by
        // position.
        bindView(holder, position);
    }

    // view
    private void bindView(CourseTypeCell holder, int position) {
        holder.itemImage.setImageDrawable(cellLoader.getItem(position));
        // A position above 2 keeps its image but gets no label, and tapping it does nothing in
        // onItemClick.
        switch (position) {
            case 0:
                holder.nameText.setText(g.c(R.string.button_offline));
                break;
            case 1:
                holder.nameText.setText(g.c(R.string.button_online));
                break;
            case 2:
                holder.nameText.setText(MainPageConfigHelper.getItemTitle(eMainItemActionType.seriesCourses));
                break;
            default:
                break;
        }
        // The listener goes on the image rather than the whole row, and it captures the position
        // at bind time.
        holder.itemImage.setOnClickListener((view) -> onItemClick(position, view));
    }

    private void onItemClick(int index, View v) {
        switch (index) {
            case 0:
                CourseTypeActivity.startCourseType(getActivity(), groupInfo, eLectureType.offline);
                break;
            case 1:
                CourseTypeActivity.startCourseType(getActivity(), groupInfo, eLectureType.live) ;
                break;
            case 2:
                // Unlike the first two tiles, the series screen opens only after the series
                // request returns and passes the check.
                loadSeries((response) -> openSeriesCourse(response));
                break;
            default:
                break;
        }
    }

    private void openSeriesCourse(SeriesResponse model) {
        CourseTypeActivity.startCourseTypeWithSeries(getActivity(), groupInfo, eLectureType.smartClassroom, model);
    }

    private void loadSeries(final FinishCallback2<SeriesResponse> resp) {
        getActivity().showProgress();
        ServiceLocator.socialEventService.getSeries(0, 0, (model, e) -> onSeriesLoaded(resp, model, e));
    }

    private void onSeriesLoaded(FinishCallback2 resp, SeriesResponse model, Exception e) {
        getActivity().hideProgress();
        // Progress is hidden whether or not the call failed. The callback runs only when
        // ResponseChecker.check returns true; otherwise nothing more happens here.
        if (ResponseChecker.check(getActivity(), model, e)) {
            resp.onFinish(model);
        }
    }

    // cell
    public final static class CourseTypeCell extends ViewHolderBase {

        /**
         * Field initializers run after the super constructor, so these lookups happen once the
         * base holder has been built with the fixed layout.
         */
        public ColorFiltImageView itemImage = (ColorFiltImageView) getView(R.id.subview_content_item);

        public TextView nameText = (TextView) getView(R.id.subview_content_name_tv);

        public TextView redDot = (TextView) getView(R.id.subview_content_item_red_dot);

        /**
         * layoutId receives the viewType from onCreateCell and is forwarded as the third argument.
         * The layout resource itself is always subview_content_clickable_item.
         */
        public CourseTypeCell(ViewGroup parent, int layoutId) {
            super(R.layout.subview_content_clickable_item, parent, layoutId);
        }
    }
}
