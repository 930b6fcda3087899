package app.chat.data;

import com.chat.livetalk.randomvideocall.chatsdata.FindChatFriendActivity;

import d.c.b.q;

import java.util.HashMap;
import java.util.Map;

/**
 * Same body as FindFriendRequest: only uniqueId goes in the map from h, and the json argument is
 * not passed to super.
 */
public class FindFriendRetryRequest extends d.c.b.w.h_2 {
    public final FindChatFriendActivity activity;

    public FindFriendRetryRequest(FindChatFriendActivity activity, int method, String url, k.a.c_2 json, q.b_2 listener, q.a_2 errorListener) {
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
