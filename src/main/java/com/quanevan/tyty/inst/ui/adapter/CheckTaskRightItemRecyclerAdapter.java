package com.quanevan.tyty.inst.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.inst.Utils.HomeworkStatusUtils;
import com.quanevan.tyty.inst.model.bookopen.BookOpener;

import java.util.ArrayList;
import java.util.List;

/**
 * One student's row of a homework's tasks: each task with its status; a tap opens the task's
 * content, and the listener hears when it closes.
 */
public class CheckTaskRightItemRecyclerAdapter extends RecyclerView.Adapter<CheckTaskRightItemRecyclerAdapter.TaskHolder> {
    private final BaseActivity activity;
    private final List<SElement> elements = new ArrayList<>();
    private final SUser student;
    private String assignmentId;
    private ActivityResultHost.ActivityResultCallback listener;

    public CheckTaskRightItemRecyclerAdapter(BaseActivity activity, List<SElement> elements, SUser student) {
        this.activity = activity;
        if (elements != null) this.elements.addAll(elements);
        this.student = student;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    public void setListener(ActivityResultHost.ActivityResultCallback listener) {
        this.listener = listener;
    }

    public SUser getStudent() {
        return student;
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(16, 8, 16, 8);
        return new TaskHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, int position) {
        SElement element = elements.get(position);
        holder.textView.setText(element.title + (element.taskStatus != null ? " " + HomeworkStatusUtils.getStatusInfo(element, null, false, false)[0] : ""));
        holder.textView.setOnClickListener(v -> BookOpener.openTaskElement(activity, new TaskElement(element, assignmentId), eActiveOrigin.group, false, success -> {
            if (listener != null) listener.onActivityForResult(0, null);
        }));
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        TaskHolder(TextView view) {
            super(view);
            textView = view;
        }
    }
}
