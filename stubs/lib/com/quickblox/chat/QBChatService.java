// Stands in for the sign-in and video-call service's chat connection, which carries the call
// signaling: login checks the user against the service's user table; destroy() tears it down.
package com.quickblox.chat;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.users.model.QBUser;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.core.QBEntityCallback;

public class QBChatService {
    private static QBChatService instance;

    /** The user logged in to the chat, or null. */
    public QBUser user;

    public static synchronized QBChatService getInstance() {
        if (instance == null) {
            instance = new QBChatService();
        }
        return instance;
    }

    /** Logs the user in (its id or login, and password); the answer comes on the main looper. */
    public void login(QBUser credentials, QBEntityCallback<Void> callback) {
        QBResponseException failure = null;
        QBSettings service = QBSettings.getInstance();
        synchronized (service) {
            try {
                // The check runs at once on the calling thread, unlike the service's login, which
                // connects to the chat server in the background before it answers.
                QBUser stored = service.authenticate(credentials);
                service.signedIn = stored;
                user = stored.copy(false);
            } catch (QBResponseException e) {
                failure = e;
            }
        }
        final QBResponseException error = failure;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                callback.onSuccess(null);
            } else {
                callback.onError(error);
            }
        });
    }

    /** Logs out and drops the connection. */
    public void destroy() {
        user = null;
    }
}
