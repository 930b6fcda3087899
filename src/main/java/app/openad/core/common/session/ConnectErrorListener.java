package app.openad.core.common.session;

import com.chat.livetalk.randomvideocall.callingactivities.FindFriendActivity;

import d.c.b.q;
import d.c.b.u;

/**
 * Errors are dropped, as the chat search drops them: a search goes on until the screen is left,
 * and leaving needs no answer.
 */
public class ConnectErrorListener implements q.a_2 {
    public final FindFriendActivity activity;

    public ConnectErrorListener(FindFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(u error) {
    }
}
