package com.quanevan.tyty.inst.model;

/**
 * One whiteboard tool: its kind (1 tool, 2 line, 3 line-like tool), id and icon.
 */
public class WhiteBoardFunctionModel {
    public int type;
    public int id;
    public int icon;

    public WhiteBoardFunctionModel(int type, int id, int icon) {
        this.type = type;
        this.id = id;
        this.icon = icon;
    }
}
