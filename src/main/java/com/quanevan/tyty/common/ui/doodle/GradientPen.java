/*
 * Pen that fills its stroke with the gradient the pen context supplies, positioned by the pen's
 * matrix.
 */
package com.quanevan.tyty.common.ui.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.graphics.Paint;

import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.ui.doodle.core.PenBrush;
import com.quanevan.tyty.common.ui.doodle.core.PenContext;

public class GradientPen extends DoodlePen {
	// 点阵图
	public Bitmap colorLineImage;
	public LinearGradient gradient;

	public GradientPen(Context context) {
		super(context);
		colorLineImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.color_line);
	}

	@Override
	public void applyToPaint(PenContext context, Paint paint) {
		// The gradient object comes from the context and this pen's matrix is set on it directly,
		// so the context's gradient keeps that matrix afterwards.
		gradient = context.getGradient();
		gradient.setLocalMatrix(matrix);
		paint.setShader(gradient);
	}

	@Override
	public PenBrush copy() {
		return new GradientPen(context);
	}

}
