/*
 * Turns an action key into a call on the MainWebHost, choosing the homework and study pages by
 * whether the user session belongs to a student. "home" and any unknown key do nothing. A null key
 * throws NullPointerException from the string switch.
 */
package com.quanevan.tyty.inst.activity.main;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.tools.MainPageConfigHelper;
import com.quanevan.tyty.common.ui.webview.main.MainWebHost;

public class MainActionDispatcher {
    private MainWebHost webHost;

    public MainActionDispatcher(MainWebHost webHost) {
        this.webHost = webHost;
    }

    /** MainActivity's name for dispatchAction. */
    protected void dispatch(String action) {
        dispatchAction(action);
    }

    protected void dispatchAction(String action) {
        switch (action) {
            case "seriesCourses":
                // The page title comes from MainPageConfigHelper's entry for the seriesCourses
                // item.
                webHost.openSeriesCourses(MainPageConfigHelper.getItemTitle(eMainItemActionType.seriesCourses));
                break;
            // Both keys open the same web page.
            case "watermelon_course_web":
            case "watermelon_mall":
                webHost.openWatermelonWeb();
                break;
            case "homework":
                if (AppInitializer.userSession.isStudent())
                    webHost.openStudentHomework();
                else
                    webHost.openHomework();
                break;
            case "course":
                webHost.openCourse();
                break;
            case "study":
                // Students are first switched to study tab 0; other users keep whatever tab the
                // host already has.
                if (AppInitializer.userSession.isStudent()) {
                    webHost.setStudyTab(0);
                }
                webHost.openStudy();
                break;
            case "classes":
                webHost.openClasses();
                break;
            case "moment":
                webHost.openMoment();
                break;
            case "prize":
                webHost.openPrize();
                break;
            case "profile":
                webHost.openProfile();
                break;
            case "home":
            default:
                break;
        }
    }
}
