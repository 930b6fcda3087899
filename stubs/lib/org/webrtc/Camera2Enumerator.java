// Stands in for org.webrtc.Camera2Enumerator of the WebRTC media engine (cameras through the camera2 API).
package org.webrtc;

import android.content.Context;
import android.os.Build;

public class Camera2Enumerator implements CameraEnumerator {
    public Camera2Enumerator(Context context) {
    }

    public static boolean isSupported(Context context) {
        // Only the API level is checked here; WebRTC's check also turns away devices whose cameras
        // report the LEGACY hardware level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
