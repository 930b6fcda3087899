/*
 * Error listener for the call-start request; its empty body leaves pendingRequest and the screen
 * unchanged, and no message is shown.
 */
package app.openad.session;

import com.chat.livetalk.randomvideocall.callingactivities.FindTPSActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Errors are dropped, as on the other searches; the screen searches until it resumes. */
public class CallStartErrorHandler implements Response.ErrorListener {
    public final FindTPSActivity activity;

    public CallStartErrorHandler(FindTPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
