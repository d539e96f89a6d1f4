/*
 * Lets the user drag and pinch-scale the one child of this layout, once enabled with
 * setCanOperate. A one-finger press that lands on the child starts a drag. A second finger
 * switches the gesture to scaling, measured as a ratio against the finger distance when that
 * finger landed, and the scale is committed when a finger lifts. A press released without any
 * movement is reported as a click. Scale limits, an optional bound clamp and a starting scale are
 * set from outside, and the listener receives each pinch-driven scale value.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoRelativeLayout;
import solid.ren.skinlibrary.b.g;

public class DragContainer extends AutoRelativeLayout
{
    public interface OnChildClickListener
    {
        void onClick(View v);

        void onScale(float scale);
    }

    private static final String TAG=DragContainer.class.getSimpleName();
    private float touchDownY;
    private float touchDownX;
    /**
     * Distance from the first finger's down point to the second finger where it landed; the
     * divisor of the pinch ratio.
     */
    private float pinchDistance;
    /**
     * currentScale follows the live pinch, and baseScale holds the scale committed when a finger
     * lifts; each new pinch multiplies from baseScale.
     */
    private float currentScale = 1f;
    private float baseScale = 1f;
    private float maxScale = 3f;
    private float minScale = 1f;
    private OnChildClickListener childClickListener;
    private View target;
    /**
     * Offset of the touch from the child's top-left at ACTION_DOWN, kept so the child does not
     * jump under the finger while dragging.
     */
    private float x;
    private float y;
    /**
     * True only when the press began on the child and no second finger has landed; it chooses
     * between moving, scaling and clicking.
     */
    private boolean dragging;
    /**
     * False by default, so every touch goes straight to the superclass until setCanOperate(true).
     */
    private boolean canOperate;
    private boolean boundLimit = false;
    private PointF downPointer = new PointF();
    private PointF secondPointer = new PointF();
    private PointF firstPointerPos = new PointF();
    private PointF secondPointerPos = new PointF();
    
    public DragContainer(Context context)
    {
        super(context);
    }
    
    public DragContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public DragContainer(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    
    public DragContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    
    public void setChildClickListener(OnChildClickListener childClickListener)
    {
        this.childClickListener = childClickListener;
    }
    
    public void setCanOperate(boolean canOperate)
    {
        this.canOperate = canOperate;
    }
    
    public void setBoundLimit(boolean boundLimit)
    {
        this.boundLimit = boundLimit;
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        if(!canOperate){
            return super.onTouchEvent(event);
        }
        // The first child is cached on the first handled touch and kept from then on.
        if (target == null)
        {
            target = getChildAt(0);
        }
        if(target==null){
            return super.onTouchEvent(event);
        }
        // Dragging and scaling work only while the layout has exactly one child.
        if(getChildCount()>1){
            return super.onTouchEvent(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                // The child gets a bordered background while touched; it is cleared on up or
                // cancel.
                target.setBackgroundDrawable(g.b(R.drawable.bg_black_bolder));
                downPointer.set(event.getX(),event.getY());
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Adjusts the hit area for the committed scale. At 1 the rim is 0, so the area is
                // the child's layout bounds. At 1.5 with width 200 the rim is -50, so the area
                // reaches 50 px past each side.
                double stdRimX = (target.getWidth() * (1 - baseScale)) / 2;
                double stdRimY = (target.getHeight() * (1 - baseScale)) / 2;
                dragging = touchDownX >= (target.getX() + stdRimX) && touchDownX <= (target.getX() + target.getWidth() - stdRimX)
                        && touchDownY >= (target.getY() + stdRimY) && touchDownY <= (target.getY() + target.getHeight() - stdRimY);
                x = event.getX() - target.getX();
                y = event.getY() - target.getY();
                // Returning true claims the gesture, so the later MOVE and POINTER events reach
                // this method.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging)
                {
                    // Example: a finger at x 300 with a stored offset of 40 puts the child's x at
                    // 260.
                    float newX=event.getX() - x;
                    float newY=event.getY() - y;
                    // Keeps the unscaled child inside the container. Example: container 500, child
                    // 200, newX 350 is clamped to 300.
                    if(boundLimit){
                        int width=target.getWidth();
                        int height=target.getHeight();
                        int containerWidth= getWidth();
                        int containerHeight=getHeight();
                        if(newX<0)
                            newX=0;
                        if(width+newX>containerWidth){
                            newX=getWidth()-target.getWidth();
                        }
                        newY= newY<0? 0 :newY;
                        if(height+newY>containerHeight){
                            newY=getHeight()-target.getHeight();
                        }
                    }
                    target.setX(newX);
                    target.setY(newY);
                }
                else if (event.getPointerCount() == 2)
                {
                    // Scale = current finger distance / pinchDistance * baseScale, then clamped.
                    // Example: pinchDistance 100 and fingers now 150 apart with baseScale 1.2
                    // gives 1.8; 400 apart gives 4.8, clamped to maxScale 3.
                    firstPointerPos.set( event.getX(0),event.getY(0));
                    secondPointerPos.set(event.getX(1),event.getY(1));
                    currentScale = (float) Math.sqrt(Math.pow(firstPointerPos.x - secondPointerPos.x, 2) + Math.pow(firstPointerPos.y - secondPointerPos.y, 2)) / pinchDistance * baseScale;
                    if(currentScale>maxScale){
                        currentScale=maxScale;
                    }else if(currentScale<minScale){
                        currentScale=minScale;
                    }
                    if(childClickListener!=null){
                        childClickListener.onScale(currentScale);
                    }
                    applyScale(currentScale);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // pinchDistance is measured from the first finger's ACTION_DOWN point, not from
                // its current position; clearing dragging sends later MOVE events to scaling.
                secondPointer.set(event.getX(1),event.getY(1));
                pinchDistance = (float) Math.sqrt(Math.pow(downPointer.x - secondPointer.x, 2) + Math.pow(downPointer.y - secondPointer.y, 2));
                dragging = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Commits the pinch so the next one starts from this scale; if no MOVE came after
                // the second finger landed, currentScale still holds the earlier value.
                baseScale = currentScale;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A click fires only if the press began on the child, no second finger landed, and
                // the finger lifts at exactly the down coordinates, so any movement suppresses it.
                if (dragging && touchDownX == event.getX() && touchDownY == event.getY())
                {
                    if (childClickListener != null)
                    {
                        childClickListener.onClick(target);
                    }
                }
                x = 0;
                y = 0;
                touchDownX = 0;
                touchDownY = 0;
                dragging = false;
                target.setBackgroundDrawable(null);
                break;
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * Scales both axes equally while the layout bounds stay the same, which is why ACTION_DOWN
     * widens the hit area by baseScale.
     */
    private void applyScale(float currentScale)
    {
        target.setScaleY(currentScale);
        target.setScaleX(currentScale);
    }

    /**
     * Sets both values so the next pinch starts from this scale; it does not change the child's
     * displayed scale.
     */
    public void setCurrentScale(float currentScale) {
        this.currentScale = currentScale;
        this.baseScale=currentScale;
    }

    /**
     * Limits for the pinch clamp, used on the next MOVE; the defaults are 1 and 3, so without
     * setMinScale the child cannot shrink below its own size.
     */
    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
