/*
 * Volley success callback that receives a friend-search response and does nothing with it; it
 * holds the activity but never touches it.
 */
package app.chat.data;

import com.chat.livetalk.randomvideocall.chatsdata.FindChatFriendActivity;

import com.android.volley.Response;

import org.json.JSONObject;

public class EmptyFriendResponseListener implements Response.Listener<JSONObject> {
    public final FindChatFriendActivity activity;

    public EmptyFriendResponseListener(FindChatFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject responseJson) {
    }
}
