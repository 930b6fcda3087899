package app.openad.core.common.calls;

import k.a.c_2;

/** Told by CallManager of an incoming offer, to open the call screen as the answering side. */
public interface CallListener {
    void openCallActivity(c_2 rtcCall, boolean isVideoCall);
}
