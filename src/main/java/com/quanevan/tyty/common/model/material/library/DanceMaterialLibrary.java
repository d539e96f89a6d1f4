package com.quanevan.tyty.common.model.material.library;

/**
 * The dance subject's material library: the videos of its courses only.
 */
public class DanceMaterialLibrary extends MaterialLibrary {
    @Override
    public boolean isCourseOnly() {
        return true;
    }
}
