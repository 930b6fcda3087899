package app.chat.data;

import com.chat.livetalk.randomvideocall.chatsdata.FindChatFriendActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends this device's uniqueId under key "uuid" in the request headers. The json argument is not
 * forwarded; null goes to super.
 */
public class FindFriendRequest extends JsonObjectRequest {
    public final FindChatFriendActivity activity;

    public FindFriendRequest(FindChatFriendActivity activity, int method, String url, JSONObject json, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, (JSONObject) null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("uuid", ChatApplication.uniqueId);
        return headers;
    }
}
