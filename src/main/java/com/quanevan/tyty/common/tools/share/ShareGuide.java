package com.quanevan.tyty.common.tools.share;

import com.quanevan.tyty.common.R;

/**
 * The guide texts shown when a work is shared (string resources).
 */
public class ShareGuide {
    public static final int defaultText = R.string.core_share_guide_default;
    public static final int videoText = R.string.core_share_guide_video;
}
