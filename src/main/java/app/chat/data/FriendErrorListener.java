/*
 * Volley error callback whose handler is empty, so errors are neither logged nor shown and the
 * stored activity reference goes unread.
 */
package app.chat.data;

import com.chat.livetalk.randomvideocall.chatsdata.FindChatFriendActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class FriendErrorListener implements Response.ErrorListener {
    public final FindChatFriendActivity activity;

    public FriendErrorListener(FindChatFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
