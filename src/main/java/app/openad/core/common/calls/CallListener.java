/*
 * The offer is passed on as received, and CallManager always passes true for isVideoCall.
 */
package app.openad.core.common.calls;

import org.json.JSONObject;

/** Told by CallManager of an incoming offer, to open the call screen as the answering side. */
public interface CallListener {
    void openCallActivity(JSONObject rtcCall, boolean isVideoCall);
}
