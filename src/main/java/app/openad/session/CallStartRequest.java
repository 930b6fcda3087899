package app.openad.session;

import com.chat.livetalk.randomvideocall.callingactivities.FindTPSActivity;

import app.chat.data.ChatApplication;
import d.c.b.q;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for a waiting opponent: sends this device's uniqueId, the QuickBlox id of the current user
 * and the name the user entered. The json argument is not forwarded.
 */
public class CallStartRequest extends d.c.b.w.h_2 {
    public final FindTPSActivity activity;

    public CallStartRequest(FindTPSActivity activity, int method, String url, k.a.c_2 json, q.b_2 listener, q.a_2 errorListener) {
        super(method, url, null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> h() throws d.c.b.a_2 {
        Map<String, String> map = new HashMap<>();
        map.put("uuid", ChatApplication.uniqueId);
        map.put("qbid", String.valueOf(activity.currentUser.getId()));
        map.put("nm", activity.qUsername);
        return map;
    }
}
