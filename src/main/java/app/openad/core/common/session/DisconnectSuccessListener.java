package app.openad.core.common.session;

import com.chat.livetalk.randomvideocall.callingactivities.FindFriendActivity;

import d.c.b.q;

/** The server's answer to leaving the pool carries nothing the screen uses. */
public class DisconnectSuccessListener implements q.b_2 {
    public final FindFriendActivity activity;

    public DisconnectSuccessListener(FindFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object response) {
    }
}
