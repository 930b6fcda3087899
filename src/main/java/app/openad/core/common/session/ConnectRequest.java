package app.openad.core.common.session;

import app.chat.data.ChatApplication;

import com.chat.livetalk.randomvideocall.callingactivities.FindFriendActivity;

import d.c.b.q;

import java.util.HashMap;
import java.util.Map;

/**
 * A random-call pool request for this device (find a partner, or leave the pool): its uniqueId
 * goes under header "uuid". The json argument is not forwarded; null goes to super.
 */
public class ConnectRequest extends d.c.b.w.h_2 {
    public final FindFriendActivity activity;

    public ConnectRequest(FindFriendActivity activity, int method, String url, k.a.c_2 json, q.b_2 listener, q.a_2 errorListener) {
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
