// Stands in for the video-call service's client callbacks: sessions coming in and closing.
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBRTCSession;

public interface QBRTCClientSessionCallbacks {
    void onReceiveNewSession(QBRTCSession session);

    void onSessionClosed(QBRTCSession session);
}
