/*
 * Stand-in for the skin library's skin state (solid.ren.skinlibrary.base, obfuscated c): a() names the
 * skin in use. There are no skin packs here, so it is always the app's own (default) one.
 */
package solid.ren.skinlibrary.base;

public class c {
    public static final String DEFAULT = "default";
    static String skin = DEFAULT;

    public static String a() {
        return skin;
    }
}
