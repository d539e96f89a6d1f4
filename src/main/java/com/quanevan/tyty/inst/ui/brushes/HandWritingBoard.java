/*
 * Builds a drawing board view in one FrameLayout: a PhotoView "paper" with a DoodleView stacked
 * over it, plus a horizontal colour list and undo, clear, eraser and pen buttons. Pen settings go
 * to the DoodleView, background settings go to the paper, and the DoodleView uses the paper as its
 * reference view. color and opacity are kept here and combined in applyColor, so changing one
 * keeps the other. The caller creates the board, places it with attachTo and detaches it with
 * release.
 */
package com.quanevan.tyty.inst.ui.brushes;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.DoodleView;
import com.quanevan.tyty.common.customView.pen.PenManager;
import com.quanevan.tyty.common.ui.doodle.DoodleShape;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.brushes.adapter.BoardColorAdapter;

import github.chrisbanes.photoview.PhotoView;

import java.util.Arrays;
import java.util.List;

/**
 * A drawing board: a canvas to draw on with a pen of a chosen type, colour, size and opacity,
 * over a background colour, gradient or picture; drawings can be undone, cleared and saved as a
 * picture.
 */
public class HandWritingBoard implements BoardController {
    /**
     * The eight swatch colours as #AARRGGBB strings. A click position in the colour list indexes
     * this list, and setColor parses the chosen string.
     */
    private static final List<String> COLORS = Arrays.asList("#FF000000", "#FFE53935", "#FFFB8C00", "#FFFDD835",
            "#FF43A047", "#FF1E88E5", "#FF8E24AA", "#FFFFFFFF");

    private final BaseActivity activity;
    /**
     * dataId and dataPath are only stored and returned by their getters.
     */
    private final String dataId;
    private final String dataPath;
    private final View root;
    private final FrameLayout canvasContainer;
    private final DoodleView doodleView;
    private final PhotoView paper;
    private final BoardColorAdapter colorAdapter;
    private boolean complex;
    /**
     * complex, hasWorks and shape are stored and read back through getters; drawing does not
     * depend on them.
     */
    private boolean hasWorks;
    private DoodleShape shape;
    private String imagePath;
    /**
     * The alpha from 0 to 255 applied to the pen colour; 255 is fully opaque.
     */
    private int opacity = 255;
    /**
     * The pen colour whose alpha applyColor replaces with opacity.
     */
    private int color = Color.BLACK;

    public HandWritingBoard(BaseActivity activity, String dataId, String dataPath) {
        this.activity = activity;
        this.dataId = dataId;
        this.dataPath = dataPath;
        root = LayoutInflater.from(activity).inflate(R.layout.view_hand_writing_board, null);
        canvasContainer = root.findViewById(R.id.board_canvas);
        paper = new PhotoView(activity);
        // FIT_XY stretches the 64x64 paper bitmap over the whole canvas.
        paper.setScaleType(ImageView.ScaleType.FIT_XY);
        // The paper starts white.
        setPaper(new ColorDrawable(Color.WHITE));
        canvasContainer.addView(paper, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Created with the board's starting colour and the normal pen type.
        doodleView = DoodleView.create(activity, color, 20, PenManager.ePaintType.normal, 8);
        doodleView.setReferView(paper); // the saved picture is the drawing over the paper
        // Added after the paper, so it is drawn on top and receives touches first.
        canvasContainer.addView(doodleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RecyclerView colorList = root.findViewById(R.id.board_color_list);
        colorList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new BoardColorAdapter();
        colorAdapter.setNewData(COLORS);
        // Maps the tapped position back to its colour string in COLORS.
        colorAdapter.setOnItemClickListener((adapter, view, position) -> setColor(COLORS.get(position)));
        colorList.setAdapter(colorAdapter);
        // Marks black as selected, to match the starting pen colour.
        colorAdapter.setSelectedColor(color);

        root.findViewById(R.id.board_undo).setOnClickListener(v -> undo());
        root.findViewById(R.id.board_clear).setOnClickListener(v -> clear());
        // The eraser button only switches the mode; the pen button restores the normal pen type
        // and draw mode.
        root.findViewById(R.id.board_eraser).setOnClickListener(v -> doodleView.setMode(DoodleView.Mode.ERASER));
        root.findViewById(R.id.board_pen).setOnClickListener(v -> setPaintType(PenManager.ePaintType.normal));
    }

    public void attachTo(ViewGroup parent) {
        // A view can have only one parent, so release must run before the board is attached to
        // another parent.
        parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getView() {
        return root;
    }

    public String getDataId() {
        return dataId;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setComplex(boolean complex) {
        this.complex = complex;
    }

    public boolean isComplex() {
        return complex;
    }

    public void setHasWorks(boolean hasWorks) {
        this.hasWorks = hasWorks;
    }

    public boolean hasWorks() {
        return hasWorks;
    }

    public boolean isEmpty() {
        return doodleView.isEmpty();
    }

    /**
     * Saves the drawing as a picture and gives its path.
     */
    public String save() {
        // Exports through the DoodleView under the name "drawing"; DrawingBoardActivity treats a
        // null or empty path as a failure.
        return doodleView.exportImage("drawing");
    }

    public DoodleView getDoodleView() {
        return doodleView;
    }

    @Override
    public void setPaintType(PenManager.ePaintType ePaintType) {
        // Also switches back to draw mode, so choosing a pen leaves the eraser.
        doodleView.setPaintType(ePaintType);
        doodleView.setMode(DoodleView.Mode.DRAW);
    }

    @Override
    public void setShape(DoodleShape shape) {
        this.shape = shape;
    }

    public DoodleShape getShape() {
        return shape;
    }

    @Override
    public void setBackground(int[] linearGradient, Bitmap bitmap) {
        // A bitmap takes priority over a gradient. Two or more colours make a top-to-bottom
        // gradient and one colour makes a flat fill. With a null or empty array and no bitmap, the
        // paper is left unchanged. A bitmap is set directly rather than through the 64x64 copy
        // made by setPaper.
        if (bitmap != null) {
            paper.setImageBitmap(bitmap);
        } else if (linearGradient != null && linearGradient.length > 1) {
            setPaper(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, linearGradient));
        } else if (linearGradient != null && linearGradient.length == 1) {
            setPaper(new ColorDrawable(linearGradient[0]));
        }
    }

    /** The paper under the drawing, as a picture (stretched to the canvas) that the saved image keeps. */
    private void setPaper(Drawable drawable) {
        // Drawing into a small bitmap lets flat colours and gradients both go through the
        // PhotoView's image. FIT_XY then stretches that image, so a gradient keeps its direction
        // at any canvas size.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 64, 64);
        drawable.draw(new Canvas(bitmap));
        paper.setImageBitmap(bitmap);
    }

    @Override
    public void setColor(String colorStr) {
        // A null or empty string changes nothing; a string Color.parseColor cannot read makes it
        // throw IllegalArgumentException.
        if (TextUtils.isEmpty(colorStr)) return;
        // For example, "#FFE53935" gives 0xFFE53935; applyColor later replaces its alpha with
        // opacity.
        color = Color.parseColor(colorStr);
        colorAdapter.setSelectedColor(color);
        applyColor();
        // Picking a colour also leaves eraser mode.
        doodleView.setMode(DoodleView.Mode.DRAW);
    }

    public int getColor() {
        return color;
    }

    @Override
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void setPenSize(int size) {
        doodleView.setPaintSize(size);
    }

    @Override
    public void setEraserSize(int size) {
        doodleView.setEraserSize(size);
    }

    @Override
    public void setOpacity(int opacity) {
        // Clamped to the range 0 to 255: 300 becomes 255 and -5 becomes 0.
        this.opacity = Math.max(0, Math.min(255, opacity));
        applyColor();
    }

    private void applyColor() {
        // For example, colour #FF1E88E5 with opacity 128 gives 0x801E88E5.
        doodleView.setPaintColor(Color.argb(opacity, Color.red(color), Color.green(color), Color.blue(color)));
    }

    @Override
    public void undo() {
        doodleView.undo();
    }

    @Override
    public void clear() {
        doodleView.clearAll();
    }

    public void release() {
        // Removes the board view from its parent if it is attached, so it can be attached again; a
        // second call does nothing.
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }
}
