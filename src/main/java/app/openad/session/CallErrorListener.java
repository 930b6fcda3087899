package app.openad.session;

import com.chat.livetalk.randomvideocall.callingactivities.FindTPSActivity;

import d.c.b.q;
import d.c.b.u;

/** A failed leave request is dropped; the request stays pending and is sent again on the next pause. */
public class CallErrorListener implements q.a_2 {
    public final FindTPSActivity activity;

    public CallErrorListener(FindTPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(u error) {
    }
}
