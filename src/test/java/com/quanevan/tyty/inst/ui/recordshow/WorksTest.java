package com.quanevan.tyty.inst.ui.recordshow;

import static com.quanevan.tyty.inst.ui.manage.Steps.fromHome;
import static com.quanevan.tyty.inst.ui.manage.Steps.opened;
import static com.quanevan.tyty.inst.ui.manage.Steps.tap;
import static com.quanevan.tyty.inst.ui.manage.Steps.waitFor;

import android.app.Activity;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.inst.activity.UserRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Students' works from the home: the record-show lists, a work's detail and the star work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class WorksTest {

    @Test
    public void recordShowListsTheWorksAndOpensOne() {
        Activity home = fromHome(eMainItemActionType.workShow);
        RecordShowActivity show = opened(home, RecordShowActivity.class);
        waitFor(show, "Sunflower Class");
        tap(show, "History");
        waitFor(show, "Tom reads The Hungry Cat  Tom");
        tap(show, "Tom reads The Hungry Cat  Tom");
        UserRecordActivity work = opened(show, UserRecordActivity.class);
        waitFor(work, "Tom reads The Hungry Cat");
    }
}
