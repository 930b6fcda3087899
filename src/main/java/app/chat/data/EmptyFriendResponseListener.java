package app.chat.data;

import com.chat.livetalk.randomvideocall.chatsdata.FindChatFriendActivity;

import d.c.b.q;

public class EmptyFriendResponseListener implements q.b_2 {
    public final FindChatFriendActivity activity;

    public EmptyFriendResponseListener(FindChatFriendActivity activity) {
        this.activity = activity;
    }

    /**
     * Casting throws ClassCastException if the response is not the expected JSON type.
     */
    @Override
    public void a(Object response) {
        k.a.c_2 responseJson = (k.a.c_2)response;
    }
}
