package app.chat.data;

import com.chat.livetalk.randomvideocall.chatsdata.FindChatFriendActivity;

import com.android.volley.Response;

import org.json.JSONObject;

public class EmptyFriendResponseListener implements Response.Listener<JSONObject> {
    public final FindChatFriendActivity activity;

    public EmptyFriendResponseListener(FindChatFriendActivity activity) {
        this.activity = activity;
    }

    /**
     * Casting throws ClassCastException if the response is not the expected JSON type.
     */
    @Override
    public void onResponse(JSONObject responseJson) {
    }
}
