// Stands in for org.webrtc.RendererCommon of the WebRTC media engine (the type of SurfaceViewRenderer.init's events argument).
package org.webrtc;

public class RendererCommon {
    /**
     * Empty here; WebRTC's declares onFirstFrameRendered and onFrameResolutionChanged.
     */
    public interface RendererEvents {
    }
}
