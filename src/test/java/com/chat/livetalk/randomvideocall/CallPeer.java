/*
 * Plays the second party of a video call in the tests. It opens a WebSocket to the signaling URL
 * stored in the app's preferences, joins under its uuid and buffers every incoming JSON frame. The
 * socket thread appends frames in onMessage, while test code calls next, which idles the app until
 * a frame of the wanted event arrives and then consumes it. send wraps an event and its data into
 * one frame, and api issues GETs carrying the uuid header. The constructor blocks until the socket
 * is connected and the relay has answered the join, so id is set once it returns.
 */
package com.chat.livetalk.randomvideocall;

import app.livetalk.video.call.signaling.CallManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.idik.lib.cipher.so.CipherClient;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

/**
 * The other party of a random call in the tests: a plain WebSocket client on the backend stand-in's
 * relay (at the signaling URL the splash stored) and the HTTP match calls under its own uuid.
 */
final class CallPeer extends WebSocketClient {
    final String uuid;
    final int id;
    /**
     * The WebSocket thread writes this list and the test thread reads it, hence the copy-on-write
     * list. next removes the frame it returns, so each frame is consumed at most once.
     */
    private final List<JSONObject> frames = new CopyOnWriteArrayList<>();

    CallPeer(String uuid, String name) throws Exception {
        super(URI.create(TestSupport.prefs().getString(CipherClient.vcptcc(), "")));
        this.uuid = uuid;
        connectBlocking();
        send("join", new JSONObject().put("uuid", uuid).put("name", name));
        // Idles the app until the relay's answer to the join arrives. CallScreenTest later expects
        // the app to pass this id to the call screen.
        id = next("joined").getInt("id");
    }

    void send(String event, JSONObject data) throws Exception {
        send(new JSONObject().put("event", event).put("data", data).toString());
    }

    /** Waits (running the app meanwhile) for the next frame of this event and returns its data. */
    JSONObject next(String event) throws Exception {
        JSONObject[] found = new JSONObject[1];
        TestSupport.idleUntil(() -> {
            for (JSONObject frame : frames) {
                if (frame.optString("event").equals(event)) {
                    // Removing during iteration is allowed on a copy-on-write list. The loop
                    // returns right after, so only the oldest matching frame is taken.
                    frames.remove(frame);
                    found[0] = frame.optJSONObject("data");
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }

    /** A GET on the app's API base under this peer's uuid. */
    JSONObject api(String name) throws Exception {
        URL url = new URL(TestSupport.prefs().getString(CipherClient.livetalk(), "") + name);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("uuid", uuid);
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The app's signaling outlives a test's activities: close its socket and forget them. */
    static void resetCallManager() {
        CallManager manager = CallManager.getInstance();
        if (manager.currentCall != null) {
            manager.currentCall.close();
        }
        // The singleton and the static socket outlive activities. If these four fields stayed set,
        // the next test's screens would see the previous call, socket and listeners.
        manager.currentCall = null;
        CallManager.socket = null;
        manager.listener = null;
        manager.signalingListener = null;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
        try {
            frames.add(new JSONObject(message));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
        ex.printStackTrace();
    }
}
