/*
 * Builds one row view of a course table, fills it, and passes its two buttons' clicks to an
 * ActionListener. createView inflates the row, keeps its child views in the public fields, can
 * reweight the columns, wires the buttons and stores the holder as the view's tag. bind then fills
 * the texts and records whether the course is linked, and that flag decides which callback the
 * action button fires. setColumnWidths affects only rows created after it is called, while the
 * listener is read at click time, so it can be set before or after createView.
 */
package com.quanevan.tyty.inst.ui.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * A row of the course table of a class: name, creator, type, price (with its setting button),
 * whether the course is linked to the class, and link or unlink. The holder is the row's tag.
 */
public class CourseItemHolder {

    public interface ActionListener {
        void onChargeClick();

        void onBindClick();

        void onUnbindClick();
    }

    public TextView nameText, creatorText, typeText, priceText, statusText, actionButton;
    public View priceButton;
    /**
     * Relative weights, one per child of the row in child order; null keeps the widths from the
     * layout.
     */
    private float[] columnWidths;
    private ActionListener actionListener;
    /**
     * Set by bind; each click on the action button reads it to choose between unbind and bind.
     */
    private boolean linked;

    public void setColumnWidths(float[] columnWidths) {
        this.columnWidths = columnWidths;
    }

    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_group_course, parent, false);
        nameText = (TextView) view.findViewById(R.id.tv_course_name);
        creatorText = (TextView) view.findViewById(R.id.tv_course_creator);
        typeText = (TextView) view.findViewById(R.id.tv_course_type);
        priceText = (TextView) view.findViewById(R.id.tv_course_price);
        priceButton = view.findViewById(R.id.btn_course_price);
        statusText = (TextView) view.findViewById(R.id.tv_course_status);
        actionButton = (TextView) view.findViewById(R.id.btn_course_action);
        // Width 0 with a weight makes the LinearLayout split its width by weight, so weights {2,
        // 1, 1} give the first column half the row; the loop stops at the shorter of the child
        // count and the array, and the cast needs the layout's root to be a LinearLayout.
        if (columnWidths != null) {
            LinearLayout row = (LinearLayout) view;
            for (int i = 0; i < row.getChildCount() && i < columnWidths.length; i++) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) row.getChildAt(i).getLayoutParams();
                lp.width = 0;
                lp.weight = columnWidths[i];
            }
        }
        priceButton.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onChargeClick();
            }
        });
        actionButton.setOnClickListener(v -> {
            if (actionListener == null) {
                return;
            }
            if (linked) {
                actionListener.onUnbindClick();
            } else {
                actionListener.onBindClick();
            }
        });
        view.setTag(this);
        return view;
    }

    public void bind(int position, SCourseArgu course, boolean linked) {
        this.linked = linked;
        nameText.setText(course.title);
        creatorText.setText(course.creator);
        typeText.setText(course.lectureType.getTypeName());
        // A null or empty price list selects description_wdj, and a list with at least one price
        // selects description_ydj.
        priceText.setText(course.coursePrices == null || course.coursePrices.isEmpty() ? g.c(R.string.description_wdj) : g.c(R.string.description_ydj));
        statusText.setText(g.c(linked ? R.string.description_ygl : R.string.description_wgl));
        actionButton.setText(g.c(linked ? R.string.button_jcgl : R.string.button_financial_tolink));
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }
}
