package com.quanevan.tyty.common.thirdparty.iflytek.recognition.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the words of one recogniser result (JSON): "ws" holds the word slots, each with its
 * candidates "cw", of which the first word "w" is taken.
 */
public class RecognizerResultParser {
    public static List<String> parse(String json) {
        List<String> words = new ArrayList<>();
        if (json == null) return words;
        try {
            JSONArray slots = new JSONObject(json).optJSONArray("ws");
            if (slots == null) return words;
            for (int i = 0; i < slots.length(); i++) {
                JSONArray candidates = slots.getJSONObject(i).optJSONArray("cw");
                if (candidates != null && candidates.length() > 0) {
                    words.add(candidates.getJSONObject(0).optString("w"));
                }
            }
        } catch (JSONException ignored) {
        }
        return words;
    }
}
