/*
 * Stand-in for the skin library's skin state (solid.ren.skinlibrary.base, obfuscated c): a() names the
 * skin in use, as set through b.g.a(name); there are no skin packs here, so every skin shows the app's
 * own resources.
 */
package solid.ren.skinlibrary.base;

public class c {
    public static final String DEFAULT = "default";
    static String skin = DEFAULT;

    public static String a() {
        return skin;
    }

    /** Records the skin in use (null: the default one). */
    public static void set(String name) {
        skin = name == null || name.isEmpty() ? DEFAULT : name;
    }
}
