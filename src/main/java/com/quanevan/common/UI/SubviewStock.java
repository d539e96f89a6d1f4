package com.quanevan.common.UI;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that is a stack of pages (e.g. a tab whose content opens deeper pages): the top page
 * shows, push covers it with another, pop goes back to the one below.
 */
public class SubviewStock extends PageItem implements SubviewHost {

    private final List<PageItem> stack = new ArrayList<>();
    private FrameLayout container;

    public SubviewStock(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        container = new FrameLayout(activity);
        for (PageItem page : stack) {
            page.attachTo(container);
        }
        showTop();
        return container;
    }

    @Override
    public void push(PageItem page) {
        stack.add(page);
        if (container != null) {
            page.attachTo(container);
            showTop();
        }
    }

    @Override
    public void pop() {
        if (stack.isEmpty()) {
            return;
        }
        stack.remove(stack.size() - 1).release();
        showTop();
    }

    /**
     * The same as push (the name the record screen calls).
     */
    public void addSubview(PageItem page) {
        push(page);
    }

    /**
     * Shows only this page (the earlier ones are released).
     */
    public void setSubview(PageItem page) {
        close();
        push(page);
    }

    /**
     * Releases every page of the stack.
     */
    public void close() {
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).release();
        }
    }

    public PageItem getTop() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public int size() {
        return stack.size();
    }

    private void showTop() {
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).isViewCreated()) {
                stack.get(i).setVisibility(i == stack.size() - 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        PageItem top = getTop();
        if (top != null && top.isViewCreated()) {
            top.onVisibilityChanged(visible);
        }
    }

    @Override
    public void onDestroy() {
        close();
    }
}
