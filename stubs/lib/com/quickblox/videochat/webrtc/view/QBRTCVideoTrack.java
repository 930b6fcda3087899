// Stands in for the video-call service's video track: the video of one user, shown in the
// surface views it is added to.
package com.quickblox.videochat.webrtc.view;

import java.util.ArrayList;
import java.util.List;

public class QBRTCVideoTrack {
    /** The user whose video this is. */
    public final Integer userId;
    public final List<QBRTCSurfaceView> renderers = new ArrayList<>();

    public QBRTCVideoTrack(Integer userId) {
        this.userId = userId;
    }

    public void addRenderer(QBRTCSurfaceView view) {
        if (view.track != null && view.track != this) {
            view.track.removeRenderer(view);
        }
        if (!renderers.contains(view)) {
            renderers.add(view);
        }
        view.track = this;
        view.invalidate();
    }

    public void removeRenderer(QBRTCSurfaceView view) {
        renderers.remove(view);
        if (view.track == this) {
            view.track = null;
            view.invalidate();
        }
    }
}
