package app.openad.session;

import com.chat.livetalk.randomvideocall.callingactivities.FindTPSActivity;

import d.j.a.b.o;
import d.j.a.b.r;

/** The answer to the sign-out sent when the search screen is destroyed; it is only logged. */
public class CallLogoutListener implements r<Void> {
    public final FindTPSActivity activity;

    public CallLogoutListener(FindTPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
    }

    @Override
    public void onError(o error) {
        error.printStackTrace();
    }
}
