/*
 * Call-start request: it sends CallRequest's headers plus qbid and nm, read from the activity when
 * Volley asks for the headers.
 */
package app.openad.session;

import com.chat.livetalk.randomvideocall.callingactivities.FindTPSActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

/**
 * Asks for a waiting opponent: sends what CallRequest sends, plus the QuickBlox id of the current
 * user and the name the user entered.
 */
public class CallStartRequest extends CallRequest {

    public CallStartRequest(FindTPSActivity activity, int method, String url, JSONObject json, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(activity, method, url, json, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // activity.currentUser must be non-null when the headers are built; qbid goes out as
        // decimal text.
        headers.put("qbid", String.valueOf(activity.currentUser.getId()));
        headers.put("nm", activity.qUsername);
        return headers;
    }
}
