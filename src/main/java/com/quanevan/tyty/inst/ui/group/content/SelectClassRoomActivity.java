/*
 * Shows the campus's classrooms by title and returns the tapped one. start opens the screen for a
 * result and calls the callback only on RESULT_OK with data. onCreate sets an empty list, then
 * fills it from the classroom query; rooms and titles are filled in the same order, so a tapped
 * list position indexes the matching room.
 */
package com.quanevan.tyty.inst.ui.group.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.mars.model.ClassRoomResponse;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Picks one of the campus's classrooms for a lesson; the picked room goes back to the caller
 * (nothing when the screen is left without a pick).
 */
public class SelectClassRoomActivity extends BaseActivity {

    /**
     * Extra key shared by the click handler that writes the room and start, which reads it.
     */
    private static final String EXTRA_ROOM = "kClassRoom";

    public interface OnClassRoomSelected {
        void onSelected(ClassRoomResponse.ClassRoomBean room);
    }

    private final List<ClassRoomResponse.ClassRoomBean> rooms = new ArrayList<>();

    public static void start(BaseActivity activity, OnClassRoomSelected callback) {
        // Leaving through back or the back icon finishes without RESULT_OK, so the callback is not
        // called.
        activity.startForResult(new Intent(activity, SelectClassRoomActivity.class), (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                callback.onSelected((ClassRoomResponse.ClassRoomBean) data.getSerializableExtra(EXTRA_ROOM));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_pick_list);
        ((TextView) findViewById(R.id.tv_pick_title)).setText(g.c(R.string.title_select_classroom));
        findViewById(R.id.iv_pick_back).setOnClickListener(v -> finish());
        ListView listView = (ListView) findViewById(R.id.pick_list_view);
        // Kept parallel with rooms: entry n of the list shows rooms[n].
        List<String> titles = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The room travels as a Serializable extra and start casts it back to ClassRoomBean.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ROOM, rooms.get(position)));
            finish();
        });
        ServiceLocator.marsService.getClassRooms((response, e) -> {
            // A failed query or null data leaves the list empty.
            if (ResponseChecker.check(this, response, e, g.c(R.string.title_select_classroom)) && response.data != null) {
                rooms.addAll(response.data);
                for (ClassRoomResponse.ClassRoomBean room : rooms) {
                    titles.add(room.title);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
