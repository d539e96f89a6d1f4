package com.quanevan.tyty.common.ui.doodle;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.quanevan.tyty.common.ui.doodle.core.PenContext;

/**
 * The canvas side of the doodle pens: a canvas of the given width, whose colourful strokes run
 * through a rainbow gradient across it.
 */
public class DoodleCanvasContext implements PenContext {

    private final int width;

    public DoodleCanvasContext(int width) {
        this.width = width;
    }

    @Override
    public LinearGradient getGradient() {
        return new LinearGradient(0, 0, Math.max(1, width), 0,
                new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA},
                null, Shader.TileMode.MIRROR);
    }
}
