/*
 * Splash screen that gives its layout and image views to the shared init activity, then opens the
 * teach flow or the login page when initialization ends.
 */
package com.quanevan.course.app.activity;

import com.quanevan.common.route.RouteNavigator;
import com.quanevan.course.R;
import com.quanevan.tyty.common.app.AppInitializer;

public class InitActivity extends com.quanevan.tyty.common.activity.InitActivity {

    public InitActivity() {
        super(R.layout.splash_klxt,
                R.id.splash_iv,
                R.id.splash_iv_bg);
    }

    @Override
    protected void onInitFinished(boolean success) {
        if (success) {
            // Needs a session that exists and is valid; otherwise the user goes to login.
            if (AppInitializer.userSession != null && AppInitializer.userSession.isValid()) {
                RouteNavigator.openTeachFlow(this);
            } else {
                RouteNavigator.openLogin(this);
            }
        }

        // Also runs on failure, so the splash closes without opening any page.
        finish();
    }
}
