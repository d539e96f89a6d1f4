/*
 * Shows a list of arranged lecture times in a pull-to-refresh grid and lets the user delete
 * entries one at a time. The caller passes a list to setArrangeTimes, which sorts it, updates the
 * count title and refreshes the pager. The pager then pulls the whole list back through
 * onRequesterData and builds rows with createView and bindView. Tapping a row opens a
 * confirmation, and confirming removes the entry from that same list, hands the shorter list to
 * the selection listener, and refreshes the title and grid. The list is shared with the caller, so
 * a removal also changes the caller's list.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.Utils.NumberUtils;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.tyty.common.customView.BaseDialog;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.DefaultItemHandler;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.TimeItemHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArrangeTimeListDialog extends BaseDialog implements DataRequester<ArrangeTime>, ItemViewFactory<ArrangeTime> {
    private PullToRefreshGridView gridView;
    private TextView titleView;
    private PullToRefreshPager<ArrangeTime, GridView> adapter;
    private ColorFiltButton closeButton;
    /**
     * After setArrangeTimes runs, this is the caller's own list object, not a copy, and it is
     * sorted and shrunk in place.
     */
    List<ArrangeTime> arrangeTimes = new ArrayList<>();
    /**
     * Receives the remaining list after each confirmed deletion and may be null.
     */
    private FinishCallback2<List<ArrangeTime>> selectionListener;


    public ArrangeTimeListDialog(BaseActivity activity) {
        super(activity, R.style.DiscoverDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNoTitle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sechedule_course_list);
        ViewUtils.injectViews(this);

        initViews();
    }

    private void initViews() {
        gridView = findView(R.id.gridview_fbr);
        // A color value of 0 is fully transparent, so pressed grid cells show no selector
        // highlight.
        gridView.getRefreshableView().setSelector(new ColorDrawable(0));
        titleView = findView(R.id.tv_title);
        // The dialog is passed as both data requester and item view factory, so the pager's data
        // comes from onRequesterData and its rows from createView and bindView below.
        adapter = new PullToRefreshPager<>(getActivity(), this, this, gridView, -1);
        adapter.start();
        adapter.setupLayout();
        // This item click listener does nothing and returns false; row taps are handled by the
        // listener that bindView sets on each row.
        adapter.setItemFactory(new DefaultItemHandler(), new ItemClickListener<Object>() {
            @Override
            public boolean onClickItem(int position, Object t) {
                return false;
            }
        });
        closeButton = findViewById(R.id.common_dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void setSelectionListener(FinishCallback2<List<ArrangeTime>> selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Call this only after onCreate, because adapter is created there and is used here.
     * Collections.sort reorders the given list in place by ArrangeTime's natural ordering.
     */
    public void setArrangeTimes(List<ArrangeTime> arrangeTimes) {
        this.arrangeTimes = arrangeTimes;
        Collections.sort(arrangeTimes);
        updateTitle();
        // Pull is disabled before each refresh, and the grid reloads only from here and after a
        // confirmed deletion.
        adapter.setPullEnabled(false);
        adapter.refresh();
    }

    private void updateTitle() {
        // digit is the number of decimal digits in the count. For example, 12 items gives 2.
        int digit = NumberUtils.digitCount(arrangeTimes.size());
        String title = String.format(solid.ren.skinlibrary.b.g.c(R.string.description_course_selected_count), arrangeTimes.size());
        SpannableString spannableStr = new SpannableString(title);
        // The colored span runs from index 2 up to digit + 3, exclusive, so its width follows the
        // count's digit count. With 12 items (digit 2) it covers indices 2 to 4. The formatted
        // title must be at least digit + 3 characters long, or setSpan throws.
        spannableStr.setSpan(new ForegroundColorSpan(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme)), 2, digit + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableStr);
    }

    @Override
    public void onRequesterData(int itemsIndex, int pageSize, ArrayReceiver<ArrangeTime> receiver) {
        // The index and page size are ignored, and every request gets the full list in a single
        // call.
        receiver.receiveArray(arrangeTimes, null);
    }

    @Override
    public Class<?> getViewClass() {
        return TimeItemHolder.class;
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        return TimeItemHolder.create(getLayoutInflater(), viewGroup);
    }

    @Override
    public void bindView(int position, View view, ArrangeTime arrangeTime) {
        // Views without a TimeItemHolder tag are left unbound.
        if (view.getTag() instanceof TimeItemHolder) {
            TimeItemHolder holder = (TimeItemHolder) view.getTag();
            holder.bind(position, arrangeTime, false);
            // Builds the text as date ( weekday ) | start - end | duration plus a suffix.
            // substring(0, 5) keeps the first five characters of each time, so "08:30:00" becomes
            // "08:30", and it throws if a time is shorter than five characters.
            String curWeek = String.format("%s ( %s ) | %s - %s | %s%s", arrangeTime.lectureDate, DateUtils.getWeekdayName(arrangeTime.weekday),
                    arrangeTime.startTime.substring(0, 5), arrangeTime.endTime.substring(0, 5), arrangeTime.duration, solid.ren.skinlibrary.b.g.c(R.string.description_f_zhong));
            holder.infoView.setText(curWeek);

            // position is the index into arrangeTimes at bind time. Every removal is followed by a
            // full refresh that rebinds the rows, so each row's index matches the list again.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteConfirm(position);
                }
            });
        }
    }

    private void showDeleteConfirm(final int position) {
        // Reads the entry again by index and builds the same text as bindView to use in the
        // confirmation message.
        ArrangeTime arrangeTime = arrangeTimes.get(position);
        String curWeek = String.format("%s ( %s ) | %s - %s | %s%s", arrangeTime.lectureDate, DateUtils.getWeekdayName(arrangeTime.weekday),
                arrangeTime.startTime.substring(0, 5), arrangeTime.endTime.substring(0, 5), arrangeTime.duration, solid.ren.skinlibrary.b.g.c(R.string.description_f_zhong));
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(solid.ren.skinlibrary.b.g.c(R.string.title_t_shi))
                .setMessage(String.format(solid.ren.skinlibrary.b.g.c(R.string.message_dig_delete_enq_s), curWeek))
                .setCancelButton(R.string.button_q_xiao)
                .setConfirmButton(R.string.button_q_ding, new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This removal changes the shared list, so the caller's list shrinks too,
                        // and the listener receives that same list instance.
                        arrangeTimes.remove(position);
                        if (selectionListener != null) {
                            selectionListener.onFinish(arrangeTimes);
                        }
                        updateTitle();
                        adapter.setPullEnabled(false);
                        adapter.refresh();
                    }
                }).show();
    }

    /**
     * Selection state changes are not used by this dialog.
     */
    @Override
    public void onStateChanged(View v, boolean isSelected) {

    }
}
