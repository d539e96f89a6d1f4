/*
 * Builds the PaperData handed to PaperCategorySubview's series constructor, each holding the one
 * tag whose categories that page lists.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;

/**
 * The paper series the picker offers as tabs, each the categories of one tag.
 */
public class PaperDataFactory {

    /**
     * Immutable holder; only this package can construct one, through the factory methods below.
     */
    public static class PaperData {
        public final String tag;

        PaperData(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Each factory returns a fresh PaperData with its own fixed tag.
     */
    public static PaperData ngBookData(SelectBookActivity.Parameter parameter) {
        return new PaperData("NG_Book");
    }

    public static PaperData aiReadData(SelectBookActivity.Parameter parameter) {
        return new PaperData("Ai_Read");
    }

    public static PaperData haiMaData(SelectBookActivity.Parameter parameter) {
        return new PaperData("HaiMa");
    }

    public static PaperData mathData(SelectBookActivity.Parameter parameter) {
        return new PaperData("Math");
    }
}
