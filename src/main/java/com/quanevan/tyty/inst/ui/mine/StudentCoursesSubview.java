package com.quanevan.tyty.inst.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ActionBarItem;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.deal.way.switchto.SwitchCourseActivity;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.g;

/**
 * A member's courses that still have lessons (the student's period record), one CourseStudentCell
 * row each; the row's "transfer" button opens the transfer of that course. The rows' other actions
 * belong to the class and deal screens and are not offered here.
 */
public class StudentCoursesSubview extends BaseSubview implements DataRequester<SCourseArgu>, ItemViewFactory<SCourseArgu>,
        CourseStudentCell.OperationListener {
    private final SUser user;
    private final String title;
    private PullToRefreshPager<SCourseArgu, ListView> listHelper;

    public StudentCoursesSubview(BaseActivity activity, SUser user, String title) {
        super(activity);
        this.user = user;
        this.title = title;
    }

    @Override
    protected void initView() {
        super.initView();
        ActionBarItem actionBar = new ActionBarItem("");
        actionBar.setTitle(title);
        setActionBar(actionBar);
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        listHelper = new PullToRefreshPager<>(getActivity(), this, this, listView, 20);
        listHelper.refresh();
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SCourseArgu> receiver) {
        if (start > 0) {
            receiver.receiveArray(new ArrayList<>(), null);
            return;
        }
        ServiceLocator.socialNoteService.getStudentPeriod(user.userId, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.message_tst_get_data)) && response.studentPeriod != null) {
                receiver.receiveArray(response.studentPeriod.vaildCourseList, null);
            } else {
                receiver.receiveArray(null, new ExceptionWrapper(response, e));
            }
        });
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return new CourseStudentCell(true, this).createView(getInflater(), parent);
    }

    @Override
    public void bindItemView(int position, View itemView, SCourseArgu course) {
        ((CourseStudentCell) itemView.getTag()).bindData(position, course, false);
    }

    @Override
    public void onSwitchClick(SCourseArgu course) {
        SwitchCourseActivity.Companion.startWithResidueCourses(getActivity(), user, course);
    }

    @Override
    public void onCourseClick(SCourseArgu course) {
    }

    @Override
    public void onClassMoreClick(SCourseArgu course) {
    }

    @Override
    public void onDeleteClass(SCourseArgu course) {
    }

    @Override
    public void onSelectClass(SCourseArgu course) {
    }

    @Override
    public void onCheckBeyond(int beyond, SCourseArgu course) {
    }

    @Override
    public void onDropClick(SCourseArgu course) {
    }

    @Override
    public void onLookPeriod(int beyond) {
    }

    @Override
    public void onHandleBeyond(int beyond, SCourseArgu course) {
    }
}
