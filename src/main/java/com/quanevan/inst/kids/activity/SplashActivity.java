/*
 * Launcher screen that sets the orientation, shows the splash layout, then starts INSTInitActivity
 * with no animation and finishes itself within onCreate.
 */
package com.quanevan.inst.kids.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.quanevan.common.Utils.FinishAggregator;
import com.quanevan.inst.kids.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.ViewUtils;

public class SplashActivity extends Activity {
    FinishAggregator waitAnim =new FinishAggregator("WaitAnim");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate and setContentView. Landscape is chosen
        // if the view helper asks for it or the user session enables it; otherwise portrait. A
        // null session falls through to portrait.
        if(ViewUtils.shouldUseLandscape(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else  if (AppInitializer.userSession != null && AppInitializer.userSession.isLandscapeEnabled()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        // finish() does not end onCreate, so the icon save below still runs after the next
        // activity is started.
        openInitActivity();

        // Writes the launcher icon drawable as a PNG to the path held in appRuntime.
        AppInitializer.saveResourceAsPng(AppInitializer.appRuntime.launcherIconPath, R.drawable.ic_launcher);
    }


    private void openInitActivity() {
        {
            Intent intent = new Intent(this, INSTInitActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            // Passing zero for both animations suppresses the transition.
            overridePendingTransition(0, 0);
            // Removes the splash from the back stack, so Back from the init screen does not return
            // here.
            finish();
        }
    }

}
