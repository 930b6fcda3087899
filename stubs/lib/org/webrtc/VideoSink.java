// Stands in for org.webrtc.VideoSink of the WebRTC media engine: where a video track's frames go.
package org.webrtc;

/**
 * No onFrame here, unlike WebRTC.
 */
public interface VideoSink {
}
