package com.quanevan.tyty.inst.ui.brushes;

import android.graphics.Bitmap;

import com.quanevan.tyty.common.customView.pen.PenManager;
import com.quanevan.tyty.common.ui.doodle.DoodleShape;

/**
 * Commands a drawing board takes from its toolbars: pen type, shape, background, color, pen and
 * eraser size, opacity, undo and clear.
 */
public interface BoardController {
    /**
     * 设置画笔选项
     */
    void setPaintType(PenManager.ePaintType ePaintType);

    /**
     * 设置图形选择
     */
    void setShape(DoodleShape shape);

    /**
     * 背景设置
     *
     * @param linearGradient 渐变图形的数组
     * @param bitmap         可以是背景图
     */
    void setBackground(int[] linearGradient, Bitmap bitmap);

    /**
     * 画笔颜色设置
     */
    void setColor(String colorStr);

    /**
     * 图形形状的图标路径
     */
    void setImagePath(String imagePath);

    /**
     * 画笔大小设置
     */
    void setPenSize(int size);

    /**
     * 橡皮大小设置
     */
    void setEraserSize(int size);

    /**
     * 透明度设置
     *
     * @param opacity 透明度值
     */
    void setOpacity(int opacity);

    /**
     * 撤销上一步
     */
    void undo();

    /**
     * 清屏
     */
    void clear();
}
