/*
 * Handles a created SDP offer. It sets the offer as the peer connection's local description, wraps
 * the SDP text in a JSON object and sends it through the CallManager singleton to activity.peerId,
 * together with the session id given at construction.
 */
package app.call.session;

import com.chat.livetalk.randomvideocall.callingactivities.MainCallActivity;

import app.livetalk.video.call.signaling.CallManager;

import app.util.SdpObserverAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

public class LocalOfferObserver extends SdpObserverAdapter {
  public final MainCallActivity activity;
  public final String sessionId;

  public LocalOfferObserver(MainCallActivity activity,String name,String sessionId) {
    super(name);
    this.activity = activity;
    this.sessionId = sessionId;
  }

  @Override
  public void onCreateSuccess(SessionDescription sessionDescription) {
    // Setting the local description starts before the offer is sent, and its outcome is reported
    // only to a plain SdpObserverAdapter.
    activity.peerConnection.setLocalDescription(new SdpObserverAdapter(CipherClient.lclsetlcldes()), sessionDescription);
    try {
      JSONObject sdpJson=new JSONObject();
      // The raw SDP string is stored under the CipherClient.sdp() key. If JSONException is thrown here, the
      // offer is never sent.
      sdpJson.put(CipherClient.sdp(),sessionDescription.description);
      CallManager.getInstance().sendOffer(sessionDescription,sdpJson,activity.peerId,true,sessionId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

}
