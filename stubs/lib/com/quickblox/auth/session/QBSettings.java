// Stands in for the sign-in and video-call service's settings object. As the service runs
// in-process here, it also keeps the service's state: the user table (ids assigned here), the
// user signed in to the service, and the push events sent.
package com.quickblox.auth.session;

import android.content.Context;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QBSettings {
    private static QBSettings instance;

    /** The account key. */
    public String accountKey;

    public final Map<Integer, QBUser> users = new LinkedHashMap<>();
    public int nextId = 1;
    public QBUser signedIn;
    public final List<QBEvent> events = new ArrayList<>();

    public static synchronized QBSettings getInstance() {
        if (instance == null) {
            instance = new QBSettings();
        }
        return instance;
    }

    /** Initialises the service with the application's credentials: the service here needs none. */
    public void init(Context context, String appId, String authKey, String authSecret) {
    }

    /** The table's user with this login, or null. */
    public synchronized QBUser byLogin(String login) {
        for (QBUser user : users.values()) {
            if (user.login != null && user.login.equals(login)) {
                return user;
            }
        }
        return null;
    }

    /** The table's user whose login and password match, as the service checks a sign-in. */
    public synchronized QBUser authenticate(QBUser credentials) throws QBResponseException {
        QBUser user = credentials.id != null ? users.get(credentials.id) : byLogin(credentials.login);
        if (user == null || user.password == null || !user.password.equals(credentials.password)) {
            throw new QBResponseException(401, "Unauthorized");
        }
        return user;
    }
}
