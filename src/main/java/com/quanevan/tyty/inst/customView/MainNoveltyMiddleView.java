/*
 * Shows a horizontally scrolling home strip: a RecyclerView whose position 0 is a header card,
 * with message, setting and mall buttons, score counters and an optional auto-paging carousel of
 * shares, and whose later positions are module columns built from BindingAreasModel entries.
 * setAreaModels stores the list that the outer adapter, the scroll listener and the shortcut click
 * handler all read, and then posts a full refresh. While the strip scrolls, a left and a right
 * shortcut button show the title of the neighbouring module and smooth-scroll to it when tapped.
 * The scroll distance goes to an optional listener. The carousel runs on a main-looper Handler
 * that pauses on detach and resumes on attach, and the item and skin listeners must be set before
 * the first items bind.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.BindingAreasModel;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eModuleShapeType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.OverScrollLayout;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.main.MainItemOnClickListener;
import com.quanevan.tyty.inst.activity.main.OnScrollDistanceListener;
import com.quanevan.tyty.inst.activity.main.VerticalTextView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.c.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import solid.ren.skinlibrary.b.g;

/**
 * Implements View.OnClickListener only for the two shortcut buttons wired in initView. The inner
 * adapters are non-static, so they read this view's fields (areaModels, productionPager,
 * mainItemListener, recyclerView) directly.
 */
public class MainNoveltyMiddleView extends AutoFrameLayout implements View.OnClickListener {

    private RecyclerView recyclerView;

    private MiddleRecyclerAdapter middleAdapter;

    private AutoRelativeLayout leftManagerLayout;
    private VerticalTextView leftManagerText;

    private AutoRelativeLayout rightManagerLayout;
    private VerticalTextView rightManagerText;

    /**
     * Maps an adapter position to the size, the width when scrolling horizontally, that its item
     * had when it was first seen as the first visible item. It is created lazily by
     * computeScrollDistance and is never cleared, including when setAreaModels replaces the data.
     */
    private Map<Integer, Integer> positionSizes;

    /**
     * Null until setAreaModels is called. Strip position i binds entry i, but position 0 is taken
     * by the header, so entry 0 is never drawn as a module column. Shortcut lookups scan from
     * index 1 for the same reason.
     */
    private List<BindingAreasModel> areaModels;

    /**
     * 分享展示 Viewpager
     */
    private ViewPager2 productionPager;

    /**
     * Wraps the strip; setOverScrollCanPull toggles pulling at both ends together.
     */
    private OverScrollLayout overScrollLayout;

    /**
     * Each dot is hidden together with its shortcut button when that button goes GONE in
     * onScrolled.
     */
    private TextView leftRedDot, rightRedDot;

    /**
     * Upper bound on how many shares the header carousel shows; passed to pickRandomShares as the
     * sample size.
     */
    private final int visibleCount = 3;

    /**
     * Message code that marks auto-paging messages, so that hasMessages and removeMessages on
     * scrollHandler touch only those messages.
     */
    private final int autoScrollWhat = 886;

    /**
     * Set when auto-paging was pending as this view left the window, so it restarts on return.
     */
    private boolean autoScrollPaused;


    /**
     * Read in the FirstItemHolder constructor, so it must be set before the header item is first
     * created.
     */
    private solid.ren.skinlibrary.base.a_2 skinListener;

    /**
     * Used by every holder and every click path in this file, and by setOffLineStatus, so it must
     * be set before the strip first lays out items.
     */
    private MainItemOnClickListener mainItemListener;

    public void setSkinListener(solid.ren.skinlibrary.base.a_2 skinListener) {
        this.skinListener = skinListener;
    }

    public void setMainItemOnClickListener(MainItemOnClickListener mainItemListener) {
        this.mainItemListener = mainItemListener;
    }

    private OnScrollDistanceListener scrollDistanceListener;

    public void setMainRvScrollDistance(OnScrollDistanceListener scrollDistanceListener) {
        this.scrollDistanceListener = scrollDistanceListener;
    }

    /**
     * Assigned when the header holder is created and then passed to
     * mainItemListener.bindMsgCenterRedDot; it stays null until the header has been created once.
     */
    private TextView msgCenterRdt;

    public TextView getMsgCenterRdt() {
        return msgCenterRdt;
    }


    /**
     * All three constructors inflate the same layout through initView, so every field looked up
     * there is ready before any setter call.
     */
    public MainNoveltyMiddleView(Context context) {
        super(context);
        initView(context);
    }

    public MainNoveltyMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainNoveltyMiddleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Keeps a reference to the caller's list without copying it, so later changes to that list
     * appear on the next bind. The notify is posted to the RecyclerView's queue so it runs after
     * the current pass rather than during a layout or scroll callback.
     */
    public void setAreaModels(List<BindingAreasModel> models) {
        this.areaModels = models;
        recyclerView.post(this::refreshAdapter);
    }

    private void refreshAdapter() {
        middleAdapter.notifyDataSetChanged();
    }

    /**
     * Restarts paging only if a message was pending at detach time. scheduleAutoScroll itself
     * skips scheduling when one is already queued, so this cannot double the loop.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollPaused) {
            autoScrollPaused = false;
            middleAdapter.scheduleAutoScroll();
        }
    }

    /**
     * The pending state must be read before the messages are removed, because after removal
     * hasMessages would report false and onAttachedToWindow would never resume the carousel.
     */
    @Override
    protected void onDetachedFromWindow() {
        autoScrollPaused = middleAdapter.scrollHandler.hasMessages(autoScrollWhat);
        middleAdapter.scrollHandler.removeMessages(autoScrollWhat);
        super.onDetachedFromWindow();
    }

    /**
     * Turns pulling past the start and pulling past the end on or off together.
     */
    public void setOverScrollCanPull(boolean canPull) {
        overScrollLayout.setCanPullLeft(canPull);
        overScrollLayout.setCanPullRight(canPull);
    }


    /**
     * Inflates into this view itself. It looks up the shortcut buttons, red dots and the strip,
     * attaches the adapter and a horizontal LinearLayoutManager, and installs the scroll listener
     * that drives the shortcuts and the distance callback.
     */
    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_novelty_main_middle, this);

        overScrollLayout = view.findViewById(R.id.ll_over_scroll);

        leftManagerLayout = view.findViewById(R.id.tv_scroll_to_left_manager);
        leftManagerText = view.findViewById(R.id.tv_scroll_to_left_manager_tv);
        rightManagerLayout = view.findViewById(R.id.tv_scroll_to_right_manager);
        rightManagerText = view.findViewById(R.id.tv_scroll_to_right_manager_tv);
        leftManagerText.setGravity(Gravity.CENTER);
        rightManagerText.setGravity(Gravity.CENTER);

        leftManagerLayout.setOnClickListener(this);
        rightManagerLayout.setOnClickListener(this);

        leftRedDot = view.findViewById(R.id.red_dot_only_on_left_manager);
        rightRedDot = view.findViewById(R.id.red_dot_only_on_right_manager);

        recyclerView = view.findViewById(R.id.recycler_view);
        // Nested scrolling is disabled for the strip, so its scrolls are not passed to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        middleAdapter = new MiddleRecyclerAdapter(context);
        recyclerView.setAdapter(middleAdapter);

        // computeScrollDistance and onScrolled cast the layout manager to LinearLayoutManager, so
        // it has to stay a LinearLayoutManager (or a subclass of one).
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Runs on each scroll step. It reports the distance, then shows the left button only
            // past position 1 and the right button only before the last entry. The left text
            // becomes the title of entry firstVisible-1 for firstVisible 2 to 4, and the right
            // text becomes the title of entry lastVisible+1 for lastVisible 0 to 3. For any other
            // position the text keeps its previous value.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager != null) {
                    if (scrollDistanceListener != null) {
                        int distance = computeScrollDistance(manager, true);
                        scrollDistanceListener.onScrollDistance(distance);
                    }
                    int firstVisible = manager.findFirstVisibleItemPosition();
                    int lastVisible = manager.findLastVisibleItemPosition();


                    // Position 0 is the header and position 1 is the first module, so nothing lies
                    // to the left worth jumping to until the first visible position reaches 2.
                    if (firstVisible <= 1) {
                        leftManagerLayout.setVisibility(View.GONE);
                        leftRedDot.setVisibility(GONE);
                    } else {
                        leftManagerLayout.setVisibility(View.VISIBLE);
                    }
                    // Example: firstVisible 3 with 5 entries fails the first check and passes the
                    // second, so the left button reads the title of entry 2. Each size guard keeps
                    // get() inside the list.
                    if (areaModels.size() >= 3 && firstVisible == 2) {
                        leftManagerText.setText(areaModels.get(1).getItemTitle());
                    }
                    if (areaModels.size() >= 4 && firstVisible == 3) {
                        leftManagerText.setText(areaModels.get(2).getItemTitle());
                    }
                    if (areaModels.size() >= 5 && firstVisible == 4) {
                        leftManagerText.setText(areaModels.get(3).getItemTitle());
                    }


                    // Example: with 5 entries, lastVisible 4 hides the right button and its dot.
                    // With lastVisible 2, the button stays and the check below sets its text to
                    // the title of entry 3.
                    if (lastVisible == areaModels.size() - 1) {
                        rightManagerLayout.setVisibility(View.GONE);
                        rightRedDot.setVisibility(GONE);
                    } else {
                        rightManagerLayout.setVisibility(View.VISIBLE);
                    }
                    if (areaModels.size() >= 5 && lastVisible == 3) {
                        rightManagerText.setText(areaModels.get(4).getItemTitle());
                    }
                    if (areaModels.size() >= 4 && lastVisible == 2) {
                        rightManagerText.setText(areaModels.get(3).getItemTitle());
                    }
                    if (areaModels.size() >= 3 && lastVisible == 1) {
                        rightManagerText.setText(areaModels.get(2).getItemTitle());
                    }
                    if (areaModels.size() >= 2 && lastVisible == 0) {
                        rightManagerText.setText(areaModels.get(1).getItemTitle());
                    }
                }
            }
        });
    }

    /**
     * Returns how far the strip has scrolled. For positions before the first visible one it sums
     * their recorded sizes, using the current item's size when a position has no record, and then
     * subtracts the first visible child's leading edge. Example, horizontal: pos 2, recorded
     * widths 300 and 400, current width 400, right edge 150, gives 700 - 150 + 400 = 950, the same
     * as 700 minus the left edge of -250.
     */
    public int computeScrollDistance(LinearLayoutManager layoutManager, boolean isHorizontal) {
        int pos = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(pos);
        // With no laid-out view for that position there is nothing to measure, so the distance is
        // reported as 0.
        if (firstVisibleChildView == null) {
            return 0;
        }
        int itemHeight = !isHorizontal ? firstVisibleChildView.getHeight() : firstVisibleChildView.getWidth();
        // Each position's size is recorded once, the first time that position is the first visible
        // item, and is never updated later. The sum below reads entries 0 to pos-1; a position not
        // recorded yet is counted at the current item's size.
        if (positionSizes == null) {
            positionSizes = new HashMap<>();
        }
        // Both branches store only when pos has no entry yet, because an empty map cannot already
        // hold pos.
        if (positionSizes.size() == 0) {
            positionSizes.put(pos, itemHeight);
        } else {
            if (!positionSizes.containsKey(pos)) {
                positionSizes.put(pos, itemHeight);
            }
        }

        // For horizontal lists this is the right edge, not a top. The extra itemHeight added below
        // turns it back into the left edge, since the left edge equals right minus width.
        int topY = !isHorizontal ? firstVisibleChildView.getTop() : firstVisibleChildView.getRight();
        int itemRecordHeight = 0;
        for (int i = 0; i < pos; i++) {
            Integer recordedSize = positionSizes.get(i);
            itemRecordHeight = itemRecordHeight + (recordedSize != null ? recordedSize : itemHeight);
        }
        if (isHorizontal) {
            return itemRecordHeight - topY + itemHeight;
        }
        return itemRecordHeight - topY;
    }

    /**
     * The icon and the whole item both take the clickability that mainItemListener reports for the
     * action type, so a tap on either one is allowed or blocked together.
     */
    public void setOffLineStatus(View itemView, ColorFiltImageView iv, eMainItemActionType moduleActionType) {
        //离线状态不可点击
        iv.setClickable(mainItemListener.isItemClickable(moduleActionType));
        itemView.setClickable(mainItemListener.isItemClickable(moduleActionType));
    }

    /**
     * Picks the fallback icon for a module. Null or unlisted action types get the generic homepage
     * icon, and two pairs of action types share one icon each.
     */
    public int getActionIconRes(eMainItemActionType actionType) {
        int actionIconRes = R.drawable.ls_homepage_default;
        if (actionType != null) {
            switch (actionType) {
                case educationalCentre:
                    actionIconRes = R.drawable.ls_main_educational_centre_default_icon;
                    break;
                case dataStatistics:
                    actionIconRes = R.drawable.ls_main_data_statistic_default_icon;
                    break;
                case personalized:
                    actionIconRes = R.drawable.ls_main_perssonalized_default_icon;
                    break;
                case marketCentre:
                    actionIconRes = R.drawable.ls_main_market_centre_default_icon;
                    break;
                case creationCourseware:
                case mineCommonMaterail:
                    actionIconRes = R.drawable.ls_main_creation_courseware_default_icon;
                    break;
                case backgroundMakeCourse:
                case mineCommonCourse:
                    actionIconRes = R.drawable.ls_main_background_make_course_default_icon;
                    break;
                case teacherShareContent:
                    actionIconRes = R.drawable.ls_main_teacher_share_content_default_icon;
                    break;
            }
        }
        return actionIconRes;
    }

    /**
     * Both shortcuts find the module whose title equals the button text by scanning entries 1 and
     * up, and then snap that module to the start of the strip. If several titles match, the last
     * match is the target. Nothing happens before setAreaModels has been called.
     */
    @Override
    public void onClick(View view) {
        if (areaModels == null) {
            return;
        }
        if (view.getId() == R.id.tv_scroll_to_left_manager) {
            LinearSmoothScroller smoothScroller = new LeftSmoothScroller(this.getContext());
            // A target is set only when a title matches. A match on entry 1 targets position 0
            // instead, so the header scrolls fully back into view. Example: left text equals the
            // title of entry 1, so the scroller targets position 0.
            int position = 1;
            for (int i = 1; i < areaModels.size(); i++) {
                if (areaModels.get(i).getItemTitle().equals(leftManagerText.getText())) {
                    if (i == 1) {
                        position = 0;
                    } else {
                        position = i;
                    }
                    smoothScroller.setTargetPosition(position);
                }
            }
            // requireNonNull throws if the strip has no layout manager; initView always installs
            // one before any click can arrive.
            Objects.requireNonNull(recyclerView.getLayoutManager()).startSmoothScroll(smoothScroller);
        } else if (view.getId() == R.id.tv_scroll_to_right_manager) {
            LinearSmoothScroller smoothScroller = new LeftSmoothScroller(this.getContext());
            for (int i = 1; i < areaModels.size(); i++) {
                if (areaModels.get(i).getItemTitle().equals(rightManagerText.getText())) {
                    smoothScroller.setTargetPosition(i);
                }
            }
            Objects.requireNonNull(recyclerView.getLayoutManager()).startSmoothScroll(smoothScroller);
        }
    }


    /**
     * SNAP_TO_START aligns the target item's leading edge with the strip's start, so the chosen
     * module becomes the first visible item. onScrolled then sees that position as firstVisible
     * and relabels the shortcuts for its neighbours.
     */
    public static class LeftSmoothScroller extends LinearSmoothScroller {

        LeftSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

    }


    /**
     * Rebinds every item with the current areaModels without replacing the list.
     */
    public void notifyAdapter() {
        if (middleAdapter != null)
            middleAdapter.notifyDataSetChanged();
    }

    /**
     * 切割左右括号
     */
    public String[] splitBracketText(String str) {
        //判断是否包含左右括号
        boolean containLeft = str.contains("(") || str.contains("（");

        // A title is split only if it holds at least one opening and one closing bracket, each
        // either ASCII or full-width. Otherwise it comes back whole as a one-element array.
        boolean containRight = str.contains(")") || str.contains("）");
        if (containLeft == false || containRight == false) {
            return new String[]{str};
        }

        int leftIndex = str.indexOf("(");
        int fullWidthLeftIndex = str.indexOf("（");

        // min picks the earlier of the two opening brackets, but a missing bracket gives -1 and
        // would win, so when min is -1 the index that exists is taken through max instead.
        int firstLeftIndex = Math.min(leftIndex, fullWidthLeftIndex);
        if (firstLeftIndex == -1) {
            firstLeftIndex = Math.max(leftIndex, fullWidthLeftIndex);
        }
        int rightIndex = str.lastIndexOf(")");
        int fullWidthRightIndex = str.lastIndexOf("）");
        int lastRightIndex = Math.max(rightIndex, fullWidthRightIndex);

        // The cut runs from the first opening bracket to the last closing one. Example: "Maths
        // (Grade 1)" gives 6 and 14, so the result is {"Maths ", "Grade 1"}, keeping the trailing
        // space. If a closing bracket only comes first, as in ")a(", the whole string is returned.
        if (firstLeftIndex > -1 && firstLeftIndex < lastRightIndex) {
            String bracketStr = str.substring(firstLeftIndex, lastRightIndex + 1);

            // replace removes every occurrence of the bracketed text, not only the first one.
            String originStr = str.replace(bracketStr, "");

            //切割出括号里面的内容
            String inBracketStr = bracketStr.replace("(", "");
            // Brackets nested inside the cut are stripped too, so "(a(b))" yields the label "ab".
            inBracketStr = inBracketStr.replace(")", "");
            inBracketStr = inBracketStr.replace("（", "");
            inBracketStr = inBracketStr.replace("）", "");

            // Empty brackets such as "()" leave nothing inside, so the title falls through to the
            // unsplit one-element result.
            if (!TextUtils.isEmpty(inBracketStr)) {
                return new String[]{originStr, inBracketStr};
            }
        }

        return new String[]{str};
    }


    /**
     * Outer strip adapter. Position 0 becomes the header holder, whose constructor does all of its
     * setup, and every later position becomes a ModuleHolder bound from areaModels. It also owns
     * the carousel's paging state and handler.
     */
    class MiddleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Page the next handler tick moves to. onPageSelected and the handler itself keep it up to
         * date.
         */
        private int pagerPosition;

        //定时自动翻页
        private boolean scrollAuto = true;
        /**
         * Auto-paging loop on the main looper. Every 3000 ms it moves the pager to pagerPosition,
         * then stores the page after the current one and posts itself again. The loop stops once
         * productionPager is null, and pauses while this view is detached from the window.
         */
        private final Handler scrollHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == autoScrollWhat) {
                    if (productionPager == null) {
                        return;
                    }
                    // While the user drags, the tick does not move the pager but still
                    // reschedules, so paging picks up again once the pager is idle.
                    if (scrollAuto)
                        productionPager.setCurrentItem(pagerPosition);

                    // Reads the pager's real current page, so a manual swipe is respected.
                    // Example: current 1073741823 makes the next target 1073741824.
                    pagerPosition = productionPager.getCurrentItem();
                    pagerPosition++;

                    scheduleAutoScroll();
                }
            }
        };


        private final Context context;

        public MiddleRecyclerAdapter(Context context) {
            this.context = context;
        }

        /**
         * 256 marks the header. All other positions use the adapter's default type of 0 and are
         * inflated as module columns.
         */
        @Override
        public int getItemViewType(int position) {
            int itemViewType;
            if (position == 0) {
                itemViewType = 256;
            } else {
                itemViewType = super.getItemViewType(position);
            }
            return itemViewType;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (256 == viewType) {
                // This flag chooses both the header layout and which views FirstItemHolder looks
                // up, so the two must agree.
                boolean hasProduction = AppInitializer.subjectModelConfig.showNewProduction() && AppInitializer.subjectModelConfig.hasStarProduction();
                int layoutId = hasProduction ? R.layout.activity_main_middle_first_production_item : R.layout.activity_main_middle_first_item;
                View view = LayoutInflater.from(this.context).inflate(layoutId, parent, false);
                viewHolder = new FirstItemHolder(view, hasProduction);
            } else {
                View view = LayoutInflater.from(this.context).inflate(R.layout.activity_main_middle_type_item, parent, false);
                viewHolder = new ModuleHolder(view);
            }
            return viewHolder;
        }

        /**
         * Header holders have nothing to bind here. A module column takes its vertical list from
         * area 0 and its horizontal grid from area 1, hides either one when that area is absent,
         * and gets a new adapter and layout manager on every bind.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ModuleHolder) {
                ModuleHolder bindingHolder = (ModuleHolder) holder;
                BindingAreasModel bindingAreaModel = areaModels.get(position);
                String moduleName = bindingAreaModel.getItemTitle();
                bindingHolder.titleView.setText(moduleName);
                final AreasModel verticalArea = bindingAreaModel.getAreasModel(0);
                if (verticalArea == null) {
                    bindingHolder.verticalList.setVisibility(GONE);
                } else {
                    bindingHolder.verticalList.setVisibility(VISIBLE);
                    SubassemblyAdapter subassemblyAdapter = new SubassemblyAdapter(verticalArea.subassemblys, context);
                    bindingHolder.verticalList.setAdapter(subassemblyAdapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                    // On press the outer strip is told not to intercept, so the vertical list
                    // keeps the gesture. On release interception is allowed again.
                    bindingHolder.verticalList.setOnTouchListener((v, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            recyclerView.requestDisallowInterceptTouchEvent(true);
                            return true;
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            recyclerView.requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                        return false;
                    });
                    bindingHolder.verticalList.setLayoutManager(linearLayoutManager);
                }
                final AreasModel horizontalArea = bindingAreaModel.getAreasModel(1);
                if (horizontalArea == null) {
                    bindingHolder.horizontalList.setVisibility(GONE);
                } else {
                    bindingHolder.horizontalList.setVisibility(VISIBLE);
                    AreaAdapter areaAdapter = new AreaAdapter(horizontalArea, context);
                    bindingHolder.horizontalList.setAdapter(areaAdapter);
                    // In a horizontal grid the span count is the number of rows. Span size 2 fills
                    // both rows (null shape or verticalRectangle), and span size 1 takes one row
                    // (square, horizontalRectangle or any other shape).
                    GridLayoutManager manager = new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false);
                    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (horizontalArea.subassemblys.get(position).moduleShapeType == null) {
                                return 2;
                            } else if (horizontalArea.subassemblys.get(position).moduleShapeType == eModuleShapeType.square) {
                                return 1;
                            } else if (horizontalArea.subassemblys.get(position).moduleShapeType == eModuleShapeType.verticalRectangle) {
                                return 2;
                            } else if (horizontalArea.subassemblys.get(position).moduleShapeType == eModuleShapeType.horizontalRectangle) {
                                return 1;
                            }
                            return 1;
                        }
                    });
                    bindingHolder.horizontalList.setLayoutManager(manager);
                }
                // The last column gets its own right margin, and every other column resets to the
                // margin it was inflated with. The reset matters because holders are reused, and a
                // holder that was once last would otherwise keep that margin.
                if (position == getItemCount() - 1) {
                    AutoRelativeLayout.LayoutParams params = (AutoRelativeLayout.LayoutParams) bindingHolder.containerLayout.getLayoutParams();
                    params.rightMargin = b_2.a(40);
                    bindingHolder.containerLayout.setLayoutParams(params);
                } else {
                    AutoRelativeLayout.LayoutParams params = (AutoRelativeLayout.LayoutParams) bindingHolder.containerLayout.getLayoutParams();
                    params.rightMargin = bindingHolder.baseRightMargin;
                    bindingHolder.containerLayout.setLayoutParams(params);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Counts the header too, since the header sits at position 0 and takes the place of
            // entry 0.
            return areaModels == null ? 0 : areaModels.size();
        }


        /**
         * Sets up the header once, when its holder is created. It labels and wires the message,
         * setting and mall buttons, loads the score counters, applies the online or offline look
         * and, in the production layout, builds the share carousel.
         */
        class FirstItemHolder extends RecyclerView.ViewHolder {

            private final TextView starScoreView;
            private final TextView flowerScoreView;
            private final TextView thumbScoreView;

            public FirstItemHolder(View itemView, boolean hasProduction) {
                super(itemView);
                AutoRelativeLayout starCountContainer = itemView.findViewById(R.id.mainStarCountContainer);
                starScoreView = itemView.findViewById(R.id.main_star_score);

                AutoRelativeLayout flowerCountContainer = itemView.findViewById(R.id.mainFlowerCountContainer);
                flowerScoreView = itemView.findViewById(R.id.main_flower_score);

                AutoRelativeLayout mainScoreContainer = itemView.findViewById(R.id.mainScoreContainer);
                thumbScoreView = itemView.findViewById(R.id.main_thumb_score);

                AutoRelativeLayout allMessage = itemView.findViewById(R.id.allMessage);
                AutoRelativeLayout allSystemSetting = itemView.findViewById(R.id.allSystemSetting);
                AutoRelativeLayout allMall = itemView.findViewById(R.id.allMall);


                // Writes the outer field, so getMsgCenterRdt returns the header's dot from this
                // point on.
                msgCenterRdt = itemView.findViewById(R.id.tvMsgCenterRdt);
                TextView tvMessage = itemView.findViewById(R.id.tv_message);
                TextView tvSetting = itemView.findViewById(R.id.tv_setting);
                TextView tvMall = itemView.findViewById(R.id.tv_mall);
                skinListener.a(tvMessage, R.string.title_x_xi);
                skinListener.b(tvMessage, R.color.ls_color_theme);

                skinListener.a(tvSetting, R.string.title_s_zhi);
                skinListener.b(tvSetting, R.color.ls_color_theme);

                if (AppInitializer.userSession.isPreferredMall()) {
                    skinListener.a(tvMall, R.string.button_you_xuan);
                } else {
                    skinListener.a(tvMall, R.string.button_shang_cheng);
                }
                skinListener.b(tvMall, R.color.ls_color_theme);

                mainItemListener.bindMsgCenterRedDot(msgCenterRdt);

                // The star, flower and thumb counters are shown or hidden as one group.
                if (AppInitializer.subjectModelConfig.isHasAchievement()) {
                    starCountContainer.setVisibility(VISIBLE);
                    flowerCountContainer.setVisibility(VISIBLE);
                    mainScoreContainer.setVisibility(VISIBLE);
                } else {
                    starCountContainer.setVisibility(GONE);
                    flowerCountContainer.setVisibility(GONE);
                    mainScoreContainer.setVisibility(GONE);
                }

                // The mall button is shown only with a shopping mall and without AI Chinese.
                // Otherwise the production layout keeps it INVISIBLE so its space remains, and the
                // plain layout removes it.
                if (AppInitializer.subjectModelConfig.hasShoppingMall() && !AppInitializer.subjectModelConfig.hasAiChinese()) {
                    allMall.setVisibility(VISIBLE);
                } else if (hasProduction) {
                    //把间距撑开
                    allMall.setVisibility(INVISIBLE);
                } else {
                    allMall.setVisibility(GONE);
                }
                // Scores arrive through a callback and pass through formatCount before display.
                mainItemListener.loadScores((starCount, flowerCount, thumbUpCount) -> {
                    setScores(starCount, flowerCount, thumbUpCount);

                });
                allMessage.setOnClickListener(view -> {
                    onMessageClick(view);
                });
                allMall.setOnClickListener(view -> {
                    onMallClick(view);
                });
                allSystemSetting.setOnClickListener(view -> {
                    onSettingClick(view);
                });

                // Online enables the message and mall buttons and resets their background only in
                // the plain layout. Offline disables both and swaps the background in either
                // layout.
                if (AppInitializer.commonAppConfig.isOnline()) {
                    allMessage.setEnabled(true);
                    allMall.setEnabled(true);
                    if (!hasProduction) {
                        allMessage.setBackground(g.b(R.drawable.shape_alpha_white));
                        allMall.setBackground(g.b(R.drawable.shape_alpha_white));
                    }
                } else {
                    allMessage.setEnabled(false);
                    allMall.setEnabled(false);

                    allMessage.setBackground(g.b(R.drawable.shape_alpha_white_2));
                    allMall.setBackground(g.b(R.drawable.shape_alpha_white_2));

                }

                if (hasProduction) {
                    //获取用户分享
                    List<SShare> starProductionList = AppInitializer.appRuntime.starProductions;
                    Group groupNoContent = itemView.findViewById(R.id.group_no_content);
                    ViewPage2GestureDelegate gestureDelegate = itemView.findViewById(R.id.vp2_gesture_delegate);

                    View mSeeMoreContainer = itemView.findViewById(R.id.ll_see_more);
                    // With no shares, the empty-state group is shown and the see-more link and
                    // pager area are hidden.
                    if (starProductionList == null || starProductionList.size() == 0) {
                        groupNoContent.setVisibility(VISIBLE);
                        mSeeMoreContainer.setVisibility(GONE);
                        gestureDelegate.setVisibility(GONE);
                    } else {
                        groupNoContent.setVisibility(GONE);
                        mSeeMoreContainer.setVisibility(VISIBLE);
                        gestureDelegate.setVisibility(VISIBLE);

                        final List<SShare> mShows = pickRandomShares(starProductionList, visibleCount);
                        // Stores the pager in the outer field that the handler reads. Without it,
                        // each tick returns early and the loop stops.
                        productionPager = itemView.findViewById(R.id.vp2_production);
                        productionPager.setUserInputEnabled(true);

                        productionPager.setAdapter(new ViewPagerAdapter(mShows));

                        // Starts near the middle of the virtual range, on a multiple of the share
                        // count, so the first share shows and the pager can swipe both ways.
                        // Example: with 3 shares, 1073741823 % 3 is 0, so the start is 1073741823.
                        // With 2 shares it is 1073741822. The list is never empty here.
                        pagerPosition = (Integer.MAX_VALUE / 2) - ((Integer.MAX_VALUE / 2) % mShows.size());
                        productionPager.setCurrentItem(pagerPosition, false);
                        // A single share is never auto-paged.
                        if (mShows.size() > 1)
                            scheduleAutoScroll();

                        // onPageSelected keeps pagerPosition in step with manual swipes. Dragging
                        // pauses auto-paging and idle resumes it, while the settling state leaves
                        // the flag unchanged.
                        productionPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                            @Override
                            public void onPageSelected(int position) {
                                pagerPosition = position;
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                                    scrollAuto = false;
                                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                                    scrollAuto = true;
                                }
                            }
                        });

                        BannerIndicator indicator = itemView.findViewById(R.id.banner_indicator);
                        // The indicator is given the real number of shares rather than the pager's
                        // virtual item count.
                        indicator.setUpWidthViewPager(productionPager, mShows.size());

                        mSeeMoreContainer.setOnClickListener(view -> {
                            onSeeMoreClick(view);
                        });
                    }
                }
            }

            /**
             * Each count is capped by formatCount before it is shown.
             */
            private void setScores(int coin, int beans, int vote) {
                starScoreView.setText(formatCount(coin));
                flowerScoreView.setText(formatCount(beans));
                thumbScoreView.setText(formatCount(vote));
            }

            /**
             * The header buttons have no module title or icon views of their own, so fresh empty
             * views are passed to onItemClick along with a SubassemblyBean for the action.
             */
            private void onMessageClick(View view) {
                if (AppInitializer.uiHelper != null) {
                    AppInitializer.uiHelper.notifyUserAction();
                }
                mainItemListener.onItemClick(new SubassemblyBean(eMainItemActionType.messageCenter),
                        new TextView(MiddleRecyclerAdapter.this.context),
                        new ImageView(MiddleRecyclerAdapter.this.context));
            }

            private void onMallClick(View view) {
                if (AppInitializer.uiHelper != null) {
                    AppInitializer.uiHelper.notifyUserAction();
                }
                mainItemListener.onItemClick(new SubassemblyBean(eMainItemActionType.mall),
                        new TextView(MiddleRecyclerAdapter.this.context),
                        new ImageView(MiddleRecyclerAdapter.this.context));
            }

            private void onSettingClick(View view) {
                if (AppInitializer.uiHelper != null) {
                    AppInitializer.uiHelper.notifyUserAction();
                }
                mainItemListener.onItemClick(new SubassemblyBean(eMainItemActionType.systemSetting),
                        new TextView(MiddleRecyclerAdapter.this.context),
                        new ImageView(MiddleRecyclerAdapter.this.context));
            }

            private void onSeeMoreClick(View view) {
                mainItemListener.onMoreProductionsClick();
            }
        }

        /**
         * Carousel adapter with a virtual endless count. Each position maps back onto the short
         * list of shares by remainder.
         */
        public class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.ProductionHolder> {

            private final List<SShare> shows;

            ViewPagerAdapter(List<SShare> shows) {
                this.shows = shows;
            }

            @NonNull
            @Override
            public ProductionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vp2_production, parent, false);
                return new ProductionHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ProductionHolder holder, int position) {
                if (shows.size() == 0) {
                    return;
                }
                // Example: position 1073741824 with 3 shares gives 1, so the second share is
                // shown.
                position %= shows.size();
                SShare resource = shows.get(position);
                String avatar;
                int defaultPhoto;
                // Depending on the profile-picture setting, the image is the author's photo or the
                // share snapshot, each with its own placeholder.
                if (AppInitializer.userSession.userConfig.hasProfilePic()) {
                    avatar = resource.user.photourl;
                    defaultPhoto = R.drawable.ls_head;
                } else {
                    avatar = resource.snapshotUrl;
                    defaultPhoto = R.drawable.ls_book_default;
                }
                AppInitializer.imageLoader.loadImage(avatar, holder.coverView, defaultPhoto);
                holder.titleView.setText(resource.title);

                // The author line is the description prefix followed by either the member show
                // name or the show name.
                String userName = AppInitializer.userSession.useMemberShowName() ? (g.c(R.string.description_author) + resource.user.getMemberShowName()) : (g.c(R.string.description_author) + resource.user.getShowName());
                holder.userNameView.setText(userName);

                holder.itemView.setOnClickListener(view -> {
                    onShareClick(resource, view);
                });
            }

            @Override
            public int getItemCount() {
                // Integer.MAX_VALUE makes paging effectively endless in both directions from the
                // middle start.
                return Integer.MAX_VALUE;
            }


            private void onShareClick(SShare share, View view) {
                mainItemListener.onProductionClick(share);

            }

            class ProductionHolder extends RecyclerView.ViewHolder {
                private final ImageView coverView;
                private final TextView titleView;
                private final TextView userNameView;

                public ProductionHolder(View itemView) {
                    super(itemView);
                    coverView = itemView.findViewById(R.id.iv_cover);
                    titleView = itemView.findViewById(R.id.tv_production_title);
                    userNameView = itemView.findViewById(R.id.tv_user_name);
                }
            }
        }

        /**
         * Keeps at most one auto-paging message queued, so repeated calls from onAttachedToWindow,
         * the header and the handler cannot stack up. Each tick comes 3000 ms after the previous
         * one was scheduled.
         */
        private void scheduleAutoScroll() {
            if (!scrollHandler.hasMessages(autoScrollWhat)) {
                final Message msg = Message.obtain();
                msg.what = autoScrollWhat;
                scrollHandler.sendMessageDelayed(msg, 3000);
            }
        }

        private String formatCount(int count) {
            // Example: 100000 shows "99999+", and 99999 shows "99999".
            if (count > 99999) {
                return "99999+";
            } else {
                return String.valueOf(count);
            }
        }

        /**
         * Returns the list itself when it holds no more than total entries. Otherwise it picks
         * total entries at random without repetition, because each chosen entry is removed from
         * a copy of the list that was passed in.
         */
        private List<SShare> pickRandomShares(List<SShare> life, int total) {
            if (life.size() <= total) {
                return life;
            }
            // Drawing from a copy leaves the caller's list untouched.
            List<SShare> pool = new ArrayList<>(life);
            List<SShare> result = new ArrayList<>();
            for (int i = 0; i < total; i++) {
                result.add(pool.remove(new Random().nextInt(pool.size())));
            }
            return result;
        }

        /**
         * Holds one module column. baseRightMargin is the margin from the inflated layout, used to
         * reset columns that are no longer last.
         */
        class ModuleHolder extends RecyclerView.ViewHolder {

            private final AutoRelativeLayout containerLayout;
            private final VerticalTextView titleView;
            private final RecyclerView horizontalList;
            private final RecyclerView verticalList;
            private final int baseRightMargin;

            public ModuleHolder(View itemView) {
                super(itemView);
                containerLayout = itemView.findViewById(R.id.main_activity_middle_item_container);
                baseRightMargin = ((ViewGroup.MarginLayoutParams) containerLayout.getLayoutParams()).rightMargin;
                titleView = itemView.findViewById(R.id.main_activity_middle_item_titleView);
                verticalList = itemView.findViewById(R.id.main_activity_middle_item_recycler_view_v);
                horizontalList = itemView.findViewById(R.id.main_activity_middle_item_recycler_view_h);
            }
        }

    }


    /**
     * Lists the items of a module's vertical area. Every row height comes from the outer strip's
     * height and the item count, so all rows in one list share a height.
     */
    class SubassemblyAdapter extends RecyclerView.Adapter<SubassemblyAdapter.SubassemblyHolder> {

        private final Context context;
        private final List<SubassemblyBean> subassemblies;

        public SubassemblyAdapter(List<SubassemblyBean> subassemblies, Context context) {
            this.context = context;
            this.subassemblies = subassemblies;
        }


        @NonNull
        @Override
        public SubassemblyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;
            int total = getItemCount();
            // Example: with an available height h of 680, three or fewer items give 226 each, four
            // give 170, and five or more give 200 (h/3.4). The count, not the position, picks both
            // the row layout and the height.
            int height = recyclerView.getHeight() - b_2.d(10);
            if (total == 0) {
                return null;
            } else if (total <= 3) {
                height = height / 3;
                view = LayoutInflater.from(context).inflate(R.layout.activity_main_middle_vertical3, parent, false);
            } else if (total == 4) {
                height = height / 4;
                view = LayoutInflater.from(context).inflate(R.layout.activity_main_middle_vertical4, parent, false);
            } else if (total > 4) {
                height = (int) (height / 3.4);
                view = LayoutInflater.from(context).inflate(R.layout.activity_main_middle_vertical5, parent, false);
            }
            SubassemblyHolder holder = new SubassemblyHolder(view, height);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull SubassemblyHolder holder, int position) {
            // Marking the holder not recyclable keeps RecyclerView from returning it to the view
            // pool.
            holder.setIsRecyclable(false);
            SubassemblyBean bean = subassemblies.get(position);
            // The placeholder icon comes from getActionIconRes for the item's action type.
            AppInitializer.imageLoader.loadImage(bean.getModuleIconUrl(), holder.iconView, g.b(getActionIconRes(bean.moduleActionType)));
            holder.titleView.setText(bean.getItemTitle());

            holder.iconView.setOnClickListener(view -> {
                onIconClick(bean, holder, view);
            });
            holder.itemView.setOnClickListener(view -> {
                onItemClick(bean, holder, view);
            });
            // The red dot is bound by mainItemListener, and clickability follows the same
            // action-type rule as the horizontal grid.
            mainItemListener.bindRedDot(bean, holder.bigItemRdt);
            setOffLineStatus(holder.itemView, holder.iconView, bean.moduleActionType);
        }

        private void onIconClick(@NonNull SubassemblyBean bean, @NonNull SubassemblyHolder holder, View view) {
            mainItemListener.onItemClick(bean, holder.titleView, holder.iconView);
        }

        private void onItemClick(@NonNull SubassemblyBean bean, @NonNull SubassemblyHolder holder, View view) {
            mainItemListener.onItemClick(bean, holder.titleView, holder.iconView);
        }

        @Override
        public int getItemCount() {
            return this.subassemblies == null ? 0 : this.subassemblies.size();
        }

        class SubassemblyHolder extends RecyclerView.ViewHolder {

            private final RoundImageView iconView;
            private final TextView titleView;
            private final TextView bigItemRdt;

            public SubassemblyHolder(View itemView, int height) {
                super(itemView);
                AutoRelativeLayout layout = itemView.findViewById(R.id.allCardViewContent);
                bigItemRdt = itemView.findViewById(R.id.big_item_rdt);
                iconView = itemView.findViewById(R.id.iv_itemPic);
                titleView = itemView.findViewById(R.id.tv_itemName);
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                params.height = height;
                layout.setLayoutParams(params);
            }
        }
    }


    /**
     * Lays out a module's horizontal area. Item types 1 to 4 select square, vertical rectangle,
     * horizontal rectangle and title holders.
     */
    class AreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private final AreasModel areaModel;
        private final List<SubassemblyBean> subassemblies;

        public AreaAdapter(AreasModel areaModel, Context context) {
            this.context = context;
            this.subassemblies = areaModel.subassemblys;
            this.areaModel = areaModel;
        }

        @Override
        public int getItemViewType(int position) {
            return this.subassemblies.get(position).getItemType();
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder itemViewHolder;
            if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.activity_main_middle_type_square, parent, false);
                itemViewHolder = new SquareHolder(view);
            } else if (viewType == 2) {
                View view = LayoutInflater.from(context).inflate(R.layout.activity_main_middle_type_v_rectangele, parent, false);
                itemViewHolder = new VerticalRectHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(context).inflate(R.layout.activity_main_middle_type_h_rectangle, parent, false);
                itemViewHolder = new HorizontalRectHolder(view);
            } else if (viewType == 4) {
                View view = LayoutInflater.from(context).inflate(R.layout.activity_main_middle_type_area_title, parent, false);
                itemViewHolder = new TitleHolder(view);
            } else {
                itemViewHolder = null;
            }
            return itemViewHolder;
        }

        @Override
        public int getItemCount() {
            return subassemblies.size();
        }

        /**
         * 不是我的资料和学校资料的Areamodule时返回true
         */
        private boolean isNotMaterialArea() {
            return areaModel.areaType != eAreaType.MyMaterial && areaModel.areaType != eAreaType.schoolMaterial;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Square, vertical and horizontal cards bind the same way: image, title and click
            // handlers. In material areas the title is split by splitBracketText into a main title
            // and a label, and the label is hidden when there are no brackets.
            holder.setIsRecyclable(false);
            //正方形
            if (holder instanceof SquareHolder) {
                final SquareHolder squareHolder = (SquareHolder) holder;
                AppInitializer.imageLoader.loadImage(subassemblies.get(position).getModuleCardPictureUrl(), squareHolder.iconView, g.b(R.drawable.ls_homepage_default));

                if (isNotMaterialArea()) {
                    squareHolder.titleView.setText(subassemblies.get(position).getItemTitle());
                } else {
                    String[] textArray = splitBracketText(subassemblies.get(position).getItemTitle());

                    squareHolder.titleView.setText(textArray[0]);
                    if (textArray.length > 1) {
                        squareHolder.titleLabelView.setVisibility(VISIBLE);
                        squareHolder.titleLabelView.setText(textArray[1]);
                    } else {
                        squareHolder.titleLabelView.setVisibility(GONE);
                    }
                }

                squareHolder.iconView.setOnClickListener(view -> {
                    onSquareIconClick(position, squareHolder, view);
                });
                squareHolder.itemView.setOnClickListener(view -> {
                    onSquareItemClick(position, squareHolder, view);
                });
                // Only course items show the next-lecture time and the live or offline tag.
                if (subassemblies.get(position).moduleActionType == eMainItemActionType.course) {
                    bindLectureInfo(squareHolder.classInfoView, squareHolder.lectureTypeView);
                }
                mainItemListener.bindRedDot(subassemblies.get(position), squareHolder.bigItemRdt);
                setOffLineStatus(squareHolder.itemView, squareHolder.iconView, subassemblies.get(position).moduleActionType);
            }
            if (holder instanceof VerticalRectHolder) {
                final VerticalRectHolder verticalRectHolder = (VerticalRectHolder) holder;
                AppInitializer.imageLoader.loadImage(subassemblies.get(position).getModuleCardPictureUrl(), verticalRectHolder.iconView, g.b(R.drawable.ls_homepage_default));

                if (isNotMaterialArea()) {
                    verticalRectHolder.titleView.setText(subassemblies.get(position).getItemTitle());
                } else {
                    String[] textArray = splitBracketText(subassemblies.get(position).getItemTitle());

                    verticalRectHolder.titleView.setText(textArray[0]);
                    if (textArray.length > 1) {
                        verticalRectHolder.titleLabelView.setVisibility(VISIBLE);
                        verticalRectHolder.titleLabelView.setText(textArray[1]);
                    } else {
                        verticalRectHolder.titleLabelView.setVisibility(GONE);
                    }
                }

                verticalRectHolder.iconView.setOnClickListener(view -> {
                    onVerticalIconClick(position, verticalRectHolder, view);
                });
                verticalRectHolder.itemView.setOnClickListener(view -> {
                    onVerticalItemClick(position, verticalRectHolder, view);
                });
                if (subassemblies.get(position).moduleActionType == eMainItemActionType.course) {
                    bindLectureInfo(verticalRectHolder.classInfoView, verticalRectHolder.lectureTypeView);
                }
                mainItemListener.bindRedDot(subassemblies.get(position), verticalRectHolder.bigItemRdt);
                setOffLineStatus(verticalRectHolder.itemView, verticalRectHolder.iconView, subassemblies.get(position).moduleActionType);
            }
            if (holder instanceof HorizontalRectHolder) {
                final HorizontalRectHolder horizontalRectHolder = (HorizontalRectHolder) holder;
                AppInitializer.imageLoader.loadImage(subassemblies.get(position).getModuleCardPictureUrl(), horizontalRectHolder.iconView, g.b(R.drawable.ls_homepage_default));

                if (isNotMaterialArea()) {
                    horizontalRectHolder.titleView.setText(subassemblies.get(position).getItemTitle());
                } else {
                    String[] textArray = splitBracketText(subassemblies.get(position).getItemTitle());

                    horizontalRectHolder.titleView.setText(textArray[0]);
                    if (textArray.length > 1) {
                        horizontalRectHolder.titleLabelView.setVisibility(VISIBLE);
                        horizontalRectHolder.titleLabelView.setText(textArray[1]);
                    } else {
                        horizontalRectHolder.titleLabelView.setVisibility(GONE);
                    }
                }

                horizontalRectHolder.iconView.setOnClickListener(view -> {
                    onHorizontalIconClick(position, horizontalRectHolder, view);
                });
                horizontalRectHolder.itemView.setOnClickListener(view -> {
                    onHorizontalItemClick(position, horizontalRectHolder, view);
                });
                mainItemListener.bindRedDot(subassemblies.get(position), horizontalRectHolder.bigItemRdt);
                setOffLineStatus(horizontalRectHolder.itemView, horizontalRectHolder.iconView, subassemblies.get(position).moduleActionType);
            }
            // Title cells draw their text vertically and centred.
            if (holder instanceof TitleHolder) {
                TitleHolder titleHolder = (TitleHolder) holder;
                titleHolder.titleView.setHorizontal(false);

                titleHolder.titleView.setGravity(Gravity.CENTER);

                titleHolder.titleView.setText(subassemblies.get(position).getItemTitle());

            }
        }

        /**
         * Each handler reads the item at the position captured when it was bound and forwards it
         * with that holder's title and icon views.
         */
        private void onSquareIconClick(int position, SquareHolder squareHolder, View view) {
            mainItemListener.onItemClick(subassemblies.get(position), squareHolder.titleView, squareHolder.iconView);
        }

        private void onSquareItemClick(int position, SquareHolder squareHolder, View view) {
            mainItemListener.onItemClick(subassemblies.get(position), squareHolder.titleView, squareHolder.iconView);
        }

        private void onVerticalIconClick(int position, VerticalRectHolder verticalRectHolder, View view) {
            mainItemListener.onItemClick(subassemblies.get(position), verticalRectHolder.titleView, verticalRectHolder.iconView);
        }

        private void onVerticalItemClick(int position, VerticalRectHolder verticalRectHolder, View view) {
            mainItemListener.onItemClick(subassemblies.get(position), verticalRectHolder.titleView, verticalRectHolder.iconView);
        }

        private void onHorizontalIconClick(int position, HorizontalRectHolder horizontalRectHolder, View view) {
            mainItemListener.onItemClick(subassemblies.get(position), horizontalRectHolder.titleView, horizontalRectHolder.iconView);
        }

        private void onHorizontalItemClick(int position, HorizontalRectHolder horizontalRectHolder, View view) {
            mainItemListener.onItemClick(subassemblies.get(position), horizontalRectHolder.titleView, horizontalRectHolder.iconView);
        }

        class SquareHolder extends RecyclerView.ViewHolder {

            private final RoundImageView iconView;
            private final TextView titleView;
            private final TextView classInfoView;
            private final TextView lectureTypeView;
            private final TextView bigItemRdt;
            private final TextView titleLabelView;

            public SquareHolder(View itemView) {
                super(itemView);
                bigItemRdt = itemView.findViewById(R.id.big_item_rdt);
                iconView = itemView.findViewById(R.id.iv_itemPic);
                titleView = itemView.findViewById(R.id.tv_itemName);
                classInfoView = itemView.findViewById(R.id.tv_classInfo);
                lectureTypeView = itemView.findViewById(R.id.tv_lecture_type_name);

                titleLabelView = itemView.findViewById(R.id.tv_itemName_label);
            }
        }

        class VerticalRectHolder extends RecyclerView.ViewHolder {
            private final ColorFiltImageView iconView;
            private final TextView titleView;
            private final TextView classInfoView;
            private final TextView lectureTypeView;
            private final TextView bigItemRdt;

            private final TextView titleLabelView;

            public VerticalRectHolder(View itemView) {
                super(itemView);
                bigItemRdt = itemView.findViewById(R.id.big_item_rdt);
                iconView = itemView.findViewById(R.id.iv_itemPic);
                titleView = itemView.findViewById(R.id.tv_itemName);
                classInfoView = itemView.findViewById(R.id.tv_classInfo);
                lectureTypeView = itemView.findViewById(R.id.tv_lecture_type_name);

                titleLabelView = itemView.findViewById(R.id.tv_itemName_label);
            }
        }

        class HorizontalRectHolder extends RecyclerView.ViewHolder {
            private final ColorFiltImageView iconView;
            private final TextView titleView;
            private final TextView bigItemRdt;
            private final TextView titleLabelView;

            public HorizontalRectHolder(View itemView) {
                super(itemView);
                bigItemRdt = itemView.findViewById(R.id.big_item_rdt);
                iconView = itemView.findViewById(R.id.iv_itemPic);
                titleView = itemView.findViewById(R.id.tv_itemName);
                titleLabelView = itemView.findViewById(R.id.tv_itemName_label);
            }
        }

        class TitleHolder extends RecyclerView.ViewHolder {
            private final VerticalTextView titleView;

            public TitleHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_itemName);
            }
        }

        /**
         * @description 课时信息和直播课状态
         */
        public void bindLectureInfo(final TextView classInfo, final TextView tvLectureType) {
            // Both lecture views are shown first and then hidden again if the load fails or
            // returns no lecture. On success they show the start time and a live or offline tag
            // with a matching background.
            classInfo.setVisibility(VISIBLE);
            tvLectureType.setVisibility(VISIBLE);
            mainItemListener.loadNextLecture((lecture, exception) -> {
                if (ResponseChecker.isSuccess(context, lecture, exception) && lecture.lecture != null) {
                    classInfo.setText(DateUtils.formatter.formatTime(lecture.lecture.startTime));
                    tvLectureType.setText(g.c(lecture.lecture.lectureType.isOffline() ? R.string.description_x_xia : R.string.description_z_bo));
                    tvLectureType.setBackground(g.b(lecture.lecture.lectureType.isOffline() ? R.drawable.shape_main_activity_middle_item_live_offline : R.drawable.shape_main_activity_middle_item_live));
                } else {
                    classInfo.setVisibility(GONE);
                    tvLectureType.setVisibility(GONE);
                }
            });
        }
    }
}
