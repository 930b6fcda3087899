package app.chat.data;

import com.chat.livetalk.randomvideocall.chatsdata.FindChatFriendActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Same body as FindFriendRequest: only uniqueId goes in the request headers, and the json argument is
 * not passed to super.
 */
public class FindFriendRetryRequest extends JsonObjectRequest {
    public final FindChatFriendActivity activity;

    public FindFriendRetryRequest(FindChatFriendActivity activity, int method, String url, JSONObject json, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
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
