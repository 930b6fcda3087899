// Stands in for org.webrtc.DefaultVideoEncoderFactory of the WebRTC media engine.
package org.webrtc;

public class DefaultVideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context context, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
