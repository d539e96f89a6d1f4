package com.quanevan.tyty.common.model.material.library;

/**
 * A subject's own library of teaching material (SubjectModelConfig.myMaterialLibrary; null for a
 * subject without one): whether it holds only the material of its courses, and whether it is
 * empty.
 */
public class MaterialLibrary {

    public boolean isCourseOnly() {
        return false;
    }

    public boolean isEmpty() {
        return false;
    }
}
