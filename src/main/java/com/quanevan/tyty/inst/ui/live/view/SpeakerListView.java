/*
 * Shows one TextView per member, tagged with the member's IM id, which findItem and removeItem use
 * to locate it. The row keeps no drawing state of its own: a tap asks the listener whether the
 * member may draw and reports the opposite value back.
 */
package com.quanevan.tyty.inst.ui.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.tyty.common.ui.UserNameFormatter;

/**
 * The speaker row of a one-to-many class: the members brought on the stage; a tap toggles a
 * member's brush.
 */
public class SpeakerListView extends LinearLayout {

    public interface OnItemListener {
        boolean isDrawEnabled(String uid);

        void onDrawEnableChanged(String uid, boolean drawEnable);
    }

    private OnItemListener listener;

    public SpeakerListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    public void addItem(SLiveOnlineUser user) {
        // A member whose id already has an item is not added a second time.
        if (findItem(user.txImUserId) != null) return;
        TextView item = new TextView(getContext());
        item.setTag(user.txImUserId);
        item.setText(UserNameFormatter.format(user));
        // These padding values are in pixels.
        item.setPadding(12, 6, 12, 6);
        item.setOnClickListener(this::onItemClick);
        addView(item);
    }

    private void onItemClick(View view) {
        String uid = (String) view.getTag();
        // With no listener set, taps do nothing.
        if (listener != null) {
            listener.onDrawEnableChanged(uid, !listener.isDrawEnabled(uid));
        }
    }

    public View findItem(String uid) {
        for (int i = 0; i < getChildCount(); i++) {
            // Compares each child's tag, so every child must carry a String tag, as addItem gives
            // them.
            if (TextUtils.equals(uid, (String) getChildAt(i).getTag())) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void removeItem(String uid) {
        View item = findItem(uid);
        if (item != null) {
            removeView(item);
        }
    }
}
