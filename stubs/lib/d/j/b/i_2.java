// Stands in for the sign-in and video-call service's chat connection, which carries the call
// signaling: login checks the user against the service's user table; h() tears it down.
package d.j.b;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.users.model.QBUser;

import d.j.a.b.o;
import d.j.a.b.q;
import d.j.a.b.r;

public class i_2 {
    private static i_2 instance;

    /** The user logged in to the chat, or null. */
    public QBUser user;

    public static synchronized i_2 j() {
        if (instance == null) {
            instance = new i_2();
        }
        return instance;
    }

    /** Logs the user in (its id or login, and password); the answer comes on the main looper. */
    public void login(QBUser credentials, r<Void> callback) {
        o failure = null;
        q service = q.d();
        synchronized (service) {
            try {
                QBUser stored = service.authenticate(credentials);
                service.signedIn = stored;
                user = stored.copy(false);
            } catch (o e) {
                failure = e;
            }
        }
        final o error = failure;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                callback.onSuccess(null);
            } else {
                callback.onError(error);
            }
        });
    }

    /** Logs out and drops the connection. */
    public void h() {
        user = null;
    }
}
