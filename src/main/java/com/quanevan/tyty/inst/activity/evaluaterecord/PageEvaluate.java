package com.quanevan.tyty.inst.activity.evaluaterecord;

import com.quanevan.tyty.common.thirdparty.iflytek.evaluation.result.EvaluateSection;

import java.util.List;

/**
 * The evaluation of one page of a lesson: its sections, and for point reading one evaluation per
 * read point.
 */
public class PageEvaluate {
    private EvaluateSection[] sections;
    private List<PageEvaluate> pointEvaluates;

    public EvaluateSection[] getSections() {
        return sections;
    }

    public List<PageEvaluate> getPointEvaluates() {
        return pointEvaluates;
    }
}
