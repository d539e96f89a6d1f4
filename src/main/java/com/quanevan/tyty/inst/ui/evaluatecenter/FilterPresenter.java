/*
 * Holds the filter state for the evaluation list (selected teacher, start date and end date) and
 * serves it to FilterPopup, which calls getFilterItems, resetFilters and applyFilters. Tapping the
 * teacher item opens a SelectListPopup. That popup pages teachers from the social service through
 * onRequesterData, using the keyword set by onTextConfirmed. Tapping a date opens a date picker,
 * and applyDate accepts the result only if the start stays on or before the end. applyFilters
 * hands the current state to the FilterResultCallback.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.evaluatecenter.TeacherListResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.pickerView.TimePickerDialog;
import com.quanevan.tyty.inst.customView.pickerView.TimePickerView;
import com.quanevan.tyty.inst.ui.evaluatecenter.adapter.FilterItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FilterPresenter implements DataRequester, FilterPopup.FilterCallback, SelectListPopup.TextInputCallback {
    private BaseActivity activity;
    private EvaluateListPage parentPage;
    /**
     * Search keyword for the teacher list. SelectListPopup sets it to empty on each show, and sets
     * it again on confirm before reloading.
     */
    private String keyword = "";
    private SelectListPopup teacherPopup;
    /**
     * Cleared and refilled on every getFilterItems call.
     */
    private List<FilterItem> teacherList = new ArrayList();
    private SUser selectedTeacher;
    /**
     * Start and end dates as yyyy-MM-dd strings; null before any pick and empty after a reset.
     */
    private String startDate;
    private String endDate;
    private FilterPresenter.FilterResultCallback callback;

    public FilterPresenter(EvaluateListPage parentPage, FilterPresenter.FilterResultCallback callback) {
        this.parentPage = parentPage;
        this.activity = parentPage.getActivity();
        this.callback = callback;
        // The presenter serves as both the data source and the keyword callback for the teacher
        // popup.
        this.teacherPopup = new SelectListPopup(this.activity, this, this);
    }

    @Override
    public void resetFilters() {
        this.startDate = "";
        this.endDate = "";

        for (int i = 0; i < this.teacherList.size(); ++i) {
            this.selectedTeacher = null;
            ((FilterItem) this.teacherList.get(i)).reset();
        }

    }

    @Override
    public void applyFilters() {
        // Passes the values as they stand: the teacher may be null, and the dates null or empty
        // when none was picked.
        this.callback.onFilterResult(this.selectedTeacher, this.startDate, this.endDate);
    }

    @Override
    public List<FilterItem> getFilterItems() {
        this.teacherList.clear();
        // A teacher user gets a label with their own nickname instead of a teacher picker, so
        // selectedTeacher is never set from this item.
        if (AppInitializer.userSession.isTeacher()) {
            this.teacherList.add(FilterItem.createLabelItem(solid.ren.skinlibrary.b.g.c(R.string.description_l_shi), AppInitializer.userSession.user.nickname, "", true, null));
        } else {
            // Other users get a selectable item showing the chosen teacher's name, or empty text
            // when no teacher is chosen.
            this.teacherList.add(FilterItem.createSelectItem(solid.ren.skinlibrary.b.g.c(R.string.description_l_shi), this.selectedTeacher != null ? this.selectedTeacher.getShowName() : "", solid.ren.skinlibrary.b.g.c(R.string.button_qxzls), new FilterItem.OnSelectClickListener() {
                @Override
                public void onSelectClick(TextView textView) {
                    FilterPresenter.this.pickTeacher(textView);
                }
            }));
        }

        // Each date tap reopens the picker seeded with the stored start or end date.
        this.teacherList.add(FilterItem.createDateItem(this.startDate, this.endDate, new FilterItem.OnDateClickListener() {
            @Override
            public void onStartDateClick(TextView textView) {
                FilterPresenter.this.pickDate(FilterPresenter.this.startDate, true, textView);
            }

            @Override
            public void onEndDateClick(TextView textView) {
                FilterPresenter.this.pickDate(FilterPresenter.this.endDate, false, textView);
            }
        }));
        return this.teacherList;
    }

    private void pickTeacher(final TextView txt) {
        this.teacherPopup.show(this.parentPage.getRootView(), solid.ren.skinlibrary.b.g.c(R.string.description_l_shi), solid.ren.skinlibrary.b.g.c(R.string.description_qsrlsmc), new SelectListPopup.ItemSelectCallback<SUser>() {
            @Override
            public void itemClick(SearchPopItem data) {
                // A null item changes nothing. Otherwise the item's data is cast back to SUser,
                // and the tapped TextView shows its title in the theme color.
                if (data != null) {
                    SUser teacher = (SUser) data.getData();
                    FilterPresenter.this.selectedTeacher = teacher;
                    txt.setText(data.getTitle());
                    txt.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme));
                }

            }
        });
    }

    private void pickDate(String currDate, boolean isStart, TextView textView) {
        TimePickerView.OnTimeSelectListener listener;
        // A stored date seeds the picker; a yyyy-MM value gets "-01" appended so it parses as the
        // first day of the month.
        if (!TextUtils.isEmpty(currDate)) {
            String startTime = currDate;
            if (currDate.length() < 10) {
                startTime = currDate + "-01";
            }

            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTime(DateUtils.INSTANCE.parseDate(startTime));
            listener = (date, v) -> {
                this.onStartDateSelected(textView, isStart, date, v);
            };
            // Seeds the picker with YEAR (field 1), zero-based MONTH (2) and DAY_OF_MONTH (5).
            TimePickerDialog.showWithDate(this.activity, "", selectedDate.get(1), selectedDate.get(2), selectedDate.get(5), listener);
        } else {
            listener = (date, v) -> {
                this.onEndDateSelected(textView, isStart, date, v);
            };
            TimePickerDialog.show(this.activity, "", listener);
        }

    }

    /**
     * Both selection handlers format the date as yyyy-MM-dd and pass isStart through, so applyDate
     * decides which bound is set.
     */
    private void onStartDateSelected(TextView textView, boolean isStart, Date date, View v) {
        String dateStr = DateUtils.INSTANCE.format(date, "yyyy-MM-dd");
        this.applyDate(textView, dateStr, isStart);
    }

    private void onEndDateSelected(TextView textView, boolean isStart, Date date, View v) {
        String dateStr = DateUtils.INSTANCE.format(date, "yyyy-MM-dd");
        this.applyDate(textView, dateStr, isStart);
    }

    /**
     * A new start date is rejected when the end date is before it, and a new end date when it is
     * before the start. A rejected date shows a toast and leaves both the stored value and the
     * label unchanged.
     */
    private void applyDate(TextView textView, String dateStr, boolean isStart) {
        if (isStart) {
            if (DateUtils.isBefore(this.endDate, dateStr)) {
                ToastUtil.showToast(this.activity, solid.ren.skinlibrary.b.g.c(R.string.message_start_date_biger_alert));
            } else {
                this.startDate = dateStr;
                this.updateDateLabel(textView, solid.ren.skinlibrary.b.g.c(R.string.description_ksrq), this.startDate);
            }
        } else if (DateUtils.isBefore(dateStr, this.startDate)) {
            ToastUtil.showToast(this.activity, solid.ren.skinlibrary.b.g.c(R.string.message_end_date_lesser_alert));
        } else {
            this.endDate = dateStr;
            this.updateDateLabel(textView, solid.ren.skinlibrary.b.g.c(R.string.description_jsrq), this.endDate);
        }

    }

    private void updateDateLabel(TextView textView, String title, String content) {
        if (textView != null) {
            // An empty value shows the title with ls_color_light; a set value shows the date with
            // ls_color_theme.
            textView.setText(TextUtils.isEmpty(content) ? title : content);
            solid.ren.skinlibrary.b.g.b(textView, TextUtils.isEmpty(content) ? R.color.ls_color_light : R.color.ls_color_theme);
        }

    }

    @Override
    public void onRequesterData(int pageOffset, final int pageSize, final ArrayReceiver receiver) {
        // pageOffset and pageSize come from the paging adapter in SelectListPopup, which asks for
        // pages of 20.
        ServiceLocator.socialTopicService.getTeacherList(this.keyword, pageOffset, pageSize, new ServiceCallback<TeacherListResponse>() {
            public void onFinish(TeacherListResponse resp, Exception error) {
                // A failed check or a null teacher array sends a null list with the error wrapped;
                // an empty array still sends an empty list.
                if (ResponseChecker.isSuccess(activity, resp, error) && resp.teachers != null) {
                    List<SearchPopItem> datas = new ArrayList();
                    // Each SUser is wrapped in a SearchPopItem so the popup can bind it and return
                    // it through itemClick.
                    for (SUser teacherData : resp.teachers) {
                        datas.add(new SearchPopItem(teacherData));
                    }
                    receiver.receiveArray(datas, null);
                } else {
                    receiver.receiveArray(null, new ExceptionWrapper(error));
                }

            }
        });
    }

    @Override
    public void onTextConfirmed(String content) {
        // Only stores the keyword; SelectListPopup reloads the list afterwards, so the next
        // onRequesterData call uses it.
        this.keyword = content;
    }

    interface FilterResultCallback {
        void onFilterResult(SUser teacher, String startDate, String endDate);
    }
}
