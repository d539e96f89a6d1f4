/*
 * Builds one table row for an intention student column by column with CellBuilder and fills it
 * from an SIntentionStudent. createView lays out the cells using the widths from columnWidths and
 * keeps each child view in a public field; bindCell later writes student data into those fields,
 * so createView must run first on the same instance. The twoLineLayout flag, fixed at
 * construction, chooses between a tracer-name-over-trace-time cell and a single trace-time cell,
 * and only the fields of the chosen cell are set, leaving the others null.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SIntentionStudent;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseStudentCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

public class IntentionStudentCell extends BaseStudentCell {
    public CheckBox checkBox;

    public ImageView genderIcon;
    public DisguiseImageView headImage;
    public TextView nameText;
    public TextView cityText;
    public TextView subjectText;
    public TextView traceTypeText;
    public TextView intentionText;
    public TextView createTimeText;
    public ColorFiltButton actionButton;

    private boolean twoLineLayout;
    public TextView traceTimeText;

    public TextView topText;
    public TextView bottomText;


    /**
     * 各列宽度, 下标 1~8 依次为: 头像姓名性别, 所在地区, 意向学科, 当前状态,
     * 创建时间, 跟进老师/最后跟进时间(两行), 最后跟进时间, 操作
     */
    public static int[] columnWidths() {
        // Index 0 is not read by createView. In any one row either index 6 or index 7 is used,
        // never both, depending on twoLineLayout. A new array is returned on each call.
        return new int[]{
                2, 10, 3, 6, 6, 5, 5, 6, 4
        };
    }


    public IntentionStudentCell(boolean twoLineLayout) {
        super(R.drawable.user_head);
        this.twoLineLayout = twoLineLayout;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {

        CellBuilder cellBuilder = new CellBuilder(parent.getContext());
        cellBuilder.setDividerEnabled(false);

        // The first column is a composed layout; the checkbox, intention label, avatar, name and
        // gender views are all looked up inside it.
        View view = cellBuilder.addLayoutCell(columnWidths()[1], R.layout.user_head_name_gender);
        checkBox = (CheckBox) ViewUtils.findView(view, R.id.hn_checkbox);
        intentionText = (TextView) ViewUtils.findView(view, R.id.hn_intention);
        headImage = (DisguiseImageView) ViewUtils.findView(view, R.id.hn_head);
        nameText = (TextView) ViewUtils.findView(view, R.id.hn_name_tv);
        genderIcon = (ImageView) ViewUtils.findView(view, R.id.hn_gender);

        // City and create time get two-line text cells so longer values wrap instead of being cut
        // to one line.
        cityText = cellBuilder.addMultiLineTextCell(columnWidths()[2], 2);

        subjectText = cellBuilder.addTextCell(columnWidths()[3]);
        traceTypeText = cellBuilder.addTextCell(columnWidths()[4]);

        createTimeText = cellBuilder.addMultiLineTextCell(columnWidths()[5], 2);

        if (twoLineLayout) {
            View twoLine = cellBuilder.addLayoutCell(columnWidths()[6], R.layout.two_line);
            topText = (TextView) ViewUtils.findView(twoLine, R.id.tvTop);
            bottomText = (TextView) ViewUtils.findView(twoLine, R.id.tvBottom);
        } else {
            traceTimeText = cellBuilder.addMultiLineTextCell(columnWidths()[7], 2);
        }

        actionButton = cellBuilder.addButtonCell(columnWidths()[8], R.string.button_c_zuo);

        // The row view is tagged with this cell so code that holds only the view can reach the
        // cell and its fields.
        cellBuilder.getView().setTag(this);
        cellBuilder.getView().setPadding(0, 0, 0, 0);
        solid.ren.skinlibrary.b.g.a(cellBuilder.getView(), R.drawable.bg_btn_white_press);
        return cellBuilder.getView();
    }

    @Override
    public void bindCell(int nIndex, Object user, boolean bFlag) {
        // Objects of any other type are ignored, so the row keeps whatever it showed before.
        if (user instanceof SIntentionStudent) {
            bindStudent((SIntentionStudent) user);
        }
    }

    public void bindStudent(SIntentionStudent student) {

        intentionText.setText(student.intentionLevelDesc);

        // A null or empty city shows a dash; the tracer name and subject follow the same rule.
        cityText.setText(TextUtils.isEmpty(student.city) ? "-" : student.city);

        headImage.setSourceUrl(student.avatar);
        checkBox.setChecked(student.isSelected);
        nameText.setText(student.studentName);
        // Gender 1 shows the male icon; any other value shows the female icon.
        solid.ren.skinlibrary.b.g.a(genderIcon, student.gender == 1 ? R.drawable.btn_male_icon : R.drawable.btn_female_icon);

        traceTypeText.setText(student.traceTypeDesc);
        // traceType is turned into a string so it can be compared with the IntentExtras
        // trace-state constants in setTraceColor.
        setTraceColor(String.valueOf(student.traceType));

        String tracer = TextUtils.isEmpty(student.tracerName) ? "-" : student.tracerName;
        // Only the two-line layout shows the tracer name, above the trace time; the single-line
        // layout shows the trace time alone.
        if (twoLineLayout) {
            topText.setText(tracer);
            bottomText.setText(DateUtils.shortFormat.format(student.traceTime));
        } else {
            traceTimeText.setText(DateUtils.shortFormat.format(student.traceTime));
        }

        createTimeText.setText(DateUtils.shortFormat.format(student.tmCreate));

        subjectText.setText(!TextUtils.isEmpty(student.getIntentionSubjectStr()) ? student.getIntentionSubjectStr() : "-");
    }

    /**
     * Compares the state with four constants in order and uses the first match; any other value,
     * or no match, gives black.
     */
    private void setTraceColor(String sTraceType) {
        int color = TextUtils.equals(IntentExtras.TRACE_STATE_COMPLETE, sTraceType) ? solid.ren.skinlibrary.b.g.a(R.color.ls_trace_complete)
                : TextUtils.equals(IntentExtras.TRACE_STATE_BLUE, sTraceType) ? solid.ren.skinlibrary.b.g.a(R.color.ls_color_trace_blue)
                : TextUtils.equals(IntentExtras.TRACE_STATE_RED, sTraceType) ? solid.ren.skinlibrary.b.g.a(R.color.ls_color_trace_red)
                : TextUtils.equals(IntentExtras.TRACE_STATE_ORANGE, sTraceType) ? solid.ren.skinlibrary.b.g.a(R.color.ls_color_trace_orange)
                : solid.ren.skinlibrary.b.g.a(R.color.ls_color_black);

        traceTypeText.setTextColor(color);
    }
}
