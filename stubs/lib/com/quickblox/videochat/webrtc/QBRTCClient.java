// Stands in for the video-call service's client: holds this device's sessions and the callbacks
// that hear of sessions coming in; it takes calls for the user logged in to the chat connection.
package com.quickblox.videochat.webrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quickblox.users.model.QBUser;

import com.quickblox.chat.QBChatService;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBRTCClient {
    /** The service's logger. */
    public static final Logger LOGGER = new Logger();
    private static QBRTCClient instance;

    /** The application context. */
    public final Context context;
    /** The main-looper handler sessions answer on. */
    public final Handler handler;
    /** Sessions by id. */
    public final Map<String, QBRTCSession> sessions = new HashMap<>();
    /** The user this client takes calls for, set by prepareToProcessCalls. */
    public Integer currentUserId;
    public final List<QBRTCClientSessionCallbacks> callbacks = new CopyOnWriteArrayList<>();

    private QBRTCClient(Context context) {
        this.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
    }

    public static synchronized QBRTCClient getInstance(Context context) {
        if (instance == null) {
            instance = new QBRTCClient(context);
        }
        return instance;
    }

    /** Takes calls for the user now logged in to the chat connection. */
    public void prepareToProcessCalls() {
        QBUser user = QBChatService.getInstance().user;
        currentUserId = user == null ? null : user.getId();
    }

    public void addSessionCallbacksListener(QBRTCClientSessionCallbacks callback) {
        callbacks.add(callback);
    }

    public void removeSessionCallbacksListener(QBRTCClientSessionCallbacks callback) {
        callbacks.remove(callback);
    }

    public static class Logger {
        public void d(String tag, String message) {
            Log.d(tag.isEmpty() ? "RTCClient" : tag, message);
        }
    }
}
