/*
 * Week-control page for serial homework. initContent reads shareId, nameId, timeId, initDate and
 * an SUser from the intent. It builds a non-editable SerialHomeworkAdapter that starts at initDate
 * and a SerialClassStatusAdapter loaded for the same share, then fills the header views inherited
 * from WeekControlActivity. refreshPages refreshes only the adapters that exist and are active.
 * The class-status adapter's load receives this activity as its FinishCallback2, and onFinish
 * forwards the result to handleResult as a String.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.view.View;
import android.widget.TextView;

import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.WorkcellDetailLauncher;
import com.quanevan.tyty.inst.ui.group.homework.adapter.MyHomeworkAdapter;
import com.quanevan.tyty.inst.ui.group.homework.adapter.SerialHomeworkAdapter;
import com.quanevan.tyty.inst.ui.homework.WeekControlActivity;
import com.quanevan.tyty.inst.ui.mine.source.WorkcellShareSource;

import solid.ren.skinlibrary.b.g;

public class SerialDetailActivity extends WeekControlActivity implements FinishCallback2 {

    /**
     * The class-status page. It is loaded at once in initContent, with this activity as its finish
     * callback.
     */
    private SerialClassStatusAdapter detailHelper;
    private String initDate;
    private String shareId;
    private String nameId;
    private String timeId;
    private SUser user;
    private TextView nameSingleLineTv;
    /**
     * refreshPages checks this for null before use.
     */
    private MyHomeworkAdapter weekAdapter;
    private SerialHomeworkAdapter homeworkAdapter;

    @Override
    public void initContent() {
        // Relies on the inherited headerView, nameMoreTv, timeTv and userTv already existing when
        // WeekControlActivity calls this method.
        shareId = getIntent().getStringExtra("shareId");
        nameId = getIntent().getStringExtra("nameId");
        timeId = getIntent().getStringExtra("timeId");
        user = IntentExtras.get(getIntent(), SUser.class);
        initDate  =  getIntent().getStringExtra("initDate");

        detailHelper = new SerialClassStatusAdapter(this);
        // load is called before the adapter is added as a page, and its completion arrives through
        // onFinish.
        detailHelper.load(shareId, nameId,initDate,this);
        homeworkAdapter = new SerialHomeworkAdapter(getActivity(),
                nameId, new WorkcellShareSource(shareId), AppInitializer.userSession.currentUser.toSUser(), SerialHomeworkAdapter.Options.create().enablePullRefresh().enableLoadMore().setInitDate(initDate).setEditable(false));
        // Page order is fixed: index 0 is the homework page and index 1 is the class page, so
        // selectPage(0) at the end opens the homework page.
        addPage(R.string.button_wdzy, homeworkAdapter);
        addPage(R.string.button_all_situation_in_class, detailHelper);
        nameSingleLineTv = (TextView) headerView.findViewById(R.id.name_single_line_tv);
        // nameId is shown directly as the title text.
        nameSingleLineTv.setText(nameId);
        nameSingleLineTv.setVisibility(View.VISIBLE);
        viewDetailTv = (TextView) headerView.findViewById(R.id.name_tv);
        viewDetailTv.setText(g.c(R.string.button_ckxq) + " >");
        viewDetailTv.setVisibility(View.VISIBLE);
        viewDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This passes false as the third argument; CheckHomeworkStatusActivity passes
                // true.
                WorkcellDetailLauncher.open(getActivity(), shareId, false);
            }
        });

        // The two-line view is given the name and a click handler but is hidden at the end, so the
        // single-line view above is the one that shows.
        nameMoreTv.setText(nameId);
        nameMoreTv.setMaxLines(1);
        nameMoreTv.setmIsShowMore(false);

        nameMoreTv.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nameMoreTv.isShowMore()){
                    MessageDialog dialog = new MessageDialog(activity);
                    dialog.setMessage(nameId);
                    dialog.setConfirmButton(R.string.button_q_ding);
                    dialog.show();
                }
            }
        });

        nameMoreTv.setVisibility(View.GONE);

        // timeId is a date string formatted with dateFormat.
        timeTv.setText(DateUtils.dateFormat.format(timeId));
        userTv.setText(UserNameFormatter.format( user));
        selectPage(0);
    }

    private TextView viewDetailTv;

    @Override
    public void refreshPages() {
        // Only pages that exist and report isActive() are refreshed.
        if (detailHelper != null && detailHelper.isActive()) {
            detailHelper.refresh();
        }
        if (weekAdapter != null&&weekAdapter.isActive()) weekAdapter.refresh();
        if (homeworkAdapter != null&&homeworkAdapter.isActive()) homeworkAdapter.refresh();
    }

    @Override
    public void onFinish(Object result) {
        handleResult((String)result);
    }

    public void handleResult(String result) {
    }
}
