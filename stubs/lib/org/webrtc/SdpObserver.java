// Stands in for org.webrtc.SdpObserver of the WebRTC media engine: outcome of creating or setting a description.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sessionDescription);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
