// Stands in for org.webrtc.CapturerObserver of the WebRTC media engine: told when a capturer starts and stops.
package org.webrtc;

/**
 * Only start and stop are reported here; WebRTC's observer also declares onFrameCaptured, which
 * carries each frame.
 */
public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();
}
