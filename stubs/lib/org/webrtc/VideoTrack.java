// Stands in for org.webrtc.VideoTrack of the WebRTC media engine: a video track and the views it draws into.
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {
    /** The local camera source, or null for a track received from the peer. */
    private final VideoSource source;

    VideoTrack(String id, VideoSource source) {
        super(id);
        this.source = source;
    }

    /** Frames flow while its camera (if any) captures. */
    public boolean isLive() {
        return source == null || source.live;
    }

    public void addSink(VideoSink sink) {
        // Only a SurfaceViewRenderer is linked here; WebRTC feeds frames to any sink.
        if (sink instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) sink).track = this;
            ((SurfaceViewRenderer) sink).postInvalidate();
        }
    }
}
