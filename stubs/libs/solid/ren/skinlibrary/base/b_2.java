/*
 * Stand-in for the skin library's manager (solid.ren.skinlibrary.base, obfuscated b_2): a() initialises
 * it with the application, whose resources every lookup of the library then returns.
 */
package solid.ren.skinlibrary.base;

import android.app.Application;
import android.content.Context;

public class b_2 {
    private static Context appContext;
    private final Context context;

    public b_2(Context context) {
        this.context = context;
    }

    /** Initialises the library with the application. */
    public void a() {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        c.skin = c.DEFAULT;
    }

    /** The running application (the one given to a() when there is none). */
    public static Context context() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) return app;
        } catch (ReflectiveOperationException ignored) {
        }
        if (appContext == null) throw new IllegalStateException("skin library not initialised");
        return appContext;
    }
}
