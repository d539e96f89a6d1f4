/*
 * Lists follow-up trace plans and lets the user either pick one of them or start a new one,
 * reporting through PlanListener.onPlan and then closing. The traces list comes from the
 * constructor and is read directly by both the hint text and the adapter, so it must be non-null.
 * Each row's trace button passes its own trace, while the icon button passes null, which is how a
 * receiver can tell the add action from a row pick. Both paths go through choosePlan, which calls
 * the listener before dismissing.
 */
package com.quanevan.tyty.inst.ui.user.subject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SIntendTraceList;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.inst.R;

import java.util.List;

public class TraceListDialog extends BaseDialog2 {

    private final List<SIntendTraceList.SIntendTrace> traces;
    private final PlanListener planListener;

    private RecyclerView.Adapter<TraceViewHolder> adapter;
    private TextView hintView;

    public TraceListDialog(BaseActivity context, List<SIntendTraceList.SIntendTrace> traces, PlanListener planListener) {
        super(context);
        this.traces = traces;
        this.planListener = planListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.dialog_trace_plan_notice);
        setDialogTitle(solid.ren.skinlibrary.b.g.c(R.string.description_trace_add));
        showCloseButton(true);

        RecyclerView planRV = (RecyclerView) findView(R.id.plan_list);
        hintView = (TextView) findView(R.id.tv_hint);
        // The hint is formatted with the number of traces once in onCreate, so with three traces
        // the count 3 is inserted; it does not change if the list changes later.
        hintView.setText(String.format(solid.ren.skinlibrary.b.g.c(R.string.description_trace_plan_notice), traces.size()));
        setupAdapter();

        planRV.setAdapter(adapter);
        planRV.setLayoutManager(new LinearLayoutManager(getContext()));

        setIconButton(solid.ren.skinlibrary.b.g.c(R.string.button_tjxdgjjl), R.drawable.ls_small_icon_add, this::onAddClicked);
    }

    private void onAddClicked(View view) {
        choosePlan(null);
    }

    /**
     * The listener is called without a null check, so a PlanListener must always be supplied.
     */
    private void choosePlan(SIntendTraceList.SIntendTrace plan) {
        planListener.onPlan(plan);
        dismiss();
    }


    private void setupAdapter() {
        adapter = new RecyclerView.Adapter<TraceViewHolder>() {

            @Override
            public TraceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_list, null);
                return new TraceViewHolder(view);
            }

            @Override
            public void onBindViewHolder(TraceViewHolder holder, int position) {
                final SIntendTraceList.SIntendTrace trace = traces.get(position);
                holder.statusView.setText(trace.traceStatusDesc);
                // Each field is appended to a resource prefix by string concatenation, so a null
                // field shows as the text "null".
                holder.tracerView.setText(solid.ren.skinlibrary.b.g.c(R.string.description_gjr_sub) + trace.tracerNickname);
                holder.timeView.setText(solid.ren.skinlibrary.b.g.c(R.string.description_jhsj_sub) + trace.planTime);
                holder.contentView.setText(solid.ren.skinlibrary.b.g.c(R.string.description_b_zhu_sub) + trace.content);
                // The trace is captured as final per bind, so a recycled holder always reports the
                // trace it currently displays.
                holder.traceButton.setOnClickListener((View v) -> onTraceClicked(trace, v));
            }

            private void onTraceClicked(SIntendTraceList.SIntendTrace trace, View view) {
                choosePlan(trace);
            }

            @Override
            public int getItemCount() {
                // The count comes straight from the constructor list.
                return traces.size();
            }
        };
    }

    static class TraceViewHolder extends RecyclerView.ViewHolder {
        TextView statusView;
        TextView tracerView;
        TextView timeView;
        TextView contentView;
        TextView traceButton;

        public TraceViewHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.tv_status);
            tracerView = itemView.findViewById(R.id.tv_tracer);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
            traceButton = itemView.findViewById(R.id.tv_trace);
        }
    }

    public interface PlanListener {
        void onPlan(SIntendTraceList.SIntendTrace trace);
    }
}
