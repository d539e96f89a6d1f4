/*
 * Stand-in for the skin library's skin-change marker (solid.ren.skinlibrary, obfuscated f): a host that
 * applies a resource (string, drawable, colour) to a view, here the app's own resource by its type.
 */
package solid.ren.skinlibrary;

import android.view.View;

import solid.ren.skinlibrary.b.g;

public interface f {
    default void a(View view, int resId) {
        g.a(view, resId);
    }

    default void b(View view, int resId) {
        g.b(view, resId);
    }
}
