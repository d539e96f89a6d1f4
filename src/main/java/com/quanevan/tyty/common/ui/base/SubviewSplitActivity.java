package com.quanevan.tyty.common.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.PageItem;
import com.quanevan.common.UI.PageSwitcher;
import com.quanevan.tyty.common.customView.ScrollButtonItem;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen split in two (R.layout.activity_subview_split): a left panel (usually a column of
 * buttons) and a right panel that shows one page at a time; each page has its button, which is
 * selected while the page shows.
 */
public class SubviewSplitActivity extends ViewBaseActivity {

    protected ViewGroup leftPanel;
    protected ViewGroup rightPanel;
    /** The view put in the left panel by setLeftContent. */
    protected View leftView;
    private PageSwitcher pageSwitcher;
    /** The page shown now. */
    protected PageItem subview;
    /** Sets up the two panels (done in onCreate; init does it only if not done yet). */
    protected final SplitController splitController = new SplitController();
    private final List<ScrollButtonItem> buttons = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splitController.init();
    }

    public class SplitController {
        public void init() {
            if (pageSwitcher != null) {
                return;
            }
            View split = setContentLayout(R.layout.activity_subview_split);
            leftPanel = split.findViewById(R.id.split_left_panel);
            rightPanel = split.findViewById(R.id.split_right_panel);
            pageSwitcher = new PageSwitcher(rightPanel);
        }
    }

    /**
     * Once the split is set up, the layout fills the right panel (in place of its pages).
     */
    @Override
    public View setContentLayout(int layoutId) {
        if (rightPanel == null) {
            return super.setContentLayout(layoutId);
        }
        rightPanel.removeAllViews();
        View content = getLayoutInflater().inflate(layoutId, rightPanel, false);
        rightPanel.addView(content);
        return content;
    }

    /**
     * The page fills the left panel.
     */
    public void addSubview(PageItem page) {
        page.attachTo(leftPanel);
    }

    /**
     * Inflates the layout into the left panel.
     */
    public View setLeftContent(int layoutId) {
        leftPanel.removeAllViews();
        leftView = getLayoutInflater().inflate(layoutId, leftPanel, false);
        leftPanel.addView(leftView);
        return leftView;
    }

    /**
     * Adds a page with its button; the button shows the title and opens the page. Returns the
     * page's index.
     */
    public int addSubview(ScrollButtonItem button, String title, PageItem page, String tag) {
        final int index = pageSwitcher.addPage(page, tag);
        buttons.add(button);
        titles.add(title);
        if (button != null) {
            button.setText(title);
            button.setOnClickListener(v -> selectSubview(index));
        }
        return index;
    }

    public int addSubview(ScrollButtonItem button, String title, PageItem page) {
        return addSubview(button, title, page, null);
    }

    public int addSubview(ScrollButtonItem button, int titleResId, PageItem page) {
        return addSubview(button, solid.ren.skinlibrary.b.g.c(titleResId), page);
    }

    /**
     * Shows the page of that index and selects its button.
     */
    public void selectSubview(int index) {
        if (index < 0 || index >= buttons.size()) {
            return;
        }
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i) != null) {
                buttons.get(i).setSelected(i == index);
            }
        }
        pageSwitcher.switchTo(index);
        subview = pageSwitcher.getPage(index);
    }

    /**
     * selectSubview under the name the screens call it.
     */
    protected void selectPage(int index) {
        selectSubview(index);
    }

    public boolean selectPageByTag(String tag) {
        PageItem page = pageSwitcher.getPage(tag);
        int index = pageSwitcher.indexOf(page);
        if (index < 0) {
            return false;
        }
        selectSubview(index);
        return true;
    }

    public PageSwitcher getPageManager() {
        return pageSwitcher;
    }

    public String getPageTitle(int index) {
        return index >= 0 && index < titles.size() ? titles.get(index) : null;
    }

    /**
     * The title the page was added with (null for a page not added with one).
     */
    public String getPageTitle(PageItem page) {
        return getPageTitle(pageSwitcher.indexOf(page));
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageSwitcher.onResume();
    }

    @Override
    protected void onPause() {
        pageSwitcher.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        pageSwitcher.destroy();
        super.onDestroy();
    }

    // The names the screens call for the members above.

    public int addTab(ScrollButtonItem button, String title, PageItem page) {
        return addSubview(button, title, page);
    }

    public int addPage(ScrollButtonItem button, String title, PageItem page) {
        return addSubview(button, title, page);
    }

    public int addPage(ScrollButtonItem button, int titleResId, PageItem page) {
        return addSubview(button, solid.ren.skinlibrary.b.g.c(titleResId), page);
    }

    public int addPage(ScrollButtonItem button, String title, PageItem page, String tag) {
        return addSubview(button, title, page, tag);
    }

    /**
     * A page with a tag and its own click action on its button (instead of opening the page).
     */
    public int addTaggedTab(ScrollButtonItem button, String title, String tag, PageItem page, View.OnClickListener listener) {
        int index = addSubview(button, title, page, tag);
        if (button != null && listener != null) {
            button.setOnClickListener(listener);
        }
        return index;
    }

    public void selectTab(int index) {
        selectSubview(index);
    }

    public void showSubview(int index) {
        selectSubview(index);
    }

    public boolean selectTabByTag(String tag) {
        return selectPageByTag(tag);
    }

    public View setLeftLayout(int layoutId) {
        return setLeftContent(layoutId);
    }

    public <T extends View> T findLeftViewById(int id) {
        return leftPanel.findViewById(id);
    }

    public <T extends View> T findLeftView(int id) {
        return leftPanel.findViewById(id);
    }

    public <T extends View> T findSplitView(int id) {
        return leftPanel.findViewById(id);
    }
}
