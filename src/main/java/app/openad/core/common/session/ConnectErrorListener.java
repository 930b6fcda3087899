/*
 * Volley error listener for the pool requests; its body is empty, so a failure leaves the screen's
 * state unchanged and nothing is retried here.
 */
package app.openad.core.common.session;

import com.chat.livetalk.randomvideocall.callingactivities.FindFriendActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Errors are dropped, as the chat search drops them: a search goes on until the screen is left,
 * and leaving needs no answer.
 */
public class ConnectErrorListener implements Response.ErrorListener {
    public final FindFriendActivity activity;

    public ConnectErrorListener(FindFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
