package app.openad.session;

import com.chat.livetalk.randomvideocall.callingactivities.FindTPSActivity;

import d.c.b.q;

/** The pool has been left, so no request is pending any more. */
public class CallSuccessListener implements q.b_2 {
    public final FindTPSActivity activity;

    public CallSuccessListener(FindTPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object response) {
        activity.pendingRequest = false;
    }
}
