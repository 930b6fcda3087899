/*
 * Success listener for the leave request: it ignores the response body and clears pendingRequest.
 */
package app.openad.session;

import com.chat.livetalk.randomvideocall.callingactivities.FindTPSActivity;

import com.android.volley.Response;

import org.json.JSONObject;

/** The pool has been left, so no request is pending any more. */
public class CallSuccessListener implements Response.Listener<JSONObject> {
    public final FindTPSActivity activity;

    public CallSuccessListener(FindTPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.pendingRequest = false;
    }
}
