/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (com.chad.library.adapter.base), with the
 * members the app calls under their real and obfuscated names: a RecyclerView adapter over a list that
 * inflates one layout per item, binds it through convert, reports item and child clicks, and asks for
 * more when its last item is shown (load more).
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** OnItemChildClickListener. */
    public interface a_2 {
        void a(BaseQuickAdapter adapter, View view, int position);
    }

    /** OnItemClickListener; a kind of a_2, so a listener that names neither type is taken as this one by a(...). */
    public interface b_2 extends a_2 {
        void a(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    /** mContext. */
    protected Context k;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private RecyclerView recyclerView;
    private b_2 onItemClickListener;
    private a_2 onItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;
    private boolean loadMoreEnd;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        if (layoutResId != 0) this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds an item to its row; subclasses override this or its obfuscated name a(helper, item). */
    protected void convert(K helper, T item) {
        a(helper, item);
    }

    /** convert. */
    protected void a(K helper, T item) {
    }

    public List<T> getData() {
        return mData;
    }

    /** getData. */
    public List<T> i() {
        return getData();
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        loading = false;
        loadMoreEnd = false;
        notifyDataSetChanged();
    }

    /** setNewData. */
    public void a(List<T> data) {
        setNewData(data);
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /** remove(position) under the obfuscated name that callers use. */
    public void b(int position) {
        remove(position);
    }

    public void setOnItemClickListener(b_2 listener) {
        this.onItemClickListener = listener;
    }

    /** setOnItemClickListener. */
    public void a(b_2 listener) {
        setOnItemClickListener(listener);
    }

    public void setOnItemChildClickListener(a_2 listener) {
        this.onItemChildClickListener = listener;
    }

    /** setOnItemChildClickListener. */
    public void a(a_2 listener) {
        setOnItemChildClickListener(listener);
    }

    public b_2 getOnItemClickListener() {
        return onItemClickListener;
    }

    /** bindToRecyclerView: the adapter becomes the list's adapter. */
    public void a(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        setContext(recyclerView.getContext());
        recyclerView.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** setOnLoadMoreListener: listener is asked for more when the last item is shown. */
    public void a(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.loadMoreEnabled = true;
        if (this.recyclerView == null) this.recyclerView = recyclerView;
    }

    /** setEnableLoadMore. */
    public void c(boolean enable) {
        loadMoreEnabled = enable && loadMoreListener != null;
    }

    /** disableLoadMoreIfNotFullPage: after the next layout, no more is asked for if every item fits. */
    public void c() {
        if (recyclerView == null) return;
        recyclerView.post(() -> {
            if (!recyclerView.canScrollVertically(1) && !recyclerView.canScrollHorizontally(1)) {
                loadMoreEnabled = false;
            }
        });
    }

    /** loadMoreComplete: this page has arrived; more may be asked for. */
    public void h() {
        loading = false;
    }

    /** loadMoreEnd: there is no more. */
    public void b(boolean gone) {
        loading = false;
        loadMoreEnd = true;
    }

    public void loadMoreFail() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    private void setContext(Context context) {
        this.mContext = context;
        this.k = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) setContext(parent.getContext());
        View view = mLayoutInflater.inflate(getLayoutId(viewType), parent, false);
        K holder = createBaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(v -> {
            int position = holder.getLayoutPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.a(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, getItem(position));
        if (position == mData.size() - 1 && loadMoreEnabled && !loading && !loadMoreEnd && loadMoreListener != null) {
            loading = true;
            View itemView = holder.itemView;
            itemView.post(() -> loadMoreListener.onLoadMoreRequested());
        }
    }

    void dispatchChildClick(BaseViewHolder holder, View view) {
        int position = holder.getLayoutPosition();
        if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemChildClickListener.a(this, view, position);
        }
    }
}
