// Stands in for the video-call service's client: holds this device's sessions and the callbacks
// that hear of sessions coming in; it takes calls for the user logged in to the chat connection.
package d.j.f.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quickblox.users.model.QBUser;

import d.j.b.i_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class e0 {
    /** The service's logger. */
    public static final Logger p = new Logger();
    private static e0 instance;

    /** The application context. */
    public final Context a;
    /** The main-looper handler sessions answer on. */
    public final Handler n;
    /** Sessions by id. */
    public final Map<String, i0> m = new HashMap<>();
    /** The user this client takes calls for, set by prepareToProcessCalls. */
    public Integer k;
    public final List<l1> callbacks = new CopyOnWriteArrayList<>();

    private e0(Context context) {
        a = context.getApplicationContext();
        n = new Handler(Looper.getMainLooper());
    }

    public static synchronized e0 k(Context context) {
        if (instance == null) {
            instance = new e0(context);
        }
        return instance;
    }

    /** Takes calls for the user now logged in to the chat connection. */
    public void prepareToProcessCalls() {
        QBUser user = i_2.j().user;
        k = user == null ? null : user.getId();
    }

    public void addSessionCallbacksListener(l1 callback) {
        callbacks.add(callback);
    }

    public void removeSessionCallbacksListener(l1 callback) {
        callbacks.remove(callback);
    }

    public static class Logger {
        public void a(String tag, String message) {
            Log.d(tag.isEmpty() ? "RTCClient" : tag, message);
        }
    }
}
