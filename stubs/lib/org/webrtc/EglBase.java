// Stands in for org.webrtc.EglBase of the WebRTC media engine: the shared rendering context.
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    public static EglBase create() {
        // No EGL context is made, unlike WebRTC's create(), which sets up a real one for rendering
        // and coding.
        return new EglBase();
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
