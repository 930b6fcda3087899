package app.chat.data;

import com.chat.livetalk.randomvideocall.chatsdata.FindChatFriendActivity;

import d.c.b.q;
import d.c.b.u;

public class FriendErrorListener implements q.a_2 {
    public final FindChatFriendActivity activity;

    public FriendErrorListener(FindChatFriendActivity activity) {
        this.activity = activity;
    }

    /**
     * Errors are dropped, so the screen gets no feedback when the lookup fails.
     */
    @Override
    public void a(u error) {
    }
}
