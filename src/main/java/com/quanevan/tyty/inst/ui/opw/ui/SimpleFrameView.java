/*
 * Draws a picture inside a decorative frame made of four side images and four corner images around
 * a central picture area. Construction inflates the frame layout and swaps the inner_holder
 * placeholder for a layout chosen by the reference_id attribute; that layout must implement
 * ImageDataHolder. setData loads a bitmap with Glide, resizes the inner view to fit the picture
 * area and hands it the bitmap. setFrameUrl sizes the side images from the inner view's current
 * width and height, so it belongs after the picture has been laid out.
 */
package com.quanevan.tyty.inst.ui.opw.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanevan.common.Utils.FinishAggregator;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.AutoConstraintLayout;
import com.quanevan.tyty.common.customView.drawable.DrawableUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.FrameKeyHelper;
import com.quanevan.tyty.inst.ui.homework.custom.FrameLayoutHelper;
import com.quanevan.tyty.inst.ui.opw.ui.producttionshow.ImageDataHolder;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SimpleFrameView extends AutoRelativeLayout {
    private AutoConstraintLayout pictureLayout;
    /**
     * The replacement inner view; innerView is the same object typed as ImageDataHolder.
     */
    private View innerContainer;
    private ImageDataHolder innerView;

    private ImageView topView;
    private ImageView leftTopView;
    private ImageView leftView;
    private ImageView leftBottomView;
    private ImageView bottomView;
    private ImageView rightBottomView;
    private ImageView rightView;
    private ImageView rightTopView;

    /**
     * Fills both placeholders; resolved once when the view is constructed.
     */
    private int backgroundColor = solid.ren.skinlibrary.b.g.a(R.color.bg_production_show);

    /**
     * All eight frame pieces, used only to toggle their visibility together.
     */
    private final List<ImageView> frameViews = new ArrayList<>();
    private Bitmap placeholderBitmap;
    private Drawable placeholderDrawable;

    public SimpleFrameView(Context context) {
        this(context, null);
    }

    public SimpleFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        View root = View.inflate(context, R.layout.layout_picture_frame_smart, this);

        pictureLayout = root.findViewById(R.id.layout_picture);
        View innerHolder = root.findViewById(R.id.inner_holder);

        topView = root.findViewById(R.id.top_view);

        leftTopView = root.findViewById(R.id.img_left_top);
        leftView = root.findViewById(R.id.left_view);
        leftBottomView = root.findViewById(R.id.img_left_bottom);

        bottomView = root.findViewById(R.id.bottom_view);

        rightBottomView = root.findViewById(R.id.img_right_bottom);
        rightView = root.findViewById(R.id.right_view);
        rightTopView = root.findViewById(R.id.img_right_top);

        frameViews.add(topView);
        frameViews.add(leftTopView);
        frameViews.add(leftView);
        frameViews.add(leftBottomView);
        frameViews.add(bottomView);
        frameViews.add(rightBottomView);
        frameViews.add(rightView);
        frameViews.add(rightTopView);

        // The replacement takes this id and these layout params, so constraints that point at
        // inner_holder keep applying to it.
        int innerViewId = innerHolder.getId();

        int innerLayoutResId = R.layout.inner_image;
        if (attrs != null) {
            Context ctx = getContext();
            Resources.Theme theme = ctx.getTheme();
            // reference_id picks the inner layout; with no attrs or no attribute, inner_image is
            // used. The TypedArray is recycled in finally even if reading fails.
            TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.SimpleFrameView, 0, 0);
            try {
                innerLayoutResId = a.getResourceId(R.styleable.SimpleFrameView_reference_id, innerLayoutResId);
            } finally {
                a.recycle();
            }
        }
        // Inflated with this view as parent only to build layout params. attachToRoot is false, so
        // the view is added by hand at the old child's index.
        View newInnerView = LayoutInflater.from(getContext()).inflate(innerLayoutResId, this, false);
        newInnerView.setId(innerViewId);
        newInnerView.setLayoutParams(innerHolder.getLayoutParams());
        ViewGroup parent = (ViewGroup) innerHolder.getParent();
        int innerIndex = parent.indexOfChild(innerHolder);
        parent.removeView(innerHolder);
        parent.addView(newInnerView, innerIndex);

        innerContainer = newInnerView;
        // Throws ClassCastException if the inflated root does not implement ImageDataHolder.
        innerView = (ImageDataHolder) newInnerView;

        initPlaceholder();
    }

    private void initPlaceholder() {
        // A small solid bitmap shown on any side whose url is empty, plus a matching drawable used
        // as the corner placeholder.
        placeholderBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.RGB_565);
        placeholderBitmap.eraseColor(backgroundColor);
        placeholderDrawable = DrawableUtils.createColorDrawable(backgroundColor);
    }

    /**
     * The bitmap is applied through innerContainer.post, so layout adjustment runs in a later
     * main-thread message. callback, when given, gets true after the image is set.
     */
    public void setData(String url, FinishCallback callback) {
        //apply the image directly
        Glide.with(getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                innerContainer.post(() -> {
                    applyBitmap(bitmap, callback);
                });
            }

            private void applyBitmap(Bitmap bitmap, FinishCallback callback) {
                adjustLayoutToBitmap(bitmap);
                innerView.setImageData(bitmap);

                if (callback != null) {
                    callback.onFinish(true);
                }
            }

        });
    }

    public void setData(String url) {
        setData(url, null);
    }

    public void adjustLayoutToBitmap(Bitmap bitmap) {
        // Resets the inner view to wrap content first, so an earlier fitted size does not carry
        // over.
        AutoConstraintLayout.LayoutParams lp = (AutoConstraintLayout.LayoutParams) innerContainer.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        innerContainer.setLayoutParams(lp);

        int layoutWidth = pictureLayout.getWidth(), layoutHeight = pictureLayout.getHeight();
        int inlineWidth = bitmap.getWidth(), inlineHeight = bitmap.getHeight();

        // Fitting needs positive bitmap dimensions; otherwise the same adjustment is posted again
        // after 100 ms.
        if (inlineWidth > 0 && inlineHeight > 0) {
            Log.e("hy","layoutWidth " + layoutWidth + " || layoutHeight " + layoutHeight + " || inlineWidth " + inlineWidth + " || inlineHeight " + inlineHeight);

            // fitSize receives the picture area's size and the bitmap's size and writes into lp,
            // which is then applied again.
            FrameLayoutHelper.fitSize(lp, layoutWidth, layoutHeight, inlineWidth, inlineHeight);
            innerContainer.setLayoutParams(lp);
        } else {
            //retry the action
            innerContainer.postDelayed(() -> delayedAdjustLayout(bitmap), 100);
        }

    }

    private void delayedAdjustLayout(Bitmap bitmap) {
        adjustLayoutToBitmap(bitmap);
    }

    public ImageDataHolder getInnerView() {
        return innerView;
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden pieces take no layout space.
     */
    public void setFrameVisibility(boolean show) {
        for (ImageView imageView : frameViews) {
            //handle visibility
            imageView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setFrameUrl(String sideUrl, String cornerUrl, FinishCallback callback) {
        // Each side registers a waiter before its load starts, and the callback is set last. Side
        // completions are delivered through imageView.post, so when this runs on the main thread
        // they arrive after setCallback. Corner loads are not waited on.
        FinishAggregator aggregator = new FinishAggregator("sideUrl");
        //handle side
        loadFrameImage(sideUrl, bottomView, innerContainer.getWidth(), com.zhy.autolayout.c.b_2.a(20),-90, aggregator.createWaiter("mBottomView"));
        // Top and bottom are as wide as the inner view and one fixed strip high, rotated by 90 and
        // -90 degrees. Left and right are one fixed strip wide and as tall as the inner view, and
        // are not rotated.
        loadFrameImage(sideUrl, topView, innerContainer.getWidth(), com.zhy.autolayout.c.b_2.a(20),90, aggregator.createWaiter("mTopView"));
        loadFrameImage(sideUrl, leftView, com.zhy.autolayout.c.b_2.a(20), innerContainer.getHeight(),0, aggregator.createWaiter("mLeftView"));
        loadFrameImage(sideUrl, rightView, com.zhy.autolayout.c.b_2.a(20), innerContainer.getHeight(),0, aggregator.createWaiter("mRightView"));

        //handle corner
        AppInitializer.imageLoader.loadImage(cornerUrl, leftTopView, placeholderDrawable);
        AppInitializer.imageLoader.loadImage(cornerUrl, leftBottomView, placeholderDrawable);
        AppInitializer.imageLoader.loadImage(cornerUrl, rightTopView, placeholderDrawable);
        AppInitializer.imageLoader.loadImage(cornerUrl, rightBottomView, placeholderDrawable);
        aggregator.setCallback(callback);
    }

    /**
     * An empty or null url shows the placeholder bitmap. Otherwise the image is rotated, then
     * stretched to exactly width by height, ignoring aspect ratio; for example, a 300 by 40 strip
     * rotated 90 degrees becomes 40 by 300 before scaling. Both paths report finish through
     * imageView.post. With a url, width and height must be positive or createScaledBitmap throws,
     * so the inner view has to be laid out first.
     */
    private void loadFrameImage(String url, final ImageView imageView, final int width, final int height, final float rotation, FinishCallback callback) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageBitmap(placeholderBitmap);
            imageView.post(()->{
                notifyFinish(callback);
            });
        } else {
            Glide.with(getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();

                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotation);

                    Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                    newbmp = Bitmap.createScaledBitmap(newbmp, width, height, true);

                    imageView.setImageBitmap(newbmp);

                    imageView.post(()->{
                        notifyFinish(callback);
                    });
                }
            });
        }
    }

    private static void notifyFinish(FinishCallback callback) {
        // Reports success on every path.
        callback.onFinish(true);
    }

    public void setEmptyImageData(){
        innerView.setImageData(null);
    }

    public void setEmptyImageAndFrameData(){
        // Also hides all eight frame pieces, whereas setEmptyImageData leaves the frame as it is.
        innerView.setImageData(null);
        setFrameVisibility(false);
    }

    public String createFrameId() {
        // Builds the key from the picture layout, the app's image directory and the smartFrame_
        // prefix.
        return FrameKeyHelper.createKey(pictureLayout, AppInitializer.appRuntime.imageDir, "smartFrame_");
    }
}
