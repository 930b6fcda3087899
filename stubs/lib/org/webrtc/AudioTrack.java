// Stands in for org.webrtc.AudioTrack of the WebRTC media engine.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
