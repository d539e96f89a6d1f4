/*
 * Shows a paged list of evaluation scores for one owner and assignment, lets the teacher raise or
 * lower each score with plus and minus buttons, and submits only the scores that changed. The list
 * adapter pulls each page through onRequesterData, which asks the social circle service and passes
 * either the scores or the error back to the adapter's receiver. Button clicks write into the
 * shared scoreChanges map, keyed by media id. commitScores later turns that map into the
 * submission list, and on success closes the activity with RESULT_OK.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.EvaluationScoreResponse;
import com.quanevan.service.social.model.SEvaluationScore;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.adapter.listener.UpdateCellListener;
import com.quanevan.tyty.common.ui.base.ListAdapter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.adapter.cell.EvaluationScoreCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluationScoreListView extends BaseMusicPlayerView implements DataRequester<SEvaluationScore> {

    private PullToRefreshListView listView;
    private ListAdapter<SEvaluationScore, ListView, EvaluationScoreCell> listHelper;
    /**
     * Pending edits keyed by media id. A later click on the same item replaces the earlier entry,
     * so each media id is submitted at most once, with its latest score.
     */
    private Map<String, SEvaluationScore> scoreChanges;
    private String assignmentId;
    private String ownerId;

    public EvaluationScoreListView(BaseActivity activity,String ownerId, String assignmentId) {
        super(activity, R.layout.layout_check_workcell_list);
        this.ownerId = ownerId;
        this.assignmentId =assignmentId;
        this.scoreChanges = new HashMap<>();
    }

    @Override
    protected void setupList() {
        this.listView = (PullToRefreshListView) findView(R.id.check_workcell_listView);
        this.listView.setDividerHeight(com.zhy.autolayout.c.b_2.d(getContext().getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height)));
        // The adapter calls back into this view's onRequesterData for each page it needs.
        this.listHelper = new ListAdapter<>(this.activity, this, EvaluationScoreCell.create(), listView, 20);
        // Listeners are set again on every bind and replace those from the previous item, so a
        // recycled cell's buttons act on the item now bound to it.
        listHelper.setUpdateCellListener(new UpdateCellListener<SEvaluationScore, EvaluationScoreCell>() {
            @Override
            public void onUpdateCellView(int position, SEvaluationScore item, EvaluationScoreCell cell) {
                cell.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current score is read back from the displayed text, so that text
                        // must hold a plain integer.
                        int score = Integer.parseInt(cell.scoreText.getText().toString());
                        // Scores stop at 0 on the way down, and a click at 0 records nothing.
                        if (score > 0) {
                            score -- ;
                            cell.scoreText.setText(String.valueOf(score));
                            scoreChanges.put(item.mediaId, new SEvaluationScore(String.valueOf(score),item.contentType));
                            // The item itself is updated as well, so the list model matches the
                            // displayed text.
                            item.score = String.valueOf(score);
                        }
                    }
                });

                cell.plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int score = Integer.parseInt(cell.scoreText.getText().toString());
                        // The upper bound is 100. From 99 a click gives 100 and records it, and a
                        // further click at 100 changes nothing.
                        if (score < 100) {
                            score ++ ;
                            cell.scoreText.setText(String.valueOf(score));
                            scoreChanges.put(item.mediaId, new SEvaluationScore(String.valueOf(score),item.contentType));
                            item.score = String.valueOf(score);
                        }
                    }
                });
            }
        });
        listHelper.refresh();
    }


    @Override
    public void onRequesterData(final int pageIndex, final int pageSize, final ArrayReceiver<SEvaluationScore> receiver) {
        ServiceLocator.socialCircleService.getEvaluationScores(this.ownerId,assignmentId, pageIndex, pageSize, new ServiceCallback<EvaluationScoreResponse>() {
            @Override
            public void onFinish(EvaluationScoreResponse response, Exception e) {
                // On success the page's scores go to the receiver with no error. Otherwise the
                // receiver gets no data and a wrapper holding the response and the exception.
                if (ResponseChecker.check(response, e, solid.ren.skinlibrary.b.g.c(R.string.description_hqsj))) {
                    receiver.receiveArray(response.evaluationScores, null);
                } else {
                    receiver.receiveArray(null, new ExceptionWrapper(response, e));
                }
            }
        });
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
    }

    public void commitScores(){
        List<SEvaluationScore> scores = new ArrayList<>();
        // Each map key is copied onto its score as the media id, because the stored objects were
        // built with only a score and a content type. With no edits the list is empty and is still
        // submitted.
        for(String id : scoreChanges.keySet()){
            SEvaluationScore score = scoreChanges.get(id);
            score.mediaId = id;
            scores.add(score);
        }
        ServiceLocator.socialCircleService.submitScores(this.ownerId,scores,assignmentId,new ServiceCallback<ServiceResult>() {
            @Override
            public void onFinish(ServiceResult response, Exception e) {
                // On success a toast is shown and the activity closes with RESULT_OK so its caller
                // can react. On failure the screen stays open.
                if (ResponseChecker.check(activity, response, e, solid.ren.skinlibrary.b.g.c(R.string.message_alt_job_set_data_change), false, false)) {
                    showToast(solid.ren.skinlibrary.b.g.c(R.string.message_tst_commit_success));
                    if(activity != null){
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }
            }
        });
    }
}
