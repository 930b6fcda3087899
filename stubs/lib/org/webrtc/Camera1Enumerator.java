// Stands in for org.webrtc.Camera1Enumerator of the WebRTC media engine (cameras through the old camera API).
package org.webrtc;

public class Camera1Enumerator implements CameraEnumerator {
    /**
     * captureToTexture is ignored, and the cameras come from the CameraEnumerator defaults.
     * WebRTC's enumerator uses that flag to choose texture capture and asks the old camera API for
     * its cameras.
     */
    public Camera1Enumerator(boolean captureToTexture) {
    }
}
