/*
 * Displays one order's items in a RecyclerView and picks a view holder for each item from its
 * orderInfoType: transfer in, transfer out, or bought content for any other type. start passes
 * userId and orderId as extras; onCreate reads orderId. Whether rows bind in the student form or
 * the manager form is decided once in onCreate from the session's manager flag. The adapter reads
 * the shared items list and the response kept in detail, and both are filled together when the
 * order request succeeds.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.order.model.OrderDetailResponse;
import com.quanevan.service.order.model.OrderItemBean;
import com.quanevan.service.order.model.eOrderInfoType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.items.BuyContentViewHolder;
import com.quanevan.tyty.inst.ui.opw.items.TransformInViewHolder;
import com.quanevan.tyty.inst.ui.opw.items.TransformOutViewHolder;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * One order of a user: its rows (bought content, a course transferred in or out), as the manager
 * sees them or, for the user's own order, as the student sees them.
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * These view-type codes are returned by getItemViewType and matched in onCreateViewHolder, so
     * the three values must stay distinct.
     */
    private static final int TYPE_BUY = 0;
    private static final int TYPE_TRANSFER_IN = 1;
    private static final int TYPE_TRANSFER_OUT = 2;
    private final List<OrderItemBean> items = new ArrayList<>();
    private OrderDetailResponse detail;
    /**
     * True when the session user is not a manager. It is set once in onCreate, before any row
     * binds.
     */
    private boolean studentView;

    public static void start(BaseActivity activity, String userId, String orderId) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ((TextView) findViewById(R.id.title_tv)).setText(g.c(R.string.title_order_detail));
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        studentView = !AppInitializer.userSession.isManager();
        RecyclerView list = findViewById(R.id.order_item_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached while the list is still empty, so it reports zero items until
        // the response arrives.
        list.setAdapter(new ItemAdapter());
        showLoading();
        ServiceLocator.orderService.getOrderDetail(getIntent().getStringExtra("orderId"), (response, e) -> {
            hideLoading();
            // Items are taken only when the check passes and both the order and its item list are
            // non-null. Otherwise the list stays empty and no retry is made.
            if (ResponseChecker.check(this, response, e, g.c(R.string.title_order_detail)) && response.order != null && response.order.items != null) {
                // detail is stored before the adapter is notified, because transfer-in rows bind
                // against it.
                detail = response;
                items.addAll(response.order.items);
                list.getAdapter().notifyDataSetChanged();
            }
        });
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            eOrderInfoType type = items.get(position).orderInfoType;
            if (type == eOrderInfoType.transferIn) return TYPE_TRANSFER_IN;
            if (type == eOrderInfoType.transferOut) return TYPE_TRANSFER_OUT;
            // Any type other than the two transfers, including null, is treated as bought content.
            return TYPE_BUY;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TRANSFER_IN) return new TransformInViewHolder(parent, viewType);
            if (viewType == TYPE_TRANSFER_OUT) return new TransformOutViewHolder(parent, viewType);
            return new BuyContentViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OrderItemBean item = items.get(position);
            // The holder's class chooses the bind call. This agrees with the item type because
            // onCreateViewHolder creates exactly one holder class for each view type.
            if (holder instanceof TransformInViewHolder) {
                if (studentView) ((TransformInViewHolder) holder).bindStudentView(item, detail);
                else ((TransformInViewHolder) holder).bindOrderView(item, detail);
            } else if (holder instanceof TransformOutViewHolder) {
                if (studentView) ((TransformOutViewHolder) holder).bindStudent(item);
                else ((TransformOutViewHolder) holder).bind(item);
            } else {
                if (studentView) ((BuyContentViewHolder) holder).bindStudentContent(item);
                else ((BuyContentViewHolder) holder).bindOrderContent(item);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
