/*
 * Splits text into tokens: each Chinese character stands alone, and each run of other characters
 * forms one token. setText must be called before nextToken. Example: "ab中c" gives "ab", then "中"
 * with isPending true, then "c", then null.
 */
package com.quanevan.tyty.inst.activity.main;

public class ChineseTokenizer {
    private char[] chars;
    private int tokenStart;
    private int cursor;
    private boolean pending = false;

    public void setText(String text) {
        chars = text.toCharArray();
        tokenStart = cursor = 0;
    }

    // Returns either a run of non-Chinese characters or a single Chinese character; null at the end.
    public String nextToken() {
        cursor = tokenStart;
        pending = false;
        boolean ansiMode = false;
        while (cursor < chars.length) {
            if (!isChineseChar(chars[cursor])) {
                ++cursor;
                ansiMode = true;
            } else {
                // A Chinese character reached after other characters ends the run without being
                // consumed, so the next call returns it.
                if (!ansiMode) {
                    pending = true;
                    ++cursor;
                } else {
                    pending = false;
                }
                break;
            }
        }
        String token;
        if (tokenStart == cursor) {
            token = null;
        } else {
            token = new String(chars, tokenStart, cursor - tokenStart);
        }
        tokenStart = cursor;
        return token;
    }

    public boolean isPending() {
        return pending;
    }

    public static boolean isChineseChar(char ch) {
        // Covers U+4E00 to U+9FA5 of the CJK Unified Ideographs block; characters outside that
        // range count as non-Chinese.
        return ch >= 0x4E00 && ch <= 0x9FA5;
    }
}
