package app.openad.core.common.session;

import com.chat.livetalk.randomvideocall.callingactivities.FindFriendActivity;

import d.c.b.q;
import d.c.b.u;

/** Errors are dropped: the screen is being left. */
public class DisconnectErrorListener implements q.a_2 {
    public final FindFriendActivity activity;

    public DisconnectErrorListener(FindFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(u error) {
    }
}
