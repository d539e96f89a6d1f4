/*
 * Eraser pen that draws each stroke in white at half of the paint's stroke width.
 */
package com.quanevan.tyty.common.ui.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.quanevan.tyty.common.ui.doodle.core.PenBrush;
import com.quanevan.tyty.common.ui.doodle.core.PenContext;

/**
 * 橡皮
 * 
 */
public class EraserPen extends DoodlePen {
	public EraserPen(Context context) {
		super(context);
	}
	@Override
	public void drawStroke(Canvas canvas, PenContext context, Path path, Paint paint) {
		// The passed paint is changed in place, so its width stays halved for any later use of
		// that paint.
		paint.setStrokeWidth(paint.getStrokeWidth() / 2);
		paint.setColor(Color.WHITE);
		canvas.drawPath(path, paint);
	}
	@Override
	public PenBrush copy() {
		return new EraserPen(context);
	}

}
