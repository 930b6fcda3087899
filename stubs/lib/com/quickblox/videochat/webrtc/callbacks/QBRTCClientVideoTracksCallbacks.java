// Stands in for the video-call service's video-track callbacks of a session.
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;

public interface QBRTCClientVideoTracksCallbacks {
    void onLocalVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack videoTrack);

    void onRemoteVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack videoTrack, Integer userId);
}
