/*
 * Volley success listener for leaving the pool; onResponse ignores the response, so nothing on the
 * screen changes on success.
 */
package app.openad.core.common.session;

import com.chat.livetalk.randomvideocall.callingactivities.FindFriendActivity;

import com.android.volley.Response;

import org.json.JSONObject;

/** The server's answer to leaving the pool carries nothing the screen uses. */
public class DisconnectSuccessListener implements Response.Listener<JSONObject> {
    public final FindFriendActivity activity;

    public DisconnectSuccessListener(FindFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
    }
}
