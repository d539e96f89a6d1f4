/*
 * Renders one row of an attendance-record table: an index, a lecture time range, a status and a
 * period column, plus one button whose kind depends on whether the session is editable.
 * createItemView builds the row through CellBuilder and stores the holder as the view's tag, so
 * callers can recover it when binding. bindData fills the index, time and status columns.
 * bindPeriod fills the period column separately, because it needs an audition flag that the row
 * data does not carry; that flag is supplied by the page that owns the list.
 */
package com.quanevan.tyty.inst.ui.course;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SUserAttendanceRecord;
import com.quanevan.service.social.model.course.eHandleResult;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter;

public class AttendanceRecordCell implements AdapterCallback {
    /**
     * Column widths shared by the cell and by the page header through getColumnWidths, so header
     * and row columns line up. Index 0 is the index column and index 4 is the button column.
     */
    private static final int[] columnWidths = new int[]{3, 10, 6, 6, 4, 10};
    public TextView indexView;
    public TextView dateView;
    public TextView statusView;
    public TextView periodView;
    public TextView editButton;
    public ColorFiltButton actionButton;

    public static int[] getColumnWidths() {
        return columnWidths;
    }

    /**
     * Only one of editButton and actionButton is created for a row; the other stays null. Binding
     * code tells the row kind apart by checking which one is non-null.
     */
    public static View createItemView(LayoutInflater inflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext());

        AttendanceRecordCell holder = new AttendanceRecordCell();
        holder.indexView = builder.addText(columnWidths[0]);
        holder.dateView = builder.addMultiLineText(columnWidths[1], 2);
        holder.statusView = builder.addText(columnWidths[2]);
        holder.periodView = builder.addMultiLineText(columnWidths[3], 2);

        if (AppInitializer.userSession.isEditable()) {
            holder.editButton = builder.addButton(columnWidths[4], R.string.button_x_gai);
        } else {
            holder.actionButton = builder.addButton(columnWidths[4], R.string.button_c_zuo);
        }

        builder.getView().setTag(holder);

        return builder.getView();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return createItemView(inflater, parent);
    }

    @Override
    public void bindData(int position, Object data, boolean fix) {
        if (data instanceof SUserAttendanceRecord) {
            SUserAttendanceRecord item = (SUserAttendanceRecord) data;
            // position is zero-based, so the first row shows 1.
            indexView.setText(String.valueOf(position + 1));
            dateView.setText(DateUtils.formatTimeRange(item.lectureStartTime, item.lectureEndTime, true));
            // An unhandled record shows the waiting description and ignores lectureStatus. Every
            // other record shows the text that LectureStatusText gives for its lecture status.
            statusView.setText(eHandleResult.unHandle == item.handlerResult ? solid.ren.skinlibrary.b.g.c(R.string.description_waiting) : LectureStatusText.getText(item.lectureStatus));
        }
    }

    /**
     * The checks run in priority order. The audition flag wins over everything, then a lecture
     * that has not started shows a dash. A null exceedPeriodStatus is handled here like noExceed,
     * because switching on a null enum in bindExceedPeriod would throw a NullPointerException.
     */
    public void bindPeriod(SUserAttendanceRecord data, boolean isAudition) {
        if (isAudition) {
            periodView.setText(solid.ren.skinlibrary.b.g.c(R.string.description_stbkks));
            return;
        }

        if (eLectureStatus.not_start == data.lectureStatus) {
            periodView.setText("—");
            return;
        }
        if (null == data.exceedPeriodStatus) {
            if (data.autoConsume) {
                periodView.setText(solid.ren.skinlibrary.b.g.c(R.string.description_financial_anzdxh));
            } else {
                periodView.setText(PriceFormatter.formatter.formatPeriod(String.valueOf(data.classPeriod)));
            }
        } else {
            bindExceedPeriod(data);
        }
    }

    /**
     * Every branch shows the same fixed description when autoConsume is set, except unHandle,
     * which adds a second line under it. Otherwise the text is built from classPeriod and
     * exceedPeriod.
     */
    private void bindExceedPeriod(SUserAttendanceRecord data) {
        switch (data.exceedPeriodStatus) {
            case noExceed:
                if (data.autoConsume) {
                    periodView.setText(solid.ren.skinlibrary.b.g.c(R.string.description_financial_anzdxh));
                } else {
                    periodView.setText(PriceFormatter.formatter.formatPeriod(String.valueOf(data.classPeriod)));
                }
                break;
            case handle:
                if (data.autoConsume) {
                    periodView.setText(solid.ren.skinlibrary.b.g.c(R.string.description_financial_anzdxh));
                } else {
                    String exceedTextFormatter = solid.ren.skinlibrary.b.g.c(R.string.description_chaoshang_x_keshi_wubuk_format);
                    String exceedString = String.format(exceedTextFormatter, data.exceedPeriod);
                    // Joins the formatted class period and the filled exceed template into one
                    // string, so that the color span below can be placed on the exceed part.
                    String allString = String.format("%s%s", PriceFormatter.formatter.formatPeriod(String.valueOf(data.classPeriod)), exceedString);

                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(allString);

                    int pos;
                    // Colors from the first full-width bracket, or failing that an ASCII one, to
                    // the end of the text. For "2(x)", pos is 1 and the span covers characters 1
                    // to 4. If neither bracket appears, the text stays uncolored.
                    pos = allString.indexOf("（");
                    if (pos == -1) {
                        pos = allString.indexOf("(");
                    }
                    if (pos > -1) {
                        builder.setSpan(new ForegroundColorSpan(solid.ren.skinlibrary.b.g.a(R.color.ls_color_light)), pos,
                                builder.toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    periodView.setText(builder);
                }
                break;
            case unHandle:
                if (data.autoConsume) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    String bzcs = solid.ren.skinlibrary.b.g.c(R.string.description_bzcs_bracket);
                    // The fixed description and the bzcs text are joined with a newline, so the
                    // cell's two-line limit shows them on separate lines.
                    builder.append(String.format("%s\n%s", solid.ren.skinlibrary.b.g.c(R.string.description_financial_anzdxh), bzcs));

                    int c = solid.ren.skinlibrary.b.g.a(R.color.ls_color_light);
                    // The span covers the fixed characters 6 to 12 of the combined text, whatever
                    // they contain. The combined string must be at least 12 characters long, or
                    // setSpan throws.
                    builder.setSpan(new ForegroundColorSpan(c), 6, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    periodView.setText(builder);
                } else {
                    String periodText = PriceFormatter.formatter.formatPeriod(String.valueOf(data.classPeriod));
                    // Example: with classPeriod 2 and exceedPeriod 1.5, the text becomes
                    // formatNumber(2) followed by the template filled with formatNumber(1.5). With
                    // exceedPeriod 0 it stays the formatPeriod text.
                    if (data.exceedPeriod.doubleValue() > 0) {
                        String keshiExceedStr = String.format(solid.ren.skinlibrary.b.g.c(R.string.description_chaoshang_x_keshi), PriceFormatter.formatter.formatNumber(data.exceedPeriod.doubleValue()));
                        periodText = String.format("%s%s", PriceFormatter.formatter.formatNumber(data.classPeriod.doubleValue()), keshiExceedStr);

                    }
                    periodView.setText(periodText);
                }
                break;
        }
    }

    @Override
    public void onSelectChanged(boolean selected) {

    }
}
