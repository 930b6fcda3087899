/*
 * Volley JSON request for FindFriendActivity whose only custom part is its header map.
 */
package app.openad.core.common.session;

import app.chat.data.ChatApplication;

import com.chat.livetalk.randomvideocall.callingactivities.FindFriendActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A random-call pool request for this device (find a partner, or leave the pool): its uniqueId
 * goes under header "uuid". The json argument is not forwarded; null goes to super.
 */
public class ConnectRequest extends JsonObjectRequest {
    public final FindFriendActivity activity;

    public ConnectRequest(FindFriendActivity activity, int method, String url, JSONObject json, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, (JSONObject) null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map holding only uuid replaces whatever the base class would return, so no other
        // headers are sent from here.
        Map<String, String> headers = new HashMap<>();
        headers.put("uuid", ChatApplication.uniqueId);
        return headers;
    }
}
