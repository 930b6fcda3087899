/*
 * Volley error callback that drops each error silently; the held activity is never touched, so a
 * failed request leaves the screen unchanged.
 */
package app.chat.data;

import com.chat.livetalk.randomvideocall.chatsdata.FindChatFriendActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class FriendErrorIgnoringListener implements Response.ErrorListener {
    public final FindChatFriendActivity activity;

    public FriendErrorIgnoringListener(FindChatFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
