package com.quanevan.tyty.inst.customView;

/**
 * The whiteboard tool palette; its style picks the layout of the palette's items.
 */
public class WhiteBoardFunctionSpinnerStyle2 {
    public enum eStyle {
        couse,
        newstyle
    }
}
