// Stands in for org.webrtc.SurfaceTextureHelper of the WebRTC media engine: the named thread that camera frames arrive on.
package org.webrtc;

public class SurfaceTextureHelper {
    public final String threadName;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }
}
