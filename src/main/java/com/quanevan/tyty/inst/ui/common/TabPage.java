/*
 * Base for a page that shows several sub-pages behind tabs in a HeaderMenu header. onInit builds
 * the header, takes its TabMenu and wraps the container in a PageSwitcher. It then calls the
 * subclass's setupContent, which registers tabs with addTab and may add header buttons. setupTabs
 * then binds tab i in the TabMenu to the i-th registered listener and switches to the selected
 * page. Buttons from addButtonWithListener or addSheetMenuWithListener are bound to pages through
 * the same PageSwitcher, and onDestroy passes teardown on to every tab's listener.
 */
package com.quanevan.tyty.inst.ui.common;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.PageItem;
import com.quanevan.common.UI.PageSwitcher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.inst.customView.TabMenu;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;

import java.util.ArrayList;
import java.util.List;

public abstract class TabPage extends BaseSubview {

    private List<TabItem> tabItems = new ArrayList<>();
    private PageSwitcher pageHelper;
    private OnTabClickListener tabClickListener;

    /**
     * Pairs a tab title with the listener that PageSwitcher shows for it and that onDestroy tears
     * down.
     */
    private class TabItem {
        String title;
        BaseMusicPlayerView listener;

        public TabItem(String title, BaseMusicPlayerView listener) {
            this.title = title;
            this.listener = listener;
        }
    }


    private int defaultIndex = 0;

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    public TabPage(BaseActivity baseActivity) {
        super(baseActivity);
    }

    HeaderMenu header;
    ViewGroup rootView;

    @Override
    protected View onCreateView(ViewGroup parent) {
        return super.onCreateView(parent);
    }


    @Override
    protected void onInit() {
        super.onInit();
        setDefaultIndex(defaultIndex);

        // header
        header = new HeaderMenu();
        if (defaultIndex != 0)
            setHeader(header, defaultIndex);
        else
            setHeader(header);

        tabMenu = header.getTabMenu();

        // root
        rootView = getContainer();
        // Created before setupContent so the page listeners and bound buttons added there have a
        // switcher.
        pageHelper = new PageSwitcher(rootView);
        setupContainer(rootView);

        setupContent();
        // Runs after setupContent so that tabItems already holds every tab.
        setupTabs();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    public abstract void setupContent();

    protected void addPageListener(PageSwitcher.OnSwitchListener listener){
        pageHelper.addOnSwitchListener(listener);
    }

    protected void addPageListener(com.quanevan.common.UI.listener.PageSelectListener listener) {
        pageHelper.addOnSwitchListener(listener);
    }

    private TabMenu tabMenu;

    protected ColorFiltImageView addImageButton(int resId) {
        return header.addImageButton(resId);
    }

    /**
     * resId is passed through g.c for the button text, and the activity serves as the skin
     * argument.
     */
    protected ColorFiltButton addSkinButton(int resId) {
        return header.addSkinButton(activity, solid.ren.skinlibrary.b.g.c(resId));
    }
    protected CustomPullDownButton addPullDownButton(int resId) {
        return header.addPullDownButton(activity, solid.ren.skinlibrary.b.g.c(resId));
    }

    protected ColorFiltButton addSkinButton(int resId, int count) {
        return header.addSkinButton(activity, solid.ren.skinlibrary.b.g.c(resId), count);
    }

    protected ColorFiltButton addTextButton(String text, int count) {
        return header.addButton(text, count);
    }

    protected ColorFiltButton addTabButton(PageItem page, int resId, int count) {
        return addButtonWithListener(page, resId, count);
    }

    protected ColorFiltButton addButtonWithListener(PageItem page, int resId, int count) {
        ColorFiltButton bt = addSkinButton(resId, count);
        pageHelper.bindButton(page, bt);
        return bt;
    }


    protected ColorFiltButton addButtonWithListener(PageItem page, int resId) {
        ColorFiltButton bt = addSkinButton(resId);
        pageHelper.bindButton(page, bt);
        return bt;
    }


    protected ColorFiltButton addSkinIconButton(int resId) {
        return header.addSkinButton(activity, resId);
    }

    protected ColorFiltButton addSkinIconButton(int resId, int topMargin) {
        return header.addSkinIconButton(activity, resId, topMargin);
    }

    protected SheetMenuControllerView addSheetMenuWithListener(PageItem page, int resId) {
        SheetMenuControllerView bt = createSheetMenu(resId);
        pageHelper.bindButton(page, bt);
        return bt;
    }

    protected SheetMenuControllerView addSheetMenu() {
        return header.addSheetMenu();
    }

    protected SheetMenuControllerView createSheetMenu(int iconRes) {
        // Despite the name, this also adds the menu to the header, with its icon from iconRes.
        return header.addSheetMenu(0, iconRes);
    }


    protected TextView addTextView(){
        return header.addTextView();
    }

    protected ColorFiltImageView getBackButton() {
        return header.getBackButton();
    }


    protected void addTab(int text, BaseMusicPlayerView listener) {
        String label = solid.ren.skinlibrary.b.g.c(text);
        addTab(label, listener);
    }

    /**
     * Appends to tabItems and the TabMenu together, so list index i and tab view i refer to the
     * same tab, which setupTabs relies on. Tabs added after setupTabs appear in the menu but get
     * no page.
     */
    protected void addTab(String text, BaseMusicPlayerView listener) {
        tabItems.add(new TabItem(text, listener));
        tabMenu.addTab(text);
    }

    /**
     * selectedIndex is read only at the end of setupTabs, so this picks the starting page only
     * when called before that, for example from setupContent; later switches go through
     * selectPageByIndex.
     */
    protected void selectPage(final int index) {
        selectedIndex = index;
        tabMenu.setDefaultSelectIndex(index);
    }

    protected TabMenu getTabMenu() {
        return tabMenu;
    }

    protected void setRootBackground(Drawable drawable) {
        rootView.setBackground(drawable);
    }

    protected void setupTabs() {
        // With no tabs, no page is added and no initial switch happens.
        if (tabItems == null || tabItems.size() == 0) {
            return;
        }

        for (int i = 0; i < tabItems.size(); i++) {
            TabItem item = tabItems.get(i);
            pageHelper.addPage(tabMenu.getTabView(i), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, item.listener);
            // Copied into a final local because the anonymous listener must capture a value that
            // does not change with i.
            final int index = i;
            tabMenu.getTabView(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Acts only on ACTION_UP, without checking that the finger is still over the
                    // tab. It calls AppInitializer.uiHelper.onClick, runs the tab view's click
                    // listener, marks the tab selected, then notifies tabClickListener with the
                    // tab's index.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        AppInitializer.uiHelper.onClick();
                        tabMenu.getTabView(index).callOnClick();
                        tabMenu.selectTab(index);
                        if (tabClickListener != null)
                            tabClickListener.onClick(v, index);
                    }
                    // Returning true consumes every event of the gesture, so the tab view's own
                    // click handling never starts from a touch; callOnClick above fires it
                    // instead.
                    return true;
                }

            });

        }


        // selectedIndex is 0 unless selectPage ran, so the first tab's page is shown by default.
        selectPageByIndex(selectedIndex);
    }

    public void selectPageByIndex(int index) {
        pageHelper.switchTo(index);
    }

    public PageItem getController() {
        return pageHelper.getCurrentItem();
    }

    public int getSelectedIndex() {
        // Reads the TabMenu's index, so it follows taps, unlike the selectedIndex field.
        return tabMenu.getmSelectIndex();
    }

    private int selectedIndex = 0;

    @Override
    public void onDestroy() {
        if (tabItems != null) {
            for (TabItem item : tabItems) {
                // Each tab's listener is torn down before the base class; a listener passed to
                // addTab as null would throw here.
                item.listener.onDestroy();
            }
        }
        super.onDestroy();
    }

    public interface OnTabClickListener {
        void onClick(View view, int index);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops notifications.
     */
    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

}
