// Stands in for the media engine's EglBase factory (k.b.k0.a() = EglBase.create()).
package k.b;

import org.webrtc.EglBase;

public class k0 {
    public static EglBase a() {
        return new EglBase();
    }
}
