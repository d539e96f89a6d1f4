/*
 * Stand-in for the Logger library's settings (obfuscated com.b.a.d): a(tag) sets the tag that
 * com.b.a.i logs under.
 */
package com.b.a;

public final class d {
    private d() {
    }

    public static void a(String tag) {
        if (tag != null && !tag.isEmpty()) i.tag = tag;
    }
}
