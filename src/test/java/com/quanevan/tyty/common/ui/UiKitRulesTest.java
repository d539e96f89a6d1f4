package com.quanevan.tyty.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules the UI kit's screens rest on: results come back to the callback that started an
 * activity, a pager loads pages until a short one, dialog buttons reach their listeners, and
 * repeated clicks are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiKitRulesTest {

    private BaseActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void startForResultHandsTheResultToItsCallback() {
        final int[] code = {0};
        final Intent[] received = {null};
        activity.startForResult(new Intent(activity, BaseActivity.class), (resultCode, data) -> {
            code[0] = resultCode;
            received[0] = data;
        });
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        Intent data = new Intent().putExtra("k", "v");
        shadow.receiveResult(started.intent, Activity.RESULT_OK, data);
        assertEquals(Activity.RESULT_OK, code[0]);
        assertEquals("v", received[0].getStringExtra("k"));

        // a second result under the same request is not delivered again
        code[0] = 0;
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, code[0]);
    }

    @Test
    public void pagerLoadsPagesUntilAShortOneAndKeepsItemsOnError() {
        final List<String> all = new ArrayList<>();
        for (int i = 0; i < 45; i++) {
            all.add("item" + i);
        }
        final List<int[]> requests = new ArrayList<>();
        final boolean[] fail = {false};
        DataRequester<String> requester = (start, count, receiver) -> {
            requests.add(new int[]{start, count});
            if (fail[0]) {
                receiver.receiveArray(null, new ExceptionWrapper(new Exception("offline")));
            } else {
                receiver.receiveArray(new ArrayList<>(all.subList(start, Math.min(all.size(), start + count))), null);
            }
        };
        PullToRefreshListView listView = new PullToRefreshListView(activity);
        PullToRefreshPager<String, ListView> pager = new PullToRefreshPager<>(activity, requester, rowFactory(), listView, 20);

        pager.refresh();
        assertEquals(20, pager.getCount());
        assertTrue(pager.hasMore());
        pager.loadMore();
        pager.loadMore();
        assertEquals(45, pager.getCount());
        assertFalse(pager.hasMore());
        assertEquals(3, requests.size());
        assertEquals(40, requests.get(2)[0]);
        pager.loadMore();
        assertEquals(3, requests.size());

        fail[0] = true;
        pager.refresh();
        assertEquals(45, pager.getCount());

        fail[0] = false;
        pager.refresh();
        assertEquals(20, pager.getCount());
        assertEquals("item0", pager.getItem(0));
    }

    @Test
    public void pagerWithoutPageSizeAsksOnceAndShowsTheEmptyView() {
        final List<Integer> sizes = new ArrayList<>();
        DataRequester<String> requester = (start, count, receiver) -> {
            sizes.add(count);
            receiver.receiveArray(new ArrayList<>(), null);
        };
        PullToRefreshListView listView = new PullToRefreshListView(activity);
        PullToRefreshPager<String, ListView> pager = new PullToRefreshPager<>(activity, requester, rowFactory(), listView, -1);
        pager.setEmptyView(0, "nothing yet", "");
        pager.refresh();
        pager.loadMore();
        assertEquals(1, sizes.size());
        assertEquals(-1, (int) sizes.get(0));
        assertEquals(View.VISIBLE, pager.getEmptyView().getVisibility());
        assertEquals(View.GONE, listView.getRefreshableView().getVisibility());
    }

    @Test
    public void dialogButtonsReachTheirListenersAndClose() {
        final List<String> pressed = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("delete?");
        dialog.setNegativeButton("no", v -> pressed.add("cancel"));
        dialog.setConfirmButton("yes", v -> pressed.add("confirm"));
        dialog.show();
        dialog.findViewById(R.id.dialog_confirm_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("[confirm]", pressed.toString());

        final String[] typed = {null};
        InputDialog input = new InputDialog(activity, "old name", "a name", 5, text -> typed[0] = text);
        input.show();
        input.getInputView().setText("new class name");
        input.findViewById(R.id.dialog_confirm_ok).performClick();
        assertEquals("new c", typed[0]);

        InputDialog cancelled = new InputDialog(activity, "", "", text -> typed[0] = "accepted");
        typed[0] = null;
        cancelled.show();
        cancelled.findViewById(R.id.dialog_confirm_cancel).performClick();
        assertNull(typed[0]);
    }

    @Test
    public void clickFilterDropsClicksWithinTheInterval() {
        ClickFilter.reset();
        assertTrue(ClickFilter.isClickAllowed());
        assertFalse(ClickFilter.isClickAllowed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ClickFilter.INTERVAL_MS - 100));
        assertFalse(ClickFilter.isClickAllowed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ClickFilter.isClickAllowed());
    }

    private ItemViewFactory<String> rowFactory() {
        return new ItemViewFactory<String>() {
            @Override
            public View createItemView(ViewGroup parent) {
                return new TextView(parent.getContext());
            }

            @Override
            public void bindItemView(int position, View itemView, String item) {
                ((TextView) itemView).setText(item);
            }
        };
    }
}
