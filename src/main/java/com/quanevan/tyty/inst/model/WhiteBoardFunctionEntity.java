package com.quanevan.tyty.inst.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the whiteboard tool palette: a section header or a tool.
 */
public class WhiteBoardFunctionEntity extends SectionEntity<WhiteBoardFunctionModel> {

    public WhiteBoardFunctionEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public WhiteBoardFunctionEntity(WhiteBoardFunctionModel model) {
        super(model);
    }
}
