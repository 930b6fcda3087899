// Stands in for org.webrtc.VideoCapturer of the WebRTC media engine: a frame source that can start and stop.
package org.webrtc;

import android.content.Context;

/**
 * Lacks WebRTC's changeCaptureFormat.
 */
public interface VideoCapturer {
    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();

    boolean isScreencast();
}
