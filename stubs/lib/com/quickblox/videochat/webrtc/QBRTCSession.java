// Stands in for the video-call service's session. Answers come on the session's handler. A call
// reaches each opponent: the user this device takes calls for gets the session through the
// client's callbacks; any other user of the service's table answers, connects and sends its video;
// an unknown user closes the session.
package com.quickblox.videochat.webrtc;

import android.content.Context;
import android.os.Handler;

import com.quickblox.auth.session.QBSettings;
import com.quickblox.chat.QBChatService;
import com.quickblox.videochat.webrtc.QBRTCTypes.QBConferenceType;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientVideoTracksCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCSessionConnectionCallbacks;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBRTCSession {
    public final QBRTCClient client;
    /** The description; its sessionId is the session id. */
    public final QBRTCSessionDescription sessionDescription;
    public final Integer callerId;
    public final Handler handler;
    public final List<QBRTCClientVideoTracksCallbacks> videoTrackCallbacks = new CopyOnWriteArrayList<>();
    public final List<QBRTCSessionConnectionCallbacks> sessionCallbacks = new CopyOnWriteArrayList<>();
    /** What the caller sent with the call. */
    public Map<String, String> userInfo;
    public QBRTCVideoTrack localVideoTrack;
    public boolean audioEnabled = true;
    public boolean closed;

    public QBRTCSession(QBRTCClient client, QBRTCSessionDescription description, Integer callerId, Context context, Handler handler) {
        this.client = client;
        this.sessionDescription = description;
        this.callerId = callerId;
        this.handler = handler;
    }

    public Integer getCallerID() {
        return callerId;
    }

    public List<Integer> getOpponents() {
        return sessionDescription.opponents;
    }

    public void addVideoTrackCallbacksListener(QBRTCClientVideoTracksCallbacks callback) {
        videoTrackCallbacks.add(callback);
    }

    public void removeVideoTrackCallbacksListener(QBRTCClientVideoTracksCallbacks callback) {
        videoTrackCallbacks.remove(callback);
    }

    public void addSessionCallbacksListener(QBRTCSessionConnectionCallbacks callback) {
        sessionCallbacks.add(callback);
    }

    public void removeSessionCallbacksListener(QBRTCSessionConnectionCallbacks callback) {
        sessionCallbacks.remove(callback);
    }

    public void startCall(Map<String, String> userInfo) {
        this.userInfo = userInfo;
        client.sessions.put(sessionDescription.sessionId, this);
        startLocalMedia(callerId);
        for (Integer opponent : sessionDescription.opponents) {
            if (opponent.equals(client.currentUserId) && QBChatService.getInstance().user != null) {
                handler.post(() -> {
                    for (QBRTCClientSessionCallbacks callback : client.callbacks) {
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
        // userInfo is ignored in this stub, unlike the service, which sends it to the caller along
        // with the accept signal.
        startLocalMedia(client.currentUserId);
        connect(callerId);
    }

    public void hangUp(Map<String, String> userInfo) {
        // userInfo is ignored in this stub; the service sends it to the other participants along
        // with the hang-up.
        if (closed) {
            return;
        }
        closed = true;
        client.sessions.remove(sessionDescription.sessionId);
        handler.post(() -> {
            for (QBRTCSessionConnectionCallbacks callback : sessionCallbacks) {
                callback.onSessionClosed(this);
            }
            for (QBRTCClientSessionCallbacks callback : client.callbacks) {
                callback.onSessionClosed(this);
            }
        });
    }

    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    private static boolean isKnown(Integer userId) {
        QBSettings service = QBSettings.getInstance();
        synchronized (service) {
            return service.users.containsKey(userId);
        }
    }

    private void startLocalMedia(Integer self) {
        if (sessionDescription.conferenceType != QBConferenceType.QB_CONFERENCE_TYPE_VIDEO) {
            return;
        }
        localVideoTrack = new QBRTCVideoTrack(self);
        handler.post(() -> {
            for (QBRTCClientVideoTracksCallbacks callback : videoTrackCallbacks) {
                callback.onLocalVideoTrackReceive(this, localVideoTrack);
            }
        });
    }

    private void connect(Integer userId) {
        handler.post(() -> {
            if (closed) {
                return;
            }
            for (QBRTCSessionConnectionCallbacks callback : sessionCallbacks) {
                callback.onConnectedToUser(this, userId);
            }
            if (sessionDescription.conferenceType == QBConferenceType.QB_CONFERENCE_TYPE_VIDEO) {
                QBRTCVideoTrack remoteTrack = new QBRTCVideoTrack(userId);
                for (QBRTCClientVideoTracksCallbacks callback : videoTrackCallbacks) {
                    callback.onRemoteVideoTrackReceive(this, remoteTrack, userId);
                }
            }
        });
    }
}
