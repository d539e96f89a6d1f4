package com.quanevan.tyty.common.model.material.library;

/**
 * The art subject's material library: pictures and course material.
 */
public class ArtMaterialLibrary extends MaterialLibrary {
}
