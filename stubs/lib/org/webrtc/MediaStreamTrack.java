// Stands in for org.webrtc.MediaStreamTrack of the WebRTC media engine: a track with an id.
package org.webrtc;

public class MediaStreamTrack {
    private final String id;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
