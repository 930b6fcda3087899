// Stands in for org.webrtc.SurfaceTextureHelper of the WebRTC media engine: the thread camera frames arrive on.
package org.webrtc;

import android.os.Handler;
import android.os.HandlerThread;

public class SurfaceTextureHelper {
    private final Handler handler;

    private SurfaceTextureHelper(Handler handler) {
        this.handler = handler;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        // Only a frame thread here; WebRTC's also makes an EGL context and texture.
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        return new SurfaceTextureHelper(new Handler(thread.getLooper()));
    }

    public Handler getHandler() {
        return handler;
    }

    /** Ends the frame thread. */
    public void dispose() {
        handler.getLooper().quitSafely();
    }
}
