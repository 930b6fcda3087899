// Stands in for the video-call service's video view: draws a plain placeholder, lighter while it
// shows an enabled video track.
package com.quickblox.videochat.webrtc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import d.j.f.a.h1.b_2;

public class QBRTCSurfaceView extends View {
    /** The track shown, or null. */
    public b_2 track;
    public boolean mirror;
    public boolean zOrderMediaOverlay;

    public QBRTCSurfaceView(Context context) {
        super(context);
    }

    public QBRTCSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        zOrderMediaOverlay = isMediaOverlay;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(track != null && track.enabled ? Color.DKGRAY : Color.BLACK);
    }
}
