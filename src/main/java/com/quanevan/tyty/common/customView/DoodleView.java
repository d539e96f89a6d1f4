/*
 * A drawing layer that records each finished stroke as a draw command and renders the strokes into
 * an offscreen bitmap, which onDraw copies to the screen. Touches go one of two ways. Pen types
 * that need a draw strategy hand events to a PenManager drawer and commit it on release. Other
 * types build a smoothed Path, draw it live onto the bitmap canvas and commit a copy of it on
 * release. Undo and size changes clear the bitmap and replay the command list in order.
 * exportImage draws the reference PhotoView image under the layer and writes the result as a PNG.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.pen.PenDrawer;
import com.quanevan.tyty.common.customView.pen.PenManager;
import com.quanevan.tyty.common.customView.pen.PenManager.ePaintType;
import com.quanevan.tyty.common.model.cache.bitmap.BitmapPool;
import com.quanevan.tyty.common.tools.BitmapFileUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import github.chrisbanes.photoview.OnMatrixChangedListener;
import github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DoodleView extends View implements View.OnTouchListener {
    /**
     * Public and mutable. init passes both defaults through the autolayout call before use, as
     * setPaintSize does, while setEraserSize and setPenRawSize store their argument unchanged.
     */
    public static int DEFAULT_PAINT_SIZE = 15;
    public static int DEFAULT_ERASER_SIZE = 15;
    public static int DEFAULT_COLOR = Color.RED;

    public enum Mode {
        DRAW, ERASER
    }

    /**
     * Set to false by each commit and back to true only after exportImage has saved a file.
     */
    private boolean saved = true;

    private PhotoView referView;
    private Mode mode;
    private float paintSize;
    /**
     * True from the first MOVE of a stroke until its UP. A tap with no MOVE therefore commits
     * nothing.
     */
    private boolean pathStarted;
    private Paint paint;
    private Paint hollowPaint;
    private Path path;
    private float lastX, lastY;
    private float eraserSize;
    /**
     * While false, eraser moves draw nothing, so erasing an empty layer adds no command.
     */
    private boolean hasStrokes;
    private Paint eraserPaint;
    private Xfermode eraserXfermode;
    private boolean enabled;
    private int paintColor = DEFAULT_COLOR;
    private List<DrawCommand> drawCommands;
    private List<DrawCommand> redoCommands;
    private Canvas canvas;
    private Bitmap bitmap;
    private boolean reloadEnable;

    /**
     * The pen type decides which setup method updatePaint applies to paint and whether touches go
     * to a PenManager drawer.
     */
    private ePaintType paintType = ePaintType.normal;

    private PenManager penManager;

    /**
     * Baseline rect from the first matrix change in setBackgroundView. Later rects are offset
     * against it.
     */
    private RectF bounds;

    /**
     * Multiplies the parent size in layoutToImage.
     */
    private float needScale = 1;

    /**
     * One recorded stroke. Each command carries its own Paint copy, so later changes to the live
     * paint do not alter strokes that are replayed.
     */
    private abstract static class DrawCommand {
        Paint paint;

        abstract void draw(Canvas canvas);
    }

    private static class PathCommand extends DrawCommand {
        Paint outlinePaint;
        Path path;

        /**
         * For the hollow type, the full-width stroke is drawn first and the white half-width
         * outlinePaint goes over it, leaving a coloured rim.
         */
        @Override
        void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
            if (outlinePaint != null) {
                canvas.drawPath(path, outlinePaint);
            }
        }
    }

    /**
     * Makes layoutToImage a one-shot call once an image is present.
     */
    private boolean layoutApplied;

    private static class PenDrawCommand extends DrawCommand {
        PenDrawer penDrawer;

        /**
         * The recorded paint copy is put back on the drawer before each replay, so the stroke uses
         * the paint it was committed with.
         */
        @Override
        void draw(Canvas canvas) {
            penDrawer.setPaint(paint);
            penDrawer.draw(canvas);
        }
    }

    public DoodleView(Context context) {
        this(context, null);
    }

    /**
     * enabled defaults to false, so touches are ignored unless setEnable(true) is called. size
     * becomes the eraser width and width becomes the pen width, which goes through setPaintSize.
     * Each setter calls updatePaint, so the last call builds the paint from the final colour, type
     * and size.
     */
    public static DoodleView create(Context context, int color, int size, ePaintType paintType, int width) {
        DoodleView doodleView = new DoodleView(context);
        doodleView.setEnable(true);
        doodleView.setReloadEnable(true);
        doodleView.setPaintColor(color);
        doodleView.setPaintType(paintType);
        doodleView.setPaintSize(width);
        doodleView.setEraserSize(size);
        return doodleView;
    }

    /**
     * A normal pen of that size and colour (the eraser the same size), for a board of width x
     * height: the view takes the board's size when it is laid out on the board.
     */
    public static DoodleView create(Context context, int size, int color, int width, int height) {
        // size fills both the eraser-size slot and the pen-width slot of the other factory.
        return create(context, color, size, ePaintType.normal, size);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        penManager = new PenManager(context);
        setDrawingCacheEnabled(false);
        init();
    }

    /**
     * setupStroke resets the paint, so the CLEAR xfermode and the eraser width must be set after
     * it. CLEAR turns the pixels under the eraser path transparent on the bitmap canvas.
     */
    private void init() {
        mode = Mode.DRAW;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paintSize = com.zhy.autolayout.c.b_2.d(DEFAULT_PAINT_SIZE);
        eraserSize = com.zhy.autolayout.c.b_2.d(DEFAULT_ERASER_SIZE);
        updatePaint();
        setOnTouchListener(this);
        eraserXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        setupStroke(eraserPaint);
        eraserPaint.setXfermode(eraserXfermode);
        eraserPaint.setStrokeWidth(eraserSize);
    }

    /**
     * hollowPaint is cleared on every call, so only the hollow type leaves an outline paint for
     * commitPaintPath and onTouch to use. Every setup except setupHollow starts with reset, so no
     * state from an earlier type carries over.
     */
    private void updatePaint() {
        this.hollowPaint = null;
        if (paintType == ePaintType.normal) {
            setupStroke(paint);
        } else if (paintType == ePaintType.colorful) {
            setupColorful(paint);
        } else if (paintType == ePaintType.carbon) {
            setupCarbon(paint);
        } else if (paintType == ePaintType.hollow) {
            setupStroke(paint);
            hollowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            setupHollow(hollowPaint);
        } else if (paintType == ePaintType.steel) {
            setupSteel(paint);
        }
    }

    private void setupStroke(Paint paint) {
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(paintSize);
        paint.setColor(paintColor);
    }

    /**
     * No colour is set; the mirrored bitmap shader alone decides the stroke's colours.
     */
    private void setupColorful(Paint paint) {
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        Bitmap shaderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.color_line);
        BitmapShader shader = new BitmapShader(shaderBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        paint.setStrokeWidth(paintSize);
    }

    private void setupCarbon(Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(paintSize);
        // The pencil texture is tinted with paintColor and tiled. The identity local matrix
        // anchors the tiles to the canvas origin.
        Bitmap shaderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pencil);
        Bitmap tintedBitmap = PenManager.tintBitmap(shaderBitmap, paintColor);
        BitmapShader shader = new BitmapShader(tintedBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Matrix shaderXform = new Matrix();
        shader.setLocalMatrix(shaderXform);
        paint.setShader(shader);
    }

    /**
     * Used only on a fresh Paint, so it does not reset. Example: paintSize 20 gives a white core
     * 10 wide inside the 20-wide coloured stroke, which leaves a rim of 5 on each side.
     */
    private void setupHollow(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(paintSize / 2);
        paint.setColor(Color.WHITE);
    }

    private void setupSteel(Paint paint) {
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(paintSize);
        paint.setColor(paintColor);

    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    public boolean isEmpty() {
        return drawCommands == null || drawCommands.size() == 0;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setNeedScale(float need) {
        this.needScale = need;
    }

    public void setReferView(PhotoView view) {
        this.referView = view;
    }

    /**
     * Fits the view inside the scaled parent, keeping the image's aspect ratio. Example: parent
     * 1080x1920, needScale 1, originScale 1 and a 2000x1000 image give ratio 2, which is above
     * 1080/1920 = 0.5625, so the view becomes 1080x540 and is centred. While the drawable is null,
     * layoutApplied stays false, so a later call can try again.
     */
    public void layoutToImage(View parentView, PhotoView imageView, float originScale) {
        if (layoutApplied) return;
        if (imageView.getDrawable() != null) {
            Bitmap imageBmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            float imageWHRatio = imageBmp.getWidth() * 1f / imageBmp.getHeight();
            layoutApplied = true;
            int width = (int) (parentView.getWidth() * needScale / originScale);
            int height = (int) (parentView.getHeight() * needScale / originScale);
            RelativeLayout.LayoutParams layoutParams = null;

            if (imageWHRatio > width * 1.f / height) {
                layoutParams = new RelativeLayout.LayoutParams(width, (int) (width / imageWHRatio));
            } else {
                layoutParams = new RelativeLayout.LayoutParams((int) (height * imageWHRatio), height);
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            setLayoutParams(layoutParams);
        }
    }

    /**
     * The layout params must be AutoRelativeLayout params. Unlike rebuildBitmap, this obtains a
     * new bitmap of the new height without recycling the old one and without replaying commands.
     */
    public void setLayoutHeight(int height) {
        AutoRelativeLayout.LayoutParams params = (AutoRelativeLayout.LayoutParams) getLayoutParams();
        params.height = height;
        setLayoutParams(params);
        resizeBitmap(height);
    }

    @Deprecated
    public void setBackgroundView(final PhotoView imageView) {
        this.referView = imageView;

        // The first rect seen becomes the baseline. Each later change moves the view by the rect's
        // offset from that baseline and copies the attacher's value into both scale axes.
        imageView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                if (bounds == null) {
                    bounds = new RectF();
                    bounds.set(rect);
                }

                float left = (rect.left - bounds.left);
                float top = (rect.top - bounds.top);
                setTranslationX(left);
                setTranslationY(top);
                Log.d("DoodleView", "onMatrixChanged: " + left + ", " + top);

                float scale = imageView.getAttacher().e();
                setScaleX(scale);
                setScaleY(scale);
            }
        });
    }


    /**
     * Returns null when there is no reference image. Otherwise the reference image and then the
     * stroke bitmap are both stretched to the view size on a pooled bitmap. The file path is
     * imageDir, then category and a random UUID joined with no separator, then ".png".
     */
    public String exportImage(String category) {
        if (referView == null || referView.getDrawable() == null) return null;

        Bitmap drawnBmp = ((BitmapDrawable) referView.getDrawable()).getBitmap();

        if (bitmap == null) ensureBitmap();
        Bitmap layerBmp = BitmapPool.createBitmap(getWidth(), getHeight(), bitmap.getConfig());

        Canvas canvas = new Canvas(layerBmp);
        try {
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(drawnBmp, null, rect, null);
            canvas.drawBitmap(bitmap, null, rect, null);

            File returnFile = new File(String.format("%s%s%s.%s", AppInitializer.appRuntime.imageDir + File.separator, category, UUID.randomUUID().toString(), String.valueOf(Bitmap.CompressFormat.PNG).toLowerCase()));
            String returnPath = returnFile.getAbsolutePath();

            if (returnFile.exists()) returnFile.delete();
            BitmapFileUtils.saveBitmap(returnFile, layerBmp, Bitmap.CompressFormat.PNG);
            // saved becomes true only if saveBitmap returns without throwing.
            saved = true;

            return returnPath;
        } finally {
            // Runs even if saving fails, and wipes the pooled layer bitmap's pixels after use.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

    }

    public void setPaintSize(int pixels) {
        paintSize = com.zhy.autolayout.c.b_2.d(pixels);
        updatePaint();
    }

    public void setPaintColor(int color) {
        this.paintColor = color;
        updatePaint();
    }

    public void setPaintType(ePaintType type) {
        this.paintType = type;
        updatePaint();
    }

    public int getPaintColor() {
        return paint.getColor();
    }

    private void ensureBitmap() {
        // The pool key is this view's hash code, and the size is the current view size.
        this.bitmap = BitmapPool.obtainBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888, String.valueOf(hashCode()));
        this.canvas = new Canvas(bitmap);
    }

    private void resizeBitmap(int height) {
        this.bitmap = BitmapPool.obtainBitmap(getWidth(), height, Bitmap.Config.ARGB_8888, String.valueOf(hashCode()));
        this.canvas = new Canvas(bitmap);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
        }
    }

    public void setEraserSize(float pixels) {
        eraserSize = pixels;
        eraserPaint.setStrokeWidth(eraserSize);
    }

    public void setPenRawSize(float pixels) {
        paintSize = pixels;
        updatePaint();
    }

    /**
     * This changes only the live paint. The next updatePaint call rebuilds it from paintColor and
     * undoes the change. setPenAlpha behaves the same way.
     */
    public void setPenColor(int argb) {
        paint.setColor(argb);
    }

    public void setPenAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    /**
     * Expects bitmap to exist whenever commands exist. Replaying in order means an eraser command
     * clears only the strokes recorded before it.
     */
    public void redraw() {
        if (drawCommands == null) return;
        bitmap.eraseColor(Color.TRANSPARENT);
        for (DrawCommand cmd : drawCommands) {
            cmd.draw(canvas);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only views with reload enabled rebuild, and only for a non-zero size.
        if (reloadEnable && w > 0 && h > 0) {
            rebuildBitmap();
        }
    }

    public void setReloadEnable(boolean enable) {
        this.reloadEnable = enable;
    }

    /**
     * Recreates the drawing bitmap at the current view size and replays all recorded strokes onto it.
     */
    public void rebuildBitmap() {
        // The old bitmap is recycled before a new one is obtained. With no commands, the new
        // bitmap is used as the pool returns it, and the view is not invalidated.
        if (bitmap != null) bitmap.recycle();
        ensureBitmap();
        if (drawCommands == null) return;
        bitmap.eraseColor(Color.TRANSPARENT);
        for (DrawCommand cmd : drawCommands) {
            cmd.draw(canvas);
        }
        invalidate();
    }

    public boolean canUndo() {
        return drawCommands != null && drawCommands.size() > 0;
    }

    /**
     * The last command moves onto redoCommands and the rest are replayed. Removing the only
     * command sets hasStrokes back to false, so the eraser goes idle again.
     */
    public void undo() {
        int count = drawCommands == null ? 0 : drawCommands.size();
        if (count > 0) {
            DrawCommand cmd = drawCommands.remove(count - 1);
            if (redoCommands == null) {
                redoCommands = new ArrayList<>();
            }
            if (count == 1) {
                hasStrokes = false;
            }
            redoCommands.add(cmd);
            redraw();
        }
    }

    /**
     * Does nothing before a bitmap exists. Otherwise it empties both command lists and the bitmap.
     */
    public void clearAll() {
        if (bitmap == null) return;
        if (drawCommands != null) {
            drawCommands.clear();
        }
        if (redoCommands != null) {
            redoCommands.clear();
        }
        hasStrokes = false;
        bitmap.eraseColor(Color.TRANSPARENT);
        invalidate();
    }

    private void commitPaintPath() {
        saved = false;
        if (drawCommands == null) {
            drawCommands = new ArrayList<>();
        }
        // Copies are needed because the live path is reset on UP and the live paint changes with
        // each setter.
        Path newPath = new Path(path);
        Paint newPaint = new Paint(paint);
        PathCommand command = new PathCommand();
        command.path = newPath;
        command.paint = newPaint;
        if (hollowPaint != null) {
            command.outlinePaint = new Paint(hollowPaint);
        }
        drawCommands.add(command);
        hasStrokes = true;
    }

    private void commitEraserPath() {
        saved = false;
        if (drawCommands == null) {
            drawCommands = new ArrayList<>();
        }
        Path newPath = new Path(path);
        Paint newPaint = new Paint(eraserPaint);
        PathCommand command = new PathCommand();
        command.path = newPath;
        command.paint = newPaint;
        drawCommands.add(command);
        hasStrokes = true;
    }

    /**
     * The drawer object itself is stored, not a copy, while the paint is copied as it is at commit
     * time.
     */
    private void commitPenDrawer(PenDrawer drawer) {
        saved = false;
        if (drawCommands == null) {
            drawCommands = new ArrayList<>();
        }
        Paint newPaint = new Paint(paint);
        PenDrawCommand command = new PenDrawCommand();
        command.penDrawer = drawer;
        command.paint = newPaint;
        drawCommands.add(command);
        hasStrokes = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // Drawn at 0,0 with no scaling, so the bitmap is expected to match the view size.
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        // The in-progress pen stroke is drawn into the offscreen bitmap through this.canvas, not
        // into the canvas passed in.
        if (!penManager.isIdle() && penManager.getCurrentDrawer() != null) {
            penManager.getCurrentDrawer().draw(this.canvas);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With touch disabled or more than one finger, the stroke flag is dropped and the parent
        // may intercept again, for example to pan or zoom. Returning false hands back the rest of
        // the event stream.
        if (!enabled || event.getPointerCount() > 1) {
            pathStarted = false;
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        // Every event goes to the drawer obtained for the current type and live paint, and the
        // drawer draws on the bitmap canvas. On UP the drawer is committed and then released.
        if (paintType.needDrawStrategy() && mode == Mode.DRAW) {
            penManager.obtainDrawer(paintType, paint).handleTouch(event, canvas);
            int action = event.getAction() & MotionEvent.ACTION_MASK;

            if (action == MotionEvent.ACTION_UP) {
                if (mode == Mode.DRAW) {
                    commitPenDrawer(penManager.getCurrentDrawer());
                }
                penManager.releaseDrawer();
            }
            invalidate();
        } else {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            float x = event.getX();
            float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // The colorful type gets a fresh shader at the start of each stroke.
                    if (paintType == ePaintType.colorful) {
                        paint.setShader(PenManager.createColorfulShader());
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // The path starts on the first MOVE rather than on DOWN. On that first MOVE,
                    // last equals current, so the first segment has zero length.
                    if (!pathStarted) {
                        lastX = x;
                        lastY = y;
                        if (path == null) {
                            path = new Path();
                        }
                        path.moveTo(x, y);
                    }
                    pathStarted = true;
                    // Smooths the stroke: the previous point is the control point and the midpoint
                    // is the end point. Example: last (0,0) and current (10,4) curve to (5,2) and
                    // then move to (5,2). The whole accumulated path is drawn again on every MOVE.
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    path.moveTo((lastX + x) / 2.0f, (lastY + y) / 2.0f);

                    if (bitmap == null) {
                        ensureBitmap();
                    }
                    // An eraser move with no strokes draws nothing and leaves lastX and lastY
                    // unchanged.
                    if (mode != Mode.ERASER || hasStrokes) {
                        if (mode == Mode.DRAW) {
                            canvas.drawPath(path, paint);
                            if (paintType == ePaintType.hollow) {
                                canvas.drawPath(path, hollowPaint);
                            }
                        } else if (mode == Mode.ERASER) {
                            canvas.drawPath(path, eraserPaint);
                        }
                        invalidate();
                        lastX = x;
                        lastY = y;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Only strokes that had at least one MOVE are committed. Erasing records a
                    // CLEAR-paint path command so that replay erases too.
                    if (pathStarted) {
                        if (mode == Mode.DRAW) {
                            commitPaintPath();
                        } else {
                            commitEraserPath();
                        }
                        path.reset();
                        pathStarted = false;
                    }
                    break;
                }
            }
        }
        return true;
    }
}
