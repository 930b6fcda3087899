package app.call.session;

import com.chat.livetalk.randomvideocall.callingactivities.MainCallActivity;

import app.livetalk.video.call.signaling.CallManager;

import app.util.SdpObserverAdapter;

import k.a.b_2;
import k.a.c_2;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

/**
 * Answer-side counterpart of the offer observer. It sets the created answer locally and sends it
 * to activity.peerId. If b_2 is thrown, the answer is not sent.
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
      c_2 sdpJson = new c_2();
      sdpJson.y(CipherClient.sdp(),sessionDescription.description);
      CallManager.getInstance().sendAnswer(sessionDescription,sdpJson,activity.peerId);
    } catch (b_2 e) {
      e.printStackTrace();
    }
  }
}
