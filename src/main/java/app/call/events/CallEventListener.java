package app.call.events;

import com.quickblox.videochat.webrtc.callbacks.QBRTCClientVideoTracksCallbacks;

/**
 * How the call screen hears of the session's video tracks: its own camera and each remote user's.
 */
public interface CallEventListener extends QBRTCClientVideoTracksCallbacks {
}
