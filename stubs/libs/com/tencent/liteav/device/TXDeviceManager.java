/*
 * Stand-in for Tencent TRTC's device manager (com.tencent.liteav.device): no camera here; it keeps which
 * camera is in use.
 */
package com.tencent.liteav.device;

public class TXDeviceManager {
    private boolean frontCamera = true;

    public int switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        return 0;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }
}
