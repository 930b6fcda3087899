package app.chat.data;

import com.chat.livetalk.randomvideocall.chatsdata.FindChatFriendActivity;

import d.c.b.q;
import d.c.b.u;

public class FriendErrorIgnoringListener implements q.a_2 {
    public final FindChatFriendActivity activity;

    public FriendErrorIgnoringListener(FindChatFriendActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures are swallowed with no log and no user message.
     */
    @Override
    public void a(u error) {
    }
}
