/*
 * Builds and fills one row for a student's record in a lecture: avatar, name, status, period text
 * and an action button. newCellView lays out five columns by weight from columnWidths through
 * CellBuilder and stores the holder as the view's tag. bindData fills the holder from an
 * SUserLecture and ignores any other data type. bindPeriodText chooses the period text through a
 * fixed order of checks.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quanevan.common.app.eLan;
import com.quanevan.service.social.model.course.SUserLecture;
import com.quanevan.service.social.model.course.eExceedPeriodStatus;
import com.quanevan.service.social.model.course.eHandleResult;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseStudentCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.quanevan.tyty.inst.ui.course.LectureStatusText;
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter;

import java.math.BigDecimal;

public class LectureCell extends BaseStudentCell {

    /**
     * Indices 0 to 4 are avatar, name, status, period and button, in that order.
     */
    private static final float[] columnWidths = {3.0f, 8.0F, 6.0F, 9.0F, 11.0F};

    public DisguiseImageView avatar;
    public TextView nameText;
    public TextView periodText;
    public Button actionButton;
    public TextView statusText;

    public LectureCell() {
        super(R.drawable.ls_head);
    }

    /**
     * Returns the shared array itself, so a caller that changes it changes every later row.
     */
    public static float[] getColumnWidths() {
        return columnWidths;
    }

    public static View newCellView(LayoutInflater from, ViewGroup parent) {
        LectureCell holder = new LectureCell();

        CellBuilder builder = new CellBuilder(parent.getContext());

        holder.avatar = builder.addAvatar(getColumnWidths()[0]);

        holder.nameText = builder.addText(getColumnWidths()[1]);
        holder.nameText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        holder.statusText = builder.addText(getColumnWidths()[2]);
        // Two lines leave room for the consumed amount plus the line about exceeded periods.
        holder.periodText = builder.addMultilineText(getColumnWidths()[3], 2);
        holder.actionButton = builder.addButton(getColumnWidths()[4], R.string.button_d_ming);
        // English uses font_text_t9 for the button and other languages the normal content size.
        holder.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(parent.getContext(), AppInitializer.kidsSetting.language == eLan.en ? R.dimen.font_text_t9 : R.dimen.text_content_normal_font));
        builder.getView().setTag(holder);

        return builder.getView();
    }

    @Override
    public View onCreateView(LayoutInflater from, ViewGroup parent) {
        return newCellView(from, parent);
    }

    @Override
    public void bindData(int position, Object data, boolean first) {
        if (data instanceof SUserLecture) {
            SUserLecture userLecture = (SUserLecture) data;

            avatar.setSourceUrl(userLecture.getUser().photourl);
            // The pendant is shown only for members who have a dress; otherwise it is hidden so a
            // recycled row does not keep an earlier user's pendant.
            if (userLecture.getUser().dress != null && userLecture.getUser().isMember()) {
                avatar.getDisguiseIv().setVisibility(View.VISIBLE);
                avatar.setDisguise(userLecture.getUser().dress.headPendant);
            } else {
                avatar.getDisguiseIv().setVisibility(View.GONE);
            }
            bindPeriodText(userLecture);

            nameText.setText(UserNameFormatter.format(userLecture.getUser()));
            statusText.setText(LectureStatusText.getText(userLecture.getLectureStatus()));
        }

    }

    private void bindPeriodText(SUserLecture item) {
        // The period column may be missing from the holder; in that case nothing is set.
        if (periodText == null) {
            return;
        }

        // Checks run in this order: audition users, then unhandled records ("waiting"), then
        // lectures not started ("-"), then auto-consumed records, then exceeded periods, and
        // finally the plain consumed amount.
        if (item.getUser().isAudition()) {
            periodText.setText(solid.ren.skinlibrary.b.g.c(R.string.description_stbkks));
        } else {
            if (eHandleResult.unHandle.equals(item.getHanderResult())) {
                periodText.setText(solid.ren.skinlibrary.b.g.c(R.string.description_waiting));
                return;
            }

            if (eLectureStatus.not_start.equals(item.getLectureStatus())) {
                periodText.setText("-");
                return;
            }


            if (item.isAutoConsume()) {

                // For auto-consumed records, a second highlighted line is added only when the
                // exceeded period is above zero and its status is not handle.
                if (item.getExceedPeriod() != null && item.getExceedPeriod().compareTo(BigDecimal.ZERO) > 0
                        && !eExceedPeriodStatus.handle.equals(item.getExceedPeriodStatus())) {
                    String text1 = solid.ren.skinlibrary.b.g.c(R.string.description_financial_anzdxh);
                    String text2 = solid.ren.skinlibrary.b.g.c(R.string.description_bzcs_bracket);
                    SpannableString spannableString = HighlightText.highlight(text1 + "\n" + text2, text2, solid.ren.skinlibrary.b.g.a(R.color.ls_color_light));
                    periodText.setText(spannableString);
                } else {
                    periodText.setText(solid.ren.skinlibrary.b.g.c(R.string.description_financial_anzdxh));
                }
                return;
            }

            if (item.getExceedPeriod() != null && item.getExceedPeriod().compareTo(BigDecimal.ZERO) > 0) {
                //装填超班课时内容数据
                StringBuilder stringBuilder = new StringBuilder();
                // Amounts are cut to two decimals, not rounded, before formatting; for example,
                // 1.239 becomes 1.23.
                stringBuilder.append(PriceFormatter.Companion.format(item.getConsumedPeriod().setScale(2, BigDecimal.ROUND_DOWN)));


                // When the exceeded period has been handled, its text goes on a new line in the
                // handled format; otherwise the unhandled format is appended with no line break.
                if (eExceedPeriodStatus.handle.equals(item.getExceedPeriodStatus())) {
                    stringBuilder.append("\n");
                    stringBuilder.append(String.format(solid.ren.skinlibrary.b.g.c(R.string.description_chaoshang_x_keshi_wubuk_format),
                            PriceFormatter.Companion.format(item.getExceedPeriod().setScale(2, BigDecimal.ROUND_DOWN))));
                } else {
                    stringBuilder.append(String.format(solid.ren.skinlibrary.b.g.c(R.string.description_chaoshang_x_keshi),
                            PriceFormatter.Companion.format(item.getExceedPeriod().setScale(2, BigDecimal.ROUND_DOWN))));
                }

                periodText.setText(stringBuilder.toString());
            } else {
                // With no exceeded period, or one of zero or less, only the consumed amount is
                // shown, cut to two decimals.
                String text = eLectureStatus.not_start.equals(item.getLectureStatus()) ? "-" : PriceFormatter.Companion.format(item.getConsumedPeriod().setScale(2, BigDecimal.ROUND_DOWN));
                periodText.setText(text);
            }
        }

    }
}
