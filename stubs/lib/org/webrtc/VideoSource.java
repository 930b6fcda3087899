// Stands in for org.webrtc.VideoSource of the WebRTC media engine: the camera source of a video track.
package org.webrtc;

public class VideoSource {
    /** True while a capturer feeds this source. */
    public boolean live;

    VideoSource() {
    }

    public void dispose() {
        live = false;
    }

    public CapturerObserver getCapturerObserver() {
        // Only tracks live here; WebRTC's observer passes frames to the source.
        return new CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
                live = success;
            }

            @Override
            public void onCapturerStopped() {
                live = false;
            }
        };
    }
}
