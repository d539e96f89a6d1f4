package com.quanevan.tyty.inst.ui.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/**
 * A row of a list of lesson times: the time text and a delete button. The holder is the row's tag.
 */
public class TimeItemHolder {
    public View rootView;
    public TextView titleText;
    /** The same view as titleText. */
    public TextView infoView;
    public View deleteButton;
    private int position;
    private Object data;

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        TimeItemHolder holder = new TimeItemHolder();
        holder.rootView = inflater.inflate(R.layout.item_course_time, parent, false);
        holder.titleText = holder.rootView.findViewById(R.id.course_time_text);
        holder.infoView = holder.titleText;
        holder.deleteButton = holder.rootView.findViewById(R.id.course_time_delete);
        holder.rootView.setTag(holder);
        return holder.rootView;
    }

    public void bind(int position, Object data, boolean selected) {
        this.position = position;
        this.data = data;
        rootView.setSelected(selected);
    }

    public int getPosition() {
        return position;
    }

    public Object getData() {
        return data;
    }
}
