package app.call.session;

import com.chat.livetalk.randomvideocall.callingactivities.MainCallActivity;

import app.livetalk.video.call.signaling.CallManager;

import app.util.SdpObserverAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

/**
 * Answer-side counterpart of the offer observer. It sets the created answer locally and sends it
 * to activity.peerId. If JSONException is thrown, the answer is not sent.
 */
public class LocalAnswerObserver extends SdpObserverAdapter {
  public final MainCallActivity activity;

  public LocalAnswerObserver(MainCallActivity activity,String name) {
    super(name);
    this.activity = activity;
  }

  @Override
  public void onCreateSuccess(SessionDescription sessionDescription) {
    activity.peerConnection.setLocalDescription(new SdpObserverAdapter(CipherClient.lclsetlcl()), sessionDescription);
    try {
      JSONObject sdpJson = new JSONObject();
      sdpJson.put(CipherClient.sdp(),sessionDescription.description);
      CallManager.getInstance().sendAnswer(sessionDescription,sdpJson,activity.peerId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
