// Stands in for org.webrtc.CameraEnumerator of the WebRTC media engine: the device's cameras.
// The stand-in device has two: "1" faces the front, "0" the back.
package org.webrtc;

public interface CameraEnumerator {
    default String[] getDeviceNames() {
        return new String[]{"0", "1"};
    }

    default boolean isFrontFacing(String deviceName) {
        return "1".equals(deviceName);
    }

    default CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        // eventsHandler is ignored and is never told of camera events, unlike WebRTC's
        // enumerators, which hand it to the capturer they create.
        return new CameraCapturer(this, deviceName);
    }
}
