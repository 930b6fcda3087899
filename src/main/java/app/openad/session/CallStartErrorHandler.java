package app.openad.session;

import com.chat.livetalk.randomvideocall.callingactivities.FindTPSActivity;

import d.c.b.q;
import d.c.b.u;

/** Errors are dropped, as on the other searches; the screen searches until it resumes. */
public class CallStartErrorHandler implements q.a_2 {
    public final FindTPSActivity activity;

    public CallStartErrorHandler(FindTPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(u error) {
    }
}
