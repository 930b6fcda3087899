/*
 * The empty body means a failure does not clear pendingRequest; only CallSuccessListener clears
 * it.
 */
package app.openad.session;

import com.chat.livetalk.randomvideocall.callingactivities.FindTPSActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** A failed leave request is dropped; the request stays pending and is sent again on the next pause. */
public class CallErrorListener implements Response.ErrorListener {
    public final FindTPSActivity activity;

    public CallErrorListener(FindTPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
