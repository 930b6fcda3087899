// Stands in for the signaling socket client: a WebSocket (hands on to Java-WebSocket) whose frames are JSON
// {"event": E, "data": D}. Events sent before the socket is open are kept and sent once it opens; field connected
// tells whether it is connected; received events and the connected state are posted to the main looper.
package signaling;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class SignalingSocket {
    /** Hears the events the server sends, on the main looper. */
    public interface Listener {
        void onEvent(String event, String data);
    }

    public boolean connected;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> pending = new ArrayList<>();
    private final WebSocketClient client;
    private boolean open;

    public SignalingSocket(URI uri, Listener listener) {
        client = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                synchronized (pending) {
                    for (String frame : pending) {
                        send(frame);
                    }
                    pending.clear();
                    open = true;
                }
                main.post(() -> connected = true);
            }

            @Override
            public void onMessage(String message) {
                try {
                    JSONObject frame = new JSONObject(message);
                    String event = frame.getString("event");
                    String data = String.valueOf(frame.opt("data"));
                    main.post(() -> listener.onEvent(event, data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                synchronized (pending) {
                    open = false;
                }
                main.post(() -> connected = false);
            }

            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
            }
        };
        client.setDaemon(true);
        client.connect();
    }

    /** Sends the event with the payload as data. */
    public void emit(String event, JsonObject payload) {
        String frame;
        try {
            frame = new JSONObject().put("event", event).put("data", new JSONObject(payload.toString())).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        synchronized (pending) {
            if (open) {
                client.send(frame);
            } else {
                pending.add(frame);
            }
        }
    }

    /** Closes the socket. */
    public void close() {
        client.close();
    }
}
