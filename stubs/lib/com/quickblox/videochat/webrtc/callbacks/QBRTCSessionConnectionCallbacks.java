// Stands in for the video-call service's connection callbacks of a session.
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBRTCSession;

public interface QBRTCSessionConnectionCallbacks {
    void onConnectedToUser(QBRTCSession session, Integer userId);

    void onSessionClosed(QBRTCSession session);
}
