/*
 * Image view the user drags with one finger and resizes from its bottom-right handle or with a
 * two-finger pinch, keeping the width-to-height ratio it had at its first size. onTouch records
 * the bounds and raw touch point on each down, picks a touch region and hands every event to
 * handleTouchAction. handleTouchAction turns the movement into new bounds and lays the view out
 * through applyBounds. The viewLeft/Top/Right/Bottom fields carry the resize state from one move
 * event to the next. DragListener hears the down, each layout and the end of the gesture, and
 * ClickListener fires on a release that began in the top-right handle.
 */
package com.quanevan.tyty.common.ui.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import com.quanevan.tyty.common.app.AppInitializer;

/**
 * 用户使用手指拖动，可以改变位置。同时拖动右下角，可以适当放大缩小。
 * 
 */
public class DragScaleView extends AppCompatImageView implements View.OnTouchListener {
	/**
	 * Static, so every instance shares one value: it starts at 80 px and becomes 35 dp once a
	 * handle is drawn, and hitTestRegion uses whichever value is current.
	 */
	private static int handleSize = 80;

	private Bitmap rightBottomImage, rightTopImage;

	private ClickListener clickListener;
	protected int screenWidth, screenHeight;
	protected float downRawX, downRawY;
	protected Paint paint = new Paint();

	private float viewLeft;
	private float viewRight;
	private float viewTop;
	private float viewBottom;
	private int newLeft, newRight, newTop, newBottom;

	private int touchArea;

	private float minWidth, minHeight;
	private float aspectRatio;

	private boolean sizeInitialized;

	private DragListener dragListener;
	/**
	 * Reset on each first-finger down and set once applyBounds lays the view out, so a release
	 * with no layout since the down reports onDragEnd and any other release reports onChangeEnd.
	 */
	private boolean changed;

	private int touchSlop;
	private int downX;
	private int downY;

	private float pinchBaseDistance = 1f;

	public DragScaleView(Context context) {
		super(context);
		setOnTouchListener(this);
		init(context);
	}

	public DragScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
		init(context);
	}

	public DragScaleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(this);
		init(context);
	}

	protected void init(Context context) {
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();

		screenHeight = getResources().getDisplayMetrics().heightPixels;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
	}

	private Rect topLeftRect = new Rect();
	private Rect topRightRect = new Rect();
	private Rect bottomRightRect = new Rect();

	private void updateHandleRects() {
		handleSize = AppInitializer.appRuntime.densityUtil.dpToPx(35);
		topLeftRect.set(0, 0, handleSize, handleSize);
		topRightRect.set(getWidth() - handleSize, 0, getWidth(), handleSize);
		bottomRightRect.set(getWidth() - handleSize, getHeight() - handleSize, getWidth(), getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (rightBottomImage == null && rightTopImage == null) return;

		updateHandleRects();

		// topLeftRect serves as the source rectangle, so only the top-left handleSize square of
		// each image is scaled into its corner.
		if (rightTopImage != null) {
			canvas.drawBitmap(rightTopImage, topLeftRect, topRightRect, null);
		}
		if (rightBottomImage != null) {
			canvas.drawBitmap(rightBottomImage, topLeftRect, bottomRightRect, null);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the first size is captured: for example, 700x350 gives aspectRatio 2 and a minimum
		// of 500x250, and later layouts made by resizing leave these limits unchanged.
		if (!sizeInitialized) {
			sizeInitialized = true;
			minWidth = getWidth();
			minHeight = getHeight();
			aspectRatio = minWidth / minHeight;

			minWidth = minWidth * 5 / 7;
			minHeight = minHeight * 5 / 7;
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		if (action == MotionEvent.ACTION_DOWN) {
			this.viewLeft = v.getLeft();
			this.viewRight = v.getRight();
			this.viewTop = v.getTop();
			this.viewBottom = v.getBottom();
			this.downRawY = event.getRawY();
			this.downRawX = event.getRawX();
			this.touchArea = hitTestRegion(v, event.getX(), event.getY());
			this.downX = (int) event.getX();
			this.downY = (int) event.getY();
			this.changed = false;
			if (this.dragListener != null) {
				this.dragListener.onTouchDown();
			}
		}
		// A second finger turns the gesture into a pinch from the current bounds, and the distance
		// between pointers 0 and 1 becomes the base that later distances are divided by.
		if (action == MotionEvent.ACTION_POINTER_DOWN) {
			this.viewLeft = v.getLeft();
			this.viewRight = v.getRight();
			this.viewTop = v.getTop();
			this.viewBottom = v.getBottom();
			this.downRawY = event.getRawY();
			this.downRawX = event.getRawX();
			this.touchArea = PINCH;
			this.pinchBaseDistance = pinchDistance(event);
		}

		handleTouchAction(v, event, action);
		invalidate();
		return true;
	}

	protected void handleTouchAction(View v, MotionEvent event, int action) {
		switch (action) {
		// A release that began in the top-right handle counts as a click, then falls through so
		// the region is cleared and the end callback fires as it does when a second finger lifts.
		case MotionEvent.ACTION_UP:
			if (this.touchArea == TOP_RIGHT_CORNER) {
				if (clickListener != null)
					clickListener.onClick();
			}
		case MotionEvent.ACTION_POINTER_UP:
			this.touchArea = 0;
			if (this.dragListener != null) {
				if (!this.changed) {
					this.dragListener.onDragEnd();
				} else {
					this.dragListener.onChangeEnd();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:

			// Movement within the touch slop of the down point is ignored, so a tap lays nothing
			// out.
			if (Math.abs(event.getX() - this.downX) >= this.touchSlop
					|| Math.abs(event.getY() - this.downY) >= this.touchSlop) {

				float dx = event.getRawX() - this.downRawX;
				float dy = event.getRawY() - this.downRawY;

				switch (this.touchArea) {
				case MOVE:
					moveView(v, dx, dy);
					// no break: a move also updates the tracked bounds below
				case BOTTOM_RIGHT_CORNER:
					float[] deltas = computeDelta(dx, dy);
					float widthDelta = deltas[0];
					float heightDelta = deltas[1];

					resizeWidth(v, widthDelta);
					resizeHeight(v, heightDelta);
					break;

				// For example, a base distance of 100, a current distance of 135 and bounds of
				// 200x100 give scale 1.35 and changes of 1 and 0.5 px. Dividing by 70 damps the
				// growth per event, but the tracked bounds grow on each move, so the change
				// compounds while the fingers stay apart.
				case PINCH:
					float distance = pinchDistance(event);
					float scale = distance / this.pinchBaseDistance;
					float widthChange = ((this.viewRight - this.viewLeft) * scale
							- (this.viewRight - this.viewLeft)) / 70;
					float heightChange = ((this.viewBottom - this.viewTop) * scale
							- (this.viewBottom - this.viewTop)) / 70;
					// At 10 px or less the break is skipped and control falls into default, so no
					// resize happens.
					if (distance > 10) {

						deltas = computeDelta(widthChange, heightChange);
						widthDelta = deltas[0];
						heightDelta = deltas[1];
						resizeWidth(v, widthDelta);
						resizeHeight(v, heightDelta);
						break;
					}
				default:
					break;
				}
				// Resize regions lay out from the tracked bounds, while the move case has already
				// laid itself out inside moveView.
				if (this.touchArea == BOTTOM_RIGHT_CORNER || this.touchArea == PINCH
						|| this.touchArea == TOP_RIGHT_CORNER) {
					this.newLeft = (int) this.viewLeft;
					this.newTop = (int) this.viewTop;
					this.newRight = (int) this.viewRight;
					this.newBottom = (int) this.viewBottom;

					applyBounds();
				}
				this.downRawX = event.getRawX();
				this.downRawY = event.getRawY();
			}
			break;
		default:
			break;
		}
	}

	public void applyBounds() {
		if (this.newRight - this.newLeft == 0 || this.newBottom - this.newTop == 0) {
			return;
		}
		if (this.dragListener != null) {
			this.dragListener.onBeforeLayout();
		}
		this.changed = true;
		layout(this.newLeft, this.newTop, this.newRight, this.newBottom);
	}

	/**
	 * Keeps the larger delta and derives the other from aspectRatio so the box keeps its shape:
	 * with aspectRatio 2, dx 30 and dy 10 give 30 and 15. With canScale false both are 0, so only
	 * the screen and minimum clamps can still change the bounds.
	 */
	private float[] computeDelta(float dx, float dy) {
		float[] deltas = new float[2];
		if (!canScale) {
			deltas[0] = 0;
			deltas[1] = 0;
			return deltas;
		}
		if (Math.abs(dx) > Math.abs(dy)) {
			deltas[0] = dx;
			deltas[1] = (dx / this.aspectRatio);
		} else {
			deltas[0] = (dy * this.aspectRatio);
			deltas[1] = dy;
		}
		return deltas;
	}

	private void moveView(View v, float deltaX, float deltaY) {
		float newLeft = v.getLeft() + deltaX;
		float newTop = v.getTop() + deltaY;
		float newRight = v.getRight() + deltaX;
		float newBottom = v.getBottom() + deltaY;

		// Each edge that goes past the screen is pinned there and its opposite edge is recomputed
		// from the current size, so dragging never changes the size: left -10 on a view 200 px
		// wide gives 0 and 200.
		if (newLeft < 0) {
			newLeft = 0;
			newRight = 0 + v.getWidth();
		}

		if (newRight > screenWidth) {
			newRight = screenWidth;
			newLeft = newRight - v.getWidth();
		}

		if (newTop < 0) {
			newTop = 0;
			newBottom = 0 + v.getHeight();
		}

		if (newBottom > screenHeight) {
			newBottom = screenHeight;
			newTop = newBottom - v.getHeight();
		}

		Log.d("raydrag", newLeft + "  " + newTop + "  " + newRight + "  " + newBottom + "  " + deltaX);

		this.newLeft = (int) newLeft;
		this.newTop = (int) newTop;
		this.newRight = (int) newRight;
		this.newBottom = (int) newBottom;

		applyBounds();
	}

	/**
	 * Reaching the screen bottom pins the bottom there and recomputes the right edge from
	 * aspectRatio. The minimum check then keeps the height at or above the limit taken in
	 * onSizeChanged.
	 */
	private void resizeHeight(View v, float deltaY) {
		if (!canResize(0, deltaY)) {
			return;
		}
		this.viewBottom += deltaY;

		if (this.viewBottom >= screenHeight) {
			this.viewBottom = screenHeight;
			this.viewRight = this.viewLeft + (this.viewBottom - this.viewTop) * this.aspectRatio;
		}

		if (this.viewBottom - this.viewTop < minHeight) {
			this.viewBottom = this.viewTop + minHeight;
		}

	}

	private boolean canResize(float deltaX, float deltaY) {

		// Returns true while the tracked right and bottom are inside the screen; once one edge is
		// reached, only a negative delta on that edge's axis is accepted; with both reached, both
		// deltas must be non-positive with at least one negative.
		if (this.viewBottom < screenHeight && this.viewRight < screenWidth) {
			return true;
		} else if (this.viewBottom >= screenHeight && this.viewRight < screenWidth) {
			if (deltaY < 0) {
				return true;
			}
			return false;
		} else if (this.viewBottom < screenHeight && this.viewRight >= screenWidth) {
			if (deltaX < 0) {
				return true;
			}
			return false;
		}

		if (deltaX <= 0 && deltaY <= 0 && deltaX + deltaY < 0) {
			return true;
		}

		return false;
	}

	private void resizeWidth(View v, float deltaX) {
		if (!canResize(deltaX, 0)) {
			return;
		}
		this.viewRight += deltaX;

		if (this.viewRight >= screenWidth) {
			this.viewRight = screenWidth;
			this.viewBottom = this.viewTop + (this.viewRight - this.viewLeft) / this.aspectRatio;
		}

		if (this.viewRight - this.viewLeft < minWidth) {
			this.viewRight = this.viewLeft + minWidth;
		}
	}

	private static final int MOVE = 25;

	private static final int TOP_RIGHT_CORNER = 18;
	private static final int BOTTOM_RIGHT_CORNER = 20;
	private static final int PINCH = 33;

	/**
	 * The local names do not match their values: their differences give the width (right minus
	 * left) and the height (bottom minus top). A touch in the top handleSize band within
	 * handleSize of the right edge is the top-right handle. Otherwise, a touch within handleSize
	 * of both the right and bottom edges is the bottom-right handle, and anything else is a move.
	 */
	protected int hitTestRegion(View v, float x, float y) {
		float rightEdge = v.getLeft();
		float bottomEdge = v.getRight();
		float leftEdge = v.getBottom();
		float topEdge = v.getTop();

		if (y < handleSize && bottomEdge - rightEdge - x < handleSize) {
			return TOP_RIGHT_CORNER;
		} else if ((bottomEdge - rightEdge - x) < handleSize && ((leftEdge - topEdge - y) < handleSize)) {
			return BOTTOM_RIGHT_CORNER;
		} else {
			return MOVE;
		}
	}

	/**
	 * Reads pointers 0 and 1; handleTouchAction calls it only while touchArea is PINCH, which a
	 * second finger's down sets and any finger's up clears.
	 */
	private float pinchDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public void setmRightBottomView(Bitmap view) {
		this.rightBottomImage = view;
	}

	public void setmRightTopView(Bitmap view) {
		this.rightTopImage = view;
	}

	public void setmListener(ClickListener mListener) {
		this.clickListener = mListener;
	}

	/**
	 * sometimes we only need the drag to scroll, but not to resize, so when set
	 * canScale false. the box can not be scaled.
	 */
	private boolean canScale = true;

	public void setCanScale(boolean canScale) {
		this.canScale = canScale;
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public interface DragListener {
		void onBeforeLayout();

		void onDragEnd();

		void onChangeEnd();

		void onTouchDown();
	}

	public interface ClickListener {
		void onClick();
	}

}
