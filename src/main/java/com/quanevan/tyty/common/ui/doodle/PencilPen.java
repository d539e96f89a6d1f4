/*
 * Pencil pen that fills strokes with a repeating texture bitmap, rescaled from the unscaled
 * resource image whenever the size changes.
 */
package com.quanevan.tyty.common.ui.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.pen.PenManager;
import com.quanevan.tyty.common.ui.doodle.core.PenBrush;
import com.quanevan.tyty.common.ui.doodle.core.PenContext;

public class PencilPen extends DoodlePen {
	// 点阵图
	public Bitmap pencilImage;
	// 未缩放的点阵图
	private Bitmap basePencilImage;

	public PencilPen(Context context) {
		super(context);
		pencilImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.pencil);
		basePencilImage = pencilImage;
	}

	@Override
	public void setSize(int size) {
		// Each call scales the unscaled image to the new size.
		super.setSize(size);
		// Scaling always starts from the base image, so repeated size changes do not compound
		// scaling loss. Scaling is skipped while no base image is set.
		if (basePencilImage != null) {
			pencilImage = PenManager.scaleBitmap(basePencilImage, size);
		}
	}

	@Override
	public void applyToPaint(PenContext context, Paint paint) {
		BitmapShader shader = new BitmapShader(pencilImage, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
	}

	@Override
	public PenBrush copy() {
		// The copy decodes a fresh image, so its texture stays unscaled until setSize is called on
		// it.
		return new PencilPen(context);
	}

}
