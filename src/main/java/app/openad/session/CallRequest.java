package app.openad.session;

import com.chat.livetalk.randomvideocall.callingactivities.FindTPSActivity;

import app.chat.data.ChatApplication;
import d.c.b.q;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes this device out of the waiting pool: sends its uniqueId. The json argument is not
 * forwarded.
 */
public class CallRequest extends d.c.b.w.h_2 {
    public final FindTPSActivity activity;

    public CallRequest(FindTPSActivity activity, int method, String url, k.a.c_2 json, q.b_2 listener, q.a_2 errorListener) {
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
