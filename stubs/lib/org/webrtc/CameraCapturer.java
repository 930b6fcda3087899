// Stands in for the camera capturer of the WebRTC media engine (org.webrtc.CameraCapturer): it holds the open
// camera and whether it captures, and switches to the enumerator's other camera.
package org.webrtc;

import android.content.Context;

public class CameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    public String deviceName;
    public boolean capturing;
    public boolean disposed;
    private CapturerObserver observer;

    CameraCapturer(CameraEnumerator enumerator, String deviceName) {
        this.enumerator = enumerator;
        this.deviceName = deviceName;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        observer = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (disposed) {
            throw new IllegalStateException("capturer is disposed");
        }
        // Width, height and frame rate are ignored, and the observer gets no frames. WebRTC's
        // capturer opens the camera on its own thread and sends frames through onFrameCaptured.
        capturing = true;
        if (observer != null) {
            observer.onCapturerStarted(true);
        }
    }

    @Override
    public void stopCapture() {
        capturing = false;
        if (observer != null) {
            observer.onCapturerStopped();
        }
    }

    @Override
    public void dispose() {
        stopCapture();
        disposed = true;
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        String[] names = enumerator.getDeviceNames();
        if (names.length < 2) {
            switchEventsHandler.onCameraSwitchError("No camera to switch to.");
            return;
        }
        for (String name : names) {
            if (!name.equals(deviceName)) {
                deviceName = name;
                break;
            }
        }
        switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(deviceName));
    }
}
