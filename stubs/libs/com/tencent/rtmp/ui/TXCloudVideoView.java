/*
 * Stand-in for Tencent TRTC's video view (com.tencent.rtmp.ui.TXCloudVideoView): a FrameLayout where a
 * stream would render; no video is drawn here.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
