/*
 * Receives, as parsed JSON, each relayed message that CallManager does not handle itself.
 */
package app.livetalk.video.call.signaling;

import org.json.JSONObject;

/** Hears the call's signaling messages (answer, ICE candidate, ready, hang-up) from CallManager. */
public interface SignalingListener {
    void onSignalingMessage(JSONObject message);
}
