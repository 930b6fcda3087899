/*
 * Singleton that owns the random-call signaling socket and turns call steps into socket events.
 * connect reads the stored relay address, opens a SignalingSocket with this instance as its
 * listener, replaces any earlier socket and emits join. The send methods build JSON payloads whose
 * keys come from CipherClient and emit them through currentCall. onEvent dispatches incoming
 * messages by their type field. connect must run before any send, or the messages are dropped
 * without error.
 */
package app.livetalk.video.call.signaling;

import android.app.Activity;
import android.content.Context;

import app.chat.data.ChatApplication;
import app.openad.core.common.calls.CallListener;
import app.util.StringDecryptor;

import com.google.gson.JsonObject;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

import signaling.SignalingSocket;

/**
 * The random call's signaling: one socket to the relay whose address the splash stored. The socket
 * joins with this device's uniqueId and the user's name; every message names its target by the
 * relay's socket id (opuid). An incoming offer goes to listener, a call request (nc) is answered
 * with ready (rfc), everything else goes to signalingListener.
 */
public class CallManager implements SignalingSocket.Listener {
    /**
     * This static field is set to the same socket as currentCall on every connect and is not
     * cleared here.
     */
    public static SignalingSocket socket;
    private static CallManager instance;

    public SignalingSocket currentCall;
    public CallListener listener;
    public SignalingListener signalingListener;
    public String name;

    /**
     * The method is synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    /** Opens a new socket (closing the one before) and joins; null when no socket could be made. */
    public SignalingSocket connect(String name, Activity activity) {
        SignalingSocket opened;
        try {
            // The stored address is decrypted before it is parsed as a URI. Any exception from
            // reading, decrypting or parsing returns null and leaves the current socket untouched.
            String url = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                    .getString(CipherClient.vcptcc(), "");
            opened = new SignalingSocket(new URI(StringDecryptor.decrypt(url)), this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The old socket is closed only after the new one exists, so a failed connect keeps the
        // earlier socket open.
        if (currentCall != null) {
            currentCall.close();
        }
        // The name is kept for later offers and ready replies.
        this.name = name;
        currentCall = opened;
        socket = opened;
        JsonObject join = new JsonObject();
        join.addProperty("uuid", ChatApplication.uniqueId);
        join.addProperty("name", name);
        // The join carries the device id and the name; the relay's reply comes back as the joined
        // event, which onEvent skips.
        opened.emit("join", join);
        return opened;
    }

    /**
     * Same as connect.
     */
    public SignalingSocket startCall(String name, Activity activity) {
        return connect(name, activity);
    }

    /** The offer carries its SDP as JSON text, this user's name and uniqueId (the call id the peer reports). */
    public void sendOffer(SessionDescription sessionDescription, JSONObject sdpJson, int peerId, boolean isVideo, String sessionId) {
        JsonObject offer = new JsonObject();
        offer.addProperty(CipherClient.typ(), sessionDescription.type.canonicalForm());
        offer.addProperty(CipherClient.ofr(), sdpJson.toString());
        offer.addProperty(CipherClient.opuid(), peerId);
        offer.addProperty(CipherClient.onam(), name);
        offer.addProperty(CipherClient.picurl(), "");
        offer.addProperty(CipherClient.callid(), ChatApplication.uniqueId);
        send(sessionDescription.type.canonicalForm(), offer);
    }

    /**
     * Like sendOffer, but without the name and picture fields.
     */
    public void sendAnswer(SessionDescription sessionDescription, JSONObject sdpJson, int peerId) {
        JsonObject answer = new JsonObject();
        answer.addProperty(CipherClient.typ(), sessionDescription.type.canonicalForm());
        answer.addProperty(CipherClient.ofr(), sdpJson.toString());
        answer.addProperty(CipherClient.opuid(), peerId);
        answer.addProperty(CipherClient.callid(), ChatApplication.uniqueId);
        send(sessionDescription.type.canonicalForm(), answer);
    }

    /**
     * The event name, the type field and the candidate's key all share one CipherClient value; the
     * candidate JSON is sent as text.
     */
    public void sendIceCandidate(JSONObject candidateJson, int peerId) {
        JsonObject candidate = new JsonObject();
        candidate.addProperty(CipherClient.typ(), CipherClient.cdate());
        candidate.addProperty(CipherClient.cdate(), candidateJson.toString());
        candidate.addProperty(CipherClient.opuid(), peerId);
        send(CipherClient.cdate(), candidate);
    }

    /**
     * A hang-up uses the same CipherClient value for both its event name and its type.
     */
    public void sendHangUp(int peerId) {
        JsonObject hangUp = new JsonObject();
        hangUp.addProperty(CipherClient.typ(), CipherClient.rjc());
        hangUp.addProperty(CipherClient.opuid(), peerId);
        send(CipherClient.rjc(), hangUp);
    }

    private void send(String event, JsonObject payload) {
        // Every send passes through here; with no socket the payload is dropped silently.
        if (currentCall != null) {
            currentCall.emit(event, payload);
        }
    }

    /** Relayed messages, on the main looper. The relay's own answer to join names no message type. */
    @Override
    public void onEvent(String event, String data) {
        // Returning early keeps the joined reply away from the getString below, which would throw
        // without a type.
        if ("joined".equals(event)) {
            return;
        }
        try {
            JSONObject message = new JSONObject(data);
            String type = message.getString(CipherClient.typ());
            // An offer always reaches listener as a video call, and it is ignored when no listener
            // is set.
            if (type.equals(SessionDescription.Type.OFFER.canonicalForm())) {
                if (listener != null) {
                    listener.openCallActivity(message, true);
                }
            } else if (type.equals(CipherClient.nc())) {
                JsonObject ready = new JsonObject();
                ready.addProperty(CipherClient.typ(), CipherClient.rfc());
                // The ready reply goes back to the sender's opuid; a message without one throws
                // JSONException, and no reply is sent.
                ready.addProperty(CipherClient.opuid(), message.getInt(CipherClient.opuid()));
                ready.addProperty(CipherClient.onam(), name);
                send(CipherClient.rfc(), ready);
            } else if (signalingListener != null) {
                signalingListener.onSignalingMessage(message);
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing field is only printed, and the message is dropped.
            e.printStackTrace();
        }
    }
}
