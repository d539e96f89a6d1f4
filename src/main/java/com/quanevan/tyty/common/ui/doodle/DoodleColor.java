/*
 * Describes a pen's fill as either a plain color or a bitmap pattern, and loads it onto an Android
 * Paint. The constructors fix the type once. applyToPaint then either sets the color and clears
 * any shader, or builds a BitmapShader from the bitmap, the tile modes and the optional local
 * matrix. copy makes an instance of the same type that shares the bitmap but gets its own Matrix.
 */
package com.quanevan.tyty.common.ui.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.quanevan.tyty.common.ui.doodle.core.PenContext;
import com.quanevan.tyty.common.ui.doodle.core.PenStyle;

/**
 * 涂鸦颜色。可以用颜色值表示，也可以用图片和图案来填充
 * 
 */
public class DoodleColor implements PenStyle {

	public static enum Type {
		/**
		 * 颜色值
		 */
		COLOR,
		/**
		 * 位图
		 */
		BITMAP
	};

	private int scale = 1;

	private int color;

	private Matrix matrix;

	private Bitmap bitmap;

	private Type type;

	/**
	 * Mirror tiling is the default for bitmap fills, and the one- and two-argument bitmap
	 * constructors pass the same value.
	 */
	private Shader.TileMode tileModeX = Shader.TileMode.MIRROR;
	private Shader.TileMode tileModeY = Shader.TileMode.MIRROR;

	/**
	 * 颜色
	 * 
	 * @param color
	 *            颜色值
	 */
	public DoodleColor(int color) {
		type = Type.COLOR;
		this.color = color;
	}

	/**
	 * 位图
	 */
	public DoodleColor(Bitmap bitmap, Matrix matrix, Shader.TileMode tileModeX, Shader.TileMode tileModeY) {
		type = Type.BITMAP;
		this.matrix = matrix;
		this.bitmap = bitmap;
		this.tileModeX = tileModeX;
		this.tileModeY = tileModeY;
	}

	public DoodleColor(Bitmap bitmap) {
		this(bitmap, null);
	}

	public DoodleColor(Bitmap bitmap, Matrix matrix) {
		this(bitmap, matrix, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
	}

	@Override
	public void applyToPaint(PenContext context, Paint paint) {
		DoodleCanvasContext doodleContext = (DoodleCanvasContext) context;
		if (type == Type.COLOR) {
			paint.setColor(color);
			// A shader, once set, takes over from the color, so a paint reused after a bitmap fill
			// would keep painting the pattern unless it is cleared here.
			paint.setShader(null);
		} else if (type == Type.BITMAP) {
			// A new shader is built on every call, so a matrix given through setMatrix shows on
			// the next apply.
			BitmapShader shader = new BitmapShader(bitmap, tileModeX, tileModeY);
			shader.setLocalMatrix(matrix);
			paint.setShader(shader);
		}
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}

	public int getColor() {
		return color;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Type getType() {
		return type;
	}

	@Override
	public PenStyle copy() {
		DoodleColor result;
		if (type == Type.COLOR) {
			result = new DoodleColor(color);
		} else {
			result = new DoodleColor(bitmap);
		}
		result.tileModeX = tileModeX;
		result.tileModeY = tileModeY;
		result.matrix = new Matrix(matrix);
		result.scale = scale;
		return result;
	}

	public int getScale() {
		return scale;
	}
}
