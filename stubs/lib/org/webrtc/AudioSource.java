// Stands in for org.webrtc.AudioSource of the WebRTC media engine: the microphone source of an audio track.
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }
}
