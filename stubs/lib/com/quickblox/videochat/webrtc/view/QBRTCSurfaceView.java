// Stands in for the video-call service's video view: draws a plain placeholder, lighter while it
// shows a video track.
package com.quickblox.videochat.webrtc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class QBRTCSurfaceView extends View {
    /** The track shown, or null. */
    public QBRTCVideoTrack track;

    public QBRTCSurfaceView(Context context) {
        super(context);
    }

    public QBRTCSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty in this stub; on the service's SurfaceView-based view, this layers the surface above
     * other video surfaces.
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    }

    public void setMirror(boolean mirror) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(track != null ? Color.DKGRAY : Color.BLACK);
    }
}
