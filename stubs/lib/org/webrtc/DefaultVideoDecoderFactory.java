// Stands in for org.webrtc.DefaultVideoDecoderFactory of the WebRTC media engine.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context context) {
    }
}
