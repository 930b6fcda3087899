/*
 * Volley JSON request for FindTPSActivity that sends only a uuid header. CallStartRequest extends
 * it and adds entries to the same map.
 */
package app.openad.session;

import com.chat.livetalk.randomvideocall.callingactivities.FindTPSActivity;

import app.chat.data.ChatApplication;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Takes this device out of the waiting pool: sends its uniqueId. The json argument is not
 * forwarded.
 */
public class CallRequest extends JsonObjectRequest {
    public final FindTPSActivity activity;

    public CallRequest(FindTPSActivity activity, int method, String url, JSONObject json, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, (JSONObject) null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new mutable map is returned each time, so the subclass can put its extra headers into
        // it.
        Map<String, String> headers = new HashMap<>();
        headers.put("uuid", ChatApplication.uniqueId);
        return headers;
    }
}
