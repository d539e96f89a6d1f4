/*
 * Lists the user's exam results in a pull-to-refresh pager under six weighted column headers, and
 * opens an exercise or task page when a row's click area is tapped. The page passes itself to the
 * pager twice, as DataRequester and as ItemViewFactory. The pager therefore fetches pages through
 * onRequesterData and builds rows with createView and bindItem, using BaseStudentCell for each
 * row. What a row opens depends on the result's channel, and the link is built from examUrl.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.social.model.course.ExamResponse;
import com.quanevan.service.social.model.course.SExamResults;
import com.quanevan.service.social.model.eChannel;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.ui.common.ActionBarItem;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import solid.ren.skinlibrary.b.g;

public class ExamResultListPage extends BaseSubview implements DataRequester<SExamResults>, ItemViewFactory<SExamResults> {

    private PullToRefreshPager<SExamResults, ListView> listHelper;

    public ExamResultListPage(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        super.initView();

        addTitleBar(new ActionBarItem(g.c(R.string.title_ztjl)));
        // Headers take weights 0 to 5 from BaseStudentCell.getColumnWeights, so they line up with
        // the cell's own columns; initColumnHeaders runs after all six are added.
        addColumnHeader(R.string.description_m_cheng, BaseStudentCell.getColumnWeights()[0]);
        addColumnHeader(R.string.description_source, BaseStudentCell.getColumnWeights()[1]);
        addColumnHeader(R.string.description_accuracy, BaseStudentCell.getColumnWeights()[2]);
        addColumnHeader(R.string.description_score, BaseStudentCell.getColumnWeights()[3]);
        addColumnHeader(R.string.description_s_jian, BaseStudentCell.getColumnWeights()[4]);
        addColumnHeader(R.string.description_c_zuo_cao, BaseStudentCell.getColumnWeights()[5]);
        initColumnHeaders();
        PullToRefreshListView listView = (PullToRefreshListView) findView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        setBackgroundRes(getRootView(), R.drawable.bottom_rec_half_circle_white);
        initListView();
        // The pager is created after initListView, with this page as both the data source and the
        // row factory and -1 as its last argument.
        listHelper = new PullToRefreshPager<>(getActivity(), this, this, listView, -1);
        listHelper.init();

        listHelper.setEmptyView(R.drawable.ls_default_works_icon, g.c(R.string.nodata_message_header_no_record_yet), "", new String[]{});
    }

    @Override
    public void onRequesterData(int startPageIndex, int pageSize, final ArrayReceiver<SExamResults> result) {
        ServiceLocator.socialMomentService.getExamResults(AppInitializer.userSession.userInfo.userId, startPageIndex, pageSize, "", null, new ServiceCallback<ExamResponse>() {
            @Override
            public void onFinish(ExamResponse response, Exception exception) {
                // On success the examResults are passed on. Any failed check sends null data with
                // the exception wrapped, even when the exception itself is null.
                if (ResponseChecker.check(response, exception, "")) {
                    result.receiveArray(response.examResults, null);
                } else {
                    result.receiveArray(null, new ExceptionWrapper(exception));
                }
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return BaseStudentCell.class;
    }

    @Override
    public View createView(ViewGroup parent) {
        return new BaseStudentCell().inflateView(getInflater(), parent);
    }

    @Override
    public void bindItem(int position, View convertView, final SExamResults result) {
        BaseStudentCell cell = (BaseStudentCell) convertView.getTag();
        cell.bindItem(position, result, false);

        // Papers of type ExaminationPaper show their own title; all other content types show the
        // lesson title.
        if (result.contentType.equals(eContentType.ExaminationPaper)) {
            cell.titleView.setText(result.title);
        } else {
            cell.titleView.setText(result.lessonTitle);
        }

        cell.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result with no channel ignores the click, as does any channel other than
                // exercises and task.
                if (result.channel == null) {
                    return;
                }

                if (result.channel == eChannel.exercises) {
                    // Exercise results open ExerciseActivity with the URL parsed from examUrl.
                    String playUrl = ExamUrlUtils.parseUrl(result.examUrl);
                    ExerciseActivity.start(getActivity().getActivityStarter(), new ExerciseActivity.Parameter(playUrl, result.contentType), null);
                } else if (result.channel == eChannel.task) {
                    // Task results build the URL from examUrl plus the task id and open
                    // ExamTaskActivity with the current user.
                    String playUrl = ExamUrlUtils.buildTaskUrl(result.examUrl, result.taskId);
                    ExamTaskActivity.start(getActivity(), playUrl, new SElement(result, result.contentType), AppInitializer.userSession.userInfo.toSUser(), null);
                }
            }
        });
    }

    /**
     * Exam rows have no checked state, so this does nothing.
     */
    @Override
    public void setItemChecked(View itemView, boolean checked) {

    }
}
