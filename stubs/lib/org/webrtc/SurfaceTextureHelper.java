// Stands in for org.webrtc.SurfaceTextureHelper of the WebRTC media engine: the thread camera frames arrive on.
package org.webrtc;

public class SurfaceTextureHelper {
    private SurfaceTextureHelper() {
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }
}
