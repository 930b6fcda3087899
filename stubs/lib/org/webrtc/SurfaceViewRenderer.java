// Stands in for org.webrtc.SurfaceViewRenderer of the WebRTC media engine: the view a video track draws into.
// It draws a plain placeholder: a slate fill while a live track feeds it, black otherwise.
package org.webrtc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, where WebRTC's extends SurfaceView.
 */
public class SurfaceViewRenderer extends View implements VideoSink {
    public boolean initialized;
    public boolean mirror;
    volatile VideoTrack track;

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
        initialized = true;
        postInvalidate();
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /**
     * Does nothing here; WebRTC's passes it to SurfaceView.setZOrderMediaOverlay.
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    }

    public void release() {
        initialized = false;
        track = null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        VideoTrack current = track;
        canvas.drawColor(initialized && current != null && current.isLive() ? Color.rgb(55, 71, 79) : Color.BLACK);
    }
}
