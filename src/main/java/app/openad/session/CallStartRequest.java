package app.openad.session;

import com.chat.livetalk.randomvideocall.callingactivities.FindTPSActivity;

import d.c.b.q;

import java.util.Map;

/**
 * Asks for a waiting opponent: sends what CallRequest sends, plus the QuickBlox id of the current
 * user and the name the user entered.
 */
public class CallStartRequest extends CallRequest {

    public CallStartRequest(FindTPSActivity activity, int method, String url, k.a.c_2 json, q.b_2 listener, q.a_2 errorListener) {
        super(activity, method, url, json, listener, errorListener);
    }

    @Override
    public Map<String, String> h() throws d.c.b.a_2 {
        Map<String, String> map = super.h();
        map.put("qbid", String.valueOf(activity.currentUser.getId()));
        map.put("nm", activity.qUsername);
        return map;
    }
}
