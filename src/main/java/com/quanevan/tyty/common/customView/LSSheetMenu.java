package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu of texts: shown under a view (showAt) or opened by its controller button
 * (attachTo), whose text then follows the chosen item. Choosing an item closes the menu.
 */
public class LSSheetMenu {

    public enum Style {
        itemStyle,
        wordStyle
    }

    /**
     * Told the chosen item; menuId is its index.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, int menuId);
    }

    private final Context context;
    private final List<String> items = new ArrayList<>();
    private final ListView listView;
    private final PopupWindow popup;
    private AdapterView.OnItemClickListener itemClickListener;
    private OnItemSelectedListener itemSelectedListener;
    private SheetMenuControllerView controller;
    private Style style = Style.itemStyle;
    private int selectedIndex = -1;

    public LSSheetMenu(Context context, String[] items) {
        this.context = context;
        for (String item : items) {
            this.items.add(item);
        }
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, this.items));
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setOnItemClickListener(this::onItemClick);
        popup = new PopupWindow(listView, dp(220), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(() -> {
            if (controller != null) {
                controller.setArrowUp(false);
            }
        });
    }

    public LSSheetMenu(Context context, List<String> items) {
        this(context, items.toArray(new String[0]));
    }

    public LSSheetMenu(Context context, int[] itemResIds) {
        this(context, texts(itemResIds));
    }

    private static String[] texts(int[] resIds) {
        String[] texts = new String[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            texts[i] = solid.ren.skinlibrary.b.g.c(resIds[i]);
        }
        return texts;
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        popup.dismiss();
        if (controller != null) {
            controller.setText(items.get(position));
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(parent, view, position, position);
        }
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }

    public void setBackgroundResource(int resId) {
        listView.setBackgroundResource(resId);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * Marks the item as chosen; with a controller, its text shows on it.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        listView.setItemChecked(index, true);
        if (controller != null && index >= 0 && index < items.size()) {
            controller.setText(items.get(index));
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public List<String> getItems() {
        return items;
    }

    /**
     * Shows the menu under the anchor, moved by the offsets (px).
     */
    public void showAt(View anchor, int xOffset, int yOffset) {
        popup.showAsDropDown(anchor, xOffset, yOffset);
    }

    /**
     * Shows the menu under the anchor, width px wide and yOffset px below it.
     */
    public void show(View anchor, int width, int yOffset) {
        showAtView(anchor, width, 0, yOffset, true, 0);
    }

    /**
     * Shows the menu under the anchor, width px wide and at most maxHeight px high, moved by the
     * offsets (px); dropDown false opens it over the anchor instead.
     */
    public void showAtView(View anchor, int width, int xOffset, int yOffset, boolean dropDown, int maxHeight) {
        popup.setWidth(width);
        popup.getContentView().measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, View.MeasureSpec.AT_MOST));
        int height = popup.getContentView().getMeasuredHeight();
        if (maxHeight > 0 && height > maxHeight) {
            height = maxHeight;
            popup.setHeight(maxHeight);
        }
        if (dropDown) {
            showAt(anchor, xOffset, yOffset);
        } else {
            popup.showAsDropDown(anchor, xOffset, yOffset - anchor.getHeight() - height);
        }
    }

    /**
     * Clicking the controller opens the menu under it.
     */
    public void attachTo(final SheetMenuControllerView controller) {
        this.controller = controller;
        controller.setOnClickListener(v -> {
            controller.setArrowUp(true);
            showAt(controller, 0, 0);
        });
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            controller.setText(items.get(selectedIndex));
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
