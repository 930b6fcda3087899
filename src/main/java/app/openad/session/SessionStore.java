/*
 * Wraps the "VideoChatApp" SharedPreferences in static helpers and also serves as
 * FindTPSActivity's call-start listener. Every helper goes through open, which reloads prefs from
 * the given or application context, so prefs holds the most recently opened instance. save writes
 * one key at a time, and getCurrentUser rebuilds a QBUser from the qb_user_* keys. The shared
 * instance from getInstance has a null activity.
 */
package app.openad.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.chat.livetalk.randomvideocall.callingactivities.FindTPSActivity;
import com.quickblox.users.model.QBUser;

import java.util.Arrays;

import app.openad.core.AppContextHolder;
import com.android.volley.Response;
import com.quickblox.core.helper.StringifyArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "VideoChatApp" preferences: the QuickBlox user saved at sign-in and the busy flag. It is also
 * the answer listener of FindTPSActivity's call-start request: a waiting opponent starts the call
 * session with it, none leaves the request pending.
 */
public class SessionStore implements Response.Listener<JSONObject> {
    public static SharedPreferences prefs;
    public static SessionStore instance;
    public final FindTPSActivity activity;

    public SessionStore(FindTPSActivity activity) {
        this.activity = activity;
    }

    public static SharedPreferences open(Context context) {
        prefs = context.getSharedPreferences("VideoChatApp", Context.MODE_PRIVATE);
        return prefs;
    }

    public static String getString(String key, String defValue, Context context) {
        return open(context).getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        open(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Creates the shared instance on first use, without an activity.
     */
    public static SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore(null);
        }
        return instance;
    }

    /** Integers are stored as ints, anything else as its text; null removes the key. */
    public void save(String key, Object value) {
        SharedPreferences.Editor editor = open(AppContextHolder.getContext()).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Example: save("k", 5) stores int 5, while save("k", 5L) stores the text "5" because
            // only Integer is treated as an int.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /** The saved user, or null when none was saved. */
    public static QBUser getCurrentUser() {
        SharedPreferences saved = open(AppContextHolder.getContext());
        // The id key alone decides whether a user exists; any other missing key comes back null.
        if (!saved.contains("qb_user_id")) {
            return null;
        }
        QBUser user = new QBUser(saved.getInt("qb_user_id", 0));
        user.setLogin(saved.getString("qb_user_login", null));
        user.setPassword(saved.getString("qb_user_password", null));
        user.setFullName(saved.getString("qb_user_full_name", null));
        String tags = saved.getString("qb_user_tags", "");
        // Tags are stored comma-joined: "a,b" becomes [a, b], and with no saved tags the list is
        // empty.
        user.setTags(tags.isEmpty() ? new StringifyArrayList<>() : new StringifyArrayList<>(Arrays.asList(tags.split(","))));
        return user;
    }

    @Override
    public void onResponse(JSONObject responseJson) {
        try {
            JSONArray dataArray = responseJson.getJSONArray("data");
            // An empty answer means this user now waits in the pool; onPause takes it out again.
            if (dataArray.length() == 0) {
                activity.pendingRequest = true;
            } else {
                JSONObject opponent = dataArray.getJSONObject(0);
                // Only the first opponent is used, and both qbid and nm must be present.
                activity.startCallSession(true, opponent.getString("qbid"), opponent.getString("nm"));
            }
        } catch (Exception e) {
            // Missing fields, or a null activity, land here; the error is printed and the user
            // sees nothing.
            e.printStackTrace();
        }
    }
}
