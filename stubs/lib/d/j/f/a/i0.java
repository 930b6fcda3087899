// Stands in for the video-call service's session. Answers come on the session's handler. A call
// reaches each opponent: the user this device takes calls for gets the session through the
// client's callbacks; any other user of the service's table answers, connects and sends its video;
// an unknown user closes the session.
package d.j.f.a;

import android.content.Context;
import android.os.Handler;

import d.j.a.b.q;
import d.j.b.i_2;
import d.j.f.a.h1.b_2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class i0 {
    public final e0 client;
    /** The description; its b is the session id. */
    public final r0 r;
    public final Integer callerId;
    public final Handler handler;
    public final List<j1> videoTrackCallbacks = new CopyOnWriteArrayList<>();
    public final List<k1> sessionCallbacks = new CopyOnWriteArrayList<>();
    /** What the caller sent with the call. */
    public Map<String, String> userInfo;
    public b_2 localVideoTrack;
    public boolean audioEnabled = true;
    public boolean closed;

    public i0(e0 client, r0 description, Integer callerId, Context context, Handler handler) {
        this.client = client;
        this.r = description;
        this.callerId = callerId;
        this.handler = handler;
    }

    public Integer getCallerID() {
        return callerId;
    }

    public List<Integer> getOpponents() {
        return r.opponents;
    }

    public void addVideoTrackCallbacksListener(j1 callback) {
        videoTrackCallbacks.add(callback);
    }

    public void removeVideoTrackCallbacksListener(j1 callback) {
        videoTrackCallbacks.remove(callback);
    }

    public void addSessionCallbacksListener(k1 callback) {
        sessionCallbacks.add(callback);
    }

    public void removeSessionCallbacksListener(k1 callback) {
        sessionCallbacks.remove(callback);
    }

    public void startCall(Map<String, String> userInfo) {
        this.userInfo = userInfo;
        client.m.put(r.b, this);
        startLocalMedia(callerId);
        for (Integer opponent : r.opponents) {
            if (opponent.equals(client.k) && i_2.j().user != null) {
                handler.post(() -> {
                    for (l1 callback : client.callbacks) {
                        callback.onReceiveNewSession(this);
                    }
                });
            } else if (isKnown(opponent)) {
                connect(opponent);
            } else {
                hangUp(null);
            }
        }
    }

    public void acceptCall(Map<String, String> userInfo) {
        startLocalMedia(client.k);
        connect(callerId);
    }

    public void hangUp(Map<String, String> userInfo) {
        if (closed) {
            return;
        }
        closed = true;
        client.m.remove(r.b);
        handler.post(() -> {
            for (k1 callback : sessionCallbacks) {
                callback.onSessionClosed(this);
            }
            for (l1 callback : client.callbacks) {
                callback.onSessionClosed(this);
            }
        });
    }

    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    private static boolean isKnown(Integer userId) {
        q service = q.d();
        synchronized (service) {
            return service.users.containsKey(userId);
        }
    }

    private void startLocalMedia(Integer self) {
        if (r.conferenceType != s0.QB_CONFERENCE_TYPE_VIDEO) {
            return;
        }
        localVideoTrack = new b_2(self);
        handler.post(() -> {
            for (j1 callback : videoTrackCallbacks) {
                callback.onLocalVideoTrackReceive(this, localVideoTrack);
            }
        });
    }

    private void connect(Integer userId) {
        handler.post(() -> {
            if (closed) {
                return;
            }
            for (k1 callback : sessionCallbacks) {
                callback.onConnectedToUser(this, userId);
            }
            if (r.conferenceType == s0.QB_CONFERENCE_TYPE_VIDEO) {
                b_2 remoteTrack = new b_2(userId);
                for (j1 callback : videoTrackCallbacks) {
                    callback.onRemoteVideoTrackReceive(this, remoteTrack, userId);
                }
            }
        });
    }
}
