// Stands in for org.webrtc.EglBase of the WebRTC media engine: the shared rendering context (made by k.b.k0.a()).
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public Context getEglBaseContext() {
        return context;
    }

    /** Nothing is drawn through a real EGL context here, so there is nothing to free. */
    public void release() {
    }
}
