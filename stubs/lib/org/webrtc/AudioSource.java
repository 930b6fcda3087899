// Stands in for org.webrtc.AudioSource of the WebRTC media engine: the microphone source of an audio track.
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }

    /** The microphone is opened by the audio routing here, so there is nothing of its own to free. */
    public void dispose() {
    }
}
