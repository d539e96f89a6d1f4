/*
 * Builds a drop-down list of titled actions in a PopupWindow under an anchor view. The builder
 * collects titles and their listeners in two parallel lists, along with layout settings. Each call
 * to show() builds a new vertical list of TextViews and opens it. It keeps the window in popup for
 * refresh() and the item clicks. A tap on an item records it as selected, puts its title on a
 * SheetMenuControllerView anchor, closes the window and then calls that item's listener. An
 * activity and an anchor must be set before show() runs, through setAnchor, bindTo or one of their
 * aliases.
 */
package com.quanevan.tyty.common.customView;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up list of actions under an anchor view.
 */
public class ActionSheet {

    /**
     * Builds and shows the list: each item has its click listener; choosing one closes the list.
     */
    public static class SheetMenuBuilder {

        /**
         * Parallel to listeners: item i's title and listener share index i, and addItem appends to
         * both so their lengths stay equal.
         */
        private final List<String> titles = new ArrayList<>();
        private final List<View.OnClickListener> listeners = new ArrayList<>();
        private LSSheetMenu.Style style = LSSheetMenu.Style.itemStyle;
        /**
         * In dp; show() multiplies by the screen density, so 220 at density 2 gives a 440 px wide
         * window.
         */
        private int widthDp = 220;
        private int itemHeightPx;
        private int heightPx;
        private boolean cancelable = true;
        private boolean checkable = true;
        /**
         * -1 marks nothing; any index outside the items also marks nothing, because show() only
         * compares it with each item's index.
         */
        private int selectedIndex = -1;
        private int offsetPx;
        private PopupWindow.OnDismissListener dismissListener;
        private Activity activity;
        private View anchor;
        /**
         * The window most recently opened by show(); refresh() and the item clicks close it.
         */
        private PopupWindow popup;

        public SheetMenuBuilder addItem(String title, View.OnClickListener listener) {
            titles.add(title);
            listeners.add(listener);
            return this;
        }

        public SheetMenuBuilder setStyle(LSSheetMenu.Style style) {
            this.style = style;
            return this;
        }

        public SheetMenuBuilder setWidth(int widthDp) {
            this.widthDp = widthDp;
            return this;
        }

        /**
         * The least height of an item, in px (0: its own).
         */
        public SheetMenuBuilder setItemHeight(int heightPx) {
            this.itemHeightPx = heightPx;
            return this;
        }

        /**
         * The list's height, in px (0: as high as its items).
         */
        public SheetMenuBuilder setHeight(int heightPx) {
            this.heightPx = heightPx;
            return this;
        }

        public SheetMenuBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Whether the selected item is marked.
         */
        public SheetMenuBuilder setCheckable(boolean checkable) {
            this.checkable = checkable;
            return this;
        }

        public SheetMenuBuilder setSelectedIndex(int index) {
            this.selectedIndex = index;
            return this;
        }

        /**
         * How far below the anchor the list opens, in px.
         */
        public SheetMenuBuilder setOffset(int offsetPx) {
            this.offsetPx = offsetPx;
            return this;
        }

        /**
         * Selects the item with that title (added before).
         */
        public SheetMenuBuilder setDefaultItem(String title) {
            // indexOf gives the first item with an equal title, or -1 if no such item has been
            // added yet, so call this after addItem.
            this.selectedIndex = titles.indexOf(title);
            return this;
        }

        /**
         * The anchor opens the list when tapped; a SheetMenuControllerView anchor shows the
         * selected item's title, and the title of each item chosen later.
         */
        public SheetMenuBuilder bindTo(Activity activity, View anchor) {
            setAnchor(activity, anchor);
            // The range check keeps an unset or stale index from reaching titles.get.
            if (anchor instanceof SheetMenuControllerView && selectedIndex >= 0 && selectedIndex < titles.size()) {
                ((SheetMenuControllerView) anchor).setText(titles.get(selectedIndex));
            }
            // Each tap runs show() again, which builds a new window from the current items and
            // selection.
            anchor.setOnClickListener(v -> show());
            return this;
        }

        public SheetMenuBuilder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public SheetMenuBuilder setAnchor(Activity activity, View anchor) {
            this.activity = activity;
            this.anchor = anchor;
            return this;
        }

        public PopupWindow show(Activity activity, View anchor) {
            setAnchor(activity, anchor);
            return show();
        }

        public PopupWindow show() {
            LinearLayout list = new LinearLayout(activity);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(0xFFFFFFFF);
            float density = activity.getResources().getDisplayMetrics().density;
            // 12 dp of padding on every side of an item; at density 3 that is 36 px.
            int pad = (int) (12 * density);
            for (int i = 0; i < titles.size(); i++) {
                final int index = i;
                TextView item = new TextView(activity);
                item.setText(titles.get(i));
                item.setPadding(pad, pad, pad, pad);
                if (itemHeightPx > 0) {
                    item.setMinHeight(itemHeightPx);
                }
                item.setGravity(Gravity.CENTER_VERTICAL);
                // With checkable off, no item is coloured or marked selected, whatever
                // selectedIndex holds.
                boolean selected = checkable && i == selectedIndex;
                item.setTextColor(selected ? 0xFF1565C0 : 0xFF333333);
                item.setSelected(selected);
                // The order matters: the selection and anchor text are updated and the window
                // closed before the caller's listener runs, so the listener sees the new
                // getSelectedIndex().
                item.setOnClickListener(v -> {
                    selectedIndex = index;
                    if (anchor instanceof SheetMenuControllerView) {
                        ((SheetMenuControllerView) anchor).setText(titles.get(index));
                    }
                    if (popup != null) {
                        popup.dismiss();
                    }
                    if (listeners.get(index) != null) { // the callers' listeners get the anchor (they reset its arrow)
                        // Without an anchor, the tapped item view is passed instead.
                        listeners.get(index).onClick(anchor != null ? anchor : v);
                    }
                });
                list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A heightPx of 0 or less falls back to WRAP_CONTENT. The focusable flag given here is
            // replaced two lines down by the cancelable setting.
            popup = new PopupWindow(list, (int) (widthDp * density),
                    heightPx > 0 ? heightPx : ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            // With cancelable off, the window neither closes on an outside touch nor takes focus.
            popup.setOutsideTouchable(cancelable);
            popup.setFocusable(cancelable);
            popup.setOnDismissListener(dismissListener);
            // offsetPx is the vertical offset from the anchor's bottom edge; there is no
            // horizontal shift.
            popup.showAsDropDown(anchor, 0, offsetPx);
            return popup;
        }

        /**
         * Shows the list again with the current items (after they changed).
         */
        public void refresh() {
            // A list that isn't showing is left alone; item changes take effect the next time
            // show() runs.
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
                // show() replaces popup with a window rebuilt from the current titles and
                // selection.
                show();
            }
        }

        // The names the screens call for the members above.

        public SheetMenuBuilder attach(Activity activity, View anchor) {
            return setAnchor(activity, anchor);
        }

        public SheetMenuBuilder attachTo(Activity activity, View anchor) {
            return setAnchor(activity, anchor);
        }

        public SheetMenuBuilder anchorTo(android.content.Context context, View anchor) {
            // The context must be an Activity, or the cast throws ClassCastException.
            return setAnchor((Activity) context, anchor);
        }

        public SheetMenuBuilder build(Activity activity, View anchor) {
            return setAnchor(activity, anchor);
        }

        public SheetMenuBuilder create(Activity activity, View anchor) {
            return setAnchor(activity, anchor);
        }

        /**
         * The anchor set before (attach) opens the list when tapped.
         */
        public SheetMenuBuilder build() {
            // Uses the activity and anchor stored earlier; without them, bindTo dereferences a
            // null anchor.
            return bindTo(activity, anchor);
        }

        public PopupWindow showAt(Activity activity, View anchor) {
            return show(activity, anchor);
        }

        /**
         * Shows the list with the item of that index selected, heightPx high (0: as high as its
         * items).
         */
        public PopupWindow showAt(int selectedIndex, int heightPx) {
            // Both values stay set for later show() calls, not just this one.
            setSelectedIndex(selectedIndex);
            setHeight(heightPx);
            return show();
        }

        public PopupWindow show(int selectedIndex, int heightPx) {
            return showAt(selectedIndex, heightPx);
        }

        public PopupWindow showAtOffset(int selectedIndex, int heightPx) {
            return showAt(selectedIndex, heightPx);
        }

        public PopupWindow setSelection(int selectedIndex, int heightPx) {
            return showAt(selectedIndex, heightPx);
        }

        public PopupWindow showSelected(int selectedIndex, int heightPx) {
            return showAt(selectedIndex, heightPx);
        }

        /**
         * Shows the list with the item of that index selected.
         */
        public PopupWindow showWithSelection(int selectedIndex) {
            setSelectedIndex(selectedIndex);
            return show();
        }

        public SheetMenuBuilder setSelectable(boolean selectable) {
            return setCheckable(selectable);
        }

        public SheetMenuBuilder setShowSelection(boolean show) {
            return setCheckable(show);
        }

        public SheetMenuBuilder setCheckedIndex(int index) {
            return setSelectedIndex(index);
        }

        /**
         * Selects the item with that title.
         */
        public SheetMenuBuilder setSelectedItem(String title) {
            return setDefaultItem(title);
        }

        public SheetMenuBuilder setMenuWidth(int widthDp) {
            return setWidth(widthDp);
        }

        public SheetMenuBuilder setMenuStyle(LSSheetMenu.Style style) {
            return setStyle(style);
        }

        /**
         * The least height of an item, in px.
         */
        public SheetMenuBuilder setItemPadding(int heightPx) {
            return setItemHeight(heightPx);
        }

        public SheetMenuBuilder setMenuPadding(int heightPx) {
            return setItemHeight(heightPx);
        }

        public SheetMenuBuilder addItemRes(int titleResId, View.OnClickListener listener) {
            return addItem(solid.ren.skinlibrary.b.g.c(titleResId), listener);
        }

        /**
         * An item; selected marks it as the selected one.
         */
        public SheetMenuBuilder addItem(String title, boolean selected, View.OnClickListener listener) {
            if (selected) {
                // The new item's index equals the item count before it is added, so with two items
                // already present it becomes 2. A later item added with selected true replaces
                // this choice.
                selectedIndex = titles.size();
            }
            return addItem(title, listener);
        }

        /**
         * The items of the list; choosing one tells listener its position. checkable marks the
         * selected item.
         */
        public SheetMenuBuilder setItems(List<String> items, boolean checkable, android.widget.AdapterView.OnItemClickListener listener) {
            // Items are appended, not replaced. Positions count from 0 on each call, so a second
            // call repeats positions already in use.
            setCheckable(checkable);
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                // The listener gets a null parent and the position as both position and id.
                addItem(items.get(i), v -> listener.onItemClick(null, v, position, position));
            }
            return this;
        }

        public SheetMenuBuilder addItems(List<String> items, boolean checkable, android.widget.AdapterView.OnItemClickListener listener) {
            return setItems(items, checkable, listener);
        }

        /**
         * Changes when the user picks an item, not only through the setters.
         */
        public int getSelectedIndex() {
            return selectedIndex;
        }

        public LSSheetMenu.Style getStyle() {
            return style;
        }
    }

    /**
     * The name the screens use for SheetMenuBuilder.
     */
    public static class Builder extends SheetMenuBuilder {
    }
}
