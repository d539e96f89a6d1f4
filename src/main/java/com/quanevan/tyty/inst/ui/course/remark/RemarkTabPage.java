/*
 * Builds a two-tab screen for one lecture: students not yet remarked and students already
 * remarked, each shown by its own RemarkStudentListPage. Both pages report their server counts
 * through StudentNumberListener to updateCounts. updateCounts writes the counts into both tab
 * titles and into a separate label showing attendance and total students. A close button finishes
 * the host activity.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eRemarkType;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.TabPage;

public class RemarkTabPage extends TabPage {
    private TextView countTv;
    private SLecture lecture;

    public RemarkTabPage(BaseActivity context, SLecture lecture) {
        super(context);
        this.lecture = lecture;
    }

    @Override
    public void setupContent() {
        // 未评论
        String notCommentTitle = solid.ren.skinlibrary.b.g.c(R.string.title_not_comment);
        RemarkStudentListPage unRemarkPage = new RemarkStudentListPage(getActivity(),lecture, eRemarkType.unevaluate);
        addTab(notCommentTitle, unRemarkPage);

        // 已经评论
        String alreadyCommentTitle = solid.ren.skinlibrary.b.g.c(R.string.title_has_comment);
        RemarkStudentListPage remarkPage = new RemarkStudentListPage(getActivity(),lecture, eRemarkType.evaluated);
        addTab(alreadyCommentTitle, remarkPage);

        countTv = addTextView();
        // Shows zero for both numbers until the first page of either list arrives.
        countTv.setText(String.format(solid.ren.skinlibrary.b.g.c(R.string.description_course_after_comment_stu_num), 0, 0));

        // Both tabs feed the same titles and label. Each response carries the not-remarked count
        // and the remarked count, so whichever list loaded last sets all the numbers.
        unRemarkPage.setStudentNumberListener((unRemarkNumber, remarkNumber, studentNumber, attendanceNumber) -> onUnevaluatedCountChanged(unRemarkNumber,remarkNumber,studentNumber,attendanceNumber));
        remarkPage.setStudentNumberListener((unRemarkNumber, remarkNumber, studentNumber, attendanceNumber) -> onEvaluatedCountChanged(unRemarkNumber,remarkNumber,studentNumber,attendanceNumber));

        // 关闭
        ColorFiltImageView closeButton = getBackButton();
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(view -> onCloseClick(view));
    }

    private void onUnevaluatedCountChanged(int unRemarkNumber, int remarkNumber, int studentNumber, int attendanceNumber) {
        updateCounts(eRemarkType.unevaluate,unRemarkNumber, remarkNumber, studentNumber, attendanceNumber);
    }

    private void onEvaluatedCountChanged(int unRemarkNumber, int remarkNumber, int studentNumber, int attendanceNumber) {
        updateCounts(eRemarkType.evaluated,unRemarkNumber, remarkNumber, studentNumber, attendanceNumber);
    }


    private void onCloseClick(View view) {
        // Closes the whole activity, not just this page.
        getActivity().finish();
    }

    private void updateCounts(eRemarkType remarkType, int unRemarkNumber, int remarkNumber, int studentNumber, int attendanceNumber) {
        // Tab 0 is the not-remarked tab because setupContent added it first, and tab 1 is the
        // remarked tab. For example, unRemarkNumber 3 gives the title followed by "(3)".
        TextView unRemarkTv = (TextView) getTabMenu().getItemView(0);
        unRemarkTv.setText(solid.ren.skinlibrary.b.g.c(R.string.title_not_comment) + "(" + unRemarkNumber + ")");
        ViewGroup.LayoutParams unRemarkLp = unRemarkTv.getLayoutParams();
        // 宽度自适应
        unRemarkLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The changed params are set back on the view so that the new width takes effect.
        unRemarkTv.setLayoutParams(unRemarkLp);


        TextView remarkTv = (TextView) getTabMenu().getItemView(1);
        remarkTv.setText(solid.ren.skinlibrary.b.g.c(R.string.title_has_comment) + "(" + remarkNumber + ")");
        ViewGroup.LayoutParams remarkLp = remarkTv.getLayoutParams();
        // 宽度自适应
        remarkLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        remarkTv.setLayoutParams(remarkLp);
        // The attendance count fills the first format slot and the total student count the second.
        countTv.setText(String.format(solid.ren.skinlibrary.b.g.c(R.string.description_course_after_comment_stu_num), attendanceNumber, studentNumber));
    }
}
