/*
 * Stand-in for the skin library's skin-aware host (solid.ren.skinlibrary.base, obfuscated a_2): what an
 * activity offers its views to apply a skinned resource. a(view, res) and b(view, res) apply the app's
 * own resource by its type, as solid.ren.skinlibrary.b.g does; c(viewId, res) does it to the host
 * activity's view of that id.
 */
package solid.ren.skinlibrary.base;

import android.app.Activity;
import android.view.View;

import solid.ren.skinlibrary.b.g;

public interface a_2 {
    default void a(View view, int resId) {
        g.a(view, resId);
    }

    default void b(View view, int resId) {
        g.b(view, resId);
    }

    /** Applies a resource to the host activity's view of that id. */
    default void c(int viewId, int resId) {
        if (this instanceof Activity) g.a(((Activity) this).findViewById(viewId), resId);
    }
}
