/*
 * The constructor stores the inputs and replaces null frame or background lists with empty ones.
 * attachTo must run before any select method, because those methods drive frameView, which
 * attachTo creates. Every selection or mode change ends in fillStrip, which rebuilds all cells
 * from backgroundShown, selectedFrame and selectedBackground, so the highlight always follows the
 * current choice. getSelection reads the same two selection fields to build its answer.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.apppages.model.PictureBgResponse;
import com.quanevan.service.apppages.model.PictureFrameResponse;
import com.quanevan.service.social.model.PluggableUnitBean;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.selection.SelectPictureBg;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The body of PictureFrameActivity: the framed picture (a PictureFrameView) above a strip of
 * choices. The strip lists the frames, or the backgrounds once setBackgroundSelected(true); its
 * first cell is "none". A tap applies the choice to the picture at once; getSelection answers
 * what is chosen.
 */
public class PictureFrameEditor {
    /**
     * Side of one strip cell in dp; the strip itself is 16 dp taller.
     */
    private static final int CELL_DP = 64;

    private final Context context;
    private final String picture;
    private final String photoDraw;
    private final String editText;
    private final Boolean reset;
    private final List<PluggableUnitBean> selectFrameList;
    private final List<PictureFrameResponse.PictureFrameBean> frames;
    private final List<PictureBgResponse.PictureBgBean> backgrounds;

    private PictureFrameView frameView;
    private LinearLayout strip;
    private boolean backgroundShown;
    private PictureFrameResponse.PictureFrameBean selectedFrame;
    private PictureBgResponse.PictureBgBean selectedBackground;

    public PictureFrameEditor(Context context, String picture, String photoDraw, String editText, Boolean reset,
                              List<PluggableUnitBean> selectFrameList,
                              List<PictureFrameResponse.PictureFrameBean> frames,
                              List<PictureBgResponse.PictureBgBean> backgrounds) {
        this.context = context;
        this.picture = picture;
        this.photoDraw = photoDraw;
        this.editText = editText;
        this.reset = reset;
        this.selectFrameList = selectFrameList;
        // Null lists become empty, so the loops and bounds checks below never meet null.
        this.frames = frames != null ? frames : new ArrayList<>();
        this.backgrounds = backgrounds != null ? backgrounds : new ArrayList<>();
    }

    /**
     * Builds the picture and the strip inside parent (which it fills) and shows the picture
     * without a frame or background.
     */
    public void attachTo(ViewGroup parent) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        frameView = new PictureFrameView(context);
        frameView.setResetFlg(reset);
        // Height 0 with weight 1 gives the picture all the height the strip leaves.
        root.addView(frameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        HorizontalScrollView scroll = new HorizontalScrollView(context);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        strip.setGravity(Gravity.CENTER_VERTICAL);
        scroll.addView(strip);
        // 64 + 16 = 80 dp, which is 160 px at density 2.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(CELL_DP + 16)));

        parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        frameView.setData(picture, photoDraw, editText);
        // Starts without a frame; no background is set here, matching selectedBackground being
        // null.
        frameView.setNoBian();
        // Before this point strip is null and fillStrip returns without doing anything.
        fillStrip();
    }

    /**
     * true: the strip lists backgrounds; false: frames. The choices made stay applied.
     */
    public void setBackgroundSelected(boolean selected) {
        // Only the strip is rebuilt; frameView and both selections are left untouched.
        backgroundShown = selected;
        fillStrip();
    }

    public boolean isBackgroundSelected() {
        return backgroundShown;
    }

    /** The chosen background's image, or null when none is chosen. */
    public String getBackgroundUrl() {
        return selectedBackground != null ? selectedBackground.imgUrl : null;
    }

    public PictureFrameResponse.PictureFrameBean getSelectedFrame() {
        return selectedFrame;
    }

    /**
     * What the screen answers: the background, the frame's corner and strip images, the picture
     * and the plug-ins it came with (never null).
     */
    public SelectPictureBg getSelection() {
        // Builds a new object on every call from the current selections.
        return new SelectPictureBg(
                getBackgroundUrl(),
                selectedFrame != null ? selectedFrame.bianTopUrl : null,
                selectedFrame != null ? selectedFrame.bianUrl : null,
                picture,
                selectFrameList != null ? selectFrameList : new ArrayList<>());
    }

    /** Applies the frame at index (-1: no frame). */
    public void selectFrame(int index) {
        // Any index outside the list, -1 included, selects nothing. For example, 5 with 3 frames
        // clears the frame.
        selectedFrame = index >= 0 && index < frames.size() ? frames.get(index) : null;
        // A frame without bianUrl is drawn as no frame, but it stays in selectedFrame. It is
        // highlighted in the strip and getSelection still reports its bianTopUrl.
        if (selectedFrame == null || selectedFrame.bianUrl == null) {
            frameView.setNoBian();
        } else {
            // A width of zero or less falls back to 20.
            frameView.setBianWidth(selectedFrame.bianWidth > 0 ? selectedFrame.bianWidth : 20);
            frameView.setShowBian();
            // The top image falls back to the side image. Once loading ends, resizeFrame runs
            // whatever the success flag is.
            frameView.setBian(selectedFrame.bianUrl,
                    selectedFrame.bianTopUrl != null ? selectedFrame.bianTopUrl : selectedFrame.bianUrl,
                    success -> frameView.resizeFrame(null));
        }
        fillStrip();
    }

    /** Applies the background at index (-1: none, plain white). */
    public void selectBackground(int index) {
        selectedBackground = index >= 0 && index < backgrounds.size() ? backgrounds.get(index) : null;
        // A background without imgUrl shows none but stays selected. getBackgroundUrl then answers
        // null because it returns that imgUrl.
        if (selectedBackground == null || selectedBackground.imgUrl == null) {
            frameView.setNoBg();
        } else {
            frameView.setBgView(selectedBackground.imgUrl);
        }
        fillStrip();
    }

    public int getChoiceCount() {
        // The count includes the "none" cell, so 3 frames in frame mode give 4. It is 0 before
        // attachTo.
        return strip == null ? 0 : strip.getChildCount();
    }

    private void fillStrip() {
        if (strip == null) {
            return;
        }
        // Cells are rebuilt in list order, so each cell's captured index matches its item.
        strip.removeAllViews();
        addNoneCell();
        if (backgroundShown) {
            for (int i = 0; i < backgrounds.size(); i++) {
                PictureBgResponse.PictureBgBean bg = backgrounds.get(i);
                final int index = i;
                // The highlight uses identity (==), so only the very object held as the selection
                // is marked.
                addImageCell(bg.imgUrl, bg == selectedBackground, v -> selectBackground(index));
            }
        } else {
            for (int i = 0; i < frames.size(); i++) {
                PictureFrameResponse.PictureFrameBean frame = frames.get(i);
                final int index = i;
                // The frame's own thumbnail is preferred; without one, its side image stands in.
                addImageCell(frame.imgUrl != null ? frame.imgUrl : frame.bianUrl, frame == selectedFrame, v -> selectFrame(index));
            }
        }
    }

    private void addNoneCell() {
        TextView none = new TextView(context);
        none.setText(g.c(R.string.desc_picture_none));
        none.setGravity(Gravity.CENTER);
        // "None" is highlighted when the mode on show has no selection.
        boolean chosen = backgroundShown ? selectedBackground == null : selectedFrame == null;
        decorate(none, chosen);
        none.setOnClickListener(v -> {
            if (backgroundShown) {
                selectBackground(-1);
            } else {
                selectFrame(-1);
            }
        });
        strip.addView(none, cellParams());
    }

    private void addImageCell(String url, boolean chosen, View.OnClickListener listener) {
        ImageView cell = new ImageView(context);
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        decorate(cell, chosen);
        // Without a URL or an image loader, the cell shows only its padding colour.
        if (url != null && AppInitializer.imageLoader != null) {
            AppInitializer.imageLoader.loadImage(url, cell);
        }
        cell.setOnClickListener(listener);
        strip.addView(cell, cellParams());
    }

    private void decorate(View cell, boolean chosen) {
        int pad = dp(3);
        cell.setPadding(pad, pad, pad, pad);
        // The colour doubles as the selection mark, and setSelected mirrors it for any state-based
        // drawable.
        cell.setBackgroundColor(chosen ? Color.parseColor("#FF8A00") : Color.parseColor("#EEEEEE"));
        cell.setSelected(chosen);
    }

    private LinearLayout.LayoutParams cellParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(CELL_DP), dp(CELL_DP));
        // Each cell, the first one included, gets an 8 dp gap on its left.
        lp.leftMargin = dp(8);
        return lp;
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded. For example, 64 dp at density 2.75 is 176 px.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
