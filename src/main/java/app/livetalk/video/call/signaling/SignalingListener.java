package app.livetalk.video.call.signaling;

import k.a.c_2;

/** Hears the call's signaling messages (answer, ICE candidate, ready, hang-up) from CallManager. */
public interface SignalingListener {
    void onSignalingMessage(c_2 message);
}
