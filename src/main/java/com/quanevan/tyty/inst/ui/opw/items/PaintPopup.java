/*
 * A popup where the teacher picks the pen's type, colour and size. Its rows are built once in the
 * constructor: one pen entry per paint type, one swatch per colour resource, and a size bar. Each
 * user change updates the matching field and sends all three current values to the listener.
 * updatePaintState loads the present pen before showing the popup without telling the listener.
 */
package com.quanevan.tyty.inst.ui.opw.items;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.customView.pen.PenManager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.beans.PenStyleBean;
import com.quanevan.tyty.inst.ui.opw.ui.TeachFlowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pen settings of the teaching tools: the pen's type (PenStyleAdapter), its colour and its
 * size. Each change is told to the listener with all three.
 */
public class PaintPopup extends PopupWindow {

    public interface OnPaintChangedListener {
        void onPaintChanged(int selectedColor, PenManager.ePaintType paintType, int size);
    }

    /**
     * The size bar's top value. Sizes given to updatePaintState above this only show the bar at
     * its maximum.
     */
    private static final int MAX_SIZE = 40;

    private final TeachFlowActivity activity;
    private final PenStyleAdapter penAdapter;
    private final List<PenStyleBean> pens = new ArrayList<>();
    private final LinearLayout colorRow;
    private final SeekBar sizeBar;
    private OnPaintChangedListener listener;
    private int color;
    private PenManager.ePaintType paintType = PenManager.ePaintType.normal;
    /**
     * Starts at 10, the same as the board helper's default pen size, and is replaced by
     * updatePaintState.
     */
    private int size = 10;

    public PaintPopup(TeachFlowActivity activity) {
        super(activity);
        this.activity = activity;
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_opw_paint, null);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background lets the outside-touch setting below close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);

        // One entry per enum value, in declaration order, so an adapter position is also the index
        // of that type in values().
        for (PenManager.ePaintType type : PenManager.ePaintType.values()) {
            pens.add(new PenStyleBean(type.name(), R.drawable.opw_pen_style, type));
        }
        RecyclerView penList = content.findViewById(R.id.paint_pen_list);
        penList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        penAdapter = new PenStyleAdapter();
        penAdapter.setNewData(pens);
        penAdapter.setOnItemClickListener((adapter, view, position) -> {
            penAdapter.setSelectedPosition(position);
            paintType = pens.get(position).getPaintType();
            notifyChanged();
        });
        penList.setAdapter(penAdapter);

        colorRow = content.findViewById(R.id.paint_color_row);
        // colorIds and bgDrawables are read with the same index, so bgDrawables must hold at least
        // as many entries as colorIds.
        for (int i = 0; i < ToolsMenuHelper.colorIds.length; i++) {
            View swatch = new View(activity);
            swatch.setBackgroundResource(ToolsMenuHelper.bgDrawables[i]);
            // The resource colour is resolved once per swatch and captured by its click handler.
            final int colorValue = activity.getResources().getColor(ToolsMenuHelper.colorIds[i]);
            swatch.setOnClickListener(v -> {
                color = colorValue;
                refreshColors();
                notifyChanged();
            });
            // The swatches are 48 by 48 raw pixels and are added in colorIds order, which
            // refreshColors relies on when it pairs child i with colorIds[i].
            colorRow.addView(swatch, new LinearLayout.LayoutParams(48, 48));
        }

        sizeBar = content.findViewById(R.id.paint_size_bar);
        sizeBar.setMax(MAX_SIZE);
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are reported, so setProgress in updatePaintState does not fire
                // the listener. Progress 0 is raised to 1, so the pen never reaches size zero.
                if (fromUser) {
                    size = Math.max(progress, 1);
                    notifyChanged();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnPaintChangedListener(OnPaintChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the present pen before the popup opens (position 0 above the brush, 1 below).
     */
    public void updatePaintState(int position, int color, PenManager.ePaintType paintType, int size) {
        this.color = color;
        // A null type falls back to normal. The loop below selects every entry of that type; if
        // none matches, the adapter keeps its previous selection.
        this.paintType = paintType != null ? paintType : PenManager.ePaintType.normal;
        this.size = size;
        for (int i = 0; i < pens.size(); i++) {
            if (pens.get(i).getPaintType() == this.paintType) {
                penAdapter.setSelectedPosition(i);
            }
        }
        sizeBar.setProgress(size);
        refreshColors();
    }

    private void refreshColors() {
        for (int i = 0; i < colorRow.getChildCount(); i++) {
            // A swatch is marked selected only when its resource colour equals the stored colour
            // exactly.
            colorRow.getChildAt(i).setSelected(activity.getResources().getColor(ToolsMenuHelper.colorIds[i]) == color);
        }
    }

    /**
     * All three values are sent even when only one changed, so the listener can apply them as a
     * set.
     */
    private void notifyChanged() {
        if (listener != null) {
            listener.onPaintChanged(color, paintType, size);
        }
    }
}
