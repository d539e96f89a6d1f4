/*
 * Builds and drives a floating teaching toolbar: a ball view and a tool strip sit side by side in
 * a container, and the container's DragLayout parent is moved to shift them, expand the strip or
 * collapse it. Click handlers on the strip flip local flags and the Mouse/Paint/Eraser mode, then
 * report each change through ToolsListener. Public setters let the teaching screen push state back
 * without triggering callbacks. A lazily built PaintPopup and a prebuilt 'more' PopupWindow open
 * above or below their anchor, depending on how close the DragLayout is to the top of the screen.
 * The listener must be set before show() or any click, since most paths call it directly.
 */
package com.quanevan.tyty.inst.ui.opw.items;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.widget.PopupWindowCompat;

import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.customView.AutoFitView.AutofitTextView;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.pen.PenManager;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.ui.common.DragLayout;
import com.quanevan.tyty.inst.ui.opw.ui.TeachFlowActivity;
import com.zhy.autolayout.c.b_2;

import solid.ren.skinlibrary.b.g;

public class ToolsMenuHelper {

    // region 初始化，控件
    private final ViewGroup container;
    /**
     * The teaching screen that owns this helper. It supplies the window manager for the screen
     * width and, through getFlowHelper(), the current paint color, type and size shown in the
     * paint popup.
     */
    private final TeachFlowActivity activity;
    /**
     * Added once in the constructor and kept in the container. Only toolsView is removed and
     * re-added as the strip collapses and expands, and its order relative to the ball decides
     * which side the strip shows on.
     */
    private final View ballView;
    private final View toolsView;
    /**
     * Content of morePopup. It is measured once in initMorePopup so that its measured size can
     * place the popup before it has ever been shown.
     */
    private final View moreView;
    /**
     * Display width in pixels, read once at construction. placeToolsBesideBall compares it with
     * the ball's X to decide whether the strip fits to the right.
     */
    private final int screenWidth;

    // 工具条是否展开
    private boolean isToolsExpanded;
    // 当前工具模式
    private eWhiteBoardTools mode;

    private ImageView headIcon, tailIcon;
    private ColorFiltImageView ballSwitch;
    private ColorFiltImageView clickIcon;
    private ColorFiltImageView brushIcon;
    private ColorFiltImageView eraserIcon;
    private ColorFiltImageView cancelIcon;
    private ColorFiltImageView clearIcon;
    private ColorFiltImageView clickReadIcon;
    private ColorFiltImageView listenIcon;
    private ColorFiltImageView studentIcon;
    private ColorFiltImageView whiteboardIcon;
    private ColorFiltImageView productionIcon;
    private ColorFiltImageView moreIcon;
    private RelativeLayout productionContainer;
    private RelativeLayout moreContainer;
    private RelativeLayout clickReadContainer;
    private RelativeLayout listenContainer;
    private RelativeLayout studentContainer;

    // more控件
    private ImageView moreBg;
    private RelativeLayout timerContainer;
    private RelativeLayout noteContainer;
    private RelativeLayout bookContainer;
    private RelativeLayout wordContainer;
    // endregion

    // region 工具传递相关参数

    // 选择器状态
    private boolean isCanceled;
    private boolean isCleared;
    private boolean isClickReadChecked;
    private boolean isListenChecked;
    private boolean isStudentChecked;
    private boolean isWhitBoardChecked;
    private boolean isMoreExpand;

    /**
     * Parent of the container when that parent is a DragLayout, otherwise null. Moving it moves
     * the ball and strip together. shiftDragLayout returns early when it is null.
     */
    private DragLayout dragLayout;
    /**
     * Baseline Y taken in layoutDragLayout, or from the first shift if it is still 0.
     * shiftDragLayout places the layout relative to this value instead of its current Y, so
     * repeated shifts do not add up.
     */
    private float savedY;
    /**
     * Holds the strip's width while the strip is laid out to the left of the ball, so collapsing
     * can move the layout back by the same amount. It is 0 when the strip is on the right.
     */
    private float hiddenOffset; // 记录左滑偏移量

    //endregion

    public ToolsMenuHelper(TeachFlowActivity context, ViewGroup container) {
        this.container = container;
        this.activity = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a root, so each view gets its layout params from the container when
        // added. resizeBallToTools relies on the ball's params being LinearLayout params.
        ballView = inflater.inflate(R.layout.suspend_course_ball, null, false);
        toolsView = inflater.inflate(R.layout.suspend_course_tools, null, false);
        moreView = inflater.inflate(R.layout.suspend_course_tools_more, null, false);
        // Starts expanded because both the ball and the strip are added to the container below.
        isToolsExpanded = true;

        // Runs while listener is still null. The more-menu views are bound here but receive click
        // handlers only later, when onMoreClick binds them again.
        initMorePopup();

        bindDragLayout(container);

        // The posted resize runs after the constructor returns, by which time the ball has been
        // added and the strip measured.
        scheduleBallResize();

        // 初始时填充容器并绑定控件
        container.addView(ballView);
        container.addView(toolsView);
        // Searches the whole container, so ids from both the ball layout and the strip layout are
        // found.
        bindToolViews(container);
        // Posted so that it runs after a layout pass, when dragLayout's X reflects its
        // horizontally centred position.
        container.post(() -> layoutDragLayout());

        WindowManager wm = this.activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    /**
     * Returns the last tool button clicked, not the current mode. selectTool and toggleTool change
     * mode without touching selectedTool. After a Mouse click made while already in Mouse mode,
     * this still reports Mouse although mode has flipped to Paint.
     */
    public eWhiteBoardTools getSelectedTool() {
        return selectedTool;
    }

    /**
     * 工具条测量完成后，让悬浮球高度与工具条一致
     */
    private void scheduleBallResize() {
        // Posting defers the read until the strip has been measured; reading getMeasuredHeight
        // during the constructor would give 0.
        toolsView.post(() -> resizeBallToTools());
    }

    private void resizeBallToTools() {
        int toolsHeight = toolsView.getMeasuredHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ballView.getLayoutParams();
        // Matches the ball's height to the strip's measured height so the two line up in the row.
        params.height = toolsHeight;
        ballView.setLayoutParams(params);
    }

    private void bindDragLayout(ViewGroup container) {
        // Looks only at the direct parent; a DragLayout further up is not found, and dragLayout
        // stays null.
        ViewGroup parent = (ViewGroup) container.getParent();
        // 父视图为空时直接返回
        if (parent == null) {
            return;
        }

        if (parent instanceof DragLayout) {
            dragLayout = (DragLayout) parent;
            // 初始化dragLayout
            dragLayout.setOutSpaceScale(1f);
        }
    }

    public void shiftDragLayout(float shiftX, float shiftY) {
        // Lets callers shift without checks when the container is not inside a DragLayout.
        if (dragLayout == null) {
            return;
        }
        float currentY = dragLayout.getY();
        // Moves only when the layout is not already raised by shiftY from savedY. Example: savedY
        // 800, current Y 800, shiftY 100 gives 0 < 100, so Y becomes 700. A second call sees 100 <
        // 100, which is false, and does nothing, so the shift is not applied twice.
        if (savedY - currentY < shiftY) {
            float currentX = dragLayout.getX();
            //control DragLayout position
            dragLayout.setX(currentX + shiftX);
            // If no baseline has been captured yet (savedY is still 0), the current Y becomes the
            // baseline before the offset is applied.
            savedY = (savedY == 0f) ? currentY : savedY;
            dragLayout.setY(savedY - shiftY);
        }
    }

    public void offsetToolsDown() {
        // Passes a positive shiftY, which shiftDragLayout subtracts from savedY, placing the
        // layout that many pixels above its baseline.
        shiftDragLayout(0, b_2.d(65));
    }

    public void toggleTool() {

        // 切换工具状态并更新 UI
        if (mode == eWhiteBoardTools.Mouse) {
            mode = eWhiteBoardTools.Paint;
        } else {
            mode = eWhiteBoardTools.Mouse;
        }
        selectTool(mode);
    }

    // region 工具事件监听和状态获取
    public interface ToolsListener {
        // 工具条展开/收起状态变化
        void onExpandChanged(boolean isExpanded);

        // 鼠标模式
        void onMouseMode();

        /**
         * Called from selectTool whenever Paint becomes the mode, including via toggleTool and
         * onEraserClick.
         */
        void onPaintMode();

        /**
         * Called from selectTool when onEraserClick switches to Eraser.
         */
        void onEraserMode();

        // 点读
        void onClickReadChanged(boolean isClickReadMode);

        // 音频
        void onListenChanged(boolean isListen);

        // 白板
        void onWhiteboardChanged(boolean isWhiteboard);

        // 学生
        void onStudentChanged(boolean isStudent);

        // 取消
        void onCancelChanged(boolean isCanceled);

        // 清空
        void onClearChanged(boolean isCleared);

        // More工具条展开状态发生变化
        void onMoreChanged(boolean expanded);

        // Paint类型变化
        void onPaintTypeChanged(PenManager.ePaintType type);

        /**
         * applyPaintSettings reports the type, then the size, then this color, each time the paint
         * popup changes.
         */
        void onColorChanged(int color);

        void onSizeChanged(int size);

        // 工具点击回调
        void onZoomClicked();

        /**
         * This callback and the note, book, word and textbook callbacks dismiss the more popup
         * afterwards; onZoomClicked leaves it open.
         */
        void onTimerClicked();
        void onNoteClicked();

        void onBookClicked();

        void onWordClicked();

        void onTextbookClicked();

        // 作品
        void onProductionClicked();

        // the teaching screen's handlers, which its implementation of the events above calls
        void onMouse();

        void onPenSizeChanged(int size);

        void onPenColorChanged(int color);

        void onClear();

        void onEraser();

        void onToolbarToggled(boolean expanded);

        void onUndo(boolean undo);

        void onRedo(boolean redo);

        void onDrawingMode(boolean drawing);

        void onPlayPause(boolean play);

        void onProductionShow();

        void onHelp();

        void onTeacherBook();

        void onStudentBook();

        void onWordGame();

        void onWhiteboard(boolean whiteboard);

        void onMenuOpened(boolean opened);

        void onSelectMedia();

        void onLive();

        void onLecturePanel(boolean open);
    }

    /**
     * applyPaintSettings and bindMoreViews check this for null. Every other path, including
     * selectTool called from show(), calls it directly, so set it before show() or any click.
     */
    private ToolsListener listener;
    /**
     * Set only by the Mouse, brush and eraser click handlers.
     */
    private eWhiteBoardTools selectedTool;

    public void setListener(ToolsListener listener) {
        this.listener = listener;
    }

    public void setClickReadVisible(boolean visible) {
        // GONE removes the item from layout, so the remaining strip items close the gap. The null
        // check skips the change when the layout had no view with that id.
        if (clickReadContainer != null) clickReadContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setListenVisible(boolean visible) {
        if (listenContainer != null) listenContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setStudentVisible(boolean visible) {
        if (studentContainer != null) studentContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setProductionVisible(boolean visible) {
        if (productionContainer != null) productionContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    //endregion

    // region 更多菜单条目显示控制
    public void setNoteVisible(boolean visible){
        // These containers live in the more popup and are bound during construction, so their
        // visibility can be set before the popup is first shown.
        if (noteContainer != null) noteContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBookVisible(boolean visible){
        if (bookContainer != null) bookContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setWordVisible(boolean visible){
        if (wordContainer != null) wordContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    //endregion

    public void toggleExpanded() {
        // Collapsing removes only the strip. The ball stays, so the layout shrinks to the ball's
        // size.
        if (isToolsExpanded) {
            float ballX = dragLayout.getX();
            float ballY = dragLayout.getY();
            container.removeView(toolsView);

            // If the strip had been placed left of the ball, the layout was moved left by the
            // strip's width. Moving right by hiddenOffset keeps the ball at the same screen
            // position once the strip is gone.
            if (hiddenOffset > 0) {
                dragLayout.setY(ballY);
                dragLayout.setX(ballX + hiddenOffset);
                hiddenOffset = 0;
            }
        } else {
            // Expanding decides the strip's side from the ball's current position each time.
            placeToolsBesideBall();
        }
        isToolsExpanded = !isToolsExpanded;
        listener.onExpandChanged(isToolsExpanded);
    }

    /**
     * Converts the centred placement into a fixed left margin. Removing CENTER_HORIZONTAL and
     * copying the current X into leftMargin keeps the layout where it is, while later setX calls
     * move it freely.
     */
    private void layoutDragLayout() {
        RelativeLayout.LayoutParams containerParams =
                (RelativeLayout.LayoutParams) dragLayout.getLayoutParams();
        containerParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        if (dragLayout != null) {
            // Records the baseline that shiftDragLayout offsets from.
            savedY = dragLayout.getY();
            float savedX = dragLayout.getX();
            containerParams.leftMargin = (int) savedX;
            dragLayout.setLayoutParams(containerParams);
        }
    }

    /**
     * 设置容器是否可见
     *
     * @param visible 是否可见
     */
    public void setContainerVisible(boolean visible) {
        if (container != null) {
            // GONE hides the ball and strip together and frees their layout space.
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void placeToolsBesideBall() {
        // Reads the layout's position before any views are reordered. While collapsed, the layout
        // holds only the ball, so this is the ball's position.
        float ballX = dragLayout.getX();
        float ballY = dragLayout.getY();
        float ballWidth;
        float ballHeight;
        dragLayout.measure(dragLayout.getMeasuredWidth(), dragLayout.getHeight());
        toolsView.measure(toolsView.getWidth(), toolsView.getHeight());
        ballView.measure(ballView.getWidth(), ballView.getHeight());

        // Despite the names, ballWidth holds the strip's measured width and ballHeight holds the
        // ball's measured width.
        ballWidth = toolsView.getMeasuredWidth();
        ballHeight = ballView.getMeasuredWidth();


        // Room between the ball's right edge and the edge of the screen.
        float rightSpace = screenWidth - ballX - ballHeight;

        // Example: on a 1920-pixel screen, a ball at X 1700 that is 100 wide leaves 120. A
        // 900-wide strip does not fit, so it goes on the left, and the layout moves to X 800,
        // keeping the ball at 1700.
        if (rightSpace < ballWidth) {
            // Swaps the head and tail backgrounds and turns both by 180 degrees for the mirrored
            // arrangement.
            tailIcon.setBackground(g.b(R.drawable.ic_tools_head_bg));
            headIcon.setBackground(g.b(R.drawable.ic_tools_tail_bg));
            tailIcon.setRotation(180.0f);
            headIcon.setRotation(180.0f);
            // 清空容器并重新按顺序添加
            container.removeAllViews();
            container.addView(toolsView);  // 工具栏在左
            container.addView(ballView);   // 球在右
            // Remembered so toggleExpanded can undo this shift when collapsing.
            hiddenOffset = ballWidth;
            dragLayout.setX(ballX - hiddenOffset);
            dragLayout.setY(ballY);
        } else {
            tailIcon.setBackground(g.b(R.drawable.ic_tools_tail_bg));
            headIcon.setBackground(g.b(R.drawable.ic_tools_head_bg));
            tailIcon.setRotation(0.0f);
            headIcon.setRotation(0.0f);
            // Appended after the ball, so the strip shows on its right.
            container.addView(toolsView);
        }
    }

    // 更新MoreIcon旋转角度并弹出更多菜单
    private void updateMoreIconRotation() {
        // If the layout's Y is less than the popup's height, there is no room above. The popup
        // then opens below (position 1) with its background turned 180 degrees; otherwise it opens
        // above (position 0).
        if (dragLayout.getY() < moreView.getMeasuredHeight()) {
            moreBg.setRotation(180f);
            showPopupAnchored(moreContainer, 1);
        } else {
            moreBg.setRotation(0f);
            showPopupAnchored(moreContainer, 0);
        }
    }

    /**
     * 创建更多菜单弹窗并绑定其中的控件
     */
    private void initMorePopup() {
        // The fixed popup size is set before measuring, so the measured size used by
        // showPopupAnchored and updateMoreIconRotation matches what is shown.
        int width = b_2.a(225);
        int height = b_2.d(380);
        morePopup = new PopupWindow(activity);
        morePopup.setContentView(moreView);
        morePopup.setWidth(width);
        morePopup.setHeight(height);
        // Together with focusable and outside-touchable, lets a touch outside the popup dismiss
        // it.
        morePopup.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
        morePopup.setFocusable(true);
        morePopup.setOutsideTouchable(true);
        // Measures the content with exact specs from the fixed size, because the showAsDropDown
        // offsets are computed from measured dimensions before the popup is ever laid out.
        morePopup.getContentView().measure(makeWrapMeasureSpec(morePopup.getWidth()),
                makeWrapMeasureSpec(morePopup.getHeight()));
        bindMoreViews(morePopup.getContentView());
    }

    private void bindMoreViews(View moreView) {
        // Null content leaves all more-menu fields unbound.
        if (moreView == null) return;

        moreBg = (ImageView) moreView.findViewById(R.id.iv_tools_more_bg);
        ColorFiltImageView zoomIcon = (ColorFiltImageView) moreView.findViewById(R.id.iv_tool_more_zoom);
        ColorFiltImageView durationIcon = (ColorFiltImageView) moreView.findViewById(R.id.iv_tool_more_timer);
        timerContainer = (RelativeLayout) moreView.findViewById(R.id.rl_tool_timer_container);
        ColorFiltImageView noteIcon = (ColorFiltImageView) moreView.findViewById(R.id.iv_tool_more_note);
        noteContainer = (RelativeLayout) moreView.findViewById(R.id.rl_tool_note_container);
        ColorFiltImageView bookIcon = (ColorFiltImageView) moreView.findViewById(R.id.iv_tool_more_book);
        bookContainer = (RelativeLayout) moreView.findViewById(R.id.rl_tool_book_container);
        ColorFiltImageView wordIcon = (ColorFiltImageView) moreView.findViewById(R.id.iv_tool_more_word);
        wordContainer = (RelativeLayout) moreView.findViewById(R.id.rl_tool_word_container);
        ColorFiltImageView textbookIcon = (ColorFiltImageView) moreView.findViewById(R.id.iv_tool_more_textbook);

        // The views are looked up on every call, but handlers are attached only once a listener
        // exists. At construction, the method returns here.
        if (listener == null) return;

        zoomIcon.setOnClickListener(this::onZoomClick);
        noteIcon.setOnClickListener(this::onNoteClick);
        bookIcon.setOnClickListener(this::onBookClick);
        wordIcon.setOnClickListener(this::onWordClick);
        textbookIcon.setOnClickListener(this::onTextbookClick);
        durationIcon.setOnClickListener(this::onTimerClick);
    }

    /**
     * Unlike the other more-menu handlers, leaves the popup open after reporting the click.
     */
    private void onZoomClick(View v) {
        // Zoom点击事件
        listener.onZoomClicked();
    }

    /**
     * Reports first, then closes the more popup. The book, word, textbook and timer handlers
     * follow the same order.
     */
    private void onNoteClick(View v) {
        listener.onNoteClicked();
        dismissMorePopup();
    }

    private void onBookClick(View v) {
        listener.onBookClicked();
        dismissMorePopup();
    }

    private void onWordClick(View v) {
        listener.onWordClicked();
        dismissMorePopup();
    }

    private void onTextbookClick(View v) {
        listener.onTextbookClicked();
        dismissMorePopup();
    }

    private void onTimerClick(View v) {
        listener.onTimerClicked();
        dismissMorePopup();
    }

    public void dismissMorePopup() {
        // Does nothing unless the popup exists and is showing, so callers need not check.
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    /**
     * Seven backgrounds listed in the same colour order as colorIds by resource name, so one index
     * picks a swatch and its pen colour.
     */
    public static int[] bgDrawables = new int[]{R.drawable.bg_couse_color_black
            , R.drawable.bg_couse_color_blue
            , R.drawable.bg_couse_color_red
            , R.drawable.bg_couse_color_green
            , R.drawable.bg_couse_color_purple
            , R.drawable.bg_couse_color_yellow
            , R.drawable.bg_couse_color_white
    };

    private void showPopupAnchored(View anchor, int position) {
        // Positions the popup relative to the anchor with showAsDropDown, which places it just
        // below the anchor when no offset is given. Position 0 lifts it above and position 1 keeps
        // it below; any other value applies no offset.
        int gap = b_2.d(15);
        int xOffset = 0;
        int yOffset = 0;
        if (position == 0) {  // 锚点视图上方
            // Centres the popup on the anchor when the popup is wider. Example: a popup 225 px
            // wide over a 45 px anchor gives an xOffset of -90, so the popup starts 90 px left of
            // the anchor's left edge.
            xOffset = -Math.abs(morePopup.getContentView().getMeasuredWidth() - anchor.getWidth()) / 2;
            // Moves up by the anchor's height to reach its top, then by the popup's height plus
            // the gap. Example: a 380 px popup, a 60 px anchor and a 15 px gap give -455, leaving
            // 15 px between the popup's bottom and the anchor's top.
            yOffset = -(morePopup.getContentView().getMeasuredHeight() + anchor.getHeight()) - gap;  // 加上间距
        } else if (position == 1) { // 锚点视图下方
            xOffset = -Math.abs(morePopup.getContentView().getMeasuredWidth() - anchor.getWidth()) / 2;
            yOffset = gap;
        }
        int gravity = Gravity.START;
        PopupWindowCompat.showAsDropDown(morePopup, anchor, xOffset, yOffset, gravity);
    }

    /**
     * Pen colours in the same order as bgDrawables. There are seven entries, so valid indices are
     * 0 to 6.
     */
    public static int[] colorIds = new int[]{R.color.ls_color_black
            , R.color.ls_plus_text_blue
            , R.color.ls_color_red_100
            , R.color.ls_color_paint_green
            , R.color.ls_color_paint_purple
            , R.color.ls_color_paint_yellow
            , R.color.ls_color_paint_white
    };

    /**
     * Built once in the constructor by initMorePopup and reused for every showing.
     */
    private PopupWindow morePopup;

    // 懒加载PaintPopup
    private PaintPopup paintPopup;

    /**
     * Built on first use; its change listener forwards every colour, type and size change to
     * applyPaintSettings. This must run before showPaintPopupAt, which uses the field directly.
     */
    private PaintPopup getPaintPopup() {
        if (paintPopup == null) {
            paintPopup = new PaintPopup(activity);
            paintPopup.setOnPaintChangedListener((selectedColor, paintType, size) -> applyPaintSettings(selectedColor, paintType, size));
        }
        return paintPopup;
    }

    private void applyPaintSettings(int selectedColor, PenManager.ePaintType paintType, int size) {
        // Logs each change, then reports type, size and colour in that order. Without a listener,
        // the change is only logged.
        LSLogUtils.d("selectedColor: " + selectedColor + "   || paintType: " + paintType + "  || size: " + size);
        if (listener != null) {
            listener.onPaintTypeChanged(paintType);
            listener.onSizeChanged(size);
            listener.onColorChanged(selectedColor);
        }
    }

    private void showPaintPopupAtBrush() {
        // Below a fixed threshold from the top there is no room for the paint popup above the
        // brush, so it opens below; otherwise it opens above.
        if (dragLayout.getY() < b_2.d(300)) {
            showPaintPopupAt(brushIcon, 1);
        } else {
            showPaintPopupAt(brushIcon, 0);
        }
    }

    private void showPaintPopupAt(View anchor, int position) {
        int gap = b_2.d(15);
        int xOffset = 0;
        int yOffset = 0;

        if (position == 0) {  // 锚点视图上方
            // 弹窗使用固定尺寸
            int popupWidth = b_2.d(405);
            int popupHeight = b_2.d(300);

            xOffset = -Math.abs(popupWidth - anchor.getWidth()) / 2;
            yOffset = -(popupHeight + anchor.getHeight()) - gap;  // 加上间距
        } else if (position == 1) { // 锚点视图下方
            int popupWidth = b_2.d(405);

            xOffset = -Math.abs(popupWidth - anchor.getWidth()) / 2;
            yOffset = gap;
        }
        // Before showing, the popup gets the side it opens on and the current colour, type and
        // size from the screen's flow helper, so it opens showing the active pen.
        paintPopup.updatePaintState(position, activity.getFlowHelper().getPaintColor(), activity.getFlowHelper().getPaintType(), activity.getFlowHelper().getPaintSize());
        PopupWindowCompat.showAsDropDown(paintPopup, anchor, xOffset, yOffset, Gravity.START);
    }

    private void bindToolViews(View toolsView) {
        // The parameter is whatever view is passed in. The constructor passes the container, so
        // the ball switch is found as well.
        if (toolsView == null) return;
        headIcon = (ImageView) toolsView.findViewById(R.id.iv_tools_head);
        tailIcon = (ImageView) toolsView.findViewById(R.id.iv_tools_tail);
        ballSwitch = (ColorFiltImageView) toolsView.findViewById(R.id.suspend_ball_switch);
        clickIcon = (ColorFiltImageView) toolsView.findViewById(R.id.iv_tool_click);
        brushIcon = (ColorFiltImageView) toolsView.findViewById(R.id.iv_tool_brush);
        eraserIcon = (ColorFiltImageView) toolsView.findViewById(R.id.iv_tool_eraser);
        cancelIcon = (ColorFiltImageView) toolsView.findViewById(R.id.iv_tool_cancel);
        clearIcon = (ColorFiltImageView) toolsView.findViewById(R.id.iv_tool_clear);
        clickReadIcon = (ColorFiltImageView) toolsView.findViewById(R.id.iv_tool_clickread);
        listenIcon = (ColorFiltImageView) toolsView.findViewById(R.id.iv_tool_listen);
        whiteboardIcon = (ColorFiltImageView) toolsView.findViewById(R.id.iv_tool_whiteboard);
        studentIcon = (ColorFiltImageView) toolsView.findViewById(R.id.iv_tool_student);
        productionIcon = (ColorFiltImageView) toolsView.findViewById(R.id.iv_tool_production);
        productionContainer = (RelativeLayout) toolsView.findViewById(R.id.rl_tool_production_container);
        moreIcon = (ColorFiltImageView) toolsView.findViewById(R.id.iv_tool_more);
        moreContainer = (RelativeLayout) toolsView.findViewById(R.id.rl_tool_more_container);
        clickReadContainer = (RelativeLayout) toolsView.findViewById(R.id.rl_tool_clickread_container);
        listenContainer = (RelativeLayout) toolsView.findViewById(R.id.rl_tool_listen_container);
        studentContainer = (RelativeLayout) toolsView.findViewById(R.id.rl_tool_student_container);

        // 单独设置描述性文字
        styleDescText((AutofitTextView) toolsView.findViewById(R.id.tool_click_read_desc));
        styleDescText((AutofitTextView) toolsView.findViewById(R.id.tool_whiteboard_desc));
        // 事件监听
        ballSwitch.setOnClickListener(this::onBallClick);
        clickIcon.setOnClickListener(this::onMouseClick);
        brushIcon.setOnClickListener(this::onBrushClick);
        eraserIcon.setOnClickListener(this::onEraserClick);
        cancelIcon.setOnClickListener(this::onCancelClick);
        clearIcon.setOnClickListener(this::onClearClick);
        clickReadIcon.setOnClickListener(this::onClickReadClick);
        listenIcon.setOnClickListener(this::onListenClick);
        whiteboardIcon.setOnClickListener(this::onWhiteboardClick);
        studentIcon.setOnClickListener(this::onStudentClick);
        productionIcon.setOnClickListener(this::onProductionClick);
        moreIcon.setOnClickListener(this::onMoreClick);
    }

    private void onBallClick(View v) {
        toggleExpanded();
    }

    private void onMouseClick(View v) {
        // 处理工具栏内部状态
        selectedTool = eWhiteBoardTools.Mouse;
        toggleTool();
    }

    private void onBrushClick(View v) {
        // 处理工具栏内部状态
        selectedTool = eWhiteBoardTools.Paint;

        // A first click switches into Paint and notifies the listener. A click while already in
        // Paint skips the callback and opens the paint settings popup instead.
        boolean needSwitch = mode != eWhiteBoardTools.Paint;
        mode = eWhiteBoardTools.Paint;
        if (needSwitch) {
            selectTool(eWhiteBoardTools.Paint);
        } else {
            // 直接更新图标状态并弹出画笔设置
            updateToolIcons(mode);

            // Called to create paintPopup, which showPaintPopupAtBrush then uses.
            getPaintPopup();
            showPaintPopupAtBrush();
        }
    }

    private void onEraserClick(View v) {
        // 处理工具栏内部状态
        selectedTool = eWhiteBoardTools.Eraser;

        // Toggles between Eraser and Paint. From Mouse or Paint it goes to Eraser, and from Eraser
        // it goes back to Paint, not Mouse.
        if (mode == eWhiteBoardTools.Eraser) {
            mode = eWhiteBoardTools.Paint;
        } else {
            mode = eWhiteBoardTools.Eraser;
        }
        selectTool(mode);
    }

    private void onCancelClick(View v) {
        // Each click reports true rather than toggling, so repeated presses each report true.
        isCanceled = true;
        listener.onCancelChanged(true);
    }

    private void onClearClick(View v) {
        // Like cancel, reports true on every press.
        isCleared = true;
        listener.onClearChanged(true);
    }

    private void onClickReadClick(View v) {
        // Flips click-read, reports it and redraws its icon.
        isClickReadChecked = !isClickReadChecked;
        listener.onClickReadChanged(isClickReadChecked);
        clickReadIcon.setImageResource(isClickReadChecked ? R.drawable.img_course_tool_clickread_sel : R.drawable.img_course_tool_clickread);
        // 处理语音和点读互斥状态
        if (isListenChecked) {
            isListenChecked = false;
        }

        // 回到鼠标模式
        if (mode != eWhiteBoardTools.Mouse) {
            // Turning click-read on or off leaves the tool in Mouse mode; from Paint or Eraser,
            // toggleTool goes to Mouse.
            toggleTool(); // 恢复鼠标模式
        }
    }

    private void onListenClick(View v) {
        // 处理工具栏内部状态
        isListenChecked = !isListenChecked;
        // Only the flag changes here; the listen icon is redrawn through setListenSelected.
        listener.onListenChanged(isListenChecked);
        // 处理点读和语音模式互斥状态
        if (isClickReadChecked) {
            isClickReadChecked = false;
            clickReadIcon.setImageResource(R.drawable.img_course_tool_clickread);
        }
    }

    private void onWhiteboardClick(View v) {
        // 处理工具栏内部状态
        isWhitBoardChecked = !isWhitBoardChecked;
        listener.onWhiteboardChanged(isWhitBoardChecked);
        whiteboardIcon.setImageResource(isWhitBoardChecked ? R.drawable.img_course_tool_whiteboard_sel : R.drawable.img_course_tool_whiteboard);
    }

    private void onStudentClick(View v) {
        // 处理工具栏内部状态
        isStudentChecked = !isStudentChecked;
        // Only the flag and the callback change; the student icon is not redrawn here.
        listener.onStudentChanged(isStudentChecked);
    }

    private void onProductionClick(View v){
        listener.onProductionClicked();
    }

    private void onMoreClick(View v) {
        // 处理工具栏内部状态
        isMoreExpand = !morePopup.isShowing();

        // The rebind that follows attaches the more-menu click handlers, which the constructor
        // could not attach without a listener.
        listener.onMoreChanged(isMoreExpand);

        // 更新图标旋转角度并弹出更多菜单
        updateMoreIconRotation();

        // 重新绑定更多菜单的控件和点击事件
        bindMoreViews(morePopup.getContentView());
    }

    // 设置描述性文字
    private void styleDescText(AutofitTextView text) {
        // Forces one line; the autofit view sizes the text between ViewUtils.scaleTextSize(14) and
        // scaleTextSize(6) to fit.
        text.setLines(1);
        text.setMaxLines(1);
        text.setSingleLine();
        text.setMaxTextSize(0, ViewUtils.scaleTextSize(14));
        text.setMinTextSize(0, ViewUtils.scaleTextSize(6));
    }

    //region 状态变更方法：用于外部状态变化时同步UI，避免冲突
    // 设置为点读状态
    public void setClickReadSelected(boolean selected) {
        // Unlike the click handler, syncing from outside updates the flag and icon without a
        // callback, so the listener is not re-entered, and listen is left as it is.
        isClickReadChecked = selected;
        clickReadIcon.setImageResource(isClickReadChecked ? R.drawable.img_course_tool_clickread_sel : R.drawable.img_course_tool_clickread);
    }

    // 设置为语音状态
    public void setListenSelected(boolean selected) {
        isListenChecked = selected;
        // Unlike onListenClick, this redraws the listen icon.
        listenIcon.setImageResource(isListenChecked ? R.drawable.img_course_tool_listen_sel : R.drawable.img_course_tool_listen);
    }

    // 设置为白板状态
    public void setWhiteboardSelected(boolean selected) {
        isWhitBoardChecked = selected;
        whiteboardIcon.setImageResource(isWhitBoardChecked ? R.drawable.img_course_tool_whiteboard_sel : R.drawable.img_course_tool_whiteboard);
    }
    //endregion

    // 工具模式枚举
    public enum eWhiteBoardTools {
        /**
         * The three drawing modes: mode holds the current one, and selectedTool holds the last
         * button pressed.
         */
        Mouse, Paint, Eraser
    }

    /**
     * 更新工具图标状态：根据当前模式调整图标样式
     *
     * @param tool 当前工具状态
     */
    private void updateToolIcons(eWhiteBoardTools tool) {
        // 根据当前工具状态决定图标样式
        clickIcon.setImageResource(tool == eWhiteBoardTools.Mouse ?
                R.drawable.img_course_tool_click_sel :
                R.drawable.img_course_tool_click);

        // For a non-null tool, exactly one of the three icons shows its selected image; a null
        // tool shows none selected.
        brushIcon.setImageResource(tool == eWhiteBoardTools.Paint ?
                R.drawable.img_course_tool_brush_sel :
                R.drawable.img_course_tool_brush);

        eraserIcon.setImageResource(tool == eWhiteBoardTools.Eraser ?
                R.drawable.img_course_tool_eraser_sel :
                R.drawable.img_course_tool_eraser);
    }

    /**
     * 选择白板工具
     *
     * @param tools 要选择的工具
     */
    public void selectTool(eWhiteBoardTools tools) {
        // 切换工具模式
        mode = tools;

        // 触发模式变更回调
        if (mode == eWhiteBoardTools.Mouse) {
            // Reports the new mode through exactly one listener call. A null mode reports nothing
            // but still redraws the icons.
            listener.onMouseMode();
        } else if (mode == eWhiteBoardTools.Paint) {
            listener.onPaintMode();
        } else if (mode == eWhiteBoardTools.Eraser) {
            listener.onEraserMode();
        }

        // 更新UI状态
        updateToolIcons(mode);
    }

    /**
     * 根据尺寸创建测量规格：WRAP_CONTENT 不限制，其余按精确尺寸
     *
     * @param size 尺寸
     * @return 测量规格
     */
    private int makeWrapMeasureSpec(int size) {
        // 确定测量模式
        int mode = size == WindowManager.LayoutParams.WRAP_CONTENT ?
                View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;

        // Exact sizes become EXACTLY specs and WRAP_CONTENT becomes UNSPECIFIED. Example: 300
        // gives an EXACTLY 300 spec. The local variable mode shadows the tool-mode field.
        return View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(size), mode);
    }

    // region 教学页同步的状态
    public void setToolsListener(ToolsListener listener) {
        // The setters that follow map the teaching screen's names onto this helper's own methods.
        setListener(listener);
    }

    public void setShowStudent(boolean show) {
        setStudentVisible(show);
    }

    public void setProductionShowEnabled(boolean enabled) {
        setProductionVisible(enabled);
    }

    public void setTeacherBookEnabled(boolean enabled) {
        setBookVisible(enabled);
    }

    public void setWordGameEnabled(boolean enabled) {
        setWordVisible(enabled);
    }

    public void setDrawingChecked(boolean checked) {
        // Maps drawing onto the click-read selection, updating only the flag and the icon.
        setClickReadSelected(checked);
    }

    public void setToolsVisible(boolean visible) {
        setContainerVisible(visible);
    }

    /**
     * Shows the tool ball and strip once the screen is laid out.
     */
    public void show() {
        setContainerVisible(true);
        // Starts in Mouse mode and reports it, so the listener must be set before this is called.
        selectTool(eWhiteBoardTools.Mouse);
    }

    public void setStudentBookEnabled(boolean enabled) {
        // Disables the student icon rather than hiding it.
        if (studentIcon != null) studentIcon.setEnabled(enabled);
    }

    public void setUndoEnabled(boolean enabled) {
        // Undo maps onto the cancel icon's enabled state.
        if (cancelIcon != null) cancelIcon.setEnabled(enabled);
    }

    /**
     * The strip has no redo button; the state is only kept.
     */
    public void setRedoEnabled(boolean enabled) {
        // Stored only; nothing on the strip reflects it.
        redoEnabled = enabled;
    }

    public boolean isRedoEnabled() {
        return redoEnabled;
    }

    public void setPlaying(boolean playing) {
        // Playing maps onto the listen selection; isPlaying reads the same flag.
        setListenSelected(playing);
    }

    public boolean isPlaying() {
        return isListenChecked;
    }

    /**
     * Pages that are not drawn on (video, audio) leave only the mouse.
     */
    public void hidePenTools() {
        // Hides the brush and eraser icons themselves, not their containers, and leaves the mode
        // unchanged.
        if (brushIcon != null) brushIcon.setVisibility(View.GONE);
        if (eraserIcon != null) eraserIcon.setVisibility(View.GONE);
    }

    /**
     * Backs setRedoEnabled and isRedoEnabled; starts false.
     */
    private boolean redoEnabled;
    //endregion
}
