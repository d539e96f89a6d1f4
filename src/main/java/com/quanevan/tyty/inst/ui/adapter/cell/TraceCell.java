/*
 * Builds and fills one follow-up row in a list adapter, and reports taps on it through the app's
 * event bus. forMode hands out a factory whose createView makes a fresh TraceCell for each row and
 * whose bindView fills the holder it is given; the view carries its cell as its tag. bindData
 * stores the follow-up that later taps send, so a tap before any bind posts nothing. In supplement
 * mode the row has no state or follower views, and those fields stay null.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.SIntendTraceList;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;
import com.quanevan.tyty.common.ui.adapter.factory.HolderFactory;
import com.quanevan.tyty.inst.R;

/**
 * A follow-up of a lead: its time, content and (except for supplementary notes) its state and
 * follower. A tap on the row, or on its "more" button, is posted as event 95 with an Event.
 */
public class TraceCell implements AdapterCallback {
    /** What was tapped: action 0 the row, 1 the "more" button, 2 the plan's help. */
    public static class Event {
        public final int action;
        public final SIntendTraceList.SIntendTrace trace;
        public final View anchorView;

        public Event(int action, SIntendTraceList.SIntendTrace trace, View anchorView) {
            this.action = action;
            this.trace = trace;
            this.anchorView = anchorView;
        }
    }

    /**
     * Fixed at construction; it decides in createView whether the state and follower views exist,
     * and bindData tests statusView for null to follow that choice.
     */
    private final boolean supplementMode;
    /**
     * The follow-up last bound; it stays null until bindData runs, which keeps post silent.
     */
    private SIntendTraceList.SIntendTrace trace;
    public TextView timeView, contentView, statusView, tracerView;
    public ColorFiltButton moreButton;

    public TraceCell(boolean supplementMode) {
        this.supplementMode = supplementMode;
    }

    public static HolderFactory<TraceCell> forMode(final boolean supplementMode) {
        return new HolderFactory<TraceCell>() {
            @Override
            public Class<TraceCell> getHolderClass() {
                return TraceCell.class;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup parent) {
                // Each created view gets its own TraceCell, so rows never share a bound follow-up
                // or view fields.
                return new TraceCell(supplementMode).createView(inflater, parent);
            }

            @Override
            public void bindView(int position, Object data, TraceCell holder, boolean selected) {
                holder.bindData(position, data, selected);
            }
        };
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext());
        timeView = builder.addTextView(2, 2);
        contentView = builder.addTextView(4, 3);
        if (!supplementMode) {
            statusView = builder.addTextView(2);
            tracerView = builder.addTextView(2);
        }
        moreButton = builder.addButton(2, R.string.cell_more);
        // The button has its own click listener, so a tap on it posts action 1 and not the row's
        // action 0 as well.
        moreButton.setOnClickListener(v -> post(1, v));
        View view = builder.getView();
        view.setOnClickListener(v -> post(0, v));
        view.setTag(this);
        return view;
    }

    private void post(int action, View anchor) {
        if (trace != null) {
            AppInitializer.appRuntime.eventBus.post(95, new Event(action, trace, anchor));
        }
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {
        trace = (SIntendTraceList.SIntendTrace) data;
        // Null fields become empty text so that a reused row does not keep the previous
        // follow-up's words.
        timeView.setText(trace.planTime != null ? trace.planTime : "");
        contentView.setText(trace.content != null ? trace.content : "");
        if (statusView != null) {
            statusView.setText(trace.traceStatusDesc != null ? trace.traceStatusDesc : "");
            tracerView.setText(trace.tracerName != null ? trace.tracerName : "");
        }
    }
}
