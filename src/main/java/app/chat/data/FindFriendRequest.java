package app.chat.data;

import com.chat.livetalk.randomvideocall.chatsdata.FindChatFriendActivity;

import d.c.b.q;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends this device's uniqueId under key "uuid" in the map from h. The json argument is not
 * forwarded; null goes to super.
 */
public class FindFriendRequest extends d.c.b.w.h_2 {
    public final FindChatFriendActivity activity;

    public FindFriendRequest(FindChatFriendActivity activity, int method, String url, k.a.c_2 json, q.b_2 listener, q.a_2 errorListener) {
        super(method, url, null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> h() throws d.c.b.a_2 {
        Map<String, String> map = new HashMap<>();
        map.put("uuid", ChatApplication.uniqueId);
        return map;
    }
}
