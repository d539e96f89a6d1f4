/*
 * Normalises a list of picked options into a sorted, upper-case form that can be compared or
 * joined.
 */
package com.quanevan.tyty.inst.ui.live.answercard;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers travel as option labels ("A", "B", ...), in alphabetical order.
 */
public class AnswerConverter {

    public static List<String> toAnswerValues(List<String> selected) {
        List<String> values = new ArrayList<>();
        if (selected != null) {
            for (String s : selected) {
                // Null and empty entries are dropped and duplicates are kept. For example, ["b ",
                // "a", null] becomes ["A", "B"].
                if (!TextUtils.isEmpty(s)) {
                    values.add(s.trim().toUpperCase());
                }
            }
        }
        Collections.sort(values);
        return values;
    }

    public static List<String> toAnswerLabels(List<String> values) {
        return toAnswerValues(values);
    }

    public static String join(List<String> labels) {
        // A null list joins to an empty string.
        return labels == null ? "" : TextUtils.join(",", labels);
    }
}
