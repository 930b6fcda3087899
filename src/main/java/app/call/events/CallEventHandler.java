package app.call.events;

import com.quickblox.videochat.webrtc.callbacks.QBRTCSessionConnectionCallbacks;

/**
 * How the call screen hears of the session's connection events: a user connected, the session
 * closed.
 */
public interface CallEventHandler extends QBRTCSessionConnectionCallbacks {
}
