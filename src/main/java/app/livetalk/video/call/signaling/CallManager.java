package app.livetalk.video.call.signaling;

import android.app.Activity;
import android.content.Context;

import app.chat.data.ChatApplication;
import app.openad.core.common.calls.CallListener;
import app.util.StringDecryptor;

import d.g.b.d.a.l_2;
import d.h.e.t;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

/**
 * The random call's signaling: one socket to the relay whose address the splash stored. The socket
 * joins with this device's uniqueId and the user's name; every message names its target by the
 * relay's socket id (opuid). An incoming offer goes to listener, a call request (nc) is answered
 * with ready (rfc), everything else goes to signalingListener.
 */
public class CallManager implements l_2.Listener {
    public static l_2 socket;
    private static CallManager instance;

    public l_2 currentCall;
    public CallListener listener;
    public SignalingListener signalingListener;
    public String name;

    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    /** Opens a new socket (closing the one before) and joins; null when no socket could be made. */
    public l_2 connect(String name, Activity activity) {
        l_2 opened;
        try {
            String url = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                    .getString(CipherClient.vcptcc(), "");
            opened = new l_2(new URI(StringDecryptor.decrypt(url)), this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (currentCall != null) {
            currentCall.b();
        }
        this.name = name;
        currentCall = opened;
        socket = opened;
        t join = new t();
        join.n("uuid", ChatApplication.uniqueId);
        join.n("name", name);
        opened.a("join", join);
        return opened;
    }

    public l_2 startCall(String name, Activity activity) {
        return connect(name, activity);
    }

    /** The offer carries its SDP as JSON text, this user's name and uniqueId (the call id the peer reports). */
    public void sendOffer(SessionDescription sessionDescription, JSONObject sdpJson, int peerId, boolean isVideo, String sessionId) {
        t offer = new t();
        offer.n(CipherClient.typ(), sessionDescription.type.canonicalForm());
        offer.n(CipherClient.ofr(), sdpJson.toString());
        offer.m(CipherClient.opuid(), peerId);
        offer.n(CipherClient.onam(), name);
        offer.n(CipherClient.picurl(), "");
        offer.n(CipherClient.callid(), ChatApplication.uniqueId);
        send(sessionDescription.type.canonicalForm(), offer);
    }

    public void sendAnswer(SessionDescription sessionDescription, JSONObject sdpJson, int peerId) {
        t answer = new t();
        answer.n(CipherClient.typ(), sessionDescription.type.canonicalForm());
        answer.n(CipherClient.ofr(), sdpJson.toString());
        answer.m(CipherClient.opuid(), peerId);
        answer.n(CipherClient.callid(), ChatApplication.uniqueId);
        send(sessionDescription.type.canonicalForm(), answer);
    }

    public void sendIceCandidate(JSONObject candidateJson, int peerId) {
        t candidate = new t();
        candidate.n(CipherClient.typ(), CipherClient.cdate());
        candidate.n(CipherClient.cdate(), candidateJson.toString());
        candidate.m(CipherClient.opuid(), peerId);
        send(CipherClient.cdate(), candidate);
    }

    public void sendHangUp(int peerId) {
        t hangUp = new t();
        hangUp.n(CipherClient.typ(), CipherClient.rjc());
        hangUp.m(CipherClient.opuid(), peerId);
        send(CipherClient.rjc(), hangUp);
    }

    private void send(String event, t payload) {
        if (currentCall != null) {
            currentCall.a(event, payload);
        }
    }

    /** Relayed messages, on the main looper. The relay's own answer to join names no message type. */
    @Override
    public void onEvent(String event, String data) {
        if ("joined".equals(event)) {
            return;
        }
        try {
            JSONObject message = new JSONObject(data);
            String type = message.getString(CipherClient.typ());
            if (type.equals(SessionDescription.Type.OFFER.canonicalForm())) {
                if (listener != null) {
                    listener.openCallActivity(message, true);
                }
            } else if (type.equals(CipherClient.nc())) {
                t ready = new t();
                ready.n(CipherClient.typ(), CipherClient.rfc());
                ready.m(CipherClient.opuid(), message.getInt(CipherClient.opuid()));
                ready.n(CipherClient.onam(), name);
                send(CipherClient.rfc(), ready);
            } else if (signalingListener != null) {
                signalingListener.onSignalingMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
