package com.quanevan.tyty.inst.ui.books.dub;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter;

/**
 * The dubbing of a video lesson, opened from its dubbing option.
 */
public class VideoDubbingActivity extends DubingActivity {

    public static void start(BaseActivity activity, BVPhotoshowParameter parameter) {
        start(activity, parameter, VideoDubbingActivity.class);
    }
}
